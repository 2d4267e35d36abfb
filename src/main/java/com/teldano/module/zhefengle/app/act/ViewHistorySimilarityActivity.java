/*
 * Shows a two-column staggered grid of goods similar to the item passed in the intent, loaded page
 * by page from the item_more_detail endpoint. initData reads that item and a page-tracking model
 * from the intent. initView builds the toolbar, the list and pull-to-refresh, then loads page 1.
 * Pull-to-refresh and scrolling to the bottom both reach
 * GLRecyclerViewScrollListener.doRequestData, which uses mLoadType to choose between a reload and
 * the next page, then calls fetchGoodsListData. The mPage counter and the isLoading flag are
 * shared by these paths and the response callbacks, which replace the list on page 1 and append to
 * it on later pages.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.SimilarGoodsAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailMorePOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.ResUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 找相似
 */
public class ViewHistorySimilarityActivity extends GLParentActivity implements ItemClickListener {
    /**
     * Name handed to the page model's copy in initData.
     */
    private String mPageName = "找相似页面";

    private UltimateRecyclerView mRecyclerView;
    private SimilarGoodsAdapter mAdapter;
    private PtrFrameLayout mPtrFrameLayout;
    private USAListPOJO mUSAListPOJO;
    private GLViewPageDataModel mGLViewPageDataModel;

    /**
     * 1-based page number sent with each request; set back to 1 on refresh and incremented before
     * each scroll-triggered load.
     */
    private int mPage = 1;
    private GLRecyclerViewScrollListener mScrollListener;
    private View mLoadingFooterView;
    /**
     * Only the next-page branch of doRequestData reads this; refreshes start even while it is set.
     */
    private boolean isLoading;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        // Both extras are required: mUSAListPOJO supplies the shareId for every request and the
        // list header, and a missing page model makes the copy call below throw.
        mUSAListPOJO = (USAListPOJO) this.getIntent().getSerializableExtra("param-value");

