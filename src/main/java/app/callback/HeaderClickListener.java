/*
 * A one-method callback through which a header list reports which entry was tapped.
 */
package app.callback;

/**
 * Notified with the position of the header (path crumb) that was tapped.
 */
public interface HeaderClickListener {
    void onHeaderClick(int position);
}
