package videomedia.musicplayer;

/**
 * refreshSession posts this with a 500 ms delay.
 */
class ShowNotificationRunnable implements Runnable {

    final MusicService service;

    ShowNotificationRunnable(MusicService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Skipped once releaseResources has released the session and cancelled the notification.
        if (service.mediaSession != null) service.showNotification();
    }

}
