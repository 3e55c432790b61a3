/*
 * Filters a VideosActivity's album list by title as the user types. allItems is the full source.
 * items is rebuilt in place, then given to the adapter through setAlbums and refreshed as a whole.
 * An empty query calls restoreItems on the activity instead, which puts the unfiltered list back.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.models.VideoAlbum;
import com.brilemex.fileshare.myfiles.ui.VideosActivity;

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

        if (s.length() == 0) {
            activity.restoreItems();
        } else {
            // Matching is case-insensitive on any substring, so the query "trip" matches an album
            // titled "Road Trip 2".
            String query = s.toString().toLowerCase();
            activity.items.clear();
            if (activity.allItems.size() > 0) {
                for (int i = 0; i < activity.allItems.size(); i++) {
                    // Items that are not albums are always kept
                    if (!(activity.allItems.get(i) instanceof VideoAlbum)
                            || ((VideoAlbum) activity.allItems.get(i)).title.toLowerCase().contains(query)) {
                        activity.items.add(activity.allItems.get(i));
                    }
                }
                activity.adapter.setAlbums(activity.items);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
