/*
 * Shows one artist's tracks beneath a scroll-linked header image, with a shuffle button and
 * multi-select actions. onActivityCreated reads the artist id and name from the arguments and
 * fills the songs list from the media store. It then wraps that list in a SongAdapter and adds a
 * spacer header, so every song sits one list position below its index. It also starts
 * ArtistInfoTask to load the header image. The songs list is shared with SongAdapter,
 * ShuffleClickListener and SelectionModeCallback, and reloadSongs refills it in place. onResume
 * hides the main screen's tabs, pager and toolbar, and onPause shows them again.
 */
package videomedia.musicplayer.Fragments.artists;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import videomedia.musicplayer.MainActivity;
import videomedia.musicplayer.MathUtils;
import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.ArtistInfoTask;
import videomedia.musicplayer.Utils.CustomViewPager;
import videomedia.musicplayer.Utils.PlayerControl;
import videomedia.musicplayer.Utils.Song;

public class ArtistDetailFragment extends Fragment implements AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {
    /**
     * The hosting activity cast to PlayerControl, set in onActivityCreated and used to start a
     * song queue.
     */
    PlayerControl playbackController;
    View slidingTabs;
    CustomViewPager pager;
    View pagerView;
    View toolbarView;
    ObservableListView tracksList;
    /**
     * Songs by this artist in media-store cursor order. Other classes hold this same list object,
     * so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<Song> songs;
    private KenBurnsView albumArt;
    private long artistId;
    private String artistName;
    private FloatingActionButton fab;
    private View overlay, listBackground;
    private Toolbar toolbar;
    private TextView artistNameView;
    private LinearLayout headerLayout;
    /**
     * Pixel height of the flexible header. It sets the spacer row's height and is the divisor for
     * scroll fractions in onScrollChanged.
     */
    private int headerHeight;
    /**
     * Running sum of the DURATION column of every song that loadSongs accepts.
     */
    private int totalDuration;
    /**
     * The FAB is shown only while its computed position in onScrollChanged is above this pixel
     * offset.
     */
    private float fabShowOffset;

