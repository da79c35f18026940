/*
 * Drives the full-screen now-playing screen: title, artist, seek bar, elapsed and total time,
 * transport buttons and a pager with one album art page per playlist song. onActivityCreated reads
 * the song from the arguments and calls updateNowPlayingInfo, and SongChangeReceiver later writes
 * each broadcast song into the fields and calls it again. Commands go to the host activity through
 * PlayerControl, and swiping to a page plays that song. While resumed the fragment hides the main
 * screen's tabs, pager, mini player and toolbar and restores them in onPause, and a
 * SeekProgressUpdater copies the playback position into the seek bar every 100 ms.
 */
package videomedia.musicplayer.Fragments.nowplaying;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import videomedia.musicplayer.AppConfig;
import videomedia.musicplayer.MainActivity;
import videomedia.musicplayer.MusicService;
import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.ColorFader;
import videomedia.musicplayer.Utils.CustomViewPager;
import videomedia.musicplayer.Utils.PlayerControl;
import videomedia.musicplayer.Utils.Song;

public class NowPlayingFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = NowPlayingFragment.class.getSimpleName();
    private KenBurnsView kenBurnsView;
    private ImageButton playButton, prevButton, nextButton, repeatButton, shuffleButton;
    private TextView currentTimeView, totalTimeView;
    private Toolbar npToolbar;
    private LinearLayout lowerLayout, upperLayout;
    private Uri albumArtUri;
    /**
     * The host activity, cast in onActivityCreated; every playback command and state query goes
     * through it.
     */
    PlayerControl playback;
    /**
     * Posts the progress updater and the delayed playback starter; onPageSelected replaces it with
     * a new Handler.
     */
    Handler handler;
    /**
     * The same list object as MusicService.playlist, so sorting or shuffling here reorders that
     * playlist too.
     */
    ArrayList<Song> songList;
    CustomViewPager viewPager;
    SeekBar seekBar;
    private int playStatus = 0;
    String songName, artistName;
    long songId, albumId;
    /**
     * currentPosition is the playlist index of the current song and also the pager page shown for
     * it.
     */
    int songDuration, currentPosition;
    View slidingTabsView, pagerView, miniPlayerView, toolbarView;
    /**
     * Set by NowPlayingPagerAdapter.getItem to the page it created last.
     */
    Fragment currentFragment;
    private boolean isPaused = false;
    private NowPlayingPagerAdapter pagerAdapter;
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_now_playing, container, false);

        // The banner container appears only when a network is connected or connecting; otherwise
        // it is removed from layout with GONE.
        RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer_Banner);
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);

            // A 320x50 banner is added to the container and starts loading at once.
            AdView adView = new AdView(getContext(), AppConfig.NATIVE_AD_ID_ALT, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the activity rather than this fragment's view, so each id
        // must exist somewhere in the activity's view hierarchy by now.
        seekBar = (SeekBar) getActivity().findViewById(R.id.seekBar_now_playing);
        prevButton = (ImageButton) getActivity().findViewById(R.id.prevButtonNP);
        playButton = (ImageButton) getActivity().findViewById(R.id.playButtonNP);
        nextButton = (ImageButton) getActivity().findViewById(R.id.nextButtonNP);
        shuffleButton = (ImageButton) getActivity().findViewById(R.id.shuffleButtonNP);
        repeatButton = (ImageButton) getActivity().findViewById(R.id.repeatButtonNP);
        toolbarView = getActivity().findViewById(R.id.toolbar);
        npToolbar = (Toolbar) getActivity().findViewById(R.id.toolbarNP);
        currentTimeView = (TextView) getActivity().findViewById(R.id.currentSeekPos);
        totalTimeView = (TextView) getActivity().findViewById(R.id.totalSongTime);
        lowerLayout = (LinearLayout) getActivity().findViewById(R.id.lowerLayoutNP);
        upperLayout = (LinearLayout) getActivity().findViewById(R.id.upperLayoutNP);

        playback = (PlayerControl) getActivity();

        // Created before updateNowPlayingInfo, because that method starts the progress updater,
        // which posts on this handler.
        handler = new Handler();
        songList = MusicService.playlist;

        playButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);

        npToolbar.setNavigationOnClickListener(new BackButtonListener(this));

        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle bundle = this.getArguments();
        // Without arguments the song fields keep their defaults of 0 and null.
        if (bundle != null) {
            songId = bundle.getLong("songId");
            albumId = bundle.getLong("albumId");
            songDuration = bundle.getInt("songDur");
            songName = bundle.getString("songName");
            artistName = bundle.getString("artistName");
            currentPosition = bundle.getInt("currentPosInt");
        }

        npToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));

        currentTimeView.setTextColor(Color.WHITE);
        totalTimeView.setTextColor(Color.WHITE);

        // Must run after the view lookups and the playback cast above, because it touches the
        // toolbar, seek bar, buttons and playback.
        updateNowPlayingInfo();

        // Created here so that onStart, which runs after onActivityCreated, has a receiver to
        // register.
        receiver = new SongChangeReceiver(this);

        viewPager = (CustomViewPager) getActivity().findViewById(R.id.viewPagerNP);
        viewPager.setPagingEnabled(true);
        pagerAdapter = new NowPlayingPagerAdapter(this, getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The page change listener is added after the initial page is set, so opening the screen
        // does not run onPageSelected and restart playback.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(this);

        // Copies the static view last set by an AlbumArtFragment's onCreateView.
        kenBurnsView = AlbumArtFragment.kenBurnsView;

        seekBar.setOnSeekBarChangeListener(this);

    }

    /**
     * Reposts itself on handler every 100 ms until removeCallbacks is called on that handler, as
     * onDestroyView does.
     */
    private Runnable progressUpdater = new SeekProgressUpdater(this);

    /**
     * Called once during setup and again by SongChangeReceiver for every broadcast; it redraws the
     * song info, fades the colours and starts the progress updater.
     */
    final void updateNowPlayingInfo() {
        npToolbar.setTitle(songName);
        npToolbar.setSubtitle(artistName);
        // The seek bar range is the song length in ms, so its progress can be the playback
        // position in ms.
        seekBar.setMax(songDuration);

        // playStatus stays 0 in this class, so the play icon shows whenever playback is not
        // playing and the pause icon otherwise.
        if (playStatus == 0 && !playback.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_play_24dp);
        } else {
            playButton.setImageResource(R.drawable.ic_pause_24dp);
        }

        // Whole minutes, then the seconds left over: 245,000 ms gives 4 minutes and 245 - 240 = 5
        // seconds, shown as "04:05". Minutes do not wrap at 60.
        totalTimeView.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(songDuration),
                TimeUnit.MILLISECONDS.toSeconds(songDuration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(songDuration)))
        );

        applyAlbumArtColors();

        // Sets the progress now and posts the next run 100 ms later.
        progressUpdater.run();

    }

    // Fades the lower panel and toolbar towards a colour taken from the album art, or a fixed colour without art
    private void applyAlbumArtColors() {
        // Stays null unless decoding succeeds, so the catch blocks recycle only a bitmap that
        // exists.
        Bitmap imageBitmap = null;

        albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);

        try {
            // An album without art throws FileNotFoundException and gets the fallback colour below.
            // If decoding the image throws, the catch blocks skip the colour fade entirely.
            try {
                imageBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);
            } catch (FileNotFoundException e) {
                imageBitmap = null;
            }
            if (imageBitmap != null && !imageBitmap.isRecycled()) {


                // getVibrantSwatch can return null when no vibrant colour is found; then both
                // backgrounds keep their current colour.
                Palette.Swatch swatch = Palette.from(imageBitmap).generate().getVibrantSwatch();

                if (swatch != null) {
                    // The fade starts from lowerLayout's current colour, so that background must
                    // be a ColorDrawable; the toolbar fades from the same start colour.
                    int previousColor = ((ColorDrawable) lowerLayout.getBackground()).getColor();

                    int mutedColor = swatch.getRgb();

                    int FADE_DURATION = 1000;
                    // The lower panel takes 0.7 of the swatch's alpha and the toolbar 0.5, both
                    // over 1000 ms.
                    ColorFader.animateBackgroundColor(previousColor, withAlpha(mutedColor, 0.7f), lowerLayout, FADE_DURATION);
                    ColorFader.animateBackgroundColor(previousColor, withAlpha(mutedColor, 0.5f), npToolbar, FADE_DURATION);

                }

            } else {
                int previousColor = ((ColorDrawable) lowerLayout.getBackground()).getColor();

                // A fixed colour used when the album has no art.
                int mutedColor = Color.parseColor("#8c0c94");
                int newColor = withAlpha(mutedColor, 0.7f);
                int FADE_DURATION = 1000;

                ColorFader.animateBackgroundColor(previousColor, withAlpha(newColor, 0.7f), lowerLayout, FADE_DURATION);
                ColorFader.animateBackgroundColor(previousColor, withAlpha(newColor, 0.5f), npToolbar, FADE_DURATION);
            }

            // Only the colours were needed, so the bitmap's memory is freed right away.
            if (imageBitmap != null)
                imageBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            if (imageBitmap != null)
                imageBitmap.recycle();
        } catch (Throwable t) {
            if (imageBitmap != null)
                imageBitmap.recycle();
        }


    }

    /**
     * Scales only the alpha channel and rounds it: an opaque colour (alpha 255) at 0.7 gives
     * 178.5, rounded to 179, and at 0.5 gives 127.5, rounded to 128. Red, green and blue are kept.
     */
    private int withAlpha(int color, float alpha) {

        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);

    }

    /**
     * Required by OnPageChangeListener; nothing happens while a page scrolls.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A page change by swipe, or by setCurrentItem once this listener is attached, stops the
     * current song and calls playAt with that index. After 100 ms a PlaybackStarter calls
     * togglePlayback.
     */
    @Override
    public void onPageSelected(int position) {
        playback.stop();
        playback.playAt(position);
        PlaybackStarter playbackStarter = new PlaybackStarter(this);
        handler = new Handler();
        handler.postDelayed(playbackStarter, 100);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; all five share this fragment as their listener.
        switch (v.getId()) {
            case R.id.prevButtonNP:
                playback.playPrevious();
                break;
            case R.id.playButtonNP:
                // The icon shows the action the button will take next: play while paused, pause
                // while playing.
                if (playback.isPlaying()) {
                    playback.pause();
                    playButton.setImageResource(R.drawable.ic_play_24dp);
                } else {
                    playback.play();
                    playButton.setImageResource(R.drawable.ic_pause_24dp);
                }
                playback.release();
                break;
            case R.id.nextButtonNP:
                playback.playNext();
                break;
            case R.id.repeatButtonNP:
                // Toggles repeat and shows ic_repeat_one while repeat is on.
                if (playback.isRepeating()) {
                    playback.setRepeat(false);
                    repeatButton.setImageResource(R.drawable.ic_repeat_vector);
                } else {
                    playback.setRepeat(true);
                    repeatButton.setImageResource(R.drawable.ic_repeat_one);
                }
                break;
            case R.id.shuffleButtonNP:

                // Turning shuffle off sorts the shared playlist by title and turning it on
                // shuffles it in place; either way the adapter is told that the list changed.
                if (playback.isShuffling()) {
                    playback.setShuffle(false);
                    Collections.sort(songList, new SongNameComparator(this));
                    pagerAdapter.notifyDataSetChanged();
                    shuffleButton.setImageResource(R.drawable.ic_shuffle_dark);
                } else {
                    playback.setShuffle(true);
                    Collections.shuffle(songList);
                    pagerAdapter.notifyDataSetChanged();
                    shuffleButton.setImageResource(R.drawable.ic_shuffle_vector);
                }
                break;
        }
    }

    /**
     * Runs both for user drags and for the updater's setProgress calls, so the elapsed-time label
     * follows both.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentTimeView.setText(formatTime(seekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Removing the updater keeps it from moving the thumb while the user drags it.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the position where the thumb was released, in ms, and restarts the updater.
        playback.seekTo(seekBar.getProgress());
        progressUpdater.run();
    }

    /**
     * Minutes without a leading zero and seconds in two digits: 125,000 ms is 125 s, so 125 % 60 =
     * 5 seconds and 2 minutes, giving "2:05".
     */
    private String formatTime(long ms) {
        long sec = ms / 1000;
        sec = sec % 60;
        long min = ms / 1000;
        min = (min / 60) % 60;
        return min + ":" + String.format("%02d", sec);

    }

    /**
     * The main screen's views are looked up again on every resume and hidden while this screen is
     * in front.
     */
    @Override
    public void onResume() {
        super.onResume();

        slidingTabsView = getActivity().findViewById(R.id.sliding_tabs);
        pagerView = getActivity().findViewById(R.id.pager);
        miniPlayerView = getActivity().findViewById(R.id.mini_player_fragment);
        toolbarView = getActivity().findViewById(R.id.toolbar);

        slidingTabsView.setVisibility(View.GONE);
        pagerView.setVisibility(View.GONE);
        miniPlayerView.setVisibility(View.GONE);
        toolbarView.setVisibility(View.GONE);

        // Fills the elapsed time at once instead of waiting for the seek bar to move.
        currentTimeView.setText(formatTime(playback.getPosition()));

        // The shuffle and repeat icons are synced to playback on each resume, because the state
        // can change while this screen is away.
        if (playback.isShuffling()) {
            shuffleButton.setImageResource(R.drawable.ic_shuffle_vector);
        } else {
            shuffleButton.setImageResource(R.drawable.ic_shuffle_dark);
        }

        if (playback.isRepeating()) {
            repeatButton.setImageResource(R.drawable.ic_repeat_one);
        } else {
            repeatButton.setImageResource(R.drawable.ic_repeat_vector);
        }

        // The translucent navigation flag exists from KitKat onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    /**
     * Undoes onResume: the main screen's views become visible again, the translucent navigation
     * flag is cleared, and on Lollipop and later the navigation bar turns black.
     */
    @Override
    public void onPause() {
        super.onPause();

        slidingTabsView = getActivity().findViewById(R.id.sliding_tabs);
        pagerView = getActivity().findViewById(R.id.pager);
        miniPlayerView = getActivity().findViewById(R.id.mini_player_fragment);
        toolbarView = getActivity().findViewById(R.id.toolbar);

        slidingTabsView.setVisibility(View.VISIBLE);
        pagerView.setVisibility(View.VISIBLE);
        miniPlayerView.setVisibility(View.VISIBLE);
        toolbarView.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(Color.BLACK);
        }

    }

    /**
     * Paired with onStop, so song change broadcasts reach this fragment only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(
                "videomedia.musicplayer.MusicService.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress updater reposts itself, so it is removed once the screen is gone.
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Returns false when there is no active network, and true when it is connected or still
     * connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
