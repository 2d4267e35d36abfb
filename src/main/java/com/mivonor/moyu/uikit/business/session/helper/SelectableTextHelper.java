package com.mivonor.moyu.uikit.business.session.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

/**
 * Text selection on a message: a long press selects the whole text of the view, shown in the
 * selection colour, and tells the listener; the chat then offers copy and the like.
 */
public class SelectableTextHelper {
    public interface OnSelectListener {
        void onTextSelected(boolean selected, SelectableTextHelper helper);
    }

    /** the selected range and its text */
    public static class SelectionInfo {
        public int start;
        public int end;
        public String text;
    }

    public static class Builder {
        private final TextView textView;
        private int selectionColor = 0x4200AAFF;
        private float handleSizeDp = 7;
        private int handleColor = 0xFF57AD00;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setSelectionColor(int color) {
            selectionColor = color;
            return this;
        }

        public Builder setHandleSizeDp(float dp) {
            handleSizeDp = dp;
            return this;
        }

        public Builder setHandleColor(int color) {
            handleColor = color;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }

    private final TextView textView;
    private final int selectionColor;
    private final SelectionInfo selectionInfo = new SelectionInfo();
    private BackgroundColorSpan span;
    private OnSelectListener listener;

    private SelectableTextHelper(Builder builder) {
        textView = builder.textView;
        selectionColor = builder.selectionColor;
        textView.setOnLongClickListener(v -> {
            selectAll();
            return true;
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void selectAll() {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        hideSelectView();
        span = new BackgroundColorSpan(selectionColor);
        spannable.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (spannable != text) {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        selectionInfo.start = 0;
        selectionInfo.end = text.length();
        selectionInfo.text = text.toString();
        if (listener != null) {
            listener.onTextSelected(true, this);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public SelectionInfo getSelectionInfo() {
        return selectionInfo;
    }

    public void resetSelectionInfo() {
        selectionInfo.start = 0;
        selectionInfo.end = 0;
        selectionInfo.text = null;
    }

    /** removes the selection colour */
    public void hideSelectView() {
        CharSequence text = textView.getText();
        if (span != null && text instanceof Spannable) {
            ((Spannable) text).removeSpan(span);
        }
        span = null;
    }
}
