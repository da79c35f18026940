package videomedia.musicplayer.Fragments.genre;

/**
 * One media-store genre, holding the row id and display name read from the cursor.
 */
class Genre {

    private long id;
    private String name;
    final GenreListFragment fragment;

    public Genre(GenreListFragment genreListFragment,long songID, String songName) {
        this.fragment = genreListFragment;
        id = songID;
        name = songName;
    }

    public String getName(){
        return name;
    }

    public long getId(){
        return id;
    }
}
