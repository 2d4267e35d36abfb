/*
 * Builds a styled copy of a text that colours keyword matches, for highlighting search hits.
 */
package com.mivonor.moyu.uikit.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringUtil {
    /** the text with every occurrence of each keyword in the colour */
    public static SpannableStringBuilder matcherSearchTitle(int color, String text, String[] keywords) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || keywords == null) {
            return builder;
        }
        for (String keyword : keywords) {
            if (keyword == null || keyword.isEmpty()) {
                continue;
            }
            // Matching is case-sensitive, and after each hit the search resumes past its end, so
            // overlapping hits are skipped: for "aa" in "aaa", only the first two characters are
            // coloured.
            int index = text.indexOf(keyword);
            while (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(keyword, index + keyword.length());
            }
        }
        return builder;
    }
}
