/*
 * Scroll listener bound to one AudioActivity. When the list's scroll state changes, it passes the
 * stored activity, not the RecyclerView it receives, to the activity's static scroll-up button
 * updater.
 */
package app.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.ui.AudioActivity;

/**
 * Refreshes the scroll-to-top button on every scroll state change. Scroll offsets are ignored.
 */
public class AudioScrollListener extends RecyclerView.OnScrollListener {
    public final AudioActivity activity;

    public AudioScrollListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        AudioActivity.updateScrollUpButton(activity);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }
}
