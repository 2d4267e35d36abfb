/*
 * Holds one set of temporary storage credentials and offers getters only. The region, secret id
 * and key, and session token match the parameters CosServiceFactory takes.
 */
package com.mivonor.wj.pojo;

import java.io.Serializable;

/**
 * Temporary credentials for a storage platform; providerKey names the platform.
 */
public class CDNTmpSecretPOJO implements Serializable {
    private String name;
    /**
     * This is the kind of key UploadPlatformFactory.getPlatform accepts; only "tencent_cos" maps
     * to a platform there, and any other value yields null.
     */
    private String providerKey;
    private String bucket;
    private String region;
    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;
    private long startTime;
    private long expiredTime;
    private String imageThumbnailSuffix;

    public String getName() {
        return name;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getRegion() {
        return region;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getImageThumbnailSuffix() {
        return imageThumbnailSuffix;
    }
}
