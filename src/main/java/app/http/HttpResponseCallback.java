/*
 * OkHttp callback that wraps each outcome in an HttpClient.ResultMessage and sends it to the
 * handler from HttpClient.getMainHandler, where the ResponseCallback is reached. Success carries
 * the body text in tag, and failures carry an HttpException.
 */
package app.http;

import com.jalrevio.installmentpay.http.okhttp.util.HttpException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import app.http.listener.ResponseCallback;

/**
 * 相应回调
 */
public class HttpResponseCallback implements Callback {
    public final HttpClient client;

    public final ResponseCallback callback;

    public HttpResponseCallback(HttpClient httpClient, ResponseCallback callback) {
        this.client = httpClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // Transport failures also attach the failed request as data, which the status-code failure
        // below does not.
        HttpClient.ResultMessage message = client.new ResultMessage(2);
        message.exception = new HttpException(e);
        message.data = request;
        message.callback = callback;

        HttpClient.getMainHandler(client).sendMessage(message.toMessage());
    }

    @Override
    public void onResponse(Response response) throws IOException {
        int code = response.code();

        //请求成功
        if (code == 200) {
            // string() reads the whole body and closes it, so this branch needs no separate close.
            String data = response.body().string();
            HttpClient.ResultMessage message = client.new ResultMessage(1);

            message.callback = callback;
            message.tag = data;

            HttpClient.getMainHandler(client).sendMessage(message.toMessage());
        } else {
            HttpClient.ResultMessage message = client.new ResultMessage(2);
            message.exception = new HttpException(code);
            message.callback = callback;
            response.body().close();

            HttpClient.getMainHandler(client).sendMessage(message.toMessage());
        }
    }
}
