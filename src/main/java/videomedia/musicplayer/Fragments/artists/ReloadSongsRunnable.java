package videomedia.musicplayer.Fragments.artists;

/**
 * Delayed task that reloads the songs after a delete, reaching the fragment through the callback's
 * field.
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
