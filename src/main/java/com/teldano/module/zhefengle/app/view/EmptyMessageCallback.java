/*
 * A Runnable that carries an int code and, when run, passes it to an EmptyMessageHandler; it does
 * nothing if that handler is null.
 */
package com.teldano.module.zhefengle.app.view;

public class EmptyMessageCallback implements Runnable{


    private final int what;

    private EmptyMessageHandler emptyMessageHandler;

    public EmptyMessageCallback(int what, EmptyMessageHandler emptyMessageHandler) {
        this.what = what;
        this.emptyMessageHandler = emptyMessageHandler;
    }

    @Override
    public void run() {
        if (emptyMessageHandler != null) {
            emptyMessageHandler.handleMessage(what);
        }
    }
}
