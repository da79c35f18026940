/*
 * Shuffle button for the playlist tracks screen; it starts the player's queue over all tracks at a
 * randomly chosen index.
 */
package videomedia.musicplayer.Fragments.songs;

import android.view.View;

import java.util.Random;

class ShuffleButtonListener implements View.OnClickListener{
    final PlaylistTracksFragment fragment;
    ShuffleButtonListener(PlaylistTracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // start playing the tracks at a random one

        if (fragment.tracks.size() > 0) {
            Random rand = new Random();
            // nextInt(n) gives 0 to n-1, for example 0 to 4 for 5 tracks. The size check keeps n
            // above 0, which nextInt requires.
            int randomSongNumber = rand.nextInt(fragment.tracks.size());
            fragment.songPlayer.playQueue(randomSongNumber, fragment.tracks);
        }
    }
}
