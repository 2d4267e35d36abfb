package com.mivonor.im.protocal.common;

/**
 * Send state of a message; value is what the local table stores.
 */
public enum MOYUMsgStatusEnum {
    sending(0), success(1), fail(2);

    private final int value;

    MOYUMsgStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MOYUMsgStatusEnum statusOfValue(int value) {
        for (MOYUMsgStatusEnum status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return sending;
    }
}
