/*
 * Robolectric tests of the app's network-dependent behaviour: the artist image lookup, the
 * one-time app name registration, the ad views, and the parser for the artist response. Each test
 * launches the activity and drives it through the helpers it inherits. The lookup tests send HTTP
 * through a local port by setting the JVM proxy properties. The registration and ad tests switch
 * the shadowed ConnectivityManager between a real network and none. The registration test swaps
 * the inherited `registration` server for its own and puts the shared one back in a finally block.
 */
package videomedia.musicplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import videomedia.musicplayer.Utils.ArtistBioParser;
import videomedia.musicplayer.host.Host;
import videomedia.musicplayer.host.RegistrationServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NetworkTest extends AppTest {

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Decodes a drawable resource into a Bitmap, so it can be compared with what an ImageView
     * shows.
     */
    private Bitmap drawable(int id) {
        return BitmapFactory.decodeResource(app.getResources(), id);
    }

    /**
     * Page 2 of the pager holds the artists list; idle lets that page be built before the row is
     * clicked, and the artist screen's image view is returned.
     */
    private ImageView openArtist(int row) {
        ((ViewPager) view(R.id.pager)).setCurrentItem(2);
        idle();
        clickRow(view(R.id.artistsListView), row);
        return view(R.id.album_art_open_artist);
    }

    @Test
    public void artistImageComesFromLastFmForTheCleanedName() throws Exception {
        // The two-song library is written under target/ and installed through Host before launch,
        // so the artists list has rows for exactly these songs.
        File library = new File("target/network-library.txt");
        Files.write(library.toPath(), Arrays.asList(
                "So What | Miles Davis | Kind of Blue | Jazz | 562000 | /sdcard/Music/so-what.mp3",
                "Under Pressure | Queen & David Bowie | Hot Space | Rock | 248000 | /sdcard/Music/up.mp3"));
        Host.install(app, library);
        launch();
        ImageView queen = openArtist(1); // looked up as "Queen"
        // The expected image is the Queen.png file read from the stub host's artist folder.
        assertShows(queen, BitmapFactory.decodeFile("stubs/host/artists/Queen.png"));
        // Back closes the first artist screen, so the second artist is opened from the list.
        activity.onBackPressed();
        idle();
        ImageView miles = openArtist(0); // Last.fm has no image
        // The albumart drawable is the expected image when the lookup returns nothing;
        // ic_artist_default is the one expected while a lookup is still pending.
        assertShows(miles, drawable(R.drawable.albumart));
    }

    @Test
    public void artistImageIsTheDefaultWhileLoadingAndWhenTheLookupFails() throws Exception {
        ImageView art;
        // A proxy that takes the connection and never answers, until it is closed.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Port 0 lets the system pick a free port, which becomes the proxy port, so the lookup
            // stays pending while the assertion below runs.
            proxy(silent.getLocalPort());
            launch();
            art = openArtist(2);
            assertShows(art, drawable(R.drawable.ic_artist_default));
        }
        // The try block's end closes the socket, the pending lookup then fails, and the view must
        // fall back to the albumart drawable.
        assertShows(art, drawable(R.drawable.albumart));
    }

    @Test
    public void appNameIsRegisteredOnceOnTheFirstLaunchWithANetwork() throws Exception {
        // The current network is kept so it can be restored after the first launch runs with none.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A server of this test's own, so posts from earlier tests can't land in its count.
        RegistrationServer shared = registration;
        registration = new RegistrationServer();
        registration.start();
        try {
            // A null active network makes the first launch happen offline.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            launch();
            // The sleep gives any background post time to arrive, so a count of 0 means nothing
            // was sent offline.
            Thread.sleep(300);
            assertEquals(0, registration.names().size());
            shadowOf(connectivity).setActiveNetworkInfo(network);
            // Two online relaunches: the first must register and the second must not add a
            // duplicate, so the list is exactly one "Music Player" after both.
            for (int i = 0; i < 2; i++) {
                controller.pause().stop().destroy();
                launch();
                // await waits for the first post; the sleep after it leaves room for a second post
                // to arrive before the count is checked.
                await(() -> registration.names().size() > 0);
                Thread.sleep(300);
                assertEquals(Arrays.asList("Music Player"), registration.names());
            }
        } finally {
            // Runs even when an assertion fails, so later tests get the shared server back.
            registration.stop();
            registration = shared;
        }
    }

    /**
     * Taps the first song on page 0, opens the now playing screen through the mini player, and
     * returns its banner container.
     */
    private RelativeLayout nowPlayingBanner() {
        ((ViewPager) view(R.id.pager)).setCurrentItem(0);
        idle();
        clickRow(view(R.id.songsListView), 0);
        click(R.id.mini_player_fragment);
        return view(R.id.adViewContainer_Banner);
    }

    @Test
    public void adsLoadWithANetworkAndBannerAreasHideWithout() throws Exception {
        // interstitialAd is a private field of MainActivity, so it is read by reflection to see
        // whether an interstitial was created.
        Field interstitial = MainActivity.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        launch();
        // With a network, the first child of each ad container must be an AdView from the matching
        // ad library.
        assertTrue(((RelativeLayout) view(R.id.adView)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertNotNull(interstitial.get(activity));
        RelativeLayout banner = nowPlayingBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        // The activity is destroyed and relaunched offline, after which both banner areas must be
        // GONE and no interstitial exists.
        controller.pause().stop().destroy();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
        assertNull(interstitial.get(activity));
        assertEquals(View.GONE, nowPlayingBanner().getVisibility());
    }

    @Test
    public void parserTakesTheLargestImageOrGivesNull() throws Exception {
        // The "mega" entry has empty text, so the largest size with a URL is "large"; the trailing
        // newline is accepted.
        assertEquals("http://i/l.png", ArtistBioParser.parse("{\"artist\":{\"name\":\"Q\",\"image\":["
                + "{\"#text\":\"http://i/s.png\",\"size\":\"small\"},{\"#text\":\"http://i/l.png\",\"size\":\"large\"},"
                + "{\"#text\":\"\",\"size\":\"mega\"}]}}\n"));
        // The only image has empty text, so no URL is found.
        assertNull(ArtistBioParser.parse("{\"artist\":{\"name\":\"Q\",\"image\":[{\"#text\":\"\",\"size\":\"small\"}]}}"));
        // An error response, an empty or blank string, and null all give null.
        assertNull(ArtistBioParser.parse("{\"error\":6,\"message\":\"The artist you supplied could not be found\"}"));
        assertNull(ArtistBioParser.parse(""));
        assertNull(ArtistBioParser.parse(" \n"));
        assertNull(ArtistBioParser.parse(null));
    }
}
