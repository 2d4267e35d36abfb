package cc.selvozo.linkaccount.network;

import cc.selvozo.linkaccount.network.request.ServerRequest;
import cc.selvozo.linkaccount.network.request.ServerResponse;

/**
 * A sent request with its answer, handed from the worker thread to the main thread.
 */
public class RequestTask {
    private ServerRequest request;
    private ServerResponse response;

    public ServerRequest getRequest() {
        return request;
    }

    public void setRequest(ServerRequest request) {
        this.request = request;
    }

    public ServerResponse getResponse() {
        return response;
    }

    public void setResponse(ServerResponse response) {
        this.response = response;
    }
}
