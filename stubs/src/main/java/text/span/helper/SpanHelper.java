// Stand-in for the spannable-helper library's entry point (not served by Maven Central); written
// from its callers.
package text.span.helper;

import android.widget.TextView;

public enum SpanHelper {
    INSTANCE;

    /** Starts restyling text, which apply() then shows in textView. */
    public SpanApplier with(TextView textView, String text) {
        return new SpanApplier(textView, text);
    }
}
