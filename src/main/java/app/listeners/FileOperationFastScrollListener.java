/*
 * Fast-scroll callback for the file operation screen. It leaves the button decision to the
 * activity's static updateScrollTopButton and passes the activity in.
 */
package app.listeners;

import com.brilemex.fileshare.myfiles.ui.FileOperationActivity;
import com.brilemex.fileshare.myfiles.view.FastScroller;


/**
 * Refreshes the scroll-to-top button when a fast-scroll drag starts; its end triggers
 * nothing here.
 */
public class FileOperationFastScrollListener implements FastScroller.FastScrollListener {
    public final FileOperationActivity activity;

    public FileOperationFastScrollListener(FileOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastScrollStart(FastScroller fastScroller) {
        // Runs only when a drag starts; the button stays as this call left it during and after the
        // drag.
        FileOperationActivity.updateScrollTopButton(activity);
    }

    @Override
    public void onFastScrollStop(FastScroller fastScroller) {

    }
}
