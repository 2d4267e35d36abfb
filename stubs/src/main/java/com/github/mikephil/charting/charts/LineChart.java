// Stand-in for MPAndroidChart 2.x's LineChart, from com.github.PhilJay:MPAndroidChart, served only by JitPack; written from its callers (class comment below).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's line chart (com.github.PhilJay:MPAndroidChart, served only by
 * JitPack, not Maven Central). It draws the x labels and data sets it is given on a value grid
 * scaled to the data (left axis), as straight, stepped or smoothed lines with optional circles,
 * values, dashes and borders. A tap or drag highlights the nearest value, shows the marker view
 * there and tells the value-selected listener; animateX reveals the lines from left to right.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Callers can configure this axis, but nothing in this stub draws it, whereas MPAndroidChart
     * draws the right axis next to the left one unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final float density;
    private final int touchSlop;

    private LineData data;
    private String description = "Description";
    private int descriptionColor = 0xFF000000;
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean drawBorders = false;
    private int borderColor = 0xFF000000;
    private float borderWidth = 1f;
    private MarkerView markerView;
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectedListener;
    private Highlight highlight;
    private float phaseX = 1f;
    private float yMin;
    private float yMax;
    private float downX;
    private float downY;
    private boolean dragging;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextSize(10 * density);
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setDescriptionColor(int color) {
        this.descriptionColor = color;
        invalidate();
    }

    /** The text shown in the middle while there is no data. */
    public void setNoDataTextDescription(String text) {
        // This stub replaces the centred no-data text, whereas MPAndroidChart's
        // setNoDataTextDescription adds a second line below that text.
        this.noDataText = text;
        invalidate();
    }

    public void setDrawGridBackground(boolean draw) {
        this.drawGridBackground = draw;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** This chart does not zoom; the setting is kept for callers that read it. */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        // The value is only stored because this stub never zooms; in MPAndroidChart it makes a
        // two-finger pinch scale both axes together.
        this.pinchZoom = enabled;
    }

    public void setDrawBorders(boolean draw) {
        this.drawBorders = draw;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public void setBorderWidth(float widthDp) {
        this.borderWidth = widthDp;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    public void animateX(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                phaseX = easing != null ? easing.ease(t) : t;
                invalidate();
            }
        });
        animator.start();
    }

    private boolean hasData() {
        if (data == null) {
            return false;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private int xCount() {
        int count = data.getXVals().size();
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return Math.max(count, 1);
    }

    private void computeRange() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        }
        if (axisLeft.isStartAtZero()) {
            yMin = Math.min(0f, yMin);
            yMax = Math.max(0f, yMax);
        }
        float span = yMax - yMin;
        if (span == 0f) {
            span = Math.abs(yMax) > 0 ? Math.abs(yMax) : 1f;
        }
        // 10% room above and below the data, none below zero when the axis starts there.
        yMax += span * 0.1f;
        if (!(axisLeft.isStartAtZero() && yMin == 0f)) {
            yMin -= span * 0.1f;
        }
    }

    private float xPx(float xIndex) {
        int count = xCount();
        return count <= 1 ? content.centerX() : content.left + content.width() * xIndex / (count - 1);
    }

    private float yPx(float value) {
        return content.bottom - content.height() * (value - yMin) / (yMax - yMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setColor(descriptionColor);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        computeRange();
        float textH = textPaint.getTextSize();
        float pad = 8 * density;
        float labelW = 0f;
        final int ticks = 5;
        String[] yLabels = new String[ticks + 1];
        for (int i = 0; i <= ticks; i++) {
            float v = yMin + (yMax - yMin) * i / ticks;
            // The labels are always six evenly spaced values across the padded range, whereas
            // MPAndroidChart rounds the step between labels to a readable interval.
            yLabels[i] = Utils.formatNumber(v, (yMax - yMin) < ticks ? 1 : 0, true);
            labelW = Math.max(labelW, textPaint.measureText(yLabels[i]));
        }
        float left = getPaddingLeft() + pad + (axisLeft.isEnabled() ? labelW + pad / 2 : 0);
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? textH + pad / 2 : 0);
        float bottom = getHeight() - getPaddingBottom() - pad - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? textH + pad / 2 : 0);
        content.set(left, top, right, bottom);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }

        // Horizontal grid lines with the left axis labels.
        if (axisLeft.isEnabled()) {
            stroke(axisLeft.getAxisLineColor(), 0.5f, axisLeft.getGridDash());
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= ticks; i++) {
                float y = content.bottom - content.height() * i / ticks;
                canvas.drawLine(content.left, y, content.right, y, paint);
                canvas.drawText(yLabels[i], content.left - pad / 2, y + textH / 3, textPaint);
            }
            stroke(axisLeft.getAxisLineColor(), 1f, null);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }

        // Vertical grid lines with the x labels, thinned out so that they do not overlap.
        List<String> xVals = data.getXVals();
        if (xAxis.isEnabled() && !xVals.isEmpty()) {
            float widest = 0f;
            for (String s : xVals) {
                widest = Math.max(widest, textPaint.measureText(s == null ? "" : s));
            }
            float slot = xCount() > 1 ? content.width() / (xCount() - 1) : content.width();
            int step = Math.max(1, (int) Math.ceil((widest + pad) / Math.max(1f, slot)));
            stroke(xAxis.getAxisLineColor(), 0.5f, xAxis.getGridDash());
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom + pad / 2 + textH : content.top - pad / 2;
            for (int i = 0; i < xVals.size(); i += step) {
                float x = xPx(i);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                if (xVals.get(i) != null) {
                    canvas.drawText(xVals.get(i), x, labelY, textPaint);
                }
            }
            stroke(xAxis.getAxisLineColor(), 1f, null);
            float axisY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }

        if (drawBorders) {
            stroke(borderColor, borderWidth, null);
            canvas.drawRect(content, paint);
        }

        float revealX = content.left + content.width() * phaseX;
        canvas.save();
        canvas.clipRect(0, 0, revealX + 6 * density, getHeight());
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restore();

        drawHighlight(canvas);

        // The legend is drawn over the bottom strip of the view and no room is kept for it,
        // whereas MPAndroidChart shrinks the chart area so the legend fits below it.
        if (legend.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            float x = content.left;
            for (ILineDataSet set : data.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().length() == 0) {
                    continue;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x, getHeight() - textH, x + textH * 0.8f, getHeight() - textH * 0.2f, paint);
                textPaint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x + textH, getHeight() - textH * 0.2f, textPaint);
                x += textH * 1.5f + textPaint.measureText(set.getLabel());
            }
        }

        if (description != null && description.length() > 0) {
            textPaint.setColor(descriptionColor);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right, content.bottom - pad / 2, textPaint);
        }
    }

    private void stroke(int color, float widthDp, float[] dashDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(widthDp * density);
        paint.setPathEffect(dashDp == null ? null
                : new DashPathEffect(new float[]{dashDp[0] * density, dashDp[1] * density}, dashDp[2] * density));
    }

    private static List<Entry> sorted(List<Entry> entries) {
        List<Entry> list = new ArrayList<>(entries);
        Collections.sort(list, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.getXIndex() - b.getXIndex();
            }
        });
        return list;
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = sorted(set.getEntries());
        if (entries.isEmpty()) {
            return;
        }
        LineDataSet lineSet = set instanceof LineDataSet ? (LineDataSet) set : null;
        LineDataSet.Mode mode = lineSet != null ? lineSet.getMode() : LineDataSet.Mode.LINEAR;
        Path path = new Path();
        float prevX = xPx(entries.get(0).getXIndex());
        float prevY = yPx(entries.get(0).getVal());
        path.moveTo(prevX, prevY);
        for (int i = 1; i < entries.size(); i++) {
            float x = xPx(entries.get(i).getXIndex());
            float y = yPx(entries.get(i).getVal());
            if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, prevY);
                path.lineTo(x, y);
            } else if (mode == LineDataSet.Mode.CUBIC_BEZIER) {
                float dx = (x - prevX) * (lineSet != null ? lineSet.getCubicIntensity() : 0.2f);
                path.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        stroke(set.getColor(), lineSet != null ? lineSet.getLineWidth() : 1f, lineSet != null ? lineSet.getDash() : null);
        canvas.drawPath(path, paint);

        if (lineSet == null) {
            return;
        }
        paint.setPathEffect(null);
        for (Entry e : entries) {
            float x = xPx(e.getXIndex());
            float y = yPx(e.getVal());
            if (lineSet.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(lineSet.getCircleColor());
                float r = lineSet.getCircleRadius() * density;
                canvas.drawCircle(x, y, r, paint);
                if (lineSet.isDrawCircleHoleEnabled()) {
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(x, y, r / 2, paint);
                }
            }
            if (lineSet.isDrawValuesEnabled()) {
                textPaint.setTextSize(lineSet.getValueTextSize() * density);
                textPaint.setColor(lineSet.getColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                // Values always get one decimal here, whereas MPAndroidChart's default formatter
                // takes the number of decimals from the data's value range.
                canvas.drawText(Utils.formatNumber(e.getVal(), 1, true), x, y - lineSet.getCircleRadius() * density - 2 * density, textPaint);
                textPaint.setTextSize(10 * density);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
            return;
        }
        ILineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        Entry entry = entryAt(set, highlight.getXIndex());
        if (entry == null) {
            return;
        }
        float x = xPx(entry.getXIndex());
        float y = yPx(entry.getVal());
        // The highlight lines use a fixed colour here, whereas MPAndroidChart takes the
        // highlighted data set's highlight colour.
        stroke(0xFFBB7373, 1f, null);
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        if (!(set instanceof LineDataSet) || ((LineDataSet) set).isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (markerView != null) {
            markerView.refreshContent(entry, highlight);
            markerView.draw(canvas, x, y);
        }
    }

    private static Entry entryAt(ILineDataSet set, int xIndex) {
        for (Entry e : set.getEntries()) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    /** Picks the value nearest to the touch, from the data sets that allow highlighting. */
    private void highlightAt(float touchX) {
        Highlight best = null;
        Entry bestEntry = null;
        float bestDistance = Float.MAX_VALUE;
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (set instanceof LineDataSet && !((LineDataSet) set).isHighlightEnabled()) {
                continue;
            }
            for (Entry e : set.getEntries()) {
                float d = Math.abs(xPx(e.getXIndex()) - touchX);
                // Because of the strict less-than, two data sets with a value at the same x give
                // the highlight to the earlier set, whereas MPAndroidChart picks the set whose
                // value is nearest the touch vertically.
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getXIndex(), i);
                    bestEntry = e;
                }
            }
        }
        // A second tap on the value that is already highlighted keeps it highlighted and sends no
        // callback, whereas MPAndroidChart clears the highlight in that case.
        boolean changed = best == null ? highlight != null
                : highlight == null || highlight.getXIndex() != best.getXIndex() || highlight.getDataSetIndex() != best.getDataSetIndex();
        highlight = best;
        invalidate();
        if (changed && selectedListener != null) {
            if (best != null) {
                selectedListener.onValueSelected(bestEntry, best.getDataSetIndex(), best);
            } else {
                selectedListener.onNothingSelected();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        // Only taps and drags are recognised. This stub never calls the gesture listener's
        // double-tap, long-press, fling or scale callbacks, which MPAndroidChart does call.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                getParent().requestDisallowInterceptTouchEvent(dragEnabled);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && dragEnabled) {
                    highlightAt(event.getX());
                    if (gestureListener != null) {
                        gestureListener.onChartTranslate(event, event.getX() - downX, event.getY() - downY);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    highlightAt(event.getX());
                    if (gestureListener != null) {
                        gestureListener.onChartSingleTapped(event);
                    }
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, dragging ? ChartTouchListener.ChartGesture.DRAG : ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            default:
                return true;
        }
    }
}
