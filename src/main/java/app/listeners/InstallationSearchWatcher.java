/*
 * Filters the InstallationFilesActivity list as the search text changes, working only after each
 * edit. An empty query hands back to restoreFileList. Any other query rebuilds displayList from
 * allItems, keeps only the InstallationAlbum entries whose title contains the query, and gives the
 * result to fileAdapter.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.models.InstallationAlbum;
import com.brilemex.fileshare.myfiles.ui.InstallationFilesActivity;

public class InstallationSearchWatcher implements TextWatcher {
    public final InstallationFilesActivity activity;

    public InstallationSearchWatcher(InstallationFilesActivity activity) {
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
            activity.restoreFileList();
        } else {
            // Lower-casing both sides with the default locale makes the match case-insensitive.
            // For example, "apk" matches a title such as "My APK Files".
            String query = s.toString().toLowerCase();
            activity.displayList.clear();
            // With no items, displayList is left empty and the adapter is not updated, so it
            // keeps its previous items.
            if (activity.allItems.size() > 0) {
                for (int i = 0; i < activity.allItems.size(); i++) {
                    // Entries that are not albums are always kept
                    if (!(activity.allItems.get(i) instanceof InstallationAlbum)
                            || ((InstallationAlbum) activity.allItems.get(i)).title.toLowerCase().contains(query)) {
                        activity.displayList.add(activity.allItems.get(i));
                    }
                }
                activity.fileAdapter.setItems(activity.displayList);
                activity.fileAdapter.notifyDataSetChanged();
            }
        }
    }
}
