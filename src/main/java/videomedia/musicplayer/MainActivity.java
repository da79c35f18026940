/*
 * Main screen of the player. When a network is reachable it sets up banner and interstitial ads,
 * then always builds the navigation drawer, a tabbed view pager and the mini player, and binds to
 * and starts MusicService. Fragments drive playback through the PlayerControl methods, which
 * forward to the static player field; only isPlaying, release and playPrevious guard against it
 * being null or failing. The playing flag and the last pager page are written to preferences on
 * pause and read back on create and resume, and the playing flag decides whether the mini player
 * shows. A one-time preference flag gates an upload of the app name on the first networked launch.
 */
package videomedia.musicplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import videomedia.musicplayer.Fragments.MiniPlayer.miniPlayerFragment;
import videomedia.musicplayer.Fragments.NavigationDrawerFragment;
import videomedia.musicplayer.Utils.CustomViewPager;
import videomedia.musicplayer.Utils.PlayerControl;
import videomedia.musicplayer.Utils.Song;

public class MainActivity extends AppCompatActivity
        implements InterstitialAdListener, PlayerControl {

    String gcmInsertUrl = "http://musicplayer.example/json_data/gcm_global_insert.php";
    int launchCount = 0;
    int adShownCount = 0;
    String gcmState;

    String appName;
    /**
     * Static store opened under the package name; its "gm" key tracks the one-time name upload.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor preferencesEditor;

    /**
     * Both keys are prefixed with the class's canonical name so they stay distinct from other
     * extras.
     */
    public static final String FULLSCREEN_EXTRA_KEY = MainActivity.class.getCanonicalName() + ".EXTRA_START_FULLSCREEN";
    public static final String CURRENT_MEDIA_DESCRIPTION_KEY = MainActivity.class.getCanonicalName() + ".CURRENT_MEDIA_DESCRIPTION";
    private ArrayList<Song>  songQueue;
    private Intent serviceIntent;
    /**
     * Static and also read by EqualizerActivity; it stays null until assigned, so callers that
     * dereference it need the service connected first.
     */
    public static MusicService player;


    public static TabLayout tabLayout;
    boolean pendingResume = false;
    boolean serviceBound;
    /**
     * Drives updateMiniPlayerVisibility: false hides the mini player.
     */
    public boolean musicPlaying;
    private Toolbar toolbar;

    private CustomViewPager viewPager = null;
    private int viewPagerPosition;

    // AD
    private InterstitialAd interstitialAd;

    /**
     * Built at field initialisation with this activity so the connection can call back into it.
     */
    private ServiceConnection serviceConnection = new MainServiceConnection(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isMusicPlaying", musicPlaying);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //----------------------------------AD-----------------------------
        if (isNetworkAvailable()) {

            // BANNER ADS -----------------------
            AdView adView = new AdView(this);
            // A smart banner sizes itself to the screen width; it is placed inside the adView
            // container.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID);
            RelativeLayout llMain = (RelativeLayout) findViewById(R.id.adView);
            llMain.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // With no network the container is collapsed with GONE so it takes no layout space.
            RelativeLayout llMain = (RelativeLayout) findViewById(R.id.adView);
            llMain.setVisibility(View.GONE);
        }

        // FACEBOOK ADS
        if (isNetworkAvailable()) {

            // Loading finishes asynchronously, so the check below usually fails on this pass and
            // onAdLoaded shows the ad instead.
            interstitialAd = new InterstitialAd(this, AppConfig.PROTECTED_AD_PLACEMENT_ID);
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(this);
            // Load the interstitial ad
            interstitialAd.loadAd();
            // Show the ad when it's loaded
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }

        getSupportActionBar().hide();

        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        songQueue = new ArrayList<>();

        if (savedInstanceState != null) {
            musicPlaying = savedInstanceState.getBoolean("isMusicPlaying");
        }

        // Read after the bundle, so the preference value written in onPause is the one that wins.
        musicPlaying=videomedia.musicplayer.Utils.PrefHelper.getBoolean(this, "isMusicPlaying", false);


        // Toolbar to fake ActionBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) toolbarTitle.setText(R.string.app_name);

        // createFromAsset throws if the font asset is absent.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/h.TTF");
        if (toolbarTitle != null) toolbarTitle.setTypeface(font);


        try {
            getSupportActionBar().setDisplayShowTitleEnabled(false); // No default title.
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Navigation Drawer fragment shown when hamburger icon is clicked in Toolbar.
        NavigationDrawerFragment fragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigationDrawer);
        // Links the drawer to the main layout and the toolbar's navigation button.
        fragment.setUp(R.id.navigationDrawer, (DrawerLayout) findViewById(R.id.main_layout), toolbar);

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        if (viewPager != null) viewPager.setPagingEnabled(true);
        FragmentManager manager = getSupportFragmentManager();
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager.setAdapter(new MainPagerAdapter(this, manager));
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        // See if mini player should be displayed or not.
        updateMiniPlayerVisibility();

        // The "gm" flag holds three states: empty means never set, "0" means the upload is
        // pending, and "1" means it has run. On a first launch it goes from empty to "0", and with
        // a network it then goes to "1".
        preferences = getSharedPreferences(AppConfig.PACKAGE_NAME, MODE_PRIVATE);
        gcmState = preferences.getString("gm", "");

        if (launchCount == 0 && gcmState.equals("")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("gm", "0");
            editor.commit();
            gcmState = preferences.getString("gm", "");
        }

        // Without a network the flag stays "0", so the upload is tried again on a later launch.
        if (isNetworkAvailable()) {

            try {
                if (gcmState.equals("0")) {
                    appName = getResources().getString(R.string.app_name);
                    // The flag is set to "1" right after the task is started, without waiting for
                    // its result. Any exception here is swallowed, leaving the flag unchanged if
                    // the commit was not reached.
                    new NameUploadTask(this, getApplicationContext()).execute(appName);
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putString("gm", "1");
                    preferencesEditor.commit();
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The null guard binds and starts only once per activity instance. Starting the service as
        // well as binding it lets it keep running after onDestroy unbinds.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, MusicService.class);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            startService(serviceIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default page is 1 when no position has been saved yet.
        viewPagerPosition = videomedia.musicplayer.Utils.PrefHelper.getInt(this, "viewPagerPos", 1);
        viewPager.setCurrentItem(viewPagerPosition);
        if (player != null) {
            // Skipped until the service is connected.
            player.sendPlaybackState();
        }
        // An empty queue takes the service's static playlist, so togglePlayback has songs to load.
        if (songQueue != null && songQueue.isEmpty())
            songQueue = MusicService.playlist;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Used to decide which fragment is shown upon entry.
        viewPagerPosition = viewPager.getCurrentItem();
        // The page saved here is restored in onResume.
        videomedia.musicplayer.Utils.PrefHelper.saveInt(this, "viewPagerPos", viewPagerPosition);

        if(player != null) {
            // Saved only while a player exists, so a pause before the service connects keeps the
            // previous stored value.
            videomedia.musicplayer.Utils.PrefHelper.saveBoolean(this, "isMusicPlaying", musicPlaying);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the bindService call in onStart.
        unbindService(serviceConnection);
    }

    @Override
    public void playQueue(int songIndex, ArrayList<Song> songs) {
        FragmentManager manager = getSupportFragmentManager();
        miniPlayerFragment miniPlayerFragment = (miniPlayerFragment) manager.findFragmentById(R.id.mini_player_fragment);
        // The mini player is updated before the service receives the queue.
        miniPlayerFragment.setCurrentSong(songIndex, songs);

        if (isShuffling()) {

            // Copying into a new list means later changes to the caller's list do not reach the
            // player's playlist. Both branches then set the playlist, then the index, then call
            // loadSong, and finally mark playing and reveal the mini player.
            songQueue = new ArrayList<>();
            songQueue.addAll(songs);

            player.setPlaylist(songQueue);
            player.setCurrentIndex(songIndex);
            player.loadSong(songQueue);
            musicPlaying = true;
            updateMiniPlayerVisibility();
        }
        else {
            songQueue = new ArrayList<>();
            songQueue.addAll(songs);
            player.setPlaylist(songQueue);
            player.setCurrentIndex(songIndex);
            player.loadSong(songQueue);
            musicPlaying = true;
            updateMiniPlayerVisibility();
        }
    }

    @Override
    public void playPrevious() {
        try {
            // Failures from the service are logged and not passed to the caller.
            player.playPrevious();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playNext() {
        player.playNext();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void seekTo(int duration) {
        player.seekTo(duration);
    }

    @Override
    public int getPosition() {
        return player.getPosition();
    }

    @Override
    public void stop() {
        player.stopPlayback();
    }


    @Override
    public void playAt(int songIndex) {
        // Only moves the index; nothing is loaded or played until a later loadSong.
        player.currentIndex = songIndex;
    }

    @Override
    public boolean isPlaying() {
        // Returns false, rather than throwing, while the service is not yet connected.
        return (player != null && player.isPlaying());
    }

    @Override
    public void togglePlayback() {
        // Reloads the whole queue through loadSong instead of pausing or resuming.
        player.loadSong(songQueue);
    }

    @Override
    public boolean isShuffling() {
        return player.isShuffle();
    }

    @Override
    public boolean isRepeating() {
        return player.isRepeat();
    }

    @Override
    public void setShuffle(boolean shuffle) {
        player.setShuffle(shuffle);
    }

    @Override
    public void setRepeat(boolean repeat) {
        player.setRepeat(repeat);
    }

    @Override
    public void release() {
        if (player != null) {
            // Only refreshes the playback state; nothing is freed here.
            player.sendPlaybackState();
        }
    }

    /**
     * Check whether or not the mini player should be visible.
     */
    private void updateMiniPlayerVisibility() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment miniPlayerFragment = manager.findFragmentById(R.id.mini_player_fragment);

        // Hidden with a fade when not playing. It is shown with a slide only when playing and a
        // player exists, so when playing with a null player its visibility is left as it was.
        if (!musicPlaying) {
            manager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .hide(miniPlayerFragment)
                    .commit();
        } else if (player != null) {
            manager.beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .show(miniPlayerFragment)
                    .commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.sleepTimerMenu:
                final ListView listView = new ListView(this);
                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // Six durations are offered; the order of these labels is the order of the list
                // positions the click listener receives.
                listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{getString(R.string.one_minute), getString(R.string.five_minutes), getString(R.string.ten_minutes), getString(R.string.twenty_minutes), getString(R.string.thirty_minutes), getString(R.string.one_hour)}));
                // The listener receives both this activity and the shown dialog.
                listView.setOnItemClickListener(new SleepTimerItemClickListener(this, new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.sleep_timer))
                        .setView(listView)
                        .show()));
                break;
            case R.id.rateMenu:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Tries the store app's scheme first and falls back to the web store page when no
                // app handles it.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.eqMenu:
                int sessionId = 0;
                Intent audioEffectIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                // Opens the system audio-effect panel with audio session 0 passed as the extra.
                audioEffectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId);
                startActivityForResult(audioEffectIntent, 666);
                break;

        }

        // Every case breaks to here, so super still sees each selection.
        return super.onOptionsItemSelected(item);
    }

    void setSleepTimer(long time) {
        // The no-argument Handler binds to the calling thread's looper, and the runnable runs
        // after time milliseconds; for example, 300000 runs it five minutes later. A posted timer
        // is not cancelled if another is set.
        new Handler()
                .postDelayed(new StopServiceRunnable(this), time);
    }



    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as loading completes, covering the case where onCreate
        // found it not yet loaded.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installing here, before onCreate, makes classes in secondary dex files loadable for the
        // rest of the activity.
        MultiDex.install(this);
    }

    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which yields false. A
        // connection that is still being set up counts as available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
