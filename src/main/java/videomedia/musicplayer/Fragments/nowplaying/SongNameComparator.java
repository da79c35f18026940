package videomedia.musicplayer.Fragments.nowplaying;

import java.util.Comparator;

import videomedia.musicplayer.Utils.Song;

/**
 * Raw Comparator that orders songs by title using case-sensitive String order. A null title throws
 * NullPointerException.
 */
class SongNameComparator implements Comparator {
    final NowPlayingFragment fragment;

    @Override
    public int compare(Object obj, Object obj1) {
        return compareSongTitles((Song) obj, (Song) obj1);
    }

    SongNameComparator(NowPlayingFragment vidnowplayingfragment) {
        fragment = vidnowplayingfragment;
    }

    public int compareSongTitles(Song song, Song song1) {
        return song.getTitle().compareTo(song1.getTitle());
    }
}
