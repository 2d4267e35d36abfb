/*
 * Binds one hot-list item to a reused recycler row: title, summary, publish time, browse count, a
 * badge image, a rounded main image and a block of labels. The constructor finds the views once,
 * keeps the badge's layout width as a restore value, and sets this holder as the item's click
 * handler through FastClickGuard. Each bindData call records the position and item, then
 * overwrites the texts and the badge width. It loads both images only on the main thread and lays
 * out the labels in a 140 by 92 dp area.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotListPOJOS;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.DeviceUtils;
import app.util.RoundCornerTransformation;
import app.util.GlideLoader;
import app.util.ResUtil;

import java.util.List;

public class GLZuiInHotViewHolder extends UltimateRecyclerviewViewHolder {
    private Context context;
    private final RelativeLayout itemLayout;
    private final ImageView informationImgView;
    private final TextView titleView;
    private final ImageView signImgView;
    private final TextView contentView;
    private final TextView timeView;
    private final TextView browseNumView;

    private final RelativeLayout labelListLayout;
    private final ProductLabelLayouter labelAdapter;
    /**
     * Badge width from the inflated layout, used whenever an item's proportion does not exceed 1.
     */
    private final int defaultSignWidth;
    private ZuiInHotListPOJOS currentPojo;

    public GLZuiInHotViewHolder(Context context, View itemView, ItemClickListener listItemClickListener) {
        super(itemView, listItemClickListener);
        this.context = context;
        this.titleView = ResUtil.findView(itemView, R.id.tv_title);
        this.informationImgView = ResUtil.findView(itemView, R.id.iv_informationImg);
        this.contentView = ResUtil.findView(itemView, R.id.tv_content);
        this.signImgView = ResUtil.findView(itemView, R.id.signImg);
        // Captured before any bind changes the params, so it stays the XML width for the life of
        // the holder.
        this.defaultSignWidth = signImgView.getLayoutParams().width;
        this.timeView = ResUtil.findView(itemView, R.id.tv_time);
        this.browseNumView = ResUtil.findView(itemView, R.id.tv_browseNum);

        this.itemLayout = ResUtil.findView(itemView, R.id.rl_zui_in_item);
        this.labelListLayout = ResUtil.findView(itemView, R.id.rlLableList);
        // Taps on the whole item layout come to this holder, filtered by FastClickGuard.
        FastClickGuard.setOnNoFastClickListener(this.itemLayout, this);
        // The label layouter is created once and reused on every bind.
        labelAdapter = new ProductLabelLayouter(context);
    }

    public void bindData(int position, ZuiInHotListPOJOS zuiInListPOJOS) {
        // Refreshed on each bind because the same holder shows different items as the list
        // scrolls.
        mPosition = position;
        currentPojo = zuiInListPOJOS;

        titleView.setText(zuiInListPOJOS.getInformationTitle());

        // 13dp in pixels is the base unit that the badge proportion multiplies.
        int initWidth = DeviceUtils.dpToPx(13f);
        double width = zuiInListPOJOS.getSignImgProportion();
        // The cast requires the badge's parent to be a LinearLayout, otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) signImgView.getLayoutParams();
        // Layout params are applied on every bind. A proportion of 1 or less restores the width the
        // layout gave the badge.
        if (width > 1) {
            // At density 3.0 the base is 39px, so a proportion of 1.8 gives 70.2, which becomes
            // 70px after the int cast.
            lp.width = (int) (initWidth * width);
        } else {
            lp.width = defaultSignWidth;
        }
        signImgView.setLayoutParams(lp);

        // Images are requested only on the main thread; otherwise the image views keep the
        // previous item's pictures while the texts still update.
        if (Util.isOnMainThread()) {
            Glide.with(context)
                    .load(zuiInListPOJOS.getInformationImg())
                    .apply(GlideLoader.baseOptions()
                            .transform(new RoundCornerTransformation(context)))
                    .into(informationImgView);
            ImageLoaderHelper.displayDefault(zuiInListPOJOS.getSignImg(), signImgView);
        }
        contentView.setText(zuiInListPOJOS.getContents());
        timeView.setText(zuiInListPOJOS.getPublishTime());
        // String.valueOf yields the count as text, keeping the numeric overload of setText out of
        // play.
        browseNumView.setText(String.valueOf(zuiInListPOJOS.getBrowseNum()));

        //标签 start
        List<LabelPOJO> listLabel = zuiInListPOJOS.getLabelPOJOList();
        // Labels are laid out in a 140dp by 92dp area of labelListLayout, and null or empty lists
        // are left to ProductLabelLayouter.
        labelAdapter.layoutLabelsAbsolute(labelListLayout, DeviceUtils.dpToPx(140), DeviceUtils.dpToPx(92), listLabel);
        //标签 end
    }

}
