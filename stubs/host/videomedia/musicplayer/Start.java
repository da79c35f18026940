// The start: does the host's part (Host) with the library in -Dlibrary (default: the sample),
// launches MainActivity, prints what the screen shows and saves a screenshot to
// target/screenshot.png. Run with: mvn -q test -Dtest=Start [-Dlibrary=path/to/library.txt]
package videomedia.musicplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import videomedia.musicplayer.host.Host;
import videomedia.musicplayer.host.RegistrationServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.install(RuntimeEnvironment.getApplication(), new File(System.getProperty("library", Host.LIBRARY.getPath())));
        RegistrationServer registration = new RegistrationServer();
        registration.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.get().gcmInsertUrl = registration.url();
        MainActivity activity = controller.setup().get();
        // Glide loads the album art on its own threads and posts it to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        System.out.println("Toolbar: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        StringBuilder tabs = new StringBuilder("Tabs:");
        for (int i = 0; i < MainActivity.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = MainActivity.tabLayout.getTabAt(i);
            tabs.append(tab.isSelected() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        System.out.println(tabs);
        AbsListView rows = shownList(activity.findViewById(R.id.pager));
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            System.out.println("  " + texts(rows.getChildAt(i), new StringBuilder()).toString().trim());
        }

        View root = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide cross-fades from the placeholder, starting at the first draw.
        root.draw(new Canvas(screenshot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        root.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png; registered: " + registration.names());
        registration.stop();
    }

    private static AbsListView shownList(View view) {
        if (view instanceof AbsListView && view.isShown()) return (AbsListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AbsListView list = shownList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append("  ");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
