package videomedia.musicplayer.Fragments.artists;

/**
 * Run by the delete dialog's Yes button; it reloads the songs after the delete, reaching the
 * fragment through the callback's field.
 */
class ReloadSongsRunnable implements Runnable {
    final SelectionModeCallback callback;

    ReloadSongsRunnable(SelectionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.reloadSongs();
        callback.songAdapter.notifyDataSetChanged();
    }
}
