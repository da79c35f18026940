/*
 * Holds one artist's media-store id, display name and track count, as read by ArtistsFragment and
 * shown in ArtistAdapter rows.
 */
package videomedia.musicplayer.Fragments.artists;

class Artist {
    int trackCount;
    private long id;
    private String name;

    public Artist(long artistId, String artistName, int noOfSongs) {
        id = artistId;
        name = artistName;
        trackCount = noOfSongs;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

}
