/*
 * Builds a Tencent COS client for a region over HTTPS or HTTP, authenticated with a temporary
 * secret id, key and session token.
 */
package com.mivonor.wj.factory;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;

/**
 * Makes a COS service that signs with the upload service's temporary credentials.
 */
public class CosServiceFactory {
    public static CosXmlService getCosXmlService(Context context, String region, String secretId, String secretKey,
                                                 String sessionToken, long startTime, long expiredTime, boolean https) {
        // The config carries only the region and protocol; the credentials go to the service
        // constructor.
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder().setRegion(region).isHttps(https).builder();
        return new CosXmlService(context, config, secretId, secretKey, sessionToken);
    }
}
