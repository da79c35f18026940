/*
 * Hosts the navigation drawer: a list of four actions above a header that shows the current song's
 * name and album art. onActivityCreated finds the views and builds the list adapter and the song
 * receiver. setUp must run after that, because it looks up the drawer view in the activity and
 * creates the toggle. Between onStart and onStop the receiver takes local broadcasts and writes
 * track details into this fragment's fields and views. A private preferences file holds, as a
 * string, whether the user has opened the drawer before; onCreate reads it and the toggle writes
 * it.
 */
package videomedia.musicplayer.Fragments;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flaviofaria.kenburnsview.KenBurnsView;

import videomedia.musicplayer.AppConfig;
import videomedia.musicplayer.EqualizerActivity;
import videomedia.musicplayer.R;

public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {


    // navigationDrawer info

    boolean userLearnedDrawer;
    /**
     * Set when the fragment is recreated from saved state. Together with userLearnedDrawer, it
     * decides whether setUp opens the drawer at once.
     */
    private boolean restored;
    private ListView drawerList;
    private View drawerView;
    private DrawerLayout drawerLayout;
    /**
     * Created in setUp. SyncToggleTask reads it, so it must be assigned before that task runs.
     */
    ActionBarDrawerToggle drawerToggle;
    // song details views and info
    TextView songNameView;
    KenBurnsView kenBurnsView;
    String trackName, artistName;
    long albumId;
    private BroadcastReceiver songReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check if this is the first time user is using drawer and update variables
        userLearnedDrawer = Boolean.parseBoolean(loadPreference(getActivity(), "user_learned_drawer", "false"));
        if (savedInstanceState != null) {
            restored = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        drawerList = (ListView) getActivity().findViewById(R.id.navDrawerListView);
        kenBurnsView = (KenBurnsView) getActivity().findViewById(R.id.nav_imageview);
        songNameView = (TextView) getActivity().findViewById(R.id.navSongName);
        // The receiver is built here, before onStart registers it, and is given the header font
        // loaded from the app's assets.
        songReceiver = new SongInfoReceiver(NavigationDrawerFragment.this , Typeface.createFromAsset(getContext().getAssets(), "fonts/h" + ".TTF"));
        drawerList.setAdapter(new NavDrawerAdapter(NavigationDrawerFragment.this, getContext()));
        drawerList.setOnItemClickListener(NavigationDrawerFragment.this);
    }

    /**
     * Needs the fragment attached to an activity, because it looks up the drawer view there. The
     * drawer opens by itself only when the user has opened it before and the fragment was
     * restored; a first run or a fresh start leaves it closed.
     */
    public void setUp(int fragmentId, final DrawerLayout drawerLayout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new DrawerToggle(this, getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        if (userLearnedDrawer && restored) drawerLayout.openDrawer(drawerView);
        drawerLayout.setDrawerListener(drawerToggle);
        // Posted to the drawer layout's queue rather than run now, so syncState runs later on the
        // UI thread, after setUp has returned.
        drawerLayout.post(new SyncToggleTask(this));
    }

    //preference methods
    public static void savePreference(Context context, String preferenceName, String preferenceValue) {
        // Both preference methods use the same private file, so a value saved here is what
        // loadPreference returns. apply writes in the background and does not block.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.widefide.musicPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key was never saved.
     */
    public static String loadPreference(Context context, String preferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.widefide.musicPlayer", Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceName, defaultValue);
    }

    //  start and stop song broadcast for updating song image and name
    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so the header updates only in between.
        // Registration relies on songReceiver having been created in onActivityCreated.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(songReceiver,
                new IntentFilter("videomedia.musicplayer.MusicService.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(songReceiver);
    }


    // drawer onItemClick method
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the row order of NavDrawerAdapter: 0 Equalizer, 1 FX, 2 Rate, 3 More.
        switch (position) {
            case 0:
                // Asks the system audio effect panel to open for audio session 0; 666 is the
                // request code that tags the result.
                Intent intentEQ = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                intentEQ.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
                startActivityForResult(intentEQ, 666);
                break;
            case 1:
                startActivity(new Intent(getContext(), EqualizerActivity.class));
                break;
            case 2:

                // Connectivity is checked first, so an offline user gets a toast instead of a
                // page. If no app can handle the view intent, a separate toast is shown.
                if (isNetworkAvailable()) {
                    try {

                        Uri uri = Uri.parse(AppConfig.STORE_URL);
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), " unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (isNetworkAvailable()) {
                    try {

                        Uri uri = Uri.parse(AppConfig.DEVELOPER_URL);
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), " unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // check if networkAvailable
    public boolean isNetworkAvailable() {
        // Returns false when there is no active network, since getActiveNetworkInfo then returns
        // null. A network that is still connecting counts as available.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
