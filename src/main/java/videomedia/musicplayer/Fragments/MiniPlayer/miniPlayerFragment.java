/*
 * Shows a compact now-playing bar with title, artist, album art and a play/pause button. Its
 * fields are filled either by setCurrentSong or by SongInfoReceiver broadcasts, which arrive only
 * between onStart and onStop; updateViews then redraws from those fields. Tapping the bar opens
 * NowPlayingFragment with the same fields. The album art's vibrant colour is faded into the bar,
 * toolbar and tab layout.
 */
package videomedia.musicplayer.Fragments.MiniPlayer;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videomedia.musicplayer.Fragments.nowplaying.NowPlayingFragment;
import videomedia.musicplayer.MainActivity;
import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.ColorFader;
import videomedia.musicplayer.Utils.PlayerControl;
import videomedia.musicplayer.Utils.Song;

@SuppressWarnings("ConstantConditions")
public class miniPlayerFragment extends Fragment {
    public ArrayList<Song> songs;
    /**
     * Package-private, along with playButton and the song fields, so the listener and receiver
     * classes can read and write them.
     */
    PlayerControl playbackController;
    ImageButton playButton;
    String songTitle, artist;
    long albumId, songId;
    int duration, currentPos;
    /**
     * Nonzero means playing to updateViews.
     */
    int playState = 0;
    private boolean isActive = false;
    private BroadcastReceiver receiver;
    private TextView songNameText, artistText;
    private ImageView albumArt;
    private RelativeLayout mainLayout;
    private Toolbar toolbar;
    private TabLayout tabLayout;

    public miniPlayerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mini_player, container, false);
        view.setOnClickListener(new OpenPlayerListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        songNameText = (TextView) getActivity().findViewById(R.id.mini_song_name);
        artistText = (TextView) getActivity().findViewById(R.id.mini_artist_info);
        playButton = (ImageButton) getActivity().findViewById(R.id.mini_play_button);
        albumArt = (ImageView) getActivity().findViewById(R.id.mini_album_art);
        mainLayout = (RelativeLayout) getActivity().findViewById(R.id.miniPlayerMainLayout);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // Taken from a static field of MainActivity, so it is whatever that field holds at this
        // point.
        tabLayout = MainActivity.tabLayout;
        songs = new ArrayList<>();

        // Selecting the text view lets a marquee ellipsize setting scroll long titles.
        songNameText.setSelected(true);
        // The host activity must implement PlayerControl.
        playbackController = (PlayerControl) getActivity();
		songNameText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/h.TTF"));
		playButton.setOnClickListener(new PlayPauseListener(this));


        // Only created here. onStart registers it, and that runs after this method, so
        // registration never sees null.
        receiver = new SongInfoReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("videomedia.musicplayer.MusicService.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Broadcasts sent while stopped are missed, so the views stay stale until the next
        // broadcast or setCurrentSong.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only title, artist and album id are written to the saved state.
        outState.putString("songTitle", songTitle);
        outState.putString("artistName", artist);
        outState.putLong("albumId", albumId);


    }


    /**
     * Keeps the caller's list itself and reads the entry at currentPos. An index outside the list
     * throws IndexOutOfBoundsException.
     */
    public void setCurrentSong(int currentPos, ArrayList<Song> songs) {
        this.songs = songs;
        Song currentSong = this.songs.get(currentPos);
        songTitle = currentSong.getTitle();
        artist = currentSong.getArtist();
        albumId = currentSong.getAlbumId();
        songId = currentSong.getId();
        duration = currentSong.getDuration();
        this.currentPos = currentPos;
        updateViews();
    }


    /**
     * Passes the current fields as arguments and replaces the shared container. Adding to the back
     * stack lets Back return to the previous fragment.
     */
    final void openNowPlaying() {
        Bundle bundle = new Bundle();
        bundle.putLong("songId", songId);
        bundle.putLong("albumId", albumId);
        bundle.putInt("songDur", duration);
        bundle.putString("songName", songTitle);
        bundle.putString("artistName", artist);
        bundle.putInt("currentPosInt", currentPos);
        NowPlayingFragment nowPlayingFragment = new NowPlayingFragment();
        nowPlayingFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.fragmentReplacerContainer, nowPlayingFragment);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    final void updateViews() {
        songNameText.setText(songTitle);
        artistText.setText(artist);
        // The play icon shows only when playState is 0 and the controller is not playing. For
        // example, playState 1 shows pause even if the controller is paused.
        if (playState == 0 && !playbackController.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_play_24dp);
        } else {
            playButton.setImageResource(R.drawable.ic_pause_24dp);

        }

        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
		
        if (albumArt != null) {
			// Glide loads the art asynchronously and shows the placeholder until it arrives or
			// when it fails.
			Glide.with(getActivity()).load(albumArtUri).placeholder(R.drawable.albumart).into(albumArt);
        }
        try {
            // This second, synchronous load feeds Palette. When the album has no art it throws,
            // and the catch block applies the fallback colour.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri);
            if (bitmap != null && !bitmap.isRecycled()) {
                Palette.Swatch swatch = Palette.from(bitmap).generate().getVibrantSwatch();
                // Without a vibrant swatch, the colours are left unchanged.
                if (swatch != null) {
                    // All three fades start from the main layout's current colour, even for the
                    // toolbar and tab layout.
                    ColorDrawable colorDrawable = (ColorDrawable) mainLayout.getBackground();
                    int previousColor = colorDrawable.getColor();
                    int c = swatch.getRgb();
                    ColorFader.animateBackgroundColor(previousColor, c, mainLayout, 3000);
                    ColorFader.animateBackgroundColor(previousColor, c, tabLayout, 3000);
                    ColorFader.animateBackgroundColor(previousColor, c, toolbar, 3000);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ColorDrawable colorDrawable = (ColorDrawable) mainLayout.getBackground();
            int previousColor = colorDrawable.getColor();
            // On any failure, all three views fade to a fixed fallback colour over 3000 ms.
            ColorFader.animateBackgroundColor(previousColor, Color.parseColor("#FF2C7CA7"), mainLayout, 3000);
            ColorFader.animateBackgroundColor(previousColor, Color.parseColor("#FF2C7CA7"), tabLayout, 3000);
            ColorFader.animateBackgroundColor(previousColor, Color.parseColor("#FF2C7CA7"), toolbar, 3000);
        }

    }

}
