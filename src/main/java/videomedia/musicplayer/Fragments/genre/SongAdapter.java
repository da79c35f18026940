/*
 * Builds the rows of the genre song list from fragment.songs, which its constructor points at the
 * list it is given. Each getView call inflates a new row and loads the song's album art by album
 * id through Glide, with a default image on error. It fills in the title, the artist and an mm:ss
 * duration, hides the album line and applies the list_selected background. getItem and getItemId
 * return placeholders, and clicks and selection read songs by position instead.
 */
package videomedia.musicplayer.Fragments.genre;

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

class SongAdapter
        extends BaseAdapter {
    final GenreSongsFragment fragment;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout songLayout = (RelativeLayout) inflater.inflate(R.layout.song_single_layout, parent, false);
        TextView songTitle = (TextView) songLayout.findViewById(R.id.songs_title_tv);
        TextView songArtist = (TextView) songLayout.findViewById(R.id.songs_subHeadingArtist);
        TextView songAlbum = (TextView) songLayout.findViewById(R.id.songs_subHeadingAlbum);
        TextView songDuration = (TextView) songLayout.findViewById(R.id.songs_subHeadingDuration);
        Song currentSong = fragment.songs.get(position);
        ImageView imageView = (ImageView) songLayout.findViewById(R.id.song_layout_albumArt);
        Glide.with(fragment.getActivity()).load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), currentSong.getAlbumId())).error(R.drawable.albumart).into(imageView);
        songTitle.setText(currentSong.getTitle());
        songArtist.setText(currentSong.getArtist());
        // This shows whole minutes, then the seconds left over: 245000 ms gives 4 minutes and 245
        // - 240 = 5 seconds, shown as "04:05". %02d only pads, so 125 minutes prints as "125".
        songDuration.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentSong.getDuration()), TimeUnit.MILLISECONDS.toSeconds(currentSong.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentSong.getDuration()))));
        // The tag is the song index; the row's list position is one higher because of the header
        // view.
        songLayout.setTag(position);
        // Context.getDrawable exists from API 21 on; older versions go through
        // Resources.getDrawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            songLayout.setBackground(fragment.getActivity().getDrawable(R.drawable.list_selected));
        else
            songLayout.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.list_selected));
        songAlbum.setVisibility(View.GONE);
        return songLayout;
    }

    public int getCount() {
        return fragment.songs.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    private LayoutInflater inflater;

    public SongAdapter(GenreSongsFragment genreSongsFragment, Context context, ArrayList<Song> songs) {
        fragment = genreSongsFragment;
        fragment.songs = songs;
        inflater = LayoutInflater.from(context);
    }

}
