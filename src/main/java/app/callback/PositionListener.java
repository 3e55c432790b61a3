package app.callback;

/**
 * Notified with the adapter position of an item that was long-pressed.
 */
public interface PositionListener {
    
    void onPositionChanged(int position);
    
}
