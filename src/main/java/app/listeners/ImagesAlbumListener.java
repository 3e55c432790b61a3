package app.listeners;

import com.brilemex.fileshare.myfiles.ui.ImagesActivity;

import app.adapter.ListAdapter;

public class ImagesAlbumListener implements ListAdapter.DataListener {
    public final ImagesActivity activity;

    public ImagesAlbumListener(ImagesActivity activity) {
        this.activity = activity;
    }

    /**
     * Each adapter data change refreshes the empty view. Clearing data triggers nothing.
     */
    @Override
    public void onDataChanged(ListAdapter adapter) {
        ImagesActivity.updateEmptyView(activity);
    }

    @Override
    public void onDataCleared(ListAdapter adapter) {

    }
}
