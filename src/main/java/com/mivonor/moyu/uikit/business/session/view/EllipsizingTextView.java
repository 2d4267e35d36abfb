/*
 * Shortens text to fit a maximum line count, ending it with "..." and telling listeners when the
 * shortened state flips. Text set from outside is kept in fullText through onTextChanged. That
 * call, like setMaxLines, raises needsEllipsize. The work runs in onDraw because the trimming
 * measures against the laid-out width. ellipsize() writes the shortened text back through setText
 * while settingText is true, so onTextChanged does not overwrite fullText with it. The result is
 * reused until the text or the line limit changes.
 */
package com.mivonor.moyu.uikit.business.session.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends AppCompatTextView {

    /**
     * Appended after trimming; its own width is counted when checking whether the shortened text
     * fits.
     */
    private static final String ellipsis = "...";

    /**
     * 展开收缩状态回调
     */
    public interface EllipsizeListener{
        /**
         * 状态变化的回调，若为true则说明文本过长（处于收缩状态）
         * @param isEllipsized
         */
        void onEllipsizeChanged(boolean isEllipsized);
    }

    /**
     * Raised by onTextChanged and setMaxLines, cleared by ellipsize(), so trimming runs only on
     * the next draw after a change.
     */
    private boolean needsEllipsize;
    /**
     * Last state reported to listeners; compared in ellipsize() so they hear only changes.
     */
    private boolean ellipsized;
    /**
     * True only while ellipsize() calls setText, which makes onTextChanged leave fullText alone.
     */
    private boolean settingText;

    /**
     * 原文本
     */
    private String fullText;

    /**
     * 允许的最大行数
     */
    private int maxLines;
    /**
     * Set by setMaxLines, which the base constructor may already have called; applyDefaults then
     * keeps that value.
     */
    private boolean maxLinesSet;
    //行间距 v乘
    private float spacingMultiplier;
    //行间距 v加
    private float spacingAdd;
    private boolean lineSpacingSet;
    /**
     * Stored by setEllipsize and handed to the base class in onDraw. The trimming below always
     * cuts from the end, whatever this holds.
     */
    private TextUtils.TruncateAt ellipsizeAt;
    private final List<EllipsizeListener> listeners = new ArrayList<>();

    public EllipsizingTextView(Context context) {
        super(context);
        applyDefaults();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        applyDefaults();
    }

    /**
     * Fills in defaults only for values the base constructor did not set through the setters.
     */
    private void applyDefaults() {
        if (!maxLinesSet) {
            // -1 means no limit; ellipsize() then leaves the text whole.
            maxLines = -1;
        }
        if (!lineSpacingSet) {
            spacingMultiplier = 1.0f;
            spacingAdd = 0.0f;
        }
        if (ellipsizeAt == null) {
            ellipsizeAt = TextUtils.TruncateAt.END;
        }
    }

    /**
     * Lays text out at the content width (view width minus horizontal padding) with the stored
     * line spacing. It depends on getWidth, so counts are meaningful only once the view is laid
     * out, as it is by onDraw.
     */
    private Layout buildLayout(String str) {
        return new StaticLayout(str, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
            Layout.Alignment.ALIGN_NORMAL, this.spacingMultiplier, this.spacingAdd, false);
    }

    /**
     * 自动裁剪
     */
    private void ellipsize() {
        final int maxLines = getMaxLines();
        //原文本
        String workingText = fullText;
        boolean ellipsized = false;

        if (maxLines != -1) {
            Layout layout = buildLayout(workingText);

            int lineCount = layout.getLineCount();
            if (lineCount > maxLines) {
                // Keeps everything up to the end of the last allowed line, e.g. with maxLines 2 up
                // to getLineEnd(1). trim drops the trailing space or newline at the break.
                workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();

                //逐字裁剪，直到加上省略号后不超过最大行数
                while(buildLayout(workingText + ellipsis).getLineCount() > maxLines && workingText.length() > 1) {
                    workingText = workingText.substring(0, workingText.length() - 1);
                }

                workingText = workingText + ellipsis;
                ellipsized = true;
            }
        }

        // Skips setText when nothing changed. When it does set text, the flag is reset in finally
        // so an exception cannot leave onTextChanged ignoring later text.
        if (!workingText.equals(getText())) {
            settingText = true;
            try {
                setText(workingText);
            } finally {
                settingText = false;
            }
        }

        needsEllipsize = false;

        //回调
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (EllipsizeListener listener : listeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            super.setEllipsize(ellipsizeAt);
            ellipsize();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        //非set text执行时，即外部主动改变文本时
        if (!settingText) {
            // Any text not written by ellipsize() becomes the new original to shorten from.
            fullText=text.toString();
            //文本重设后执行ellipsize()
            needsEllipsize = true;
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Only records the mode; it reaches the base class at the next onDraw.
        ellipsizeAt = where;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        spacingAdd = add;
        spacingMultiplier = mult;
        lineSpacingSet = true;

        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        maxLinesSet = true;
        // A new limit needs a fresh trim of fullText at the next draw.
        needsEllipsize = true;

        super.setMaxLines(maxLines);
    }

}
