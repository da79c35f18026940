package videomedia.musicplayer.Fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the songs list as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    final SongsFragment songsFragment;

    SearchTextWatcher(SongsFragment songsFragment) {
        this.songsFragment = songsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter exists only once the songs have loaded.
        if (songsFragment.adapter != null) {
            songsFragment.adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
