package videomedia.musicplayer;

import android.os.Binder;

/**
 * Clients cast this binder to reach the service instance directly.
 */
public class MusicBinder extends Binder {

    final MusicService service;

    public MusicBinder(MusicService service) {
        this.service = service;
    }

    /*
      gives bound clients access to the MusicService instance
     */
    public MusicService getService() {
        return service;
    }

}
