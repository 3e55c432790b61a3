/*
 * Fast-scroll callback for the storage detail screen. It leaves the top button's state to the
 * activity's static updateTopButton.
 */
package app.listeners;

import com.brilemex.fileshare.myfiles.ui.StorageDetailActivity;

import com.brilemex.fileshare.myfiles.view.FastScroller;

/**
 * Refreshes the top button when a fast-scroll drag starts; its end triggers nothing here.
 */
public class StorageFastScrollListener implements FastScroller.FastScrollListener {
    public final StorageDetailActivity activity;

    public StorageFastScrollListener(StorageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastScrollStart(FastScroller fastScroller) {
        // Called once per drag start; nothing is checked again while the drag runs.
        StorageDetailActivity.updateTopButton(activity);
    }

    @Override
    public void onFastScrollStop(FastScroller fastScroller) {

    }
}
