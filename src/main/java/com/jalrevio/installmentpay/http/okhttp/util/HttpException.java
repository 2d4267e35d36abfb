/*
 * Carries a failed HTTP call's status code together with an inner Exception that supplies the
 * message text. It is Serializable but is not itself a Throwable, so it is passed around as a
 * value rather than thrown. Without an exception the code defaults to 0, and wrapping an exception
 * sets it to -1.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import java.io.Serializable;

public class HttpException implements Serializable {
    private static final long serialVersionUID = 1L;
    private int responseCode;
    /**
     * Holds the message source for getMessage(); every constructor assigns it, so it is never null
     * after construction.
     */
    private Exception ex;

    public HttpException() {
        this.ex = new Exception();
    }

    public String getMessage() {
        // Delegates to the inner exception, so the no-argument constructor yields null here.
        return this.ex.getMessage();
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public HttpException(int responseCode) {
        this.responseCode = responseCode;
        // Builds a generic message from the code alone, e.g. 404 gives "404 error!".
        this.ex = new Exception(responseCode + " error!");
    }

    public HttpException(int responseCode, String message) {
        this.responseCode = responseCode;
        this.ex = new Exception(message);
    }

    public HttpException(Exception e) {
        // -1 marks a failure that produced no HTTP status, such as a thrown exception, as opposed
        // to a server reply.
        this.responseCode = -1;
        this.ex = e;
    }
}
