/*
 * Carries out actions on songs chosen in an action mode: adding them to a playlist picked from a
 * dialog, deleting them after a yes/no confirmation, sharing them, and removing them from a
 * playlist. Each action goes through the ContentResolver to the media store. Most actions finish
 * the action mode when done; removeFromPlaylist leaves it running and clears the id list instead.
 */
package videomedia.musicplayer.Utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

import videomedia.musicplayer.R;

public class MediaActions {

    /**
     * Builds a list of every playlist name, shows it in a dialog, and hands the shown dialog to
     * the click listener so that a pick can dismiss it. Row positions match indexes in values
     * because the adapter wraps that same list.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showPlaylistPicker(ArrayList<Long> mSelectedSongIds, Context context, ContentResolver contentResolver, View view, ActionMode mode) {
        ListView songList = new ListView(context);
        songList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ArrayList values = new ArrayList();
        Cursor cursor = contentResolver.query(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null, null);
        // An empty playlist table leaves values empty, and the dialog then shows no rows. The
        // cursor is closed whether or not it had rows.
        if (cursor != null && cursor.moveToFirst()) {
            int nameColumn = cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);
            do {
                values.add(cursor.getString(nameColumn));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, values);

        songList.setAdapter(arrayAdapter);
        songList.setOnItemClickListener(new PlaylistPickClickListener(view, contentResolver, values, mSelectedSongIds, mode,
                        new AlertDialog.Builder(context)
                        .setTitle("Select Playlist")
                        .setView(songList)
                        .show()
        ));
    }

    /**
     * Yes deletes the songs, ends the action mode and then runs reload.
     */
    public static void confirmDelete(ArrayList<String> mSelectedSongs, Context activity, ActionMode mode, Runnable reload) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.are_you_sure))
                .setMessage(activity.getString(R.string.delete_alert_message))
                .setPositiveButton(activity.getString(R.string.yes), new DeleteClickListener(mSelectedSongs, activity, mode, reload))
                .setNegativeButton(activity.getString(R.string.no), new CancelClickListener(mode))
                .show();
    }

    /**
     * For each path, this removes the media store Files row whose _data column equals that path.
     * The path is bound as a selection argument rather than spliced into the SQL.
     */
    static void deleteFiles(ArrayList<String> mSelectedSongs, Context activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        for (String path : mSelectedSongs) {
            contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{path});
        }
    }

    /**
     * Each string is parsed as a URI exactly as it stands, so callers must pass URI text. The
     * share activity is started before the action mode finishes.
     */
    public static void shareSongs(ArrayList<String> mSelectedSongs, Context activity, ActionMode mode) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        ArrayList uris = new ArrayList();
        Iterator iterator = mSelectedSongs.iterator();

        while (iterator.hasNext()) {
            String song = (String) iterator.next();
            uris.add(Uri.parse(song));
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivity(intent);
        mode.finish();
    }

    public static void removeFromPlaylist(ArrayList<Long> mSelectedSongIds, Context activity, Long id, View view) {

        final ContentResolver contentResolver = activity.getContentResolver();
        final String[] projection = new String[]{
                "count(*)"
        };
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        int size = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            size = cursor.getInt(0);
            cursor.close();
        }
        int count = 0;
        // One delete is issued per id. songId is a long, so only digits reach the concatenated
        // selection.
        for (long songId : mSelectedSongIds) {
            contentResolver.delete(uri, "audio_id = " + songId, null);
            count++;
        }
        // The reported number counts the ids processed, whatever the deletes matched. A null view
        // skips the message.
        if (view != null) {
            Snackbar.make(view, "Removed " + count + " songs from the playlist", Snackbar.LENGTH_SHORT)
                    .show();
        }

        // This clears the caller's list, so that same list object is empty after the method
        // returns.
        mSelectedSongIds.clear();
    }
}
