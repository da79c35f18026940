package videomedia.musicplayer.Fragments.songs;

/**
 * Posted by TrackMultiChoiceListener after a delete; reloads the fragment's tracks when it runs.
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
