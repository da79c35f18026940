/*
 * Copies each animated value onto the view's background. The Integer cast holds because ColorFader
 * animates int colors with ArgbEvaluator.
 */
package videomedia.musicplayer.Utils;

import android.animation.ValueAnimator;
import android.view.View;

class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final View view;

    ColorUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
    }
}
