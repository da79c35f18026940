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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.Song;

/**
 * Adapter over fragment.filteredSongs; it keeps no list of its own, so the filter swaps the list
 * on the fragment and every count and lookup reads it from there.
 */
class SongAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    final SongsFragment fragment;

    public SongAdapter(SongsFragment songsFragment1, Context context, ArrayList arraylist) {
        fragment = songsFragment1;
        inflater = LayoutInflater.from(context);
        // The passed list becomes the fragment's filtered list, so the adapter first shows
        // whatever the caller handed in.
        songsFragment1.filteredSongs = arraylist;
    }

    public int getCount() {
        return fragment.filteredSongs.size();
    }

    public Filter getFilter() {
        return new SongFilter(this);
    }

    public Object getItem(int i) {
        return fragment.filteredSongs.get(i);
    }

    public long getItemId(int i) {
        // The id is the row position, so ids change whenever the filter changes the list.
        return (long) i;
    }

    @TargetApi(16)
    public View getView(int i, View view, ViewGroup viewgroup) {
        view = (RelativeLayout) inflater.inflate(R.layout.song_single_layout, viewgroup, false);
        TextView textview = (TextView) view.findViewById(R.id.songs_subHeadingArtist);
        TextView textview1 = (TextView) view.findViewById(R.id.songs_subHeadingAlbum);
        ImageView imageview = (ImageView) view.findViewById(R.id.song_layout_albumArt);
        Song song = (Song) fragment.filteredSongs.get(i);
        String s = song.getArtist();
        ((TextView) view.findViewById(R.id.songs_title_tv)).setText(song.getTitle());
        textview.setText(s);
        textview1.setText(song.getPath());
        Glide.with(fragment.getActivity()).load(ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"), song.getAlbumId())).a(0.1F)
                .b(R.drawable.albumart).into(imageview);
        // Tags the row with its position in the filtered list, not in the full song list.
        view.setTag(Integer.valueOf(i));
        // Context.getDrawable(int) exists only from API 21; older devices go through Resources.
        if (Build.VERSION.SDK_INT >= 21)
            view.setBackground(fragment.getActivity().getDrawable(R.drawable.list_selected));
        else
            view.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.list_selected));
        ((TextView) view.findViewById(R.id.songs_subHeadingDuration)).setVisibility(8);
        return view;
    }
}
