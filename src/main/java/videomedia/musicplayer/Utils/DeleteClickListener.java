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
    final Runnable reload;

    DeleteClickListener(ArrayList mSelectedSongs, Context activity, ActionMode mode, Runnable reload) {
        this.mSelectedSongs = mSelectedSongs;
        this.activity = activity;
        this.mode = mode;
        this.reload = reload;
    }

    /**
     * The dialog closes first. The media store rows are then deleted on the calling thread, the
     * action mode ends, and the list reloads last. The path list itself is not cleared.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        MediaActions.deleteFiles(mSelectedSongs, activity);
        mode.finish();
        reload.run();
    }
}
