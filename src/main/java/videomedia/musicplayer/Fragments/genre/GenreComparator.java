/*
 * Orders Genre objects by name with String.compareTo, which is case-sensitive and compares UTF-16
 * code units, so "Rock" sorts before "jazz"; the raw compare casts both arguments to Genre.
 */
package videomedia.musicplayer.Fragments.genre;

import java.util.Comparator;

class GenreComparator implements Comparator {

    public int compareGenres(Genre a, Genre b){
        return a.getName().compareTo(b.getName());
    }

    public int compare(@SuppressWarnings("rawtypes") final Object a,
                       @SuppressWarnings("rawtypes") final Object b) {
        return compareGenres((Genre) a, (Genre) b);
    }
    final GenreListFragment fragment;

    GenreComparator(GenreListFragment fragment) {
        this.fragment = fragment;
    }
}
