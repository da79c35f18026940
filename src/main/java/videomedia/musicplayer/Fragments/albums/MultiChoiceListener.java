package videomedia.musicplayer.Fragments.albums;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import java.util.ArrayList;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.MediaActions;

/**
 * Multi-select of tracks by long press. The checked songs are collected into the two shared lists
 * when an action is clicked.
 */
class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final AlbumSongsFragment fragment;
    final ArrayList selectedSongIds;
    final ArrayList selectedSongPaths;
    final SongsAdapter adapter;

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Setting the title:
        mode.setTitle(String.valueOf(fragment.tracksList.getCheckedItemCount()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflating the menu:
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.selected_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Paging stays off for the whole action mode and is turned back on in onDestroyActionMode.
        fragment.pager.setPagingEnabled(false);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Preparing both lists from the checked songs (+ 1 for the fake header):
        selectedSongIds.clear();
        selectedSongPaths.clear();
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            // Walks from the last song down, so both lists end up in reverse list order. The list
            // position is the song index + 1 because of the header.
            if (fragment.tracksList.isItemChecked(i + 1)) {
                // Song ids for use with the add to playlist action:
                selectedSongIds.add(fragment.songs.get(i).getId());
                // Song info for use with share, edit and delete actions:
                selectedSongPaths.add(fragment.songs.get(i).getAlbum());
            }
        }
        // Now we trigger the proper action, according to the selected action:
        switch (item.getItemId()) {
            case R.id.add_playlist_menu:
                // Adding selected songs to a playlist:
                try {
                    MediaActions.showPlaylistPicker(selectedSongIds, fragment.getContext(),
                            fragment.getContext().getContentResolver(), fragment.getView(), mode);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.share_menu:
                // Sharing the selected songs:
                MediaActions.shareSongs(selectedSongPaths, fragment.getContext(), mode);
                break;
            case R.id.edit_menu:
                // Editing metadata of selected song:
                if (selectedSongPaths.size() != 1) {
                    Toast.makeText(fragment.getContext(), "Please select only one song", Toast.LENGTH_LONG).show();
                    mode.finish();
                } else {
                    Toast.makeText(fragment.getContext(), "Coming soon...", Toast.LENGTH_LONG).show();
                    mode.finish();
                }
                break;
            case R.id.delete_menu:
                // Deleting selected songs:
                // The dialog's Yes button reloads the songs once they are deleted.
                MediaActions.confirmDelete(selectedSongPaths, fragment.getContext(), mode, new ReloadRunnable(this));
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.pager.setPagingEnabled(true);
    }

    MultiChoiceListener(AlbumSongsFragment albumSongsFragment, SongsAdapter songsAdapter, ArrayList selectedSongIds, ArrayList selectedSongPaths) {
        fragment = albumSongsFragment;
        adapter = songsAdapter;
        this.selectedSongIds = selectedSongIds;
        this.selectedSongPaths = selectedSongPaths;
    }
}
