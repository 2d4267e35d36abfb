/*
 * Shows a bottom dialog that lists the customer's orders page by page and passes a tapped order to
 * a listener supplied by the caller. The first show, a pull-to-refresh or a retry from the reload
 * view calls requestOrderList, which posts a signed page request on an IO thread and handles the
 * result on the main thread. A success either replaces the adapter rows (refresh) or appends them
 * (load more), and on the last page ends the list with a type-11 row. The request builder and its
 * callbacks share mIsRefresh, mIsFirstLoading, mPage and mSubOrderId. Every request goes into one
 * CompositeSubscription, which is cleared on dismiss and before each show.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.pojo.MoYuOrderListItemPOJO;
import com.teldano.module.zhefengle.app.pojo.MoYuOrderListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.GlideLoader;
import app.util.NumberUtil;
import app.util.LoadingUtil;
import app.util.FontUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MOYUChooseOrderDialog extends Dialog {
    /**
     * Holds every request subscription. addSubscription creates it on first use, and
     * closeCompositeSubscription clears it. Clearing unsubscribes the held requests but keeps the
     * composite usable for later ones.
     */
    public CompositeSubscription mCompositeSubscription;
    /**
     * Sent as the limit of each request. Paging stops on the server's totalPage, not on this size.
     */
    private static final int PAGESIZE = 10;
    /**
     * Page number last loaded. A successful refresh sets it to 1, and each load-more sends the
     * next page and increments it once that page arrives.
     */
    private int mPage;

    /**
     * Adapter whose rows are OrderDataItem objects. The item's mType picks the view: 0 is an order
     * row using ChooseOrderViewHolder, 11 is the end-of-list text, and the base adapter handles
     * every other type.
     */
    static public class ChooseOrderAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, OrderDataItem> {
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * Gets the tapped order. When it is null, a tap is only tracked.
         */
        private onSendOrderListener listener;

        public ChooseOrderAdapter(Context context, onSendOrderListener listener) {
            super(context);
            mInflater = LayoutInflater.from(context);
            mContext = context;
            this.listener = listener;

        }

        public void addData(List<MoYuOrderListItemPOJO> dataList) {
            appendDatas(dataList);
        }

        public void appendNoMore() {
            // Type 11 marks the end-of-list row. It carries no order data, so onBindViewHolder
            // leaves it as inflated.
            OrderDataItem item = new OrderDataItem(11);
            mData.add(item);
        }

        /**
         * Only empties the backing list. No change is notified here.
         */
        public void clearData() {
            mData.clear();
        }

        /**
         * Turns each server order into a type-0 row. The price is rounded, concatenated to text
         * and put into the unit_price string resource; for example, a rounded 12.5 is passed as
         * "12.5", because double-to-string drops the trailing zero. orderStatus is fixed at -1,
         * and the shown status comes from statusStr. The raw item is kept in goodsItem for the
         * image, title, SKU and count.
         */
        public void appendDatas(List<MoYuOrderListItemPOJO> dataList) {
            for (MoYuOrderListItemPOJO data : dataList) {
                String orderNum  = data.getOrderNum();
                String statusStr = data.getStatusStr();
                double price = NumberUtil.roundToTwoDecimals(data.getPrice());
                String priceStr = String.format(mContext.getString(R.string.unit_price), price + "");
                String orderLink = data.getOrderDetailLink();
                OrderDataItem orderData = new OrderDataItem(0);
                orderData.orderNumber = orderNum;
                orderData.orderStatus = -1;
                orderData.orderStatusName = statusStr;
                orderData.price = priceStr;
                orderData.orderTime = data.getCreateTime();
                orderData.goodsItem = data;
                orderData.orderLink = orderLink;
                mData.add(orderData);
            }
        }

        @Override
        public int getItemViewType(int position) {
            OrderDataItem item = getItem(position);
            if (item != null) {
                return item.mType;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public int getAdapterItemCount() {
            // Counts the data rows, including any type-11 end row. requestOrderList reads this
            // before and after an append to work out the inserted range.
            return getDataSize();
        }

        /**
         * Replaces all rows but sends no notification, so callers follow it with
         * notifyDataSetChanged.
         */
        public void setData(List<MoYuOrderListItemPOJO> list) {
            mData.clear();
            addData(list);
        }


        @Override
        public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
            return new UltimateRecyclerviewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder holder, int position) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:// item view
                    final OrderDataItem item = mData.get(position);
                    if (item == null) {
                        return;
                    }
                    // A price starting with '¥' has every '¥' removed. The result is written back
                    // to item.price, so later binds of the same row see the stripped text.
                    final String price = item.price;
                    if (price != null && price.startsWith("¥")) {
                        item.price = item.price.replace("¥", "");
                    }

                    ChooseOrderViewHolder orderHolder = (ChooseOrderViewHolder) holder;
                    orderHolder.mGoodsOrderNum.setText(String.format("订单号: %s", item.orderNumber));
                    orderHolder.mTvTimes.setText(item.orderTime);
                    // Loads the main image with the shared Glide options plus corners rounded to 2
                    // dp, converted to pixels.
                    Glide.with(mContext)
                            .load(item.goodsItem.getItemMainImg())
                            .apply(GlideLoader.baseOptions().transform(new RoundedCorners(DensityUtils.dpToPx(mContext, 2.0F))))
                            .into(orderHolder.mIvGoodsLogo);

                    orderHolder.mTvGoodsPrice.setText(String.format("￥%s", item.price));
                    orderHolder.mTvGoodsPrice.setTypeface(FontUtils.loadTypeface(mContext));
                    orderHolder.mTvGoodsStatus.setText(item.orderStatusName);

                    final MoYuOrderListItemPOJO goodsItem = item.goodsItem;
                    if (goodsItem == null) {
                        return;
                    }
                    orderHolder.mTvGoodsName.setText(goodsItem.getItemTitle());
                    orderHolder.mTvGoodsDes.setText(item.goodsItem.getSkuInfo());
                    orderHolder.mTvGoodsNum.setText(String.format("x%s", item.goodsItem.getBuyNum()));

                    // Each bind sets a new click listener that holds this row's item. It replaces
                    // any listener left on a recycled view.
                    orderHolder.mTvSenderOrder.setOnClickListener(view -> {
                        onSendClick(item, view);
                    });
                    break;

                // Type 1 spans the full width, but onBindHeaderViewHolder binds nothing.
                case 1:
                    setFullSpan(holder.itemView);
                    onBindHeaderViewHolder(holder, position);
                    break;

                // Types 2 and 3 only span the full width. Nothing is bound for them.
                case 2:
                case 3:
                    setFullSpan(holder.itemView);
                    break;

                // The end-of-list row is fixed text from item_text_no_more, so there is nothing to
                // bind.
                case 11:
                    break;

                default:
                    break;
            }
        }

        /**
         * Click tracking runs on both paths. When there is a listener, tracking runs after it.
         */
        @SensorsDataInstrumented
        private void onSendClick(final OrderDataItem item, View view) {
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            listener.onItemSendOrder(item);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public long generateHeaderId(int position) {
            return 0L;
        }

        @Override
        public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Only type 11 is inflated here. Every other type goes through the base adapter's
            // creation.
            if (viewType == 11) {
                View noMore = mInflater.inflate(R.layout.item_text_no_more, parent, false);
                return new UltimateRecyclerviewViewHolder(noMore);
            } else {
                return super.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_choose_order, parent, false);
            return new ChooseOrderViewHolder(view);
        }


        public static interface onSendOrderListener {
            public void onItemSendOrder(OrderDataItem item);
        }
    }

    /**
     * Row model shared by the adapter and the send listener. mType is the view type (0 for an
     * order, 11 for the end row). The text fields are filled from goodsItem when appendDatas
     * builds the row.
     */
    public static class OrderDataItem {
        public int mType;
        public String orderNumber;
        public String orderLink;
        public int orderStatus;
        public String orderStatusName;
        public String price;
        public String orderTime;
        public MoYuOrderListItemPOJO goodsItem;

        public OrderDataItem(int viewType) {
            this.mType = viewType;
        }

        /**
         * Leaves mType at 0, the order-row type.
         */
        public OrderDataItem() {

        }
    }

    /**
     * Looks up each row view by id once, when the holder is created, so binding only sets text,
     * the image and the click listener.
     */
    public static class ChooseOrderViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView mGoodsOrderNum;
        public TextView mTvTimes;
        public TextView mTvGoodsName;
        public TextView mTvGoodsDes;
        public TextView mTvGoodsPrice;
        public TextView mTvGoodsStatus;
        public TextView mTvSenderOrder;
        public TextView mTvGoodsNum;
        public ImageView mIvGoodsLogo;

        public ChooseOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            mGoodsOrderNum = itemView.findViewById(R.id.orderNum);
            mTvTimes = itemView.findViewById(R.id.tv_time);
            mIvGoodsLogo = itemView.findViewById(R.id.iv_goods_logo);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTvGoodsDes = itemView.findViewById(R.id.tv_goods_des);
            mTvGoodsNum = itemView.findViewById(R.id.tv_goods_num);
            mTvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            mTvGoodsStatus = itemView.findViewById(R.id.tv_goods_status);
            mTvSenderOrder = itemView.findViewById(R.id.tvSendOrder);

        }
    }

    /**
     * sendOrder calls the stored listener without a null check once a send button is tapped.
     */
    public MOYUChooseOrderDialog(@NonNull Context context, ChooseOrderAdapter.onSendOrderListener listener) {
        super(context, R.style.BottomDialogTheme);
        mContext = context;
        this.listener = listener;
    }


    /**
     * Creates the composite on first use. A null subscription is ignored.
     */
    private void addSubscription(Subscription subscription) {
        // !!! 请求数据也放入这个
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        if (subscription != null) {
            this.mCompositeSubscription.add(subscription);
        }
    }

    /**
     * 关闭所有的请求
     */
    public void closeCompositeSubscription() {
        if (this.mCompositeSubscription != null) {
            this.mCompositeSubscription.clear();
        }
    }

    @Override
    public void dismiss() {
        // Cancels pending requests before the window closes, so their callbacks do not update the
        // views of a dismissed dialog.
        closeCompositeSubscription();
        super.dismiss();
    }

    private UltimateRecyclerView mOrderList;
    private ChooseOrderAdapter mAdapter;
    /**
     * subOrderId of the last order in the latest non-empty page. It is sent with every load-more
     * request, next to the page number.
     */
    private long mSubOrderId;
    private AUReloadView mReloadView;
    private PtrFrameLayout pflRefresh;
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * True while the next response should replace the list. Refresh paths set it, and only a
     * successful response clears it; a failure leaves it set.
     */
    private boolean mIsRefresh = true;
    /**
     * Stays true until a request succeeds, so each show retries the first load after failures.
     */
    private boolean mIsFirstLoading = true;
    private Context mContext;
    private ChooseOrderAdapter.onSendOrderListener listener;
    /**
     * Load-more progress footer. A refresh that finds more pages puts it back after a last-page
     * result turned it off.
     */
    private View mFooterView;


    private void sendOrder(OrderDataItem item) {
        // Dismissing first also cancels pending requests. The chosen order is handed on
        // afterwards.
        dismiss();
        listener.onItemSendOrder(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_moyu_choose_order);
        Window window = getWindow();
        // Pins the window to the bottom, at full width and content height.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        findViewById(R.id.ivClose).setOnClickListener(view -> {
            onCloseClick(view);
        });
        mReloadView = findViewById(R.id.order_list_reload);
        pflRefresh = findViewById(R.id.pflRefresh);
        mOrderList = findViewById(R.id.urvList);
        // Empty-state text and icon for the reload view. requestOrderList switches that view to
        // status 2 when a refresh returns no orders.
        mReloadView.setEmptyDes("暂无订单", R.drawable.icon_order_empty);
        // initRefresh runs before initRecycleView. Its handler reads mScrollListener only when a
        // pull begins, and by then initRecycleView has created it.
        initRefresh();
        initRecycleView();

    }

    private void refreshOrderList() {
        // Makes the next request ask for page 1 without subOrderId.
        mIsRefresh = true;
        requestOrderList();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initRecycleView() {
        mAdapter = new ChooseOrderAdapter(mContext, item -> {
            sendOrder(item);
        });
        mOrderList.setLayoutManager(new LinearLayoutManager(mContext));
        mOrderList.setHasFixedSize(true);
        mOrderList.setAdapter(mAdapter);
        // From here on, paging state is split. The listener holds the refresh and no-more flags,
        // while the dialog holds the page number and the last subOrderId.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        mOrderList.addOnScrollListener(mScrollListener);
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, mOrderList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);
        // Starts empty. show delivers the first page.
        mAdapter.clearData();

        // A retry always starts again from page 1.
        mReloadView.setOnReloadListener(() -> {
            refreshOrderList();
        });
    }

    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup ptrFrame) {
            super(ptrFrame);
        }

        @Override
        public void doRequestData() {
            // 1：下拉刷新，从第一页重新加载
            if (mLoadType == 1) {
                MOYUChooseOrderDialog.this.mPage = 0;
            }
            // Without mLoadType 1 this is a load-more. It uses mIsRefresh as the last response
            // left it, which is false after any success.
            MOYUChooseOrderDialog.this.requestOrderList();
        }
    }

    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull while the listener is already refreshing is ignored, so overlapping pulls
                // do not start a second request.
                if (!mScrollListener.isRefresh()) {
                    mIsRefresh = true;
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted at any scroll position.
                return true;
            }
        });
    }


    /**
     * Builds the page request. A refresh sends page 1 with no subOrderId. A load-more sends mPage
     * + 1 and the last subOrderId seen. limit is always PAGESIZE. For example, a refresh leaves
     * mPage at 1, so the first load-more asks for page 2.
     */
    private void requestOrderList() {
        Map<String, Object> params = new HashMap<>();
        if (!mIsRefresh) {
            params.put("page", mPage + 1);
        } else {
            params.put("page", 1);
        }
        params.put("limit", PAGESIZE);
        if (!mIsRefresh) {
            params.put("subOrderId", mSubOrderId);
        }
        // Signs the params with the context, runs the call on an IO thread and delivers the result
        // on the main thread, where views are updated.
        addSubscription(RetrofitClient.createFallbackService().postMoyuOrderList(
                "order/order_list_for_customer_service.html",
                RetrofitClient.signParams(mContext, params)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MoYuOrderListPOJO>(mContext) {

                    @Override
                    public void failure(GsonResult<MoYuOrderListPOJO> response) {
                        // Any failure ends the loading indicator and the pull header. Only a
                        // failed refresh switches the reload view to status 3. A failed load-more
                        // keeps the current rows and page.
                        super.failure(response);
                        stopRefresh();
                        if (mIsRefresh) {
                            mReloadView.setStatus(3);
                        }
                    }

                    @Override
                    public void success(GsonResult<MoYuOrderListPOJO> response) {
                        super.success(response);
                        // After the first success, show no longer starts a request on its own.
                        mIsFirstLoading = false;
                        MoYuOrderListPOJO model = response.getModel();
                        final List<MoYuOrderListItemPOJO> dataList = model.getDataList();

                        // Moves the last subOrderId only when the page has rows, so an empty page
                        // keeps the previous value.
                        if (!CollectionUtils.isCollectionEmpty(dataList)) {
                            int size = dataList.size();
                            mSubOrderId = dataList.get(size - 1).getSubOrderId();

                        }
                        if (mIsRefresh) {
                            // A successful refresh resets paging to page 1. It also clears
                            // mIsRefresh, so later responses take the load-more branch.
                            mPage = 1;
                            mIsRefresh = false;
                            // Empty refresh: paging stops and the empty state is shown. The
                            // adapter's rows are not cleared here.
                            if (CollectionUtils.isCollectionEmpty(dataList)) {
                                setNotMore();
                                mReloadView.setStatus(2);
                            } else if (mPage < model.getTotalPage()) {
                                mAdapter.setCustomLoadMoreView(mFooterView);
                                mAdapter.setData(dataList);
                                mAdapter.notifyDataSetChanged();
                            } else if (mPage == model.getTotalPage()) { // 只有一页的数据
                                setNotMore();
                                mAdapter.setData(dataList);
                                mAdapter.appendNoMore();
                                mAdapter.disableFooterView();
                                mAdapter.notifyDataSetChanged();
                            }


                        } else {
                            // mPage now counts the page just received. With totalPage 3, the
                            // second load-more makes mPage 3, which takes the last-page branch.
                            mPage++;
                            if (mPage >= model.getTotalPage()) {
                                setNotMore();
                                mAdapter.addData(dataList);
                                mAdapter.appendNoMore();
                                mAdapter.disableFooterView();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // The counts before and after the append give the inserted range.
                                // For example, 10 new rows after 10 existing ones give start 10
                                // and a count of 10.
                                final int start = mAdapter.getAdapterItemCount();
                                mAdapter.addData(dataList);

                                final int end = mAdapter.getAdapterItemCount();
                                mAdapter.notifyItemRangeInserted(start, end - start);
                                mAdapter.notifyItemRangeChanged(start, end - start);

                            }
                        }

                        // Runs after both branches to end the loading indicator and the pull
                        // header.
                        stopRefresh();
                    }
                }));
    }

    /**
     * Stops the scroll listener from asking for more pages.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }


    /**
     * Clears the listener's refreshing flag so a later pull can start. Also hides the shared
     * loading overlay and completes the pull header.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }


    @Override
    public void show() {
        // Cancels requests left from an earlier showing first.
        closeCompositeSubscription();
        // Only the first load runs on its own. Once a load has succeeded, reopening the dialog
        // keeps the loaded list and paging state. The request starts before super.show, and its
        // result arrives later on the main thread.
        if (mIsFirstLoading) {
            mIsRefresh = true;
            requestOrderList();
        }
        super.show();
    }
}
