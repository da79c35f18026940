// Stand-in for Android's media store provider, which Robolectric lacks: a small SQLite-backed
// provider for authority "media" holding songs, albums, artists, genres and playlists read from a
// library file, plus the album-art files.
package videomedia.musicplayer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private static final int MEDIA = 1, ALBUMS = 2, ARTISTS = 3, GENRES = 4, GENRE_MEMBERS = 5,
            PLAYLISTS = 6, PLAYLIST_MEMBERS = 7, FILES = 8, ALBUMART = 9;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", MEDIA);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/genres", GENRES);
        MATCHER.addURI("media", "external/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "external/file", FILES);
        MATCHER.addURI("media", "external/audio/albumart/#", ALBUMART);
    }

    private static final String[] SCHEMA = {
            "CREATE TABLE songs (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER,"
                    + " album TEXT, album_id INTEGER, genre_id INTEGER, duration INTEGER, _data TEXT)",
            "CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, album_art TEXT)",
            "CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist TEXT)",
            "CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)",
            "CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)",
            // Albums, artists and genres are listed only while they still have songs.
            "CREATE VIEW album_list AS SELECT * FROM albums"
                    + " WHERE _id IN (SELECT album_id FROM songs)",
            "CREATE VIEW artist_list AS SELECT a._id AS _id, a.artist AS artist,"
                    + " COUNT(s._id) AS number_of_tracks FROM artists a"
                    + " JOIN songs s ON s.artist_id = a._id GROUP BY a._id",
            "CREATE VIEW genre_list AS SELECT * FROM genres"
                    + " WHERE _id IN (SELECT genre_id FROM songs)",
            "CREATE VIEW playlist_audio AS SELECT m._id AS _id, m.playlist_id AS playlist_id,"
                    + " m.audio_id AS audio_id, m.play_order AS play_order, s.title AS title,"
                    + " s.artist AS artist, s.artist_id AS artist_id, s.album AS album,"
                    + " s.album_id AS album_id, s.duration AS duration, s._data AS _data"
                    + " FROM playlist_members m JOIN songs s ON s._id = m.audio_id",
    };

    // Robolectric never shuts providers down; closing the last test's database here keeps
    // CloseGuard from logging a leak for each one.
    private static SQLiteDatabase previous;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (previous != null && previous.isOpen()) {
            previous.close();
        }
        db = previous = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        return true;
    }

    /** Adds the songs listed in the library file (format in the host's library.txt). */
    public void load(File library) {
        Map<String, Long> artists = new HashMap<>(), albums = new HashMap<>(), genres = new HashMap<>();
        File dir = library.getAbsoluteFile().getParentFile();
        List<String> lines;
        try {
            lines = Files.readAllLines(library.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            String art = null;
            if (f.length > 6 && !f[6].isEmpty()) {
                File file = new File(f[6]);
                art = (file.isAbsolute() ? file : new File(dir, f[6])).getAbsolutePath();
            }
            ContentValues v = new ContentValues();
            v.put("title", f[0]);
            v.put("artist", f[1]);
            v.put("artist_id", idOf(artists, "artists", "artist", f[1], null));
            v.put("album", f[2]);
            v.put("album_id", idOf(albums, "albums", "album", f[2], art));
            v.put("genre_id", idOf(genres, "genres", "name", f[3], null));
            v.put("duration", Long.parseLong(f[4]));
            v.put("_data", f[5]);
            db.insert("songs", null, v);
        }
    }

    private long idOf(Map<String, Long> ids, String table, String column, String name, String art) {
        Long id = ids.get(name);
        if (id == null) {
            id = ids.size() + 1L;
            ids.put(name, id);
            ContentValues v = new ContentValues();
            v.put("_id", id);
            v.put(column, name);
            if (art != null) {
                v.put("album_art", art);
            }
            db.insert(table, null, v);
        }
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table;
        String own = null;
        String order = sortOrder;
        switch (MATCHER.match(uri)) {
            case MEDIA: table = "songs"; break;
            case ALBUMS: table = "album_list"; break;
            case ARTISTS: table = "artist_list"; break;
            case GENRES: table = "genre_list"; break;
            case GENRE_MEMBERS: table = "songs"; own = "genre_id=?"; break;
            case PLAYLISTS: table = "playlists"; break;
            case PLAYLIST_MEMBERS:
                table = "playlist_audio";
                own = "playlist_id=?";
                if (order == null) {
                    order = "play_order";
                }
                break;
            default: return null;
        }
        Cursor c = db.query(table, projection, where(own, selection),
                args(own, uri, selectionArgs), null, null, order);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        switch (MATCHER.match(uri)) {
            case PLAYLISTS:
                id = db.insert("playlists", null, values);
                break;
            case PLAYLIST_MEMBERS:
                ContentValues v = new ContentValues(values);
                v.put("playlist_id", Long.parseLong(id(uri)));
                id = db.insert("playlist_members", null, v);
                break;
            default:
                return null;
        }
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != PLAYLISTS) {
            return 0;
        }
        int n = db.update("playlists", values, selection, selectionArgs);
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n;
        switch (MATCHER.match(uri)) {
            case PLAYLISTS:
                n = db.delete("playlists", selection, selectionArgs);
                db.execSQL("DELETE FROM playlist_members"
                        + " WHERE playlist_id NOT IN (SELECT _id FROM playlists)");
                break;
            case PLAYLIST_MEMBERS:
                String own = "playlist_id=?";
                n = db.delete("playlist_members", where(own, selection),
                        args(own, uri, selectionArgs));
                break;
            case MEDIA:
            case FILES:
                // Genre membership is the song's genre_id, so it goes with the song.
                n = db.delete("songs", selection, selectionArgs);
                db.execSQL("DELETE FROM playlist_members"
                        + " WHERE audio_id NOT IN (SELECT _id FROM songs)");
                break;
            default:
                return 0;
        }
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Lets openTypedAssetFile(uri, "image/*"), which ImageDecoder uses, reach openFile.
        return MATCHER.match(uri) == ALBUMART ? "image/*" : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != ALBUMART) {
            throw new FileNotFoundException("No file at " + uri);
        }
        String path = null;
        try (Cursor c = db.query("albums", new String[]{"album_art"}, "_id=?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("No album art for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** The id in .../playlists/<id>/members and .../genres/<id>/members. */
    private static String id(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    /** Joins the uri's own condition with the caller's selection, which is kept as given. */
    private static String where(String own, String selection) {
        if (own == null) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? own : own + " AND (" + selection + ")";
    }

    /** The uri's id (for the own condition's "?") comes before the caller's arguments. */
    private static String[] args(String own, Uri uri, String[] selectionArgs) {
        if (own == null) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        all[0] = id(uri);
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 1, n);
        }
        return all;
    }
}
