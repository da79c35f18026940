/*
 * Handles a pick in the playlist dialog. It looks up the chosen playlist's id by name and appends
 * every selected song id to that playlist's members table. It then reports the count in a
 * Snackbar, clears the selection, finishes the action mode and dismisses the dialog.
 */
package videomedia.musicplayer.Utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Iterator;

import videomedia.musicplayer.Fragments.songs.PlaylistsFragment;

class PlaylistPickClickListener implements AdapterView.OnItemClickListener {
    /**
     * These are the playlist names, in the same order as the dialog's rows.
     */
    final ArrayList values;
    final AlertDialog dialog;
    final View view;
    final ContentResolver contentResolver;
    final ArrayList mSelectedSongIds;
    final ActionMode mode;

    PlaylistPickClickListener(View view, ContentResolver contentResolver, ArrayList values, ArrayList mSelectedSongIds, ActionMode mode,
                              AlertDialog dialog) {
        this.view = view;
        this.contentResolver = contentResolver;
        this.values = values;
        this.mSelectedSongIds = mSelectedSongIds;
        this.mode = mode;
        this.dialog = dialog;
    }


    public void onItemClick(AdapterView parent, View row, int position, long id) {
        // position is the clicked row, which indexes values because the adapter was built
        // from that same list.
        Long playlistId = PlaylistsFragment.getPlaylistIdByName(contentResolver, (String) values.get(position));
        Iterator iterator = mSelectedSongIds.iterator();
        while (iterator.hasNext()) {
            // Entries must be Long; any other type fails this cast with ClassCastException.
            long songId = (Long) iterator.next();

            final String[] projection = new String[]{
                    "count(*)"
            };
            final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
            // The member count is queried again for each song, so it includes songs inserted
            // earlier in this loop. With 3 existing members, two picked songs get play orders 3
            // and 4.
            Cursor cursor = contentResolver.query(uri, projection, null, null, null);
            int size = 0;
            if (cursor != null) {
                cursor.moveToFirst();
                size = cursor.getInt(0);
                cursor.close();
            }

            // This local shadows the names field, which is needed only for the lookup before the
            // loop.
            ContentValues values = new ContentValues();
            // play_order is the current member count, so each song goes after the ones before it.
            // For example, 3 members give 3.
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, size);
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
            contentResolver.insert(uri, values);
        }

        // The count must be read before the clear below, which would otherwise make it 0.
        Snackbar.make(view, "Added " + mSelectedSongIds.size() + " songs to the playlist", Snackbar.LENGTH_SHORT)
                .show();
        mSelectedSongIds.clear();
        mode.finish();
        dialog.dismiss();
    }
}
