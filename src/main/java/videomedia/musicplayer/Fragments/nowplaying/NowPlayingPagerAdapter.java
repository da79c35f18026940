/*
 * Supplies the now-playing pager with one AlbumArtFragment per song in the owning
 * NowPlayingFragment's playlist. Each page gets its song's album id, and the page count follows
 * songList's size.
 */
package videomedia.musicplayer.Fragments.nowplaying;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class NowPlayingPagerAdapter extends FragmentStatePagerAdapter {

    final NowPlayingFragment fragment;

    public NowPlayingPagerAdapter(NowPlayingFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new page for every request and records it as currentFragment.
        fragment.currentFragment = new AlbumArtFragment();
        Bundle args = new Bundle();
        // The album id goes under the key that AlbumArtFragment reads.
        args.putLong("songPath",fragment.songList.get(position).getAlbumId());

        fragment.currentFragment.setArguments(args);
        return fragment.currentFragment;
    }


    @Override
    public int getCount() {
        // Zero pages when there is no playlist.
        return fragment.songList != null ? fragment.songList.size(): 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
