/*
 * Robolectric tests of playback through MusicService: starting the queue from each list screen,
 * the mini player and now playing controls, completion and repeat, notification actions, headset
 * and noisy broadcasts, media session callbacks, and keeping shuffle and repeat across a service
 * restart. Each test launches, keeps the service from Host.service() in the field s, and reads the
 * queue from the static MusicService.playlist at s.currentIndex. Tests call advance with
 * millisecond amounts so playback time passes and timed updates run. The library has seven songs,
 * whose title order is listed in the shuffle part of the swipe test. finish destroys the activity
 * after every test.
 */
package videomedia.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import videomedia.musicplayer.Fragments.nowplaying.NowPlayingFragment;
import videomedia.musicplayer.host.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppTest {
    /**
     * Set by play, and directly by the list test, from Host.service() after launch; every helper
     * that reads the service goes through it.
     */
    MusicService s;

    /** The support library's LocalBroadcastManager outlives a test: stop this one's receivers. */
    @After
    public void finish() {
        // The null check keeps a test that never launched from failing here.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Launches on the songs tab and taps a row. */
    void play(int row) {
        launch();
        s = Host.service();
        page(0);
        clickRow(view(R.id.songsListView), row);
        // 600 ms lets playback start before the caller checks state.
        advance(600);
    }

    void page(int n) {
        ((ViewPager) view(R.id.pager)).setCurrentItem(n);
        idle();
    }

    String now() {
        // Reads the title from the service's queue, not from the screen, so it can be compared
        // with what the screen shows.
        return MusicService.playlist.get(s.currentIndex).getTitle();
    }

    int icon(int id) {
        // Compares button states by the resource id the drawable was created from, not by its
        // pixels.
        return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks that the service plays, the queue length, the current title, and the mini player's
     * title and artist.
     */
    void assertPlaying(String title, String artist, int queue) {
        assertTrue(s.isPlaying());
        assertEquals(queue, MusicService.playlist.size());
        assertEquals(title, now());
        assertEquals(title, text(R.id.mini_song_name));
        assertEquals(artist, text(R.id.mini_artist_info));
    }

    /** Shuffle starts the list at a random song: twenty taps start at more than one. */
    void assertShuffles(int id, int queue) {
        Set<Integer> starts = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // Each tap must leave a playing queue of the same length; currentIndex records where
            // that tap started.
            click(id);
            starts.add(s.currentIndex);
            assertPlaying(now(), text(R.id.mini_artist_info), queue);
        }
        assertTrue(starts.size() > 1);
    }

    Toolbar np() {
        return view(R.id.toolbarNP);
    }

    void openNowPlaying() {
        // The mini player must put NowPlayingFragment into fragmentReplacerContainer.
        click(R.id.mini_player_fragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentReplacerContainer) instanceof NowPlayingFragment);
    }

    void clickNp(int id) {
        click(id);
        // 200 ms gives the service time to act on the click before the assertions.
        advance(200);
    }

    Notification notification() {
        // The service's notification has id 1; the shadow returns null once it is cancelled, as
        // the media session test expects.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The media session's callback, as the system calls it for a controller's transport controls. */
    MediaSession.Callback session() {
        // Two reflective reads of fields both named mCallback, starting from the platform session
        // that s.mediaSession returns, reach the callback object, so tests can call it as a
        // controller would.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(s.mediaSession.getMediaSession(), "mCallback"), "mCallback");
    }

    @Test
    public void songsTabPlaysFromTheTappedSongAndShuffles() {
        play(2);
        // Row 2 of the songs tab is "One More Time", and the queue holds all seven songs.
        assertPlaying("One More Time", "Daft Punk", 7);
        assertTrue(view(R.id.mini_player_fragment).isShown());
        assertShuffles(R.id.songs_shuffle, 7);
    }

    @Test
    public void albumArtistGenreAndPlaylistPlayFromTheTappedSongAndShuffle() {
        // Playlist "Mix" with audio ids 7 and 3 is inserted before launch, so the playlists tab
        // has a two-song list.
        ContentValues v = new ContentValues();
        v.put("name", "Mix");
        Uri pl = app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v);
        for (long id : new long[]{7, 3}) {
            v = new ContentValues();
            v.put("audio_id", id);
            app.getContentResolver().insert(Uri.withAppendedPath(pl, "members"), v);
        }
        launch();
        s = Host.service();
        // Each row gives the pager page, the list and row to tap, the tracks list, its shuffle
        // button, and the title and artist expected at row 2; each queue must hold only that
        // list's two songs.
        Object[][] lists = {
                {1, R.id.gridView, 0, R.id.tracks_lv_album, R.id.fab_album, "Love of My Life", "Queen"},
                {2, R.id.artistsListView, 1, R.id.tracks_lv_artist, R.id.fab_artist, "Blue in Green", "Miles Davis"},
                {3, R.id.genreListView, 0, R.id.tracks_lv_genre, R.id.fab_genre, "Digital Love", "Daft Punk"},
                {4, R.id.plListView, 0, R.id.tracks_lv_pl, R.id.fab_pl, "We Will Rock You", "Queen"}};
        for (Object[] l : lists) {
            page((int) l[0]);
            clickRow(view((int) l[1]), (int) l[2]);
            clickRow(view((int) l[3]), 2);
            assertPlaying((String) l[5], (String) l[6], 2);
            assertTrue(view(R.id.mini_player_fragment).isShown());
            assertShuffles((int) l[4], 2);
            // Back leaves the tracks screen before the next row's page is chosen.
            activity.onBackPressed();
            idle();
        }
    }

    @Test
    public void miniPlayerTogglesPlaybackAndOpensNowPlaying() {
        play(0);
        assertEquals(R.drawable.ic_pause_24dp, icon(R.id.mini_play_button));
        // The mini button pauses and resumes, and its icon follows the state each time.
        click(R.id.mini_play_button);
        assertFalse(s.isPlaying());
        assertEquals(R.drawable.ic_play_24dp, icon(R.id.mini_play_button));
        click(R.id.mini_play_button);
        assertTrue(s.isPlaying());
        // It resumes the same song.
        assertEquals("Bohemian Rhapsody", now());
        assertEquals(R.drawable.ic_pause_24dp, icon(R.id.mini_play_button));
        openNowPlaying();
    }

    @Test
    public void nowPlayingShowsTheSongAndSeeks() {
        play(0);
        openNowPlaying();
        assertEquals("Bohemian Rhapsody", np().getTitle().toString());
        assertEquals("Queen", np().getSubtitle().toString());
        // 354000 ms is 5 min 54 s, shown as "05:54"; the seek bar's maximum is the same duration
        // in milliseconds.
        assertEquals("05:54", text(R.id.totalSongTime));
        SeekBar bar = view(R.id.seekBar_now_playing);
        assertEquals(354000, bar.getMax());
        advance(60000);
        assertTrue(bar.getProgress() >= 60000);
        // After 60 s, the bar must be within 100 ms of the service's position.
        assertEquals(s.getPosition(), bar.getProgress(), 100);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // Start tracking, setProgress, then stop tracking, in that order, mimics a drag; the
        // service must be at exactly 200000 afterwards.
        l.onStartTrackingTouch(bar);
        bar.setProgress(200000);
        l.onStopTrackingTouch(bar);
        idle();
        assertEquals(200000, s.getPosition());
        // 200000 ms plus the 1000 ms advanced is 201 s, so the elapsed label reads "3:21", with no
        // leading zero on the minutes, unlike the total.
        advance(1000);
        // The bar and the elapsed time move on after the drag.
        assertEquals("3:21", text(R.id.currentSeekPos));
        // Back, by the toolbar's arrow, returns to the tabs.
        for (int i = 0; i < np().getChildCount(); i++) {
            // Each ImageButton child of the toolbar is clicked, which is where its navigation
            // arrow sits.
            if (np().getChildAt(i) instanceof ImageButton) np().getChildAt(i).performClick();
        }
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentReplacerContainer));
        assertTrue(view(R.id.pager).isShown());
        assertTrue(view(R.id.mini_player_fragment).isShown());
        // The closed screen's seek bar is no longer updated.
        int shown = bar.getProgress();
        // bar still refers to the closed screen's view; its progress must not change as playback
        // goes on.
        advance(1000);
        assertEquals(shown, bar.getProgress());
    }

    @Test
    public void nowPlayingButtonsAndSwipe() {
        play(0);
        openNowPlaying();
        clickNp(R.id.playButtonNP);
        assertFalse(s.isPlaying());
        assertEquals(R.drawable.ic_play_24dp, icon(R.id.playButtonNP));
        clickNp(R.id.playButtonNP);
        assertTrue(s.isPlaying());
        assertEquals(R.drawable.ic_pause_24dp, icon(R.id.playButtonNP));
        // Previous wraps from the first song to the last, next from the last to the first.
        clickNp(R.id.prevButtonNP);
        // Previous from index 0 wraps to 6, the last of seven.
        assertEquals(6, s.currentIndex);
        assertEquals("We Will Rock You", np().getTitle().toString());
        assertTrue(s.isPlaying());
        clickNp(R.id.nextButtonNP);
        assertEquals(0, s.currentIndex);
        clickNp(R.id.nextButtonNP);
        // Next twice from 6 goes 6 → 0 → 1, "Love of My Life".
        assertPlaying("Love of My Life", "Queen", 7);
        assertEquals("Love of My Life", np().getTitle().toString());
        // Swiping to a page plays that song.
        ((ViewPager) view(R.id.viewPagerNP)).setCurrentItem(4);
        // Selecting page 4 of the now playing pager must play "So What".
        advance(200);
        assertPlaying("So What", "Miles Davis", 7);
        assertEquals("So What", np().getTitle().toString());

        clickNp(R.id.repeatButtonNP);
        assertTrue(s.isRepeat());
        // Repeat on shows ic_repeat_one, and off shows ic_repeat_vector.
        assertEquals(R.drawable.ic_repeat_one, icon(R.id.repeatButtonNP));
        clickNp(R.id.repeatButtonNP);
        assertFalse(s.isRepeat());
        assertEquals(R.drawable.ic_repeat_vector, icon(R.id.repeatButtonNP));

        clickNp(R.id.shuffleButtonNP);
        assertTrue(s.isShuffle());
        assertEquals(R.drawable.ic_shuffle_vector, icon(R.id.shuffleButtonNP));
        // Shuffle keeps all seven songs: the queue still has seven distinct entries.
        assertEquals(7, new HashSet<>(MusicService.playlist).size());
        clickNp(R.id.shuffleButtonNP);
        assertFalse(s.isShuffle());
        // Turning shuffle off must leave the queue in this title order.
        String[] sorted = {"Blue in Green", "Bohemian Rhapsody", "Digital Love", "Love of My Life", "One More Time", "So What", "We Will Rock You"};
        for (int i = 0; i < 7; i++) assertEquals(sorted[i], MusicService.playlist.get(i).getTitle());
    }

    @Test
    public void completionPlaysTheNextSongOrRepeats() {
        play(6);
        advance(122000);
        // Letting the last song (row 6) run out moves to index 0, wrapping the queue.
        assertEquals(0, s.currentIndex);
        assertPlaying("Bohemian Rhapsody", "Queen", 7);
        s.setRepeat(true);
        advance(354000);
        // With repeat on, 354000 ms (the song's length) ends it and the same song restarts, so the
        // position is under 5 s.
        assertPlaying("Bohemian Rhapsody", "Queen", 7);
        assertTrue(s.getPosition() < 5000);
        // A track that fails with repeat on is not started again on its reset player.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(s, "mediaPlayer")).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        advance(1000);
        // A position still at 0 after a second shows that the player was not started again.
        assertEquals(0, s.getPosition());
    }

    @Test
    public void notificationHeadsetAndNoisyReachTheService() throws Exception {
        play(0);
        openNowPlaying();
        Notification n = notification();
        assertEquals("Bohemian Rhapsody", shadowOf(n).getContentTitle().toString());
        // Action 1 toggles play and pause, action 0 is previous, and action 2 is next, as the
        // checks below show.
        n.actions[1].actionIntent.send();
        advance(600);
        assertFalse(s.isPlaying());
        // Paused, it can be swiped away, also after the session refresh has posted it again.
        assertEquals(0, notification().flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(R.drawable.ic_play_24dp, icon(R.id.mini_play_button));
        n.actions[1].actionIntent.send();
        idle();
        assertTrue(s.isPlaying());
        n.actions[0].actionIntent.send();
        advance(200);
        // Previous from index 0 wraps to 6.
        assertEquals(6, s.currentIndex);
        n.actions[2].actionIntent.send();
        n.actions[2].actionIntent.send();
        // Two nexts go 6 → 0 → 1.
        advance(200);
        // The change reaches the mini player, now playing and the drawer header.
        assertPlaying("Love of My Life", "Queen", 7);
        assertEquals("Love of My Life", np().getTitle().toString());
        // navSongName is the title in the drawer header.
        assertEquals("Love of My Life", text(R.id.navSongName));

        // One press of the headset button sends key down, then key up: it toggles once.
        for (boolean playing : new boolean[]{false, true}) {
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Each round sends a key down and a key up: the first round must pause and the
                // second resume.
                app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
            }
            idle();
            assertEquals(playing, s.isPlaying());
        }

        // The noisy broadcast must pause playback and switch the mini player's icon back to play.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(s.isPlaying());
        assertEquals(R.drawable.ic_play_24dp, icon(R.id.mini_play_button));
    }

    @Test
    public void mediaSessionControlsPlayback() {
        play(0);
        session().onPause();
        assertFalse(s.isPlaying());
        session().onPlay();
        assertTrue(s.isPlaying());
        session().onSkipToNext();
        idle();
        // Next from 0 gives 1, and previous then returns to "Bohemian Rhapsody" at 0.
        assertEquals(1, s.currentIndex);
        session().onSkipToPrevious();
        idle();
        assertPlaying("Bohemian Rhapsody", "Queen", 7);
        session().onSeekTo(90000);
        idle();
        assertEquals(90000, s.getPosition());
        session().onStop();
        assertFalse(s.isPlaying());
        // Shut down within the refresh's half second: the notification stays cancelled.
        s.shutdown();
        // 600 ms is past the refresh's half second, so a refresh that fires after the shutdown
        // would show up as a posted notification.
        advance(600);
        assertNull(notification());
    }

    @Test
    public void shuffleAndRepeatAreKeptAcrossRestarts() {
        play(0);
        openNowPlaying();
        clickNp(R.id.shuffleButtonNP);
        clickNp(R.id.repeatButtonNP);
        // onDestroy is called directly, then a new service is built; it can only see shuffle and
        // repeat if they were stored outside the old instance.
        s.onDestroy();
        MusicService restarted = Robolectric.buildService(MusicService.class).create().get();
        assertTrue(restarted.isShuffle());
        assertTrue(restarted.isRepeat());
    }
}
