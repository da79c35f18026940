/*
 * List adapter for the playlists screen that reads its rows straight from the fragment's playlists
 * list. The constructor stores the given list into fragment.playlists, so the adapter and the
 * fragment share one list. reloadPlaylists refills that list in place and then calls
 * notifyDataSetChanged. Each row shows a playlist name and is tagged with its position.
 */
package videomedia.musicplayer.Fragments.songs;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import videomedia.musicplayer.R;

class PlaylistAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final PlaylistsFragment fragment;

    public int getCount() {
        return fragment.playlists.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not read.
        RelativeLayout playlistLinearParent = (RelativeLayout) this.inflater.inflate(R.layout.playlists_single_layout, parent, false);
        ImageView trackImage = (ImageView) playlistLinearParent.findViewById(R.id.album_art_iv);
        TextView trackView = (TextView) playlistLinearParent.findViewById(R.id.pl_title_tv);
        trackView.setText(fragment.playlists.get(position).getPlaylistName());
        playlistLinearParent.setTag(position);
        // setBackground needs API 16, hence the JELLY_BEAN target. Activity.getDrawable needs API
        // 21, so older versions go through Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playlistLinearParent.setBackground(fragment.getActivity().getDrawable(R.drawable.list_selected));
        } else {
            playlistLinearParent.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.list_selected));
        }
        return playlistLinearParent;
    }

    public PlaylistAdapter(PlaylistsFragment fragment, Context context, ArrayList<PlaylistItem> playlists) {
        this.fragment= fragment;
        fragment.playlists = playlists;
        this.inflater = LayoutInflater.from(context);
    }
}
