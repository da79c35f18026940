/*
 * Builds one row per song for the artist's track list, using the fragment's songs field. The
 * constructor stores the given list there, so the fragment and the adapter share it. Each row
 * shows the title, the song's path in the album subheading, a minutes : seconds duration, and
 * album art loaded by Glide. The artist line is hidden.
 */
package videomedia.musicplayer.Fragments.artists;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.Song;

class SongAdapter extends BaseAdapter {
    final ArtistDetailFragment fragment;
    private LayoutInflater inflater;

    public SongAdapter(ArtistDetailFragment fragment, Context context, ArrayList<Song> songs) {
        this.fragment = fragment;
        fragment.songs = songs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fragment.songs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and does not use convertView.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.song_single_layout, parent, false);
        TextView name = (TextView) relativeLayout.findViewById(R.id.songs_title_tv);
        TextView album = (TextView) relativeLayout.findViewById(R.id.songs_subHeadingAlbum);
        TextView duration = (TextView) relativeLayout.findViewById(R.id.songs_subHeadingDuration);
        ImageView albumArt = (ImageView) relativeLayout.findViewById(R.id.song_layout_albumArt);
        Song currentSong = fragment.songs.get(position);
        // 215000 ms gives 3 minutes and 215 - 180 = 35 seconds, so "03 : 35". Durations of 100
        // minutes or more print more than two minute digits.
        duration.setText(String.format("%02d : %02d",
                TimeUnit.MILLISECONDS.toMinutes(currentSong.getDuration()),
                TimeUnit.MILLISECONDS.toSeconds(currentSong.getDuration()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentSong.getDuration()))));
        // The URI is the media-store album-art base with the song's album id appended. The
        // placeholder drawable shows until the art is loaded.
        Glide.with(fragment.getActivity())
                .load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), currentSong.getAlbumId()))
                .placeholder(R.drawable.albumart)
                .into(albumArt);
        name.setText(currentSong.getTitle());
        album.setText(currentSong.getPath());
        // Every song here has the same artist id, so the artist line is hidden.
        relativeLayout.findViewById(R.id.songs_subHeadingArtist).setVisibility(View.GONE);
        relativeLayout.setTag(position);
        // Context.getDrawable(int) exists only from Lollipop on. Older versions fetch the same
        // drawable through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            relativeLayout.setBackground(fragment.getActivity().getDrawable(R.drawable.list_selected));
        else
            relativeLayout.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.list_selected));
        return relativeLayout;
    }
}
