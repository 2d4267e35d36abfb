// Stand-in for Tencent COS's CosXmlResult (the COS SDK is not served by Maven Central): the
// address of a stored object.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
