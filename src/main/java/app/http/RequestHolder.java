/*
 * Mutable carrier for an OkHttp request plus two strings; DownloadCallback reads the tag as the
 * target directory and the key as the file name. The no-arg constructor leaves all three null.
 */
package app.http;

import com.squareup.okhttp.Request;

public class RequestHolder {
    private Request request;
    private String tag;
    private String key;

    public RequestHolder() {
    }

    public RequestHolder(Request request) {
        setRequest(request);
    }

    public String getTag() {
        return tag;
    }

    public String getKey() {
        return key;
    }

    public Request getRequest() {
        return request;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
