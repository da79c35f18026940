/*
 * Orders artists by name with String.compareTo, so sorting is case-sensitive.
 */
package videomedia.musicplayer.Fragments.artists;

import java.util.Comparator;

class ArtistNameComparator implements Comparator<Artist> {

    @Override
    public int compare(Artist a, Artist b) {
        return a.getName().compareTo(b.getName());
    }
}
