package videomedia.musicplayer.Fragments.albums;

/**
 * One media-store album row: its id, name and the path of its art, which may be null.
 */
class Album {

    private long id;
    private String name;
    private String albumArt;
    final AlbumsFragment fragment;

    public Album(AlbumsFragment albumsFragment, long albumId, String albumName, String albumArtPath) {
        this.fragment = albumsFragment;
        id = albumId;
        name = albumName;
        albumArt = albumArtPath;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbumArt() {
        return albumArt;
    }
}
