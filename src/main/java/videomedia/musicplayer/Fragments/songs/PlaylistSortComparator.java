/*
 * Raw Comparator that orders PlaylistItems by name with String.compareTo, as reloadPlaylists uses
 * after each refill. Uppercase letters sort before lowercase, and any argument that is not a
 * PlaylistItem throws ClassCastException.
 */
package videomedia.musicplayer.Fragments.songs;

import java.util.Comparator;

class PlaylistSortComparator implements Comparator {
    final PlaylistsFragment fragment;

    public int compare(Object item1, Object item2) {
        return compareNames((PlaylistItem) item1, (PlaylistItem) item2);
    }

    PlaylistSortComparator(PlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    public int compareNames(PlaylistItem playlist1, PlaylistItem playlist2) {
        return playlist1.getPlaylistName().compareTo(playlist2.getPlaylistName());
    }
}
