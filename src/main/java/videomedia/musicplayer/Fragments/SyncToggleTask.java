package videomedia.musicplayer.Fragments;

/**
 * Needs drawerToggle to be assigned already. setUp creates the toggle before posting this task.
 */
class SyncToggleTask implements Runnable{
        final NavigationDrawerFragment fragment;

 SyncToggleTask(NavigationDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // sync the drawer indicator with the drawer state
        fragment.drawerToggle.syncState();
    }
}
