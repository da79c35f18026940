/*
 * Holds one media-store genre row, its id and name, which GenreListFragment loads, sorts by name
 * and passes on when a row is clicked.
 */
package videomedia.musicplayer.Fragments.genre;

class Genre {

    private long id;
    private String name;
    final GenreListFragment fragment;

    public Genre(GenreListFragment genreListFragment,long genreId, String genreName) {
        this.fragment = genreListFragment;
        id = genreId;
        name = genreName;
    }

    public String getName(){
        return name;
    }

    public long getId(){
        return id;
    }
}
