/*
 * Drives the multi-select action mode of the genre song list. When an action is clicked, it
 * gathers the checked songs from fragment.songs and hands them to MediaActions to add to a
 * playlist, share or delete; edit only shows a toast. Paging on the activity's pager is off while
 * the mode is shown and back on once it is destroyed.
 */
package videomedia.musicplayer.Fragments.genre;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import java.util.ArrayList;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.MediaActions;

class SelectionModeCallback implements AbsListView.MultiChoiceModeListener {
    final GenreSongsFragment fragment;

    /**
     * Both lists are emptied and refilled from the checked rows on every action click.
     */
    SelectionModeCallback(GenreSongsFragment genreSongsFragment, SongAdapter adapter, ArrayList selectedIds, ArrayList selectedPaths) {
        fragment = genreSongsFragment;
        this.adapter = adapter;
        this.selectedIds = selectedIds;
        this.selectedPaths = selectedPaths;
    }

    final ArrayList selectedIds;
    final ArrayList selectedPaths;
    /**
     * Read by ReloadRunnable, together with fragment, to refresh the rows after reloadSongs.
     */
    final SongAdapter adapter;

    /**
     * The mode's title is the count of checked list rows, updated after every check or uncheck.
     */
    public void onItemCheckedStateChanged(ActionMode actionmode, int position, long id, boolean checked) {
        actionmode.setTitle(String.valueOf(fragment.trackList.getCheckedItemCount()));
    }

    public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
        MenuInflater menuinflater = actionmode.getMenuInflater();
        menuinflater.inflate(R.menu.selected_list_menu, menu);
        return true;
    }

    /**
     * Paging is turned off here and restored only in onDestroyActionMode.
     */
    public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
        fragment.pager.setPagingEnabled(false);
        return true;
    }

    public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
        // list positions are shifted by one because of the header view
        selectedIds.clear();
        selectedPaths.clear();
        // Walks songs from last to first and tests list position i + 1. With three songs and list
        // positions 1 and 3 checked, i is 2 and then 0, so selectedIds becomes [id of song 2, id
        // of song 0].
        for (int i = adapter.getCount() - 1; i >= 0; i--)
            if (fragment.trackList.isItemChecked(i + 1)) {
                selectedIds.add(fragment.songs.get(i).getId());
                selectedPaths.add(fragment.songs.get(i).getAlbum());
            }

        // Every branch returns true, marking the click as handled. Only the edit branch finishes
        // the mode itself; the playlist, share and delete branches pass actionmode on to
        // MediaActions.
        switch (menuitem.getItemId()) {
            case R.id.add_playlist_menu:
                try {
                    // A NullPointerException thrown from the picker call is printed, and the click
                    // still counts as handled.
                    MediaActions.showPlaylistPicker(selectedIds, fragment.getContext(), fragment.getContext().getContentResolver(), fragment.getView(), actionmode);
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;

            case R.id.share_menu:
                MediaActions.shareSongs(selectedPaths, fragment.getContext(), actionmode);
                break;

            case R.id.edit_menu:
                // Editing needs exactly one checked song; either branch only shows a toast and
                // ends the selection.
                if (selectedPaths.size() != 1) {
                    Toast.makeText(fragment.getContext(), "Please select only one song", Toast.LENGTH_LONG).show();
                    actionmode.finish();
                } else {
                    Toast.makeText(fragment.getContext(), "Coming soon...", Toast.LENGTH_LONG).show();
                    actionmode.finish();
                }
                break;

            case R.id.delete_menu:
                // Passing a ReloadRunnable that wraps this callback lets the dialog reach the
                // fragment and the adapter once it has finished.
                MediaActions.confirmDelete(selectedPaths, fragment.getContext(), actionmode, new ReloadRunnable(this));
                break;
        }
        return true;
    }

    public void onDestroyActionMode(ActionMode actionmode) {
        fragment.pager.setPagingEnabled(true);
    }
}
