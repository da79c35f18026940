/*
 * Supplies the five main tabs to a pager. getItem builds a fresh fragment for each index, and
 * getPageTitle returns titles that the constructor reads once from string resources. A state pager
 * adapter may destroy pages and ask for them again, so getItem creates new instances instead of
 * keeping them.
 */
package videomedia.musicplayer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import videomedia.musicplayer.Fragments.SongsFragment;
import videomedia.musicplayer.Fragments.albums.AlbumsFragment;
import videomedia.musicplayer.Fragments.artists.ArtistsFragment;
import videomedia.musicplayer.Fragments.genre.GenreListFragment;
import videomedia.musicplayer.Fragments.songs.PlaylistsFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    final MainActivity activity;
    private String tabTitles[];

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;

        // Title order must match the getItem cases: 0 songs, 1 albums, 2 artists, 3 genres, 4
        // playlists.
        tabTitles = new String[] { activity.getString(R.string.songs), activity.getString(R.string.albums), activity.getString(R.string.artists), activity.getString(R.string.genres), activity.getString(R.string.playlists)};



    }

    @Override
    public int getCount() {
        // Must equal the length of tabTitles and the number of switch cases.
        return 5;
    }


    @Override
    public Fragment getItem(int index) {

        // Stays null for any index outside 0 to 4.
        Fragment fragment = null;

        switch (index) {
            case 0:

                fragment = new SongsFragment();
                break;
            case 1:
                fragment = new AlbumsFragment();
                break;
            case 2:

                fragment = new ArtistsFragment();
                break;
            case 3:
                fragment = new GenreListFragment();
                break;
            case 4:
                fragment = new PlaylistsFragment();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles[position];
    }
}
