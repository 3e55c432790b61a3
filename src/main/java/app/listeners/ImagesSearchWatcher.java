/*
 * Filters the ImagesActivity list as the search text changes, acting only after each edit. An
 * empty query restores the full list through ImagesActivity.resetItemsOf. Any other query rebuilds
 * items from allItems, keeps the ImageAlbum entries whose title contains the query, and hands the
 * new list to the adapter.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.models.ImageAlbum;
import com.brilemex.fileshare.myfiles.ui.ImagesActivity;

public class ImagesSearchWatcher implements TextWatcher {

    public final ImagesActivity activity;

    public ImagesSearchWatcher(ImagesActivity activity) {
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
            ImagesActivity.resetItemsOf(activity);
        } else {
            // Both the query and the titles are lower-cased with the default locale, so typing
            // "Cam" matches an album titled "camera".
            String query = s.toString().toLowerCase();
            activity.items.clear();
            // With allItems empty, items is left empty and the adapter is not updated, so it
            // keeps its previous items.
            if (activity.allItems.size() > 0) {
                for (int i = 0; i < activity.allItems.size(); i++) {
                    // Entries that are not albums are always kept
                    if (!(activity.allItems.get(i) instanceof ImageAlbum)
                            || ((ImageAlbum) activity.allItems.get(i)).title.toLowerCase().contains(query)) {
                        activity.items.add(activity.allItems.get(i));
                    }
                }
                activity.adapter.setItems(activity.items);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
