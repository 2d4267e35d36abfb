package com.teldano.module.zhefengle.app.result;

/**
 * Reply envelope of the app API: {"code": "success" or an error code, "message": text, "model":
 * payload}. Field names are the JSON keys Gson fills.
 */
public class GsonResult<T> {
    private String code;
    private String message;
    private T model;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getModel() {
        return model;
    }
}
