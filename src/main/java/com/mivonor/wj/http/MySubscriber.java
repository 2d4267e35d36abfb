/*
 * Adapts RxJava's onNext and onError into three hooks. A reply whose isSuccess is true goes to
 * onSuccess, while any other reply or a null one goes to onFailed. A thrown error is turned into a
 * GsonResult with a code and message before reaching onFailed. onFinish runs after either path.
 */
package com.mivonor.wj.http;

import com.mivonor.moyu.uikit.http.helper.GsonResult;

import com.mivonor.wj.utils.WJLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import rx.Subscriber;

public class MySubscriber<T extends GsonResult> extends Subscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        GsonResult result = newResult();
        // Timeouts map to ERR_REQUEST_TIME_OUT, unknown host and socket errors map to
        // ERR_CONNECT_FAILED, and any other throwable, a null one included, maps to ERR_OTHERS.
        if (e instanceof SocketTimeoutException ||
                e instanceof ConnectTimeoutException) { //请求超时
            result.setErrorCode("ERR_REQUEST_TIME_OUT");
            result.setErrorMessage("网络请求超时");
        } else if (e instanceof UnknownHostException ||
                e instanceof SocketException) { //网络连接失败
            result.setErrorCode("ERR_CONNECT_FAILED");
            result.setErrorMessage("网络连接失败");
        } else {
            result.setErrorCode("ERR_OTHERS");
            result.setErrorMessage("其他错误");
        }
        // The unchecked cast lets a plain GsonResult reach onFailed even when T is a parameterized
        // wrapper.
        onFailed((T) result);
        onFinish();
    }

    @Override
    public void onNext(T result) {
        if (result != null) {
            if (result.isSuccess()) {
                onSuccess(result);
            } else {
                onFailed(result);
            }
        } else {
            onFailed(null);
        }
        onFinish();
    }

    public void onSuccess(T result) {

    }

    /**
     * Walks up to the class that directly extends MySubscriber and reads its type argument. Only a
     * plain class is instantiated, so an argument such as GsonResult<UploadResult>, which is a
     * parameterized type, falls back to new GsonResult().
     */
    private GsonResult newResult() {
        Class<?> c = getClass();
        while (c != null && c.getSuperclass() != MySubscriber.class) {
            c = c.getSuperclass();
        }
        Type type = c != null ? c.getGenericSuperclass() : null;
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class && GsonResult.class.isAssignableFrom((Class<?>) arg)) {
                try {
                    return (GsonResult) ((Class<?>) arg).newInstance();
                } catch (Exception ignored) {
                }
            }
        }
        return new GsonResult();
    }

    //成功或失败之后都会调用
    public void onFinish() {
    }

    public void onFailed(T result) {
        // The base behaviour only logs the message, and a null result is skipped.
        if (result != null) {
            String errorMessage = result.getErrorMessage();
            WJLog.e(getClass(), errorMessage);
        }
    }

}
