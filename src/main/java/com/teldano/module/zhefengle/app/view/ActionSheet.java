/*
 * Builds the sheet's whole view in code each time the dialog is created, reading every setting
 * from the argument Bundle that Builder fills. The listener is a plain field set by Builder.show
 * and is not part of the arguments, so a sheet rebuilt from its arguments alone has none. Tapping
 * an option clears the cancelled flag, dismisses the sheet and reports the option's index. Every
 * dismissal ends in onDismiss, which reports whether it was a cancel.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A sheet of options that rises from the bottom of the screen: an optional title, the option
 * buttons and a cancel button. Built with createBuilder(...)...show().
 */
public class ActionSheet extends DialogFragment {

    /**
     * onOtherButtonClick gets the zero-based position of the option in the array passed to
     * setOtherButtonTitles; onDismiss gets true unless an option was chosen.
     */
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Keys into the argument Bundle: Builder writes them and onCreateDialog reads them.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_CANCEL = "cancel_title";
    private static final String ARG_OTHERS = "other_titles";
    private static final String ARG_FIRST_RED = "first_red";
    private static final String ARG_OUTSIDE = "cancelable_outside";

    private ActionSheetListener listener;
    /** True until an option is chosen, so every other way of closing counts as a cancel. */
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments an empty Bundle is used, which gives a sheet with no title, no
        // options, a blank cancel button, and outside taps that close it.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Context context = requireContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp of padding, e.g. 16 px at density 2; the same value is also the gap above the
        // cancel button.
        int pad = (int) (8 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        String title = args.getString(ARG_TITLE);
        // The title reuses the button style in grey and a smaller size, and it has no click
        // listener.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = makeButton(context, title, Color.GRAY, density);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            root.addView(titleView);
        }
        String[] others = args.getStringArray(ARG_OTHERS);
        if (others != null) {
            boolean firstRed = args.getBoolean(ARG_FIRST_RED);
            for (int i = 0; i < others.length; i++) {
                final int index = i;
                // Only the option at index 0 can be red, and only when firstRed was set.
                int color = (i == 0 && firstRed) ? Color.RED : Color.rgb(0x33, 0x33, 0x33);
                TextView button = makeButton(context, others[i], color, density);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before dismissing so that onDismiss, which reads this flag,
                        // reports the sheet as not cancelled.
                        cancelled = false;
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
                root.addView(button);
            }
        }
        // A missing cancel title becomes an empty string, so the button still appears, just blank.
        TextView cancel = makeButton(context, args.getString(ARG_CANCEL, ""), Color.rgb(0x33, 0x33, 0x33), density);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params replace the ones makeButton set, so the cancel button has a top gap and no
        // bottom margin.
        cancelParams.topMargin = pad;
        cancel.setLayoutParams(cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves cancelled true, so the listener's onDismiss gets true.
                dismissAllowingStateLoss();
            }
        });
        root.addView(cancel);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Outside taps close the sheet unless setCancelableOnTouchOutside(false) was called.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_OUTSIDE, true));
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window that is full width and sits at the bottom, so only the white
            // buttons show, with the padding and margins around them left see-through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static TextView makeButton(Context context, String text, int color, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setMinHeight((int) (48 * density));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A one-dp bottom margin leaves a thin transparent line between stacked buttons.
        params.bottomMargin = (int) density;
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the back key and outside taps, where cancelled is
        // still true.
        if (listener != null) {
            listener.onDismiss(this, cancelled);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private String tag = "actionSheet";
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            args.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString(ARG_CANCEL, title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray(ARG_OTHERS, titles);
            return this;
        }

        /** With true the first option is shown in red. */
        public Builder setFristButtonTextColor(boolean red) {
            args.putBoolean(ARG_FIRST_RED, red);
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean(ARG_OUTSIDE, cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(fragmentManager, tag);
            return sheet;
        }
    }
}
