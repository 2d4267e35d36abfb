/*
 * Gives one shared upload manager for the process. The three-argument getInstance writes the app
 * key and secret into static config and initialises storage with the application context on every
 * call, then defers to the one-argument form. That form checks the stored app key and lazily
 * builds the instance under double-checked locking, so only the context of the call that first
 * creates it reaches the constructor.
 */
package com.mivonor.wj.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mivonor.wj.base.AbsUpload;
import com.mivonor.wj.config.WJConfigEntity;
import com.mivonor.wj.utils.Preconditions;
import com.mivonor.moyu.uikit.common.util.storage.StorageUtil;

public class WJUploadManager extends AbsUpload {

    /**
     * Volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile WJUploadManager wjUploadManager;

    private WJUploadManager(Context context) {
        super(context);
    }

    public static WJUploadManager getInstance(@NonNull Context context, String appKey, String appSecret) {
        WJConfigEntity.appKey = appKey;
        WJConfigEntity.appSecret = appSecret;
        StorageUtil.init(context.getApplicationContext(), "");
        return getInstance(context);
    }

    public static WJUploadManager getInstance(@NonNull Context context) {
        Preconditions.checkNotNull(WJConfigEntity.appKey, "sdk need a vaild appKey");
        Preconditions.checkNotNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        if (wjUploadManager == null) {
            synchronized (WJUploadManager.class) {
                if (wjUploadManager == null) {
                    wjUploadManager = new WJUploadManager(context);
                }
            }
        }
        return wjUploadManager;
    }

    @Override
    public void release() {
    }
}
