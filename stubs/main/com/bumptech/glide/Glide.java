// Stand-in for Glide, whose served versions lack the shrunk members the app calls (a(), b(),
// d(), a(view)...). with(...) gives a RequestManager; the request loads its model into an
// ImageView, or shows its placeholder when loading fails.
package com.bumptech.glide;

import android.content.Context;
import android.support.v4.app.Fragment;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.getActivity());
    }
}
