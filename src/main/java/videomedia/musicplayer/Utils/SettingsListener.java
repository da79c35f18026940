/*
 * Callbacks for settings changes to sort order, shuffle, view mode, repeat, theme and
 * notification; each one receives the new value.
 */
package videomedia.musicplayer.Utils;

public interface SettingsListener {

    void onSortOrderChanged(int sortOrder);

    void onShuffleChanged(boolean isShuffle);

    void onViewModeChanged(int viewMode);

    void onRepeatChanged(boolean isRepeat);

    void onThemeChanged(int mTheme);

    void onNotificationChanged(boolean isNotification);
}
