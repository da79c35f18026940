/*
 * Applies the sort dialog's choice: it closes the dialog, reads which row is checked, saves that
 * index as the sort mode and reloads the songs so they are re-sorted.
 */
package videomedia.musicplayer.Fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import videomedia.musicplayer.Utils.PrefHelper;

class SortDialogListener implements DialogInterface.OnClickListener{
        final SongsFragment songsFragment;

 SortDialogListener(SongsFragment songsFragment) {
        super();
        this.songsFragment = songsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // getCheckedItemPosition returns -1 when no row is checked, which matches no branch, so
        // nothing is saved or reloaded. Values 0, 1 and 2 mean title, album and artist.
        int selected = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
        if (selected == 0) {
            PrefHelper.saveInt(songsFragment.getActivity().getApplicationContext(), "MusicPlayer Songs String", selected);
            songsFragment.reloadSongs();
        } else if (selected == 1) {
            PrefHelper.saveInt(songsFragment.getActivity().getApplicationContext(), "MusicPlayer Songs String", selected);
            songsFragment.reloadSongs();
        } else if (selected == 2) {
            PrefHelper.saveInt(songsFragment.getActivity().getApplicationContext(), "MusicPlayer Songs String", selected);
            songsFragment.reloadSongs();
        }
    }
}
