// Stand-in for EaseUI's EaseSmileUtils (EaseMob is not served by Maven Central). The emoji art is
// not part of this build, so the text comes back as it is, as a Spannable.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
