package com.mivonor.wj.config;

/**
 * Settings of the upload kit: the app's key and secret at the upload service, and what the kit
 * reports about itself with every request.
 */
public class WJConfigEntity {
    public static String appKey;
    public static String appSecret;
    public static String platform = "android";
    public static String sdkVersion = "1.0.0";
}
