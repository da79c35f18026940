/*
 * Builds one list row per artist, reading ArtistsFragment's artists field rather than a list of
 * its own. The constructor stores the given list into that field, so the fragment and the adapter
 * share one list. Each getView call fills a row with the artist's name, a track-count label and a
 * coloured first-letter badge.
 */
package videomedia.musicplayer.Fragments.artists;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.LetterColors;

class ArtistAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final ArtistsFragment artistsFragment;

    /**
     * Takes the artist list that the fragment's onActivityCreated has already sorted, so row
     * positions follow name order.
     */
    public ArtistAdapter(ArtistsFragment artistsFragment, Context context, ArrayList<Artist> artists) {
        this.artistsFragment = artistsFragment;
        artistsFragment.artists = artists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return artistsFragment.artists.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and does not use convertView, so nothing from an earlier
        // row carries over.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.artists_single_layout, parent, false);
        TextView trackNo = (TextView) relativeLayout.findViewById(R.id.artists_subHeading);
        TextView initial = (TextView) relativeLayout.findViewById(R.id.artist_initial);

        Artist currentArtist = artistsFragment.artists.get(position);
        ((TextView) relativeLayout.findViewById(R.id.artists_title_tv)).setText(currentArtist.getName());
        String trackCountText = "";
        // Picks the label by count. A count of 5 gives "5" followed by the space_tracks string, 1
        // gives one_track, and 0 or a negative count gives no_track.
        if (currentArtist.getTrackCount() > 1)
            trackCountText += currentArtist.getTrackCount() + artistsFragment.getString(R.string.space_tracks);
        else if (currentArtist.getTrackCount() == 1)
            trackCountText += artistsFragment.getString(R.string.one_track);
        else if (currentArtist.getTrackCount() < 1)
            trackCountText+= artistsFragment.getString(R.string.no_track);
        trackNo.setText(trackCountText);

        // The badge text comes from LetterColors, and the same letter then selects the badge
        // colour.
        String first = LetterColors.firstLetter(currentArtist.getName());
        initial.setText(first);
        // Lollipop and later tint the badge background with the colour chosen for the letter.
        // Older versions only set the letter's text to grey.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            initial.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(LetterColors.colorForName(first))));
        else
            initial.setTextColor(Color.GRAY);
        // The tag holds this row's position in the artists list.
        relativeLayout.setTag(position);
        return relativeLayout;
    }


}
