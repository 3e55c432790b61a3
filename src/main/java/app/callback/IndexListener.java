package app.callback;

/**
 * Notified with the adapter position of an item that was tapped.
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
