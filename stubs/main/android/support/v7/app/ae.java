// Stand-in for appcompat-v7's AlertDialog under its shrunk name `ae`: a framework AlertDialog,
// so listeners receive this dialog as their DialogInterface. Built by `af`.
package android.support.v7.app;

import android.content.Context;
import android.widget.ListView;

public class ae extends android.app.AlertDialog {
    ListView listView;

    ae(Context context) {
        super(context);
    }

    /** The single-choice list, when the builder was given items. */
    @Override
    public ListView getListView() {
        return listView;
    }
}
