/*
 * Shows the signed-in user's unused coupons by placing one GLCouponFragment of the unused type
 * into the container. The toolbar title starts at a count of zero, and setCouponTitle later
 * replaces that count. The page-view model from the extras is sent to analytics and returned by
 * getViewPageDataModel. One text button opens the coupon records screen with a fresh model. The
 * other starts an exchange dialog activity for a result; when it returns RESULT_OK, the same
 * unused fragment is refreshed. The analytics call in initView reads the model loaded in initData,
 * so it receives null when no extras were sent.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLCouponFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.album.logic.TitleBar;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.ResUtil;
import app.util.SensorsTracker;

/**
 * 优惠券页面
 */
public class GLCouponActivity extends GLParentActivity{
    /**
     * These list types are passed to GLCouponFragment.newInstance; GLCouponRecordActivity reuses
     * the used and overdue values for its tabs.
     */
    public final static int COUPON_TYPE_UNUSED = 1;//未使用
    public final static int COUPON_TYPE_USED = 2;//已使用
    public final static int COUPON_TYPE_OVERDUE = 3;//已过期
    /**
     * Matches the exchange dialog's result to its branch in onActivityResult.
     */
    private static final int REQUEST_EXCHANGE_CODE = 1;
    public final static int TAB0 = 0;
    public final static int TAB1 = 1;
    public final static int TAB2 = 2;

    private TextView mTvCouponRecords;
    private TextView mTvExchangeCoupon;

    private GLViewPageDataModel mViewPageDataModel = null;


    /**
     * Kept so that onActivityResult refreshes the same instance that is on screen; it stays null
     * until initFragmentData runs, which the null check there allows for.
     */
    private GLCouponFragment mUnUsedCouponFragment = null;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Left null when the intent has no extras; analytics then receives null as is.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_coupon_layout);
        mTvCouponRecords = (TextView) findView(R.id.tv_coupon_records);
        mTvExchangeCoupon = (TextView) findView(R.id.tv_exchange_coupon);
        // Both buttons send their taps to this activity's onNoFastClick, which tells them apart by
        // view id.
        FastClickGuard.setOnNoFastClickListener(mTvCouponRecords, this);
        FastClickGuard.setOnNoFastClickListener(mTvExchangeCoupon, this);
        initHeaderBar();
        setSenDataProperties();
        initFragmentData();
    }


    private void initFragmentData() {
        //首先创建对应的fragment

        mUnUsedCouponFragment = GLCouponFragment.newInstance(COUPON_TYPE_UNUSED);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace rather than add, so running this again swaps the fragment instead of stacking a
        // second list on top.
        transaction.replace(R.id.flContainer, mUnUsedCouponFragment);
        // Unlike commit, this does not throw if the activity's state has already been saved, but
        // the change can then be lost on restore.
        transaction.commitAllowingStateLoss();//允许状态丢失
    }


    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        // Produces "<my coupons>(0)" until setCouponTitle supplies the real count.
        mToolbarLogic.setTitle(String.format("%s(%s)", ResUtil.getString(R.string.my_coupons), "0"));
        mToolbarLogic.setRightText("");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // 10001: 返回按钮
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(GLCouponActivity.this);
                }
            }
        });
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, "优惠券页", mViewPageDataModel);
    }

    public GLViewPageDataModel getViewPageDataModel() {
        return mViewPageDataModel;
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tv_coupon_records:
                // The records screen gets a new model labelled with this page's name, not the
                // model this page received.
                ActivityLauncher.openCouponRecord(this,new GLViewPageDataModel("我的优惠券"));
                break;
            case R.id.tv_exchange_coupon:
                showExchangeDialog();
                break;
        }
    }

    private void showExchangeDialog() {
        // Started for a result so that onActivityResult can react to a successful exchange.
        ActivityNavigator.getInstance().startActivityForResult(mContext, new
                Intent(mContext, GLExchangeDialogActivity.class), REQUEST_EXCHANGE_CODE);
    }

    public void setCouponTitle(long count) {
        // For example, a count of 5 gives "<my coupons>(5)"; the count is formatted through %s, so
        // any long is printed in full.
        mToolbarLogic.setTitle(String.format("%s(%s)", ResUtil.getString(R.string.my_coupons), count));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EXCHANGE_CODE:
                // Any other result, such as the dialog being dismissed, leaves the list as it is.
                if (resultCode == RESULT_OK){
                    if (mUnUsedCouponFragment != null){
                        mUnUsedCouponFragment.refresh();
                    }
                }
                break;
            default:
                break;
        }
    }
}
