package app.listeners;

import com.brilemex.fileshare.myfiles.ui.StorageDetailActivity;

import app.selection.SelectionManager;

/**
 * Refreshes the top button on each selection change; clearing the selection triggers nothing here.
 */
public class StorageSelectionListener implements SelectionManager.Listener {
    public final StorageDetailActivity activity;

    public StorageSelectionListener(StorageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(SelectionManager tracker) {
        StorageDetailActivity.updateTopButton(activity);
    }

    @Override
    public void onSelectionCleared(SelectionManager tracker) {

    }
}
