/*
 * Runs the multi-select action mode on an artist's track list. The title shows the checked count,
 * and main-pager paging stays off while the mode is open. Each menu action first gathers the
 * checked songs into two reused lists and passes them to MediaActions to add to a playlist, share,
 * or delete. Delete also gets a ReloadSongsRunnable that refreshes the fragment's songs and this
 * adapter.
 */
package videomedia.musicplayer.Fragments.artists;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import java.util.ArrayList;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.MediaActions;

class SelectionModeCallback implements AbsListView.MultiChoiceModeListener {
    final ArtistDetailFragment fragment;
    final SongAdapter songAdapter;
    /**
     * Raw lists, cleared and refilled on every action click.
     */
    final ArrayList selectedSongIds, selectedSongPaths;

    SelectionModeCallback(ArtistDetailFragment artistDetailFragment, SongAdapter songAdapter, ArrayList selectedSongIds, ArrayList selectedSongPaths) {
        this.fragment = artistDetailFragment;
        this.songAdapter = songAdapter;
        this.selectedSongIds = selectedSongIds;
        this.selectedSongPaths = selectedSongPaths;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The title is the list's checked count, for example "2" with two rows checked.
        mode.setTitle(String.valueOf(fragment.tracksList.getCheckedItemCount()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.selected_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Paging is turned off while the mode is shown and back on in onDestroyActionMode.
        fragment.pager.setPagingEnabled(false);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Clearing first keeps picks from an earlier action out of this one.
        selectedSongIds.clear();
        selectedSongPaths.clear();
        // List position 0 is the header view, so song i sits at i + 1
        for (int i = (songAdapter.getCount() - 1); i >= 0; i--) {
            // The loop counts down, so the lists end up in reverse order. With three songs and
            // rows 1 and 3 checked, the ids are [song 2, song 0].
            if (fragment.tracksList.isItemChecked(i + 1)) {
                selectedSongIds.add(fragment.songs.get(i).getId());
                selectedSongPaths.add(fragment.songs.get(i).getAlbum());
            }
        }
        switch (item.getItemId()) {
            case R.id.add_playlist_menu:
                try {
                    MediaActions.showPlaylistPicker(selectedSongIds, fragment.getContext(), fragment.getContext().getContentResolver(), fragment.getView(),mode);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                break;
            case R.id.share_menu:
                MediaActions.shareSongs(selectedSongPaths, fragment.getContext(), mode);
                break;
            case R.id.edit_menu:
                // Any count other than one shows the "select one" toast. Exactly one shows "Coming
                // soon...". Both paths end the mode.
                if (selectedSongPaths.size() != 1) {
                    Toast.makeText(fragment.getContext(), "Please select only one song", Toast.LENGTH_LONG).show();
                    mode.finish();
                } else {
                    Toast.makeText(fragment.getContext(), "Coming soon...", Toast.LENGTH_LONG).show();
                    mode.finish();
                }
                break;
            case R.id.delete_menu:
                // The dialog's Yes button reloads the songs once they are deleted.
                MediaActions.confirmDelete(selectedSongPaths, fragment.getContext(), mode, new ReloadSongsRunnable(this));

                break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Turns main-pager paging back on when the mode closes.
        fragment.pager.setPagingEnabled(true);
    }
}
