package videomedia.musicplayer.Fragments;

/**
 * Run by the delete dialog's Yes button so the list reloads from the media store.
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
