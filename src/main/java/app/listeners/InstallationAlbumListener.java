package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilemex.fileshare.myfiles.ui.InstallationFilesActivity;

import app.adapter.ListAdapter;

public class InstallationAlbumListener implements ListAdapter.DataListener {
    public final InstallationFilesActivity activity;

    public InstallationAlbumListener(InstallationFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(ListAdapter adapter) {

        // The manager is chosen to match the current isGridView mode.
        LinearLayoutManager manager = ((activity.isGridView) ? activity.gridLayoutManager : activity.linearLayoutManager);
        int mPos = manager.f1();
        // A positive position shows the scroll-to-top button and disables the refresh layout. Zero
        // or a negative value does the opposite.
        if (mPos > 0) {
            activity.binding.scrollTopButton.setVisibility(View.VISIBLE);
            activity.binding.refreshLayout.setEnabled(false);
        } else {
            activity.binding.refreshLayout.setEnabled(true);
            activity.binding.scrollTopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataCleared(ListAdapter adapter) {

    }
}
