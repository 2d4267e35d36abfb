/*
 * Renders a module's grid entries as 75dp square images in a FlowLayout that is the row view
 * itself. The constructor fixes the image options and pixel sizes once. bindData clears the old
 * children, works out an even left gap from the screen width and adds one clickable ImageView per
 * entry. A click passes the module priority, module and entry to the ModuleActionListener and
 * records a click by module name; the static getters let the anonymous listener reach the holder's
 * fields.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.callback.ModuleActionListener;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.SensorsTracker;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class GLGridViewHolder extends UltimateRecyclerviewViewHolder {
    private static final int COLUMN_COUNT = 4;

    private final Context context;
    private final ModuleActionListener callback;
    private final FlowLayout flowLayout;
    private final DisplayImageOptions imageOptions;

    private final int itemSize;
    private final int itemMargin;

    public GLGridViewHolder(Context context, View itemView, ModuleActionListener callback) {
        super(itemView);
        this.context = context;
        this.callback = callback;

        imageOptions = ImageUtil.displayerOptions(
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                R.drawable.shape_round_white_bg,
                new FadeInBitmapDisplayer(500));

        // Each image is a 75dp square, and itemMargin is the 10dp gap placed under every image.
        itemSize = DeviceUtils.dpToPx(75f);
        itemMargin = DeviceUtils.dpToPx(10f);
        // The row view must itself be a FlowLayout, or this cast throws ClassCastException.
        flowLayout = (FlowLayout) itemView;
    }

    public void bindData(int position, int priority, ModulePOJO pojo, List<LayoutBaseGridPOJO> gridPOJOList) {
        this.mPosition = position;

        // 计算底部padding
        int bottomSpacing = pojo.getBottomPadding();
        if (bottomSpacing > 0) {
            bottomSpacing = NumberUtil.halfScaled(bottomSpacing);
        }

        flowLayout.setPadding(0, 0, 0, bottomSpacing);//下边的padding底边距

        // Images are recreated on every bind, so the old ones are removed first; without this,
        // children from the previous module would pile up.
        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }

        int itemWidth = itemSize;
        int itemHeight = itemSize;
        int screenWidth = DeviceUtils.getScreenWidth();
        // The width left over after four images is split into five equal gaps, and each image
        // takes one gap as its left margin. Example: a 1080px screen with 225px items leaves 1080
        // - 900 = 180, so leftMargin = 36px.
        float pace = screenWidth * 1f - itemWidth * 4;
        int leftMargin = (int) ((int) pace * 1f / 5);

        // 添加元素
        for (int i = 0, size = gridPOJOList.size(); i < size; i++) {
            final LayoutBaseGridPOJO item = gridPOJOList.get(i);

            ImageView v = new ImageView(context);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.setGravity(Gravity.CENTER);
            int topMargin = 0;
            int bottomMargin = itemMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            layoutParams.bottomMargin = bottomMargin;
            v.setLayoutParams(layoutParams);
            ImageUtil.setImageViewScale(itemWidth, itemHeight, v);
            ImageLoaderHelper.displayWithOptions(item.getImageUrl(), v, imageOptions);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Without a listener the click is neither forwarded nor counted; the
                    // auto-track call below still runs.
                    if (getCallback(GLGridViewHolder.this) != null) {
                        getCallback(GLGridViewHolder.this).onModuleAction(priority, pojo,
                                item);

                        //点击事件
                        SensorsTracker.trackClickNum(getContext(GLGridViewHolder.this), pojo.getModuleName());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            flowLayout.addView(v);
        }
    }

    /**
     * Static accessors that the anonymous click listener uses to read the holder's callback and
     * context.
     */
    public static ModuleActionListener getCallback(GLGridViewHolder v) {
        return v.callback;
    }

    public static Context getContext(GLGridViewHolder v) {
        return v.context;
    }
}
