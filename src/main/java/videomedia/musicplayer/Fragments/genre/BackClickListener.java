/*
 * Handles the genre song screen's toolbar navigation click by popping the fragment back stack,
 * which returns to the genre list.
 */
package videomedia.musicplayer.Fragments.genre;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final GenreSongsFragment fragment;

    BackClickListener(GenreSongsFragment genreSongsFragment) {
        fragment = genreSongsFragment;
    }

    public void onClick(View view) {
        fragment.getFragmentManager().popBackStack();
    }
}
