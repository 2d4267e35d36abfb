// Stand-in for the spannable-helper library's ChangeItem (not served by Maven Central); written
// from its callers: one piece of text to restyle and how.
package com.dc.spannablehelper;

public class ChangeItem {

    public enum Type {
        /** value is a colour (ForegroundColorSpan). */
        COLOR,
        /** value is a size in pixels (AbsoluteSizeSpan). */
        SIZE
    }

    public final String text;
    public final Type type;
    public final int value;
    /** Restyle every occurrence of text instead of only the next one. */
    public final boolean allOccurrences;
    public final boolean bold;

    public ChangeItem(String text, Type type, int value, boolean allOccurrences, boolean bold) {
        this.text = text;
        this.type = type;
        this.value = value;
        this.allOccurrences = allOccurrences;
        this.bold = bold;
    }
}
