/*
 * The toolbar back button pops the back stack, undoing the transaction AlbumsFragment made and
 * returning to the grid.
 */
package videomedia.musicplayer.Fragments.albums;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final AlbumSongsFragment fragment;

    BackClickListener(AlbumSongsFragment albumSongsFragment) {
        fragment = albumSongsFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
