/*
 * Static helpers that measure, format and style Android TextViews and EditTexts: badge counts,
 * visibility by count, focus with cursor placement, strike-through or underline paint flags, the
 * app typeface, and a width-based ellipsis with a clickable colored suffix. Several helpers skip a
 * null view, while measureHeight, measureTextWidth, applyAppTypeface and setEllipsizeSuffix do not
 * check. setEllipsizeSuffix defers its work to a global layout pass, when the view's width is
 * known, and removes its listener afterward so the text is rebuilt only once.
 */
package app.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.application.ZFLApplication;

public class TextViewUtil {

    private TextViewUtil() {
    }

    public static int measureHeight(TextView tv) {
        // Width is capped at the screen width and height left unspecified, so the result is the
        // height the text needs when wrapped to at most that width, not its laid-out height.
        tv.measure(View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredHeight();
    }

    public static int measureTextWidth(TextView tv, String text) {
        // Width of the string in the view's current paint, truncated to an int.
        return (int) tv.getPaint().measureText(text);
    }

    public static void setBadgeCount(TextView textView, int badgeCount) {
        AppLog.debug("count__", "count: " + badgeCount);
        // Negative counts are clamped to zero so they hide the badge just as zero does.
        if (badgeCount < 0) {
            badgeCount = 0;
        }
        if (textView != null) {
            if (badgeCount <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                // Counts above 99 collapse to "99+"; e.g. 150 shows "99+" while 42 shows "42".
                textView.setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void focusInput(EditText et, boolean isClear) {
        if (et == null) {
            return;
        }
        if (isClear) {
            et.setText("");
        }
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.requestFocusFromTouch();
        // Moves the cursor to the end of any remaining text; skipped when the text is empty,
        // including right after isClear wipes it.
        if (et.getText().length() != 0) {
            et.setSelection(et.getText().length());
        }
    }

    /**
     * 按宽度省略文字并添加可点击的后缀
     */
    public static void setEllipsizeSuffix(@NonNull final TextView view, @Nullable final String text,
                                          @Nullable final String suffix, @ColorInt final int color,
                                          @Nullable final View.OnClickListener listener) {
        // Work waits for a global layout pass because the view's width is only known after layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                TextPaint paint = view.getPaint();
                // 可用宽度
                float canUseWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) * view.getMaxLines();
                // 减去省略后缀占用的宽度
                canUseWidth -= paint.getTextSize() * (suffix == null ? 0 : suffix.length());
                // 获取原文
                CharSequence para = TextUtils.isEmpty(text) ? view.getText() : text;
                // 按宽度省略后的文字
                String ellipsizeStr = TextUtils.ellipsize(para, paint, canUseWidth, TextUtils.TruncateAt.END).toString();
                // 添加后缀
                ellipsizeStr += suffix == null ? "" : suffix;
                SpannableStringBuilder spannableStr = new SpannableStringBuilder(ellipsizeStr);
                // The span covers only the appended suffix, from the length minus the suffix
                // length up to the end.
                if (suffix != null) spannableStr.setSpan(new ClickableSpan() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onClick(widget);
                        }
                        // Analytics click tracking runs after the listener, even when the listener
                        // is null.
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the suffix in the given color with no underline or shadow,
                        // replacing ClickableSpan's default link styling.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }

                }, ellipsizeStr.length() - suffix.length(), ellipsizeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spannableStr);
                // A zero highlight color hides the press highlight; LinkMovementMethod is needed
                // for the ClickableSpan to receive taps.
                view.setHighlightColor(0);
                view.setMovementMethod(LinkMovementMethod.getInstance());
                view.setFocusable(false);
                // Removes this listener so the text is set only once; older API levels use the
                // earlier method name.
                if (Build.VERSION.SDK_INT >= 16) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    public static void setVisibilityByCount(TextView tv, int num) {
        if (tv != null) {
            // Zero or negative counts hide the view; any positive count shows it.
            if (num <= 0) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * TextView中间加横线
     *
     * @param targetView 目标TextView
     */
    public static void setStrikeThrough(TextView targetView) {
        if (targetView == null) {
            return;
        }
        TextPaint tv = targetView.getPaint();
        // setFlags replaces all existing paint flags with this single one, which is why
        // anti-aliasing is turned back on afterward.
        tv.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv.setAntiAlias(true);
    }

    /**
     * TextView加下划线
     *
     * @param targetView 目标TextView
     */
    public static void setUnderline(TextView targetView) {
        if (targetView == null) {
            return;
        }
        TextPaint tv = targetView.getPaint();
        // Same flag replacement as setStrikeThrough, so calling one after the other leaves only
        // the last decoration.
        tv.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.setAntiAlias(true);
    }

    /**
     * 设置应用所用的字体
     */
    public static void applyAppTypeface(TextView textView) {
        // Skipped in the layout editor's edit mode; a null app typeface leaves the current
        // typeface in place.
        if (!textView.isInEditMode()) {
            Typeface appTypeface = ZFLApplication.getApplication().getTypeface();
            if (appTypeface != null) {
                textView.setTypeface(appTypeface);
            }
        }
    }

    /**
     * 根据未读数量设置显示状态
     */
    public static void updateVisibility(TextView ivClose, int unreadCount) {
        if (ivClose != null) {
            int systemTotalCount = UnreadMessageHelper.getUnreadCount();
            // Shown whenever the global unread count is positive; otherwise shown only when
            // unreadCount is zero, e.g. a global count of 0 with unreadCount 3 hides it.
            if (systemTotalCount > 0) {
                ivClose.setVisibility(View.VISIBLE);
            } else {
                if (unreadCount == 0) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                }
            }
        }
    }
}
