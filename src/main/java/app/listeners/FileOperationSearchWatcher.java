package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.ui.FileOperationActivity;

/**
 * Filters the file list by name as the search text changes, ignoring case.
 */
public class FileOperationSearchWatcher implements TextWatcher {
    public final FileOperationActivity activity;

    public FileOperationSearchWatcher(FileOperationActivity activity) {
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

        // An empty query resets the list instead of filtering.
        if (s.length() == 0) {
            activity.resetList();
        } else {
            // Both sides are lowercased, so "Zip" matches "backup.zip".
            String query = s.toString().toLowerCase();
            activity.filteredList.clear();
            // With an empty full list the adapter keeps whatever it showed.
            if (activity.fullList.size() > 0) {
                for (int i = 0; i < activity.fullList.size(); i++) {
                    if (activity.fullList.get(i).fileName.toLowerCase().contains(query)) {
                        activity.filteredList.add(activity.fullList.get(i));
                    }
                }
                activity.adapter.updateItems(activity.filteredList);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
