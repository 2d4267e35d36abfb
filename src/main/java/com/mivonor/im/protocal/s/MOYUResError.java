package com.mivonor.im.protocal.s;

import java.io.Serializable;

/** An error the server reports for a packet. */
public class MOYUResError implements Serializable {
    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
