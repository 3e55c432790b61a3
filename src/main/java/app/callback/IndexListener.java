package app.callback;

/**
 * Notified with the new index each time the index changes.
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
