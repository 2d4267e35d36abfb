// Stand-in for Tencent COS's CosXmlService (the COS SDK is not served by Maven Central). COS is
// not the upload platform this build uses, so the service talks to no server: it only holds its
// config and temporary credentials, and every upload through it fails (see TransferManager).
package com.tencent.cos.xml;

import android.content.Context;

public class CosXmlService {

    private final CosXmlServiceConfig config;
    private final String secretId;
    private final String secretKey;
    private final String sessionToken;
    private boolean released;

    public CosXmlService(Context context, CosXmlServiceConfig config, String secretId, String secretKey,
                         String sessionToken) {
        this.config = config;
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }

    public synchronized void release() {
        released = true;
    }

}
