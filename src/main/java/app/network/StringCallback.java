/*
 * ResultCallback that casts each result to String and passes it to onString, whose empty body,
 * like onFailure's, is for subclasses to override; a non-String result throws ClassCastException.
 */
package app.network;

import com.squareup.okhttp.Request;

public class StringCallback extends NetworkApi.ResultCallback {
    public final NetworkApi api;

    public StringCallback(NetworkApi api) {
        this.api = api;
    }

    @Override
    public void onResult(Object result) {
        String str = (String) result;
        this.onString(str);
    }

    @Override
    public void onFailure(Request request, Exception e) {
    }

    public void onString(String result) {
    }
}
