/*
 * Filters a DownloadsActivity's file list by name as the user types. allItems is the unchanged
 * source. displayedItems is cleared and refilled with entries whose fileName contains the query,
 * then date-sorted and handed to fileListAdapter. An empty search box calls the activity's static
 * showAllItemsOf instead, so that method is responsible for restoring the full list.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.models.AllTypeFileModel;
import com.brilemex.fileshare.myfiles.ui.DownloadsActivity;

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

        if (s.length() == 0) {
            DownloadsActivity.showAllItemsOf(activity);
        } else {
            // The query and file names are both lowercased, so "PDF" matches "report.pdf" and also
            // "pdf_notes.txt", because the match is on any substring, not the extension.
            String query = s.toString().toLowerCase();
            activity.displayedItems.clear();
            if (activity.allItems.size() > 0) {
                for (int i = 0; i < activity.allItems.size(); i++) {
                    // Items that are not files are always kept
                    if (!(activity.allItems.get(i) instanceof AllTypeFileModel)
                            || ((AllTypeFileModel) activity.allItems.get(i)).fileName.toLowerCase().contains(query)) {
                        activity.displayedItems.add(activity.allItems.get(i));
                    }
                }
                // sortByDate runs only when something matched; with no match the adapter still
                // receives the empty list.
                if (activity.displayedItems.size() > 0) {
                    activity.sortByDate();
                }
                // The adapter gets the same list object the activity holds, then a full refresh,
                // since positions may all have changed after the rebuild and sort.
                activity.fileListAdapter.setItems(activity.displayedItems);
                activity.fileListAdapter.notifyDataSetChanged();
            }
        }
    }
}
