// Stand-in for EaseMob's EMCallBack (the EaseMob SDK is not served by Maven Central).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
