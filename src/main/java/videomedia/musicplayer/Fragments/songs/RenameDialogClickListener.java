/*
 * Save handler for the rename dialog opened from the playlists selection mode. An empty name shows
 * the error toast. Otherwise every id in the listener's selectedIds is renamed to the typed text
 * and the playlists list is reloaded.
 */
package videomedia.musicplayer.Fragments.songs;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import videomedia.musicplayer.R;

class RenameDialogClickListener implements DialogInterface.OnClickListener {
    final PlaylistMultiChoiceListener listener;
    final EditText nameInput;
    RenameDialogClickListener(PlaylistMultiChoiceListener listener, EditText nameInput) {
        this.listener = listener;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String newName = nameInput.getText().toString();
        if (newName.isEmpty()) {
            Toast.makeText(listener.fragment.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
        } else {
            listener.fragment.renamePlaylists(listener.selectedIds, newName);
            listener.fragment.reloadPlaylists();
        }
    }


}
