/*
 * Builds a size table inside a vertical LinearLayout from SizeChartRow data. Each row is inflated
 * and filled with one equal-weight cell view for every SizeChartCell whose isShow is true. The
 * first row gets header colours from four stored resource ids, and in each row the first shown
 * cell has its left divider hidden. setSizeChart sets those ids and draws the rows. Then, only if
 * some cell was drawn, it inserts an optional bold title at the top and appends an attention note
 * at the bottom. setSizeChartRow draws the rows alone, using whatever ids are already stored.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.SizeChartCell;
import com.teldano.module.zhefengle.app.pojo.SizeChartPOJO;
import com.teldano.module.zhefengle.app.pojo.SizeChartRow;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.List;

/**
 * 尺码布局
 */
public class GLSizeChartView extends LinearLayout {
    
    private static final String TAG = "GLSizeChartView";
    
    private final Context mContext;
    
    private final LayoutInflater mInflater;
    
    /**
     * Row width is the screen width minus 20 dp.
     */
    private final int mWidth;
    
    /**
     * Header styling resource ids, applied to row 0 only; they stay 0 until set through the
     * setters or setSizeChart.
     */
    private int mHeaderDividerDrawableId ;
    
    private int mHeaderCellTextColorId ;
    
    private int mHeaderCellBackgroundColorId ;
    
    private int mHeaderCellLineBackgroundColorId ;


    public GLSizeChartView(Context context) {
        this(context , null);
    }

