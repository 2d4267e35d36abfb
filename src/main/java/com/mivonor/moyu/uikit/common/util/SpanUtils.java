/*
 * Keeps the piece being styled pending. append and appendImage first flush the previous piece
 * through apply, which writes it into the builder with spans for every style set since, then
 * resets those styles. Styles set while nothing is pending are kept and go to the next appended
 * piece. create must be called to flush the last piece. appendSpace flushes, then writes its own
 * sized space at once, outside the pending styles.
 */
package com.mivonor.moyu.uikit.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.content.res.Resources;

/**
 * Builds styled text piece by piece: each set* call styles the piece appended last.
 */
public class SpanUtils {
    /**
     * create returns this same builder, so later calls on this object keep changing the returned
     * text.
     */
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence text;
    private int foregroundColor;
    private boolean hasForegroundColor;
    /**
     * -1 means unset, here and for textStyle and imageResId.
     */
    private int fontSize = -1;
    private boolean fontSizeIsDp;
    private Layout.Alignment alignment;
    private int textStyle = -1;
    private final Context context;
    private int imageResId = -1;

    public SpanUtils(Context context) {
        this.context = context;
    }

    /** a drawable resource shown in place of one character */
    public SpanUtils appendImage(int resId) {
        apply();
        // The pending piece becomes a single space so that ImageSpan has one character to replace.
        this.text = " ";
        this.imageResId = resId;
        return this;
    }

    public SpanUtils append(CharSequence text) {
        apply();
        this.text = text;
        return this;
    }

    /** a gap of size pixels, made of a scaled space */
    public SpanUtils appendSpace(int size) {
        apply();
        int start = builder.length();
        builder.append(" ");
        builder.setSpan(new AbsoluteSizeSpan(size), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        hasForegroundColor = true;
        return this;
    }

    /** size in sp when isSp, else in pixels */
    public SpanUtils setFontSize(int size, boolean isSp) {
        // For example, 14 sp at a display scale of 2 gives 28 px. The value is stored as pixels,
        // so the span is created with its dip flag off.
        fontSize = isSp ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics())) : size;
        fontSizeIsDp = false;
        return this;
    }


    /** size in pixels */
    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    public SpanUtils setAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** a Typeface style: NORMAL, BOLD, ITALIC or BOLD_ITALIC */
    public SpanUtils setTextStyle(int style) {
        textStyle = style;
        return this;
    }


    public SpannableStringBuilder create() {
        apply();
        return builder;
    }

    private void apply() {
        if (text == null) {
            return;
        }
        // start and end bracket only the newly appended piece, so spans never cover earlier
        // pieces. EXCLUSIVE_EXCLUSIVE keeps text appended right afterwards from inheriting them.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (hasForegroundColor) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
        }
        if (fontSize != -1) {
            builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
        }
        if (alignment != null) {
            builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, flag);
        }
        if (textStyle != -1) {
            builder.setSpan(new StyleSpan(textStyle), start, end, flag);
        }
        // Without a context no image span is made, and the space stays plain.
        if (imageResId != -1 && context != null) {
            builder.setSpan(new ImageSpan(context, imageResId), start, end, flag);
        }
        // Every style is reset, so each piece starts unstyled unless new set* calls follow.
        imageResId = -1;
        text = null;
        hasForegroundColor = false;
        fontSize = -1;
        alignment = null;
        textStyle = -1;
    }
}
