/*
 * Toggles playback from the mini player's button. The state is read from the activity's
 * PlayerControl, and the icon is swapped before the command is sent.
 */
package videomedia.musicplayer.Fragments.MiniPlayer;

import android.view.View;

import videomedia.musicplayer.R;

class PlayPauseListener implements android.view.View.OnClickListener {
    final miniPlayerFragment fragment;

    PlayPauseListener(miniPlayerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {

        // The icon shows the state after the toggle: pausing shows the play icon, and playing
        // shows the pause icon.
        if (fragment.playbackController.isPlaying()) {
            fragment.playButton.setImageResource(R.drawable.ic_play_24dp);
            fragment.playbackController.pause();
        } else {
            fragment.playButton.setImageResource(R.drawable.ic_pause_24dp);
            fragment.playbackController.play();
        }
    }
}
