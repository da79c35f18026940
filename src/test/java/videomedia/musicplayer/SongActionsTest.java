/*
 * Robolectric tests of long-press actions on song lists, playlist tracks and the playlists tab.
 * songActions runs edit, share, add-to-playlist and delete on each song list screen, and further
 * tests cover searching, rebuilt pages, member removal and playlist create, rename and delete. act
 * checks rows and runs a menu item through the list's action mode. Results are read back through
 * ContentResolver queries on MediaStore URIs, the next started activity, the latest toast and the
 * newest snackbar. path and count tie list rows to media store rows by title and by file path.
 */
package videomedia.musicplayer;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Long-press actions on the song lists, playlist tracks and playlists, on the media store stand-in. */
public class SongActionsTest extends AppTest {

    @Test
    public void songsTabActsOnTheShownRows() throws Exception {
        ListView list = page(0, R.id.songsListView);
        // The songs tab's first song is at row 0.
        songActions(list, 0);
        // With a search active, a row stands for the filtered song shown there.
        click(R.id.songs_search);
        ((EditText) view(R.id.searchEditText)).setText("Davis");
        // Polls, with a sleep then idle, up to 500 rounds of 10 ms, until the search narrows the
        // list to two rows.
        for (int i = 0; i < 500 && list.getCount() != 2; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(2, list.getCount());
        // The path comes from the filtered row 1, so the shared URI must be the filtered song, not
        // the song at row 1 of the full list.
        String shown = path(list, 1);
        act(list, R.id.share_menu, 1);
        assertEquals(List.of(Uri.parse(shown)), shared());
    }

    @Test
    public void songsTabBackFromAnotherTabAndBackOnThePickerActsOnceOnEachSong() {
        launch();
        // Playlists, then back, without the smooth scroll that keeps pages alive: the Songs page
        // is made again from its saved state.
        ((ViewPager) view(R.id.pager)).setCurrentItem(4, false);
        ((ViewPager) view(R.id.pager)).setCurrentItem(0, false);
        // settle lets the rebuilt Songs page finish before its list is read.
        settle();
        ListView list = view(R.id.songsListView);
        Uri members = members(playlist("Mix"));
        act(list, R.id.add_playlist_menu, 0, 1);
        latestDialog().onBackPressed();
        // No rows are passed here: rows 0 and 1, checked before the dismissed picker, stay
        // selected, and picking Mix adds each of them once, giving two members.
        act(list, R.id.add_playlist_menu);
        clickRow((ListView) dialogView(latestDialog()), 0);
        assertEquals("Added 2 songs to the playlist", snackbar());
        assertEquals(2, count(members, null));
        // The delete flow must also work on the rebuilt page.
        delete(list, 0);
    }

    @Test
    public void albumScreenActions() {
        launch();
        clickRow(view(R.id.gridView), 0);
        // The album's songs start at row 1 of its track list.
        songActions(view(R.id.tracks_lv_album), 1);
    }

    @Test
    public void artistScreenActionsUseFilePaths() {
        ListView artists = page(2, R.id.artistsListView);
        clickRow(artists, 2);
        ListView list = view(R.id.tracks_lv_artist);
        // The album line names the album, the actions send the file.
        assertEquals("A Night at the Opera", rowText(list, 1, R.id.songs_subHeadingAlbum));
        // Songs start at row 1 here too.
        songActions(list, 1);
    }

    @Test
    public void genreScreenActions() {
        // Row 2 of the genre list is opened, and its songs start at row 1.
        clickRow(page(3, R.id.genreListView), 2);
        songActions(view(R.id.tracks_lv_genre), 1);
    }

    @Test
    public void playlistTracksRemoveEditDelete() {
        Uri members = members(playlist("Mix"));
        // Three members with audio ids 1, 2 and 4, each with play_order equal to its id.
        for (long id : new long[]{1, 2, 4}) {
            ContentValues v = new ContentValues();
            v.put("audio_id", id);
            v.put("play_order", id);
            app.getContentResolver().insert(members, v);
        }
        clickRow(page(4, R.id.plListView), 0);
        ListView list = view(R.id.tracks_lv_pl);
        // One row sits above the tracks: three members give four rows, so after the track at row 1
        // is removed there are three rows and the old row 2 has moved to row 1.
        String second = path(list, 2);
        act(list, R.id.remove_menu, 1);
        assertEquals("Removed 1 songs from the playlist", snackbar());
        assertEquals(2, count(members, null));
        assertEquals(3, list.getCount());
        assertEquals(second, path(list, 1));
        edit(list, 1);
        delete(list, 1);
        // Deleting the song's media row also drops it from the playlist, leaving one member.
        assertEquals(1, count(members, null));
    }

    @Test
    public void playlistsTabCreateRenameDelete() {
        ListView list = page(4, R.id.plListView);
        // An empty name is refused with an "Error" toast.
        create("");
        assertEquals("Error", toast());
        create("Road");
        create("Mix");
        // Mix is listed before Road although it was created later.
        assertEquals(List.of("Mix", "Road"), names(list));
        // A duplicate name is refused, and the store still has two playlists.
        create("Road");
        assertEquals("Playlist already exists", toast());
        assertEquals(2, count(Playlists.EXTERNAL_CONTENT_URI, null));

        // Row 1 is Road: an empty new name leaves it unchanged, then "Trip" replaces it.
        act(list, R.id.edit_menu, 1);
        dialog("");
        assertEquals("Error", toast());
        assertEquals(List.of("Mix", "Road"), names(list));
        act(list, R.id.edit_menu, 1);
        dialog("Trip");
        assertEquals(List.of("Mix", "Trip"), names(list));

        // Row 0 is Mix; deleting it leaves only Trip, in the list and in the store.
        act(list, R.id.delete_menu, 0);
        assertEquals(List.of("Trip"), names(list));
        assertEquals(1, count(Playlists.EXTERNAL_CONTENT_URI, null));
    }

    /** Edit, share, add to playlist and delete on a song list whose first song is at row `at`. */
    private void songActions(ListView list, int at) {
        edit(list, at);
        String first = path(list, at), second = path(list, at + 1);
        // The second song is shared first, then the first, so each share must carry only its own
        // row.
        act(list, R.id.share_menu, at + 1);
        assertEquals(List.of(Uri.parse(second)), shared());
        // A second action acts on its own selection only.
        act(list, R.id.share_menu, at);
        assertEquals(List.of(Uri.parse(first)), shared());

        // Mix is created just before the picker opens, and it must be the picker's first item.
        Uri members = members(playlist("Mix"));
        act(list, R.id.add_playlist_menu, at, at + 1);
        ListView picker = dialogView(latestDialog());
        assertEquals("Mix", picker.getItemAtPosition(0));
        clickRow(picker, 0);
        assertEquals("Added 2 songs to the playlist", snackbar());
        assertEquals(2, count(members, null));
        // Each song goes after the members before it.
        assertEquals(List.of(0, 1), playOrders(members));

        delete(list, at);
    }

    private void edit(ListView list, int at) {
        act(list, R.id.edit_menu, at, at + 1);
        assertEquals("Please select only one song", toast());
        act(list, R.id.edit_menu, at);
        assertEquals("Coming soon...", toast());
    }

    /** No keeps the song; Yes, however long the user took, removes its file's row and the list reloads without it. */
    private void delete(ListView list, int at) {
        String song = path(list, at), next = path(list, at + 1);
        int rows = list.getCount();
        act(list, R.id.delete_menu, at);
        button(BUTTON_NEGATIVE);
        assertEquals(1, count(Media.EXTERNAL_CONTENT_URI, song));
        act(list, R.id.delete_menu, at);
        // Three seconds pass between opening the confirmation and pressing Yes.
        advance(3000);
        button(BUTTON_POSITIVE);
        assertEquals(0, count(Media.EXTERNAL_CONTENT_URI, song));
        // The list shrinks by one row and the next song moves up to row at.
        assertEquals(rows - 1, list.getCount());
        assertEquals(next, path(list, at));
    }

    private ListView page(int page, int listId) {
        launch();
        ((ViewPager) view(R.id.pager)).setCurrentItem(page);
        idle();
        return view(listId);
    }

    /** Checks the rows, then taps the action in the action mode the list started. */
    private static void act(ListView list, int action, int... rows) {
        for (int row : rows) {
            list.setItemChecked(row, true);
        }
        // Checking a row starts the list's selection action mode, which is read from its private
        // mChoiceActionMode field so the menu item can be run directly.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(action, 0);
        idle();
    }

    private static void button(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    private void create(String name) {
        click(R.id.createPlaylistButton);
        dialog(name);
    }

    private static void dialog(String text) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialogView(dialog)).setText(text);
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String rowText(ListView list, int row, int id) {
        // The adapter builds a fresh row with no recycled view, so rows that are off screen can be
        // read too.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(rowText(list, i, R.id.pl_title_tv));
        }
        return names;
    }

