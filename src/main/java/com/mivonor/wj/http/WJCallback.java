/*
 * Single-method callback that receives one result value of type T.
 */
package com.mivonor.wj.http;

public interface WJCallback<T> {

    void result(T response);

}
