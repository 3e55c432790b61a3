package app.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.ui.AudioActivity;

/**
 * Receives scroll events for the audio list and leaves both of them unhandled.
 */
public class AudioScrollListener extends RecyclerView.OnScrollListener {
    public final AudioActivity activity;

    public AudioScrollListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }
}
