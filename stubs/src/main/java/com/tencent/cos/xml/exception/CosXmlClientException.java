// Stand-in for Tencent COS's CosXmlClientException (the COS SDK is not served by Maven Central):
// a failure on the client side, with an error code.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
