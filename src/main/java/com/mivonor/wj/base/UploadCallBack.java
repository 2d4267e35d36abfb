/*
 * Receives the events of one upload: its start, optional percentage updates, and either its result
 * or a failure message.
 */
package com.mivonor.wj.base;

import com.mivonor.wj.pojo.UploadResult;

/**
 * Progress of one upload.
 */
public abstract class UploadCallBack {
    public abstract void onUploadStart();

    /** percent done */
    public void onUploadProgress(int progress) {
    }

    public abstract void onUploadFinish(UploadResult result);

    public abstract void onFailed(String error);
}
