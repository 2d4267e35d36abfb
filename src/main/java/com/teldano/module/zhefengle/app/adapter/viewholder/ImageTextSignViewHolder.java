/*
 * Binds one row of up to four image-and-text sign cells in a recycler list. The constructor looks
 * up the row container and the four sign views once. bindSigns fills one view per list entry,
 * hides the slots left over, and styles the container by the row's position in the block.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ImageTextSignPOJO;
import com.teldano.module.zhefengle.app.view.ImageTextSignView;

import app.util.DeviceUtils;
import app.util.AdvertClickAction;
import app.util.FastClickGuard;

import java.util.List;

/**
 * 描述：图文标签模块
 */
public class ImageTextSignViewHolder extends UltimateRecyclerviewViewHolder {

    private LinearLayout container;
    /**
     * Four slots in layout order; bindSigns fills them by list index, so it expects at most four
     * signs.
     */
    private ImageTextSignView[] signViews;

    public ImageTextSignViewHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.ll_img_txt_container);

        signViews = new ImageTextSignView[4];
        signViews[0] = itemView.findViewById(R.id.image_text_sign1);
        signViews[1] = itemView.findViewById(R.id.image_text_sign2);
        signViews[2] = itemView.findViewById(R.id.image_text_sign3);
        signViews[3] = itemView.findViewById(R.id.image_text_sign4);
    }

    /**
     * @param positionType 1:header 2:footer other:middle
     */
    public void bindSigns(List<ImageTextSignPOJO> signs, int positionType) {
        int size = signs.size();
        // Each listener captures its own sign, so a recycled row opens the sign it is bound to
        // now, not one from an earlier bind.
        for (int i = 0; i < size; i++) {
            final ImageTextSignPOJO sign = signs.get(i);
            final ImageTextSignView signView = signViews[i];

            if (signView.getVisibility() != View.VISIBLE) {
                signView.setVisibility(View.VISIBLE);
            }

            signView.setSignPOJO(sign);
            FastClickGuard.setOnNoFastClickListener(signView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    AdvertClickAction.handleClick(signView.getContext(), sign.getJumpPOJO());
                }
            });
        }
        // Leftover slots become INVISIBLE rather than GONE, so they keep their width and the cells
        // that are shown stay in the same columns.
        for (int i = size; i < 4; i++) {
            ImageTextSignView signView = signViews[i];
            if (signView.getVisibility() != View.INVISIBLE) {
                signView.setVisibility(View.INVISIBLE);
            }
            FastClickGuard.setOnNoFastClickListener(signView, null);
        }

        // Each branch sets both background and padding because the holder is recycled. With only
        // some branches setting them, a row could keep the rounded corners or 20dp bottom padding
        // of a row bound earlier.
        if (positionType == 1) {
            container.setBackgroundResource(R.drawable.shape_top_round_10_white);
            container.setPadding(0, DeviceUtils.dpToPx(15.0F), 0, 0);
        } else if (positionType == 2) {
            container.setBackgroundResource(R.drawable.shape_btm_round_10_white);
            container.setPadding(0, DeviceUtils.dpToPx(15.0F), 0, DeviceUtils.dpToPx(20.0F));
        } else {
            container.setPadding(0, DeviceUtils.dpToPx(15.0F), 0, 0);
            container.setBackgroundColor(0xFFffffff);
        }
    }
}
