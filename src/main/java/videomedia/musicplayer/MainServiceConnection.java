package videomedia.musicplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Publishes the bound service through the static MainActivity.player, then asks it to
 * broadcast its state so the UI syncs right after binding.
 */
class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MusicBinder musicBinder = (MusicBinder) service;
        MainActivity.player = musicBinder.getService();
        activity.serviceBound = true;


        MainActivity.player.sendPlaybackState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag changes; MainActivity.player keeps the old reference.
        activity.serviceBound = false;

    }

}
