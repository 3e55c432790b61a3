package app.listeners;

import android.view.View;

import com.brilemex.fileshare.myfiles.ui.AudioActivity;

import app.selection.SelectionManager;

/**
 * Toggles the selection bar from the selected count of whichever adapter matches the current grid
 * or list mode.
 */
public class AudioSelectionListener implements SelectionManager.Listener {
    public final AudioActivity activity;

    public AudioSelectionListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(SelectionManager tracker) {
        // While items are selected, show the selection bar and lock the refresh view
        if ((activity.isGridMode ? activity.gridAdapter : activity.listAdapter).getSelectedCount() > 0) {
            activity.binding.selectionBar.setVisibility(View.VISIBLE);
            activity.binding.swipeRefresh.setEnabled(false);
        } else {
            // With nothing selected, pull-to-refresh works again and the bar hides.
            activity.binding.swipeRefresh.setEnabled(true);
            activity.binding.selectionBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionCleared(SelectionManager tracker) {

    }
}
