/*
 * Adapts a photo-crop screen built on TuEditCuterFragment. The ratio buttons are restyled, the cut
 * region's mask and edge colors are set, and the navigator bar and view creation hooks are left
 * empty. Clicks on the turn button go through FastClickGuard before reaching handleTrunButton. Its
 * host can finish the crop by calling completeCut.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLCutPhotoActivity;

import app.util.FastClickGuard;
import app.util.ResUtil;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.widget.TuMaskRegionView;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.core.view.widget.button.TuSdkImageButton;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;

public class GLCutPhotoFragment extends TuEditCuterFragment implements FastClickGuard.OnNoFastClickListener {

    private GLCutPhotoActivity activity;

    public GLCutPhotoFragment() {
        // getActivity() may not return the host yet at construction, so loadView assigns this
        // field again once the views are built.
        this.activity = (GLCutPhotoActivity) getActivity();
    }

    @Override
    public void navigatorBarLoaded(TuSdkNavigatorBar bar) {
    }

    @Override
    public TuSdkTextButton buildRatioActionButton(int index, int ratio) {
        TuSdkTextButton ratioButton = super.buildRatioActionButton(index, ratio);
        // Ratio buttons are shown without a text label.
        String text = null;

        ratioButton.setText(text);
        ratioButton.setSelectedColor(TuSdkContext.getColor(R.color.zfl_red));

        // Each button takes a quarter of the display width; for example, a 1080 px wide screen
        // gives 270 px.
        int width = (int) Math.floor(TuSdkContext.getDisplaySize().width / 4);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        ratioButton.setLayoutParams(layoutParams);
        ratioButton.setGravity(Gravity.CENTER_VERTICAL);
        // Only the top padding of 18 dp is set; the other sides are zero.
        ratioButton.setPadding(0, TuSdkContext.dip2px(18), 0, TuSdkContext.dip2px(0));
        return ratioButton;
    }

    public void completeCut() {
        // Lets the host trigger the parent's complete-button handling.
        super.handleCompleteButton();
    }

    @Override
    public void initCreateView() {
    }

    public static int getLayoutId() {
        return R.layout.tusdk_impl_component_edit_cuter_fragment;
    }

    @Override
    public void loadView(ViewGroup view) {
        this.activity = (GLCutPhotoActivity) getActivity();
        super.loadView(view);
        TuMaskRegionView cutRegionView = getCutRegionView();
        if (cutRegionView != null) {
            cutRegionView.setEdgeMaskColor(ResUtil.getColor(R.color.zfl_black));
            cutRegionView.setEdgeSideColor(ResUtil.getColor(R.color.lsq_edge_side_color));
        }
        // Clicks on the turn button reach onNoFastClick only through the fast-click guard.
        FastClickGuard.setOnNoFastClickListener((TuSdkImageButton) ResUtil.findView(view, R.id.lsq_trunButton), this);
    }

    @Override
    public ImageView getMirrorButton() {
        return null;
    }

    @Override
    public ImageView getTrunButton() {
        return null;
    }

    @Override
    public void onNoFastClick(View v) {
        // Only the turn button's id triggers rotation.
        if (v.getId() == R.id.lsq_trunButton) {
            this.handleTrunButton();
        }
    }
}
