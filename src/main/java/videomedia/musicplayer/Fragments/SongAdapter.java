/*
 * Adapts the songs fragment's filteredSongs list to a filterable list view. The adapter and
 * SongFilter share that list through the fragment: the constructor seeds it, and the filter
 * replaces it with matches and invalidates the view. Each row shows title, artist, file path and
 * an album art thumbnail loaded by Glide.
 */
package videomedia.musicplayer.Fragments;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.Song;

class SongAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    final SongsFragment fragment;

    /**
     * songs is a raw ArrayList. It becomes the shown list directly, without a copy.
     */
    public SongAdapter(SongsFragment songsFragment, Context context, ArrayList songs) {
        fragment = songsFragment;
        inflater = LayoutInflater.from(context);
        songsFragment.filteredSongs = songs;
    }

    public int getCount() {
        // Counts the current filtered list, not the full song list.
        return fragment.filteredSongs.size();
    }

    public Filter getFilter() {
        return new SongFilter(this);
    }

    public Object getItem(int position) {
        return fragment.filteredSongs.get(position);
    }

    public long getItemId(int position) {
        // The id is the row position, so the same song gets a different id after filtering.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, and the recycled view passed in is discarded.
        view = inflater.inflate(R.layout.song_single_layout, parent, false);
        TextView artistView = (TextView) view.findViewById(R.id.songs_subHeadingArtist);
        TextView albumView = (TextView) view.findViewById(R.id.songs_subHeadingAlbum);
        ImageView albumArtView = (ImageView) view.findViewById(R.id.song_layout_albumArt);
        Song song = fragment.filteredSongs.get(position);
        ((TextView) view.findViewById(R.id.songs_title_tv)).setText(song.getTitle());
        artistView.setText(song.getArtist());
        // The album line shows the song's file path.
        albumView.setText(song.getPath());
        Glide.with(fragment.getActivity()).load(ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"), song.getAlbumId())).thumbnail(0.1F)
                .placeholder(R.drawable.albumart).into(albumArtView);
        // The tag is the index into filteredSongs, not into the full list.
        view.setTag(position);
        // Context.getDrawable(int) exists only from API 21, so older devices go through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            view.setBackground(fragment.getActivity().getDrawable(R.drawable.list_selected));
        else
            view.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.list_selected));
        view.findViewById(R.id.songs_subHeadingDuration).setVisibility(View.GONE);
        return view;
    }
}
