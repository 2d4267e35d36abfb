// Stand-in for Tencent COS's CosXmlRequest (the COS SDK is not served by Maven Central): the bucket
// and object key of one request.
package com.tencent.cos.xml.model;

public class CosXmlRequest {

    private final String bucket;
    private final String key;

    public CosXmlRequest(String bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }
}
