/*
 * Handles a dialog's cancel button: it dismisses the dialog, then finishes the action mode it was
 * given.
 */
package videomedia.musicplayer.Utils;

import android.content.DialogInterface;
import android.view.ActionMode;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ActionMode mode;

    CancelClickListener(ActionMode mode) {
        this.mode = mode;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mode.finish();
    }
}
