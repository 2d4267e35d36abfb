// Stand-in for SVProgressHUD's SVProgressHUD, from com.bigkoo:svprogresshud, not served by Maven Central; written from its callers (class comment below).
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the SVProgressHUD library (com.bigkoo:svprogresshud, not served by Maven
 * Central): a short-lived status box centred over the activity's window. Info, success and error
 * messages show a symbol and the text and go away after a moment. With a mask type other than
 * None the window behind is dimmed and its touches are held back while the box shows.
 */
public class SVProgressHUD {
    private static final long DISMISS_DELAY_MS = 1500;

    /**
     * Only three mask types exist in this stub. The SVProgressHUD library also has Gradient and
     * the ClearCancel, BlackCancel and GradientCancel types, where a tap on the mask dismisses the
     * box.
     */
    public enum SVProgressHUDMaskType {
        None, Clear, Black
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View shownView;
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showInfoWithStatus(String status) {
        showInfoWithStatus(status, SVProgressHUDMaskType.None);
    }

    public void showInfoWithStatus(String status, SVProgressHUDMaskType maskType) {
        // A text symbol is shown where the library shows an icon image; the success and error
        // variants below do the same.
        show("\u24D8", status, maskType);
    }

    public void showSuccessWithStatus(String status) {
        showSuccessWithStatus(status, SVProgressHUDMaskType.None);
    }

    public void showSuccessWithStatus(String status, SVProgressHUDMaskType maskType) {
        show("\u2713", status, maskType);
    }

    public void showErrorWithStatus(String status) {
        showErrorWithStatus(status, SVProgressHUDMaskType.None);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        show("\u2715", status, maskType);
    }

    public boolean isShowing() {
        return shownView != null;
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (shownView != null && shownView.getParent() instanceof ViewGroup) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
        }
        shownView = null;
    }

    private void show(String symbol, String status, SVProgressHUDMaskType maskType) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        TextView box = new TextView(activity);
        box.setText(status == null ? symbol : symbol + "\n" + status);
        box.setTextColor(Color.WHITE);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        box.setGravity(Gravity.CENTER);
        int pad = dp(activity, 16);
        box.setPadding(pad, pad, pad, pad);
        box.setMinWidth(dp(activity, 100));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(activity, 8));
        box.setBackground(bg);

        FrameLayout overlay = new FrameLayout(activity);
        boolean masked = maskType != null && maskType != SVProgressHUDMaskType.None;
        if (maskType == SVProgressHUDMaskType.Black) {
            overlay.setBackgroundColor(0x66000000);
        }
        overlay.setClickable(masked);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shownView = overlay;
        handler.postDelayed(dismissTask, DISMISS_DELAY_MS);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
