/*
 * Binds a full-width poster carousel row with an optional colored spacer below it. bind records
 * the adapter position, sizes and colors the spacer from the module's bottom padding, sets the
 * poster height from the screen width and the module's proportion, then applies the indicator mode
 * and position before passing the module, its grid items, the action type, the base type and the
 * two listeners given to the constructor into GLNewHomePosterView.setPosterValue. bindAdsHelper
 * and getPosterView give callers access to the poster view.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LayoutBaseGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.view.GLNewHomePosterView;

import app.callback.ModuleActionListener;
import app.callback.PosterHeightListener;
import app.common.util.AdRequestBuilder;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.List;

public class GLImageScrollViewHolder extends UltimateRecyclerviewViewHolder {

    private final GLNewHomePosterView posterView;
    private final View spaceView;

    private final ModuleActionListener config;
    private final PosterHeightListener callback;

    public GLImageScrollViewHolder(View view, ModuleActionListener config, PosterHeightListener callback) {
        super(view);
        this.config = config;
        this.callback = callback;

        posterView = (GLNewHomePosterView)ResUtil.findView(view, R.id.flImageScroll);
        spaceView = ResUtil.findView(view, R.id.viewSpace);
    }

    public GLNewHomePosterView getPosterView() {
        return posterView;
    }

    /**
     * Forwards the ad request builder to the poster view; this holder keeps no reference to it.
     */
    public void bindAdsHelper(AdRequestBuilder adsHelper) {
        posterView.setAdsHelper(adsHelper);
    }

    public void bind(int position, int actionType, ModulePOJO pojo, List<LayoutBaseGridPOJO> baseGridPOJOs, int baseType) {
        this.mPosition = position;

        // 处理上下边距
        int spacePadding = pojo.getBottomPadding();
        // A bottom padding of zero or less hides the spacer; a positive value is scaled by
        // NumberUtil.halfScaled into the spacer height.
        if (spacePadding > 0) {
            int paddingHeight = NumberUtil.halfScaled(spacePadding);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            // Layout params are reassigned only when the height differs, so rebinding with the
            // same module skips a redundant layout request; the cast assumes the spacer sits in a
            // LinearLayout.
            if (params.height != paddingHeight) {
                params.height = paddingHeight;
                spaceView.setLayoutParams(params);
            }
            // A color string that Color.parseColor rejects leaves the spacer transparent.
            try {
                spaceView.setBackgroundColor(Color.parseColor(pojo.getBottomPaddingColor()));
            } catch (RuntimeException e) {
                spaceView.setBackgroundColor(Color.TRANSPARENT);
            }
            spaceView.setVisibility(View.VISIBLE);
        } else {
            spaceView.setVisibility(View.GONE);
        }

        // A missing or non-positive proportion falls back to 1.0, which gives a square poster.
        double porportion = pojo.getProportion() <= 0 ? 1.0 : pojo.getProportion();
        int imgMainWidth = DeviceUtils.getScreenWidth();
        // Example: a 1080 px screen and proportion 2.0 give a 540 px poster, while proportion 0
        // falls back to 1.0 and gives 1080 px.
        int posterHeight = (int) ((imgMainWidth * 1.0f) / porportion);
        ViewGroup.LayoutParams layoutParams = posterView.getLayoutParams();
        if (layoutParams.height != posterHeight) {
            layoutParams.height = posterHeight;
            posterView.setLayoutParams(layoutParams);
        }
        posterView.setMode(pojo.getIndicatorType());
        posterView.setIndicatorGravity(pojo.getIndicatorPosition());
        posterView.setPosterValue(actionType, pojo, baseGridPOJOs, config, callback, baseType);

    }
}
