/*
 * Toolbar navigation handler for the artist detail screen; it pops the fragment back stack.
 */
package videomedia.musicplayer.Fragments.artists;

import android.view.View;

class NavigateBackListener implements View.OnClickListener {
    final ArtistDetailFragment fragment;

    NavigateBackListener(ArtistDetailFragment artistDetailFragment) {
        this.fragment = artistDetailFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
