/*
 * Shuffle button handler: if there is at least one song, starts the shared songs queue at a random
 * index from 0 to size - 1. With no songs it does nothing.
 */
package videomedia.musicplayer.Fragments.artists;

import android.view.View;

import java.util.Random;

class ShuffleClickListener implements View.OnClickListener {
    final ArtistDetailFragment fragment;

    ShuffleClickListener(ArtistDetailFragment artistDetailFragment) {
        this.fragment = artistDetailFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.songs.size() > 0)
            fragment.playbackController.playQueue(new Random().nextInt(fragment.songs.size()), fragment.songs);
    }
}
