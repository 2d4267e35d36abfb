package com.mivonor.wj.factory;

import android.content.Context;

import com.mivonor.wj.base.IPlatfromUpload;
import com.mivonor.wj.uploadImpl.TCentCouldUpload;

/**
 * Picks the upload platform by the provider key of the temporary credentials; null for an unknown
 * key, which sends the file to the upload service itself.
 */
public class UploadPlatformFactory {
    public static final String PROVIDER_TENCENT_COS = "tencent_cos";
    private static final UploadPlatformFactory INSTANCE = new UploadPlatformFactory();

    public static UploadPlatformFactory getInstance() {
        return INSTANCE;
    }

    public IPlatfromUpload getPlatform(Context context, String providerKey) {
        if (PROVIDER_TENCENT_COS.equals(providerKey)) {
            return new TCentCouldUpload(context);
        }
        return null;
    }
}
