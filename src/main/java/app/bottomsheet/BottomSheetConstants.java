/*
 * Fixed build values: library package name, debug flag off, and release build type.
 */
package app.bottomsheet;

public final class BottomSheetConstants {

    public static final String PACKAGE_NAME = "com.mic.bottomsheetlib";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";


}
