/*
 * Assembles an alert dialog in code through a Builder. The setters store the parts, and
 * createDialog builds a vertical, rounded white panel holding the title, then either the custom
 * view or the message, then a divider and a button row when any button text is set. The panel
 * becomes the dialog's content, and the window gets a transparent background and 80% of the screen
 * width. Each button dismisses the dialog before calling its listener with the standard
 * BUTTON_NEGATIVE or BUTTON_POSITIVE code. A subclass overrides newDialog and positiveColor to
 * supply its own dialog class and confirm colour.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's alert: a title, a message or a custom view, and up to two buttons side by side
 * (cancel on the left). A missing title or button text leaves that part out; a button closes the
 * dialog and then calls its listener.
 */
public class GLCustomDialog extends Dialog {

    public GLCustomDialog(Context context) {
        super(context);
        // The title feature has to be removed before content is set, which createDialog does
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        /**
         * Protected so that subclass builders can construct their own dialog with it.
         */
        protected final Context context;
        private String title;
        private CharSequence message;
        private View customView;
        /**
         * Defaults to true; this one flag governs both cancelling with the back button and
         * cancelling on an outside touch.
         */
        private boolean cancelable = true;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The dialog object; GLNewCustomDialog's builder makes its own kind. */
        protected GLCustomDialog newDialog() {
            return new GLCustomDialog(context);
        }

        /** The colour of the confirming button's text. */
        protected int positiveColor() {
            return 0xFF333333;
        }

        public GLCustomDialog createDialog() {
            final GLCustomDialog dialog = newDialog();
            float density = context.getResources().getDisplayMetrics().density;
            // 16dp in pixels, which is 48 px at density 3, used around the title and the message.
            int padding = (int) (16 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            // The corners are rounded at 8dp; the window background is replaced below so these
            // corners are not covered by a square backdrop.
            background.setCornerRadius(8 * density);
            root.setBackground(background);

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(17);
                titleView.setTextColor(0xFF333333);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(padding, padding, padding, 0);
                root.addView(titleView);
            }
            // A custom view replaces the message; when both are set, the message is ignored.
            if (customView != null) {
                // A view that already has a parent cannot be added again, so it is detached first;
                // this also lets the same view move to a dialog created later.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                root.addView(customView);
            } else if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(14);
                messageView.setTextColor(0xFF666666);
                messageView.setGravity(Gravity.CENTER);
                messageView.setPadding(padding, padding, padding, padding);
                root.addView(messageView);
            }

            if (!TextUtils.isEmpty(positiveText) || !TextUtils.isEmpty(negativeText)) {
                View line = new View(context);
                line.setBackgroundColor(0xFFE5E5E5);
                // The divider height is (int) density halved with integer division, with a minimum
                // of 1 px: density 3 gives 1, density 4 gives 2, and density 1 gives 0, which
                // becomes 1.
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density / 2)));
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // The negative button is added first, so it sits on the left. Both buttons use
                // width 0 and weight 1, so two buttons split the row evenly and a single one fills
                // it.
                if (!TextUtils.isEmpty(negativeText)) {
                    buttons.addView(button(dialog, negativeText, 0xFF999999, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                            new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
                }
                if (!TextUtils.isEmpty(positiveText)) {
                    buttons.addView(button(dialog, positiveText, positiveColor(), positiveListener, DialogInterface.BUTTON_POSITIVE),
                            new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
                }
                root.addView(buttons);
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // Replacing the default window background leaves only the panel's rounded shape
                // visible.
                window.setBackgroundDrawable(new GradientDrawable());
                // 80% of the screen width, so 864 px on a display 1080 px wide, with the height
                // following the content.
                window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        private TextView button(final Dialog dialog, String text, int color,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(color);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs, so the listener does not have to
                    // dismiss it.
                    dialog.dismiss();
                    if (listener != null) {
                        // which is the standard DialogInterface button code, so one listener can
                        // tell the two buttons apart.
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}
