// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): StringHelper; written from its callers.
package org.lasque.tusdk.core.utils;

public class StringHelper {

    /** The current time in milliseconds, as text, for unique file names. */
    public static String timeStampString() {
        return String.valueOf(System.currentTimeMillis());
    }
}
