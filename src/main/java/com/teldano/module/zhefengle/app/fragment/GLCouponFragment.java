/*
 * Shows one page-by-page list of the signed-in user's coupons, for the list type passed in the
 * arguments, fetched from "coupon/coupon.html" 20 at a time. The first load, the reload button,
 * pull-to-refresh and scroll-triggered paging all lead into loadCoupons with a page number. The
 * shared page field is reset to 1 for a refresh, raised by one for the next page and lowered again
 * when that request fails. A successful first page clears and refills the adapter, sends the
 * counts to the host activity's tabs and decides between the empty view, a load-more footer or a
 * no-more row. A tapped coupon is checked on the server before its jump action runs.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLCouponActivity;
import com.teldano.module.zhefengle.app.act.GLCouponRecordActivity;
import com.teldano.module.zhefengle.app.adapter.GLCouponAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponListPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.AdvertClickAction;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLCouponFragment extends GLParentFragment implements ItemClickListener {

    private View rootView = null;
    private PtrFrameLayout refreshLayout = null;
    private UltimateRecyclerView recyclerView = null;
    private GLReloadView reloadView = null;
    private GLCouponAdapter adapter = null;
    private View loadMoreView = null;
    private CouponScrollListener scrollListener = null;

    /**
     * Current page number, starting at 1. It is shared by the scroll listener, refresh, the reload
     * button and every request callback.
     */
    private int page = 1;
    /**
     * Which list this fragment shows: 1 picks the unused empty text, 2 the used one, and any other
     * value the overdue one. It stays 1 when no argument is given.
     */
    private int listType = 1;
    //首次加载成功前为true
    private boolean loadPending = true;

    /**
     * 列表的滚动监听器
     */
    public class CouponScrollListener extends GLBaseRecyclerViewScrollListener {

        /**
         * The fragment passes its pull-to-refresh layout here as the header view.
         */
        public CouponScrollListener(ViewGroup headerView) {
            super(headerView);
        }

        @Override
        public void doRequestData() {
            // Load type 1 restarts from page 1 and load type 2 asks for the next page; any other
            // value sends no request. The page is raised before the request is made, and the
            // failure callbacks lower it again.
            if (mLoadType == 1) {
                page = 1;
                loadCoupons(page);
            } else if (mLoadType == 2) {
                page++;
                loadCoupons(page);
            }
        }

    }

    public static GLCouponFragment newInstance(int listType) {
        GLCouponFragment fragment = new GLCouponFragment();
        Bundle args = new Bundle();
        // initData reads the list type back under this same key.
        args.putInt("param-value", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            listType = args.getInt("param-value", 1);
        }
    }

    @Override
    public void initView() {
        // Reads views from rootView, so onCreateView must already have run. The reload view starts
        // in its loading state until the first page arrives.
        reloadView = (GLReloadView) findView(rootView, R.id.llReloadView);
        reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);

        // The recycler is set up before the refresh header because refresh() and the header's pull
        // check use the scroll listener and recyclerView created there.
        this.initRecyclerView();
        this.initRefreshHeader();
        this.loadCoupons(this.page);

        if (this.listType == 1) {
            this.lazyLoad();
        }
    }

    @Override
    public void lazyLoad() {
        // Requests only until the first load has succeeded, and shows a loading dialog that
        // finishRefresh dismisses.
        if (this.loadPending) {
            LoadingUtil.showLoading(mContext);
            this.page = 1;
            loadCoupons(this.page);
        }
    }

    @Override
    public void initListener() {
        reloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Setting loadPending back to true lets a failure show the failed state again, and
                // lets a success switch the reload view to loaded.
                reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                loadPending = true;
                page = 1;
                loadCoupons(page);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon_layout, container, false);
        return rootView;
    }

    @Override
    public void onClickItem(int position, View view) {
        int viewId = view.getId();
        // Only taps on the rlTopCoupon view act. Coupons without a jump are ignored, and the jump
        // itself waits for checkCouponAndJump's server check.
        if (viewId == R.id.rlTopCoupon) {
            GLCouponAdapter.CouponItem item = adapter.getItem(position);
            CouponListPOJO coupon = item.pojo;
            BasePageJumpPOJO jump = coupon.getJump();
            if (jump != null) {
                this.checkCouponAndJump(coupon);
            }
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
    }

    /**
     * 刷新数据
     */
    public boolean refresh() {
        // Returns false and sends nothing while a refresh is still running. Otherwise it sets load
        // type 1 so doRequestData resets the page to 1, and returns true.
        if (!this.scrollListener.isRefresh()) {
            this.page = 1;
            this.scrollListener.mLoadType = 1;
            this.scrollListener.setRefresh(true);
            this.scrollListener.doRequestData();
            return true;
        }
        return false;
    }

    /**
     * 判断列表是否已滚动
     */
    public boolean isRecyclerScrolled() {
        // The list counts as scrolled whenever its vertical offset is not zero. It returns false
        // before the list exists.
        if (this.recyclerView != null) {
            int scrollY = RecyclerUtil.getScrollY(recyclerView.mRecyclerView);
            return scrollY != 0;
        }

        return false;
    }

    /**
     * 初始化刷新Header
     */
    private void initRefreshHeader() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // If a refresh is already running, this call returns false and the header stays
                // open until the running request calls finishRefresh.
                GLCouponFragment.this.refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        // The adapter starts with no data and sends item clicks back to onClickItem.
        adapter = new GLCouponAdapter(mContext, null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        scrollListener = new CouponScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);

        // The empty view stays hidden until an empty first page arrives. Its text is picked once
        // here from listType.
        recyclerView.hideEmptyView();
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            if (this.listType == 1) {
                tvEmptyText.setText(ResUtil.getString(R.string.coupon_is_empty_unused));
            } else if (this.listType == 2) {
                tvEmptyText.setText(ResUtil.getString(R.string.coupon_is_empty_used));
            } else {
                tvEmptyText.setText(ResUtil.getString(R.string.coupon_is_empty_overdue));
            }

        }

        // Inflated once; it is attached as the footer only when the first page comes back full.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
    }

    /**
     * The page parameter is the page this request asked for, while GLCouponFragment.this.page is
     * the shared counter. The callbacks compare the two because another request may have moved the
     * counter in the meantime.
     */
    private void loadCoupons(final int page) {
        long userId = UserSession.getUserId(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("userId", userId);
        params.put("listType", listType);
        params.put("limit", 20);//每页显示的数量
        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // where they update views.
        addSubscription(RetrofitClient.createFallbackService()
                .postCoupon("coupon/coupon.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CouponPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<CouponPOJO> error) {
                        // When a later page fails, the adapter is redrawn so the list reflects the
                        // failed load.
                        if (GLCouponFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The failed state is shown only before the first successful load; after
                        // that the list already on screen stays.
                        if (loadPending) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        // Rolls the counter back only if this request was for a later page and the
                        // counter still equals it. For example, a failed request for page 3 sets
                        // the counter from 3 to 2, so the next scroll asks for page 3 again. If a
                        // refresh has reset the counter to 1, it is left alone.
                        if (page > 1 && GLCouponFragment.this.page == page) {
                            GLCouponFragment.this.page--;
                        }
                        finishRefresh();
                        super.failure(error);
                    }

                    @Override
                    public void connectFailed() {
                        // Same recovery as in failure, here for a failed connection.
                        if (GLCouponFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loadPending) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        if (page > 1 && GLCouponFragment.this.page == page) {
                            GLCouponFragment.this.page--;
                        }
                        finishRefresh();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        // Same recovery as in failure, here for a timeout.
                        if (GLCouponFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loadPending) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        if (page > 1 && GLCouponFragment.this.page == page) {
                            GLCouponFragment.this.page--;
                        }
                        finishRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        // Same recovery as in failure, here for an expired token.
                        if (GLCouponFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loadPending) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        if (page > 1 && GLCouponFragment.this.page == page) {
                            GLCouponFragment.this.page--;
                        }
                        finishRefresh();
                        super.tokenExpired();
                    }

                    @Override
                    public void success(GsonResult<CouponPOJO> result) {
                        super.success(result);
                        CouponPOJO model = result.getModel();
                        List<CouponListPOJO> couponList = model.getCouponList();
                        final boolean isEmpty = CollectionUtils.isCollectionEmpty(couponList);

                        // Which branch runs depends on the shared counter, not on the page this
                        // request asked for.
                        if (GLCouponFragment.this.page == 1) {
                            updateTabTitles(model.getUnusedAmount(), model.getUsedAmount(), model.getOverdueAmount());
                            adapter.clear();
                            adapter.appendCoupons(model);
                            if (isEmpty) {
                                recyclerView.showEmptyView();
                            } else {
                                recyclerView.hideEmptyView();
                                // More pages are expected only when this page is full at the limit
                                // of 20. For example, 20 coupons attach the load-more footer,
                                // while 13 coupons stop paging and append the no-more row.
                                if (scrollListener.isCanLoadMore() && couponList.size() > 19) {
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                } else {
                                    disableLoadMore();
                                    if (adapter != null) {
                                        adapter.disableFooterView();
                                        adapter.appendNoMore();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The first success clears loadPending, so later failures keep the
                            // list on screen and lazyLoad stops requesting.
                            if (loadPending) {
                                loadPending = false;
                                reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                            }
                        } else {
                            // An empty later page means the end of the list: paging stops and the
                            // no-more row is appended.
                            if (isEmpty) {//没有更多数据
                                disableLoadMore();
                                if (adapter != null) {
                                    adapter.disableFooterView();
                                    adapter.appendNoMore();
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            // New rows are inserted after the rows already in the list; for
                            // example, with 20 rows the new coupons start at index 20. For an
                            // empty page one is subtracted, but that case redraws the whole list
                            // below instead of using the position.
                            int position = adapter.getItemCount();
                            if (isEmpty) {
                                position = position - 1;
                            }
                            adapter.appendCoupons(model);
                            final int insertPosition = position;

                            //延迟500ms后通知列表更新
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 500 ms later on a Handler created on the main thread. A
                                    // non-empty page notifies a range of couponList.size()
                                    // inserted rows, and an empty page redraws everything.
                                    if (!isEmpty) {
                                        adapter.notifyItemRangeInserted(insertPosition, couponList.size());
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, 500);

                        }

                        // Every outcome of loadCoupons ends here, as each failure callback does
                        // too, so the refresh flag, dialog and header are always released.
                        finishRefresh();
                    }
                }));

    }

    private void finishRefresh() {
        // Clearing the flag lets refresh() start a new request. The loading dialog and the pull
        // header are closed as well.
        if (this.scrollListener != null) {
            this.scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * 更新TAB标题
     */
    private void updateTabTitles(int unused, int used, int overdue) {
        // What is shown depends on the host: GLCouponActivity gets only the unused count,
        // GLCouponRecordActivity gets the used count on tab 0 and the overdue count on tab 1, and
        // any other host gets nothing.
        if (getActivity() instanceof GLCouponActivity) {
            GLCouponActivity act = (GLCouponActivity) getActivity();
            act.setCouponTitle(unused);
        } else if (getActivity() instanceof GLCouponRecordActivity) {
            GLCouponRecordActivity act = (GLCouponRecordActivity) getActivity();
            act.setTabTitle(0, used);
            act.setTabTitle(1, overdue);
        }
    }

    private void disableLoadMore() {
        if (this.scrollListener != null) {
            // Marks the scroll listener as having no further pages.
            this.scrollListener.setNotMore(true);
        }
    }

    private void checkCouponAndJump(final CouponListPOJO coupon) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Only the coupon id is sent to the check endpoint. The jump runs only after a successful
        // response, and an error dismisses the loading dialog.
        params.put("id", coupon.getId());

        addSubscription(RetrofitClient.createFallbackService()
                .postResult("coupon/check_coupon.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.dismissLoading(GLCouponFragment.this.mContext);
                    }

                    @Override
                    public void success(GsonResult result) {
                        super.success(result);
                        BasePageJumpPOJO jump = coupon.getJump();
                        if (jump != null) {
                            AdvertClickAction.handleClick(GLCouponFragment.this.mContext, jump);
                        }
                    }
                }));

    }
}
