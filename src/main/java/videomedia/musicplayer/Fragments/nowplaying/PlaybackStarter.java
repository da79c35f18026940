/*
 * Runnable that calls togglePlayback on the fragment's PlayerControl; onPageSelected posts it 100
 * ms after calling playAt.
 */
package videomedia.musicplayer.Fragments.nowplaying;

class PlaybackStarter implements Runnable {
    final NowPlayingFragment fragment;

    PlaybackStarter(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playback.togglePlayback();
    }
}
