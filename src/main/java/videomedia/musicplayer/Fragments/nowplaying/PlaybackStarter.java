package videomedia.musicplayer.Fragments.nowplaying;

/**
 * Runs 100 ms after a page is selected and calls togglePlayback once.
 */
class PlaybackStarter implements Runnable {
    final NowPlayingFragment fragment;

    PlaybackStarter(NowPlayingFragment vidnowplayingfragment) {
        fragment = vidnowplayingfragment;
    }

    @Override
    public void run() {
        fragment.playback.togglePlayback();
    }
}
