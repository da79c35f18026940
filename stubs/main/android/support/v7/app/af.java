// Stand-in for appcompat-v7's AlertDialog.Builder under its shrunk name `af`, with the members as
// the app calls them: a(title), b(view), b(message), a(text, listener) positive button,
// b(text, listener) negative button, a(items, checked, listener) single choice, b() create,
// c() show. Builds a framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class af {
    private final Context context;
    private CharSequence title, message, positiveText, negativeText;
    private DialogInterface.OnClickListener positiveListener, negativeListener, itemListener;
    private View view;
    private CharSequence[] items;
    private int checkedItem;

    public af(Context context) {
        this.context = context;
    }

    public af a(CharSequence title) {
        this.title = title;
        return this;
    }

    public af b(View view) {
        this.view = view;
        return this;
    }

    public af b(CharSequence message) {
        this.message = message;
        return this;
    }

    public af a(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public af b(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Single-choice items; a tap checks the item, and the listener, when given, hears it. */
    public af a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.checkedItem = checkedItem;
        itemListener = listener;
        return this;
    }

    public AlertDialog b() {
        final AlertDialog dialog = new AlertDialog(context);
        if (title != null) dialog.setTitle(title);
        if (message != null) dialog.setMessage(message);
        if (items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
            list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(checkedItem, true);
            if (itemListener != null) {
                list.setOnItemClickListener((parent, row, position, id) -> itemListener.onClick(dialog, position));
            }
            dialog.listView = list;
            dialog.setView(list);
        } else if (view != null) {
            dialog.setView(view);
        }
        if (positiveText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        if (negativeText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        return dialog;
    }

    public AlertDialog c() {
        AlertDialog dialog = b();
        dialog.show();
        return dialog;
    }
}
