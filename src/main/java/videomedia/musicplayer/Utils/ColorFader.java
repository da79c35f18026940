/*
 * Animates a view's background from one ARGB color to another over the given milliseconds,
 * blending through ArgbEvaluator. ColorUpdateListener applies each frame's color to the view.
 */
package videomedia.musicplayer.Utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public class ColorFader {

    public static void animateBackgroundColor(int colorFrom, int colorTo, View view, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ColorUpdateListener(view));
        valueAnimator.start();
    }
}
