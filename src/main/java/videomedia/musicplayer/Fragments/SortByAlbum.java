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
        // Every caller builds Song with album and path in each other's place, so getPath() holds
        // the album name: this orders by album. Case-sensitive, and a null album throws.
        return a.getPath().compareTo(b.getPath());
    }
}
