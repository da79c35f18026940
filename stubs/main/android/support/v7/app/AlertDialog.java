// Stand-in for appcompat-v7's AlertDialog under its real name; listeners cast the dialog to it.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends ae {

    AlertDialog(Context context) {
        super(context);
    }

    /** The builder under its real name; the shrunk `af` holds the members. */
    public static class Builder extends af {
        public Builder(Context context) {
            super(context);
        }
    }
}
