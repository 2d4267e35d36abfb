/*
 * Builds a vertical list of detail rows, one for each non-null DetailInfoPOJO, all inflated from a
 * shared row layout. Each row shows a title, a light-gray description and an arrow when the entry
 * carries detail descriptions. The divider is hidden on the final row. Clicks on a row go through
 * FastClickGuard to the registered IClickDetailInfoListener. Each call to setDetailInfo rebuilds
 * the rows from scratch. Because the listener field is read at click time, it can be set before or
 * after the rows are built.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.DetailInfoPOJO;

import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.List;

/**
 * Package:        com.teldano.module.zhefengle.app.view
 * ClassName:      GLDetailInfoView
 * Description:    商品详情页面的基本信息项
 */
public class GLDetailInfoView extends LinearLayout {

    private final LayoutInflater mInflater;

    private IClickDetailInfoListener mDetailInfoListener = null;


    public GLDetailInfoView(Context context) {
        this(context, null);
    }

    public GLDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Description: 添加基本的信息项
     */
    public void setDetailInfo(List<DetailInfoPOJO> shopInfoList){
        removeAllViews();

        if(CollectionUtils.isCollectionEmpty(shopInfoList)){
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        // Counts the non-null entries minus one, which is the index the final shown row will get.
        // Nulls are skipped in both loops, so for [a, null, b] last is 1 and b is row 1.
        int last = -1;
        for (DetailInfoPOJO item : shopInfoList) {
            if (item != null) last++;
        }

        int index = 0;
        for (final DetailInfoPOJO info : shopInfoList) {
            if(info == null)continue;

            // Inflated against this view so its layout params fit a LinearLayout, but not
            // attached; addView at the end of the loop attaches it.
            View view = mInflater.inflate(R.layout.item_detail_shopinfo_layout, this, false);
            TextView titleView = ResUtil.findView(view, R.id.tvShopInfoTitle);
            LinearLayout itemLayout = ResUtil.findView(view, R.id.llShopInfoItem);
            TextView contentView = ResUtil.findView(view, R.id.tvShopInfoContent);
            ImageView arrowView = ResUtil.findView(view, R.id.tvArrow);
            View lineView = ResUtil.findView(view, R.id.viewLine);

            titleView.setText(info.getTitle());
            // The promotion list fills the same row layout in red, so the colour is set on every
            // row rather than left to the layout.
            contentView.setTextColor(ResUtil.getColor(R.color.zfl_light_gray));
            contentView.setText(info.getDesc());

            // The arrow marks rows whose detail descriptions the popup content view can list.
            if (CollectionUtils.isCollectionEmpty(info.getDetailDesc())) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }

            // The row whose index equals the last shown row's position hides its divider, so no line
            // trails the block.
            if (index == last) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            // The handler captures this row's entry and reads the listener field only when tapped,
            // so a listener set later still applies; with no listener the tap is ignored.
            FastClickGuard.setOnNoFastClickListener(itemLayout, new FastClickGuard.OnNoFastClickListener(){
                @Override
                public void onNoFastClick(View v) {
                    if(mDetailInfoListener != null)
                        mDetailInfoListener.onClickDetailInfo(info);
                }
            });
            addView(view);
            // Advances only for rows actually added, keeping it in step with last.
            index++;
        }
    }

    /**
     * Replaces any earlier listener; null turns row clicks into no-ops.
     */
    public void setDetailInfoListener(IClickDetailInfoListener listener){
        mDetailInfoListener = listener;
    }

    public interface IClickDetailInfoListener{
        void onClickDetailInfo(DetailInfoPOJO info);
    }
}
