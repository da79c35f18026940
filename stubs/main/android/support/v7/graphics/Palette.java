// Stand-in for palette-v7's Palette under its real name, as the mini player calls it:
// Palette.from(bitmap).generate().b() gives the vibrant Swatch. The shrunk `d` does the work.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.support.v7.b.d;
import android.support.v7.b.h;

public class Palette extends d {

    Palette(Bitmap bitmap) {
        super(bitmap);
    }

    public static PaletteBuilder from(Bitmap bitmap) {
        return new PaletteBuilder(bitmap);
    }

    @Override
    public Swatch b() {
        h swatch = super.b();
        return swatch == null ? null : new Swatch(swatch.a());
    }

    public static class PaletteBuilder {
        final Bitmap bitmap;

        PaletteBuilder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette generate() {
            return new Palette(bitmap);
        }
    }

    public static class Swatch extends h {
        Swatch(int rgb) {
            super(rgb);
        }
    }
}
