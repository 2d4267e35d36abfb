/*
 * Returns a fixed app id string and never reads the context.
 */
package app.util;

import android.content.Context;

public class PayTestConfig {
    public static String getPayTestAppId(Context context) {
        return "apppaytest";
    }
}
