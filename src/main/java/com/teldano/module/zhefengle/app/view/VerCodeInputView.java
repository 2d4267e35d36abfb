/*
 * Shows a typed numeric code across a row of bordered boxes. A transparent EditText is stacked
 * over the box row and takes all taps and typing. Its watcher copies each character into the
 * matching box. When the length reaches the configured digit count, the watcher passes the whole
 * code to the OnCompleteListener. Changing the digit count or switching to shared widths rebuilds
 * the boxes and shows the current text again.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes for an SMS code, one digit per box. Typing goes to a hidden field; when as many
 * digits as boxes are entered the listener gets the whole code.
 */
public class VerCodeInputView extends FrameLayout {

    public interface OnCompleteListener {
        void onComplete(String code);
    }

    private final LinearLayout boxRow;
    private final EditText input;
    /**
     * The digit count defaults to 4. It also sets the length filter on the hidden field, so typing
     * stops at this many digits.
     */
    private int inputNum = 4;
    private boolean autoWidth = false;
    private OnCompleteListener listener;

    public VerCodeInputView(Context context) {
        this(context, null);
    }

    public VerCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxRow = new LinearLayout(context);
        boxRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setCursorVisible(false);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setTextColor(Color.TRANSPARENT);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputNum)});
        // The field is added after the box row so it lies on top and receives the taps that bring
        // up the keyboard. Transparent text, background and cursor keep it invisible.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
                // This fires every time the length reaches the count, for example again after a
                // digit is deleted and retyped.
                if (s.length() == inputNum && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
        buildBoxes();
    }

    /** Sets the number of digits (boxes); the typed code is cleared. */
    public void setInputNum(int num) {
        // A count of 0 or less falls back to 4.
        inputNum = num > 0 ? num : 4;
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputNum)});
        // Clearing the text runs the watcher with an empty code, so a code typed for the old count
        // is discarded before the boxes are rebuilt.
        input.setText("");
        buildBoxes();
    }

    /** The boxes share the view's width equally instead of having a fixed size. */
    public void setAutoWidth() {
        autoWidth = true;
        buildBoxes();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    private void buildBoxes() {
        boxRow.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (44 * density);
        int margin = (int) (6 * density);
        for (int i = 0; i < inputNum; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.GRAY);
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            // Shared widths use weight 1 with zero width, so each box takes an equal part of the
            // row; otherwise every box is 44dp square. Both keep 6dp on each side.
            LinearLayout.LayoutParams lp = autoWidth
                    ? new LinearLayout.LayoutParams(0, size, 1f)
                    : new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            boxRow.addView(box, lp);
        }
        // New boxes start empty, so the current text is copied back into them.
        showCode(input.getText().toString());
    }

    private void showCode(String code) {
        for (int i = 0; i < boxRow.getChildCount(); i++) {
            TextView box = (TextView) boxRow.getChildAt(i);
            // Fills box i with the i-th character or clears it: the code "12" across four boxes
            // shows 1, 2 and two empty boxes.
            box.setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }
}
