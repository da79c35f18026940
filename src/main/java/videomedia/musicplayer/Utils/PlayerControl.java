/*
 * A playback contract for a player working through a queue of Song objects: starting a queue at a
 * position, moving through it, pausing, seeking, and switching shuffle and repeat.
 */
package videomedia.musicplayer.Utils;

import java.util.ArrayList;

public interface PlayerControl {

    void release();

    void stop();

    void play();

    void playNext();

    void playPrevious();

    void playQueue(int lastPosition, ArrayList<Song> mQueue);

    void playAt(int position);

    void setShuffle(boolean isShuffle);

    void setRepeat(boolean isRepeat);

    void pause();

    void seekTo(int time);

    boolean isPlaying();

    boolean isShuffling();

    boolean isRepeating();

    void togglePlayback();

    int getPosition();

}
