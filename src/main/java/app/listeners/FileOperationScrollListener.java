/*
 * Scroll listener for FileOperationActivity. Whenever the list's scroll state changes, it calls
 * the activity's static updateScrollTopButton with the stored activity and ignores the
 * RecyclerView argument.
 */
package app.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.ui.FileOperationActivity;

public class FileOperationScrollListener extends RecyclerView.OnScrollListener {
    public final FileOperationActivity activity;

    public FileOperationScrollListener(FileOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        FileOperationActivity.updateScrollTopButton(activity);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

    }
}
