/*
 * Shows a product's image-and-text detail and a paged list of recommended items in a two-column
 * staggered grid, along with price history for a chosen SKU and translation on demand. initData
 * reads the arguments from newInstance and marks a load as pending. initView builds the adapter,
 * the load-more scroll listener and the footer view. A detail load is then started by
 * loadIfPending, requestRefresh, the reload view or the scroll listener, and every outcome ends in
 * finishLoad. The page field, the loading flag and the listener's refresh and no-more states are
 * shared by these paths and by the request callbacks. The success path uses the adapter and the
 * listener without null checks, so initView must run before any detail request completes.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLDetailSelectedSkuActivity;
import com.teldano.module.zhefengle.app.adapter.GLImageAndTextAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailMorePOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemTransPOJO;
import com.teldano.module.zhefengle.app.pojo.SkuHistoryPricePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLDetailHistoryPriceView;
import com.teldano.module.zhefengle.app.view.GLReloadView;

import app.callback.GoodsReviewListener;
import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 商品详情图文(item/item_more_detail.html)
 */
public class GLGoodsDetailImageAndTextFragment extends GLParentFragment implements ItemClickListener, GLDetailHistoryPriceView.OnHistoryPriceCallback {
    /**
     * Sent as shareId with every request here and changed by setShareId; initData also uses it as
     * the refer id of the copied view page model.
     */
    private long shareId = 0;
    /**
     * Sent only with the translation request.
     */
    private long itemId = 0;
    /**
     * SKU list of the item. While it is null, no price history is loaded and the reload view shows
     * the loading dialog on retry. It is passed whole to the SKU selector and to the chart update.
     */
    private ItemSkuPOJO itemSku = null;
    /**
     * Static, so it holds the last successful detail response of whichever instance loaded last,
     * not one per fragment.
     */
    public static GoodsDetailMorePOJO goodsDetailMore;
    /**
     * Copy built in initData from the passed model, then handed to the adapter in
     * initRecyclerView.
     */
    private GLViewPageDataModel viewPageModel = null;

    /**
     * These five tracking fields are copied from the view page model in initData. Each is sent
     * with every request only when set: strings when non-empty, pageRefer when not UNKNOWN,
     * referId when not -1.
     */
    private String tabName = null;
    private String moduleName = null;
    private int pageRefer = -1;
    private String pushId = null;
    private long referId = -1;


    private GoodsReviewListener callback = null;
    /**
     * Set by initData and requestRefresh. loadIfPending clears it before starting a first-page
     * load, so each request to load starts at most one load.
     */
    private boolean pendingLoad = false;
    /**
     * True while a first-page load from loadIfPending or the reload view runs. While it is true,
     * failure callbacks switch the reload view to the failed state.
     */
    private boolean loading = false;
    private View rootView = null;
    private UltimateRecyclerView recyclerView = null;
    private GLReloadView reloadView = null;
    private GLImageAndTextAdapter adapter = null;
    private LoadMoreListener loadMoreListener = null;
    private View footerView = null;         // 加载更多的footerView
    /**
     * Page of the recommend list last requested, starting at 1. Load-more raises it before the
     * request, and rollbackPage lowers it again when that request fails.
     */
    private int page = 1;

    /**
     * Stores the arguments under the keys that initData reads; the SKU list and the view page
     * model go in as Serializable values.
     */
    public static GLGoodsDetailImageAndTextFragment newInstance(long shareId, long itemId, ItemSkuPOJO itemSKU, GLViewPageDataModel viewPageModel) {
        GLGoodsDetailImageAndTextFragment fragment = new GLGoodsDetailImageAndTextFragment();
        Bundle args = new Bundle();
        args.putLong("param-value", shareId);
        args.putLong("param-value1", itemId);
        args.putSerializable("param-value3", itemSKU);
        args.putSerializable("param-value-viewpage", viewPageModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_detail_image_and_text, container, false);
        return rootView;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareId = bundle.getLong("param-value");
            itemId = bundle.getLong("param-value1");
            itemSku = (ItemSkuPOJO) bundle.getSerializable("param-value3");
            viewPageModel = (GLViewPageDataModel) bundle.getSerializable("param-value-viewpage");
        }

        // Replaces the model with a copy under a new page name and sets its page refer to the
        // detail page and its refer id to the share id. The tracking fields are then read back
        // from the copy.
        if (viewPageModel != null) {
            viewPageModel = viewPageModel.copy("商品详情页");
            viewPageModel.setPageRefer(GLPageReferEnum.REFER_HAITAO_DETAIL.value);
            viewPageModel.setReferId(shareId);
            tabName = viewPageModel.getTabName();
            moduleName = viewPageModel.getModuleName();
            pageRefer = viewPageModel.getPageRefer();
            pushId = viewPageModel.getPushId();
            referId = viewPageModel.getReferId();
        }

