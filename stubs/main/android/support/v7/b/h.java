// Stand-in for palette-v7's Palette.Swatch under its shrunk name `h`: a() is its RGB colour.
package android.support.v7.b;

public class h {
    private final int rgb;

    public h(int rgb) {
        this.rgb = rgb;
    }

    public int a() {
        return rgb;
    }
}
