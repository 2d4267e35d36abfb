/*
 * Popup screen that lists coupons for one share id, starting from the CouponNewPOJO passed in the
 * intent extra "coupon". The model's two lists are flattened into rows: pending coupons become
 * type 0 and claim through item_send_ticket, and existing coupons become type 1 and are checked
 * through check_coupon before jumping or showing a toast. Any tap needs a logged-in user,
 * otherwise the login screen opens. Sticky broadcasts for registration success or a cart reload
 * show the spinner and fetch the list again, and each fetch replaces mCouponPOJO and rebuilds the
 * adapter. A touch on the area outside the sheet closes it.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.CouponAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponHandlerPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponNewPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.AdvertClickAction;
import app.share.ActivityNavigator;
import app.common.util.UserSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 点击商品底部优惠券列表界面Activity页面
 */
public class GLBottomCouponActivity extends GLParentActivity implements FastClickGuard.OnNoFastClickListener {

    /**
     * Replaced with a new instance on every showCouponList call; getCoupon reads rows from
     * whichever adapter is current when its response arrives.
     */
    private CouponAdapter adapter;
    /**
     * Defaults to 0 when the intent has no "shareId"; it is sent as-is in fetchCouponList.
     */
    private long shareId;
    /**
     * Must be non-null by the time initView runs, because initRecycleView calls showCouponList,
     * which dereferences it; a missing "coupon" extra leads to a NullPointerException there.
     */
    private CouponNewPOJO mCouponPOJO;
    private TextView tvComplete;
    private RecyclerView couponList;
    private LinearLayout close;
    private FrameLayout container;
    /**
     * Filled from the model in showCouponList and opened as a web page when tvComplet is clicked.
     */
    private String allTicketUrl;
    private LinearLayout otherView;
    private ImageView ivLoading;

