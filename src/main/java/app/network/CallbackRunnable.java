/*
 * Runnable that delivers one result to a NetworkApi.ResultCallback, calling onResult and then
 * onFinish on whichever thread runs it.
 */
package app.network;

public class CallbackRunnable implements Runnable {
    public final NetworkApi api;
    public final Object result;
    public final NetworkApi.ResultCallback callback;

    public CallbackRunnable(NetworkApi api, NetworkApi.ResultCallback callback, Object result) {
        this.api = api;
        this.callback = callback;
        this.result = result;
    }

    public void run() {
        this.callback.onResult(this.result);
        this.callback.onFinish();
    }
}
