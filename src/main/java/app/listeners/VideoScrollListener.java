/*
 * Scroll listener for VideosActivity. It forwards every scroll state change to the activity's
 * static updateScrollButton, passing the stored activity, and does nothing on individual scroll
 * offsets.
 */
package app.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.ui.VideosActivity;

public class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final VideosActivity activity;

    public VideoScrollListener(VideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        VideosActivity.updateScrollButton(activity);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }
}
