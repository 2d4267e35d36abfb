/*
 * Shows a coupon list in a panel and returns the user's choice to the caller through the activity
 * result. initData takes the currently chosen coupon id and the coupon list from the extras.
 * initView checks login, presets a default result, and then shows either the list through
 * GLChooseCouponView or an empty message. The view calls back onCheckedCoupon or
 * onUnChooseCounpon; both go through setChooseCoupon, which sets RESULT_CODE_CHOSE and closes.
 * Tapping outside the panel closes with the default result.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CouponListPOJO;
import com.teldano.module.zhefengle.app.view.GLChooseCouponView;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.util.CollectionUtils;
import app.util.FastClickGuard;

import java.util.List;

public class GLChooseCouponActivity extends GLParentActivity implements GLChooseCouponView.IChooseCouponListener {

    private RelativeLayout rlTicketContainer = null;
    private LinearLayout llContainer = null;
    private ScrollView svScroll = null;
    private GLChooseCouponView llChooseCouponView = null;
    private TextView tvEmptyCoupon = null;

    /**
     * Id of the coupon to mark as selected in the list; 0 when no extra is given.
     */
    private long mChooseCouponId = 0;
    private List<CouponListPOJO> mCouponListPOJOs = null;

    /**
     * ERROR is the result when login fails, DEFAULT when the user closes without choosing, and
     * CHOSE, with extras, when a coupon is picked or cleared.
     */
    public static final int RESULT_CODE_ERROR = 0;      // 校验未通过
    public static final int RESULT_CODE_DEFAULT = 1;        // 默认结果
    public static final int RESULT_CODE_CHOSE = 2;      // 选择优惠券


    /**
     * Puts the chosen values in the extras couponId, couponValue and couponTitle; couponTitle
     * carries the coupon number.
     */
    private void setChooseCoupon(long couponId, double couponBalance, String couponNum) {
        Intent intent = new Intent();
        intent.putExtra("couponId", couponId);
        intent.putExtra("couponValue", couponBalance);
        intent.putExtra("couponTitle", couponNum);
        setResult(RESULT_CODE_CHOSE, intent);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the one in setChooseCoupon, ends with the panel sliding out
        // downward.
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
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mChooseCouponId = bundle.getLong("param-value", 0);
            mCouponListPOJOs = (List<CouponListPOJO>) bundle.get("param-value1");
        }
    }

    @Override
    public void initView() {
        // Without login, the result is set to ERROR and the activity finishes before any layout is
        // inflated.
        if (!UserSession.autoLogin()) {
            setResult(RESULT_CODE_ERROR);
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.activity_choose_coupon_layout);
        // Set early, so any close without a choice reports DEFAULT to the caller.
        setResult(RESULT_CODE_DEFAULT);

        rlTicketContainer = (RelativeLayout) findView(R.id.rlTicketContainer);
        llContainer = (LinearLayout) findView(R.id.llContainer);
        svScroll = (ScrollView) findView(R.id.svScroll);
        llChooseCouponView = (GLChooseCouponView) findView(R.id.llChooseCouponView);
        tvEmptyCoupon = (TextView) findView(R.id.tvEmptyCoupon);
        svScroll.smoothScrollTo(0, 0);

        int nScrollViewWidth = mDeviceSizePoint.x;
        // The panel is the full device width and 60% of the device height; for example, 1920 px
        // tall gives 1152 px.
        int nScrollViewHeight = (int) ((float) mDeviceSizePoint.y * 0.6f);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llContainer.getLayoutParams();
        params.width = nScrollViewWidth;
        params.height = nScrollViewHeight;
        llContainer.setLayoutParams(params);

        if (CollectionUtils.isCollectionEmpty(mCouponListPOJOs)) {
            svScroll.setVisibility(View.GONE);
            tvEmptyCoupon.setVisibility(View.VISIBLE);
        } else {
            svScroll.setVisibility(View.VISIBLE);
            tvEmptyCoupon.setVisibility(View.GONE);
            llChooseCouponView.setSupportCouponList(mChooseCouponId, mCouponListPOJOs, this);
        }
    }

    @Override
    public void setListener() {
        // The panel is registered too, so taps inside it land in the default branch instead of
        // closing through the outer container.
        FastClickGuard.setOnNoFastClickListener(rlTicketContainer, this);
        FastClickGuard.setOnNoFastClickListener(llContainer, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.rlTicketContainer:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedCoupon(CouponListPOJO couponListPOJO) {
        if (null != couponListPOJO) {
            setChooseCoupon(couponListPOJO.getId(), couponListPOJO.getCouponValue(), couponListPOJO.getCouponNum());
        }
    }

    @Override
    public void onUnChooseCounpon() {
        // Clearing the choice is still reported as RESULT_CODE_CHOSE, with id 0, value 0 and an
        // empty title.
        setChooseCoupon(0, 0, "");
    }
}
