/*
 * Drives a RecyclerView list of shop orders: each row shows the order number, a status, the goods
 * in each sub-order and the action buttons that fit the order's status. The adapter resolves a
 * data position, and the nested OrderViewHolder fills a recycled row from an OrderPOJO, building
 * the goods rows afresh each time. Orders awaiting payment also register their countdown TextView
 * in a map keyed by order number. An outside caller then pushes remaining time through
 * updateOrderTimer, which only redraws a view that still shows that order, and clearTimers drops
 * every registration at once. Button clicks go through FastClickGuard into the holder, which
 * reports goods-row clicks with both the order position and the sub-order index.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLOrderStatusEnum;
import com.teldano.module.zhefengle.app.model.GLTimerOrderDownModel;
import com.teldano.module.zhefengle.app.pojo.OrderPOJO;
import com.teldano.module.zhefengle.app.pojo.SubOrderPOJO;

import app.album.logic.CustomLinksLogic;
import app.album.logic.PaymentManager;
import app.callback.ItemClickListener;
import app.callback.PositionItemClickListener;
import app.common.NetworkToastUtil;
import app.util.CollectionUtils;
import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.AppLog;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.ImageUtil;
import app.util.WebTextUtil;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Row adapter whose only real view type is the order row; the header hooks are empty, and footers
 * only get stretched to full width.
 */
public class GLOrderListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, OrderPOJO> {
    private static final String logTag = "GLOrderListAdapter";
    /**
     * Order number to the countdown model whose TextView shows that order's remaining payment
     * time. bind adds or refreshes entries for pending-payment orders and never removes single
     * entries; clearTimers empties and nulls the map, and the next pending-payment bind recreates
     * it.
     */
    private LinkedHashMap<String, GLTimerOrderDownModel> orderTimers = new LinkedHashMap<>();
    /**
     * Format string with one slot, filled by renderPayTimeout with the assembled
     * day/hour/minute/second text; the unit labels below are read once here, not on every tick.
     */
    private final String payTimeoutText = ResUtil.getString(R.string.pay_timeout);
    private final String dayUnit = ResUtil.getString(R.string.day);
    private final String hourUnit = ResUtil.getString(R.string.hour1);
    private final String minuteUnit = ResUtil.getString(R.string.minute1);
    private final String secondUnit = ResUtil.getString(R.string.second);
    /**
     * One set of image display options shared by every goods thumbnail in every row.
     */
    private final DisplayImageOptions imageOptions = ImageUtil.placeholderOptionsRgb565();
    private final String orderCountFormat = ResUtil.getString(R.string.order_count);


