/*
 * Shows a product's price history as a line chart, with a title, a selected-SKU row and a tip
 * line. setHistoryPriceChart is the entry point: it decides visibility and fills the title and SKU
 * text. It then hands the price list to setChartData, which builds x labels and y entries and
 * passes them to setLineChartData to install them in the chart. Selecting a chart value maps the
 * touched entry back to mHistoryPricePOJOs to show that record's tip. A click on the SKU row
 * reports the current SKU through OnHistoryPriceCallback.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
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
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.HistoryPricePOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;
import com.teldano.module.zhefengle.app.pojo.SkuHistoryPricePOJO;

import app.util.CollectionUtils;
import app.util.DateFormatter;
import app.util.FastClickGuard;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 商品信息展示价格曲线</p>
 * <p>Description: 商品信息展示价格曲线</p>
 */

public class GLDetailHistoryPriceView extends LinearLayout implements OnChartGestureListener, OnChartValueSelectedListener,
        FastClickGuard.OnNoFastClickListener {
    private static final String TAG = "GLDetailHistoryPriceView";
    private final Context mContext;
    private final LayoutInflater mInflater;
    private TextView tvChartTitle = null;
    private LinearLayout llSelectedSku = null;
    private TextView tvChartSelectedSize = null;
    private TextView tvChartValue = null;
    private LineChart lcHistoryPrice = null;
    private List<HistoryPricePOJO> mHistoryPricePOJOs = null;
    private ItemSkuPOJO mItemSkuPOJO = null;
    /**
     * Last SKU set by setSelectedItemSku; a later null call hides the row but keeps this value.
     */
    private ItemSkuPOJO.ItemSku mSelectedItemSkus = null;
    /**
     * Red, used for the data line, its circles, the border and both axis lines.
     */
    private final int mLineColor;
    private OnHistoryPriceCallback mHistoryPriceCallback = null;



    public GLDetailHistoryPriceView(Context context) {
        this(context, null);
    }

    public GLDetailHistoryPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailHistoryPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mLineColor = ResUtil.getColor(R.color.zfl_red);
        initView();
        // Hidden from construction; only setHistoryPriceChart with a non-empty history makes it
        // visible.
        setVisibility(GONE);
    }

    /**
     * Bounds-checked lookup used by onValueSelected; returns null before any data is set or for an
     * index outside the list.
     */
    private HistoryPricePOJO getItem(int position) {
        if (mHistoryPricePOJOs == null) {
            return null;
        }
        if (position < 0 || position >= mHistoryPricePOJOs.size()) {
            return null;
        }
        return mHistoryPricePOJOs.get(position);
    }

    /**
     * Registers this view for gestures and value selection, then styles the chart. Touch and drag
     * are on and scaling is off. A marker view shows highlighted values, the x axis sits at the
     * bottom, both axes use dashed grid lines, and the right axis is hidden so prices appear only
     * on the left.
     */
    private void initLineChart() {
        lcHistoryPrice.setOnChartGestureListener(this);
        lcHistoryPrice.setOnChartValueSelectedListener(this);
        lcHistoryPrice.setDescription("");
        lcHistoryPrice.setNoDataTextDescription("");
        lcHistoryPrice.setDrawGridBackground(false);
        // enable touch gestures
        lcHistoryPrice.setTouchEnabled(true);
        // enable scaling and dragging
        lcHistoryPrice.setDragEnabled(true);
        lcHistoryPrice.setScaleEnabled(false);
        lcHistoryPrice.setPinchZoom(true);

        lcHistoryPrice.setDrawBorders(false);
        lcHistoryPrice.setBorderColor(mLineColor);
        lcHistoryPrice.setBorderWidth(1f);

        // create a custom MarkerView and specify the layout
        // to use for it
        GLChartMarkerView mv = new GLChartMarkerView(mContext, R.layout.item_custom_marker_view);
        lcHistoryPrice.setMarkerView(mv);

        final int textColor = ResUtil.getColor(R.color.zfl_black);
        XAxis xAxis = lcHistoryPrice.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(mLineColor);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setAxisLineColor(mLineColor);
        xAxis.setTextColor(textColor);

        YAxis yAxis = lcHistoryPrice.getAxisLeft();
        yAxis.removeAllLimitLines();
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        // Lets the left axis start near the lowest price instead of at zero.
        yAxis.setStartAtZero(false);
        yAxis.setDrawLimitLinesBehindData(true);
        yAxis.setAxisLineColor(mLineColor);
        yAxis.setTextColor(textColor);

        YAxis rightAxis = lcHistoryPrice.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void initView() {
        View rootView = mInflater.inflate(R.layout.item_history_price_chart_layout, this, false);
        tvChartTitle = (TextView) ResUtil.findView(rootView, R.id.tvChartTitle);

        llSelectedSku = (LinearLayout) ResUtil.findView(rootView, R.id.llSelectedSku);
        tvChartSelectedSize = (TextView) ResUtil.findView(rootView, R.id.tvChartSelectedSize);

        tvChartValue = (TextView) ResUtil.findView(rootView, R.id.tvChartValue);
        lcHistoryPrice = (LineChart) ResUtil.findView(rootView, R.id.lcHistoryPrice);
        // Clicks on the SKU row go through FastClickGuard to onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(llSelectedSku, this);
        lcHistoryPrice.setDescriptionColor(ResUtil.getColor(R.color.zfl_black));
        initLineChart();
        addView(rootView);
    }

    /**
     * Every record gets an x label, but only positive prices get a point, and each point keeps its
     * record index as its x index. Example: prices 12.5, 0 and 9.9 give three labels and two
     * entries at x indexes 0 and 2. The middle date then has no point, and onValueSelected can
     * still index the full list.
     */
    private void setChartData(List<HistoryPricePOJO> historyPrices) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yValsLowest = new ArrayList<>();
        int size = historyPrices.size();
        for(int i = 0; i < size; i ++) {
            HistoryPricePOJO historyPricePOJO = historyPrices.get(i);
            // The stored time is multiplied by 1000 before being formatted as an MM/dd label, so
            // it is treated as seconds.
            xVals.add(DateFormatter.formatMillisPattern("MM/dd", historyPricePOJO.getTime() * 1000L));
            double price = historyPricePOJO.getPrice();
            if(price <= 0) {
                continue;
            }
            float fPrice = NumberUtil.roundToFloat(price);
            yValsLowest.add(new Entry(fPrice, i));
        }
        setLineChartData(xVals, yValsLowest);
    }

    /**
     * Sets stepped mode on every data set currently in the chart, so it only has an effect after
     * setData has installed them.
     */
    private void setDataSetMode() {
        LineData lineData = lcHistoryPrice.getData();
        if (lineData != null) {
            List<ILineDataSet> dataSets = lineData.getDataSets();
            if (dataSets != null) {
                for (ILineDataSet iLineDataSet : dataSets) {
                    LineDataSet lineDataSet = (LineDataSet) iLineDataSet;
                    lineDataSet.setMode(LineDataSet.Mode.STEPPED);
                }
            }
        }
    }

    private void setLineChartData(ArrayList<String> xVals, ArrayList<Entry> yValsLowest) {
        // Values of any earlier data are cleared before the new data object replaces it.
        LineData data = lcHistoryPrice.getData();
        if (data != null) {
            data.clearValues();
        }
        LineDataSet lowestLineDataSet = new LineDataSet(yValsLowest, "");
        lowestLineDataSet.enableDashedLine(10f, 5f, 0f);
        lowestLineDataSet.setColor(mLineColor);
        lowestLineDataSet.setCircleColor(mLineColor);
        lowestLineDataSet.setLineWidth(1f);
        lowestLineDataSet.setCircleRadius(3f);
        lowestLineDataSet.setDrawCircleHole(false);
        lowestLineDataSet.setValueTextSize(9f);
        lowestLineDataSet.setDrawValues(false);
        lowestLineDataSet.setDrawCircles(true);
        lowestLineDataSet.setDrawCubic(true);
        lowestLineDataSet.setCubicIntensity(0.6f);
        lowestLineDataSet.setDrawHorizontalHighlightIndicator(false);
        lowestLineDataSet.setHighlightEnabled(true);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lowestLineDataSet);
        // The label list can be longer than the entry list, because records with zero prices have
        // no entry.
        LineData lineData = new LineData(xVals, dataSets);
        lcHistoryPrice.setData(lineData);
        lcHistoryPrice.getLegend().setEnabled(false); // 图例的显示
        // Runs after setData, so the stepped mode applies to the new data set.
        setDataSetMode();
        // Animates along the x axis for 1000 ms with an ease-in-out curve each time data is set.
        lcHistoryPrice.animateX(1000, Easing.EasingOption.EaseInOutQuart);
    }

    /**
     * Builds the SKU label from the two attribute names of mItemSkuPOJO and the values of the
     * selected SKU, so mItemSkuPOJO must be set first, as setHistoryPriceChart does. A name that
     * is empty, or equal to "无需设置" ignoring case, drops that part. Example: names 颜色 and 尺码 with
     * values 红 and M give "颜色:红 尺码:M".
     */
    private void setSelectedItemSku(ItemSkuPOJO.ItemSku selectedItemSku) {
        if (selectedItemSku == null) {
            llSelectedSku.setVisibility(GONE);
            return;
        }
        mSelectedItemSkus = selectedItemSku;
        StringBuilder selectedSize = new StringBuilder();
        String aName = mItemSkuPOJO.getaName();
        String aVal = selectedItemSku.getaVal();
        String bName = mItemSkuPOJO.getbName();
        String bVal = selectedItemSku.getbVal();
        if (!TextUtils.isEmpty(aName) && !"无需设置".equalsIgnoreCase(aName)) {
            selectedSize.append(aName);
            selectedSize.append(":");
            selectedSize.append(aVal);
        }

        if (!TextUtils.isEmpty(bName) && !"无需设置".equalsIgnoreCase(bName)) {
            selectedSize.append(" ");
            selectedSize.append(bName);
            selectedSize.append(":");
            selectedSize.append(bVal);
        }
        String strSelectedSize = selectedSize.toString();
        setSelectedSize(strSelectedSize);
    }

    /**
     * An empty label hides the whole SKU row.
     */
    private void setSelectedSize(String size) {
        if (TextUtils.isEmpty(size)) {
            llSelectedSku.setVisibility(GONE);
        } else {
            llSelectedSku.setVisibility(VISIBLE);
            tvChartSelectedSize.setText(size);
        }
    }

    public ItemSkuPOJO.ItemSku getSelectedItemSku() {
        return mSelectedItemSkus;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                             float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The entry's x index is its record's index in mHistoryPricePOJOs, as set in setChartData.
        // The tip text changes only when that record has a non-empty tip; otherwise the previous
        // text stays.
        int index = e.getXIndex();
        HistoryPricePOJO historyPricePOJO = getItem(index);
        if (historyPricePOJO != null && !TextUtils.isEmpty(historyPricePOJO.getTip())) {
            tvChartValue.setText(historyPricePOJO.getTip());
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        // Hands the SKU last set by setSelectedItemSku, which may be null, to the callback.
        if (id == R.id.llSelectedSku) {
            if (mHistoryPriceCallback != null) {
                mHistoryPriceCallback.onSelectedSize(mSelectedItemSkus);
            }
        }
    }

    public void setHistoryPriceCallback(OnHistoryPriceCallback callback) {
        mHistoryPriceCallback = callback;
    }

    /**
     * Called when the selected-SKU row is clicked.
     */
    public interface OnHistoryPriceCallback {
        void onSelectedSize(ItemSkuPOJO.ItemSku selectedItemSku);
    }

    /**
     * Stores the SKU data and hides the view first, so a null record or an empty history leaves it
     * hidden. Otherwise the title and the default tip are each hidden when empty and the SKU row
     * is filled. The history list is kept for later lookups before the chart is built from it.
     */
    public void setHistoryPriceChart(SkuHistoryPricePOJO historyPricePOJO, ItemSkuPOJO itemSkuPOJO,
                                     ItemSkuPOJO.ItemSku selectedItemSku) {
        mItemSkuPOJO = itemSkuPOJO;
        setVisibility(GONE);
        if (historyPricePOJO == null || CollectionUtils.isCollectionEmpty(historyPricePOJO
                .getHistoryPrice())) {
            return;
        }
        setVisibility(VISIBLE);
        String title = historyPricePOJO.getTitle();
        if (TextUtils.isEmpty(title)) {
            tvChartTitle.setVisibility(GONE);
        } else {
            tvChartTitle.setVisibility(VISIBLE);
            tvChartTitle.setText(title);
        }
        setSelectedItemSku(selectedItemSku);
        String defaultTip = historyPricePOJO.getDefaultTip();
        if (TextUtils.isEmpty(defaultTip)) {
            tvChartValue.setVisibility(GONE);
        } else {
            tvChartValue.setVisibility(VISIBLE);
            tvChartValue.setText(defaultTip);
        }
        mHistoryPricePOJOs = historyPricePOJO.getHistoryPrice();
        setChartData(mHistoryPricePOJOs);
    }
}
