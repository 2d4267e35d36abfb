// Stand-in for the spannable-helper library's span builder (not served by Maven Central); written
// from its callers. Collects ChangeItems and sets the styled text on the TextView in apply().
package text.span.helper;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dc.spannablehelper.ChangeItem;

import java.util.ArrayList;
import java.util.List;

public class SpanApplier {
    private final TextView textView;
    private final String text;
    private final List<ChangeItem> items = new ArrayList<>();

    SpanApplier(TextView textView, String text) {
        this.textView = textView;
        this.text = text == null ? "" : text;
    }

    public SpanApplier add(ChangeItem item) {
        items.add(item);
        return this;
    }

    /**
     * Items are looked up in the order they were added, each after the previous match (from the
     * start again when not found there), so "¥10-¥10" styles both numbers.
     */
    public void apply() {
        SpannableString result = new SpannableString(text);
        int cursor = 0;
        for (ChangeItem item : items) {
            if (item == null || TextUtils.isEmpty(item.text)) {
                continue;
            }
            int start = text.indexOf(item.text, cursor);
            if (start == -1) {
                start = text.indexOf(item.text);
            }
            while (start != -1) {
                int end = start + item.text.length();
                setSpans(result, item, start, end);
                cursor = end;
                if (!item.allOccurrences) {
                    break;
                }
                start = text.indexOf(item.text, end);
            }
        }
        textView.setText(result);
    }

    private static void setSpans(SpannableString result, ChangeItem item, int start, int end) {
        if (item.type == ChangeItem.Type.SIZE) {
            result.setSpan(new AbsoluteSizeSpan(item.value), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (item.type == ChangeItem.Type.COLOR) {
            result.setSpan(new ForegroundColorSpan(item.value), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (item.bold) {
            result.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
