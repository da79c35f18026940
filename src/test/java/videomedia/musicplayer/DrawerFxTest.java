/*
 * Checks the navigation drawer, the menu items and the audio effects screen. Drawer and menu taps
 * are read back as the intents Robolectric records as started. Effects are read from
 * MusicService's private fields by reflection, so renaming a field breaks these tests.
 * EqualizerActivity is built separately with Choreographer frames paused, so its colour animation
 * only moves as the main looper's clock is advanced in 16 ms steps.
 */
package videomedia.musicplayer;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import videomedia.musicplayer.host.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DrawerFxTest extends AppTest {

    private Intent next() {
        // Takes the next recorded intent off the queue; returns null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T> T effect(MusicService service, String name) throws Exception {
        // Reads a private field by name, e.g. "bassBoost", so the tests see the service's own
        // effect objects.
        java.lang.reflect.Field f = MusicService.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(service);
    }

    private void playFirstSong() {
        ((ViewPager) view(R.id.pager)).setCurrentItem(0);
        idle();
        // In the default album order, position 0 is Bohemian Rhapsody.
        clickRow(view(R.id.songsListView), 0);
    }

    @Test
    public void drawerHeaderFollowsThePlayingSong() throws Exception {
        launch();
        playFirstSong();
        assertEquals("Bohemian Rhapsody", text(R.id.navSongName));
        // The image is decoded from the same file so that pixels are compared, not objects.
        assertShows(view(R.id.nav_imageview), BitmapFactory.decodeFile("stubs/host/art/night-at-the-opera.png"));
        activity.playPrevious(); // wraps to the last song, which has no album art
        idle();
        assertEquals("We Will Rock You", text(R.id.navSongName));
        // A song without art must show the app's albumart drawable.
        assertShows(view(R.id.nav_imageview), BitmapFactory.decodeResource(app.getResources(), R.drawable.albumart));
    }

    @Test
    public void drawerRowsOpenEffectsPanelAndFxScreen() {
        launch();
        // Row 0 opens the system effects panel for audio session 0; row 1 opens EqualizerActivity.
        clickRow(view(R.id.navDrawerListView), 0);
        Intent panel = next();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, panel.getAction());
        assertEquals(0, panel.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
        clickRow(view(R.id.navDrawerListView), 1);
        assertEquals(EqualizerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void drawerRateAndMoreOpenLinksOnlyWithANetwork() {
        launch();
        ListView list = view(R.id.navDrawerListView);
        clickRow(list, 2);
        assertEquals(AppConfig.STORE_URL, next().getDataString());
        clickRow(list, 3);
        assertEquals(AppConfig.DEVELOPER_URL, next().getDataString());
        // With activity checking on and nothing resolving the developer link, row 3 shows a toast
        // instead of starting anything.
        shadowOf(app).checkActivities(true);
        clickRow(list, 3);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // With no active network, rows 2 and 3 both show the no-connection toast, and no intent is
        // recorded.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int row = 2; row <= 3; row++) {
            clickRow(list, row);
            assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        }
        assertNull(next());
    }

    @Test
    public void sleepTimerShutsTheServiceDownAfterTheChosenTime() {
        launch();
        playFirstSong();
        advance(600);
        shadowOf(activity).clickMenuItem(R.id.sleepTimerMenu);
        AlertDialog dialog = latestDialog();
        clickRow((ListView) dialogView(dialog), 1); // 5 minutes
        assertFalse(dialog.isShowing());
        // One second short of 5 minutes, the song still plays; the last second crosses the timer.
        advance(5 * 60_000 - 1000);
        assertTrue(MainActivity.player.isPlaying());
        assertFalse(shadowOf(Host.service()).isStoppedBySelf());
        advance(1000);
        assertTrue(shadowOf(Host.service()).isStoppedBySelf());
        assertFalse(MainActivity.player.isPlaying());
        // Once the timer fires, the service stops itself, playback ends and the shared playlist is
        // cleared.
        assertNull(MusicService.playlist);
    }

    @Test
    public void rateMenuOpensMarketOrElseWebAndEqMenuOpensEffectsPanel() {
        launch();
        // With only the web URI resolvable, Rate falls back to the web page; once the market URI
        // resolves too, the market one is used.
        shadowOf(app).checkActivities(true);
        String id = "details?id=" + app.getPackageName();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + id));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rateMenu));
        assertEquals(web.getData(), next().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + id));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rateMenu));
        assertEquals(market.getData(), next().getData());
        // Turning checking off lets the effects panel intent be recorded even though no activity
        // resolves it.
        shadowOf(app).checkActivities(false);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.eqMenu));
        Intent panel = next();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, panel.getAction());
        assertEquals(0, panel.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
    }

    /**
     * Set by openFx; the effects tests read views through it.
     */
    private ActivityController<EqualizerActivity> fx;

    private <T extends View> T fxView(int id) {
        return fx.get().findViewById(id);
    }

    private void openFx() {
        // The colour cycle animates without end; frames then only run as the clock is advanced.
        ShadowChoreographer.setPaused(true);
        fx = Robolectric.buildActivity(EqualizerActivity.class).setup();
        idle();
    }

    @Test
    public void fxMainSwitchShowsAndSetsAllEffects() throws Exception {
        launch();
        openFx();
        MusicService s = Host.service();
        // The effect switches stay hidden until the main switch is turned on.
        assertEquals(View.GONE, fxView(R.id.switchesFX).getVisibility());
        // The first click turns every switch, seek bar and service effect on, and the second turns
        // them off.
        for (boolean on : new boolean[]{true, false}) {
            fxView(R.id.mainSwitchFX).performClick();
            assertEquals(on, fxView(R.id.switchesFX).getVisibility() == View.VISIBLE);
            for (int id : new int[]{R.id.virtueSwitchFX, R.id.bassSwitchFX, R.id.toneSwitch}) {
                assertEquals(on, ((Switch) fxView(id)).isChecked());
            }
            for (int id : new int[]{R.id.virtualizerSeekBar, R.id.bassBoostSeekBar, R.id.toneSeekbar}) {
                assertEquals(on, fxView(id).getVisibility() == View.VISIBLE);
            }
            for (String e : new String[]{"bassBoost", "virtualizer", "loudnessEnhancer"}) {
                assertEquals(on, ((AudioEffect) effect(s, e)).getEnabled());
            }
        }
    }

    /**
     * Expects the values set in the next test: bass on, virtualizer switched off, and each seek
     * bar's progress carried over, tone 900 becoming a target gain of 900.
     */
    private static void assertEffects(MusicService s) throws Exception {
        assertTrue(((BassBoost) effect(s, "bassBoost")).getEnabled());
        assertFalse(((Virtualizer) effect(s, "virtualizer")).getEnabled());
        assertTrue(((LoudnessEnhancer) effect(s, "loudnessEnhancer")).getEnabled());
        assertEquals(300, ((BassBoost) effect(s, "bassBoost")).getRoundedStrength());
        assertEquals(700, ((Virtualizer) effect(s, "virtualizer")).getRoundedStrength());
        assertEquals(900f, ((LoudnessEnhancer) effect(s, "loudnessEnhancer")).getTargetGain(), 0f);
    }

    @Test
    public void fxSettingsReachTheServiceAndComeBackWhenScreenOrServiceRestarts() throws Exception {
        launch();
        openFx();
        fxView(R.id.mainSwitchFX).performClick();
        fxView(R.id.virtueSwitchFX).performClick();
        ((SeekBar) fxView(R.id.bassBoostSeekBar)).setProgress(300);
        ((SeekBar) fxView(R.id.virtualizerSeekBar)).setProgress(700);
        ((SeekBar) fxView(R.id.toneSeekbar)).setProgress(900);
        assertEffects(Host.service());
        // Destroying and rebuilding the screen must read the saved settings back into its views.
        fx.pause().stop().destroy();
        openFx();
        assertFalse(((Switch) fxView(R.id.virtueSwitchFX)).isChecked());
        assertTrue(((Switch) fxView(R.id.bassSwitchFX)).isChecked());
        assertEquals(700, ((SeekBar) fxView(R.id.virtualizerSeekBar)).getProgress());
        assertEffects(Host.service());
        // The playback service starting again restores the saved settings.
        assertEffects(Robolectric.buildService(MusicService.class).create().get());
    }

    private static int background() {
        // The effects screen's background view is held in a static field, so it can be read
        // without the controller.
        return ((ColorDrawable) EqualizerActivity.backgroundView.getBackground()).getColor();
    }

    /** Runs ms of animation frames. */
    private static void frames(int ms) {
        // Steps of 16 ms, about one frame at 60 fps; 400 ms runs t = 0, 16, …, 384, which is 25
        // steps.
        for (int t = 0; t < ms; t += 16) {
            advance(16);
        }
    }

    @Test
    public void fxBackgroundCyclesWhileOnAndFadesToBlackWhenOff() {
        launch();
        openFx();
        fxView(R.id.mainSwitchFX).performClick();
        Set<Integer> colors = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            frames(400);
            colors.add(background());
        }
        // Sampled every 400 ms, the background takes more than five distinct colours and never
        // black.
        assertTrue(colors.size() > 5);
        assertFalse(colors.contains(Color.BLACK));
        fxView(R.id.mainSwitchFX).performClick();
        // After 1100 ms it has faded to black, and it is still black 2000 ms later.
        frames(1100);
        assertEquals(Color.BLACK, background());
        frames(2000);
        assertEquals(Color.BLACK, background());
    }
}
