/*
 * Fast-scroll callback for the videos screen. It hands the activity to the static
 * updateScrollButton.
 */
package app.listeners;

import com.brilemex.fileshare.myfiles.ui.VideosActivity;

import com.brilemex.fileshare.myfiles.view.FastScroller;

/**
 * Refreshes the scroll button when a fast-scroll drag starts; its end triggers nothing here.
 */
public class VideoFastScrollListener implements FastScroller.FastScrollListener {
    public final VideosActivity activity;

    public VideoFastScrollListener(VideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastScrollStart(FastScroller fastScroller) {
        // Runs once per drag start; position changes after that are not seen here.
        VideosActivity.updateScrollButton(activity);
    }

    @Override
    public void onFastScrollStop(FastScroller fastScroller) {

    }
}