        // Only marks a load as due; loadIfPending starts it once the views exist.
        pendingLoad = true;
    }

    @Override
    public void initView() {
        reloadView = (GLReloadView) findView(rootView, R.id.llReloadView);
        // The reload view stays in the loading state until a first-page request succeeds or fails.
        reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        initRecyclerView();
    }

    /**
     * Also resets the listener's accumulated vertical scroll so it matches the new position.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }

        if (loadMoreListener != null) {
            loadMoreListener.resetTotalYScrolled();
        }
    }

    /**
     * 请求刷新内容。
     */
    public void requestRefresh() {
        // Goes through loadIfPending so the loading dialog is not shown a second time when a full
        // load is already running.
        pendingLoad = true;
        loadIfPending();
    }

    public void setCallback(GoodsReviewListener callback) {
        this.callback = callback;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * Also writes the list back into the arguments, so a later initData reads this list and not
     * the one from newInstance. This needs the arguments to exist, as newInstance sets them. With
     * loadHistoryPrice true, the default SKU's price history is fetched again.
     */
    public void setItemSku(ItemSkuPOJO itemSKU, boolean loadHistoryPrice) {
        this.itemSku = itemSKU;
        getArguments().putSerializable("param-value3", itemSKU);

        if (loadHistoryPrice) {
            loadDefaultSku();
        }
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    /**
     * 加载指定sku的价格历史
     *
     * @param sku
     */
    public void loadPriceForSku(ItemSkuPOJO.ItemSku sku) {
        // A null SKU loads nothing.
        if (sku == null) {
            return;
        }

        loadHistoryPrice(this.shareId, sku);
    }

    @Override
    public void onClickItem(int position, View view) {
        // Only the translation button of a row reacts; its position is kept so the reply updates
        // that same row.
        if (view.getId() == R.id.tvTranslation) {
            loadTranslation(position);
        }
    }

    @Override
    public void onSelectedSize(ItemSkuPOJO.ItemSku sku) {
        openSkuSelector(sku);
    }

    /**
     * False before the view is built and while the first visible item is position 0.
     */
    public boolean hasScrolled() {
        return recyclerView != null && RecyclerUtil.getFirstVisiblePosition(recyclerView.mRecyclerView) != 0;
    }

    /**
     * 如果挂起，则加载。
     */
    public void loadIfPending() {
        if (pendingLoad) {
            pendingLoad = false;
            // The dialog is shown only if no full load is already running, so a refresh during a
            // load does not stack dialogs. The load then restarts at page 1 and refetches the
            // default SKU's price history alongside.
            if (!loading) {
                LoadingUtil.showLoading(mContext);
            }
            loading = true;
            this.page = 1;
            loadDetailPage(this.page);
            loadDefaultSku();
        }
    }

    @Override
    public void initListener() {
        reloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                if (itemSku == null) {
                    LoadingUtil.showLoading(mContext);            // 拿不到sku列表则显示loading圈视图
                }
                // Setting loading again lets a new failure show the failed state. Unlike
                // loadIfPending, the dialog here depends only on whether the SKU list is known.
                loading = true;
                page = 1;
                loadDetailPage(page);
                loadDefaultSku();
            }
        });
    }

    /**
     * 加载商品详情分页信息
     *
     * @param page
     */
    private void loadDetailPage(final int page) {
        // Builds the form with a fixed pageType of 1 and a limit of 20, plus the tracking fields
        // that are set. It posts on an IO thread and delivers the callbacks on the main thread.
        String path = "item/item_more_detail.html";

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("pageType", 1);
        map.put("shareId", shareId);
        map.put("page", page);
        map.put("limit", 20);
        if (!TextUtils.isEmpty(tabName)) {
            map.put("tabName", tabName);
        }

        if (!TextUtils.isEmpty(moduleName)) {
            map.put("fromModuleName", moduleName);
        }
        if (pageRefer != GLPageReferEnum.UNKNOWN.value) {
            map.put("pageRefer", pageRefer);
        }

        if (!TextUtils.isEmpty(pushId)) {
            map.put("pushId", pushId);
        }

        if (referId != -1) {
            map.put("referId", referId);
        }


        addSubscription(RetrofitClient.getApi().postGoodsDetailMore(path, RetrofitClient.buildParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<GoodsDetailMorePOJO>(mContext) {
                    @Override
                    public void tokenExpired() {
                        if (GLGoodsDetailImageAndTextFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The reload view switches to STATUS_LOAD_FAILED only while a full load is
                        // flagged. The flag is cleared only by a first-page success.
                        if (loading) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        finishLoad();
                        super.tokenExpired();
                    }

                    @Override
                    public void connectFailed() {
                        // The page counter is stepped back first, so the check below sees the last
                        // page that loaded. For example, if page 3 fails, page becomes 2 and the
                        // adapter is redrawn; if page 2 fails, page becomes 1 and no redraw
                        // happens.
                        rollbackPage(page);
                        if (GLGoodsDetailImageAndTextFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loading) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        finishLoad();
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        rollbackPage(page);
                        if (GLGoodsDetailImageAndTextFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loading) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        finishLoad();
                        super.requestTimeout();
                    }

                    @Override
                    public void failure(GsonResult<GoodsDetailMorePOJO> result) {
                        // Same rollback and status handling as connectFailed, then the base class
                        // handles the result.
                        rollbackPage(page);
                        if (GLGoodsDetailImageAndTextFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loading) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        finishLoad();
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<GoodsDetailMorePOJO> result) {
                        super.success(result);
                        // Kept in the static field before its recommend list is read.
                        goodsDetailMore = result.getModel();
                        final List recommendList = goodsDetailMore.getRecommendList();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(recommendList);
                        // This reads the page parameter of this request, not the fragment's page
                        // field, so a later refresh or load-more does not change it.
                        if (page == 1) {
                            adapter.clear();
                            adapter.appendDetail(goodsDetailMore);
                            // With a limit of 20, a first page of 20 items with load-more allowed
                            // shows the progress footer. A page of 12 items appends the no-more
                            // row and stops load-more. An empty list only stops load-more, without
                            // adding the no-more row.
                            if (isEmpty) {
                                setNoMore();
                            } else if (loadMoreListener.isCanLoadMore() && recommendList.size() >= 19) {
                                // 有更多，显示加载视图
                                adapter.setCustomLoadMoreView(footerView);
                            } else {
                                adapter.appendNoMore();
                                setNoMore();
                            }

                            // 更新ui
                            adapter.notifyDataSetChanged();
                            // Only a first-page success clears loading and switches the reload
                            // view to its content state.
                            if (loading) {
                                loading = false;
                                reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                            }
                        } else {
                            // The position is taken before appending. For example, with 41 rows,
                            // 20 new items are announced from position 41, while an empty page
                            // uses 40.
                            final int insertPosition = isEmpty ? adapter.getItemCount() - 1 : adapter.getItemCount(); // 添加loadingview的一项

                            // 加载更多
                            adapter.appendRecommendList(recommendList);

                            final int finalInsertPosition = insertPosition;
                            // The adapter is notified after 500 ms through a Handler created on
                            // the main thread. A page of 19 or more items is announced as a range
                            // insert. A shorter page ends paging, removes the footer and redraws
                            // everything.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (recommendList.size() >= 19) {
                                        adapter.notifyItemRangeInserted(finalInsertPosition, recommendList.size());
                                    } else {
                                        adapter.appendNoMore();
                                        setNoMore();
                                        adapter.disableFooterView();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, 500);

                        }
                        // Runs for both branches at once, before the delayed update fires.
                        finishLoad();
                    }
                }));

    }

    /**
     * 加载商品详情分页信息翻译
     *
     * @param position
     */
    private void loadTranslation(final int position) {
        // Posts shareId, itemId, apiv 3 and pageType 1 plus the tracking fields that are set.
        // Every outcome dismisses the loading dialog, and only success updates the row at position
        // with the translated model.
        String path = "trans/item_trans.html";

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("shareId", shareId);
        map.put("itemId", itemId);
        map.put("apiv", 3);
        map.put("pageType", 1);
        if (!TextUtils.isEmpty(tabName)) {
            map.put("tabName", tabName);
        }

        if (!TextUtils.isEmpty(moduleName)) {
            map.put("fromModuleName", moduleName);
        }
        if (pageRefer != GLPageReferEnum.UNKNOWN.value) {
            map.put("pageRefer", pageRefer);
        }

        if (!TextUtils.isEmpty(pushId)) {
            map.put("pushId", pushId);
        }

        if (referId != -1) {
            map.put("referId", referId);
        }


        addSubscription(RetrofitClient.getApi().postItemTrans(path, RetrofitClient.buildParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ItemTransPOJO>(mContext) {
                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                    }

                    @Override
                    public void failure(GsonResult<ItemTransPOJO> result) {
                        super.failure(result);
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                    }

                    @Override
                    public void success(GsonResult<ItemTransPOJO> result) {
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                        ItemTransPOJO model = result.getModel();
                        adapter.updateTransition(position, model);
                    }
                }));

    }

    /**
     * 加载商品详情的默认转态下的商品价格历史
     */
    private void loadDefaultSku() {
        // Without a SKU list, no price history is requested.
        if (itemSku == null) {
            return;
        }

        ItemSkuPOJO.ItemSku sku = itemSku.getDefaultSku();

        loadPriceForSku(sku);
    }


    /**
     * 加载指定sku的历史价格
     *
     * @param sku
     */
    private void loadHistoryPrice(final long shareId, final ItemSkuPOJO.ItemSku sku) {
        // The requested sku is captured, so the reply is drawn for that SKU even if itemSku
        // changes in the meantime. The chart receives both the list current at reply time and that
        // SKU.
        String path = "search/item_his_price_search.html";

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("shareId", shareId);
        map.put("skuId", sku.getId());
        map.put("pageType", 1);
        if (!TextUtils.isEmpty(tabName)) {
            map.put("tabName", tabName);
        }

        if (!TextUtils.isEmpty(moduleName)) {
            map.put("fromModuleName", moduleName);
        }
        if (pageRefer != GLPageReferEnum.UNKNOWN.value) {
            map.put("pageRefer", pageRefer);
        }

        if (!TextUtils.isEmpty(pushId)) {
            map.put("pushId", pushId);
        }

        if (referId != -1) {
            map.put("referId", referId);
        }


        addSubscription(RetrofitClient.getApi().postSkuHistoryPrice(path, RetrofitClient.buildParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SkuHistoryPricePOJO>(mContext) {
                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                    }

                    @Override
                    public void failure(GsonResult<SkuHistoryPricePOJO> result) {
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                    }

                    @Override
                    public void success(GsonResult<SkuHistoryPricePOJO> result) {
                        LoadingUtil.dismissLoading(GLGoodsDetailImageAndTextFragment.this.mContext);
                        // The adapter is null until initView, so a reply that arrives earlier is
                        // dropped.
                        if (adapter != null) {
                            adapter.updateHistoryPriceChart(result.getModel(), itemSku, sku);
                        }
                    }
                }));

    }

    /**
     * Clears the listener's refresh flag and hides the loading dialog; every outcome of a detail
     * request ends here.
     */
    private void finishLoad() {
        if (loadMoreListener != null) {
            loadMoreListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
    }

    /**
     * Undoes a failed load-more: if page 3 failed and page is still 3, it becomes 2. Page 1 is
     * never rolled back, and nothing changes if a refresh has already moved page elsewhere.
     */
    private void rollbackPage(int failedPage) {
        if (failedPage != 1 && this.page == failedPage) {
            this.page = failedPage - 1;
        }
    }

    /**
     * Marks the scroll listener as having no further pages.
     */
    private void setNoMore() {
        if (loadMoreListener != null) {
            loadMoreListener.setNotMore(true);
        }
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        // The fragment serves as both the item click listener and the history-price callback of
        // the adapter. The grid has two vertical columns with no gap handling.
        this.adapter = new GLImageAndTextAdapter(mContext, viewPageModel, this, this);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(this.adapter);

        // Created without a view group and with load-more enabled; the first-page success checks
        // isCanLoadMore before it shows the footer.
        loadMoreListener = new LoadMoreListener(null);
        loadMoreListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(loadMoreListener);

        recyclerView.hideEmptyView();
        // The same 8 dp spacing is applied in both directions.
        int dividerWidth = DeviceUtils.dpToPx(8.0F);
        recyclerView.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(dividerWidth, dividerWidth));

        // Inflated once and kept; it becomes the adapter's load-more view when a first page looks
        // full.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);

    }

    /**
     * 路由到sku选择页
     *
     * @param sku
     */
    private void openSkuSelector(ItemSkuPOJO.ItemSku sku) {
        // Passes the whole SKU list and the chosen SKU, and opens the selector for a result with
        // request code 10004 and a slide-in animation.
        Intent intent = new Intent(mContext, GLDetailSelectedSkuActivity.class);
        intent.putExtra("param-value", itemSku);          // sku列表
        intent.putExtra("param-value1", sku);             // 当前选中的sku
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 10004, R.anim.slide_in_from_bottom, 0);
    }

    /**
     * 加载更多的监听
     */
    public class LoadMoreListener extends GLBaseRecyclerViewScrollListener {

        public LoadMoreListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // Load type 1 restarts from page 1. Load type 2 raises the page counter before
            // requesting, and a failure lowers it again. Any other type requests nothing.
            if (mLoadType == 1) {
                GLGoodsDetailImageAndTextFragment.this.page = 1;
                loadDetailPage(page);
            } else if (mLoadType == 2) {
                GLGoodsDetailImageAndTextFragment.this.page++;
                loadDetailPage(page);
            }
        }
    }

}
