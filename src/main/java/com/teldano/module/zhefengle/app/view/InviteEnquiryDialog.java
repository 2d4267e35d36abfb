/*
 * Builds the whole survey in the constructor: a title, a five-star RatingBar that starts full, a
 * comment box and a submit text, inside a white rounded panel on a window 85% of the screen wide.
 * Only the submit click calls the listener: it reads the bar and the box, dismisses the dialog and
 * then hands both values on. The listener is read at click time, so it may be set after the dialog
 * is built.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * The customer-service satisfaction survey a chat agent invites the user to: one to five stars
 * and an optional comment. Submitting closes the dialog and reports the stars (the summary) and
 * the comment (the detail, empty when none was written).
 */
public class InviteEnquiryDialog extends Dialog {

    /**
     * Told the chosen stars, 1 to 5, and the trimmed comment.
     */
    public interface OnSelectCompleteListener {
        /**
         * The star count arrives in source and the comment in result.
         */
        void onComplete(int source, String result);
    }

    private static final int MAX_STARS = 5;

    private OnSelectCompleteListener listener;
    private final RatingBar ratingBar;
    private final EditText commentView;

    public InviteEnquiryDialog(Context context) {
        super(context);
        // Has to come before setContentView, since Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, reused for the panel padding, both top margins and, halved, the submit
        // text's vertical padding: density 3 gives 48 px and 24 px.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText("请对本次服务进行评价");
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF333333);
        root.addView(titleView);

        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(MAX_STARS);
        // A step of 1 with a start of 5 lets the user choose whole stars only, beginning at full
        // marks.
        ratingBar.setStepSize(1f);
        ratingBar.setRating(MAX_STARS);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingParams.topMargin = padding;
        root.addView(ratingBar, ratingParams);

        commentView = new EditText(context);
        commentView.setHint("说说您的意见（选填）");
        commentView.setTextSize(14);
        commentView.setMinLines(3);
        commentView.setGravity(Gravity.TOP | Gravity.START);
        LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentParams.topMargin = padding;
        root.addView(commentView, commentParams);

        TextView submitView = new TextView(context);
        submitView.setText("提交");
        submitView.setTextSize(16);
        submitView.setTextColor(0xFFFF4965);
        submitView.setGravity(Gravity.CENTER);
        submitView.setPadding(padding, padding / 2, padding, padding / 2);
        root.addView(submitView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is rounded and raised to at least 1: 3.0 gives 3, a bar dragged to 0
                // gives 1.
                int stars = Math.max(1, Math.round(ratingBar.getRating()));
                CharSequence text = commentView.getText();
                // No text gives ""; otherwise the text is trimmed, so " ok " becomes "ok" and a
                // comment of only spaces becomes "".
                String comment = TextUtils.isEmpty(text) ? "" : text.toString().trim();
                // Dismissed before the listener runs, so the listener sees the dialog already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.onComplete(stars, comment);
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A colourless drawable replaces the window's default background, so only the root's
            // rounded white panel shows.
            window.setBackgroundDrawable(new GradientDrawable());
            // The width is 85% of the screen's pixel width, truncated: 1080 px gives 918 px; the
            // height wraps the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnSelectCompleteListener(OnSelectCompleteListener listener) {
        this.listener = listener;
    }
}
