package app.listeners;

import com.brilemex.fileshare.myfiles.ui.StorageDetailActivity;

import com.brilemex.fileshare.myfiles.view.FastScroller;

/**
 * Refreshes the top button on each selection change; clearing the selection triggers nothing here.
 */
public class StorageSelectionListener implements FastScroller.FastScrollListener {
    public final StorageDetailActivity activity;

    public StorageSelectionListener(StorageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastScrollStart(FastScroller tracker) {
        StorageDetailActivity.updateTopButton(activity);
    }

    @Override
    public void onFastScrollStop(FastScroller tracker) {

    }
}
