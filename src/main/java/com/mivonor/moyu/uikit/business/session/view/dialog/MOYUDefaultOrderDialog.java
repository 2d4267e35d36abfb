/*
 * A bottom-anchored dialog that pages through the user's orders and sends a chosen one as an order
 * message. onCreate builds the views, initList wires the adapter and the refresh and load-more
 * listener, and requestOrders fetches one page through MOYUUIKit.getOrderListData. The
 * `refreshing` flag and `page` counter are shared between the listener and the fetch callback:
 * each listener sets `refreshing` before calling requestOrders, and that flag picks both the page
 * to ask for and how the result is applied. Tapping an item's send button dismisses the dialog and
 * sends the order through the container's proxy.
 */
package com.mivonor.moyu.uikit.business.session.view.dialog;

import app.util.CollectionUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivonor.im.udp.utils.open.MOYUMessageBuilder;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.api.core.MOYUUIKit;
import com.mivonor.moyu.uikit.business.session.module.Container;
import com.mivonor.moyu.uikit.common.bean.MOYUOrderListPOJO;
import com.mivonor.moyu.uikit.common.ui.refresh.SmartRefreshLayout;
import com.mivonor.moyu.uikit.common.util.MOYUDateFormatUtil;
import com.mivonor.moyu.uikit.common.util.media.FontUtil;

