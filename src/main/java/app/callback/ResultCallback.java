/*
 * Callback that receives an outcome as a target with parameters, a code, or a message.
 */
package app.callback;

public interface ResultCallback {
    void onResult(String target, String parms);

    void onCode(int code);

    void onMessage(String msg);
}
