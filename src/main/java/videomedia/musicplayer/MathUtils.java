package videomedia.musicplayer;

import android.graphics.Color;

/**
 * Scroll helpers for the detail screens' flexible headers.
 */
public class MathUtils {

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Keeps the colour's RGB and sets its alpha from alpha, a 0..1 fraction; values past 1 count
     * as 1.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        return Color.argb(Math.round(255 * clamp(alpha, 0.0F, 1.0F)), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }
}
