/*
 * Pops the back stack of the given NowPlayingFragment's fragment manager; used as the now-playing
 * toolbar's navigation click handler.
 */
package videomedia.musicplayer.Fragments.nowplaying;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final NowPlayingFragment fragment;

    BackButtonListener(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getFragmentManager().popBackStack();
    }
}