    @Override
    public void initData() {
        if (getIntent() != null) {
            shareId = getIntent().getLongExtra("shareId", 0L);
            mCouponPOJO = (CouponNewPOJO) getIntent().getSerializableExtra("coupon");
        }
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        // Both actions here are also the ones onStickyNotify tests for, so adding an action means
        // handling it there too.
        IntentFilter filter = new IntentFilter();
        // 注册成功
        filter.addAction("module.zhefengle.on_register_success_action");
        filter.addAction("module.zhefengle.on_receive_reloadShopCart_action");
        return filter;
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        super.onStickyNotify(context, intent);
        String action = intent.getAction();
        if ("module.zhefengle.on_register_success_action".equals(action)
                || "module.zhefengle.on_receive_reloadShopCart_action".equals(action)) {
            // The spinner is hidden only in the fetch success callback; on error it stays visible.
            ivLoading.setVisibility(View.VISIBLE);
            //请求优惠券数据
            fetchCouponList();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_glbottom_coupon);
        tvComplete = (TextView) findViewById(R.id.tvComplet);
        couponList = (RecyclerView) findViewById(R.id.couponList);
        close = (LinearLayout) findViewById(R.id.close);
        container = (FrameLayout) findViewById(R.id.container);
        otherView = (LinearLayout) findViewById(R.id.otherView);
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        // The view's background must be an AnimationDrawable or this cast fails; stop followed by
        // start restarts the animation from its first frame.
        AnimationDrawable drawable = (AnimationDrawable) ivLoading.getBackground();
        drawable.stop();
        drawable.start();
        // ACTION_DOWN on the area outside the sheet closes the screen and consumes the event;
        // other actions return false and are not consumed.
        otherView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ActivityNavigator.getInstance().finishCurrentActivity();
                    return true;
                }
                return false;
            }
        });
        initRecycleView();
        // All three views go through the fast-click guard to onNoFastClick; container has no
        // branch there, so its click gets only the superclass handling.
        FastClickGuard.setOnNoFastClickListener(tvComplete, this);
        FastClickGuard.setOnNoFastClickListener(close, this);
        FastClickGuard.setOnNoFastClickListener(container, this);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        int id = v.getId();
        if (id == R.id.tvComplet) {
            // finish runs before the web page opens, so the slide-out animation from the
            // overridden finish plays while the page starts.
            finish();
            ActivityLauncher.openWebViewNoShare(mContext, allTicketUrl, "", false, null);
        } else if (id == R.id.close) {
            ActivityNavigator.getInstance().finishCurrentActivity();
        }
    }

    /**
     * 请求优惠券数据
     */
    private void fetchCouponList() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", shareId);
        // The same shareId from the intent selects the coupons; the result replaces the model the
        // screen was opened with.
        Observable<GsonResult<CouponNewPOJO>> observable = RetrofitClient.getApiService().postCouponNew("item/item_share_ticket.html", RetrofitClient.signParams(mContext, params));
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CouponNewPOJO>(mContext) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void success(GsonResult<CouponNewPOJO> result) {
                        super.success(result);
                        // Replacing the model and then calling showCouponList rebuilds both the
                        // rows and allTicketUrl from the new data.
                        mCouponPOJO = result.getModel();
                        ivLoading.setVisibility(View.GONE);
                        showCouponList();
                    }
                }));
    }

    //重新处理源数据
    private List<CouponHandlerPOJO> handlerOriginList(CouponNewPOJO dataList) {
        // Pending coupons come first as type 0, then existing coupons as type 1; for example 2
        // pending and 3 existing give 5 rows, with positions 0–1 of type 0 and 2–4 of type 1.
        // Empty lists add no rows.
        List<CouponHandlerPOJO> newList = new ArrayList<>();
        List<CouponNewPOJO.PendingCouponListBean> pendingCouponList = dataList.getPendingCouponList();
        List<CouponNewPOJO.CouponListBean> couponList = dataList.getCouponList();
        if (!CollectionUtils.isCollectionEmpty(pendingCouponList)) {
            for (int i = 0; i < pendingCouponList.size(); i++) {
                CouponHandlerPOJO couponHandlerPOJO = new CouponHandlerPOJO(0);
                couponHandlerPOJO.setPendingCouponListBean(pendingCouponList.get(i));
                newList.add(couponHandlerPOJO);
            }
        }
        if (!CollectionUtils.isCollectionEmpty(couponList)) {
            for (int i = 0; i < couponList.size(); i++) {
                CouponHandlerPOJO couponHandlerPOJO = new CouponHandlerPOJO(1);
                couponHandlerPOJO.setCouponListBean(couponList.get(i));
                newList.add(couponHandlerPOJO);
            }
        }
        return newList;
    }

    private void initRecycleView() {
        // The layout manager must be set before showCouponList attaches the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponList.setLayoutManager(linearLayoutManager);
        showCouponList();
    }

    /**
     * 显示优惠券列表
     */
    private void showCouponList() {
        allTicketUrl = mCouponPOJO.getAllTicketUrl();
        List<CouponHandlerPOJO> couponHandlerPOJOS = handlerOriginList(mCouponPOJO);
        // The type passed back to the click listener matches the CouponHandlerPOJO constructor
        // argument set in handlerOriginList.
        adapter = new CouponAdapter(mContext, couponHandlerPOJOS, new CouponAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int type, CouponHandlerPOJO pojo, int position) {
                // Without a logged-in user, neither claiming nor checking happens; the login
                // screen opens instead.
                if (!UserSession.autoLogin()) {
                    ActivityLauncher.openLogin(mContext);
                } else {
                    if (type == 0) {
                        // The ticket config id is turned into a string by concatenation before
                        // being used as the request parameter.
                        getCoupon(pojo.getPendingCouponListBean().getTicketConfigDO().getId() + "", position);
                    } else if (type == 1) {
                        verifyCoupon(pojo);
                    }
                }
            }
        });
        couponList.setAdapter(adapter);
    }

    //验证优惠劵是否可用
    private void verifyCoupon(CouponHandlerPOJO couponListPOJO) {
        Map<String, Object> params = new LinkedHashMap<>();
        // The coupon's own id identifies it to the check endpoint.
        params.put("id", couponListPOJO.getCouponListBean().getId());
        Observable<GsonResult> observable = RetrofitClient.getApiService().postResult("coupon/check_coupon.html", RetrofitClient.signParams(mContext, params));
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void success(GsonResult result) {
                        super.success(result);
                        // A null jump target means the coupon applies to the current item, so a
                        // toast replaces navigation.
                        BasePageJumpPOJO jumpUrl = couponListPOJO.getCouponListBean().getJumpUrl();
                        if (jumpUrl == null) {
                            NetworkToastUtil.showToast(mContext, "亲，当前商品即可适用哦~");
                        } else {
                            AdvertClickAction.handleClick(mContext, jumpUrl);
                        }
                    }
                }));
    }

    //领取优惠券
    private void getCoupon(String ticketConfigId, final int position) {
        // The loading dialog shown here is dismissed in both the error and success callbacks.
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("ticketConfigId", ticketConfigId);
        Observable<GsonResult> observable = RetrofitClient.getApiService().postResult("item/item_send_ticket.html", RetrofitClient.signParams(mContext, params));
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void success(GsonResult result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, "领取成功");
                        // Uses the position captured at click time to find the row in the current
                        // adapter, marks it as claimed, and requests a partial rebind with the
                        // "modifyBg" payload.
                        CouponHandlerPOJO coupon = adapter.getList().get(position);
                        coupon.setGet(true);
                        adapter.notifyItemChanged(position, "modifyBg");
                        // Broadcasts the coupon-list action so receivers registered elsewhere can
                        // react to the claim.
                        Intent intent = new Intent();
                        intent.setAction("modulezhefengle.cn.get_coupon_list");
                        mContext.sendBroadcast(intent);
                    }
                }));
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public String titleName() {
        return "底部优惠券列表";
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }
}
