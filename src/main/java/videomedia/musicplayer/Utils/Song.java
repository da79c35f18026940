/*
 * Holds one track's media store fields. It can be passed between components as a Parcelable or
 * written with Java serialization. Fields are set only by the constructors and read through
 * getters, and dateAdded has no getter.
 */
package videomedia.musicplayer.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Song implements Parcelable,Serializable
{
   
    /**
     * Android looks up this static CREATOR field to rebuild a Song from a parcel.
     */
    public static final Parcelable.Creator<Song> CREATOR = new SongCreator();
    private String album;
    private long albumId;
    private String artist;
    private long dateAdded;
    /**
     * The length in milliseconds, which is how SongListAdapter formats it.
     */
    private int duration;
    private long id;
    
    private String path;
    private String title;


    /**
     * The argument order differs from the parcel order, in which album comes before albumId.
     */
    public Song(long id, String title, String artist, long dateAdded, String path, long albumId, int duration, String album)
    {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.dateAdded = dateAdded;
        this.path = path;
        this.albumId = albumId;
        this.duration = duration;
        this.album = album;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both places, or later values are read from the wrong positions.
     */
    protected Song(Parcel parcel)
    {
        this.id = parcel.readLong();
        this.title = parcel.readString();
        this.artist = parcel.readString();
        this.dateAdded = parcel.readLong();
        this.path = parcel.readString();
        this.album = parcel.readString();
        this.albumId = parcel.readLong();
        this.duration = parcel.readInt();
    }

    public int describeContents()
    {
        return 0;
    }

    public int getDuration()
    {
        return this.duration;
    }

    public long getAlbumId()
    {
        return this.albumId;
    }

    public String getAlbum()
    {
        return this.album;
    }

    public long getId()
    {
        return this.id;
    }

    public String getPath()
    {
        return this.path;
    }

    public String getArtist()
    {
        return this.artist;
    }

    public String getTitle()
    {
        return this.title;
    }

    // written in the same order the Parcel constructor reads
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.artist);
        parcel.writeLong(this.dateAdded);
        parcel.writeString(this.path);
        parcel.writeString(this.album);
        parcel.writeLong(this.albumId);
        parcel.writeInt(this.duration);
    }
}
