// Stand-in for Glide's RequestManager: load(model), shrunk a(model), starts a request for a Uri,
// a URL or file path String, or a drawable resource id.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public DrawableRequestBuilder load(Object model) {
        return new DrawableRequestBuilder(context, model);
    }

    public DrawableRequestBuilder a(Object model) {
        return load(model);
    }
}
