package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.models.VideoAlbum;
import com.brilemex.fileshare.myfiles.ui.VideosActivity;

/**
 * Filters video entries by album title as the search text changes, ignoring case.
 */
public class VideoSearchWatcher implements TextWatcher {
    public final VideosActivity activity;

    public VideoSearchWatcher(VideosActivity activity) {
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

        // Clearing the field shows every item again.
        if (s.length() == 0) {
            VideosActivity.invokeRestoreItems(activity);
        } else {
            String query = s.toString().toLowerCase();
            // The filtered list is rebuilt from scratch on each edit, so results from earlier
            // queries are dropped.
            activity.filteredList.clear();
            // With an empty full list the adapter keeps whatever it showed.
            if (activity.fullList.size() > 0) {
                for (int i = 0; i < activity.fullList.size(); i++) {
                    // Items that are not albums are always kept
                    if (!(activity.fullList.get(i) instanceof VideoAlbum)
                            || ((VideoAlbum) activity.fullList.get(i)).title.toLowerCase().contains(query)) {
                        activity.filteredList.add(activity.fullList.get(i));
                    }
                }
                activity.adapter.setItems(activity.filteredList);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
