package videomedia.musicplayer.Fragments.songs;

/**
 * Handed by TrackMultiChoiceListener to the delete dialog, whose Yes button runs it; reloads the
 * fragment's tracks when it runs.
 */
class DelayedRefreshTask implements Runnable {
    final TrackMultiChoiceListener parent;

    DelayedRefreshTask(TrackMultiChoiceListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.fragment.reloadTracks();
        parent.tracksAdapter.notifyDataSetChanged();
    }
}
