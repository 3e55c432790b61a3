package app.listeners;

import com.brilemex.fileshare.myfiles.ui.FileOperationActivity;
import com.brilemex.fileshare.myfiles.view.FastScroller;


/**
 * Refreshes the scroll-to-top button on each selection change; clearing the selection triggers
 * nothing here.
 */
public class FileOperationSelectionListener implements FastScroller.FastScrollListener {
    public final FileOperationActivity activity;

    public FileOperationSelectionListener(FileOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastScrollStart(FastScroller fastScroller) {
        FileOperationActivity.updateScrollTopButton(activity);
    }

    @Override
    public void onFastScrollStop(FastScroller fastScroller) {

    }
}
