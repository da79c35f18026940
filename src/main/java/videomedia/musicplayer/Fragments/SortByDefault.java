/*
 * Orders songs by their getPath values with case-sensitive String.compareTo. SongsFragment uses it
 * for sort mode 3, and a null value throws.
 */
package videomedia.musicplayer.Fragments;

import java.util.Comparator;

import videomedia.musicplayer.Utils.Song;

class SortByDefault implements Comparator<Song> {
    final SongsFragment songsFragment;

    @Override
    public int compare(Song o1, Song o2) {
        return compareSongs(o1, o2);
    }

    SortByDefault(SongsFragment songsFragment) {
        this.songsFragment = songsFragment;
    }
    public int compareSongs(Song a, Song b) {
        return a.getPath().compareTo(b.getPath());
    }
}
