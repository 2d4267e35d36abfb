/*
 * Shows a fixed-width "more" tile inside a horizontal list of closets. The constructor finds the
 * button and registers it with FastClickGuard, using this holder as the listener. Each bind
 * resizes the tile and sets a click listener on the same button that opens the series
 * recommendation page for the bound closet.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.LayoutClosetPOJO;

import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

/**
 * homePage 首页
 */
public class GLHomeMoreViewHolder extends UltimateRecyclerviewViewHolder {
    private Context context; // 上下文
    private final LinearLayout moreButton;
    private final int itemWidth;
    private final int itemHorizontalMargin; // 水平边界

    public GLHomeMoreViewHolder(View itemView, ItemClickListener clickListener, Context context) {
        super(itemView, clickListener);
        this.context = context;

        // The tile is 95dp wide with 10dp margins on the left and right, converted to pixels once
        // per holder.
        itemWidth = DeviceUtils.dpToPx(95f);
        itemHorizontalMargin = DeviceUtils.dpToPx(10f);

        moreButton = ResUtil.findView(itemView, R.id.llClosetMore);

        FastClickGuard.setOnNoFastClickListener(moreButton, this);
    }


    public void bindData(final int position, final LayoutClosetPOJO closetPOJO) {
        this.mPosition = position;
        int itemVerticalMargin = DeviceUtils.dpToPx(2f); // 垂直方向的边界
        // The cast requires the item view to carry RecyclerView.LayoutParams. Width and margins
        // are reapplied on every bind.
        RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemParams.width = itemWidth;
        itemParams.leftMargin = itemHorizontalMargin;
        itemParams.rightMargin = itemHorizontalMargin;
        itemParams.topMargin = itemVerticalMargin;
        itemParams.bottomMargin = itemVerticalMargin;
        itemView.setLayoutParams(itemParams);

        // A new listener is set on each bind, so a tap always uses the closet bound most recently;
        // a fresh page model with the home page label is created for each tap.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 查看更多
                GLViewPageDataModel pageModel = new GLViewPageDataModel("首页");
                ActivityLauncher.openSeriesRecommend(getContext(GLHomeMoreViewHolder.this), closetPOJO.getId(), closetPOJO.getProportion(), pageModel);

                //点击事件
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Static accessor that lets the anonymous click listener read the holder's context.
     */
    public static Context getContext(GLHomeMoreViewHolder v) {
        return v.context;
    }
}
