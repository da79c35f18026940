// Stand-in for what a device does for the app outside its own code: the storage permission, the
// media store (MediaStoreProvider), playable song files (ShadowMediaPlayer) and a bound playback
// service (Robolectric otherwise connects ServiceConnections with a null binder).
package videomedia.musicplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import videomedia.musicplayer.MusicService;

public final class Host {

    /** The sample library, relative to the project folder (the tests' working directory). */
    public static final File LIBRARY = new File("stubs/host/library.txt");

    private static MusicService service;

    private Host() {
    }

    public static MediaStoreProvider install(Application app) {
        return install(app, LIBRARY);
    }

    public static MediaStoreProvider install(Application app, File library) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        provider.load(library);

        // MediaPlayer.setDataSource(context, Uri.parse(path)) keys ShadowMediaPlayer by uri.toString(),
        // which for a bare path is the path itself.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "duration"}, null, null, null)) {
            while (c.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)),
                        new ShadowMediaPlayer.MediaInfo(c.getInt(1), 0));
            }
        }

        service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
        return provider;
    }

    /** The playback service created by the last install, the one bindService connects to. */
    public static MusicService service() {
        return service;
    }
}
