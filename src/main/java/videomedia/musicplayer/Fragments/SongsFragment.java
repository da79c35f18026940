/*
 * Shows the device's songs from the media store as a list that can be searched, sorted, shuffled
 * and multi-selected. When storage can be read, onActivityCreated wires the buttons, loads the
 * songs, sorts them by the saved mode and attaches the adapter. Without that permission it
 * requests it and returns, and onResume finishes the set-up later. Sort changes and deletions go
 * through reloadSongs, which refills the same list and notifies the adapter. Taps and shuffle pass
 * a position and a song list to the hosting activity, which must implement PlayerControl.
 */
package videomedia.musicplayer.Fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.CustomViewPager;
import videomedia.musicplayer.Utils.PlayerControl;
import videomedia.musicplayer.Utils.PrefHelper;
import videomedia.musicplayer.Utils.Song;

public class SongsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Full library in sort order. loadSongs only appends, so callers clear the list before a
     * reload.
     */
    ArrayList<Song> songs;
    ListView songsListView;
    /**
     * Row taps and the selection callback index this list by row position.
     */
    ArrayList<Song> filteredSongs = null;
    SongAdapter adapter;
    public PlayerControl listener;
    CustomViewPager viewPager;
    //    search and sort
    private final String sortKey = "MusicPlayer Songs String";
    private ImageButton searchButton, sortButton, closeSearchButton, shuffleButton;
    private EditText searchEditText;
    private int sortMode;
    private Random random;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_songs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        songsListView = (ListView) getActivity().findViewById(R.id.songsListView);
        songs = new ArrayList<>();
        viewPager = (CustomViewPager) getActivity().findViewById(R.id.pager);
        sortButton = (ImageButton) getActivity().findViewById(R.id.songs_sort);
        searchButton = (ImageButton) getActivity().findViewById(R.id.songs_search);
        shuffleButton = (ImageButton) getActivity().findViewById(R.id.songs_shuffle);
        closeSearchButton = (ImageButton) getActivity().findViewById(R.id.songs_search_close);
        searchEditText = (EditText) getActivity().findViewById(R.id.searchEditText);
        sortButton.setOnClickListener(SongsFragment.this);
        shuffleButton.setOnClickListener(SongsFragment.this);
        searchButton.setOnClickListener(SongsFragment.this);
        closeSearchButton.setOnClickListener(SongsFragment.this);
        random = new Random();
        closeSearchButton.setVisibility(View.GONE);
        searchEditText.setVisibility(View.GONE);
        searchEditText.addTextChangedListener(new SearchTextWatcher(SongsFragment.this));
        // The cast throws ClassCastException if the host activity does not implement
        // PlayerControl.
        listener = (PlayerControl) getActivity();
        //check ReadSdCard Permission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadSongs();
        } else {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Returning early leaves adapter null, which onResume uses as the sign to rerun
                // this method once the permission is granted. 123 only tags the request.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return;
            }
            loadSongs();

        }
        songsListView.setTextFilterEnabled(true);
        songsListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        sortMode = PrefHelper.getInt(getActivity().getApplicationContext(), sortKey, 3);
        // Sorting runs before the adapter is built, so the first display is already in the saved
        // order.
        sortSongs();
        adapter = new SongAdapter(this, getActivity().getApplicationContext(), songs);

        if (songsListView != null) {
            songsListView.setAdapter(adapter);
            songsListView.setOnItemClickListener(SongsFragment.this);
            // The callback gets fresh empty lists, which it fills and clears on each selection.
            songsListView.setMultiChoiceModeListener(new SelectionModeCallback(SongsFragment.this, new ArrayList<Long>(), new ArrayList<String>()));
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void loadSongs() {
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A null projection asks for every column.
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null, null);
        // The cursor is null or moveToFirst is false when nothing is found. Either way songs stays
        // unchanged, and the do-while runs only when there is at least one row.
        if (musicCursor != null && musicCursor.moveToFirst()) {
            //get columns
            int titleColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media._ID);
            int artistColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST);
            int artistId = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ARTIST_ID);
            int albumColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM);
            int albumId = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.AudioColumns.ALBUM_ID);
            int duration = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DURATION);
            int dataColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);
            //add songs to list
            do {
                songs.add(new Song(musicCursor.getLong(idColumn), musicCursor.getString(titleColumn), musicCursor.getString(artistColumn), musicCursor.getLong(artistId), musicCursor.getString(albumColumn), musicCursor.getLong(albumId), musicCursor.getInt(duration), musicCursor.getString(dataColumn)));
            }
            while (musicCursor.moveToNext());
        }
        // Closed whether or not it had rows.
        if (musicCursor != null) musicCursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Plays from the tapped row among the songs on screen, so during a search position 0 means
        // the first match.
        listener.playQueue(position, filteredSongs);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Enters search mode: the sort, search and shuffle buttons slide out, the text box and
            // close button slide in, and the keyboard opens on the box.
            case R.id.songs_search:
                animateView(sortButton, false, true);
                animateView(searchButton, false, true);
                animateView(shuffleButton, false, true);
                animateView(searchEditText, true, false);
                animateView(closeSearchButton, true, false);
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.songs_search_close:
                animateView(searchEditText, false, true);
                animateView(closeSearchButton, false, true);
                animateView(sortButton, true, false);
                animateView(searchButton, true, false);
                animateView(shuffleButton, true, false);
                // A new adapter over the full list drops the search filter, so every song is shown
                // again.
                adapter = new SongAdapter(SongsFragment.this, getActivity().getApplicationContext(), songs);
                songsListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                break;
            case R.id.songs_sort:
                // The choices sit at positions 0 title, 1 album and 2 artist, matching the codes
                // sortSongs reads. The dialog opens with the first choice checked, whatever the
                // saved mode is.
                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.sort)).setSingleChoiceItems(new String[]{getString(R.string.title), getString(R.string.album), getString(R.string.artist)}, 0, null).setPositiveButton(getString(R.string.save), new SortDialogListener(this)).show();
                break;
            case R.id.songs_shuffle:
                // nothing to shuffle when the library is empty
                if (!songs.isEmpty()) {
                    // Picks a start index in the full list from 0 to size minus 1. For example,
                    // with 10 songs nextInt returns 0 to 9.
                    listener.playQueue(random.nextInt(songs.size()), songs);
                }
                break;
        }
    }


    //search and sorting methods

    public void animateView(View v, boolean show, boolean startRightAnimation) {
        // Showing slides the view in from the left. Hiding slides it out to the right only when
        // startRightAnimation is true; otherwise the call does nothing.
        if (show) {
            v.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left));

            v.setVisibility(View.VISIBLE);
        } else if (startRightAnimation) {
            v.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right));
            v.setVisibility(View.GONE);
        }
    }

    // reloadSongs method,gets songs sorts and notifies the adapter with changes

    final void reloadSongs() {
        // Clearing first matters because loadSongs appends to songs; without it, every reload
        // would duplicate the library.
        songs.clear();
        loadSongs();
        sortSongs();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the saved mode (default 3) and sorts songs in place: 3 by path, 0 by title, 1 by
     * album, 2 by artist. Any other value leaves the load order. Collections.sort is stable, so
     * songs with equal keys keep their load order.
     */
    public void sortSongs() {
        if (PrefHelper.getInt(getActivity().getApplicationContext(), sortKey, 3) == 3)
            Collections.sort(songs, new SortByDefault(this));
        else if (PrefHelper.getInt(getActivity().getApplicationContext(), sortKey, 3) == 0)
            Collections.sort(songs, new SortByTitle(this));
        else if (PrefHelper.getInt(getActivity().getApplicationContext(), sortKey, 3) == 1)
            Collections.sort(songs, new SortByAlbum(this));
        else if (PrefHelper.getInt(getActivity().getApplicationContext(), sortKey, 3) == 2)
            Collections.sort(songs, new SortByArtist(this));
    }

}
