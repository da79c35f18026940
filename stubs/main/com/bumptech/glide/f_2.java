// Stand-in for Glide's entry point under its shrunk name: a(activity) and b(context) are with().
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class f_2 {

    public static RequestManager a(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager b(Context context) {
        return Glide.with(context);
    }
}