        Intent intent = getIntent();
        mGLViewPageDataModel = (GLViewPageDataModel) intent.getSerializableExtra("param-value-viewpage");
        mGLViewPageDataModel = mGLViewPageDataModel.copy(mPageName);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_view_history_similarity);
        mPtrFrameLayout = (PtrFrameLayout)findView(R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);

        initHeader();
        initList();
        initRefresh();

        // The loading dialog shown here is dismissed by the success callback and by each failure
        // callback.
        LoadingUtil.showLoading(mContext);
        fetchGoodsListData();
    }

    /**
     * 获取相似商品数据
     *
     */
    private void fetchGoodsListData() {

        // This flag is cleared in onCompleted, or on a connection failure or timeout, which end
        // without onCompleted. Until then, scroll-triggered loads in doRequestData are ignored.
        isLoading = true;
        Map<String, Object> params = new LinkedHashMap<>();
        // Asks for 20 items of the current page for this shareId, with showDetail 0; signParams
        // returns the map that is actually sent.
        params.put("shareId", mUSAListPOJO.getShareId());
        params.put("page", mPage);
        params.put("showDetail", 0);
        params.put("limit", 20);
        Map<String, Object> queryParams = RetrofitClient.signParams(mContext, params);
        // The request runs on an IO thread, and the callbacks run on the main thread so they can
        // touch the adapter and views.
        Subscription subscription = RetrofitClient.createFallbackService().postGoodsDetailMore("item/item_more_detail.html", queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<GoodsDetailMorePOJO>(mContext) {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void success(GsonResult<GoodsDetailMorePOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);

                        List<USAListPOJO> list = result.getModel().getRecommendList();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(list);
                        // Page 1 comes from the first load or a refresh, so it replaces whatever
                        // the adapter held.
                        if (mPage == 1) {
                            mAdapter.clear();
                            if (isEmpty) {
                                // 空
                                setNotMore();
                            } else if (mScrollListener.isCanLoadMore() && list.size() > 10) {
                                mAdapter.setCustomLoadMoreView(mLoadingFooterView);
                                mAdapter.setGoodsList(list);
                            } else {
                                mAdapter.setGoodsList(list);
                                setNotMore();
                                mAdapter.appendNoMore();

                            }
                            mAdapter.notifyDataSetChanged();
                        } else {

                            // On a later page, an empty result means the previous page was the
                            // last one.
                            if (isEmpty) {
                                // 没下一页了
                                setNotMore();
                                mAdapter.appendNoMore();
                                mAdapter.disableFooterView();
                            }

                            // For a non-empty page the new items start at the current count; with
                            // 21 items shown, a page of 20 is announced as inserted at positions
                            // 21 to 40. The empty case redraws everything instead.
                            int lastPos=isEmpty?mAdapter.getItemCount()-1:mAdapter.getItemCount();
                            mAdapter.addGoods(list);
                            // The change is announced right after addGoods, covering every new
                            // item.
                            if (!isEmpty) {
                                mAdapter.notifyItemRangeInserted(lastPos, list.size());
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        // Clearing the refresh flag here lets the next pull start a refresh, and
                        // it also closes the pull header.
                        stopRefresh();
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void failure(GsonResult<GoodsDetailMorePOJO> result) {
                        super.failure(result);
                        LoadingUtil.dismissLoading(mContext);
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        LoadingUtil.dismissLoading(mContext);
                        stopRefresh();
                    }

                    @Override
                    public void connectFailed() {
                        isLoading = false;
                        super.connectFailed();
                        LoadingUtil.dismissLoading(mContext);
                        stopRefresh();
                    }

                    @Override
                    public void requestTimeout() {
                        isLoading = false;
                        super.requestTimeout();
                        LoadingUtil.dismissLoading(mContext);
                        stopRefresh();
                    }
                });
        // Registered with the base activity rather than kept in a field.
        addSubscription(subscription);
    }

    /**
     * The left toolbar icon closes this screen through ActivityNavigator; other toolbar clicks are
     * ignored.
     */
    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.similar_goods));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {

            @Override
            public void onViewClick(int viewId) {
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(ViewHistorySimilarityActivity.this);
                }
            }
        });
    }

    /**
     * The adapter starts with a null list and this activity as its click listener; the item from
     * the intent becomes its header.
     */
    private void initList() {

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);

        mRecyclerView.setClipToPadding(false);

        mAdapter = new SimilarGoodsAdapter(mContext, null, this);
        mAdapter.setPageData(mGLViewPageDataModel);
        mAdapter.setHeaderPojo(mUSAListPOJO);

        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to close gaps.
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mStaggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mStaggeredLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


        // The empty view starts hidden, but it is given its image and text in case it is shown
        // later.
        mRecyclerView.hideEmptyView();

        View emptyview = mRecyclerView.getEmptyView();
        if (emptyview != null) {
            ImageView emptyImg = (ImageView) findView(emptyview, R.id.ivEmptyImg);
            TextView emptyText = (TextView) findView(emptyview, R.id.tvEmptyText);
            emptyImg.setImageResource(R.drawable.empty_view_history_similar);
            emptyText.setText(ResUtil.getString(R.string.view_history_similar_is_empty));
        }

        // The listener is built around the refresh frame and starts with load-more enabled; the
        // page-1 branch of the success callback reads that setting back.
        mScrollListener = new GLRecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setCanLoadMore(true);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // 8dp gap between items, converted to pixels for both directions.
        int spaceing = DeviceUtils.dpToPx(8.0F);
        mRecyclerView.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(spaceing, spaceing));

        // Inflated against the list without attaching it, so its layout params fit the
        // RecyclerView; it is kept in a field so a page-1 success can set it again.
        mLoadingFooterView =  LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        mAdapter.setCustomLoadMoreView(mLoadingFooterView);
    }

    private void initRefresh() {
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout. addPtrUIHandler(header);
        // checkCanDoRefresh returns true, so a pull can start a refresh at any scroll position.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }
        });
    }

    /**
     * Starts a refresh only if none is running: it sets page 1, load type 1 and the refresh flag,
     * then goes through doRequestData like a scroll load. Returns whether a refresh started.
     */
    private boolean doRefresh() {

        if (!mScrollListener.isRefresh()) {
            mPage = 1;
            mScrollListener.mLoadType = 1;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
            return true;
        }
        return false;
    }

    @Override
    public void onClickItem(int pos, View view) {
        view.getId();
    }

    /**
     * Ends paging: the listener is marked as having no more pages and the adapter's footer is
     * turned off; each is skipped if still null.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.disableFooterView();
        }
    }

    /**
     * Clears the listener's refresh flag, the loading dialog and the pull header together, so any
     * response leaves the screen ready for another pull.
     */
    private void stopRefresh() {

        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * Ties the shared scroll listener to this activity, so its load requests reach
     * fetchGoodsListData through mPage.
     */
    public class GLRecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public GLRecyclerViewScrollListener(ViewGroup v) {
            super(v);
        }

        @Override
        public void doRequestData() {
            // Load type 1 reloads page 1 and type 2 fetches the next page; any other value does
            // nothing.
            if (mLoadType == 1) {
                mPage = 1;
                fetchGoodsListData();
            } else if(mLoadType == 2){
                // Skipping while a request is in flight keeps repeated scroll events from raising
                // mPage more than once for the same page.
                if (isLoading) return;
                mPage++;
                fetchGoodsListData();
            }
        }
    }
}
