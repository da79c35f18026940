/*
 * The Parcelable creator for Song: it rebuilds a Song through the protected Parcel constructor and
 * allocates Song arrays of the requested size.
 */
package videomedia.musicplayer.Utils;

import android.os.Parcel;
import android.os.Parcelable;

class SongCreator implements Parcelable.Creator<Song> {

    @Override
    public Song createFromParcel(Parcel parcel) {
        return createSong(parcel);
    }

    @Override
    public Song[] newArray(int size) {
        return newSongArray(size);
    }

    public Song createSong(Parcel parcel) {
        return new Song(parcel);
    }

    public Song[] newSongArray(int size) {
        return new Song[size];
    }
}
