package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.ui.ImagesActivity;

public class ImagesScrollListener extends RecyclerView.OnScrollListener {
    public final ImagesActivity activity;

    public ImagesScrollListener(ImagesActivity activity) {
        this.activity = activity;
    }

    /**
     * The scroll-to-top button is refreshed on every scroll state change. Scroll offsets are ignored.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ImagesActivity.updateScrollButton(activity);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
