package videomedia.musicplayer.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ActionMode;

import java.util.ArrayList;

/**
 * "Yes" button of the dialog built in MediaActions.confirmDelete.
 */
class DeleteClickListener implements DialogInterface.OnClickListener {

    final ArrayList mSelectedSongs;
    final Context activity;
    final ActionMode mode;

    DeleteClickListener(ArrayList mSelectedSongs, Context activity, ActionMode mode) {
        this.mSelectedSongs = mSelectedSongs;
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * The dialog closes first. The media store rows are then deleted on the calling thread, and
     * the action mode ends last. The path list itself is not cleared.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        MediaActions.deleteFiles(mSelectedSongs, activity);
        mode.finish();
    }
}
