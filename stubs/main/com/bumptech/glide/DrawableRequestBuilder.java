// Stand-in for Glide's request builder with the shrunk members the app calls: a(int) error image,
// b(int) placeholder, a(float) thumbnail size, a(), b(), d() transformations (no effect here),
// and into(view) / a(view), which load the image.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class DrawableRequestBuilder {
    private final Context context;
    private final Object model;
    private int errorId, placeholderId;

    DrawableRequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public DrawableRequestBuilder a(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public DrawableRequestBuilder b(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public DrawableRequestBuilder a(float thumbnailSize) {
        return this;
    }

    public DrawableRequestBuilder a() {
        return this;
    }

    public DrawableRequestBuilder b() {
        return this;
    }

    public DrawableRequestBuilder d() {
        return this;
    }

    public void a(ImageView view) {
        into(view);
    }

    /** Loads on the calling thread; a model that fails to load shows the error or placeholder. */
    public void into(ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = decode();
        } catch (Exception e) {
            // falls back to the error or placeholder image below
        }
        if (bitmap != null) view.setImageBitmap(bitmap);
        else if (errorId != 0) view.setImageResource(errorId);
        else if (placeholderId != 0) view.setImageResource(placeholderId);
    }

    private Bitmap decode() throws Exception {
        if (model == null) return null;
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(model.toString());
        String scheme = uri.getScheme();
        InputStream in;
        if ("http".equals(scheme) || "https".equals(scheme)) in = new URL(uri.toString()).openStream();
        else if (scheme == null) in = new FileInputStream(uri.getPath());
        else in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
