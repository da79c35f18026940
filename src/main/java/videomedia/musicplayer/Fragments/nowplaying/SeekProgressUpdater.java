/*
 * Runnable that copies the playback position in ms into the fragment's seek bar, then posts itself
 * again on the fragment's handler after 100 ms.
 */
package videomedia.musicplayer.Fragments.nowplaying;

class SeekProgressUpdater implements Runnable {
    final NowPlayingFragment fragment;

    SeekProgressUpdater(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.seekBar.setProgress(fragment.playback.getPosition());
        fragment.handler.postDelayed(this, 100);
    }
}
