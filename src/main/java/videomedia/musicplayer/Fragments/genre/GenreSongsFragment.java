/*
 * Shows the songs of one genre, chosen by the "genreId" and "genreName" arguments, under a
 * collapsing header with album art, the genre name and a shuffle button. onActivityCreated loads
 * the genre's media-store members and takes the header art and its palette colors from the first
 * song's album. It then attaches a SongAdapter, multi-select handling and a blank header row to
 * the list. The songs field is read by SongAdapter, ShuffleClickListener and
 * SelectionModeCallback, and reloadSongs refills it in place. While the fragment is resumed, the
 * activity's tabs, pager and main toolbar are hidden, and onPause shows them again.
 */
package videomedia.musicplayer.Fragments.genre;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

public class GenreSongsFragment extends Fragment implements AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {

    private KenBurnsView albumArtView;
    /**
     * The activity's pager. Paging is switched off while this screen is set up and during
     * selection mode, and switched back on in onPause and when selection ends.
     */
    CustomViewPager pager;
    View slidingTabsView, pagerView, toolbarView;
    private View listBackground;
    private FloatingActionButton fab;
    private LinearLayout headerContainer;
    private Uri albumArtUri;
    ObservableListView trackList;
    /**
     * A pixel threshold compared with the computed fab position in onScrollChanged; above it the
     * fab is shown, otherwise hidden.
     */
    private float showFabOffset;
    /**
     * The header height in pixels. It sizes the blank list header and divides scrollY for the
     * overlay and toolbar fades.
     */
    private int headerHeight;
    /**
     * The running sum of the loaded songs' durations in milliseconds, added to by loadSongs.
     */
    private int totalDuration;
    private Toolbar toolbar;
    private View overlay;
    private long genreId;
    private String genreName;
    private TextView genreNameView;
    PlayerControl playerCallback;
    ArrayList<Song> songs;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.single_genre_open, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //create basic references and values
        albumArtView = (KenBurnsView) getActivity().findViewById(R.id.album_art_open_genre);
        trackList = (ObservableListView) getActivity().findViewById(R.id.tracks_lv_genre);
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_genre);
        genreNameView = (TextView) getActivity().findViewById(R.id.single_genre_genre_name);
        listBackground = getActivity().findViewById(R.id.list_background);
        overlay = getActivity().findViewById(R.id.overlay);
        headerContainer = (LinearLayout) getActivity().findViewById(R.id.linearLayoutGenre);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height_genre_PL);
        totalDuration = 0;
        songs = new ArrayList<Song>();
        //toolbar references
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbarSingleGenre);
        pager = (CustomViewPager) getActivity().findViewById(R.id.pager);
        pager.setPagingEnabled(false);

        //inits
        Bundle bundle = this.getArguments();
        // Without arguments, genreId stays 0 and genreName stays null, so the name view is blank
        // and loadSongs queries the members of genre 0.
        if (bundle != null)
        {
            genreId = bundle.getLong("genreId");
            genreName = bundle.getString("genreName");
        }
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // These casts require the host activity to be a MainActivity that also implements
        // PlayerControl; otherwise a ClassCastException ends this method.
        final MainActivity ac = (MainActivity) getActivity();
        ac.getSupportActionBar().setDisplayShowTitleEnabled(false);
        final ActionBar actionBar;
        genreNameView.setText(genreName);
        if ((actionBar = ((MainActivity) this.getActivity()).getSupportActionBar()) != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        pager = (CustomViewPager) getActivity().findViewById(R.id.pager);
        pager.setPagingEnabled(false);
        playerCallback = (PlayerControl) getActivity();
        //load song list
        loadSongs();
        // The header art URI is built from the first song's album id. For an empty genre,
        // songs.get(0) throws; the exception is printed and albumArtUri is not assigned.
        // loadAlbumArtColors runs after this step because it decodes that same URI, and it skips
        // the work when the URI is null.
        try {
            albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs.get(0).getAlbumId());

            Glide.with(getContext()).load(albumArtUri).error(R.drawable.albumart).into(albumArtView);
        }
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        //load colors from album art
        loadAlbumArtColors();
        //set track list
        final SongAdapter adapter = new SongAdapter(this,getActivity(), songs);
        // SongAdapter's constructor assigns this.songs to the list passed in, here the same list,
        // and reads rows from fragment.songs, so a refill through reloadSongs shows up after
        // notifyDataSetChanged.
        trackList.setAdapter(adapter);
        trackList.setScrollViewCallbacks(this);
        trackList.setOnItemClickListener(this);

        //Enable selection
        trackList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // CHOICE_MODE_MULTIPLE_MODAL opens an action mode once rows are checked. The callback is
        // given the adapter so a delete can refresh the rows afterwards.
        trackList.setMultiChoiceModeListener(new SelectionModeCallback(this, adapter, new ArrayList<Long>(), new ArrayList<String>()));

        //add header to listview
        View mHeaderView = new View(getActivity());
        // The blank header is headerHeight tall, so the first song starts below the image. It
        // takes list position 0, which makes every song's list position its index plus one.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        mHeaderView.setClickable(true);
        trackList.addHeaderView(mHeaderView);
        fab.setOnClickListener(new ShuffleClickListener(this));
        showFabOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
    }



    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Any exception thrown while moving views is caught and dropped, and scrolling carries on.
        try {
            // The header and the art move up one pixel per pixel scrolled. The list background
            // sits at headerHeight - scrollY, floored at 0: with headerHeight 600 and scrollY 250
            // it sits at 350, and from scrollY 600 on it sits at 0.
            ViewHelper.setTranslationY(headerContainer, -scrollY);
            ViewHelper.setTranslationY(albumArtView, -scrollY);
            final int baseLineY = Math.max(0, -scrollY + headerHeight);
            ViewHelper.setTranslationY(listBackground, baseLineY);

            // MathUtils.clamp is given the bounds toolbar height minus overlay height and 0 for
            // the overlay's offset, and the bounds 0 and 1 for its alpha. The alpha is scrollY /
            // headerHeight, so scrollY 150 over 600 gives 0.25.
            ViewHelper.setTranslationY(overlay, MathUtils.clamp(-scrollY, toolbar.getHeight() - overlay.getHeight(), 0));
            ViewHelper.setAlpha(overlay, MathUtils.clamp((float) scrollY / headerHeight, 0, 1));

            final int baseColor = getResources().getColor(R.color.colorPrimary);
            // The toolbar color uses the same ratio, floored at 0, as the alpha passed to
            // MathUtils.getColorWithAlpha together with colorPrimary.
            final float alpha = Math.max((float) scrollY / headerHeight, 0);
            toolbar.setBackgroundColor(MathUtils.getColorWithAlpha(alpha, baseColor));

            // The raw fab position is headerHeight - scrollY - half the fab height, with bounds of
            // half the fab height and headerHeight minus half; the halves use integer division.
            // With headerHeight 600, a 56-pixel fab and scrollY 100, the raw value is 472, and the
            // fab shows only if the result exceeds showFabOffset.
            final float fabPosition = MathUtils.clamp((float) (-scrollY + headerHeight - (fab.getHeight() / 2)),
                    (float) (fab.getHeight() / 2), (float) headerHeight - (fab.getHeight() / 2));
            if (fabPosition > showFabOffset)
                fab.show();
            else{
                fab.hide();
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Touch down and release do nothing; only onScrollChanged reacts to the list.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Appends one Song per member row of the genre, reading columns by their
     * MediaStore.Audio.Media names, and adds each duration to totalDuration. It never clears
     * songs, so a caller that wants a fresh list clears it first, as reloadSongs does.
     */
    public void loadSongs() {
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri musicUri = android.provider.MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);

        if (musicCursor != null && musicCursor.moveToFirst()) {
            int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int artistIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
            int albumNameColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int albumArtIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int filePathColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);

            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                long thisArtistId = musicCursor.getLong(artistIdColumn);
                String thisAlbum = musicCursor.getString(albumNameColumn);
                long thisArtId = musicCursor.getLong(albumArtIdColumn);
                int thisDuration = musicCursor.getInt(durationColumn);
                String thisPath = musicCursor.getString(filePathColumn);
                songs.add(new Song(thisId, thisTitle, thisArtist, thisArtistId, thisAlbum, thisArtId, thisDuration, thisPath));
                totalDuration += thisDuration;
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) musicCursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtract one because the header view sits at position 0, which makes position an
        // index into songs.
        playerCallback.playQueue(position - 1, songs);
    }


    /**
     * Empties and refills songs in place. The adapter reads fragment.songs, so the caller must
     * still call notifyDataSetChanged, as ReloadRunnable does.
     */
    final void reloadSongs() {
        songs.clear();
        loadSongs();
    }

    /**
     * Decodes the header art through the content resolver, then colors the header with the
     * palette's vibrant swatch and the fab with its muted swatch. A null or recycled bitmap turns
     * both black. If either swatch is missing, neither color changes, and an IOException is
     * printed with the colors left as laid out.
     */
    private void loadAlbumArtColors() {
        try {
            if (albumArtUri != null) {
                Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(
                        getActivity().getContentResolver(), albumArtUri);
                if (bitmap == null || bitmap.isRecycled()) {
                    headerContainer.setBackgroundColor(Color.BLACK);
                    fab.setBackgroundTintList(android.content.res.ColorStateList.valueOf(Color.BLACK));
                } else {
                    Palette palette = Palette.from(bitmap).generate();
                    Palette.Swatch swatch = palette.getVibrantSwatch();
                    Palette.Swatch accentSwatch = palette.getMutedSwatch();
                    if (swatch != null && accentSwatch != null) {
                        int color = swatch.getRgb();
                        int accentColor = accentSwatch.getRgb();
                        headerContainer.setBackgroundColor(color);
                        fab.setBackgroundTintList(android.content.res.ColorStateList.valueOf(accentColor));
                    }
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving this screen shows the activity's tabs, pager and main toolbar again and re-enables
     * paging, undoing onResume and the paging switch-off in onActivityCreated.
     */
    @Override
    public void onPause() {
        super.onPause();
        TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.sliding_tabs);
        tabLayout.setVisibility(View.VISIBLE);
        pager.setPagingEnabled(true);
        slidingTabsView = tabLayout;
        pagerView = getActivity().findViewById(R.id.pager);
        toolbarView = getActivity().findViewById(R.id.toolbar);

        slidingTabsView.setVisibility(View.VISIBLE);
        pagerView.setVisibility(View.VISIBLE);
        toolbarView.setVisibility(View.VISIBLE);

    }

    /**
     * Each time this fragment resumes, it fetches the activity's tabs, pager and main toolbar and
     * hides them, so the genre screen's own toolbar and header fill the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        slidingTabsView = getActivity().findViewById(R.id.sliding_tabs);
        pagerView = getActivity().findViewById(R.id.pager);
        toolbarView = getActivity().findViewById(R.id.toolbar);

        slidingTabsView.setVisibility(View.GONE);
        pagerView.setVisibility(View.GONE);
        toolbarView.setVisibility(View.GONE);

    }
}
