/*
 * Supplies the four fixed rows of the navigation drawer list. Each row is a label paired with the
 * icon at the same array index, and every row view is inflated anew from the single-row layout.
 */
package videomedia.musicplayer.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import videomedia.musicplayer.R;

class NavDrawerAdapter extends BaseAdapter {
    final NavigationDrawerFragment fragment;

    private LayoutInflater inflater;
    private String[] labels = {"Equalizer", "FX", "Rate", "More"};
    private int[] iconIds = {R.drawable.ic_equalizer_vector, R.drawable.ic_high_quality_vector_fx, R.drawable.ic_star_half, R.drawable.ic_more};

    public NavDrawerAdapter(NavigationDrawerFragment fragment, Context con) {
        super();
        this.fragment = fragment;
        inflater = LayoutInflater.from(con);
    }

    @Override
    public int getCount() {
        // Fixed at four to match the length of both arrays. A larger count would index past their
        // end in getView.
        return 4;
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
    public View getView(int position, View view, ViewGroup vg) {
        // The recycled view passed in is ignored, so a new row is inflated on every call. For
        // example, position 2 gets the Rate label with the half-star icon.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.nav_drawer_single_list_item, vg, false);
        TextView label = (TextView) linearLayout.findViewById(R.id.listViewTVNavDrawer);
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.imgNavDrawer);
        imageView.setImageResource(iconIds[position]);
        label.setText(labels[position]);
        return linearLayout;
    }

}
