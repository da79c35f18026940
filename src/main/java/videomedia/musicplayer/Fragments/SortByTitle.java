/*
 * Orders songs by title with case-sensitive String.compareTo, so Zebra sorts before apple, and a
 * null title throws.
 */
package videomedia.musicplayer.Fragments;

import java.util.Comparator;

import videomedia.musicplayer.Utils.Song;

class SortByTitle implements Comparator<Song> {
    final SongsFragment songsFragment;

    @Override
    public int compare(Song o1, Song o2) {
        return compareSongs(o1, o2);
    }

    SortByTitle(SongsFragment songsFragment) {
        this.songsFragment = songsFragment;
    }
    public int compareSongs(Song a, Song b) {
        return a.getTitle().compareTo(b.getTitle());
    }
}
