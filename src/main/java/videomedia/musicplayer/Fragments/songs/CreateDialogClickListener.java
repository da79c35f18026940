/*
 * Save handler for the create-playlist dialog. It stores the typed name in the fragment's
 * newPlaylistName and refuses an empty name with a toast. Otherwise it creates the playlist and
 * reloads the fragment's sorted list, so the adapter shows the new entry.
 */
package videomedia.musicplayer.Fragments.songs;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class CreateDialogClickListener implements DialogInterface.OnClickListener {
    final CreateButtonListener createButtonListener;
    final EditText nameInput;
    CreateDialogClickListener(CreateButtonListener createButtonListener, EditText nameInput) {
        this.createButtonListener = createButtonListener;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        createButtonListener.fragment.newPlaylistName = nameInput
                .getText().toString();
        // isEmpty rejects only zero length, so a name made of spaces still reaches createPlaylist.
        if (createButtonListener.fragment.newPlaylistName.isEmpty()) {
            Toast.makeText(createButtonListener.fragment.getContext(), "Error", Toast.LENGTH_SHORT).show();
        } else {
            // create new playlist
            createButtonListener.fragment.createPlaylist(createButtonListener.fragment.newPlaylistName);
            createButtonListener.fragment.playlists.clear();
            // get user playlists
            createButtonListener.fragment.reloadPlaylists();
        }
    }
}
