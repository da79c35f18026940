/*
 * Drives the multi-select action bar for the songs list. While selection is active, it disables
 * paging on the view pager and titles the bar with the checked count. On a menu action, it gathers
 * the checked songs' ids and getAlbum values into two lists shared across action modes, then
 * passes them to the media helpers to add to a playlist, delete or share. Leaving the mode
 * re-enables paging and empties both lists.
 */
package videomedia.musicplayer.Fragments;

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
    final SongsFragment songsFragment;
    /**
     * Caller-supplied lists reused by every action mode. selectedIds holds song ids and
     * selectedPaths holds each song's getAlbum value.
     */
    final ArrayList selectedIds;
    final ArrayList selectedPaths;

 SelectionModeCallback(SongsFragment songsFragment, ArrayList selectedIds, ArrayList selectedPaths) {
        super();
        this.songsFragment = songsFragment;
        this.selectedIds = selectedIds;
        this.selectedPaths = selectedPaths;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
        // Titles the bar with the number of checked rows, so checking a third row shows 3.
        actionMode.setTitle(String.valueOf(songsFragment.songsListView.getCheckedItemCount()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater menuInflater = actionMode.getMenuInflater();
        menuInflater.inflate(R.menu.selected_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Paging stays off for the length of the selection; onDestroyActionMode turns it back on.
        songsFragment.viewPager.setPagingEnabled(false);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Walks rows from last to first, using each row position as an index into the shown
        // (filtered) songs. The collected lists therefore end up in reverse list order.
        selectedIds.clear();
        selectedPaths.clear();
        for (int j = songsFragment.adapter.getCount() - 1; j >= 0; j--) {
            if (songsFragment.songsListView.isItemChecked(j)) {
                selectedIds.add(songsFragment.filteredSongs.get(j).getId());
                selectedPaths.add(songsFragment.filteredSongs.get(j).getAlbum());
            }
        }
        switch (menuItem.getItemId()) {
            case R.id.add_playlist_menu:
                try {
                    MediaActions.showPlaylistPicker(selectedIds, songsFragment.getContext(), songsFragment.getContext().getContentResolver(), songsFragment.getView(), actionMode);
                } catch (NullPointerException nullPointerException) {
                    nullPointerException.printStackTrace();
                }
                break;

            case R.id.delete_menu:
                // The dialog's Yes button reloads the list once the songs are deleted.
                MediaActions.confirmDelete(selectedPaths, songsFragment.getContext(), actionMode, new ReloadSongsTask(this));
                break;
            case R.id.share_menu:
                MediaActions.shareSongs(selectedPaths, songsFragment.getContext(), actionMode);
                break;
            case R.id.edit_menu:
                // Editing needs exactly one song. Zero or several checked rows give a warning, and
                // one row gives a not-yet-available notice; in both cases the mode ends.
                if (selectedPaths.size() != 1) {
                    Toast.makeText(songsFragment.getContext(), songsFragment.getString(R.string.pls_select_only_one_song), Toast.LENGTH_SHORT).show();
                    actionMode.finish();
                } else {
                    Toast.makeText(songsFragment.getContext(), R.string.coming_soon, Toast.LENGTH_SHORT).show();
                    actionMode.finish();
                }
                break;
        }
        // Returns true for every item, so the click always counts as handled.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        songsFragment.viewPager.setPagingEnabled(true);
        // The next action mode reuses these lists, so they are emptied here too.
        selectedIds.clear();
        selectedPaths.clear();
    }
}
