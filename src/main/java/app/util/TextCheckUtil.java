package app.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks on text: present, not blank, a bare web address.
 */
public class TextCheckUtil {

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** True for text that holds more than whitespace. */
    public static boolean isValid(String text) {
        return !WebTextUtil.isBlank(text);
    }

    /** True for a web address without a scheme, such as "shop.example/a". */
    public static boolean isDomain(String text) {
        return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
    }
}
