/*
 * A scroll listener that turns RecyclerView scroll states into paired start and stop callbacks.
 */
package com.brilemex.fileshare.myfiles.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the scroll state of its FastScrollRecyclerView and tells the listener when the user
 * starts dragging the list and when the list comes to rest again.
 */
public class FastScroller extends RecyclerView.OnScrollListener {

    public interface FastScrollListener {
        void onFastScrollStart(FastScroller fastScroller);

        void onFastScrollStop(FastScroller fastScroller);
    }

    /**
     * Package-private, so FastScrollRecyclerView can set it directly.
     */
    FastScrollListener listener;
    /**
     * Pairs the callbacks: repeated DRAGGING states fire start once, SETTLING is ignored, and stop
     * fires only on IDLE after a start. A fling that goes DRAGGING, SETTLING, IDLE gives exactly
     * one start and one stop.
     */
    private boolean dragging;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !dragging) {
            dragging = true;
            if (listener != null) listener.onFastScrollStart(this);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragging) {
            dragging = false;
            if (listener != null) listener.onFastScrollStop(this);
        }
    }
}
