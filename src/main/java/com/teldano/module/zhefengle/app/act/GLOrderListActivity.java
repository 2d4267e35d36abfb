/*
 * Shows the signed-in user's orders as a strip of tabs over a ViewPager, with one
 * GLOrderListFragment per order status, and opens on the status given in the launch extras.
 * Payment results arrive two ways. A sticky pay-result broadcast that reports a successful order
 * payment starts a pay share. A pending value stored on the application is sent from onResume to
 * the pay-status endpoint, and a paid answer broadcasts a jump to the wait-send tab plus an
 * order-list refresh. initView relies on the fields initData fills, and mFragments is filled
 * lazily by the pager adapter, then read by onActivityResult and the title click.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLOrderStatusEnum;
import com.teldano.module.zhefengle.app.common.GLPayResultStatusEnum;
import com.teldano.module.zhefengle.app.common.GLPaymentPayTypeEnum;
import com.teldano.module.zhefengle.app.fragment.GLOrderListFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.SlidingTabLayout;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class GLOrderListActivity extends GLParentActivity {

    /**
     * Created by doShare on the first reported successful order payment and kept, so
     * onActivityResult can forward share results to it; null until then.
     */
    private GLShareUtil mShareUtil;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public boolean islightStatusBar() {
        return true;
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        // The two actions listed here are the ones onStickyNotify compares against, and the
        // wait-send action is also what sendJumpWaitSend broadcasts, so the strings must stay
        // identical in all three places.
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_pay_request_result_action");
        filter.addAction("modulezhefengle.cn.notify_jump_order_status_wait_send");
        return filter;
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // With no extras, mOrderStatus keeps ORDER_ALL; a status value that matches no tab
            // also ends up on tab 0 through getIndexForOrderStatus.
            mOrderStatus = extras.getInt("orderStatus", GLOrderStatusEnum.ORDER_ALL.value);
            mOrderNum = extras.getString("ORDER_NUM", "");
            // The extra must be a GLViewPageDataModel or absent; a null result is handled in
            // initView and setSenDataProperties.
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_list_layout);
        // This test runs before setSenDataProperties replaces a null model with a default one, so
        // the payment-page close happens only when the launch extras carried no view-page model.
        if (null == mViewPageDataModel) {
            //关闭订单与支付页面
            ZFLApplication.finishAllActivities("GLPaymentSelectedActivity");
        }
        // Both views must be found before initTab, which configures the pager and tab strip and
        // selects the starting tab.
        stlSlidingTabs = (SlidingTabLayout) findView(R.id.stlSlidingTabs);
        vpViewPager = (ViewPager) findView(R.id.vpViewPager);
        initHeaderBar();
        initTab();
        setSenDataProperties();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
        // Results go only to the fragment on the current page, looked up by pager position in
        // mFragments; a position the adapter has not created yet is skipped.
        int index = vpViewPager.getCurrentItem();
        if (null != mFragments) {
            GLOrderListFragment fragment = mFragments.get(index);
            if (null != fragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onStickyNotify(Context mContext, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.on_pay_request_result_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (null == bundle) return;
            // With these defaults, a broadcast missing status or code fails the success test
            // below; a missing payType counts as an order payment.
            int status = bundle.getInt("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value);
            int code = bundle.getInt("param-value1", 1003);
            int payType = bundle.getInt("param-value3", GLPaymentPayTypeEnum.PAY_ORDER.value);
            //支付成功code 为1001
            if (status == GLPayResultStatusEnum.PAY_SUCCESS.value && code == 1001 && payType == GLPaymentPayTypeEnum.PAY_ORDER.value) {//针对支付订单判定支付成功
                mOrderNum = bundle.getString("param-value2", "");
                doShare();
            }
        } else if ("modulezhefengle.cn.notify_jump_order_status_wait_send".equals(action)) {
            // The pager switches to the wait-send tab without animation; getPayResult sends this
            // action after a paid result.
            setTabs(GLOrderStatusEnum.ORDER_STATUS_WAIT_SEND.value);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String queryURL = ZFLApplication.getApplication().pendingUrl;
        //并且当前的页面是当前的页面 重置支付结果。
        if (!TextUtils.isEmpty(queryURL) && ActivityNavigator.getInstance().getCurrentActivity() == this) {
            getPayResult(queryURL);
            ZFLApplication.getApplication().resetPendingUrl();
        }
    }

    /**
     * 分享动作
     */
    private void doShare() {
        if (null == mShareUtil) {
            mShareUtil = new GLShareUtil(this, GLShareUtil.SHARE_TYPE.PAY);
        }
        mShareUtil.createPayShare(mOrderNum);
    }

    /**
     * 获取支付结果
     */
    private void getPayResult(String queryURL) {
        if (TextUtils.isEmpty(queryURL)) return;
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userId", UserSession.getUserId(mContext));
        // The pending value from the application is sent as the order number.
        paramsMap.put("orderNum", queryURL);
        addSubscription(RetrofitClient.createService().postInteger("order/query_order_pay_status.html", RetrofitClient.signParams(mContext, paramsMap)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Integer>(mContext) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void success(GsonResult<Integer> result) {
                // Result 0 shows the cancelled-payment toast, and 1 closes the payment selection
                // page and sends both broadcasts; any other value does nothing.
                int payCode = result.getModel();
                if (payCode == 0) {//未支付
                    ToastUtils.showMessage(mContext.getResources().getString(R.string.cancle_pay));
                } else if (payCode == 1) {//已支付
                    //跳转到【待发货】
                    ActivityNavigator.getInstance().finishActivity(GLPaymentSelectedActivity.class);//finish 订单与支付确认页

                    // The wait-send action is one the sticky filter above lists, so onStickyNotify
                    // moves the pager to that tab; the refresh broadcast follows.
                    sendJumpWaitSend();
                    sendOrderBroadcast();
                }
            }
        }));
    }

    private void sendJumpWaitSend() {
        Intent intent = new Intent();
        intent.setAction("modulezhefengle.cn.notify_jump_order_status_wait_send");
        mContext.sendBroadcast(intent);
    }

    /**
     * 发送刷新支付状态的广播
     */
    private void sendOrderBroadcast() {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_order_list_action");
        intent.putExtra("param-value1", 4);
        mContext.sendBroadcast(intent);
    }

    /********************* 以下是tab添加相关逻辑 **********************/

    private SlidingTabLayout stlSlidingTabs = null;
    private ViewPager vpViewPager = null;

    /**
     * Maps each pager position to its order status, keyed 0 to 6 in tab order; filled by
     * initOrderStatus and used by the adapter, titles and getIndexForOrderStatus.
     */
    private LinkedHashMap<Integer, GLOrderStatusEnum> mOrderStatusTabs = null;
    /**
     * Fragments cached by pager position as the adapter creates them; positions never requested
     * are absent.
     */
    private LinkedHashMap<Integer, GLOrderListFragment> mFragments = null;

    /**
     * Holds a status value, not a tab position; setTabs converts it.
     */
    private int mOrderStatus = GLOrderStatusEnum.ORDER_ALL.value;
    private String mOrderNum = null;

    private String mPageName = "我的订单页";
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * 埋点用户行为分析
     */
    private void setSenDataProperties() {
        // A model missing from the extras is replaced with a default, so tracking always has a
        // non-null model.
        if (null == mViewPageDataModel) {
            mViewPageDataModel = new GLViewPageDataModel("订单列表");
        }
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.my_order);
        mToolbarLogic.setRightIcon(R.drawable.icon_search);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case TitleBar.CLICK_LEFT_ICON://返回
                        ActivityNavigator.getInstance().finishActivity(GLOrderListActivity.this);
                        break;
                    case TitleBar.CLICK_RIGHT_ICON://查询订单
                        ActivityLauncher.openSearchOrder(mContext);
                        break;
                    case TitleBar.CLICK_TITLE://滚动到某一页顶部
                        // Scrolls only the fragment on the current page, and only when it is not
                        // already at the top.
                        int index = vpViewPager.getCurrentItem();
                        if (null != mFragments) {
                            GLOrderListFragment fragment = mFragments.get(index);
                            if (null != fragment && fragment.isNotAtTop()) {
                                fragment.scrollToTop();
                            }
                        }
                        break;

                }
            }
        });
    }

    private void initOrderStatus() {
        // Keys are consecutive from 0 so that get(position) works like a list index; a new tab
        // needs the next key, and the pager and titles follow automatically.
        mOrderStatusTabs = new LinkedHashMap<>();
        mOrderStatusTabs.put(0, GLOrderStatusEnum.ORDER_ALL);

        mOrderStatusTabs.put(1, GLOrderStatusEnum.ORDER_STATUS_CREATE);
        mOrderStatusTabs.put(2, GLOrderStatusEnum.ORDER_STATUS_WAIT_SEND);
        mOrderStatusTabs.put(3, GLOrderStatusEnum.ORDER_STATUS_WAIT_CONFIRM);
        mOrderStatusTabs.put(4, GLOrderStatusEnum.ORDER_STATUS_FINISH);
        mOrderStatusTabs.put(5, GLOrderStatusEnum.ORDER_STATUS_CLOSE);
        //退款中
        mOrderStatusTabs.put(6, GLOrderStatusEnum.ORDER_STATUS_REFUNDING);
    }

    private void initTab() {
        initOrderStatus();
        // The offscreen limit equals the tab count, so every created page fragment stays alive
        // while the user swipes.
        vpViewPager.setOffscreenPageLimit(mOrderStatusTabs.size());
        vpViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mOrderStatusTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                GLOrderStatusEnum orderStatus = mOrderStatusTabs.get(position);
                Bundle bundle = new Bundle();
                // Each fragment receives its status value and its own pager position.
                bundle.putInt("param-value", orderStatus.value);
                bundle.putInt("param-value1", position);
                if (null == mFragments) {
                    mFragments = new LinkedHashMap<>();
                }
                // Reuses the fragment cached for this position, so the instance the adapter
                // returns is the one that onActivityResult and the title click reach.
                GLOrderListFragment fragment = mFragments.get(position);
                if (null == fragment) {
                    fragment = GLOrderListFragment.newInstance(bundle);
                    mFragments.put(position, fragment);
                }

                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                GLOrderStatusEnum orderStatus = mOrderStatusTabs.get(position);
                return orderStatus.orderTabName();
            }
        });
        stlSlidingTabs.setCustomTabView(R.layout.tab_order_layout, R.id.tvTab);
        stlSlidingTabs.setDistributeEvenly(false);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        int padding15 = getResources().getDimensionPixelOffset(R.dimen.dim_15dp);
        int padding10 = getResources().getDimensionPixelOffset(R.dimen.dim_10dp);
        stlSlidingTabs.setPaddingSpace(padding15, padding15, padding10, padding10);
        stlSlidingTabs.setSelectedIndicatorColors(ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(12, ResUtil.getColor(R.color.black1), ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(ResUtil.getColor(R.color.standard_white));
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return 0;
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }
        });
        stlSlidingTabs.setViewPager(vpViewPager);
        // Selects the starting tab only after the strip is bound to the pager.
        setTabs(mOrderStatus);
    }

    /**
     * 切换到订单状态对应的tab
     */
    public void setTabs(int status) {
        vpViewPager.setCurrentItem(getIndexForOrderStatus(status), false);
    }

    /**
     * A linear search over the tabs returns the first position whose status value equals type,
     * else 0. Example: ORDER_STATUS_WAIT_SEND's value gives 2, and an unmatched value gives the
     * all-orders tab.
     */
    private int getIndexForOrderStatus(int type) {
        if (null != mOrderStatusTabs) {
            for (Map.Entry<Integer, GLOrderStatusEnum> entry : mOrderStatusTabs.entrySet()) {
                if (type == entry.getValue().value) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }
}