    /** The media store's file path of the song whose title the row shows. */
    private String path(ListView list, int row) {
        // Looks up by the shown title, so the data needs distinct titles; the first match's _data
        // column is the file path.
        try (Cursor c = app.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, "title=?",
                new String[]{rowText(list, row, R.id.songs_title_tv)}, null)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex("_data"));
        }
    }

    private int count(Uri uri, String path) {
        // A null path counts every row at the URI; otherwise only rows whose _data equals the
        // path.
        try (Cursor c = app.getContentResolver().query(uri, null, path == null ? null : "_data=?",
                path == null ? null : new String[]{path}, null)) {
            return c.getCount();
        }
    }

    private List<Integer> playOrders(Uri members) {
        List<Integer> orders = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(members, null, null, null, null)) {
            while (c.moveToNext()) orders.add(c.getInt(c.getColumnIndex("play_order")));
        }
        return orders;
    }

    private long playlist(String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // The insert returns the new row's URI, whose last path segment is the playlist id.
        return Long.parseLong(app.getContentResolver().insert(Playlists.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
    }

    private static Uri members(long playlist) {
        return Playlists.Members.getContentUri("external", playlist);
    }

    private List<Uri> shared() {
        // Takes the next started activity from the shadow's queue, so each share reads its own
        // intent; even one song must use ACTION_SEND_MULTIPLE.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** The text of the newest Snackbar, which is added last to the content frame. */
    private String snackbar() {
        ViewGroup content = view(android.R.id.content);
        // Walks the content frame's children from last to first and returns the first snackbar
        // text found, which is the newest.
        for (int i = content.getChildCount() - 1; ; i--) {
            TextView text = content.getChildAt(i).findViewById(android.support.design.R.id.snackbar_text);
            if (text != null) return text.getText().toString();
        }
    }
}
