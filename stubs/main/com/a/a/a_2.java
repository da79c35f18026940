// Stand-in for NineOldAndroids' ViewHelper under its shrunk name: b sets translationY, a sets
// alpha, through the framework View.
package com.a.a;

import android.view.View;

public class a_2 {
    public static void b(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
