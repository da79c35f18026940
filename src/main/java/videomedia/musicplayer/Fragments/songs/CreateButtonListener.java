/*
 * Click handler for the playlists screen's create button. Each click shows a "Create a Playlist"
 * dialog around a text input and hands that input to CreateDialogClickListener, which reads it
 * when Save is pressed.
 */
package videomedia.musicplayer.Fragments.songs;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class CreateButtonListener implements View.OnClickListener{
    final PlaylistsFragment fragment;
    CreateButtonListener(PlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A new input is built on every click, so no text carries over from an earlier dialog.
        View textLayout = new EditText(fragment.getContext());
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        try {
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle("Create a Playlist")
                    .setView(textLayout)
                    .setPositiveButton("Save", new CreateDialogClickListener(this, (EditText) textLayout))
                    .show();
        } catch (Exception e) {
        }
    }
}
