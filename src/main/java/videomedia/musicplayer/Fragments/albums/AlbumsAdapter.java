/*
 * Feeds the album grid. The constructor stores the passed list into the fragment's albums field,
 * so the adapter and AlbumsFragment share one list, and every count, item and view is read through
 * fragment.albums. Each call to getView builds a new cell that shows the album name and the art
 * loaded by Glide.
 */
package videomedia.musicplayer.Fragments.albums;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videomedia.musicplayer.R;

class AlbumsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    final AlbumsFragment fragment;

    public AlbumsAdapter(AlbumsFragment albumsFragment,Context context, ArrayList albums) {
        this.fragment = albumsFragment;
        // AlbumsFragment passes its own albums list here, so the field keeps pointing at the same,
        // already sorted, list.
        fragment.albums = albums;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return fragment.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, which matches onItemClick indexing albums by position.
        return position;
    }

    @Override
    public int getCount() {
        return fragment.albums.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // convertView is not reused, so every call inflates a new cell.
        RelativeLayout relativeLayout = (RelativeLayout) this.inflater.inflate(R.layout.albums_single_grid, viewGroup, false);
        fragment.albumArtImage = (ImageView) relativeLayout.findViewById(R.id.albums_single_art_image);
        TextView albumTextView = (TextView) relativeLayout.findViewById(R.id.albums_title);
        // selectedAlbum and albumArtImage are fragment fields overwritten on each call, so they
        // hold whichever cell was drawn last.
        fragment.selectedAlbum = fragment.albums.get(position);
        albumTextView.setText(fragment.selectedAlbum.getName());
        // thumbnail(0.1f) first shows a copy at a tenth of the size while the full image loads
        // over the placeholder.
        Glide.with(fragment.getActivity()).load(fragment.selectedAlbum.getAlbumArt()).placeholder(R.drawable.albumart).thumbnail(0.1f).centerCrop().into(fragment.albumArtImage);
        relativeLayout.setTag(position);
        return relativeLayout;
    }

}
