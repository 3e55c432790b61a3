/*
 * A RecyclerView that attaches its own FastScroller as a scroll listener in every constructor,
 * whichever way the view is created, and passes the listener on to it.
 */
package com.brilemex.fileshare.myfiles.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose FastScroller reports the start and end of a scroll drag.
 */
public class FastScrollRecyclerView extends RecyclerView {
    private final FastScroller fastScroller = new FastScroller();

    public FastScrollRecyclerView(Context context) {
        super(context);
        addOnScrollListener(fastScroller);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(fastScroller);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(fastScroller);
    }

    /**
     * May be called at any time; passing null silences the callbacks, because FastScroller checks
     * for null before each one.
     */
    public void setFastScrollListener(FastScroller.FastScrollListener listener) {
        fastScroller.listener = listener;
    }
}