    public ArtistDetailFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.single_artist_open, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        albumArt = (KenBurnsView) getActivity().findViewById(R.id.album_art_open_artist);
        tracksList = (ObservableListView) getActivity().findViewById(R.id.tracks_lv_artist);
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_artist);
        listBackground = getActivity().findViewById(R.id.list_background);
        overlay = getActivity().findViewById(R.id.overlay);
        artistNameView = (TextView) getActivity().findViewById(R.id.single_artist_artist_name);
        headerLayout = (LinearLayout) getActivity().findViewById(R.id.linearLayoutArtist);

        headerHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height_artists);
        totalDuration = 0;
        // A new empty list before loadSongs, so a repeat of this set-up does not append to the old
        // songs.
        songs = new ArrayList<>();
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbarSingleArtist);
        pager = (CustomViewPager) getActivity().findViewById(R.id.pager);
        // Turns paging off on the main pager while this screen is up. onPause and
        // onDestroyActionMode turn it back on.
        pager.setPagingEnabled(false);
        Bundle args = getArguments();
        // Without arguments, artistId stays 0 and artistName stays null.
        if (args != null) {
            artistId = args.getLong("artistId");
            artistName = args.getString("artistName");
        }

        // The toolbar's back arrow pops the back stack, returning to the artist list.
        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        artistNameView.setText(artistName);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        pager = (CustomViewPager) getActivity().findViewById(R.id.pager);
        pager.setPagingEnabled(false);

        // The hosting activity must implement PlayerControl, or this cast throws
        // ClassCastException.
        playbackController = (PlayerControl) getActivity();
        // Songs load before the adapter is attached, so the first layout already shows them.
        loadSongs();
        SongAdapter songAdapter = new SongAdapter(this, getActivity(), songs);
        tracksList.setAdapter(songAdapter);
        tracksList.setScrollViewCallbacks(this);
        tracksList.setOnItemClickListener(this);
        tracksList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        // The callback gets two empty lists, which it clears and refills on each action click.
        tracksList.setMultiChoiceModeListener(new SelectionModeCallback(this, songAdapter, new ArrayList<>(), new ArrayList<>()));

        // Clickable spacer that keeps the list below the flexible header image
        View paddingView = new View(getActivity());
        // The spacer is as tall as the header, so the first song starts just below the image.
        // Because it is a header view, song i sits at list position i + 1.
        paddingView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        paddingView.setClickable(true);
        tracksList.addHeaderView(paddingView);

        fab.setOnClickListener(new ShuffleClickListener(this));
        fabShowOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
        // The shortened artist name is passed to ArtistInfoTask. Using THREAD_POOL_EXECUTOR keeps
        // the task from waiting behind other AsyncTasks on the default serial executor.
        new ArtistInfoTask(albumArt, getContext(), cleanArtistName(artistName))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Restores the tabs, pager, main toolbar and pager paging that onResume and onActivityCreated
     * switched off.
     */
    @Override
    public void onPause() {
        super.onPause();
        TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.sliding_tabs);
        tabLayout.setVisibility(View.VISIBLE);
        pager.setPagingEnabled(true);
        slidingTabs = tabLayout;
        pagerView = getActivity().findViewById(R.id.pager);
        toolbarView = getActivity().findViewById(R.id.toolbar);
        slidingTabs.setVisibility(View.VISIBLE);
        pagerView.setVisibility(View.VISIBLE);
        toolbarView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the main activity's tabs, pager and toolbar, so only this fragment's own toolbar and
     * header show. onPause shows them again.
     */
    @Override
    public void onResume() {
        super.onResume();
        slidingTabs = getActivity().findViewById(R.id.sliding_tabs);
        pagerView = getActivity().findViewById(R.id.pager);
        toolbarView = getActivity().findViewById(R.id.toolbar);
        slidingTabs.setVisibility(View.GONE);
        pagerView.setVisibility(View.GONE);
        toolbarView.setVisibility(View.GONE);
    }

    /**
     * Queries every audio row with all columns and keeps only the rows whose ARTIST_ID equals
     * artistId. Each kept row is appended to songs and its duration is added to totalDuration. A
     * null or empty cursor leaves both unchanged.
     */
    public void loadSongs() {
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
        // moveToFirst is false for an empty result, which skips the loop.
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int idColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
            int titleColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
            int artistColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
            int artistIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
            int albumColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM);
            int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int durationColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);
            int pathColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                long thisArtistId = musicCursor.getLong(artistIdColumn);
                String thisAlbum = musicCursor.getString(albumColumn);
                long thisAlbumId = musicCursor.getLong(albumIdColumn);
                int thisDuration = musicCursor.getInt(durationColumn);
                String thisPath = musicCursor.getString(pathColumn);
                if (artistId == thisArtistId) {
                    songs.add(new Song(thisId, thisTitle, thisArtist, thisArtistId, thisAlbum, thisAlbumId, thisDuration, thisPath));
                    totalDuration += thisDuration;
                }
            }
            while (musicCursor.moveToNext());
        }
        // The cursor is closed on every path where the query returned one.
        if (musicCursor != null) musicCursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the spacer header, so tapping list position 3 starts the queue at
        // songs index 2.
        playbackController.playQueue(position - 1, songs);
    }


    /**
     * Moves the header parts with the scroll. With headerHeight 300 and scrollY 150, the header
     * and image move up 150 and the list background sits at 150. The overlay alpha and the toolbar
     * colour alpha are both 0.5. The overlay's shift stays between (toolbar height minus overlay
     * height) and 0.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Any exception during this update is printed, and the rest of that frame's changes are
        // skipped.
        try {
            int minOverlayTransitionY = toolbar.getHeight() - overlay.getHeight();
            ViewHelper.setTranslationY(headerLayout, -scrollY);
            ViewHelper.setTranslationY(albumArt, -scrollY);
            ViewHelper.setTranslationY(listBackground, Math.max(0, -scrollY + headerHeight));
            ViewHelper.setTranslationY(overlay, MathUtils.clamp(-scrollY, minOverlayTransitionY, 0.0F));
            ViewHelper.setAlpha(overlay, MathUtils.clamp((float) scrollY / headerHeight, 0.0F, 1.0F));
            int baseColor = getResources().getColor(R.color.colorPrimary);
            toolbar.setBackgroundColor(MathUtils.getColorWithAlpha(Math.max((float) scrollY / headerHeight, 0.0F), baseColor));
            // The FAB position is the header bottom minus half the FAB height, kept between half
            // its height and headerHeight minus half its height. With FAB height 56, headerHeight
            // 300 and scrollY 150, the value is 122, and the FAB shows if 122 exceeds
            // fabShowOffset.
            if (MathUtils.clamp(-scrollY + headerHeight - fab.getHeight() / 2,
                    fab.getHeight() / 2,
                    headerHeight - fab.getHeight() / 2) > fabShowOffset)
                fab.show();
            else
                fab.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Clears the shared list in place and queries again. Adapters holding the list see the new
     * contents after notifyDataSetChanged.
     */
    final void reloadSongs() {
        songs.clear();
        loadSongs();
    }


    /**
     * Cuts the name at the first rule that matches, checked in this order: " (", then ",", then "
     * &". For example, "A (Live)" becomes "A", "A, B" becomes "A", and "A & B (x)" becomes "A & B"
     * because the " (" rule wins.
     */
    private String cleanArtistName(String name) {
        if (name.contains(" ("))
            name = name.substring(0, name.indexOf(" ("));
        else if (name.contains(","))
            name = name.substring(0, name.indexOf(","));
        else if (name.contains(" &"))
            name = name.substring(0, name.indexOf(" &"));
        return name;
    }


}
