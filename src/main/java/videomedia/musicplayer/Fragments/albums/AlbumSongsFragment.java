package videomedia.musicplayer.Fragments.albums;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.nineoldandroids.view.ViewHelper;

import java.io.IOException;
import java.util.ArrayList;

import videomedia.musicplayer.MainActivity;
import videomedia.musicplayer.MathUtils;
import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.CustomViewPager;
import videomedia.musicplayer.Utils.PlayerControl;
import videomedia.musicplayer.Utils.Song;

/**
 * Shows one album's tracks under a header that reacts to scrolling, and receives the list's scroll
 * callbacks.
 */
public class AlbumSongsFragment extends Fragment implements AdapterView.OnItemClickListener,
        ObservableScrollViewCallbacks {
    // fields to store data about album:
    private long albumId;
    private TextView albumNameView;
    TextView trackNumber;
    private Toolbar toolbar;
    //KenBurnsView allows us to nicely fade between 'slides' and to apply a nice ken-burns effect (slow pan/zoom) to images
    private KenBurnsView albumArt;
    ObservableListView tracksList;
    private FloatingActionButton fab;
    private LinearLayout albumLayout;
    //Uri of the album art
    private Uri albumArtUri;
    //container for the songs themselves
    ArrayList<Song> songs;
    //layout elements
    private View listBackground, overlay;
    View slidingTabs,pagerView,toolbarContainer;
    CustomViewPager pager;
    /**
     * Pixel height of the flexible image space. It is the scroll range for every header effect
     * below.
     */
    private int headerHeight;
    private int scrollOffset;
    private float fabShowOffset;
    PlayerControl playerCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.single_album_open, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Getting UI elements:
        albumArt = (KenBurnsView) getActivity().findViewById(R.id.album_art_open_album);
        tracksList = (ObservableListView) getActivity().findViewById(R.id.tracks_lv_album);
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_album);
        albumNameView = (TextView) getActivity().findViewById(R.id.single_album_album_name);
        listBackground = getActivity().findViewById(R.id.list_background);
        overlay = getActivity().findViewById(R.id.overlay);
        albumLayout = (LinearLayout) getActivity().findViewById(R.id.linearLayoutAlbum);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        scrollOffset = 0;
        songs = new ArrayList<Song>();
        // Configure toolbar:
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbarSingleAlbum);
        // Disable paging of the main view pager while the album is open
        pager = (CustomViewPager) getActivity().findViewById(R.id.pager);
        // Paging is turned back on in onPause and when the multi-select action mode ends.
        pager.setPagingEnabled(false);
        // Setting on click listener for back button toolbar:
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        //errors on the support action bar are only logged
        try {
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Retrieving album information from previous fragment:
        Bundle arguments;
        String albumName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            arguments = getArguments();
            albumName = "";
        } else {
            arguments = getArguments();
            albumName = "";
        }
        // Without arguments, albumName stays "" and albumId keeps its default of 0.
        if (arguments != null) {
            albumId = arguments.getLong("albumId");
            albumName = arguments.getString("albumNameSingle");
        }
        // Connecting UI and data:
        albumNameView.setText(albumName);
        //get a handle to play service media player interface
        playerCallback = (PlayerControl) getActivity();
        // Getting tracks information and inserting them into songs list:
        loadSongs();
        // Must run after loadSongs, which sets the albumArtUri this reads.
        applyPalette();
        // The adapter sets this.songs to the list passed in, which is the same list already
        // filled.
        SongsAdapter songsAdapter = new SongsAdapter(this, getActivity(), songs);
        tracksList.setAdapter(songsAdapter);
        tracksList.setScrollViewCallbacks(this);
        // Listener for track click
        tracksList.setOnItemClickListener(this);

        // select multiple songs using long click to allow actions on multiple songs
        // set the choice mode
        tracksList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // actions on the selected songs
        tracksList.setMultiChoiceModeListener(new MultiChoiceListener(this, songsAdapter, new ArrayList<Long>(), new ArrayList<String>()));
        // Adding fake header to ListView so it always shows first song
        View fakeView = new View(getActivity());
        // The header is as high as the flexible image space
        fakeView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        // A clickable header handles its own taps, so they do not reach onItemClick as position 0.
        fakeView.setClickable(true);
        // The header takes list position 0, so each list position is one more than its index in
        // songs.
        tracksList.addHeaderView(fakeView);
        // Listener for shuffle button
        fab.setOnClickListener(new ShuffleClickListener(this));
        // Offset above which the fab is shown
        fabShowOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
    }

    // we need these views set visible again to display the top unit correctly
    // when you navigate back to library
    @Override
    public void onPause() {
        super.onPause();
        // Shows again the views that onResume hides. They are looked up on the activity each time.
        slidingTabs = (TabLayout) getActivity().findViewById(R.id.sliding_tabs);
        slidingTabs.setVisibility(View.VISIBLE);
        pager.setPagingEnabled(true);
        pagerView = getActivity().findViewById(R.id.pager);
        pagerView.setVisibility(View.VISIBLE);
        toolbarContainer = getActivity().findViewById(R.id.toolbar);
        toolbarContainer.setVisibility(View.VISIBLE);
    }

    //hide top unit of main activity so need set invisible in onResume
    @Override
    public void onResume() {
        super.onResume();
        slidingTabs = getActivity().findViewById(R.id.sliding_tabs);
        pagerView = getActivity().findViewById(R.id.pager);
        toolbarContainer = getActivity().findViewById(R.id.toolbar);
        // make them disappear
        slidingTabs.setVisibility(View.GONE);
        pagerView.setVisibility(View.GONE);
        toolbarContainer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Any exception in the scroll effects is swallowed, and the header keeps its last state.
        try {
            ViewHelper.setTranslationY(albumLayout, -scrollY);
            // Translate image
            ViewHelper.setTranslationY(albumArt, -scrollY);
            // Translate list background
            ViewHelper.setTranslationY(listBackground, Math.max(0, -scrollY + headerHeight));
            // Translate overlay and change its alpha
            ViewHelper.setTranslationY(overlay, MathUtils.clamp(-scrollY, toolbar.getHeight() - overlay.getHeight(), 0.0F));
            ViewHelper.setAlpha(overlay, MathUtils.clamp((float) scrollY / headerHeight, 0.0F, 1.0F));
            // Changing alpha of toolbar
            toolbar.setBackgroundColor(MathUtils.getColorWithAlpha(Math.max((float) scrollY / headerHeight, 0.0F),
                    getResources().getColor(R.color.colorPrimary)));
            // Translating Fab
            float fabTranslationY = MathUtils.clamp(-scrollY + headerHeight - fab.getHeight() / 2,
                    fab.getHeight() / 2, headerHeight - fab.getHeight() / 2);
            // Every time we scroll, we check to see if
            // fab should be hidden or not
            if (fabTranslationY > fabShowOffset) {
                fab.show();
            } else {
                fab.hide();
            }
        } catch (Exception e) {
            // exceptions while scrolling are ignored
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //build the songs library for this album
    public void loadSongs() {
        // Getting album art image
        albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
        // Inserting it into image view with Glide
        Glide.with(getActivity()).load(albumArtUri).placeholder(R.drawable.albumart).centerCrop().crossFade().into(albumArt);
        // Getting songs information from MediaStore:
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Getting full information about song
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int artistIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
            int albumColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int pathColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);

            do {
                long id = musicCursor.getLong(idColumn);
                String title = musicCursor.getString(titleColumn);
                String artist = musicCursor.getString(artistColumn);
                long artistId = musicCursor.getLong(artistIdColumn);
                String album = musicCursor.getString(albumColumn);
                long albumid = musicCursor.getLong(albumIdColumn);
                int duration = musicCursor.getInt(durationColumn);
                String path = musicCursor.getString(pathColumn);

                // Keeps only this album's songs, in the order the media store returns them.
                if (albumId == albumid) {
                    songs.add(new Song(id, title, artist, artistId, album, albumid, duration, path));
                }
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
    }

    //track click listener so can play the song when user clicks on a track
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // - 1 to account for fake header
        playerCallback.playQueue(position - 1, songs);
    }

	//reloads the songs after they were changed
    final void reloadSongs() {
        // Cleared in place so the adapter, which shares this list, reads the reloaded songs.
        songs.clear();
        loadSongs();
    }

    /**
     * Colors the album layout and the fab from the album art.
     */
    private void applyPalette() {
        try {
            // If the art cannot be opened, an IOException skips both colors and the layout keeps
            // its current ones.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);
            if (bitmap == null || bitmap.isRecycled()) {
                // Setting default color:
                albumLayout.setBackgroundColor(Color.BLACK);
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
            } else {
                // First we need to get the palette
                Palette palette = Palette.from(bitmap).generate();
                Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                // If either swatch is missing, neither color is changed.
                if (vibrantSwatch != null && mutedSwatch != null) {
                    // Getting both colors:
                    int backColor = vibrantSwatch.getRgb();
                    int textColor = mutedSwatch.getRgb();
                    // Setting background colors:
                    albumLayout.setBackgroundColor(backColor);
                    fab.setBackgroundTintList(ColorStateList.valueOf(textColor));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
