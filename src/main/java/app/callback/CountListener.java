package app.callback;

/**
 * Notified with the new count each time the count changes.
 */
public interface CountListener {
    void onCountChanged(int count);
}
