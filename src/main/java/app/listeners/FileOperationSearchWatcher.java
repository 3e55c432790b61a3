/*
 * Narrows a FileOperationActivity's file list to names containing the search text after each edit.
 * allItemList is the source and itemList the shown copy. itemList is cleared, refilled and passed
 * to fileAdapter. Unlike the album watchers, every entry is tested by fileName with no type check.
 * An empty box calls resetList instead.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilemex.fileshare.myfiles.ui.FileOperationActivity;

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

        if (s.length() == 0) {
            activity.resetList();
        } else {
            String query = s.toString().toLowerCase();
            activity.itemList.clear();
            if (activity.allItemList.size() > 0) {
                for (int i = 0; i < activity.allItemList.size(); i++) {
                    // The test ignores case and matches anywhere in the name, so "img" matches
                    // "IMG_0042.jpg".
                    if (activity.allItemList.get(i).fileName.toLowerCase().contains(query)) {
                        activity.itemList.add(activity.allItemList.get(i));
                    }
                }
                activity.fileAdapter.setItems(activity.itemList);
                activity.fileAdapter.notifyDataSetChanged();
            }
        }
    }
}
