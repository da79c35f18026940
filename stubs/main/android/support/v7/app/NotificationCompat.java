// Stand-in for appcompat-v7's NotificationCompat, which support 28 no longer ships: its Builder
// and MediaStyle hand on to support-v4's and media-compat's.
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }
    }

    public static class MediaStyle extends android.support.v4.media.app.NotificationCompat.MediaStyle {
    }
}
