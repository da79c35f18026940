/*
 * Orders Song objects by title for sorting the now-playing playlist when shuffle is turned off.
 */
package videomedia.musicplayer.Fragments.nowplaying;

import java.util.Comparator;

import videomedia.musicplayer.Utils.Song;

class SongNameComparator implements Comparator {
    final NowPlayingFragment fragment;

    @Override
    public int compare(Object first, Object second) {
        return compareSongTitles((Song) first, (Song) second);
    }

    SongNameComparator(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    public int compareSongTitles(Song first, Song second) {
        // String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
        return first.getTitle().compareTo(second.getTitle());
    }
}
