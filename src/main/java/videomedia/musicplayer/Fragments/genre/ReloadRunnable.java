package videomedia.musicplayer.Fragments.genre;

/**
 * Run by the delete dialog's Yes button after the delete. It refills the fragment's song list from
 * the media store.
 */
class ReloadRunnable implements Runnable {

    final SelectionModeCallback callback;

    ReloadRunnable(SelectionModeCallback selectionModeCallback) {
        callback = selectionModeCallback;
    }

    @Override
    public void run() {
        callback.fragment.reloadSongs();
        callback.adapter.notifyDataSetChanged();
    }
}
