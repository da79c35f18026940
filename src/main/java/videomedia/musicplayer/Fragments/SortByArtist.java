/*
 * Orders songs by artist name with String.compareTo, so the order is case-sensitive and a null
 * artist on either song throws NullPointerException.
 */
package videomedia.musicplayer.Fragments;

import java.util.Comparator;

import videomedia.musicplayer.Utils.Song;

class SortByArtist implements Comparator<Song> {
    final SongsFragment songsFragment;

    @Override
    public int compare(Song o1, Song o2) {
        return compareSongs(o1, o2);
    }

    SortByArtist(SongsFragment songsFragment) {
        this.songsFragment = songsFragment;
    }
    public int compareSongs(Song a, Song b) {
        return a.getArtist().compareTo(b.getArtist());
    }
}
