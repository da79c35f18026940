/*
 * Receives the service's local song change broadcasts, copies the new song's fields into
 * NowPlayingFragment, redraws its info and scrolls the pager to that song.
 */
package videomedia.musicplayer.Fragments.nowplaying;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SongChangeReceiver extends BroadcastReceiver {
    final NowPlayingFragment fragment;

    SongChangeReceiver(NowPlayingFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Numeric extras fall back to the current value when absent; the title and artist become
        // null when their extras are missing.
        fragment.albumId = intent.getLongExtra("songServiceAlbumId", fragment.albumId);
        fragment.songId = intent.getLongExtra("songServiceId", fragment.songId);
        fragment.songDuration = intent.getIntExtra("songServiceDur", fragment.songDuration);
        fragment.songName = intent.getStringExtra("songServiceTrack");
        fragment.currentPosition = intent.getIntExtra("currentPosInt", fragment.currentPosition);
        fragment.artistName = intent.getStringExtra("songServiceArtist");
        fragment.updateNowPlayingInfo();

        // Scrolls smoothly, and if the page changes, the fragment's onPageSelected runs.
        fragment.viewPager.setCurrentItem(fragment.currentPosition, true);
    }
}
