/*
 * Drives MainActivity's tabs for songs, albums, artists, genres and playlists against the sample
 * library that Host installs. Rows are read either from each adapter or from the children laid out
 * on screen. Helpers page the ViewPager, tap rows, and open a detail fragment into
 * fragmentReplacerContainer, checking that the main top bar hides and then returns after the
 * toolbar's back arrow. Songs helpers type into the search box and wait for the filter, or save a
 * sort choice and compare the result with ORDERS. Some tests first change the media store by
 * adding playlists, replacing the library file, swapping the provider or denying storage access,
 * and only then launch.
 */
package videomedia.musicplayer;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore.Audio;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.StringJoiner;

import videomedia.musicplayer.host.Host;
import videomedia.musicplayer.host.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test calls launch itself, so any set-up that the app must see at start-up has to happen
 * before that call.
 */
public class BrowseTest extends AppTest {
    /**
     * PRIMARY is the header colour expected where the screen takes no art colour (artist screen,
     * album without art, empty playlist); VIVID is the colour expected from the sample art.
     */
    static final int PRIMARY = 0xFF3F51B5, VIVID = 0xFF1060E8;

    /**
     * Holds library files written by single tests; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A media store whose artists report these track counts. */
    public static class CountedArtists extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Only the artists URI is answered here; every other query reaches the sample library,
            // so the other tabs still fill.
            if (!uri.getPath().endsWith("artists")) return super.query(uri, p, s, a, o);
            // Rows are given out of name order, with 1, 12 and 0 tracks, so one list shows both
            // the tab's sorting and each wording of the count.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "artist", "number_of_tracks"});
            c.addRow(new Object[]{1, "Solo", 1});
            c.addRow(new Object[]{2, "Many", 12});
            c.addRow(new Object[]{3, "Gone", 0});
            return c;
        }
    }

    void page(int n) {
        ((ViewPager) view(R.id.pager)).setCurrentItem(n);
        // Idling lets the page's fragment be created and its list filled before the caller reads
        // any views.
        idle();
    }

    /** A text of each row from position `from` on. */
    static String rows(AdapterView<?> list, int from, int id) {
        StringJoiner out = new StringJoiner(",");
        // Each row is built with getView(i, null, list) instead of reading on-screen children, so
        // rows past the visible part count too; `from` skips header rows, e.g. 1 for a detail list
        // whose position 0 is its header.
        for (int i = from; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out.toString();
    }

    String rows(int listId, int id) {
        return rows(view(listId), 0, id);
    }

    String songs() {
        return rows(R.id.songsListView, R.id.songs_title_tv);
    }

    /** The titles of the Songs rows laid out on screen, once a filter running has published. */
    String shown() {
        // settle gives the filter's worker thread real time to post its result; after that, only
        // children actually laid out are read, so this checks the screen rather than the adapter.
        settle();
        ListView list = view(R.id.songsListView);
        StringJoiner out = new StringJoiner(",");
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.songs_title_tv));
        return out.toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int color(View v) {
        // A background that is not a plain ColorDrawable throws ClassCastException here, which
        // fails the test.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    Fragment detail() {
        // Returns null when no detail screen is open, which back() relies on.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentReplacerContainer);
    }

    /** Taps a row of a tab's list: the detail screen hides the main screen's top. */
    Fragment open(int page, int listId, int pos) {
        page(page);
        clickRow(view(listId), pos);
        top(View.GONE);
        // The fragment is returned so callers can cast it, e.g. to the scroll callbacks.
        return detail();
    }

    /** Taps the detail toolbar's back arrow: the main screen's top shows again. */
    void back(int toolbarId) {
        ViewGroup bar = view(toolbarId);
        // The toolbar's navigation arrow is an ImageButton child; clicking each ImageButton avoids
        // depending on the toolbar's child order.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        idle();
        // One back press must remove the detail fragment, not just hide it.
        assertNull(detail());
        top(View.VISIBLE);
    }

    void top(int visibility) {
        // All three views of the main top must share the given visibility.
        for (int id : new int[]{R.id.sliding_tabs, R.id.pager, R.id.toolbar}) assertEquals(visibility, view(id).getVisibility());
    }

    void playlist(String name, long... songIds) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // The playlist is inserted through the app's resolver, so the installed provider holds it
        // before launch reads it; parseId takes the new id from the returned URI.
        long id = ContentUris.parseId(app.getContentResolver().insert(Audio.Playlists.EXTERNAL_CONTENT_URI, v));
        for (int i = 0; i < songIds.length; i++) {
            ContentValues m = new ContentValues();
            m.put("audio_id", songIds[i]);
            // play_order follows the argument order, so playlist("Road", 7, 1) lists song 7
            // (Digital Love) before song 1 (Bohemian Rhapsody).
            m.put("play_order", i);
            app.getContentResolver().insert(Audio.Playlists.Members.getContentUri("external", id), m);
        }
    }

    /** Types the query, waits for the filter's result and returns the titles listed. */
    String search(String query) throws InterruptedException {
        ListView list = view(R.id.songsListView);
        // A one-element array lets the anonymous observer set the flag.
        boolean[] done = {false};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onInvalidated() {
                done[0] = true;
            }
        };
        list.getAdapter().registerDataSetObserver(observer);
        ((EditText) view(R.id.searchEditText)).setText(query);
        // Waits up to 500 × 10 ms, idling the main looper each time, until the observer sees
        // onInvalidated; if it never comes, the loop just times out and songs() reads whatever is
        // listed.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            idle();
        }
        // Unregistering keeps later searches from firing this observer.
        list.getAdapter().unregisterDataSetObserver(observer);
        return songs();
    }

    /** The Songs tab's order for each choice of the sort dialog (title, album, artist). */
    static final String[] ORDERS = {
            "Blue in Green,Bohemian Rhapsody,Digital Love,Love of My Life,One More Time,So What,We Will Rock You",
            "Bohemian Rhapsody,Love of My Life,One More Time,Digital Love,So What,Blue in Green,We Will Rock You",
            "One More Time,Digital Love,So What,Blue in Green,Bohemian Rhapsody,Love of My Life,We Will Rock You"};

    /** Saves a choice in the sort dialog; the rows on screen then follow its order. */
    void sort(int choice) {
        click(R.id.songs_sort);
        AlertDialog dialog = latestDialog();
        // choice is the dialog row position: 0 title, 1 album, 2 artist.
        clickRow(dialog.getListView(), choice);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // First the whole adapter is checked, then the laid-out rows must be a non-empty prefix of
        // the same order, since the screen may only fit the first few.
        assertEquals(ORDERS[choice], songs());
        String shown = shown();
        assertTrue(shown, !shown.isEmpty() && ORDERS[choice].startsWith(shown));
    }

    @Test
    public void songsTabListsEverySongAndTheSortDialogSavesAndResorts() {
        launch();
        page(0);
        View row = ((ListView) view(R.id.songsListView)).getAdapter().getView(0, null, null);
        assertEquals("Queen", text(row, R.id.songs_subHeadingArtist));
        assertEquals("A Night at the Opera", text(row, R.id.songs_subHeadingAlbum));
        // The art in the row's image view is expected at 64 px wide.
        assertEquals(64, shown(row.findViewById(R.id.song_layout_albumArt)).getWidth());
        // Nothing saved yet: the default order, by album
        assertEquals(ORDERS[1], songs());
        // Each choice differs from the one before, and the last, title, differs from the default
        // album order, so the relaunch below shows whether it was saved.
        for (int choice : new int[]{2, 1, 0}) {
            sort(choice);
        }
        // After destroying and relaunching, the Songs tab lists title order, not the default album
        // order.
        controller.pause().stop().destroy();
        launch();
        page(0);
        assertEquals(ORDERS[0], songs());
    }

    @Test
    public void searchFiltersByTitleArtistOrAlbumWhateverTheCase() throws Exception {
        launch();
        page(0);
        click(R.id.songs_search);
        // Queen matches by artist, "kind of BLUE" matches an album in another case, and "LOVE"
        // matches titles.
        assertEquals("Bohemian Rhapsody,Love of My Life,We Will Rock You", search("Queen"));
        assertEquals("So What,Blue in Green", search("kind of BLUE"));
        assertEquals("Love of My Life,Digital Love", search("LOVE"));
        // Blue matches the title Blue in Green and its album Kind of Blue, yet that song is listed
        // once.
        assertEquals("So What,Blue in Green", search("Blue"));
        // In the full album order, position 1 is Love of My Life; playing Blue in Green shows that
        // taps follow the filtered list.
        clickRow(view(R.id.songsListView), 1);
        assertEquals("Blue in Green", text(R.id.mini_song_name));
        click(R.id.songs_search_close);
        // Closing the search brings back all 7 songs.
        assertEquals(7, ((ListView) view(R.id.songsListView)).getAdapter().getCount());
    }

    @Test
    public void rowsFollowSearchAndSortAfterASearchClosesAndAfterTheTabComesBack() throws Exception {
        launch();
        page(0);
        click(R.id.songs_search);
        search("Queen");
        click(R.id.songs_search_close);
        // A second search after one is closed must still filter.
        click(R.id.songs_search);
        search("Davis");
        assertEquals("So What,Blue in Green", shown());
        // Position 0 of the filtered list is So What, which must be what plays.
        clickRow(view(R.id.songsListView), 0);
        assertEquals("So What", text(R.id.mini_song_name));
        click(R.id.songs_search_close);
        sort(2);
        // Playlists, then back, without the smooth scroll that keeps pages alive: the Songs page
        // is made again from its saved state.
        ViewPager pager = view(R.id.pager);
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(0, false);
        // Lets the recreated page finish loading before the sort dialog is used.
        settle();
        // The recreated page must still re-sort from the dialog.
        sort(0);
    }

    @Test
    public void albumsGridOpensAnAlbumsNumberedTracksAndBackReturns() {
        launch();
        // The grid lists albums by name.
        assertEquals("A Night at the Opera,Discovery,Kind of Blue,News of the World", rows(R.id.gridView, R.id.albums_title));
        // Position 2 is Kind of Blue.
        open(1, R.id.gridView, 2);
        assertEquals("Kind of Blue", text(R.id.single_album_album_name));
        ListView tracks = view(R.id.tracks_lv_album);
        // Rows start at 1 because position 0 is the header; the numbers are the tracks' numbers
        // within the album.
        assertEquals("1,2", rows(tracks, 1, R.id.album_art_text));
        assertEquals("So What,Blue in Green", rows(tracks, 1, R.id.songs_title_tv));
        // Durations read as minutes:seconds, both zero-padded, e.g. 09:22.
        assertEquals("09:22,05:37", rows(tracks, 1, R.id.songs_subHeadingDuration));
        back(R.id.toolbarSingleAlbum);
    }

    @Test
    public void artistsTabShowsInitialsAndCountsAndOpensAnArtistsSongs() {
        launch();
        page(2);
        assertEquals("Daft Punk,Miles Davis,Queen", rows(R.id.artistsListView, R.id.artists_title_tv));
        assertEquals("2 tracks,2 tracks,3 tracks", rows(R.id.artistsListView, R.id.artists_subHeading));
        // Position 2 is Queen, whose row shows the initial Q.
        TextView initial = ((ListView) view(R.id.artistsListView)).getAdapter().getView(2, null, null).findViewById(R.id.artist_initial);
        assertEquals("Q", initial.getText().toString());
        // The initial's tint is checked as an exact ARGB value.
        assertEquals(0xAA00A130, initial.getBackgroundTintList().getDefaultColor());
        open(2, R.id.artistsListView, 2);
        assertEquals("Queen", text(R.id.single_artist_artist_name));
        assertEquals("Bohemian Rhapsody,Love of My Life,We Will Rock You", rows(view(R.id.tracks_lv_artist), 1, R.id.songs_title_tv));
        back(R.id.toolbarSingleArtist);
    }

    @Test
    public void genresTabOpensAGenresSongs() {
        launch();
        page(3);
        assertEquals("Electronic,Jazz,Rock", rows(R.id.genreListView, R.id.genre_title_tv));
        // Position 1 is Jazz.
        open(3, R.id.genreListView, 1);
        assertEquals("Jazz", text(R.id.single_genre_genre_name));
        assertEquals("So What,Blue in Green", rows(view(R.id.tracks_lv_genre), 1, R.id.songs_title_tv));
        back(R.id.toolbarSingleGenre);
    }

    @Test
    public void playlistsTabSortsNamesAndOpensAPlaylistsTracks() {
        // Created in the order Road, Workout, Chill; the tab must list them by name, and Road by
        // play order.
        playlist("Road", 7, 1);
        playlist("Workout");
        playlist("Chill");
        launch();
        page(4);
        assertEquals("Chill,Road,Workout", rows(R.id.plListView, R.id.pl_title_tv));
        open(4, R.id.plListView, 1);
        assertEquals("Road", text(R.id.single_pl_pl_name));
        ListView tracks = view(R.id.tracks_lv_pl);
        assertEquals("Digital Love,Bohemian Rhapsody", rows(tracks, 1, R.id.songs_title_tv));
        assertEquals("05:01,05:54", rows(tracks, 1, R.id.songs_subHeadingDuration));
        back(R.id.toolbarSinglePl);
    }

    @Test
    public void detailHeadersFollowTheScrollAndTakeTheArtsColours() {
        playlist("Road", 4);
        launch();
        // Columns: tab page, list id, row to open, header view, toolbar, FAB, header-height
        // dimension, expected header colour.
        int[][] screens = {
                {1, R.id.gridView, 2, R.id.linearLayoutAlbum, R.id.toolbarSingleAlbum, R.id.fab_album, R.dimen.flexible_space_image_height, VIVID},
                {2, R.id.artistsListView, 1, R.id.linearLayoutArtist, R.id.toolbarSingleArtist, R.id.fab_artist, R.dimen.flexible_space_image_height_artists, PRIMARY},
                {3, R.id.genreListView, 1, R.id.linearLayoutGenre, R.id.toolbarSingleGenre, R.id.fab_genre, R.dimen.flexible_space_image_height_genre_PL, VIVID},
                {4, R.id.plListView, 0, R.id.linearLayoutPl, R.id.toolbarSinglePl, R.id.fab_pl, R.dimen.flexible_space_image_height_genre_PL, VIVID}};
        for (int[] s : screens) {
            ObservableScrollViewCallbacks scroll = (ObservableScrollViewCallbacks) open(s[0], s[1], s[2]);
            View header = view(s[3]);
            assertEquals(s[7], color(header));
            // Scrolling by half the flexible height must move the header and overlay up by half,
            // the list background down by half, and set the overlay's alpha to 0.5.
            int half = activity.getResources().getDimensionPixelSize(s[6]) / 2;
            scroll.onScrollChanged(half, false, true);
            assertEquals(-half, header.getTranslationY(), 0);
            assertEquals(half, view(R.id.list_background).getTranslationY(), 0);
            assertEquals(-half, view(R.id.overlay).getTranslationY(), 0);
            assertEquals(0.5F, view(R.id.overlay).getAlpha(), 0.01);
            // The toolbar keeps PRIMARY's RGB with alpha 0x80, i.e. Math.round(255 × 0.5) = 128
            // for a half-scrolled header.
            assertEquals(0x803F51B5, color(view(s[4])));
            advance(1000); // the FAB's hide and show animations
            // Scrolled away from the top, the FAB hides; back at 0 it shows again.
            assertEquals(View.GONE, view(s[5]).getVisibility());
            scroll.onScrollChanged(0, false, true);
            advance(1000);
            assertEquals(View.VISIBLE, view(s[5]).getVisibility());
            // Going back before the next screen makes the next open start from the main top.
            back(s[4]);
        }
        // News of the World has no art: the header keeps its layout colour
        open(1, R.id.gridView, 3);
        assertEquals(PRIMARY, color(view(R.id.linearLayoutAlbum)));
    }

    @Test
    public void artTheAppCannotDecodeTurnsTheHeaderBlack() throws Exception {
        File library = tmp.newFile("library.txt");
        Files.write(library.toPath(), "Hum | Nobody | Broken | Drone | 1000 | /sdcard/hum.mp3 | library.txt\n".getBytes());
        // The library is replaced with this single song, so both the album grid and the Hums
        // playlist open it at position 0.
        Host.install(app, library);
        playlist("Hums", 1);
        // As on a device: data that is no image decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        launch();
        int[][] screens = {{1, R.id.gridView, R.id.linearLayoutAlbum, R.id.toolbarSingleAlbum, R.id.fab_album},
                {4, R.id.plListView, R.id.linearLayoutPl, R.id.toolbarSinglePl, R.id.fab_pl}};
        for (int[] s : screens) {
            open(s[0], s[1], 0);
            // When the art can't be decoded, both the header and the FAB tint are black.
            assertEquals(Color.BLACK, color(view(s[2])));
            assertEquals(Color.BLACK, view(s[4]).getBackgroundTintList().getDefaultColor());
            back(s[3]);
        }
    }

    @Test
    public void trackCountsReadOneTrackNTracksOrNoTracks() {
        // Replaces the provider of the media authority with CountedArtists, loaded with the sample
        // library so the other tabs still have data.
        Robolectric.setupContentProvider(CountedArtists.class, "media").load(Host.LIBRARY);
        launch();
        page(2);
        assertEquals("Gone,Many,Solo", rows(R.id.artistsListView, R.id.artists_title_tv));
        // 1 reads singular and 0 reads "No tracks"; names come out sorted even though the cursor
        // gave Solo, Many, Gone.
        assertEquals("No tracks,12 tracks,1 track", rows(R.id.artistsListView, R.id.artists_subHeading));
    }

    @Test
    public void songsAlbumsAndArtistsFillOnceTheStoragePermissionIsGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        launch();
        page(1);
        int[] lists = {R.id.songsListView, R.id.gridView, R.id.artistsListView};
        // Without the permission, all three lists stay empty.
        for (int list : lists) assertEquals(0, ((AdapterView<?>) view(list)).getCount());
        // The user grants it in the dialog, which pauses the app until it closes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller.pause().resume();
        idle();
        // After the resume, the songs come back in the default album order.
        assertEquals(ORDERS[1], songs());
        for (int list : lists) assertTrue(((AdapterView<?>) view(list)).getCount() > 0);
    }

    @Test
    public void anEmptyLibraryLeavesEveryListEmpty() throws Exception {
        // An empty library file leaves no songs, albums, artists or genres.
        Host.install(app, tmp.newFile("library.txt"));
        playlist("Empty");
        launch();
        int[] lists = {R.id.songsListView, R.id.gridView, R.id.artistsListView, R.id.genreListView, R.id.plListView};
        for (int i = 0; i < lists.length; i++) {
            page(i);
            // Only the playlists tab has a row: the empty playlist made before launch.
            assertEquals(i == 4 ? 1 : 0, ((AdapterView<?>) view(lists[i])).getAdapter().getCount());
        }
        page(0);
        click(R.id.songs_shuffle);
        // Shuffling with no songs leaves the service without a playlist.
        assertNull(MusicService.playlist);
        open(4, R.id.plListView, 0);
        // The one row in the empty playlist's track list is its header.
        assertEquals(1, ((ListView) view(R.id.tracks_lv_pl)).getAdapter().getCount());
        assertEquals(PRIMARY, color(view(R.id.linearLayoutPl)));
    }
}
