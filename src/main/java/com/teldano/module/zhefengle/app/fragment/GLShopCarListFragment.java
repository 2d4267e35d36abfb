/*
 * Shows the user's pick items as a paged list with pull-to-refresh and scroll-to-load-more, and
 * passes a tapped item to the hosting ChooseDisplayGoodsAct. initView builds the list and the pull
 * header, then requests page 1 at once. requestGoods posts a signed request with the user id and
 * page, and its callback either rebuilds the adapter for page 1 or adds rows for a later page.
 * ShopCarScrollListener and the callbacks share page and loading: pull refresh resets page to 1, a
 * handled success advances it, and load-more is skipped while a request is running.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.ChooseDisplayGoodsAct;
import com.teldano.module.zhefengle.app.adapter.GLGoodsHisAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.MqPickItemPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.common.util.UserSession;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLShopCarListFragment extends GLParentFragment {
    private View rootView;

    private UltimateRecyclerView recyclerView = null;

    private PtrFrameLayout refreshLayout;

    /**
     * Rows from the latest handled response; replaced on every success.
     */
    private List<MqPickItemPOJO> goodsList;

    public GLGoodsHisAdapter goodsAdapter;

    /**
     * The next page to request. Pull refresh sets it back to 1, and each successful response adds
     * one.
     */
    private int page = 1;
    private boolean firstLoad = false;
    private int pageSize = 10;

    /**
     * Set when a request starts and cleared when it succeeds or fails. While it is true, scroll
     * load-more is skipped.
     */
    private boolean loading;

    private ShopCarScrollListener scrollListener;

    /**
     * Host activity that receives item taps; set in initView by a cast.
     */
    private ChooseDisplayGoodsAct chooseActivity;

    /**
     * Progress row used as the adapter's load-more footer; attached at setup and again when page 1
     * returns 20 or more rows.
     */
    private View loadMoreView;

    @Override
    public void initView() {
        // Throws ClassCastException if the host is any other activity type.
        chooseActivity = (ChooseDisplayGoodsAct) getActivity();
        recyclerView = findView(rootView, R.id.urvList);
        refreshLayout = findView(rootView, R.id.pflRefresh);

        initRecyclerView();
        initRefreshHeader();

        // Page 1 is requested as soon as the views exist, with no lazy-load step.
        requestGoods();
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_goods_his, container, false);
        return rootView;
    }

    private void requestGoods() {
        loading = true;

        LoadingUtil.showLoading(mContext);

        // The request is tied to the current user, because the session's id goes into the signed
        // params.
        long userId = UserSession.getUserId(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 2);
        params.put("userId", userId);
        params.put("page", page);
        addSubscription(RetrofitClient
                .createFallbackService()
                .postMqPickItemList("meiquan/ai_shai_pick_item.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MqPickItemPOJO>>(mContext) {
                    @Override public void failure(GsonResult<List<MqPickItemPOJO>> result) {
                        completeRefresh();
                        super.failure(result);
                    }

                    @Override public void success(GsonResult<List<MqPickItemPOJO>> result) {
                        super.success(result);
                        goodsList = result.getModel();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(goodsList);
                        // Page 1 replaces the whole list: jump to the top if scrolled, clear the
                        // adapter, then show either the empty view or the new rows.
                        if (page == 1) {
                            if (isListScrolled()) {
                                scrollToTop();
                            }
                            goodsAdapter.clear();
                            if (isEmpty) {
                                handleNoMore();
                                // 空页面
                                recyclerView.showEmptyView();
                            } else {
                                recyclerView.hideEmptyView();
                                goodsAdapter.setGoodsList(goodsList);
                                // A first page under 20 rows ends paging. For example, 5 rows only
                                // turn the footer off. 12 rows also flag the listener through
                                // handleNoMore. 20 or more rows put the progress footer back for
                                // page 2.
                                if (goodsList.size() < 20) {
                                    if (page == 1 && goodsList.size() < 8) {
                                        goodsAdapter.disableFooterView();
                                    } else {
                                        handleNoMore();
                                    }
                                } else {
                                    goodsAdapter.setCustomLoadMoreView(loadMoreView);
                                }
                                goodsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On later pages, an empty result ends paging; otherwise only the new
                            // rows are reported.
                            if (isEmpty) {
                                handleNoMore();
                            } else {
                                // Read the count before setGoodsList, so notifyItemRangeInserted
                                // targets the first new row.
                                int insertItem = goodsAdapter.getItemCount();
                                goodsAdapter.setGoodsList(goodsList);
                                // If the adapter held 20 items before and 35 after, rows 20 to 34
                                // are reported as inserted.
                                goodsAdapter.notifyItemRangeInserted(insertItem, goodsAdapter.getItemCount() - insertItem);
                            }
                        }
                        LoadingUtil.dismissLoading(mContext);
                        // Advanced only after a handled success; failures keep page, so a retry
                        // asks for the same one.
                        page++;
                        loading = false;
                        completeRefresh();
                    }

                    @Override
                    public void connectFailed() {
                        completeRefresh();
                        // After a failed later page the adapter is redrawn once loading has been
                        // cleared.
                        if (page != 1) {
                            if (goodsAdapter != null) {
                                goodsAdapter.notifyDataSetChanged();
                            }
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        completeRefresh();
                        // Same handling as connectFailed.
                        if (page != 1) {
                            if (goodsAdapter != null) {
                                goodsAdapter.notifyDataSetChanged();
                            }
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        completeRefresh();
                        // Same handling as connectFailed.
                        if (page != 1) {
                            if (goodsAdapter != null) {
                                goodsAdapter.notifyDataSetChanged();
                            }
                        }
                        super.tokenExpired();
                    }
                }));
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        // 让recyclerview 可以在padding区域滑动
        recyclerView.setClipToPadding(false);
        initEmptyView();

        goodsAdapter = new GLGoodsHisAdapter(mContext, "购买记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(goodsAdapter);
        // Hidden at start, so the empty message appears only after page 1 comes back empty.
        recyclerView.hideEmptyView();

        scrollListener = new ShopCarScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);

        // Inflated against the list for its layout params but not attached; the adapter shows it
        // as the load-more footer.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView,
                false);
        goodsAdapter.setCustomLoadMoreView(loadMoreView);
        goodsAdapter.setListener(new GLGoodsHisAdapter.OnHisItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap takes the pick item behind that position and hands it, with the adapter
                // and the value 1, to the host activity.
                MqPickItemPOJO done =
                        goodsAdapter.getItem(position).pojo;
                chooseActivity.processItemSelected(goodsAdapter, done, 1);
            }
        });
    }

    private void initEmptyView() {
        View customEmptyView = recyclerView.getEmptyView();
        // The image and text are set only when the list provides an empty view.
        if (customEmptyView != null) {
            ImageView ivEmptyImg = findView(customEmptyView, R.id.ivEmptyImg);
            TextView tvEmptyText = findView(customEmptyView, R.id.tvEmptyText);
            ivEmptyImg.setImageResource(R.drawable.icon_empty);
            tvEmptyText.setText("没有更多商品啦");
        }
    }

    private void initRefreshHeader() {
        // 水平移动时关闭下拉刷新
        refreshLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull refresh is allowed at any scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isRefresh stops a second pull from starting another page-1 request while one is
                // running; completeRefresh clears it.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * Flags the listener as having no more pages, turns the adapter's footer off, then redraws.
     * Each step is skipped if its object is null.
     */
    private void handleNoMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (goodsAdapter != null) {
            goodsAdapter.disableFooterView();
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Common cleanup for success and failure. It frees the pull guard and the loading flag so
     * refresh and load-more can run again, then closes the dialog and the pull header.
     */
    private void completeRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        loading = false;
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Also resets the listener's running scroll total, so it matches the list after the jump.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * True when the list's vertical scroll offset is non-zero; page 1 uses it to decide whether to
     * jump to the top before clearing.
     */
    public boolean isListScrolled() {
        return recyclerView != null && RecyclerUtil.getScrollY(recyclerView.mRecyclerView) != 0;
    }

    public class ShopCarScrollListener extends GLBaseRecyclerViewScrollListener {

        public ShopCarScrollListener(ViewGroup target) {
            super(target);
        }

        @Override
        public void doRequestData() {
            // Type 1 resets to page 1 and reloads. Type 2 requests the next page unless a request is
            // still in flight.
            if (mLoadType == 1) {
                // No redraw happens here; the list changes only when the page-1 response is
                // handled.
                page = 1;
                requestGoods();
            } else if (mLoadType == 2) {
                if (!loading) {
                    requestGoods();
                }
            }
        }
    }

}
