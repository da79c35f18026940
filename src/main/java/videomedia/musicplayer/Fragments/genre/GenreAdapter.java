/*
 * Feeds the genre ListView from the fragment's genres list. Each row shows the genre name plus a
 * one-letter badge. From Lollipop on, the badge is tinted with a color LetterColors picks for that
 * letter; on older versions its text is gray. The adapter keeps no list of its own: it reads
 * fragment.genres, which its constructor points at the list it is given.
 */
package videomedia.musicplayer.Fragments.genre;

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

import videomedia.musicplayer.R;
import videomedia.musicplayer.Utils.LetterColors;

class GenreAdapter extends BaseAdapter
{
    final GenreListFragment fragment;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout genreLayout = (RelativeLayout) inflater.inflate(R.layout.genre_single_layout, parent, false);
        //get initial view
        TextView genreInitial = (TextView) genreLayout.findViewById(R.id.genre_initial);
        //get genre using position
        Genre currentGenre = fragment.genres.get(position);
        //set genre title
        TextView genreTitle = (TextView) genreLayout.findViewById(R.id.genre_title_tv);
        genreTitle.setText(currentGenre.getName());
        // If LetterColors throws IndexOutOfBoundsException, the exception is printed and the row
        // keeps its title with no initial or tint.
        try {
            String initial = LetterColors.firstLetter(currentGenre.getName());
            genreInitial.setText(initial);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                genreInitial.setBackgroundTintList(android.content.res.ColorStateList.valueOf(Color.parseColor(LetterColors.colorForName(initial))));
            }
            else
                genreInitial.setTextColor(Color.GRAY);
        }
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        //set position as tag
        genreLayout.setTag(position);

        return genreLayout;
    }

    @Override
    public int getCount() {
        return fragment.genres.size();
    }

    /**
     * Rows carry no item object or id, so getItem returns null and getItemId returns 0;
     * GenreListFragment.onItemClick reads the genre from genres by position instead.
     */
    @Override
    public Object getItem(int position) {return null;}

    @Override
    public long getItemId(int position) {
        return 0;
    }
    private LayoutInflater inflater;

    /**
     * Assigning fragment.genres makes the fragment and the adapter share one list, so the
     * fragment's sorted order is the row order.
     */
    public GenreAdapter(GenreListFragment genreListFragment,Context context, ArrayList<Genre> genres){
        fragment = genreListFragment;
        fragment.genres = genres;
        inflater = LayoutInflater.from(context);
    }
}
