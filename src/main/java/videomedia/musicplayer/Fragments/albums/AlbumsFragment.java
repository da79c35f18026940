/*
 * Shows every album from the media store's albums table in a grid and opens an album's song list
 * when a cell is clicked. From API 23 on, the albums load only once storage read permission is
 * granted; otherwise set-up stops early, and onResume repeats it after the permission dialog.
 * Albums are sorted by name before the adapter is built, so grid position, adapter position and
 * list index are the same number. A click packs the album id and name into arguments and swaps in
 * AlbumSongsFragment on the back stack.
 */
package videomedia.musicplayer.Fragments.albums;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

import videomedia.musicplayer.R;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class AlbumsFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Passed with the permission request. The result callback is not handled in this class;
     * onResume checks the permission again instead.
     */
    final private int requestCode = 123;
    /**
     * The same list is read by AlbumsAdapter through this field.
     */
    ArrayList<Album> albums;
    private AlbumsAdapter adapter;
    private GridView gridView;
    /**
     * Set by AlbumsAdapter.getView for each cell it draws, not by a click.
     */
    Album selectedAlbum;
    ImageView albumArtImage;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_albums,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh list on every pass, so the repeat from onResume reloads albums instead of adding
        // duplicates.
        albums = new ArrayList<>();
        gridView = (GridView) getActivity().findViewById(R.id.gridView);
        // From API 23 on, reading the storage needs a runtime permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadAlbums();
        } else {
            // Activity.checkSelfPermission exists only from API 23, which the version check above
            // guarantees.
            int permission = getActivity().checkSelfPermission(READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, requestCode);
                // Returning here leaves adapter null, and onResume uses that as its signal to
                // retry.
                return;
            } else {
                loadAlbums();
            }
        }
        // Sorting must happen before the adapter is made. Grid positions index straight into
        // albums, and onItemClick reads albums.get(position).
        Collections.sort(albums, new AlbumComparator(this));
        adapter = new AlbumsAdapter(this,getActivity().getApplicationContext(), albums);
        if (gridView != null) {
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the permission dialog: once storage may be read, the set-up that
        // onActivityCreated skipped without it runs.
        if (adapter == null && getActivity().checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The adapter == null test comes first and short-circuits. Below API 23 the adapter is
            // already set by then, so the API 23 permission call is never reached. Once set-up
            // succeeds, this stops repeating.
            onActivityCreated(null);
        }
    }

    /**
     * The six-argument query with a CancellationSignal was added in API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void loadAlbums() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        // A null projection returns all columns. No sort order is given because onActivityCreated
        // sorts afterwards.
        Cursor cursor = contentResolver.query(uri, null, null, null, null, null);
        // moveToFirst is false for an empty table, which leaves albums empty and the grid blank.
        if (cursor != null && cursor.moveToFirst()) {
            int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
            int idColumn = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
            int artColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
            do {
                long id = cursor.getLong(idColumn);
                String album = cursor.getString(albumColumn);
                String albumArt = cursor.getString(artColumn);
                albums.add(new Album(this,id, album, albumArt));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Retrieving clicked album
        Album clickedAlbum = albums.get(position);
        // Setting the fragment data according to clicked album
        Bundle albumArguments = new Bundle();
        // These keys must match the ones AlbumSongsFragment reads: "albumId" and
        // "albumNameSingle".
        albumArguments.putLong("albumId", clickedAlbum.getId());
        albumArguments.putString("albumNameSingle", clickedAlbum.getName());
        AlbumSongsFragment singleAlbumFrag = new AlbumSongsFragment();
        singleAlbumFrag.setArguments(albumArguments);
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.replace(R.id.fragmentReplacerContainer, singleAlbumFrag);
        trans.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The back-stack entry lets BackClickListener's popBackStack, or the system back button,
        // return to this grid.
        trans.addToBackStack(null);
        trans.commit();
    }
}
