/*
 * Orders albums for Collections.sort in AlbumsFragment by comparing their names; the raw
 * Comparator casts both arguments to Album.
 */
package videomedia.musicplayer.Fragments.albums;

import java.util.Comparator;

class AlbumComparator implements Comparator {
    final AlbumsFragment albumsFragment;

    @Override
    public int compare(Object o1, Object o2) {
        return compareTitles((Album) o1, (Album) o2);
    }

    AlbumComparator(AlbumsFragment albumsFragment) {
        this.albumsFragment = albumsFragment;
    }

    public int compareTitles(Album a, Album b) {
        // String.compareTo is case-sensitive, so capitalised names sort before lowercase ones.
        return a.getName().compareTo(b.getName());
    }
}
