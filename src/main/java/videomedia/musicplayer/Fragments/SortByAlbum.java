package videomedia.musicplayer.Fragments;

import java.util.Comparator;

import videomedia.musicplayer.Utils.Song;

class SortByAlbum implements Comparator<Song> {
    final SongsFragment songsFragment;

    @Override
    public int compare(Song o1, Song o2) {
        return compareSongs(o1, o2);
    }

    SortByAlbum(SongsFragment songsFragment) {
        this.songsFragment = songsFragment;
    }
    public int compareSongs(Song a, Song b) {
        // Orders by file path, the same rule as SortByDefault. Case-sensitive, and a null path
        // throws.
        return a.getPath().compareTo(b.getPath());
    }
}
