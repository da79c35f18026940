package videomedia.musicplayer;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import videomedia.musicplayer.host.Host;
import videomedia.musicplayer.host.LastFmServer;
import videomedia.musicplayer.host.MediaStoreProvider;
import videomedia.musicplayer.host.RegistrationServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the host's part (Host) on the sample library, then MainActivity as the app
 * starts it, with its registration URL and Last.fm on local stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static RegistrationServer registration;
    static LastFmServer lastFm;

    protected Application app;
    protected MediaStoreProvider provider;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void installHost() {
        // The app and the libraries keep these in statics, which outlive one test's application:
        // a screen left open by an earlier test would still hear broadcasts, and Glide would
        // serve the images of an earlier test's library.
        MusicService.playlist = null;
        MainActivity.player = null;
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        app = RuntimeEnvironment.getApplication();
        // Robolectric's bitmaps report no alpha, so Glide's disk cache would store a PNG as a
        // lossy JPEG; the tests run without it.
        if (!Glide.isSetup()) Glide.setup(new GlideBuilder(app).setDiskCache(DiskCacheAdapter::new));
        Glide.get(app).clearMemory();
        provider = Host.install(app);
        if (registration == null) {
            registration = new RegistrationServer();
            registration.start();
            lastFm = new LastFmServer(new File("stubs/host/artists"));
            lastFm.start();
        }
        // Last.fm's URL is a constant in the code; the JVM's proxy takes it to the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(lastFm.port()));
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class);
        controller.get().gcmInsertUrl = registration.url();
        activity = controller.setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background work finish, running what it posts to the main looper. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** Waits 0.2 s on the real clock too, so a list filter's thread can publish to the main looper. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            advance(10);
        }
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps the row at a list position (header rows count) as a user would. */
    protected static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The view a dialog was built with (setView). */
    protected static <T extends View> T dialogView(AlertDialog dialog) {
        return (T) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
    }

    /** The bitmap an ImageView shows, as Glide or the view itself set it; null when none. */
    protected static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) drawable = ((TransitionDrawable) drawable).getDrawable(1);
        if (drawable instanceof GlideBitmapDrawable) return ((GlideBitmapDrawable) drawable).getBitmap();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Whether the view shows the image's pixels; Glide may decode them to another config. */
    protected static boolean shows(ImageView view, Bitmap image) {
        Bitmap shown = shown(view);
        return shown != null && shown.copy(image.getConfig(), false).sameAs(image);
    }

    /** Waits for Glide's threads to put the image in the view, then asserts that it is shown. */
    protected static void assertShows(ImageView view, Bitmap image) throws InterruptedException {
        await(() -> shows(view, image));
        assertTrue(shows(view, image));
    }
}
