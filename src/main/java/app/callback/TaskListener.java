/*
 * Callback for a task: it starts, delivers an untyped result, then finishes.
 */
package app.callback;

public interface TaskListener {
    void onStart();

    void onResult(Object data);

    void onFinish();
}
