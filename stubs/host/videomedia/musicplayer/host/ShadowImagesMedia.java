// Stand-in for MediaStore.Images.Media.getBitmap: Robolectric's own shadow returns a blank 100x100
// bitmap without asking any provider; this one decodes what the content resolver opens, as the
// platform did. Tests enable it with @Config(shadows = ShadowImagesMedia.class).
package videomedia.musicplayer.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
