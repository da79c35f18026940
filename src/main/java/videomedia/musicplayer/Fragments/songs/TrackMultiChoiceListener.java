/*
 * Runs the long-press selection mode of the playlist tracks list. Each action click rebuilds
 * selectedIds and selectedPaths from the checked list positions. It then removes the songs from
 * the playlist, asks MediaActions to confirm deletion, or handles edit, which needs exactly one
 * song. Removal reloads the fragment's tracks at once, while deletion leaves the reload to a
 * DelayedRefreshTask run by the confirmation dialog.
 */
package videomedia.musicplayer.Fragments.songs;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import java.util.ArrayList;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.MediaActions;

class TrackMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final PlaylistTracksFragment fragment;
    /**
     * Song ids of the checked rows, passed to MediaActions.removeFromPlaylist.
     */
    final ArrayList<Long> selectedIds;
    /**
     * Filled with each checked song's getAlbum value and passed to confirmDelete; its size also
     * gates edit.
     */
    final ArrayList<String> selectedPaths;
    final SongListAdapter tracksAdapter;

    TrackMultiChoiceListener(PlaylistTracksFragment fragment, SongListAdapter tracksAdapter) {
        this.fragment = fragment;
        this.tracksAdapter = tracksAdapter;
        this.selectedIds = new ArrayList();
        this.selectedPaths = new ArrayList();
    }

    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Only the count is shown here; the selection itself is read when an action is clicked.
        mode.setTitle(String.valueOf(this.fragment.tracksList.getCheckedItemCount()));
    }

    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.selected_single_pl_menu, menu);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        MenuItem remItem = menu.findItem(R.id.remove_menu);
        Drawable remIcon = remItem.getIcon();
        // Opaque white is drawn over the remove icon.
        remIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // Returns true because the menu icon was changed.
        return true;
    }

    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // collect only the songs checked for this action
        this.selectedIds.clear();
        this.selectedPaths.clear();
        // list positions are shifted by one for the header view
        for (int j = this.tracksAdapter.getCount() - 1; j >= 0; j--) {
            // Walks from the last song down, so ids end up in reverse list order. With songs at
            // indexes 0 to 2 and list positions 2 and 3 checked, j=2 and then j=1 are added.
            if (this.fragment.tracksList.isItemChecked(j + 1)) {
                this.selectedIds.add(this.fragment.tracks.get(j).getId());
                this.selectedPaths.add(this.fragment.tracks.get(j).getAlbum());
            }
        }
        switch (menuItem.getItemId()) {
            case R.id.remove_menu:
                // The mode finishes before removal; the ids were already copied out above.
                actionMode.finish();
                MediaActions.removeFromPlaylist(this.selectedIds, fragment.getContext(), fragment.playlistId, fragment.getView());
                this.fragment.reloadTracks();
                break;
            case R.id.delete_menu:
                // The dialog's Yes button reloads the tracks once they are deleted.
                MediaActions.confirmDelete(this.selectedPaths, fragment.getContext(), actionMode, new DelayedRefreshTask(this));
                break;
            case R.id.edit_menu:
                // Edit accepts exactly one checked song; any other count, including none, gets the
                // toast.
                if (this.selectedPaths.size() != 1) {
                    Toast.makeText(fragment.getContext(), "Please select only one song", Toast.LENGTH_LONG).show();
                    actionMode.finish();
                    break;
                } else {
                    Toast.makeText(fragment.getContext(), "Coming soon...", Toast.LENGTH_SHORT).show();
                    actionMode.finish();
                    break;
                }
        }
        // Returns true to mark the click as handled.
        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
    }
}
