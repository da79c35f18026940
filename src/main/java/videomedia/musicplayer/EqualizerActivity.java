/*
 * Hosts the equalizer screen: it inflates its layout, stores the toolbar and background view in
 * static fields that other code can reach, and hides the support action bar. As a
 * SettingsListener, each callback passes its argument unchanged to an audio-effect setter on
 * MainActivity's static player. That player must already be set before any callback arrives, or
 * the call throws a NullPointerException.
 */
package videomedia.musicplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import videomedia.musicplayer.Utils.SettingsListener;

public class EqualizerActivity extends AppCompatActivity implements SettingsListener {

    /**
     * Static, so these views are shared beyond this instance and are overwritten each time
     * onCreate runs.
     */
    public static Toolbar toolbarEq;
    public static View backgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        toolbarEq = (Toolbar) findViewById(R.id.toolbarEQ);
        backgroundView = findViewById(R.id.eqBackground);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().hide();

    }

    /**
     * The boolean callbacks switch effects on or off, and the int callbacks below pass strength or
     * gain values through as received.
     */
    @Override
    public void onShuffleChanged(boolean shuffling) {
        MainActivity.player.setBassBoostEnabled(shuffling);
    }

    @Override
    public void onRepeatChanged(boolean repeating) {
        MainActivity.player.setVirtualizerEnabled(repeating);
    }

    @Override
    public void onNotificationChanged(boolean showNotification) {
        MainActivity.player.setLoudnessEnabled(showNotification);
    }

    @Override
    public void onSortOrderChanged(int sortOrder) {
        MainActivity.player.setBassBoostStrength(sortOrder);
    }

    @Override
    public void onViewModeChanged(int viewMode) {
        MainActivity.player.setVirtualizerStrength(viewMode);
    }

    @Override
    public void onThemeChanged(int theme) {
        MainActivity.player.setLoudnessGain(theme);
    }
}
