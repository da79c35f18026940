package videomedia.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Forwards noisy-audio, notification and headset broadcasts to the static
 * MainActivity.player.
 */
public class MediaControlReceiver extends BroadcastReceiver {

    MusicService service;

    @Override
    public void onReceive(Context context, Intent intent) {

        service = MainActivity.player;

        if(intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            service.pause();
        }
        // PLAY toggles, matching the single play/pause notification button.
        if(intent.getAction().equals("videomedia.musicplayer.PLAY")) {
            if(service.isPlaying())service.pause();
            else service.play();
        }else if(intent.getAction().equals("videomedia.musicplayer.NEXT")) {
            service.playNext();
        }else if(intent.getAction().equals("videomedia.musicplayer.PREV")) {
            service.playPrevious();
        }

        // headset hook button toggles playback
        if(Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // Only the headset hook key is handled, once a press (on key down); other keys are ignored.
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if(KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(service.isPlaying()) service.pause();
                else service.play();
            }
        }


    }


}
