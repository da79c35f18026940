/*
 * Copies song details from the player service's local broadcast into the mini player's fields,
 * then redraws. Missing album id, song id and duration extras keep their previous values. Missing
 * title and artist become null. Missing play state and position fall back to 0.
 */
package videomedia.musicplayer.Fragments.MiniPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SongInfoReceiver extends BroadcastReceiver {
    final miniPlayerFragment fragment;

    SongInfoReceiver(miniPlayerFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        fragment.albumId = intent.getLongExtra("songServiceAlbumId", fragment.albumId);
        fragment.songId = intent.getLongExtra("songServiceId", fragment.songId);
        fragment.duration = intent.getIntExtra("songServiceDur", fragment.duration);
        fragment.songTitle = intent.getStringExtra("songServiceTrack");
        fragment.artist = intent.getStringExtra("songServiceArtist");
        // A broadcast without the play state leaves 0, so updateViews then relies on isPlaying to
        // choose the icon.
        fragment.playState = intent.getIntExtra("playPauseInt", 0);
        fragment.currentPos = intent.getIntExtra("currentPosInt", 0);
        fragment.updateViews();
    }
}
