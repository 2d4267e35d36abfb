/*
 * Declares a contract with start and stop hooks for implementers.
 */
package app.common.adapter;

public interface ActionCallback {
    void onStart();

    void onStop();
}