    public GLSizeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLSizeChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20.0F);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(layoutParams);
    }

    /**
     * 绘制尺码表
     */
    private boolean drawSizeChart(List<SizeChartRow> rows) {
        // Returns true only if at least one cell was shown in any row. Rows whose cells are all
        // hidden are still added, empty.
        boolean isDraw = false;
        // A single LayoutParams object is shared by every row, and valueParams by every cell, so
        // all cells in a row share its width equally by weight.
        LayoutParams rowParams = new LayoutParams(mWidth , ViewGroup.LayoutParams.WRAP_CONTENT , 1.0f);
        rowParams.gravity = Gravity.CENTER;

        LayoutParams valueParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT , 1.0f);
        valueParams.gravity = Gravity.CENTER;

        int rowPos = 0;
        for (SizeChartRow row : rows) {
            List<SizeChartCell> items = row.getCells();

            View item = mInflater.inflate(R.layout.item_size_chart_row , this , false );

            LinearLayout llValues = (LinearLayout) ResUtil.findView(item ,R.id.llValues);


            item.setLayoutParams(rowParams);

            // valuePos counts only shown cells, so the divider is hidden on the first visible one;
            // for example, cells [A hidden, B, C] give B no left line and C a line.
            int valuePos = 0;
            for(SizeChartCell value : items) {
                //<!-- 每一个条目 的属性名，属性值 -->
                if(!value.isShow()){
                    continue;
                }
                View valueItem = mInflater.inflate(R.layout.item_size_chart_cell , llValues , false);
                View viewLeftLine = ResUtil.findView(valueItem, R.id.viewLeftLine);
                TextView tvValue = (TextView) ResUtil.findView(valueItem, R.id.tvValue);
                valueItem.setLayoutParams(valueParams);

                
                // Header styling is applied once per shown cell in row 0, so a first row with no
                // shown cells gets no header background.
                if(rowPos == 0) {
                    //首行
                    item.setBackground(ResUtil.getDrawable(mHeaderDividerDrawableId));
                    llValues.setBackgroundColor(ResUtil.getColor(mHeaderCellBackgroundColorId));
                    viewLeftLine.setBackgroundColor(ResUtil.getColor(mHeaderCellLineBackgroundColorId));
                    tvValue.setTextColor(ResUtil.getColor(mHeaderCellTextColorId));
                }
                
                if(valuePos == 0){
                    //第一个
                    viewLeftLine.setVisibility(GONE);
                }else {
                    viewLeftLine.setVisibility(VISIBLE);
                }
                
                tvValue.setText(value.getValue());

                llValues.addView(valueItem);
                isDraw = true;
                valuePos ++;
            }
            
            addView(item);
            rowPos ++;
        }
        return isDraw;
    }
    
    /**
     * 添加注意事项条目
     */
    private void showAttentionItem(String attentionText) {
        // Null or empty text adds nothing.
        if(TextUtils.isEmpty(attentionText)){
            return;
        }
        
        View attactionView = mInflater.inflate(R.layout.item_attention_layout,this , false);

        TextView tvAttentionTitle = (TextView) ResUtil.findView(attactionView, R.id.tvAttentionTitle);
        TextView tvAttention = (TextView) ResUtil.findView(attactionView, R.id.tvAttention);

        // Only the note body is shown, and its heading view is hidden.
        tvAttentionTitle.setVisibility(GONE);

        tvAttention.setText(attentionText);
        addView(attactionView);
    }
    
    /**
     * 显示尺码表title
     */
    private void showSizeChartTitle(boolean isDraw) {
        // The argument is the caller's isShowTitle; setSizeChart calls this only after some cell
        // was drawn.
        if(isDraw){
            int padding  = DeviceUtils.dpToPx(10.0F);
            TextView tvTitle = new GLFontTextView(mContext);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.bottomMargin = padding;
            layoutParams.topMargin = padding;

            // The title is inserted at index 0 below, so it sits above the rows that were added
            // before it.
            tvTitle.setLayoutParams(layoutParams);

            tvTitle.setText(ResUtil.getString(R.string.size_table_notice));
            tvTitle.setTextColor(ResUtil.getColor(R.color.zfl_black));
            tvTitle.setTextSize(14);
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            
            //添加到布局的第一个
            addView(tvTitle , 0);
        }
    }
    
    public void setHeaderCellBackgroundColorId(int colorId) {
        mHeaderCellBackgroundColorId = colorId;
    }

    public void setHeaderCellLineBackgroundColorId(int backgroundId) {
        mHeaderCellLineBackgroundColorId = backgroundId;
    }
    
    /**
     * 设置标题栏属性名的文字颜色
     * @param colorId
     */
    public void setHeaderCellTextColorId(int colorId) {
        this.mHeaderCellTextColorId = colorId;
    }

    /**
     * 设置尺码表头部分割线样式
     * @param drawableId
     */
    public void setHeaderDividerDrawableId(int drawableId) {
        this.mHeaderDividerDrawableId = drawableId;
    }
    
    /**
     * 设置尺码表
     */
    public void setSizeChart(boolean isShowTitle , SizeChartPOJO info) {
        // Each call starts hidden and empty; null info or info without rows leaves the view that
        // way.
        setVisibility(GONE);
        removeAllViews();
        if (info != null ) {
            // The header ids are set before drawing, because drawSizeChart reads them for row 0.
            this.setHeaderDividerDrawableId(R.drawable.shape_not_round_zfl_dividing_line);
            this.setHeaderCellTextColorId(R.color.zfl_black);
            this.setHeaderCellBackgroundColorId(R.color.zfl_background);
            this.setHeaderCellLineBackgroundColorId(R.color.zfl_dividing_line);
            
            List<SizeChartRow> datas = info.getRows();
            if(CollectionUtils.isCollectionEmpty(datas)){
                return;
            }
            // The view becomes visible once rows exist, even if every cell turns out hidden; the
            // title and attention note are added only when something was drawn.
            setVisibility(VISIBLE);
            boolean isDraw = drawSizeChart(datas);
            if(isDraw){
                //显示尺码表title
                this.showSizeChartTitle(isShowTitle);
                //显示注意事项条目
                this.showAttentionItem(info.getAttention());
            }
        }
    }
    
    /**
     * 设置尺码表
     */
    public void setSizeChartRow(List<SizeChartRow> datas) {
        // Same reset as setSizeChart. Header ids are not set here, and no title or attention note
        // is added.
        setVisibility(GONE);
        removeAllViews();
        if(CollectionUtils.isCollectionEmpty(datas)){
            return ;
        }
        setVisibility(VISIBLE);

        drawSizeChart(datas);
    }
}
