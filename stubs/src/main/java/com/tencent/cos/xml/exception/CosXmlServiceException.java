// Stand-in for Tencent COS's CosXmlServiceException (the COS SDK is not served by Maven Central):
// a failure reported by the server.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
