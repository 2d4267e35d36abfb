/*
 * Draws a goods name and its price in one box. The name takes up to two lines, and the price sits
 * at the right edge on the name's last line. onDraw lays both out with StaticLayout at the view
 * width. If the name wraps, its second line is truncated so that it leaves room for the price plus
 * a fixed gap, and any further lines are dropped. Measuring ignores the text and falls back to 200
 * px when the parent leaves the size open.
 */
package com.mivonor.moyu.uikit.business.session.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.util.media.FontUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

/**
 * 将goods的name和price绘制在一行中
 */
public class OrderNamePriceView extends View {

    private TextPaint namePaint;
    private TextPaint pricePaint;
    private String goodsName;
    private CharSequence goodsPrice;
    /**
     * Horizontal space kept free between the truncated second name line and the price.
     */
    private int priceGap = ScreenUtil.dip2px(30);

    public OrderNamePriceView(Context context) {
        this(context, null);
    }

    public OrderNamePriceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderNamePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setColor(getResources().getColor(R.color.color_333333));
        namePaint.setStyle(Paint.Style.FILL);
        namePaint.setTextSize(ScreenUtil.dip2px(16));

        pricePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        pricePaint.setColor(getResources().getColor(R.color.color_E61128));
        pricePaint.setStyle(Paint.Style.FILL);
        pricePaint.setTextSize(ScreenUtil.dip2px(14));
        pricePaint.setTypeface(FontUtil.getCZRegularTTF(getContext()));

    }

    /**
     * Exact specs win, "at most" specs clamp the default, and unspecified specs return it
     * unchanged.
     */
    public int resolveMeasuredSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(size, specSize);
        }
        return result;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public CharSequence getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        invalidate();
    }

    public void setGoodsPrice(CharSequence goodsPrice) {
        // Does not request a redraw; a new price shows at the next invalidate, such as the one
        // setGoodsName triggers.
        this.goodsPrice = goodsPrice;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // With no name nothing is drawn, not even the price.
        if (this.goodsName == null || this.goodsName.isEmpty()) {
            return;
        }

        int measuredWidth = getWidth();

        // The price is laid out at full width, but only its first line's width is used for
        // placement.
        StaticLayout priceLayout = new StaticLayout(this.getGoodsPrice(), pricePaint, measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        int priceWidth = 0;
        int priceHeight = 0;
        if (priceLayout.getLineCount() >= 1) {
            priceWidth = (int) priceLayout.getLineWidth(0);
            priceHeight = priceLayout.getHeight();
        }

        String nameText = "";
        //处理商品名
        StaticLayout nameLayout = new StaticLayout(this.goodsName, namePaint, measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // Line zero is kept whole. Line one is laid out alone with END truncation at the view
        // width minus price width minus the gap. For example, at 600 px width, a 120 px price and
        // a 90 px gap, that leaves 390 px. The characters before the ellipsis point are kept and
        // "..." is added even when line one already fits.
        if (nameLayout.getLineCount() >= 2) {
            String nameLineZero = this.goodsName.substring(nameLayout.getLineStart(0), nameLayout.getLineEnd(0));
            String nameLineOne = this.goodsName.substring(nameLayout.getLineStart(1), nameLayout.getLineEnd(1));
            StaticLayout stl = new StaticLayout(nameLineOne, 0, nameLineOne.length(), namePaint, measuredWidth,
                    Layout.Alignment.ALIGN_NORMAL, 10.0f, 1.0f, false, TextUtils.TruncateAt.END, measuredWidth - priceWidth - priceGap);
            int lineOneEnd = stl.getEllipsisCount(0) > 0 ? stl.getLineStart(0) + stl.getEllipsisStart(0) : stl.getLineEnd(0);
            String lineOneContent = nameLineOne.substring(stl.getLineStart(0), lineOneEnd);
            nameText = nameLineZero + lineOneContent + "...";
        } else {
            // A one-line name is drawn as is, with no truncation.
            nameText = this.goodsName.substring(nameLayout.getLineStart(0), nameLayout.getLineEnd(0));;
        }
        StaticLayout staticLayout = new StaticLayout(nameText, namePaint, measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        int nameLayoutHeight = 0;
        // The price is placed against the bottom of a two-line slot, so a one-line name doubles
        // its height to keep the price on the second line's position.
        if (staticLayout.getLineCount() <= 1) {
            nameLayoutHeight = staticLayout.getHeight() * 2;
        }else {
            nameLayoutHeight = staticLayout.getHeight();
        }

        // The name draws at the origin; save/restore keeps the translation below from affecting
        // it.
        canvas.save();
        staticLayout.draw(canvas);
        canvas.restore();

        // Moves to the right edge minus the price width and to the slot bottom minus the price
        // height, so the price's bottom lines up with the name area's.
        canvas.translate(measuredWidth - priceWidth, nameLayoutHeight - priceHeight);
        priceLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Defaults in pixels, used as is when a spec is unspecified and as an upper bound under
        // "at most".
        int width = 200;
        int height = 200;
        int measuredWidth = resolveMeasuredSize(width, widthMeasureSpec);
        int measuredHeight = resolveMeasuredSize(height, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    
}
