/*
 * Text watcher that acts only after each edit, passing the whole current text to the search
 * screen's static filter.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.ui.SearchActivity;

/**
 * Filters the search results by file name as the search text changes, ignoring case.
 */
public class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is lower-cased with the default locale before filtering, so "Photo" and
        // "PHOTO" both send "photo".
        SearchActivity.filter(activity, s.toString().toLowerCase());
    }
}
