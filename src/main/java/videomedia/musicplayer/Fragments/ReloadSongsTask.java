package videomedia.musicplayer.Fragments;

/**
 * Posted after a delete so the list reloads from the media store.
 */
class ReloadSongsTask implements Runnable{
        final SelectionModeCallback selectionCallback;

 ReloadSongsTask(SelectionModeCallback selectionModeCallback) {
        super();
        this.selectionCallback = selectionModeCallback;
    }

    @Override
    public void run() {
        selectionCallback.songsFragment.reloadSongs();
    }
}
