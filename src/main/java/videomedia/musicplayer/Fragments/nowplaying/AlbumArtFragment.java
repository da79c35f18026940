/*
 * Shows one album's cover art as a page of the now-playing pager. The album id arrives in the
 * arguments under "songPath" and becomes a media-store album art URI, which Glide loads into a
 * KenBurnsView, showing the albumart drawable while the image loads. The view is also published
 * through a static field that NowPlayingFragment reads.
 */
package videomedia.musicplayer.Fragments.nowplaying;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.flaviofaria.kenburnsview.KenBurnsView;

import videomedia.musicplayer.R;

public class AlbumArtFragment extends Fragment {

    private static final String TAG = AlbumArtFragment.class.getSimpleName();

    private Uri albumArtUri;
    /**
     * Overwritten by every page that creates its view, so it refers to the page created most
     * recently.
     */
    public static KenBurnsView kenBurnsView;
    long albumId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.swipe_nowplaying, container, false);
        Bundle args = getArguments();

        if (args != null) {
            albumId = args.getLong("songPath");
            albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
        }

        kenBurnsView = (KenBurnsView) view.findViewById(R.id.kenburnsNP);
        Glide.with(this).load(albumArtUri).placeholder(R.drawable.albumart).dontAnimate().into(kenBurnsView);

        return view;
    }
}
