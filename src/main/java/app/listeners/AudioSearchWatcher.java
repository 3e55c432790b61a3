/*
 * Filters an AudioActivity's list as the user types in its search box, and acts only once each
 * edit is applied. The activity owns both lists: allItems is the full source and items is the
 * shown subset, which this watcher rebuilds in place and hands back to the activity's adapter.
 * Clearing the box calls the activity's static reset instead of filtering.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.models.AudioAlbum;
import com.brilemex.fileshare.myfiles.ui.AudioActivity;

public class AudioSearchWatcher implements TextWatcher {
    public final AudioActivity activity;

    public AudioSearchWatcher(AudioActivity activity) {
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
            AudioActivity.showAllItemsFor(activity);
        } else {
            // Both query and title are lowercased before contains(), so typing "Rock" matches an
            // album titled "Classic ROCK".
            String query = s.toString().toLowerCase();
            activity.items.clear();
            if (activity.allItems.size() > 0) {
                for (int i = 0; i < activity.allItems.size(); i++) {
                    // Items that are not albums are always kept
                    if (!(activity.allItems.get(i) instanceof AudioAlbum)
                            || ((AudioAlbum) activity.allItems.get(i)).title.toLowerCase().contains(query)) {
                        activity.items.add(activity.allItems.get(i));
                    }
                }
                // The whole list is rebuilt, so the adapter is told the entire data set changed
                // rather than given item-level updates.
                activity.adapter.setItems(activity.items);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
