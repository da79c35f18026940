/*
 * Shows the songs of one MediaStore playlist, whose id and name arrive as the "plId" and "plName"
 * arguments from PlaylistsFragment. onActivityCreated finds the views, loads the member songs into
 * tracks and draws the first song's album art. It then wires the list adapter, a spacer header,
 * multi-choice selection and the shuffle button. onScrollChanged moves the header, art, overlay,
 * toolbar color and button as the list scrolls. While resumed, the screen hides the main tabs,
 * pager and toolbar, and onPause shows them again.
 */
package videomedia.musicplayer.Fragments.songs;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.ColorStateList;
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

public class PlaylistTracksFragment extends Fragment implements AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {
    /**
     * Package-private so TrackMultiChoiceListener can read checked positions; list positions
     * include the spacer header at position 0.
     */
    ObservableListView tracksList;
    private Uri albumArtUri;
    /**
     * Pixel threshold that the button's computed position must exceed for the button to show.
     */
    private float fabShowOffset;
    private View overlay;
    private TextView playlistNameView;
    private KenBurnsView albumArtView;
    private FloatingActionButton fab;
    private LinearLayout playlistHeader;
    View slidingTabs;
    /**
     * The host activity; playQueue receives an index into tracks together with the list.
     */
    PlayerControl songPlayer;
    View toolbarView;
    View pagerView;
    private View listBackground;
    /**
     * Playlist id from "plId", or 0 when no arguments were set; TrackMultiChoiceListener also
     * reads it to remove songs.
     */
    long playlistId;
    /**
     * Shared by reference with SongListAdapter, ShuffleButtonListener and
     * TrackMultiChoiceListener, so it is cleared and refilled in place, never replaced.
     */
    ArrayList<Song> tracks;
    /**
     * Pixel height of the header area; it sizes the list spacer and scales the scroll-driven
     * fades.
     */
    private int headerHeight;
    /**
     * Running sum of the duration column over loaded songs, which MediaStore gives in
     * milliseconds.
     */
    private int totalDuration;
    private String playlistName;
    private CustomViewPager viewPager;
    private Toolbar toolbar;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.single_pl_open, viewGroup, false);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.albumArtView = (KenBurnsView) getActivity().findViewById(R.id.album_art_open_pl);
        this.tracksList = (ObservableListView) getActivity().findViewById(R.id.tracks_lv_pl);
        this.fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_pl);
        this.playlistNameView = (TextView)getActivity().findViewById(R.id.single_pl_pl_name);
        this.listBackground = getActivity().findViewById(R.id.list_background);
        this.overlay = getActivity().findViewById(R.id.overlay);
        this.playlistHeader = (LinearLayout) getActivity().findViewById(R.id.linearLayoutPl);
        // Read before the spacer header and the scroll math, both of which depend on it.
        this.headerHeight = getResources().getDimensionPixelSize(
                R.dimen.flexible_space_image_height_genre_PL);
        totalDuration = 0;
        tracks = new ArrayList();
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbarSinglePl);
        viewPager = (CustomViewPager) getActivity().findViewById(R.id.pager);
        viewPager.setPagingEnabled(false);
        Bundle args = getArguments();
        // Without arguments, playlistId stays 0 and playlistName stays null.
        if (args != null) {
            playlistId = args.getLong("plId");
            playlistName = args.getString("plName");
        }
        // The navigation icon pops this screen off the back stack.
        toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        playlistNameView.setText(playlistName);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        viewPager = (CustomViewPager) getActivity().findViewById(R.id.pager);
        viewPager.setPagingEnabled(false);
        // Throws ClassCastException if the activity does not implement PlayerControl.
        songPlayer = (PlayerControl) getActivity();
        // Must run before the art lookup and the adapter, which both read tracks.
        loadTracks();
        if (tracks.size() > 0) {
            albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), tracks.get(0).getAlbumId());
            // Glide loads asynchronously and shows R.drawable.albumart on failure. Colors come
            // separately from updateAlbumArtColors.
            Glide.with(getContext())
                    .load(albumArtUri)
                    .error(R.drawable.albumart)
                    .into(albumArtView);
            updateAlbumArtColors();
        }
        // The adapter gets the same tracks list that reloadTracks refills.
        SongListAdapter tracksAdapter = new SongListAdapter(this, getActivity(), tracks);
        tracksList.setAdapter(tracksAdapter);
        tracksList.setScrollViewCallbacks(this);
        tracksList.setOnItemClickListener(this);
        // CHOICE_MODE_MULTIPLE_MODAL sends long-press selection to TrackMultiChoiceListener.
        tracksList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        tracksList.setMultiChoiceModeListener(new TrackMultiChoiceListener(this, tracksAdapter));

        // A spacer as tall as the header, so the first song starts below the art. As a header view
        // it shifts every song's list position up by one.
        View spaceView = new View(getActivity());
        spaceView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        spaceView.setClickable(true);
        tracksList.addHeaderView(spaceView);
        fab.setOnClickListener(new ShuffleButtonListener(this));
        // Threshold that onScrollChanged compares against to show or hide the button.
        fabShowOffset = (float) getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Undoes onResume: the tabs, main pager and main toolbar become visible again and paging
        // is re-enabled once this screen leaves the foreground.
        TabLayout tabLayout = ((TabLayout)
                getActivity().findViewById(R.id.sliding_tabs));
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setPagingEnabled(true);
        slidingTabs = tabLayout;
        pagerView = getActivity().findViewById(R.id.pager);
        toolbarView = getActivity().findViewById(R.id.toolbar);
        slidingTabs.setVisibility(View.VISIBLE);
        pagerView.setVisibility(View.VISIBLE);
        toolbarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, so hiding the main tabs, pager and toolbar is
        // applied again after each return.
        slidingTabs =
                getActivity().findViewById(R.id.sliding_tabs);
        pagerView = getActivity().findViewById(R.id.pager);
        toolbarView = getActivity().findViewById(R.id.toolbar);
        slidingTabs.setVisibility(View.GONE);
        pagerView.setVisibility(View.GONE);
        toolbarView.setVisibility(View.GONE);
    }


    /**
     * Appends one Song per member row of the playlist and adds its duration to totalDuration. It
     * never clears first, so repeated calls need reloadTracks.
     */
    public void loadTracks() {
        ContentResolver tracksResolver = getActivity().getContentResolver();
        // Members table of playlistId on the external volume, queried with all columns and no
        // selection.
        Uri privateUri = android.provider.MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor trackCursor = tracksResolver.query(privateUri, null, null, null, null);
        if (trackCursor != null && trackCursor.moveToFirst()) {
            // "audio_id" is the song's id in the audio table, not the member row's own _id.
            int idColumn = trackCursor.getColumnIndex("audio_id");
            int titleColumn = trackCursor.getColumnIndex("title");
            int artistColumn = trackCursor.getColumnIndex("artist");
            int idArtistColumn = trackCursor.getColumnIndex("artist_id");

            int albumColumn = trackCursor.getColumnIndex("album");
            int idAlbumColumn = trackCursor.getColumnIndex("album_id");
            int durationColumn = trackCursor.getColumnIndex("duration");
            int dataColumn = trackCursor.getColumnIndex("_data");

            // An empty playlist or a null cursor skips this loop and leaves tracks unchanged.
            do {
                long thisId = trackCursor.getLong(idColumn);
                String thisTitle = trackCursor.getString(titleColumn);
                String thisArtist = trackCursor.getString(artistColumn);
                long thisArtistId = trackCursor.getLong(idArtistColumn);
                String thisAlbum = trackCursor.getString(albumColumn);

                long thisIdAlbum = trackCursor.getLong(idAlbumColumn);
                int thisDuration = trackCursor.getInt(durationColumn);
                String thisPath = trackCursor.getString(dataColumn);
                this.tracks.add(new Song(thisId, thisTitle, thisArtist, thisArtistId, thisAlbum, thisIdAlbum, thisDuration, thisPath));
                this.totalDuration += thisDuration;
            } while (trackCursor.moveToNext());
        }
        if (trackCursor != null) trackCursor.close();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts one for the spacer header; tapping the first song gives position 1 and queue
        // index 0.
        this.songPlayer.playQueue(position - 1, tracks);
    }

    public void onScrollChanged(int scrollY, boolean inter, boolean byDrag) {
        try {
            // The header and the art both move up by exactly the scroll distance.
            ViewHelper.setTranslationY(this.playlistHeader, (float) (-scrollY));
            ViewHelper.setTranslationY(this.albumArtView, (float) (-scrollY));
            // Holds at headerHeight minus scrollY until that reaches zero, then stays at 0. With
            // headerHeight 600, scrollY 200 gives 400 and scrollY 700 gives 0.
            ViewHelper.setTranslationY(this.listBackground, (float) Math.max(0, -scrollY + headerHeight));
            // The overlay moves up with the scroll, its offset passed to MathUtils.clamp with
            // bounds of toolbar height minus overlay height, and 0.
            ViewHelper.setTranslationY(this.overlay, MathUtils.clamp((float) (-scrollY), (float) (this.toolbar.getHeight() - this.overlay.getHeight()), 0.0f));
            // Alpha input is scrollY over headerHeight, passed to MathUtils.clamp with bounds 0
            // and 1. For example, 300 of 600 gives 0.5.
            ViewHelper.setAlpha(this.overlay, MathUtils.clamp(((float) scrollY) / ((float) headerHeight), 0.0f, 1.0f));
            // The toolbar color is colorPrimary combined through MathUtils.getColorWithAlpha with
            // the same ratio, floored at 0 by Math.max.
            this.toolbar.setBackgroundColor(MathUtils.getColorWithAlpha(Math.max(((float) scrollY) / ((float) headerHeight), 0.0f), getResources().getColor(R.color.colorPrimary)));
            // Tests headerHeight minus scrollY minus half the button height, clamped between half
            // the button height and headerHeight minus that half. With headerHeight 600, button
            // 100 and scrollY 0, this gives 550 within bounds 50 and 550. The button shows only
            // while the result exceeds fabShowOffset.
            if (MathUtils.clamp((float) ((-scrollY + headerHeight) - (this.fab.getHeight() / 2)), (float) (this.fab.getHeight() / 2), (float) (headerHeight - (this.fab.getHeight() / 2))) > this.fabShowOffset) {
                this.fab.show();
            } else {
                this.fab.hide();
            }
        } catch (Exception e) {
        }
    }

    public void onDownMotionEvent() {
    }

    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Clearing first matters because loadTracks only appends; without it every song would appear
     * twice.
     */
    final void reloadTracks() {
        this.tracks.clear();
        loadTracks();
    }

    private void updateAlbumArtColors() {
        try {
            // Decodes the same art URI synchronously. A missing art file raises an IOException,
            // caught below, which leaves the header and button colors as they were.
            Bitmap artBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);
            if (artBitmap != null) {
                if (!artBitmap.isRecycled()) {
                    Palette palette = Palette.from(artBitmap).generate();
                    Palette.Swatch swatch = palette.getVibrantSwatch();
                    Palette.Swatch accentSwatch = palette.getMutedSwatch();
                    // The vibrant swatch colors the header and the muted swatch tints the button.
                    // If either swatch is null, the method returns with the colors unchanged.
                    if (!(swatch == null || accentSwatch == null)) {
                        int mutedColor = swatch.getRgb();
                        int accentColor = accentSwatch.getRgb();
                        playlistHeader.setBackgroundColor(mutedColor);
                        fab.setBackgroundTintList(ColorStateList.valueOf(accentColor));
                        return;
                    }
                    return;
                }
            }
            // The black fallback is reached only when the bitmap is null or recycled.
            playlistHeader.setBackgroundColor(Color.BLACK);
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
