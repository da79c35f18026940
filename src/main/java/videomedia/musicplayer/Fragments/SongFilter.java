package videomedia.musicplayer.Fragments;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

import videomedia.musicplayer.Utils.Song;

/**
 * Case-insensitive substring search over the fragment's full songs list, matching title, artist or
 * path. performFiltering builds the match list, and publishResults installs it as filteredSongs.
 * Each song is added at most once, because the first matching field skips the rest. An empty query
 * matches every song, since every string contains "".
 */
class SongFilter extends Filter {
    final SongAdapter adapter;

    SongFilter(SongAdapter songAdapter) {
        adapter = songAdapter;
    }

    protected void publishResults(CharSequence charSequence, FilterResults filterresults) {
        // Filter calls this on the UI thread, so replacing the shared list here does not race with
        // getView.
        adapter.fragment.filteredSongs = (ArrayList) filterresults.values;
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Filter runs this on a worker thread. It reads only the full list, so the visible list stays
     * untouched until results are published.
     */
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterresults = new FilterResults();
        ArrayList matches = new ArrayList();
        charSequence = charSequence.toString().toLowerCase();
        for (Iterator iterator = adapter.fragment.songs.iterator(); iterator.hasNext(); ) {
            Song song = (Song) iterator.next();
            // Fields and query are both lowercased, so matching ignores case.
            if (song.getTitle().toLowerCase().contains(charSequence)) {
                matches.add(song);
                continue;
            }
            if (song.getArtist().toLowerCase().contains(charSequence)) {
                matches.add(song);
                continue;
            }
            if (song.getPath().toLowerCase().contains(charSequence))
                matches.add(song);
        }

        filterresults.values = matches;
        filterresults.count = matches.size();
        return filterresults;
    }
}
