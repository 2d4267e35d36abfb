/*
 * Lists a product's sales promotions as clickable rows, reusing the detail-info row layout with
 * the content text in red. An optional section title appears only on the first row. An arrow is
 * shown for promotions whose isTransition is true. Taps go through FastClickGuard to the
 * registered IClickSaleActiveListener. Each call to setSalesPromotions clears and rebuilds the
 * rows.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ShopSalesPromotionPOJO;

import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.List;

/**
 * Package:        com.teldano.module.zhefengle.app.view
 * ClassName:      GLDetailSaleActiveView
 * Description:    商品促销项
 */
public class GLDetailSaleActiveView extends LinearLayout {

    private final LayoutInflater mInflater;

    private IClickSaleActiveListener mClickSaleActiveListener = null;

    public GLDetailSaleActiveView(Context context) {
        this(context, null);
    }

    public GLDetailSaleActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailSaleActiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }


    /**
     * Replaces any earlier listener; null turns row taps into no-ops.
     */
    public void setOnClickSaleActiveListener(IClickSaleActiveListener listener){
        mClickSaleActiveListener = listener;
    }

    /**
     * Description: 添加商品促销项
     */
    public void setSalesPromotions(String title, List<ShopSalesPromotionPOJO> shopInfoList) {
        this.removeAllViews();

        // Hidden before the check, so an empty list leaves the view both empty and gone.
        this.setVisibility(View.GONE);
        if (CollectionUtils.isCollectionEmpty(shopInfoList)) return;

        this.setVisibility(View.VISIBLE);

        int index = 0;
        for (final ShopSalesPromotionPOJO salesPromotions : shopInfoList) {
            String desc = salesPromotions.getContent();
            View view = mInflater.inflate(R.layout.item_detail_shopinfo_layout, this, false);
            TextView titleView = ResUtil.findView(view, R.id.tvShopInfoTitle);
            LinearLayout itemLayout = ResUtil.findView(view, R.id.llShopInfoItem);
            TextView contentView = ResUtil.findView(view, R.id.tvShopInfoContent);
            ImageView arrowView = ResUtil.findView(view, R.id.tvArrow);

            // Only row 0 shows the title. Other rows, and row 0 when the title is empty, use
            // INVISIBLE rather than GONE so the title slot keeps its width and the content text
            // lines up under the first row. With a title and three promotions, rows 1 and 2 show
            // blank space where the title would be.
            if (index == 0 && !TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }

            // Red here, where the detail-info list sets light gray on the same layout.
            contentView.setTextColor(ResUtil.getColor(R.color.zfl_red));
            contentView.setText(desc);

            // The arrow mirrors the promotion's transition flag.
            if (salesPromotions.isTransition()) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }

            // Captures this row's promotion and reads the listener field at tap time, so setting
            // it after the rows exist still works.
            FastClickGuard.setOnNoFastClickListener(itemLayout, new FastClickGuard.OnNoFastClickListener(){
                @Override
                public void onNoFastClick(View v) {
                    if(mClickSaleActiveListener != null)
                        mClickSaleActiveListener.onClickSaleActive(salesPromotions);
                }
            });
            addView(view);
            index++;
        }
    }

    public interface IClickSaleActiveListener{
        void onClickSaleActive(ShopSalesPromotionPOJO info);
    }
}
