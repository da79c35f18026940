/*
 * Connects the navigation drawer's open and close events to the toolbar's drawer icon and to the
 * owning fragment. The first time the drawer opens, it sets the fragment's learned flag and saves
 * it, so later launches know the user has already seen the drawer. Both events rebuild the
 * activity's options menu.
 */
package videomedia.musicplayer.Fragments;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

 DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawer) {
        super.onDrawerOpened(drawer);
        // update user learned drawer preference and persist it
        if (!fragment.userLearnedDrawer) {
            fragment.userLearnedDrawer = true;
            NavigationDrawerFragment.savePreference(fragment.getActivity(), "user_learned_drawer", "" + fragment.userLearnedDrawer);
        }

        fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        fragment.getActivity().invalidateOptionsMenu();
    }
}
