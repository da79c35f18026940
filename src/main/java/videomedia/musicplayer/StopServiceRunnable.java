package videomedia.musicplayer;

/**
 * Shuts the service down through the static MainActivity.player reference.
 */
class StopServiceRunnable implements Runnable {

    final MainActivity activity;

    StopServiceRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.player.shutdown();
    }
}
