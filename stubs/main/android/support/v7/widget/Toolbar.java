// Stand-in for appcompat-v7's Toolbar (appcompat is not usable here beside the shrunk stand-ins):
// the framework Toolbar under the support name the layouts and code use.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
