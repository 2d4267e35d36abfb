/*
 * Shows a popup with a detail title and a content view built from a DetailInfoPOJO passed in the
 * intent. initData reads the POJO, an icon string and a layout mode, and initView binds the views
 * and hands all three to the content view in setDetailInfoData. The close icon, the complete
 * button and the head view each finish the popup, which then slides out toward the bottom.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.DetailInfoPOJO;
import com.teldano.module.zhefengle.app.view.GLDetailShopInfoPopupContentView;

import app.share.ActivityNavigator;
import app.util.statusbar.StatusBarHelper;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class GLDetailShopInfoPopupActivity extends GLParentActivity {

    /**
     * Layout modes for the content view, read from the intent under the INTENT_CENTER_TOP key;
     * CENTER_TOP is used when the extra is missing.
     */
    public static final int CENTER_TOP = 100;
    public static final int CENTER_VERTICAL = 101;

    public static final String INTENT_CENTER_TOP = "INTENT-LayoutGravity";

    private View view_head;

    private int mLayoutGravity = CENTER_TOP;

    /**
     * Icon passed to the content view; empty when the extra is missing.
     */
    private String mIcon = null;

    /**
     * setDetailInfoData reads it directly, so the intent must carry it.
     */
    private DetailInfoPOJO mDetailInfoPOJO = null;

    private RelativeLayout rlParentContainer = null;
    private ImageView ivClose = null;
    private TextView tvDetailTitle = null;
    private GLDetailShopInfoPopupContentView llInfoContentView = null;
    private TextView tvComplet = null;

    private void setDetailInfoData() {
        tvDetailTitle.setText(mDetailInfoPOJO.getDetailTitle());
        llInfoContentView.setInfoContentData(mLayoutGravity, mIcon, mDetailInfoPOJO);
    }

    private void setWindowAttributes() {
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void setDialogWidth() {
        ViewGroup.LayoutParams layoutParams = rlParentContainer.getLayoutParams();
        // The container takes the app width and a height of 343 dp, and the window is then
        // anchored at the bottom centre.
        layoutParams.width = mAppWidth;
        layoutParams.height = DensityUtils.dpToPx(mContext, 343);
        rlParentContainer.setLayoutParams(layoutParams);
        setWindowAttributes();
    }

    @Override
    public void finish() {
        super.finish();
        // 设置过度为上下
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void initData() {

        // The status bar is made transparent and given the dim background color.
        StatusBarHelper mHelper = new StatusBarHelper(this);
        mHelper.setTransparent(true);
        mHelper.setStatusBarColor(ResUtil.getColor(R.color.alpha_bg_black));

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mDetailInfoPOJO = (DetailInfoPOJO) bundle.get("param-value");
            mIcon = bundle.getString("param-value1", "");
            mLayoutGravity = bundle.getInt(INTENT_CENTER_TOP, CENTER_TOP);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_detail_shopinfo_popu);

        rlParentContainer = (RelativeLayout) findView(R.id.rlParentContainer);
        ivClose = (ImageView) findView(R.id.ivClose);
        tvDetailTitle = (TextView) findView(R.id.tvDetailTitle);
        llInfoContentView = (GLDetailShopInfoPopupContentView) findView(R.id.llInfoContentView);
        view_head = findView(R.id.view_head);
        tvComplet = (TextView) findView(R.id.tvComplet);

        setDetailInfoData();

    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(ivClose, this);
        FastClickGuard.setOnNoFastClickListener(tvComplet, this);
        FastClickGuard.setOnNoFastClickListener(view_head, this);
    }

    @Override
    public void onNoFastClick(View view) {
        // All three views close the popup the same way.
        switch (view.getId()) {
            case R.id.ivClose:
            case R.id.tvComplet:
            case R.id.view_head:
                ActivityNavigator.getInstance().finishActivity(this);
                break;

            default:
                break;
        }

    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }
}
