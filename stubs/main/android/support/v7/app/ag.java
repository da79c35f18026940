// Stand-in for appcompat-v7's AppCompatActivity, which the app calls under its shrunk name `ag`
// (no served artifact holds that name, and the served appcompat classes would collide with the
// other shrunk stand-ins). A support-v4 FragmentActivity whose action bar is the framework's.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ag extends FragmentActivity {

    /** The support action bar; null when the theme has none. */
    public ActionBar b() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
