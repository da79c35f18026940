/*
 * One MediaStore playlist row, holding its id and name. Both are fixed at construction and read
 * through getters by the adapter, the comparators and the click handlers.
 */
package videomedia.musicplayer.Fragments.songs;

class PlaylistItem {
    final PlaylistsFragment fragment;
    private long playlistId;
    private String playlistName;

    public PlaylistItem(PlaylistsFragment playlistFrag, long longPlaylistId, String name) {
        this.fragment = playlistFrag;
        this.playlistId = longPlaylistId;
        this.playlistName = name;
    }

    public String getPlaylistName() {
        return this.playlistName;
    }

    public long getPlaylistId() { return this.playlistId; }

}
