/*
 * Fires when a fast-scroll drag begins on InstallationFilesActivity. Unless the list is already at
 * its top, it shows the scroll-up icon and turns off swipe-to-refresh. The end of a drag does
 * nothing.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilemex.fileshare.myfiles.ui.InstallationFilesActivity;

import com.brilemex.fileshare.myfiles.view.FastScroller;

public class InstallationAlbumListener implements FastScroller.FastScrollListener {
    public final InstallationFilesActivity activity;

    public InstallationAlbumListener(InstallationFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastScrollStart(FastScroller fastScroller) {

        // The manager chosen matches the current view mode, grid or list.
        LinearLayoutManager manager = ((activity.isGridView) ? activity.gridLayoutManager : activity.linearLayoutManager);
        int mPos = manager.findFirstVisibleItemPosition();
        // Position 0 means the first item is visible. An empty list reports -1 (NO_POSITION),
        // which also takes the else branch and re-enables refresh.
        if (mPos > 0) {
            activity.binding.scrollUpIcon.setVisibility(View.VISIBLE);
            activity.binding.swipeRefresh.setEnabled(false);
        } else {
            activity.binding.swipeRefresh.setEnabled(true);
            activity.binding.scrollUpIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFastScrollStop(FastScroller fastScroller) {

    }
}
