/*
 * Shows the device's MediaStore playlists in a ListView sorted by name and routes the actions on
 * them. Creating goes through CreateButtonListener and CreateDialogClickListener into
 * createPlaylist. Long-press selection goes through PlaylistMultiChoiceListener into
 * deletePlaylists, or through RenameDialogClickListener into renamePlaylists. Each of these ends
 * with reloadPlaylists. A tap opens PlaylistTracksFragment for the chosen playlist on the back
 * stack. The playlists list is one object shared with PlaylistAdapter and these listeners, so
 * reloads clear and refill it in place.
 */
package videomedia.musicplayer.Fragments.songs;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import videomedia.musicplayer.R;

public class PlaylistsFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Created in onActivityCreated; reloadPlaylists notifies it, so the create, delete and rename
     * paths need that to have run.
     */
    private PlaylistAdapter adapter;
    private RelativeLayout createPlaylistButton;
    /**
     * Indexed by list position in onItemClick and in the multi-choice listener.
     */
    ArrayList<PlaylistItem> playlists;
    /**
     * The last name typed in the create dialog, set by CreateDialogClickListener.
     */
    String newPlaylistName;

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_playlists, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ListView playlistsView = (ListView) getActivity().findViewById(R.id.plListView);
        createPlaylistButton = (RelativeLayout) getActivity().findViewById(R.id.createPlaylistButton);
        createPlaylistButton.setOnClickListener(new CreateButtonListener(this));
        // Must exist before loadPlaylists, which only appends.
        playlists = new ArrayList();
        // CHOICE_MODE_MULTIPLE_MODAL makes a long press hand selection to the multi-choice
        // listener set below.
        playlistsView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        loadPlaylists();
        // Sorted before the adapter is built, so the first draw is already in name order.
        Collections.sort(playlists, new PlaylistNameComparator(this));
        adapter = new PlaylistAdapter(this, getActivity().getApplicationContext(), playlists);
        if (playlistsView != null) {
            playlistsView.setAdapter(adapter);
            playlistsView.setOnItemClickListener(this);
            // A fresh id list shared by the listener and its rename dialog.
            playlistsView.setMultiChoiceModeListener(new PlaylistMultiChoiceListener(this, playlistsView, new ArrayList()));
        }
    }

    /**
     * The six-argument query with a cancellation signal needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void loadPlaylists() {
        Uri contentUri = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        Cursor query = getActivity().getContentResolver().query(contentUri, null, null, null, null, null);
        // A null or empty cursor leaves playlists unchanged. Rows are appended, so callers clear
        // first.
        if (query != null && query.moveToFirst()) {
            int nameColumn = query.getColumnIndex(MediaStore.Audio.Playlists.NAME);
            int idColumn = query.getColumnIndex(MediaStore.Audio.Playlists._ID);
            do {
                long playlistId = query.getLong(idColumn);
                String playlistName = query.getString(nameColumn);
                playlists.add(new PlaylistItem(this, playlistId, playlistName));
            } while (query.moveToNext());
        }
        if (query != null) query.close();
    }

    public static long getPlaylistIdByName(ContentResolver contentResolver, String name) {
        Uri contentUri = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // Exact match on the name column; only the first matching row's id is used.
        Cursor query = contentResolver.query(contentUri, new String[]{MediaStore.Audio.Playlists._ID}, "name=?", new String[]{name}, null);
        // -1 means no playlist has that name, or no cursor came back.
        long playlistID = -1;
        if (query != null) {
            playlistID = query.moveToNext() ? query.getLong(0) : -1;
            query.close();
        }
        return playlistID;
    }

    public void createPlaylist(String name) {
        ContentResolver resolver = getActivity().getContentResolver();
        // A name already present is refused with a toast, so this path does not add a second
        // playlist with the same name.
        boolean alrThere = getPlaylistIdByName(resolver, name) != -1;
        if (!alrThere) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Audio.Playlists.NAME, name);
            Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                Long.parseLong(uri.getLastPathSegment());
            }
        } else
            Toast.makeText(getContext(), "Playlist already exists", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Position indexes playlists directly because this list has no header view.
        PlaylistItem selectedPlaylist = playlists.get(position);
        Bundle args = new Bundle();
        // "plId" and "plName" are the keys that PlaylistTracksFragment reads from its arguments.
        args.putLong("plId", selectedPlaylist.getPlaylistId());
        args.putString("plName", selectedPlaylist.getPlaylistName());
        PlaylistTracksFragment playlistTracksFragment = new PlaylistTracksFragment();
        playlistTracksFragment.setArguments(args);
        fragmentTransaction.replace(R.id.fragmentReplacerContainer, playlistTracksFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Kept on the back stack, so popping it, as BackButtonListener does, brings this list
        // back.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Issues one delete per id with an _id selection; an empty list deletes nothing.
     */
    void deletePlaylists(ArrayList<Long> playlistsToDelete) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        for (long playlistId : playlistsToDelete) {
            Uri uri = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
            String selection = android.provider.MediaStore.Audio.Playlists._ID + "=?";
            contentResolver.delete(uri, selection, new String[]{Long.toString(playlistId)});
        }
    }

    final void reloadPlaylists() {
        // Clearing first matters because loadPlaylists appends; without it every row would appear
        // twice.
        playlists.clear();
        loadPlaylists();
        Collections.sort(playlists, new PlaylistSortComparator(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * Every id in the list gets the same newName; two selected playlists would both become "Road
     * Trip", for example.
     */
    void renamePlaylists(ArrayList<Long> playlistsToRename, String newName) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        for (long playlistId : playlistsToRename) {
            Uri uri = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
            String selection = android.provider.MediaStore.Audio.Playlists._ID + "=?";
            String[] selectionArgs = {Long.toString(playlistId)};
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.NAME, newName);
            contentResolver.update(uri, values, selection, selectionArgs);
        }
    }

}