    public GLOrderListAdapter(Context context, List<OrderPOJO> list, ItemClickListener listener) {
        super(context, list, listener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_order_list_layout, parent, false);

        OrderViewHolder vh = new OrderViewHolder(mContext, view, mListItemClickListener);

        return vh;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        // The adapter position counts a header slot when one exists, so the data index is one
        // lower, e.g. position 3 with a header reads list item 2.
        int dataPos;

        if (hasHeaderView()) {
            dataPos = position - 1;
        } else {
            dataPos = position;
        }
        // The view type is looked up by adapter position, while the list item is read by the
        // shifted data index.
        switch (getItemViewType(position)) {
            case VIEW_TYPES.NORMAL: {
                final OrderViewHolder vh = (OrderViewHolder) holder;

                OrderPOJO item = getItem(dataPos);
                vh.bind(dataPos, item);

            }
            break;
            case VIEW_TYPES.FOOTER: {
                // Footers carry no order data; they only get stretched across the full row width.
                setFullSpan(holder.itemView);
            }
            break;

            case VIEW_TYPES.CHANGED_FOOTER: {
                setFullSpan(holder.itemView);
            }
            break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the order items; header and footer slots are left to the base adapter.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }


    /**
     * After this, updateOrderTimer does nothing until a pending-payment order is bound again and
     * bind creates a new map.
     */
    public void clearTimers() {
        if (orderTimers != null) {
            orderTimers.clear();

            orderTimers = null;
        }
    }

    /**
     * Entry point for an outside countdown tick. It redraws only when the order is registered and
     * its TextView still shows that order. Empty order numbers, a cleared map and unknown orders
     * are ignored.
     */
    public void updateOrderTimer(String orderNum, long millisUntilFinished) {
        if (TextUtils.isEmpty(orderNum) || orderTimers == null) {
            return;
        }
        GLTimerOrderDownModel timerOrderDownModel = orderTimers.get(orderNum);
        // The model's own order number must match the key as well, because a model is looked up by
        // key but its order number is set separately in bind.
        if (timerOrderDownModel == null || !timerOrderDownModel.getOrderNum().equals(orderNum)) {
            return;
        }
        TextView tvPayTimeout = timerOrderDownModel.getTvPayTimeout();
        // Rows are recycled, so a registered TextView may since have been rebound to another
        // order. bind tags the view with its current order number, and a mismatch means the tick
        // belongs to an order no longer on screen, so it is dropped rather than written into
        // another order's row.
        if (tvPayTimeout.getTag() == null || !((String) tvPayTimeout.getTag()).equals(orderNum)) {
            return;
        }
        renderPayTimeout(timerOrderDownModel, millisUntilFinished);
    }

    /**
     * Turns a remaining time into the countdown text, or hides the view once the time has run out.
     * Called by bind for the first draw and by updateOrderTimer for later ticks.
     */
    private void renderPayTimeout(GLTimerOrderDownModel timerOrderDownModel, long millisUntilFinished) {
        TextView tvPayTimeout = timerOrderDownModel.getTvPayTimeout();
        // Zero or negative time hides the countdown; there is no "expired" text here, because the
        // expired state has its own branch in bind.
        if (millisUntilFinished <= 0) {
            tvPayTimeout.setVisibility(View.GONE);
            tvPayTimeout.invalidate();
        } else {
            // Each unit is read from the map DateFormatter builds from the milliseconds, under the
            // keys day, hour, minute and second.
            Map<String, Long> timeMap = DateFormatter.splitMillis(millisUntilFinished);
            long day = timeMap.get("day");
            long hour = timeMap.get("hour");
            long minute = timeMap.get("minute");
            long second = timeMap.get("second");
            StringBuilder sb = new StringBuilder();
            // Days, hours and minutes are each left out when zero, but seconds are always
            // appended. For example, 0 days, 1 hour, 0 minutes and 5 seconds gives the two-digit
            // hour plus its unit followed by the two-digit seconds plus its unit, with no minute
            // part.
            if (day > 0) {
                sb.append(day).append(dayUnit);
            }
            if (hour > 0) {
                sb.append(DateFormatter.formatTwoDigits(hour)).append(hourUnit);
            }
            if (minute > 0) {
                sb.append(DateFormatter.formatTwoDigits(minute)).append(minuteUnit);
            }
            sb.append(DateFormatter.formatTwoDigits(second)).append(secondUnit);

            String timeStr = sb.toString();

            // The joined text fills the one slot in the pay-timeout format; the view is made
            // visible again because an earlier tick or bind may have hidden it.
            String html = String.format(payTimeoutText, timeStr);
            tvPayTimeout.setVisibility(View.VISIBLE);
            tvPayTimeout.setText(html);
            tvPayTimeout.invalidate();
        }
    }


    /**
     * Holds the views of one order row, reset and filled by bind for whatever order the row
     * currently shows. The holder itself is the click listener for every action button and goods
     * row, and it keeps the bound order so the long-press copy menu reads the current one.
     */
    public class OrderViewHolder extends UltimateRecyclerviewViewHolder {

        private final Context context;
        private final TextView orderNumberView;
        private final TextView payTimeoutView;
        private final TextView orderStatusView;
        private final LinearLayout goodsLayout;
        private final View goodsDividerView;
        private final TextView totalPriceView;
        private final TextView returnPriceView;
        private final TextView deleteOrderView;
        private final TextView payView;
        private final LinearLayout quickPayLayout;
        private final ImageView quickPayImage;
        private final TextView quickPayNameView;
        private final TextView payExpireView;
        private final TextView evaluateView;
        private final TextView addEvaluateView;
        private final TextView seeEvaluateView;
        private final TextView rushDeliveryView;
        private final TextView contactServiceView;
        private final TextView confirmReceiptView;
        /**
         * Format string for the order number line, filled in bind with the order number.
         */
        private final String orderNumberLabel;


        /**
         * Looks up every child view once so bind only sets values; all views are expected in
         * item_order_list_layout, since the casts assume those ids exist.
         */
        public OrderViewHolder(Context context, View itemView, ItemClickListener listener) {
            super(itemView, listener);
            this.context = context;
            orderNumberView = (TextView) ResUtil.findView(itemView, R.id.tvOrderNumber);
            payTimeoutView = (TextView) ResUtil.findView(itemView, R.id.tvPayTimeout);
            orderStatusView = (TextView) ResUtil.findView(itemView, R.id.tvOrderStatus);
            goodsLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llGoodsItem);
            goodsDividerView = ResUtil.findView(itemView, R.id.viewLineGoods);
            totalPriceView = (TextView) ResUtil.findView(itemView, R.id.tvTotalPrice);
            returnPriceView = (TextView) ResUtil.findView(itemView, R.id.tvReturnPriceText);
            deleteOrderView = (TextView) ResUtil.findView(itemView, R.id.tvDelOrder);
            payView = (TextView) ResUtil.findView(itemView, R.id.tvPayment);
            quickPayLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llQuickPay);
            quickPayImage = (ImageView) ResUtil.findView(itemView, R.id.ivQuickPayImage);
            quickPayNameView = (TextView) ResUtil.findView(itemView, R.id.tvQuickPayName);
            payExpireView = (TextView) ResUtil.findView(itemView, R.id.tvPayExpire);
            evaluateView = (TextView) ResUtil.findView(itemView, R.id.tvEvaluate);
            addEvaluateView = (TextView) ResUtil.findView(itemView, R.id.tvAddEvaluate);
            seeEvaluateView = (TextView) ResUtil.findView(itemView, R.id.tvSeeEvaluate);
            rushDeliveryView = (TextView) ResUtil.findView(itemView, R.id.tvRushDelivery);
            contactServiceView = (TextView) ResUtil.findView(itemView, R.id.tvContactCustomerService);
            confirmReceiptView = (TextView) ResUtil.findView(itemView, R.id.tvConfirmReceipt);
            orderNumberLabel = ResUtil.getString(R.string.order_number);

            // Each action button routes through FastClickGuard to this holder's onNoFastClick,
            // where anything that is not a goods row goes to the base handler.
            FastClickGuard.setOnNoFastClickListener(deleteOrderView, this);
            FastClickGuard.setOnNoFastClickListener(payView, this);
            FastClickGuard.setOnNoFastClickListener(quickPayLayout, this);
            FastClickGuard.setOnNoFastClickListener(evaluateView, this);
            FastClickGuard.setOnNoFastClickListener(addEvaluateView, this);
            FastClickGuard.setOnNoFastClickListener(seeEvaluateView, this);
            FastClickGuard.setOnNoFastClickListener(rushDeliveryView, this);
            FastClickGuard.setOnNoFastClickListener(contactServiceView, this);
            FastClickGuard.setOnNoFastClickListener(confirmReceiptView, this);
            // A long press on the order number opens the copy menu and returns true, so the press
            // is consumed and no normal click follows.
            orderNumberView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu();
                    return true;
                }
            });
        }


        /**
         * Created on the first long press and then reused for the life of this holder, across
         * every order later bound to it.
         */
        private Dialog menuDialog = null;

        /**
         * Builds the one-item menu whose tap copies the order number, and sizes the dialog window.
         */
        private void createMenuDialog() {
            menuDialog = new Dialog(context, R.style.GLCustomMenuDialog);
            LayoutInflater inflater = LayoutInflater.from(context);

            View contentView = inflater.inflate(R.layout.item_menu_context_latyout, null, false);
            TextView copyOrderView = (TextView) ResUtil.findView(contentView, R.id.tvMenuText);
            copyOrderView.setText(ResUtil.getString(R.string.copy_order_num));

            menuDialog.setContentView(contentView);

            menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            // Reads the holder's order field at tap time, so the copied number is that of the
            // order bound most recently, not the one bound when the dialog was first built.
            FastClickGuard.setOnNoFastClickListener(contentView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // An empty order number copies nothing and shows no toast, but the menu is
                    // still dismissed below.
                    String orderNumber = order.getOrderNum();
                    if (!TextUtils.isEmpty(orderNumber)) {
                        // 复制订单号
                        String clipOrderNumber = String.format(ResUtil.getString(R.string.zflorder_num_is), orderNumber);
                        WebTextUtil.copyToClipboard(context, clipOrderNumber);
                        AppLog.debug(logTag, "复制订单号成功");
                        NetworkToastUtil.showToast(context, ResUtil.getString(R.string.copy_success));
                    }

                    menuDialog.dismiss();
                }
            });


            // The width is 80% of the real screen width, cut to an int; a 1080-pixel-wide screen
            // gives 864.
            int screenWidth = DeviceUtils.getRealScreenSize(context).x;
            int dialogWidth = (int) (screenWidth * 0.8f);
            WindowManager.LayoutParams lp = menuDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = dialogWidth; // 宽度
        }

        /**
         * Builds a fresh vertical container with one inflated row per sub-order, in list order.
         * bind calls it on each bind, so no goods row views are reused between orders.
         */
        private LinearLayout createGoodsViews(List<SubOrderPOJO> itemOrders) {
            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);

            int size = itemOrders.size();
            for (int i = 0; i < size; i++) {
                SubOrderPOJO itemOrder = itemOrders.get(i);
                View view = mInflater.inflate(R.layout.item_order_list_goods_layout, parent, false);
                View viewLine = ResUtil.findView(view, R.id.viewLine);
                RelativeLayout rlGoodsItem = (RelativeLayout) ResUtil.findView(view, R.id.rlGoodsItem);
                ImageView ivGoodsImg = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg);
                TextView tvGoodsTitle = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle);
                TextView tvGoodsPrice = (TextView) ResUtil.findView(view, R.id.tvGoodsPrice);
                TextView tvGoodsSizeDesc = (TextView) ResUtil.findView(view, R.id.tvGoodsSizeDesc);
                TextView tvGoodsCount = (TextView) ResUtil.findView(view, R.id.tvGoodsCount);
                TextView tvRefundStatus = (TextView) ResUtil.findView(view, R.id.tvRefundStatus);
                TextView tvViewLogistics = (TextView) ResUtil.findView(view, R.id.tvViewLogistics);
                FrameLayout flFloat = (FrameLayout) ResUtil.findView(view, R.id.flFloat);
                TextView tvFloatText = (TextView) ResUtil.findView(view, R.id.tvFloatText);

                // The tag is the sub-order index inside this order; onNoFastClick reads it back to
                // report which goods row or logistics link was tapped.
                rlGoodsItem.setTag(i);
                tvViewLogistics.setTag(i);

                FastClickGuard.setOnNoFastClickListener(rlGoodsItem, this);
                FastClickGuard.setOnNoFastClickListener(tvViewLogistics, this);


                // The divider line separates rows, so the first row has none and every later row
                // shows it above itself.
                if (i == 0) {
                    viewLine.setVisibility(View.GONE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                }

                ImageLoaderHelper.displayWithOptions(itemOrder.getMainImage(), ivGoodsImg, imageOptions);
                tvGoodsTitle.setText(itemOrder.getItemTitle());
                CustomLinksLogic.setLabels(context, tvGoodsTitle, itemOrder.getLabelPOJOList());

                // Price text is the yuan sign plus the current price after NumberUtil's
                // two-decimal rounding and string conversion.
                tvGoodsPrice.setText("¥" + NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(itemOrder.getCurrentPrice())));
                tvGoodsCount.setText(String.format(orderCountFormat, itemOrder.getBuyNum()));
                // skuMap is a JSON object of spec name to value; only its first two entries are
                // shown.
                String skuMap = itemOrder.getSkuMap();
                //{"颜色":"紫色","尺码":"S"}
                String firstKey = null, secondKey = null;
                String firstVal = null, secondVal = null;
                // An empty or null spec string skips parsing, so both keys stay null and the
                // description is hidden below.
                if (!TextUtils.isEmpty(skuMap)) {
                    Gson gson = new Gson();
                    Type skuMapType = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> map = gson.fromJson(skuMap, skuMapType);
                    Set<Map.Entry<String, String>> entrySet = map.entrySet();
                    // Takes the first two entries in the parsed map's iteration order; any further
                    // entries are ignored.
                    for (Map.Entry<String, String> entry : entrySet) {
                        if (firstKey == null) {
                            firstKey = entry.getKey();
                            firstVal = entry.getValue();
                        } else {
                            if (secondKey == null) {
                                secondKey = entry.getKey();
                                secondVal = entry.getValue();
                            }
                        }
                    }
                }
                // Each shown spec becomes "name:value" followed by a full-width space, so the
                // sample above gives 颜色:紫色 then 尺码:S, each followed by that space.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(firstKey)) {
                    sb.append(firstKey).append(":").append(firstVal).append("　");
                }
                if (!TextUtils.isEmpty(secondKey)) {
                    sb.append(secondKey).append(":").append(secondVal).append("　");
                }
                if (sb.length() > 0) {
                    tvGoodsSizeDesc.setVisibility(View.VISIBLE);
                    tvGoodsSizeDesc.setText(sb.toString());
                } else {
                    tvGoodsSizeDesc.setVisibility(View.GONE);
                }
                // Both the logistics link and the refund status start hidden; only the statuses in
                // the switch below show one of them.
                tvViewLogistics.setVisibility(View.GONE);
                tvRefundStatus.setVisibility(View.GONE);
                // A non-empty package number is shown in the floating overlay on the goods row.
                String packageNo = itemOrder.getPackageNo();
                if (TextUtils.isEmpty(packageNo)) {
                    flFloat.setVisibility(View.GONE);
                } else {
                    flFloat.setVisibility(View.VISIBLE);
                    tvFloatText.setText(packageNo);
                }
                // Waiting-for-receipt and finished sub-orders show the logistics link, while
                // refunding and refunded ones show the sub-order's status text; any other status
                // leaves both hidden.
                GLOrderStatusEnum status = GLOrderStatusEnum.valueOf(itemOrder.getSubOrderStatus());
                switch (status) {
                    case ORDER_STATUS_WAIT_CONFIRM:
                        tvViewLogistics.setVisibility(View.VISIBLE);
                        break;
                    case ORDER_STATUS_REFUNDING:
                    case ORDER_STATUS_REFUND:
                        tvRefundStatus.setVisibility(View.VISIBLE);
                        tvRefundStatus.setText(itemOrder.getOrderStatusDesc());
                        break;
                    case ORDER_STATUS_FINISH:
                        tvViewLogistics.setVisibility(View.VISIBLE);
                        break;

                }

                parent.addView(view);
            }


            return parent;
        }

        /**
         * The order last passed to bind; the copy menu reads it when tapped.
         */
        private OrderPOJO order = null;

        /**
         * The dialog is built only on the first call, then shown again on each long press.
         */
        private void showMenu() {
            if (menuDialog == null) {
                createMenuDialog();
            }
            menuDialog.show();
        }


        /**
         * Fills a recycled row from one order. Every optional view is first reset to a known
         * state, and then only the views for the order's status are switched on. Without the
         * reset, buttons, colours or text from the order the row showed before would carry over.
         */
        public void bind(int position, OrderPOJO order) {
            // Kept for click callbacks; position is the header-adjusted data index from
            // onBindViewHolder.
            this.mPosition = position;
            this.order = order;
            String orderNum = order.getOrderNum();
            String orderNumHtml = String.format(orderNumberLabel, orderNum);
            orderNumberView.setText(orderNumHtml);
            int status = order.getOrderStatus();
            GLOrderStatusEnum orderStatus = GLOrderStatusEnum.valueOf(status);
            // Expired orders display the readable name of the create status rather than the
            // server's status description.
            if (status == GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value) {// 订单已失效
                orderStatusView.setText(GLOrderStatusEnum.ORDER_STATUS_CREATE.readableName());
            } else {
                orderStatusView.setText(order.getOrderStatusDesc());
            }
            totalPriceView.setText("¥" + NumberUtil.formatTwoDecimals(order.getOrderFee()));

            // All action views are hidden here, so each status branch only has to show its own.
            deleteOrderView.setVisibility(View.GONE);
            payView.setVisibility(View.GONE);
            quickPayLayout.setVisibility(View.GONE);
            payExpireView.setVisibility(View.GONE);
            evaluateView.setVisibility(View.GONE);
            addEvaluateView.setVisibility(View.GONE);
            seeEvaluateView.setVisibility(View.GONE);
            rushDeliveryView.setVisibility(View.GONE);
            contactServiceView.setVisibility(View.GONE);
            confirmReceiptView.setVisibility(View.GONE);
            returnPriceView.setVisibility(View.GONE);
            payTimeoutView.setVisibility(View.GONE);
            // The countdown view is cleared and tagged with the current order number on every
            // bind. This tag is what updateOrderTimer compares, so a row rebound to another order
            // stops taking the old order's ticks.
            payTimeoutView.setText("");
            payTimeoutView.setTag(orderNum);
            // Red is restored on each bind because the expired branch turns this view gray.
            payTimeoutView.setTextColor(ResUtil.getColor(R.color.red1));

            // Orders without sub-orders hide the goods area and its divider entirely.
            if (CollectionUtils.isCollectionEmpty(order.getItemOrders())) {
                goodsLayout.setVisibility(View.GONE);
                goodsDividerView.setVisibility(View.GONE);
            } else {
                goodsLayout.setVisibility(View.VISIBLE);
                goodsDividerView.setVisibility(View.VISIBLE);
                // Old goods rows are removed before the freshly built container is added, so rows
                // never pile up across rebinds.
                LinearLayout goodsItems = createGoodsViews(order.getItemOrders());
                goodsLayout.removeAllViews();
                goodsLayout.addView(goodsItems);
            }
            String returnPriceText = order.getReturnPriceText();


            // Background, colour and the delete text are reset because the pending-payment branch
            // changes the text to cancel.
            deleteOrderView.setBackgroundResource(R.drawable.shape_round_black_border);
            deleteOrderView.setTextColor(ResUtil.getColor(R.color.zfl_black));
            deleteOrderView.setText("删除订单");
            switch (orderStatus) {
                case ORDER_STATUS_CREATE:// 待付款(待支付)
                    deleteOrderView.setText("取消订单");
                    deleteOrderView.setVisibility(View.VISIBLE);
                    payView.setVisibility(View.VISIBLE);
                    quickPayLayout.setVisibility(View.VISIBLE);
                    // PaymentManager sets up the pay button and quick-pay views from the order's
                    // button title and pay types. The index it returns is kept as the quick-pay
                    // view's tag.
                    int defaultPos = PaymentManager.updateQuickPayView(101, payView, quickPayLayout, quickPayImage, quickPayNameView, order.getButtonTitle(), order.getPayTypeList());
                    quickPayLayout.setTag(defaultPos);
                    // The map is null after clearTimers, so it is recreated on the first
                    // pending-payment bind that follows.
                    if (orderTimers == null) {
                        orderTimers = new LinkedHashMap<>();
                    }
                    // An order keeps one model across rebinds; it is reused if present and
                    // repointed at this row's countdown view.
                    GLTimerOrderDownModel timerOrderDownModel = orderTimers.get(orderNum);
                    if (timerOrderDownModel == null) {
                        timerOrderDownModel = new GLTimerOrderDownModel();
                    }
                    timerOrderDownModel.setOrderNum(orderNum);
                    timerOrderDownModel.setTvPayTimeout(payTimeoutView);


                    // The view is shown only while time remains; renderPayTimeout below applies
                    // the same rule and writes the text.
                    long millisUntilFinished = order.getMillisUntilFinished();
                    if (millisUntilFinished <= 0) {
                        payTimeoutView.setVisibility(View.GONE);
                    } else {
                        payTimeoutView.setVisibility(View.VISIBLE);
                    }
                    if (orderTimers == null) {
                        orderTimers = new LinkedHashMap<>();
                    }
                    // Registering under the order number lets later updateOrderTimer ticks find
                    // this row's view.
                    orderTimers.put(orderNum, timerOrderDownModel);

                    // Draws the countdown at once from the order's stored remaining time, so the
                    // row is correct before the next tick arrives.
                    renderPayTimeout(timerOrderDownModel, millisUntilFinished);

                    break;
                case ORDER_STATUS_PAY_EXPIRE:// 订单已失效
                    deleteOrderView.setVisibility(View.VISIBLE);
                    payExpireView.setVisibility(View.VISIBLE);
                    // The countdown view is reused to show the closed message in gray instead of a
                    // time.
                    payTimeoutView.setVisibility(View.VISIBLE);
                    payTimeoutView.setText(ResUtil.getString(R.string.order_is_closed));
                    payTimeoutView.setTextColor(ResUtil.getColor(R.color.zfl_light_gray));
                    break;
                case ORDER_STATUS_WAIT_SEND:// 待发货
                    rushDeliveryView.setVisibility(View.VISIBLE);
                    contactServiceView.setVisibility(View.VISIBLE);
                    break;
                case ORDER_STATUS_WAIT_CONFIRM:// 待收货
                    confirmReceiptView.setVisibility(View.VISIBLE);
                    // The return-price line is hidden when the text is only digits; any other text
                    // is shown as given.
                    if (TextUtils.isDigitsOnly(returnPriceText)) {
                        returnPriceView.setVisibility(View.GONE);
                    } else {
                        returnPriceView.setVisibility(View.VISIBLE);
                        returnPriceView.setText(returnPriceText);
                    }

                    break;

                case ORDER_STATUS_FINISH:// 交易成功
                    deleteOrderView.setVisibility(View.VISIBLE);
                    int orderCommentStatus = order.getOrderCommentStatus();
                    // Only comment statuses 0, 1, 2 and 6 are handled; any other value leaves all
                    // three comment buttons hidden from the reset above.
                    switch (orderCommentStatus) {
                        case 0://未评价(待评价)
                            evaluateView.setVisibility(View.VISIBLE);
                            addEvaluateView.setVisibility(View.GONE);
                            seeEvaluateView.setVisibility(View.GONE);
                            break;
                        case 1://已评价(追加评论)
                            evaluateView.setVisibility(View.GONE);
                            addEvaluateView.setVisibility(View.VISIBLE);
                            seeEvaluateView.setVisibility(View.GONE);
                            break;
                        case 2://追加结束
                            evaluateView.setVisibility(View.GONE);
                            addEvaluateView.setVisibility(View.GONE);
                            seeEvaluateView.setVisibility(View.GONE);
                            break;
                        case 6://晒图追评(查看)
                            evaluateView.setVisibility(View.GONE);
                            addEvaluateView.setVisibility(View.GONE);
                            seeEvaluateView.setVisibility(View.VISIBLE);
                            break;
                    }
                    if (TextUtils.isDigitsOnly(returnPriceText)) {
                        returnPriceView.setVisibility(View.GONE);
                    } else {
                        returnPriceView.setVisibility(View.VISIBLE);
                        returnPriceView.setText(returnPriceText);
                    }

                    break;
                // Refunded and closed orders offer only the delete button.
                case ORDER_STATUS_REFUND://退款成功
                case ORDER_STATUS_CLOSE://交易关闭
                    deleteOrderView.setVisibility(View.VISIBLE);

                    break;
            }
        }

        /**
         * Goods rows and their logistics links carry a sub-order index in their tag; all other
         * views go to the base click handling.
         */
        @Override
        public void onNoFastClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.rlGoodsItem || viewId == R.id.tvViewLogistics) {
                int tagPos = (int) v.getTag();
                // Only a PositionItemClickListener gets both the order position and the sub-order
                // index; any other listener, or none, falls back to the base handler, which does
                // not receive the index.
                if (mListItemClickListener != null && mListItemClickListener instanceof PositionItemClickListener) {
                    PositionItemClickListener itemClickListener = (PositionItemClickListener) mListItemClickListener;
                    itemClickListener.onClickItem(mPosition, tagPos, v);
                } else {
                    super.onNoFastClick(v);
                }
            } else {
                super.onNoFastClick(v);
            }
        }
    }

}
