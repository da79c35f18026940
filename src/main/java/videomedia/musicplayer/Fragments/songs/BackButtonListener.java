/*
 * Toolbar back handler for PlaylistTracksFragment; a click pops the fragment back stack and
 * returns to the playlists list.
 */
package videomedia.musicplayer.Fragments.songs;

import android.view.View;

class BackButtonListener implements View.OnClickListener{
    final PlaylistTracksFragment fragment;
    BackButtonListener(PlaylistTracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
