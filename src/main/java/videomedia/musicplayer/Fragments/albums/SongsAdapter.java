/*
 * Builds one list row per song in the fragment's songs list, which the constructor replaces with
 * the passed list so both share it. Each row shows the title, the artist, an mm:ss duration and a
 * track number starting at 1, with the album heading hidden. getItem and getItemId return fixed
 * values, so rows are identified only by position. AlbumSongsFragment subtracts one from list
 * positions to allow for its header view.
 */
package videomedia.musicplayer.Fragments.albums;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.Song;

class SongsAdapter extends BaseAdapter {
    final AlbumSongsFragment fragment;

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

    private LayoutInflater inflater;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every row is inflated fresh.
        RelativeLayout trackLayout = (RelativeLayout) inflater.inflate(R.layout.song_single_layout, parent, false);
        //note each bit of data relating to the attributes of the track so can display it
        TextView songTitle = (TextView) trackLayout.findViewById(R.id.songs_title_tv);
        TextView artistTv = (TextView) trackLayout.findViewById(R.id.songs_subHeadingArtist);
        TextView durationTv = (TextView) trackLayout.findViewById(R.id.songs_subHeadingDuration);
        // The fragment's trackNumber field is overwritten with each row's view and ends up holding
        // the last row built.
        fragment.trackNumber = (TextView) trackLayout.findViewById(R.id.album_art_text);
        Song currentSong = fragment.songs.get(position);
        //map to song info
        songTitle.setText(currentSong.getTitle());
        artistTv.setText(currentSong.getArtist());
        // Minutes come from the whole milliseconds; seconds are the total seconds minus those
        // minutes. For example, 185000 ms gives 3 minutes and 185 - 180 = 5 seconds, shown as
        // "03:05". Past 99 minutes more digits print: 6000000 ms shows "100:00".
        durationTv.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentSong.getDuration()), TimeUnit.MILLISECONDS.toSeconds
                (currentSong.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentSong.getDuration()))));
        // Adapter positions do not count the list's header view, so the first song is numbered 1.
        fragment.trackNumber.setText(String.valueOf(position + 1));
        TextView albumHeading = (TextView) trackLayout.findViewById(R.id.songs_subHeadingAlbum);
        albumHeading.setVisibility(View.GONE);
        // Fragment.getResources throws IllegalStateException when the fragment is not attached;
        // the row is then returned without this styling.
        try {
            fragment.trackNumber.setBackgroundColor(fragment.getResources().getColor(R.color.colorAccent));
            fragment.trackNumber.setTextColor(Color.WHITE);
            trackLayout.setTag(position);
            //selector background for the row
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                trackLayout.setBackground(fragment.getActivity().getDrawable(R.drawable.list_selected));
            } else {
                trackLayout.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.list_selected));
            }
        } catch (IllegalStateException e) {
            // ignored
        }
        return trackLayout;
    }

    public SongsAdapter(AlbumSongsFragment albumSongsFragment, Context context, ArrayList songs) {
        this.fragment = albumSongsFragment;
        // AlbumSongsFragment passes its own songs list, so the fragment's reference stays the same
        // and reloadSongs refills the list this adapter reads.
        fragment.songs = songs;
        this.inflater = LayoutInflater.from(context);
    }
}
