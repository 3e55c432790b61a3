package app.listeners;

import com.brilemex.fileshare.myfiles.ui.FileOperationActivity;

import app.selection.SelectionManager;

/**
 * Refreshes the scroll-to-top button on each selection change; clearing the selection triggers
 * nothing here.
 */
public class FileOperationSelectionListener implements SelectionManager.Listener {
    public final FileOperationActivity activity;

    public FileOperationSelectionListener(FileOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(SelectionManager selectionTracker) {
        FileOperationActivity.updateScrollTopButton(activity);
    }

    @Override
    public void onSelectionCleared(SelectionManager selectionTracker) {

    }
}
