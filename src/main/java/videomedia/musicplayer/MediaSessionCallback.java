/*
 * Turns media session transport callbacks into MusicService calls, and updateMediaSession attaches
 * a new instance each time it runs. Each override lets the superclass run first and then calls the
 * matching service method.
 */
package videomedia.musicplayer;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;

public class MediaSessionCallback extends MediaSessionCompat.Callback {

    final MusicService service;

    protected MediaSessionCallback(MusicService service) {
        this.service = service;
    }

    @Override
    public void onCommand(String command, Bundle extras, ResultReceiver cb) {
        // Commands only reach the superclass, and none are handled here.
        super.onCommand(command, extras, cb);
    }

    @Override
    public void onPlay() {
        super.onPlay();
        service.play();
    }

    @Override
    public void onPause() {
        super.onPause();
        service.pause();
    }

    @Override
    public void onSkipToNext() {
        super.onSkipToNext();
        service.playNext();
    }

    @Override
    public void onSkipToPrevious() {
        super.onSkipToPrevious();
        service.playPrevious();
    }

    @Override
    public void onStop() {
        super.onStop();
        service.stopPlayback();
    }

    @Override
    public void onSeekTo(long position) {
        super.onSeekTo(position);
        // The long position is cast to int milliseconds, so values past Integer.MAX_VALUE wrap.
        service.seekTo((int)position);
    }
}
