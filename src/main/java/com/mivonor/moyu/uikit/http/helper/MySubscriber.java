/*
 * Adapts an RxJava Subscriber to GsonResult responses so each outcome reaches onSuccess or
 * onFailed and then onFinish. onNext routes each emitted result by isSuccess. onError builds a
 * result of the subclass's declared type, fills in an error code and message chosen by the
 * exception type, and passes it to onFailed. onCompleted is final and empty, so onFinish runs once
 * per onNext or onError call.
 */
package com.mivonor.moyu.uikit.http.helper;

import com.mivonor.im.udp.utils.open.MOYULog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import rx.Subscriber;

/**
 * 自定义的基本 Subscriber
 */
public class MySubscriber<T extends GsonResult> extends Subscriber<T> {

    public MySubscriber() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final void onCompleted() {

    }

    /**
     * A socket or connect timeout gives ERR_REQUEST_TIME_OUT, an unknown host or any other
     * SocketException gives ERR_CONNECT_FAILED, and anything else, including a null throwable,
     * gives ERR_OTHERS.
     */
    @Override
    public final void onError(Throwable e) {
        if (e != null) {
            MOYULog.e(getClass(), e.toString());
            e.printStackTrace();
        }
        GsonResult gsonResult = newResult();
        if (e instanceof java.net.SocketTimeoutException || e instanceof ConnectTimeoutException) {
            gsonResult.setErrorCode("ERR_REQUEST_TIME_OUT");
            gsonResult.setErrorMessage("网络请求超时");
        } else if (e instanceof UnknownHostException || e instanceof SocketException) {
            gsonResult.setErrorCode("ERR_CONNECT_FAILED");
            gsonResult.setErrorMessage("网络连接失败");
        } else {
            gsonResult.setErrorCode("ERR_OTHERS");
            gsonResult.setErrorMessage("其他错误");
        }
        onFailed((T) gsonResult);

        onFinish();
    }

    @Override
    public void onNext(T t) {
        // A null item reaches onFailed as null, so overrides of onFailed must allow null.
        if (t != null) {
            if (t.isSuccess()) {
                onSuccess(t);
            } else {
                onFailed(t);
            }
        } else {
            onFailed(null);
        }

        onFinish();
    }

    /**
     * 请求成功
     */
    public void onSuccess(T t) {

    }

    /**
     * 请求失败
     */
    public void onFailed(T t) {
        if (t != null) {
            t.getErrorMessage();
        }
    }

    public void onFinish() {

    }

    /**
     * For an anonymous subclass such as new MySubscriber<SomeResult>(){} this creates SomeResult
     * through its no-arg constructor. A non-parameterized superclass, a type argument that is not
     * a plain class, or a constructor that throws all fall back to a plain GsonResult.
     */
    private GsonResult newResult() {
        Type type = getClass().getGenericSuperclass();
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
}
