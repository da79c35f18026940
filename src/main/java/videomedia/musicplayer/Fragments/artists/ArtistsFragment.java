/*
 * Lists every artist from the media store, sorted by name, and opens an ArtistDetailFragment for
 * the tapped artist. On Android M and later, onActivityCreated first asks for storage read
 * permission and returns early if it is not granted. onResume repeats the set-up once the
 * permission is granted and no adapter exists yet. The artists list is shared with ArtistAdapter,
 * and row positions index straight into it because this list has no header.
 */
package videomedia.musicplayer.Fragments.artists;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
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

import java.util.ArrayList;
import java.util.Collections;

import videomedia.musicplayer.R;

public class ArtistsFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = ArtistsFragment.class.getSimpleName();
    private final int permissionRequestCode = 123;
    ArrayList<Artist> artists;
    private ListView listView;
    private ArtistAdapter adapter;


    public ArtistsFragment() {
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artists, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getActivity().findViewById(R.id.artistsListView);
        // A new list on each call, so the repeat from onResume does not add duplicates.
        artists = new ArrayList<>();
        // Below M, storage permission comes with the install, so artists load directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadArtists();
        } else {
            int hasReadExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        permissionRequestCode);
                // Returning here leaves adapter null. That null is what onResume checks before
                // retrying this set-up.
                return;
            } else
                loadArtists();

        }

        // Sorting before the adapter is built makes the list positions used in onItemClick match
        // the displayed order.
        Collections.sort(artists, new ArtistNameComparator());

        // The adapter stores this same list into the artists field.
        adapter = new ArtistAdapter(this, getActivity().getApplicationContext(), artists);
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Back from the permission dialog: once storage may be read, the set-up that
        // onActivityCreated skipped without it runs.
        if (adapter == null && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onActivityCreated(null);
        }
    }

    /**
     * Adds one Artist per row of the Artists table, with the track count from NUMBER_OF_TRACKS. A
     * null or empty cursor leaves the list empty. The six-argument query with a cancellation
     * signal needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void loadArtists() {
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri musicUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null, null);
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int nameColumn = musicCursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
            int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Artists._ID);
            int numOfTracks = musicCursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisName = musicCursor.getString(nameColumn);
                int noOfTracks = musicCursor.getInt(numOfTracks);
                artists.add(new Artist(thisId, thisName, noOfTracks));
            } while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Replaces the container with a detail fragment for the tapped artist. Its arguments use
        // the keys "artistId" and "artistName", which ArtistDetailFragment reads. addToBackStack
        // lets popBackStack, for example from NavigateBackListener, bring this list back.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        Artist artist = artists.get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("artistId", artist.getId());
        bundle.putString("artistName", artist.getName());
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragmentReplacerContainer, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
