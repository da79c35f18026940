/*
 * Opens the now-playing screen when the mini player's root view is tapped, delegating to
 * openNowPlaying.
 */
package videomedia.musicplayer.Fragments.MiniPlayer;

import android.view.View;

class OpenPlayerListener implements android.view.View.OnClickListener {
    final miniPlayerFragment fragment;

    OpenPlayerListener(miniPlayerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.openNowPlaying();
    }
}
