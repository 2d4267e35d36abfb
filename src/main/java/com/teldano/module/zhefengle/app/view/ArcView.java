/*
 * Fills a white header shape: a rectangle over the top half of a fixed 258dp area and, below it,
 * the lower half of an oval 1.3 times the screen width, so the curve's sides fall outside both
 * screen edges. All geometry is computed once in init from the screen width, not from the view's
 * measured size.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

public class ArcView extends View {

    private Paint paint;

    private RectF rect;
    private float startAngle01;// 弧形的起始角度
    private float sweepAngle01;// 圆弧的跨度
    private RectF bandRect;

    private int DEFAULT_HEIGHT = 258;// 默认高度 单位dp
    private int DEFAULT_PAINT_COLOR = Color.BLUE;// 默认画笔颜色

    private double arcWidth;//弧形的宽度

    private int heightPx;// 弧形区域高度 单位px
    private int widthPixels;//屏幕宽度
    private float left;//弧形的左边
    private float right;//弧形的右边

    private int middleH;// 中间的长方形的高度

    public ArcView(Context context) {
        super(context);
        init(context);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true); //设置画笔的锯齿效果
        paint.setColor(Color.WHITE);

        heightPx = DensityUtils.dpToPx(context,DEFAULT_HEIGHT);
        widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Example: on a 1080px wide screen arcWidth is 1404, so left is -162 and right 1242,
        // placing the oval's sides off screen.
        arcWidth = widthPixels * 1.3;// 圆弧的宽度
        left = (float) ((widthPixels - arcWidth) / 2);
        right = (float) (left + arcWidth);
        startAngle01 = 0;// 设置起始扫描的角度
        sweepAngle01 = 180;// 设置扫过的角度
        middleH = heightPx / 2;
        // The oval's top starts 2dp above the view, so its centre line, where the half-oval
        // begins, sits 1dp above the band's bottom edge and the two shapes overlap.
        rect = new RectF(left, -DensityUtils.dpToPx(context,2), right, heightPx);
        bandRect = new RectF(0, 0, widthPixels, middleH);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(bandRect,paint);
        // Sweeping 180 degrees from 0 with useCenter true fills the lower half of the oval.
        canvas.drawArc(rect, startAngle01, sweepAngle01, true, paint);
    }

    public void setPaintColor(int color){
        paint.setColor(color);
        // postInvalidate lets the colour be changed from any thread.
        postInvalidate();
    }
}
