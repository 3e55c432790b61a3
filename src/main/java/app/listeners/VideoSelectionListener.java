package app.listeners;

import com.brilemex.fileshare.myfiles.ui.VideosActivity;

import app.selection.SelectionManager;

/**
 * Refreshes the scroll button on each selection change; clearing triggers nothing here.
 */
public class VideoSelectionListener implements SelectionManager.Listener {
    public final VideosActivity activity;

    public VideoSelectionListener(VideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(SelectionManager selectionTracker) {
        VideosActivity.updateScrollButton(activity);
    }

    @Override
    public void onSelectionCleared(SelectionManager selectionTracker) {

    }
}
