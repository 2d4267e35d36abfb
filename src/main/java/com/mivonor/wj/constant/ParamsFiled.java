/*
 * String constants for the request parameter keys of the upload service. Each value is the exact
 * key text sent, so changing one changes what the service receives.
 */
package com.mivonor.wj.constant;

/**
 * Field names of the upload service's requests.
 */
public class ParamsFiled {
    /**
     * These three match the names of WJConfigEntity's fields.
     */
    public static final String APPKEY = "appKey";
    public static final String PLATFORM = "platform";
    public static final String SDKVERSION = "sdkVersion";
    public static final String T = "t";
    public static final String VALUE = "value";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String SIZE = "size";
    public static final String SUFFIX = "suffix";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ORIGINALNAME = "originalName";
    public static final String TYPE = "type";
    public static final String MD5ID = "md5ID";
    public static final String CDNPROVIDERNAME = "cdnProviderName";
    public static final String CDNPROVIDERKEY = "cdnProviderKey";
    public static final String CDNFILEKEY = "cdnFileKey";
    public static final String CDNURL = "cdnURL";
    public static final String FILENAME = "fileName";
    public static final String IMAGEX = "imageX";
    public static final String IMAGEY = "imageY";
}
