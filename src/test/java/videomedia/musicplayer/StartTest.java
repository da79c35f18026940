package videomedia.musicplayer;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import videomedia.musicplayer.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startsWithTheFiveTabs() {
        launch();
        TabLayout tabs = view(R.id.sliding_tabs);
        String[] titles = {"Songs", "Albums", "Artists", "Genres", "Playlists"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals("Music Player", text(R.id.toolbar_title));
        assertTrue(MainActivity.player == Host.service());
    }

    @Test
    public void reopensOnTheTabItWasLeftOn() {
        launch();
        TabLayout tabs = view(R.id.sliding_tabs);
        ((View) tabs.getTabAt(3).view).performClick();
        controller.pause().stop().destroy();
        launch();
        assertEquals(3, ((ViewPager) view(R.id.pager)).getCurrentItem());
        assertTrue(((TabLayout) view(R.id.sliding_tabs)).getTabAt(3).isSelected());
    }

    @Test
    public void miniPlayerHiddenUntilSomethingPlays() {
        launch();
        Fragment mini = activity.getSupportFragmentManager().findFragmentById(R.id.mini_player_fragment);
        assertTrue(mini.isHidden());
        assertFalse(view(R.id.mini_player_fragment).isShown());
        ((ViewPager) view(R.id.pager)).setCurrentItem(0);
        idle();
        clickRow(view(R.id.songsListView), 0);
        assertFalse(mini.isHidden());
        assertEquals(View.VISIBLE, view(R.id.mini_player_fragment).getVisibility());
    }
}
