package app.listeners;

import com.brilemex.fileshare.myfiles.ui.ImagesActivity;

import com.brilemex.fileshare.myfiles.view.FastScroller;

public class ImagesAlbumListener implements FastScroller.FastScrollListener {
    public final ImagesActivity activity;

    public ImagesAlbumListener(ImagesActivity activity) {
        this.activity = activity;
    }

    /**
     * The start of a scroll drag refreshes the scroll-to-top button. Its end triggers nothing.
     */
    @Override
    public void onFastScrollStart(FastScroller fastScroller) {
        ImagesActivity.updateScrollButton(activity);
    }

    @Override
    public void onFastScrollStop(FastScroller fastScroller) {

    }
}
