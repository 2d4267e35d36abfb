/*
 * Build-wide constants, all compile-time values, fixing the debug flag, build type, package name
 * and API base.
 */
package app.config;

public final class AppConstants {

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";


    public static final String PACKAGE_NAME = "com.mivonor.moyu.uikit";

    public static final String BASE_URL = "http://api.example";

}
