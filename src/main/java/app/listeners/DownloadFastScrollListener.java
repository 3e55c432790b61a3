/*
 * Fast-scroll callback for the downloads screen. It reads the activity's gridMode, both layout
 * managers and the binding directly at each drag start, so all of them must be set before the
 * scroller can fire.
 */
package app.listeners;

import android.view.View;

import com.brilemex.fileshare.myfiles.ui.DownloadsActivity;

import com.brilemex.fileshare.myfiles.view.FastScroller;

/**
 * Toggles the scroll-to-top button from the first visible position of whichever layout manager
 * matches the current grid or list mode.
 */
public class DownloadFastScrollListener implements FastScroller.FastScrollListener {
    /**
     * The activity's fields are read at call time, so a switch between grid and list is picked up
     * on the next drag.
     */
    public final DownloadsActivity activity;

    public DownloadFastScrollListener(DownloadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastScrollStart(FastScroller fastScroller) {
        // Once the list is scrolled down, show the scroll-to-top button and lock the refresh view
        if ((activity.gridMode ? activity.gridLayoutManager : activity.linearLayoutManager).findFirstVisibleItemPosition() > 0) {
            activity.binding.ivScrollTop.setVisibility(View.VISIBLE);
            activity.binding.swipeRefresh.setEnabled(false);
        } else {
            // At the top, pull-to-refresh works again and the button hides.
            activity.binding.swipeRefresh.setEnabled(true);
            activity.binding.ivScrollTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFastScrollStop(FastScroller fastScroller) {

    }
}
