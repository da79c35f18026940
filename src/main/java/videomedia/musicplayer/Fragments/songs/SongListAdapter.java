/*
 * Supplies ListView rows for the songs in a PlaylistTracksFragment. The constructor stores the
 * given list in the fragment's tracks field, so the adapter and the fragment share one list and
 * getCount reflects any later change to it. Each getView call builds a row showing the title, the
 * artist, an mm:ss duration and album art that Glide loads from the media store by album id.
 */
package videomedia.musicplayer.Fragments.songs;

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

class SongListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    final PlaylistTracksFragment fragment;

    public SongListAdapter(PlaylistTracksFragment fragment, Context context, ArrayList<Song> songsList) {

        this.fragment = fragment;
        fragment.tracks = songsList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fragment.tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout songLay = (RelativeLayout) inflater.inflate(R.layout.song_single_layout, parent, false);

        TextView songView = (TextView) songLay.findViewById(R.id.songs_title_tv);
        TextView artistView = (TextView) songLay.findViewById(R.id.songs_subHeadingArtist);
        TextView albumView = (TextView) songLay.findViewById(R.id.songs_subHeadingAlbum);
        TextView durationView = (TextView) songLay.findViewById(R.id.songs_subHeadingDuration);

        Song currentSong = fragment.tracks.get(position);


        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

        // The album id is appended as the last path segment of the album-art URI; when no art
        // loads for it, Glide shows the albumart drawable instead.
        Uri uri = ContentUris.withAppendedId(sArtworkUri, currentSong.getAlbumId());

        Glide.with(fragment.getActivity())
                .load(uri)
                .error(R.drawable.albumart)
                .into((ImageView) songLay.findViewById(R.id.song_layout_albumArt));

        songView.setText(currentSong.getTitle());
        artistView.setText(currentSong.getArtist());

        int duration = currentSong.getDuration();
        // This shows whole minutes, then the seconds left after those minutes: 185000 ms gives 3
        // minutes and 185 - 180 = 5 seconds, shown as 03:05. Minutes are not capped at 59, so
        // 3900000 ms shows 65:00.
        durationView.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
        songLay.setTag(position);

        // Context.getDrawable exists only from Lollipop on, so older versions use the Resources
        // method.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            songLay.setBackground(fragment.getActivity().getDrawable(R.drawable.list_selected));
        } else {
            songLay.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.list_selected));
        }
        // The album line is hidden in every row this adapter builds.
        albumView.setVisibility(View.GONE);
        return songLay;
    }
}
