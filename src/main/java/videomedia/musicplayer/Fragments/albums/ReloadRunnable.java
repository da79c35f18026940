package videomedia.musicplayer.Fragments.albums;

/**
 * Run by the delete dialog's Yes button after the delete, so the album's songs are read again from
 * the media store.
 */
class ReloadRunnable implements Runnable {
    final MultiChoiceListener listener;

    @Override
    public void run() {
        // Recreating songs library:
        listener.fragment.reloadSongs();
        listener.adapter.notifyDataSetChanged();
    }

    ReloadRunnable(MultiChoiceListener multiChoiceListener) {
        listener = multiChoiceListener;
    }
}
