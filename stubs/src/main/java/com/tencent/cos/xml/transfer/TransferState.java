// Stand-in for Tencent COS's TransferState (the COS SDK is not served by Maven Central).
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELED
}
