// Stand-in for the design library's FloatingActionButton (see TabLayout for why): an ImageButton
// with the shrunk members a() show and b() hide.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        setVisibility(View.VISIBLE);
    }

    public void b() {
        setVisibility(View.GONE);
    }
}