import com.mivonor.moyu.uikit.common.ui.refresh.api.RefreshLayout;
import com.mivonor.moyu.uikit.common.ui.refresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MOYUDefaultOrderDialog extends Dialog {

    private TextView titleText, noDataText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderList;
    /**
     * `refreshing` starts true, so the first request made from onCreate is handled as a refresh of
     * page 1.
     */
    private boolean refreshing = true, hasMore = true;
    /**
     * 1-based page index: reset to 1 on refresh, advanced by one on each load-more.
     */
    private int page;
    private String title;
    private ConstraintLayout noDataParent;
    private Context context;
    private Container container;
    private ChooseOrderAdapter adapter;

    /**
     * The container's activity is both the dialog's context and the inflation context for rows,
     * and its proxy later sends the chosen order; the dialog uses the bottom-sheet theme.
     */
    public MOYUDefaultOrderDialog(Container container, String title) {
        super(container.activity, R.style.BottomDialogTheme);
        this.context = container.activity;
        this.container = container;
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_moyu_defalut_choose_order);

        // Pins the window to the bottom at full screen width, with height following the content;
        // if there is no window this step is skipped.
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Touches outside the dialog are ignored, so it closes through the close icon or by
        // sending an order.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.ivClose).setOnClickListener(this::onCloseClick);
        titleText = findViewById(R.id.tvTitle);
        noDataParent = findViewById(R.id.conNoDataParent);
        noDataText = findViewById(R.id.tvNoData);
        refreshLayout = findViewById(R.id.order_refresh);
        orderList = findViewById(R.id.order_list);

        titleText.setText(title);
        noDataText.setText("暂无订单");

        // initList must run before requestOrders, because the fetch callback writes into the
        // adapter that initList creates.
        initList();
        requestOrders();
    }


    private void initList() {
        adapter = new ChooseOrderAdapter(context, this::sendOrder);
        orderList.setLayoutManager(new LinearLayoutManager(context));
        // With a view cache size of zero, rows scrolled off screen are not kept ready for reuse
        // and are rebound when they come back.
        orderList.setItemViewCacheSize(0);
        orderList.setHasFixedSize(true);
        orderList.setAdapter(adapter);
        adapter.clear();
        // Both callbacks set `refreshing` before fetching, because requestOrders reads it to
        // choose the page and the result path.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshing = false;
                requestOrders();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshing = true;
                requestOrders();
            }
        });
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    /**
     * Dismisses first, then builds the message from the order's fields, with the order time
     * formatted by `format1`. If the row was bound, its price has already lost its leading sign in
     * onBindViewHolder.
     */
    private void sendOrder(MOYUOrderListPOJO order) {
        this.dismiss();
        container.proxy.sendMessage(MOYUMessageBuilder.createOrderMsg(order.getOrderNumber(),
                MOYUDateFormatUtil.date2String(order.getOrderTime(), MOYUDateFormatUtil.format1),
                order.getOrderStatusName(),
                order.getOrderName(),
                order.getOrderSku(),
                order.getOrderNum(),
                order.getOrderPrice(),
                order.getOrderLink(),
                order.getOrderImgUrl()));
    }

    private void requestOrders() {

        // A refresh always restarts from page 1. A load-more moves on to the next page.
        if (refreshing) {
            page = 1;
        } else {
            page++;
        }

        // Page trace: onCreate asks for page 1, two load-mores ask for 2 and 3, and a
        // pull-to-refresh resets to 1. On refresh, an empty result hides the list and shows the
        // "no orders" panel; otherwise it replaces the adapter's rows.
        MOYUUIKit.getOrderListData(page, new MOYUUIKit.OrderListDataCallBack() {
            @Override
            public void orderData(int code, List<MOYUOrderListPOJO> list) {
                if (refreshing) {
                    if (CollectionUtils.isCollectionEmpty(list)) {
                        noDataParent.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        refreshLayout.finishRefresh(true);
                    } else {
                        noDataParent.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        adapter.setOrders(list);
                        refreshLayout.finishRefresh(true);
                    }
                } else {
                    // Load-more path: the page counter has already moved on before the request.
                    // An empty result marks the list as having no more data.
                    if (CollectionUtils.isCollectionEmpty(list)) {
                        // The page counter stays advanced, and the refresh layout is told there is
                        // no more data, which ends further load-more calls.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Row counts taken before and after the append give the insert range.
                        // Example: 20 rows plus 10 new rows gives start 20 and count 10.
                        int start = adapter.getItemCount();
                        adapter.addAll(list);
                        int end = adapter.getItemCount();
                        adapter.notifyItemRangeInserted(start, end - start);
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Holds the dialog's orders in a list it owns. addAll does not notify the RecyclerView, so
     * callers must notify: setOrders does so itself, and the load-more path calls
     * notifyItemRangeInserted.
     */
    public static class ChooseOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MOYUOrderListPOJO> orders = new ArrayList<>();
        private LayoutInflater inflater;
        private OrderClickListener clickListener;
        private Context context;

        public ChooseOrderAdapter(Context context, OrderClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.clickListener = clickListener;
        }

        public void clear() {
            orders.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        /**
         * Appends without notifying observers; the caller must report the change.
         */
        public void addAll(List<MOYUOrderListPOJO> os) {
            orders.addAll(os);
        }

        /**
         * Replaces every row and redraws the whole list with one full data-set change.
         */
        public void setOrders(List<MOYUOrderListPOJO> os) {
            orders.clear();
            addAll(os);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MOYUOrderListPOJO order = orders.get(position);
            // A null entry leaves the recycled holder showing whatever it showed before.
            if (order == null) {
                return;
            }
            if (!TextUtils.isEmpty(order.getOrderPrice())) {
                if (order.getOrderPrice().startsWith("\u00a5")) {
                    order.setOrderPrice(order.getOrderPrice().replace("\u00a5", ""));
                }
            }

            ChooseOrderViewHolder orderViewHolder = (ChooseOrderViewHolder) holder;
            orderViewHolder.orderNumText.setText(String.format("订单号: %s", order.getOrderNumber()));
            orderViewHolder.timeText.setText(MOYUDateFormatUtil.date2String(order.getOrderTime(),
                    MOYUDateFormatUtil.format1));
            Glide.with(context)
                    .asBitmap()
                    .load(order.getOrderImgUrl())
                    .into(orderViewHolder.goodsLogo);
            orderViewHolder.goodsPriceText.setText(String.format("\uffe5%s", order.getOrderPrice()));
            orderViewHolder.goodsPriceText.setTypeface(FontUtil.getCZRegularTTF(context));
            orderViewHolder.goodsStatusText.setText(order.getOrderStatusName());
            orderViewHolder.goodsNameText.setText(order.getOrderName());
            orderViewHolder.goodsDesText.setText(order.getOrderSku());
            orderViewHolder.goodsNumText.setText(String.format("x%s", order.getOrderNum()));
            // A new listener is attached on every bind, so it always carries the order now at this
            // position.
            orderViewHolder.sendButton.setOnClickListener(v -> onItemClick(order, v));
        }

        private void onItemClick(MOYUOrderListPOJO order, View v) {
            // Without a listener, taps on send do nothing.
            if (clickListener == null) {
                return;
            }
            clickListener.onOrderClick(order);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChooseOrderViewHolder(inflater.inflate(R.layout.item_default_choose_order, parent, false));
        }

        public interface OrderClickListener {
            void onOrderClick(MOYUOrderListPOJO order);
        }
    }

    /**
     * Looks up each row widget once by id so onBindViewHolder can fill them directly.
     */
    public static class ChooseOrderViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNumText;
        public TextView timeText;
        public ImageView goodsLogo;
        public TextView goodsNameText;
        public TextView goodsDesText;
        public TextView goodsPriceText;
        public TextView goodsNumText;
        public TextView goodsStatusText;
        public TextView sendButton;

        public ChooseOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumText = itemView.findViewById(R.id.orderNum);
            timeText = itemView.findViewById(R.id.tv_time);
            goodsLogo = itemView.findViewById(R.id.iv_goods_logo);
            goodsNameText = itemView.findViewById(R.id.tv_goods_name);
            goodsDesText = itemView.findViewById(R.id.tv_goods_des);
            goodsNumText = itemView.findViewById(R.id.tv_goods_num);
            goodsPriceText = itemView.findViewById(R.id.tv_goods_price);
            goodsStatusText = itemView.findViewById(R.id.tv_goods_status);
            sendButton = itemView.findViewById(R.id.tvSendOrder);
        }
    }

}
