/*
 * Lists every genre in the external media store, sorted by name, and opens a GenreSongsFragment
 * for the tapped genre. onActivityCreated fills genres through loadGenres, sorts them with
 * GenreComparator, then builds a GenreAdapter over the same list, so the list is filled and
 * ordered before rows are drawn. A click passes the genre's id and name as arguments and swaps the
 * song fragment into the activity's container, adding the change to the back stack.
 */
package videomedia.musicplayer.Fragments.genre;

import android.annotation.TargetApi;
import android.content.ContentResolver;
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

public class GenreListFragment extends Fragment implements AdapterView.OnItemClickListener {

    ArrayList<Genre> genres;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragments_genre, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ListView is looked up among the activity's views; if it is missing, genres are still
        // loaded and sorted but no adapter or click listener is set.
        ListView genreListView = (ListView) getActivity().findViewById(R.id.genreListView);

        genres = new ArrayList<>();
        loadGenres();
        Collections.sort(genres, new GenreComparator(this));
        final GenreAdapter adapter = new GenreAdapter(this,getActivity(), genres);
        if (genreListView != null) {
            genreListView.setAdapter(adapter);
            genreListView.setOnItemClickListener(this);
        }

    }

    /**
     * The six-argument ContentResolver.query that takes a CancellationSignal needs API 16, hence
     * the annotation. All columns are requested but only "name" and "_id" are read, and a null or
     * empty cursor adds nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void loadGenres() {
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri musicUri = android.provider.MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null, null);

        if (musicCursor != null && musicCursor.moveToFirst()) {
            int titleColumn = musicCursor.getColumnIndex("name");
            int idColumn = musicCursor.getColumnIndex("_id");

            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                genres.add(new Genre(this,thisId, thisTitle));
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
    }

    /**
     * This list has no header view, so position indexes genres directly. The "genreId" and
     * "genreName" keys must match what GenreSongsFragment reads from its arguments, and
     * addToBackStack lets that screen's back button return here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Genre genre = genres.get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("genreId", genre.getId());
        bundle.putString("genreName", genre.getName());
        GenreSongsFragment genreSongsFragment = new GenreSongsFragment();
        genreSongsFragment.setArguments(bundle);
        transaction.replace(R.id.fragmentReplacerContainer, genreSongsFragment, "singleGenre");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
