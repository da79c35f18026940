/*
 * Runs the equalizer screen's background colour cycle. Each run fades the shared background view
 * from its current colour to a randomly picked entry, then reposts itself on the fragment's
 * handler after the same delay, so each fade starts as the previous one ends. FXFragment starts
 * and stops the cycle by posting or removing the instance.
 */
package videomedia.musicplayer.Fragments.EQ;

import android.graphics.drawable.ColorDrawable;

import java.util.Random;

import videomedia.musicplayer.EqualizerActivity;
import videomedia.musicplayer.Utils.ColorFader;

class ColorCycleRunnable implements Runnable {
    final FXFragment fragment;
    final Random random;
    final int[] colors;

    ColorCycleRunnable(FXFragment fragment, Random random, int[] colors) {
        this.fragment = fragment;
        this.random = random;
        this.colors = colors;
    }

    public void run() {
        // nextInt(501) returns 0 to 500, so each fade lasts 300 to 800 ms.
        int duration = random.nextInt(501) + 300;
        // The cast needs the background to be a ColorDrawable, or it throws.
        ColorDrawable colorDrawablebackground = (ColorDrawable) EqualizerActivity.backgroundView.getBackground();
        int currentColor = colorDrawablebackground.getColor();
        ColorFader.animateBackgroundColor(currentColor, colors[random.nextInt(colors.length)], EqualizerActivity.backgroundView, duration);
        fragment.handler.postDelayed(this, duration);
    }
}
