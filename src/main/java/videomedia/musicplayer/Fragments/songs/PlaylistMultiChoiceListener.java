/*
 * Runs the long-press selection mode of the playlists list, keeping selectedIds in step with the
 * checked rows' playlist ids and showing the checked count as the title. Delete removes those
 * playlists and reloads the list. Edit opens a rename dialog whose RenameDialogClickListener reads
 * the same selectedIds when Save is pressed.
 */
package videomedia.musicplayer.Fragments.songs;

import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import videomedia.musicplayer.R;

class PlaylistMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final PlaylistsFragment fragment;
    /**
     * Shared with RenameDialogClickListener; it holds boxed Long playlist ids.
     */
    final ArrayList selectedIds;
    final ListView listView;

    PlaylistMultiChoiceListener(PlaylistsFragment fragment, ListView listView, ArrayList selectedIds) {
        this.fragment= fragment;
        this.listView = listView;
        this.selectedIds = selectedIds;
    }

    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        mode.setTitle(String.valueOf(listView.getCheckedItemCount()));
        // This list has no header view, so position indexes playlists directly.
        Long playlistId = fragment.playlists.get(position).getPlaylistId();
        if (checked) {
            this.selectedIds.add(playlistId);
        } else {
            // Because playlistId is a boxed Long, remove(Object) is chosen and drops the matching
            // id, not an element at an index.
            this.selectedIds.remove(playlistId);
        }
    }

    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // a new selection starts without ids from an earlier one
        selectedIds.clear();
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.selected_playlist_menu, menu);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.delete_menu:
                // Delete runs before reload, so the refreshed list no longer holds the removed
                // playlists.
                fragment.deletePlaylists(selectedIds);
                fragment.reloadPlaylists();
                actionMode.finish();
                break;
            case R.id.edit_menu:
                View textLayout = new EditText(fragment.getContext());
                textLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                try {
                    new AlertDialog.Builder(fragment.getActivity())
                            .setTitle(fragment.getString(R.string.rename))
                            .setView(textLayout)
                            .setPositiveButton(fragment.getString(R.string.save), new RenameDialogClickListener(this, (EditText) textLayout))
                            .create()
                            .show();
                } catch (Exception e) { }
                // The mode finishes while the dialog stays open. onDestroyActionMode leaves
                // selectedIds untouched for the dialog's later Save.
                actionMode.finish();
                break;
        }
        return false;
    }

    public void onDestroyActionMode(ActionMode actionMode) {
    }
}
