/*
 * Starts playback of the genre's whole song list at a random index from 0 to size - 1. An empty
 * list does nothing, which also avoids Random.nextInt(0), which throws.
 */
package videomedia.musicplayer.Fragments.genre;

import android.view.View;

import java.util.Random;

class ShuffleClickListener implements View.OnClickListener {

    final private GenreSongsFragment fragment;

    ShuffleClickListener(GenreSongsFragment genreSongsFragment) {
        fragment = genreSongsFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.songs.size() > 0)
            fragment.playerCallback.playQueue(new Random().nextInt(fragment.songs.size()), fragment.songs);
    }
}
