/*
 * Filters StorageDetailActivity's file list by name after each edit to the search box. allItems is
 * kept intact. items is cleared, refilled with the entries whose lowercased fileName contains the
 * lowercased query, then set on itemAdapter. Clearing the box calls restoreAllItems instead of
 * running the filter.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.ui.StorageDetailActivity;

public class StorageSearchWatcher implements TextWatcher {
    public final StorageDetailActivity activity;

    public StorageSearchWatcher(StorageDetailActivity activity) {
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
            activity.restoreAllItems();
        } else {
            String query = s.toString().toLowerCase();
            activity.items.clear();
            if (activity.allItems.size() > 0) {
                for (int i = 0; i < activity.allItems.size(); i++) {
                    // Because both sides are lowercased, the query "Back" matches "backup.zip".
                    if (activity.allItems.get(i).fileName.toLowerCase().contains(query)) {
                        activity.items.add(activity.allItems.get(i));
                    }
                }
                activity.itemAdapter.setItems(activity.items);
                activity.itemAdapter.notifyDataSetChanged();
            }
        }
    }
}
