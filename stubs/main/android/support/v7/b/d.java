// Stand-in for palette-v7's Palette under its shrunk name `d` (the served palette-v7 holds only
// the real names). d.a(bitmap).a() generates the palette from the bitmap's pixels; b() is the
// vibrant swatch and a() the muted one, each null when no pixel fits.
package android.support.v7.b;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class d {
    private final h vibrant, muted;

    protected d(Bitmap bitmap) {
        // Counts colours quantised to 4 bits a channel over a grid of at most 64 x 64 samples.
        Map<Integer, Integer> vibrantCounts = new HashMap<>(), mutedCounts = new HashMap<>();
        int stepX = Math.max(1, bitmap.getWidth() / 64), stepY = Math.max(1, bitmap.getHeight() / 64);
        float[] hsl = new float[3];
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) < 128) continue;
                int rgb = Color.rgb(Color.red(pixel) & 0xF0 | 8, Color.green(pixel) & 0xF0 | 8, Color.blue(pixel) & 0xF0 | 8);
                toHsl(rgb, hsl);
                if (hsl[2] < 0.2F || hsl[2] > 0.8F) continue;
                Map<Integer, Integer> counts = hsl[1] > 0.4F ? vibrantCounts : mutedCounts;
                counts.merge(rgb, 1, Integer::sum);
            }
        }
        vibrant = mostCommon(vibrantCounts);
        muted = mostCommon(mutedCounts);
    }

    private static h mostCommon(Map<Integer, Integer> counts) {
        Map.Entry<Integer, Integer> best = null;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            if (best == null || entry.getValue() > best.getValue()) best = entry;
        }
        return best == null ? null : new h(best.getKey());
    }

    private static void toHsl(int rgb, float[] hsl) {
        float r = Color.red(rgb) / 255F, g = Color.green(rgb) / 255F, b = Color.blue(rgb) / 255F;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2, delta = max - min;
        hsl[1] = delta == 0 ? 0 : delta / (1 - Math.abs(2 * l - 1));
        hsl[2] = l;
    }

    public static Builder a(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /** The vibrant swatch. */
    public h b() {
        return vibrant;
    }

    /** The muted swatch. */
    public h a() {
        return muted;
    }

    public static class Builder {
        final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public d a() {
            return new d(bitmap);
        }
    }
}
