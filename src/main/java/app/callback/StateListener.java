/*
 * Three-state callback: idle, shown with an untyped payload, or failed with a message.
 */
package app.callback;

public interface StateListener {
    void onIdle();

    void onShow(Object data);

    void onError(String err);
}
