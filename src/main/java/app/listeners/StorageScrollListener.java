/*
 * Scroll listener for StorageDetailActivity. On every scroll state change it calls the activity's
 * static updateTopButton with the stored activity. It ignores scroll offsets and the RecyclerView
 * it is passed.
 */
package app.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.ui.StorageDetailActivity;

public class StorageScrollListener extends RecyclerView.OnScrollListener {
    public final StorageDetailActivity activity;

    public StorageScrollListener(StorageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        StorageDetailActivity.updateTopButton(activity);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

    }
}
