/*
 * Runs music playback in the background around one MediaPlayer, playing entries of the static
 * playlist chosen by currentIndex. loadSong resets the player, copies the song's details into
 * fields and prepares it asynchronously. onPrepared then starts it once audio focus is granted,
 * broadcasts the state and calls refreshSession, which reloads album art, rebuilds the media
 * session metadata and posts the notification 500 ms later. Completion either loops the track or
 * moves on through playNext, and notification buttons, headset events and session callbacks all
 * end in play, pause, playNext or playPrevious. Audio effects share the player's audio session id,
 * and PrefHelper keeps the shuffle, repeat and effect switches.
 */
package videomedia.musicplayer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.NotificationCompat;
import android.support.v7.graphics.Palette;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import videomedia.musicplayer.Utils.PrefHelper;
import videomedia.musicplayer.Utils.Song;

public class MusicService extends Service implements
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener,
		AudioManager.OnAudioFocusChangeListener {

	// AudioEffects
	public static final String BASSBOOST_STRENGTH_KEY = MusicService.class.getCanonicalName()+".BASSBOOST_STRENGTH";
	/**
	 * Each key is the class's canonical name plus a suffix. onCreate reads all six through
	 * PrefHelper, and the enable setters write the three ON keys.
	 */
	public static final String VIRTUALIZER_STRENGTH_KEY = MusicService.class.getCanonicalName()+".VIRTUALIZER_STRENGTH";
	public static final String LOUDNESS_STRENGTH_KEY = MusicService.class.getCanonicalName()+".LOUDNESS_STRENGTH";
	public static final String BASSBOOST_ON_KEY = MusicService.class.getCanonicalName()+".IS_BASSBOOST_ON";
	public static final String VIRTUALIZER_ON_KEY = MusicService.class.getCanonicalName()+".IS_VIRTUALIZER_ON";
	public static final String LOUDNESS_ON_KEY = MusicService.class.getCanonicalName()+".IS_LOUDNESS_ON";

	/**
	 * Set by loadAlbumArt and read by the notification, its color and the session metadata. An
	 * OutOfMemoryError, or an IOException other than FileNotFoundException, while loading leaves
	 * the previous song's bitmap in place.
	 */
	Bitmap albumArt;
	private BassBoost bassBoost;
	private Virtualizer virtualizer;
	private LoudnessEnhancer loudnessEnhancer;


    /**
     * Static, so it outlives instances and is the same object the caller passed to setPlaylist;
     * releaseResources clears it and sets it to null.
     */
    public static ArrayList<Song> playlist;
    private long songId;
    private int songDuration;
    private long albumId;
    private int seekPosition;
    private String songTrack;
    private String songArtist;
    /**
     * 1 if the player was playing when sendPlaybackState ran, otherwise 0.
     */
    private int playPauseState;
    private MediaControlReceiver mediaButtonReceiver;

    /**
     * Index into playlist that loadSong reads; playNext and playPrevious wrap it at both ends.
     */
    public int currentIndex;
    public MediaSessionCompat mediaSession;

    private boolean bound = false;
    /**
     * Set true by loadSong before preparation finishes and by play, and set false only by pause.
     * Focus losses pause the player without clearing it, so onAudioFocusChange can resume playback
     * when focus returns.
     */
    private boolean playing = false;
    public boolean shuffle;
    public boolean repeat;

    private LocalBroadcastManager broadcastManager;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

	// AudioFX session id
	public static int audioSessionId;

    private NotificationCompat.Builder notificationBuilder;
    private Uri albumArtUri;

    private final String sessionTag = MusicService.class.getCanonicalName();
	private ComponentName mediaButtonComponent;
    /**
     * Returned from every onBind, so all bound clients reach this same instance.
     */
    private final IBinder binder = new MusicBinder(this);

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onCreate() {
        super.onCreate();

		this.mediaButtonReceiver = new MediaControlReceiver();

        currentIndex = 0;
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // Must run before the effects are built, because it stores the audio session id they
        // attach to.
        setupPlayer();
		// A failure anywhere in this block keeps the effects created so far and leaves the rest
		// null; the setters check for null before using them.
		try {
			bassBoost = new BassBoost(0, audioSessionId);
			virtualizer = new Virtualizer(0, audioSessionId);
			loudnessEnhancer = new LoudnessEnhancer(audioSessionId);

			bassBoost.setEnabled(PrefHelper.getBoolean(getApplicationContext(), BASSBOOST_ON_KEY, false));
			virtualizer.setEnabled(PrefHelper.getBoolean(getApplicationContext(), VIRTUALIZER_ON_KEY, false));
			loudnessEnhancer.setEnabled(PrefHelper.getBoolean(getApplicationContext(), LOUDNESS_ON_KEY, false));

			int bassBoost_strength = PrefHelper.getInt(getApplicationContext(), BASSBOOST_STRENGTH_KEY, 0);
			int virtualizer_strength = PrefHelper.getInt(getApplicationContext(), VIRTUALIZER_STRENGTH_KEY, 0);
			int loudness_strength = PrefHelper.getInt(getApplicationContext(), LOUDNESS_STRENGTH_KEY, 0);

			// Strengths are stored as int and cast to short, so only the low 16 bits reach the
			// effect.
			bassBoost.setStrength((short) bassBoost_strength);
			virtualizer.setStrength((short) virtualizer_strength);
			// LoudnessEnhancer takes its target gain in millibels as an int, so no cast is needed.
			loudnessEnhancer.setTargetGain(loudness_strength);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// forceVirtualizationMode exists only from API 21, which is why the version check
				// is needed.
				virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_BINAURAL);
			}


		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

        // Restored here and saved under the same keys in releaseResources.
        shuffle = PrefHelper.getBoolean(getApplicationContext(), "isShuffleOn", false);
        repeat = PrefHelper.getBoolean(getApplicationContext(), "isRepeatOn", false);

        broadcastManager = LocalBroadcastManager.getInstance(this);

		this.mediaButtonComponent = new ComponentName(getPackageName(), MediaControlReceiver.class.getName());

		Intent mediaButtonWidge = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButtonWidge.setComponent(mediaButtonComponent);

		// The session routes media buttons to MediaControlReceiver's component. updateMediaSession
		// sets flags, activates the session and attaches the callback before any song is loaded,
		// while title and artist are still null.
		this.mediaSession = new MediaSessionCompat(this, this.sessionTag, mediaButtonComponent, null);
            updateMediaSession();

		// These actions match the intents the notification buttons broadcast through
		// createActionIntent, so button taps reach MediaControlReceiver; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		intentFilter.addAction("videomedia.musicplayer.PLAY");
		intentFilter.addAction("videomedia.musicplayer.PREV");
		intentFilter.addAction("videomedia.musicplayer.NEXT");

		registerReceiver(mediaButtonReceiver, intentFilter);

    }


	/**
	 * Sets up the player for background music: the partial wake lock keeps the CPU running while
	 * it plays, and all three listeners call back into this service.
	 */
	public void setupPlayer() {
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		audioSessionId = mediaPlayer.getAudioSessionId();

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Stores the caller's list itself, not a copy, and leaves currentIndex unchanged, so callers
     * set the index with setCurrentIndex before loading.
     */
    public void setPlaylist(ArrayList<Song> list) {
        playlist = list;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }



    /**
     * reset returns the player to idle so that setDataSource is allowed again. The song's fields
     * are copied before the try, so broadcasts and the notification show the new song even if
     * setting the source fails; an out-of-range currentIndex throws from get before the try.
     * Playback itself starts later, in onPrepared.
     */
    public void loadSong(ArrayList<Song> playlist) {
        mediaPlayer.reset();
        seekPosition = 0;
        Song song = playlist.get(currentIndex);
        songId = song.getId();
        songDuration = song.getDuration();
        albumId = song.getAlbumId();
        songTrack = song.getTitle();
        songArtist = song.getArtist();
        try {
            // The data source is the URI parsed from song.getAlbum().
            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(song.getAlbum()));
            mediaPlayer.prepareAsync();

            playing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the player is actually playing, and relies on notificationBuilder from an
     * earlier showNotification.
     */
    public void pause() {
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;

            refreshSession();
            // Posting again right away makes the notification dismissible at once. The delayed
            // showNotification from refreshSession then replaces it, and that one is not ongoing
            // either because the player is paused.
            notificationBuilder.setOngoing(false);
            ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(1, notificationBuilder.build());
            sendPlaybackState();
        }
    }


    /**
     * Starts the already prepared player only when focus is granted and it is not playing;
     * otherwise nothing changes, including the playing flag.
     */
    public void play() {
        if (gainAudioFocus()) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();

                refreshSession();
                playing = true;
                sendPlaybackState();
            }
        }
    }

    /**
     * Steps forward with wraparound: with three songs, index 2 becomes 3 and is reset to 0. Does
     * nothing when no playlist is set.
     */
    public void playNext() {
        if(playlist != null) {
            currentIndex++;
            if (currentIndex == playlist.size()) currentIndex = 0;
            loadSong(playlist);
        }
    }

    /**
     * Moves the player to its stopped state and refreshes the session and notification, but leaves
     * the playing flag as it was.
     */
    public void stopPlayback() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();

                refreshSession();
        }
    }

    /**
     * Steps back with wraparound: index 0 becomes -1 and then size - 1, which is 2 for three
     * songs. Without a playlist it only shows a toast.
     */
    public void playPrevious() {
        if(playlist != null){
            currentIndex--;
            if (currentIndex < 0) currentIndex = playlist.size() - 1;
            loadSong(playlist);
        }else Toast.makeText(getApplicationContext(), "Select a song", Toast.LENGTH_SHORT).show();
    }

    /**
     * Position is in milliseconds; loadSong resets the stored seekPosition to 0 for each new song.
     */
    public void seekTo(int pos) {
        seekPosition = pos;
        mediaPlayer.seekTo(seekPosition);
    }


    /**
     * Returns 0 once releaseResources has set the player to null.
     */
    public int getPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public boolean isShuffle() { return shuffle; }
    public boolean isRepeat() { return repeat; }
    public void setShuffle(boolean shuffle) { this.shuffle = shuffle; }
    public void setRepeat(boolean repeat) { this.repeat = repeat; }
    public void setCurrentIndex(int index) { currentIndex = index; }

	/**
	 * Applies the switch and saves it under BASSBOOST_ON_KEY, which onCreate reads to restore it.
	 * Does nothing if the effect was never created.
	 */
	public void setBassBoostEnabled(boolean enabled) {
		if(bassBoost != null) {

			if(enabled) {
				bassBoost.setEnabled(true);
			} else {
				bassBoost.setEnabled(false);
			}

			PrefHelper.saveBoolean(getApplicationContext(), BASSBOOST_ON_KEY, enabled);

			if(bassBoost.getEnabled()) {
			}
		}
	}

	/**
	 * Same pattern as setBassBoostEnabled, saved under VIRTUALIZER_ON_KEY.
	 */
	public void setVirtualizerEnabled(boolean enabled) {
		if(virtualizer != null) {

			if(enabled) {
				virtualizer.setEnabled(true);
			} else {
				virtualizer.setEnabled(false);
			}

			PrefHelper.saveBoolean(getApplicationContext(), VIRTUALIZER_ON_KEY, enabled);

			if(virtualizer.getEnabled()) {
			}
		}
	}

	/**
	 * Same pattern, saved under LOUDNESS_ON_KEY.
	 */
	public void setLoudnessEnabled(boolean enabled) {

		if(loudnessEnhancer != null) {

			if(enabled) {
				loudnessEnhancer.setEnabled(true);
			} else {
				loudnessEnhancer.setEnabled(false);
			}

			PrefHelper.saveBoolean(getApplicationContext(), LOUDNESS_ON_KEY, enabled);
		}
	}

	/**
	 * Changes only the live effect and saves nothing, so onCreate restores whatever value is
	 * stored under BASSBOOST_STRENGTH_KEY.
	 */
	public void setBassBoostStrength(int strength) {
		if(bassBoost != null) {
			bassBoost.setStrength((short) strength);
		}
	}

	public void setVirtualizerStrength(int strength) {
		if(virtualizer != null) {
			virtualizer.setStrength((short) strength);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setLoudnessGain(int gain) {
		if(loudnessEnhancer != null) {
			loudnessEnhancer.setTargetGain(gain);
		}
	}

	/**
	 * Releases everything, then asks the system to stop. The onDestroy that follows runs
	 * releaseResources again, and that pass skips the player and session because they are already
	 * null.
	 */
	public void shutdown() {
		releaseResources();
		stopSelf();
	}

    /**
     * Sends nothing once the player has been released.
     */
    public void sendPlaybackState(){
        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) playPauseState = 1;
            else playPauseState = 0;
            broadcastPlaybackState(songId, albumId, songTrack, songArtist, songDuration, playPauseState);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers inside this app's process get it.
     * currentPosInt carries the playlist index, not the playback position.
     */
    public void broadcastPlaybackState(long songId, long albumId, String songTrack, String songArtist, int songDuration, int playPauseInt){
        Intent intent = new Intent("videomedia.musicplayer.MusicService.REQUEST_PROCESSED");
        intent.putExtra("songServiceId", songId);
        intent.putExtra("songServiceAlbumId", albumId);
        intent.putExtra("songServiceTrack", songTrack);
        intent.putExtra("songServiceArtist", songArtist);
        intent.putExtra("songServiceDur", songDuration);
        intent.putExtra("playPauseInt", playPauseInt);
        intent.putExtra("currentPosInt", currentIndex);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * With repeat on, looping is enabled and the track restarts; a looping player reports no
     * further completion, so the same track keeps repeating. With repeat off, looping is cleared
     * and the next song loads.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    	if(repeat) {
			mp.setLooping(true);
			mp.start();
		}
		else {
			mp.setLooping(false);
			playNext();
		}

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The MediaPlayer has moved to the Error state, must be reset!
        Toast.makeText(getApplicationContext(), "Can't play this track!", Toast.LENGTH_LONG).show();
        // Returning false makes the MediaPlayer also call onCompletion, which loads the next song
        // when repeat is off. With repeat on it would restart the failed track, so the error is
        // handled here.
        mp.reset();
        return repeat; // true if the method handled the error, false if it didn't
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPrepared(MediaPlayer mp) {
    	// If the first focus request is refused, a second request is made, and stop runs only when
    	// that one is refused too. Either way the state is broadcast and the session refreshed.
    	if (gainAudioFocus()){
			mp.start();
		} else if (!gainAudioFocus()){
			mp.stop();
		}

        sendPlaybackState();


    	refreshSession();
    }

    /**
     * Album art loads first so that the session metadata and the notification built afterwards use
     * the new bitmap. The notification follows 500 ms later through a Handler on the calling
     * thread's looper, and ShowNotificationRunnable skips it once the session is released.
     */
    private void refreshSession() {
    	loadAlbumArt();
		updateMediaSession();
    	new Handler().postDelayed(new ShowNotificationRunnable(this), 500);
    }

    /**
     * A new builder is made on each call and kept in notificationBuilder for pause. Compact-view
     * indices 0, 1 and 2 are the three actions in the order they are added: previous, play/pause,
     * next. The middle icon reflects isPlaying at build time.
     */
    final void showNotification(){

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this);

            notificationBuilder.setSmallIcon(R.drawable.small_image)
                .setContentTitle(songTrack)
                .setContentText(songArtist)
                .setLargeIcon(albumArt)
                .setStyle(new NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0,1,2)
                        .setMediaSession(this.mediaSession.getSessionToken())
                )
                    .addAction(R.drawable.ic_skip_previous, "", createActionIntent("videomedia.musicplayer.PREV"))
					.addAction(this.isPlaying() ? R.drawable.ic_pause_24dp : R.drawable.ic_play_24dp, "", createActionIntent("videomedia.musicplayer.PLAY"))
                    .addAction(R.drawable.ic_skip_next, "", createActionIntent("videomedia.musicplayer.NEXT"))
                .setWhen(0) // Define whether or not the notification will show the time since it's been posted
                .setVisibility(Notification.VISIBILITY_PUBLIC) // Do not hide contents on locked screen
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent);

        notificationBuilder.setColor(getNotificationColor());
        // Ongoing only while playing, so a paused or stopped notification can be dismissed.
        notificationBuilder.setOngoing(this.isPlaying());

        // Id 1 is shared with pause and with the cancel in releaseResources, so each post replaces
        // the previous one.
        NotificationManagerCompat.from(this).notify(1, notificationBuilder.build());
    }

	// Builds a PendingIntent for the notification action, allows the user of
	// NotificationCompat in various Android versions
	private final PendingIntent createActionIntent(String action) {

		// All three intents use request code 0 but differ in action, so they stay distinct
		// PendingIntents. They carry no component and reach the receiver registered in onCreate
		// through its action filter.
		return PendingIntent.getBroadcast(this, 0, new Intent(action), 0);

	}


    /**
     * Uses dark gray when there is no usable art. Otherwise it uses the art's vibrant swatch, and
     * falls back to the appMain color when Palette finds none.
     */
    public int getNotificationColor(){
        int color;

        if(albumArt == null || albumArt.isRecycled()) {
            color = Color.DKGRAY;
        }
        else {
            Palette.Swatch swatch = Palette.from(albumArt).generate().getVibrantSwatch();

            if (swatch != null) color = swatch.getRgb();
            else color = getResources().getColor(R.color.appMain);
        }

        return color;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service when the app's task is removed, which leads to onDestroy.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(this.mediaButtonReceiver);
        releaseResources();
    }

	/**
	 * Requests focus for an unknown duration on the music stream and returns true only when it is
	 * granted.
	 */
	private boolean gainAudioFocus(){
		return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Passes ACTION_MEDIA_BUTTON key events to the session callback, which calls play, pause
		// and the skip methods.
		MediaButtonReceiver.handleIntent(this.mediaSession, intent);
		return super.onStartCommand(intent, flags, startId);
	}

    /**
     * Losses call mediaPlayer.pause directly rather than pause(), so there is no broadcast or
     * notification update and the playing flag stays set. That flag is what lets a later full gain
     * resume playback, and the resume happens only on API 21 and up. The duck case pauses too, the
     * same as a transient loss. Transient gains call play without checking the flag.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            	if(playing){
					try {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
							play();
						}
					} catch (Exception e){
						e.printStackTrace();
					}
				}
				if(this.mediaSession != null){
					this.mediaSession.setActive(true);
				}
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: deactivate the session and pause
				if(this.mediaSession != null){
					this.mediaSession.setActive(false);
				}
				try {
					mediaPlayer.pause();
				} catch (Exception e){
					e.printStackTrace();
				}
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            	// Lost focus for a short time, but we have to stop playback.
                // We don't release the media player because playback is likely to resume
				try {
					mediaPlayer.pause();
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing at an attenuated level
				try {
					mediaPlayer.pause();
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
				try {
					play();
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
        }

    }
    
    /**
     * On API 21 and up, fills in title, artist, art and art URIs and sets the supported actions;
     * below that the metadata stays empty and no playback state is set. A new MediaSessionCallback
     * is attached on every call.
     */
    public void updateMediaSession(){
        if(this.mediaSession != null)
        {
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            PlaybackStateCompat.Builder playbackBuilder = new PlaybackStateCompat.Builder();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, this.songTrack);
				metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, this.songArtist);

				metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, albumArt);
				metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, albumArt);
				// String.valueOf turns a null albumArtUri, as before the first loadAlbumArt, into
				// the text "null".
				metadataBuilder.putString(MediaMetadata.METADATA_KEY_ART_URI, String.valueOf(albumArtUri));
				metadataBuilder.putString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI, String.valueOf(albumArtUri));

				// Each action is a distinct single-bit flag, so adding them gives the same value
				// as OR-ing them.
				playbackBuilder.setActions(
						PlaybackStateCompat.ACTION_PLAY
								+ PlaybackStateCompat.ACTION_PAUSE
								+ PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
								+ PlaybackStateCompat.ACTION_SKIP_TO_NEXT
								+ PlaybackStateCompat.ACTION_STOP
								+ PlaybackStateCompat.ACTION_SEEK_TO
				);

				this.mediaSession.setPlaybackState(playbackBuilder.build());
            }
            this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            this.mediaSession.setActive(true);
            this.mediaSession.setMetadata(metadataBuilder.build());
            this.mediaSession.setCallback(new MediaSessionCallback(this));
        }
    }

	/**
	 * Builds the art URI by appending albumId as the last path segment. A missing file falls back
	 * to the bundled albumart drawable, while other failures keep the previous bitmap.
	 */
	private void loadAlbumArt(){

    	Uri artWorkUri = Uri.parse("content://media/external/audio/albumart");
		albumArtUri = ContentUris.withAppendedId(artWorkUri, albumId);


		try {
			if(albumArtUri != null) {
				albumArt = MediaStore.Images.Media.getBitmap(getContentResolver(), albumArtUri);
			}


		} catch(OutOfMemoryError e) {
			e.printStackTrace();
		} catch (FileNotFoundException exception){
			albumArt = BitmapFactory.decodeResource(this.getResources(), R.drawable.albumart);
			exception.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Effects are released, but their fields still hold the released objects. Shuffle and repeat
	 * are saved for the next onCreate, and isMusicPlaying is set to false.
	 */
	private void releaseResources(){



		if (null != mediaPlayer) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if(null != mediaSession) {
			mediaSession.release();
			mediaSession = null;
		}

		if (null != virtualizer) {
			virtualizer.release();
		}

		if (null != bassBoost) {
			bassBoost.release();
		}

		if (null != loudnessEnhancer) {
			loudnessEnhancer.release();
		}

		PrefHelper.saveBoolean(getApplicationContext(), "isShuffleOn", shuffle);
		PrefHelper.saveBoolean(getApplicationContext(), "isRepeatOn", repeat);
		PrefHelper.saveBoolean(getApplicationContext(), "isMusicPlaying", false);

		// Removes the notification both as a foreground notification and by cancelling id 1.
		stopForeground(true);
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(1);

		// Clearing empties the very list the caller gave to setPlaylist, not only this reference.
		if(playlist != null){
			playlist.clear();
			playlist = null;
		}
	}

}
