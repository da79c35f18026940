/*
 * Drives the effects screen: a main switch, three effect switches and three 0 to 1000 strength
 * seek bars. Every change is reported to the host activity through SettingsListener and saved with
 * PrefHelper. onActivityCreated restores the saved states, and the resulting listener calls report
 * them again. The main switch turns all three effects on or off, and starts or stops a
 * ColorCycleRunnable on the shared handler. The cycle is paused in onPause and restarted in
 * onResume.
 */
package videomedia.musicplayer.Fragments.EQ;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import java.util.Random;

import videomedia.musicplayer.EqualizerActivity;
import videomedia.musicplayer.MusicService;
import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.ColorFader;
import videomedia.musicplayer.Utils.PrefHelper;
import videomedia.musicplayer.Utils.SettingsListener;

/**
 * The fragment is the listener for all seven controls and tells them apart by reference.
 */
public class FXFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    private final static String TAG = FXFragment.class.getSimpleName();

    /**
     * Preference key under which the main switch state is stored.
     */
    private final static String MAIN_SWITCH_KEY = FXFragment.class.getCanonicalName() + ".IS_MAIN_SWITCH_ON";

    private Switch virtualizerSwitch;
    private Switch bassSwitch;

    private Switch toneSwitch;
    private Switch mainSwitch;
    private LinearLayout switchesLayout;

    private SeekBar virtualizerSeekBar;
    private SeekBar bassBoostSeekBar;

    private SeekBar toneSeekBar;

    /**
     * Package-private so ColorCycleRunnable can repost itself on it.
     */
    Handler handler;
    /**
     * Holds the most recently started cycle, so removeCallbacks can cancel its pending run.
     */
    private Runnable colorRunnable;

    private SettingsListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fx, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        switchesLayout = (LinearLayout) getActivity().findViewById(R.id.switchesFX);
        // The host activity must implement SettingsListener, or this cast throws.
        callback = (SettingsListener) getActivity();
        mainSwitch = (Switch) getActivity().findViewById(R.id.mainSwitchFX);
        virtualizerSwitch = (Switch) getActivity().findViewById(R.id.virtueSwitchFX);
        bassSwitch = (Switch) getActivity().findViewById(R.id.bassSwitchFX);
        toneSwitch = (Switch) getActivity().findViewById(R.id.toneSwitch);

        bassBoostSeekBar = (SeekBar) getActivity().findViewById(R.id.bassBoostSeekBar);
        virtualizerSeekBar = (SeekBar) getActivity().findViewById(R.id.virtualizerSeekBar);
        toneSeekBar = (SeekBar) getActivity().findViewById(R.id.toneSeekbar);

        // Created during a lifecycle callback, so it posts to the main thread. The colour fades
        // need that thread because they touch views.
        handler = new Handler();

        mainSwitch.setOnCheckedChangeListener(this);
        virtualizerSwitch.setOnCheckedChangeListener(this);
        bassSwitch.setOnCheckedChangeListener(this);

        toneSwitch.setOnCheckedChangeListener(this);

        virtualizerSeekBar.setOnSeekBarChangeListener(this);
        bassBoostSeekBar.setOnSeekBarChangeListener(this);

        toneSeekBar.setOnSeekBarChangeListener(this);

        // Effect and main switch states default to off when nothing was saved.
        boolean virtualizerOn = PrefHelper.getBoolean(getContext(), MusicService.VIRTUALIZER_ON_KEY, false);
        boolean bassOn = PrefHelper.getBoolean(getContext(), MusicService.BASSBOOST_ON_KEY, false);
        boolean toneOn = PrefHelper.getBoolean(getContext(), MusicService.LOUDNESS_ON_KEY, false);
        boolean mainOn = PrefHelper.getBoolean(getContext(), MAIN_SWITCH_KEY, false);

        // The main switch is restored first; if it was on, its handler turns all three switches on
        // and starts the color cycle, then their saved states are applied.
        mainSwitch.setChecked(mainOn);
        // setChecked fires onCheckedChanged only when the state actually changes, and each call
        // reports through the callback.
        virtualizerSwitch.setChecked(virtualizerOn);
        bassSwitch.setChecked(bassOn);
        toneSwitch.setChecked(toneOn);

        // Needed because a switch that stays off fires no listener to hide its seek bar.
        updateVisibility();

        // Levels run from 0 to 1000 and default to 500, the midpoint. They are read
        // before setMax, whose refresh calls onProgressChanged with 0 and saves it.
        int virtualizerLevel = PrefHelper.getInt(getContext(), MusicService.VIRTUALIZER_STRENGTH_KEY, 500);
        int bassBoostLevel = PrefHelper.getInt(getContext(), MusicService.BASSBOOST_STRENGTH_KEY, 500);
        int toneLevel = PrefHelper.getInt(getContext(), MusicService.LOUDNESS_STRENGTH_KEY, 500);

        virtualizerSeekBar.setMax(1000);
        bassBoostSeekBar.setMax(1000);
        toneSeekBar.setMax(1000);


        // setProgress calls onProgressChanged, so restoring a level also reports it to the
        // activity and saves it again.
        virtualizerSeekBar.setProgress(virtualizerLevel);
        bassBoostSeekBar.setProgress(bassBoostLevel);
        toneSeekBar.setProgress(toneLevel);

    }


    /**
     * Each effect switch forwards its new state through the callback method wired to it. The main
     * switch also sets the three effect switches, and each of those runs this method again and
     * reports its own state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == virtualizerSwitch) {
            callback.onRepeatChanged(compoundButton.isChecked());

        } else if (compoundButton == bassSwitch) {
            callback.onShuffleChanged(compoundButton.isChecked());

        } else if (compoundButton == toneSwitch) {
            callback.onNotificationChanged(compoundButton.isChecked());

        } else if (compoundButton == mainSwitch) {
            if (compoundButton.isChecked()) {
                switchesLayout.setVisibility(View.VISIBLE);
                virtualizerSwitch.setChecked(true);
                bassSwitch.setChecked(true);
                toneSwitch.setChecked(true);

                PrefHelper.saveBoolean(getContext(), MAIN_SWITCH_KEY, true);
                startColorCycle();
            } else {
                // Hiding the effect switches and turning them off go together, so no effect stays
                // on behind a hidden row.
                switchesLayout.setVisibility(View.GONE);

                virtualizerSwitch.setChecked(false);
                bassSwitch.setChecked(false);
                toneSwitch.setChecked(false);

                PrefHelper.saveBoolean(getContext(), MAIN_SWITCH_KEY, false);

                // Stops only the next scheduled step. The background is then faded to black over
                // 1000 ms, starting from its current colour.
                handler.removeCallbacks(colorRunnable);

                // The cast needs the background to be a ColorDrawable.
                ColorDrawable colorDrawable = (ColorDrawable) EqualizerActivity.backgroundView.getBackground();
                int currentColor = colorDrawable.getColor();
                ColorFader.animateBackgroundColor(currentColor, Color.BLACK, EqualizerActivity.backgroundView, 1000);
            }

        }
        // Runs after every switch change, including the nested calls, so visibility matches the
        // final states.
        updateVisibility();

    }

    /**
     * fromUser is ignored, so programmatic changes are reported and saved exactly like drags.
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {

        if (seekBar == virtualizerSeekBar) {
            callback.onViewModeChanged(progress);
            PrefHelper.saveInt(getContext(), MusicService.VIRTUALIZER_STRENGTH_KEY, progress);

        } else if (seekBar == bassBoostSeekBar) {
            callback.onSortOrderChanged(progress);
            PrefHelper.saveInt(getContext(), MusicService.BASSBOOST_STRENGTH_KEY, progress);

        } else if (seekBar == toneSeekBar) {
            callback.onThemeChanged(progress);
            PrefHelper.saveInt(getContext(), MusicService.LOUDNESS_STRENGTH_KEY, progress);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Each seek bar is visible only while its switch is on, and the effect switch row only while
     * the main switch is on.
     */
    private void updateVisibility() {
        if (virtualizerSwitch.isChecked()) {
            virtualizerSeekBar.setVisibility(View.VISIBLE);
        } else virtualizerSeekBar.setVisibility(View.GONE);

        if (bassSwitch.isChecked()) {
            bassBoostSeekBar.setVisibility(View.VISIBLE);
        } else bassBoostSeekBar.setVisibility(View.GONE);

        if (toneSwitch.isChecked()) {
            toneSeekBar.setVisibility(View.VISIBLE);
        } else toneSeekBar.setVisibility(View.GONE);
        if (mainSwitch.isChecked()) {
            switchesLayout.setVisibility(View.VISIBLE);
        } else switchesLayout.setVisibility(View.GONE);
    }

    private void startColorCycle() {
        // A new list and Random are built for each start. GREEN appears twice among the seven
        // entries, so it is picked with probability 2/7.
        colorRunnable = new ColorCycleRunnable(this, new Random(), new int[]{Color.MAGENTA, Color.BLUE, Color.DKGRAY, Color.CYAN, Color.GREEN, Color.RED, Color.GREEN});
        // The first fade starts after 100 ms. Every later step is scheduled by the runnable
        // itself.
        handler.postDelayed(colorRunnable, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the cycle whenever the fragment pauses; onResume starts it again.
        handler.removeCallbacks(colorRunnable);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The main switch may already have started a cycle, which is replaced rather than doubled.
        if (mainSwitch.isChecked()) {
            handler.removeCallbacks(colorRunnable);
            startColorCycle();
        }
    }

}
