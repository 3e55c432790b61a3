package app.callback;

/**
 * Notified with the new position each time the position changes.
 */
public interface PositionListener {
    
    void onPositionChanged(int position);
    
}
