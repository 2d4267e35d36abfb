/*
 * Start/stop lifecycle hooks, which BaseItemHolder implements with empty defaults.
 */
package app.common.adapter;

public interface StateCallback {
    void onStart();

    void onStop();
}
