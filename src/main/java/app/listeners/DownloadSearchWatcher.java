package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.models.AllTypeFileModel;
import com.brilemex.fileshare.myfiles.ui.DownloadsActivity;

/**
 * Filters downloads by file name as the search text changes, ignoring case.
 */
public class DownloadSearchWatcher implements TextWatcher {
    public final DownloadsActivity activity;

    public DownloadSearchWatcher(DownloadsActivity activity) {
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
            DownloadsActivity.showAllItemsOf(activity);
        } else {
            String query = s.toString().toLowerCase();
            // The filtered list is rebuilt on each edit, so earlier results are dropped.
            activity.filteredList.clear();
            if (activity.fullList.size() > 0) {
                for (int i = 0; i < activity.fullList.size(); i++) {
                    // Items that are not files are always kept
                    if (!(activity.fullList.get(i) instanceof AllTypeFileModel)
                            || ((AllTypeFileModel) activity.fullList.get(i)).fileName.toLowerCase().contains(query)) {
                        activity.filteredList.add(activity.fullList.get(i));
                    }
                }
                // showResults runs only when something matched; with no match the adapter still
                // receives the empty list.
                if (activity.filteredList.size() > 0) {
                    activity.showResults();
                }
                activity.adapter.setItems(activity.filteredList);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
