// Stand-in for Tencent COS's TransferStateListener (the COS SDK is not served by Maven Central).
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
