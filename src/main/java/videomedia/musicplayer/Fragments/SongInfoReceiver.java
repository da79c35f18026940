/*
 * Receives the now-playing broadcast and copies its details into the navigation drawer fragment's
 * fields and header views. It loads the album's art into the image view, then sets, styles and
 * shows or hides the song name.
 */
package videomedia.musicplayer.Fragments;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;

import videomedia.musicplayer.R;

class SongInfoReceiver extends BroadcastReceiver {
    final NavigationDrawerFragment fragment;
    final Typeface typeface;

 SongInfoReceiver(NavigationDrawerFragment fragment , Typeface typeface) {
        super();
        this.fragment = fragment;
     this.typeface = typeface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing album id becomes 0, which still builds an art URI ending in /0.
        fragment.albumId = intent.getLongExtra("songServiceAlbumId", 0L);
        fragment.trackName = intent.getStringExtra("songServiceTrack");
        fragment.artistName = intent.getStringExtra("songServiceArtist");
        Glide.with(fragment.getActivity()).load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), fragment.albumId)).placeholder(R.drawable.albumart).into(fragment.kenBurnsView);
        fragment.songNameView.setText(fragment.trackName);
        fragment.songNameView.setTypeface(typeface);
            // Marks the view selected, which a TextView set to marquee ellipsizing needs in order
            // to scroll.
            fragment.songNameView.setSelected(true);
            // The name stays visible if either the track or the artist is present, even though
            // only the track is shown as text.
            if (fragment.trackName == null && fragment.artistName == null) fragment.songNameView.setVisibility(View.GONE);
            else fragment.songNameView.setVisibility(View.VISIBLE);
    }

}
