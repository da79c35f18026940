// Stand-in for multidex's MultiDex under its shrunk name `a`: a(context) installs secondary dex
// files on old devices; on the JVM there are none.
package android.support.multidex;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
