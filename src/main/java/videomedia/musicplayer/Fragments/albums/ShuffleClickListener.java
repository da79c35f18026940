/*
 * Shuffle button for an open album: starts playing the album's songs at a random track.
 */
package videomedia.musicplayer.Fragments.albums;

import android.view.View;

import java.util.Random;

class ShuffleClickListener implements View.OnClickListener {

    final AlbumSongsFragment fragment;
    ShuffleClickListener(AlbumSongsFragment albumSongsFragment) {
        fragment = albumSongsFragment;
    }
    @Override
    public void onClick(View v) {
        // The check avoids Random.nextInt(0), which throws IllegalArgumentException. With 5 songs,
        // the start index is 0 to 4.
        if (fragment.songs.size() > 0) {
            //start playing the songs from a random position
            fragment.playerCallback.playQueue(new Random().nextInt(fragment.songs.size()), fragment.songs);
        }
    }
}
