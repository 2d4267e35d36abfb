/*
 * Shows an order card with its number, name and price, SKU, quantity, time, status and thumbnail,
 * and passes taps to the session listener. bindData and onContentClicked pick the JSON the same
 * way: from the message itself, or from the quoted message serialized again with Gson. Both then
 * parse it with parseOrder. All views are looked up in initContent, which must run before
 * bindData.
 */
package app.chat.message.item;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUOrderPayload;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.view.OrderNamePriceView;
import com.mivonor.moyu.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.SpanUtils;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.google.gson.Gson;

/**
 * 订单消息界面
 */

public class OrderMessageHolder extends MessageItemBinder {
    private TextView orderNumView, skuView, quantityView, statusView, orderTimeView;
    private ImageView thumbnailView, checkSeeView;
    private OrderNamePriceView namePriceView;

    public OrderMessageHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * A fixed 154 dp converted to pixels. bindData uses it as the height of the content view, not
     * its width.
     */
    public static int getOrderCardWidth() {
        return ScreenUtil.dip2px(154);
    }

    /**
     * Sends the url to the shared image loader, which draws it into the order thumbnail.
     */
    private void loadThumbnail(String url) {
        DefaultImagePickerOption.getInstance().getImageLoader().displayImage(context, thumbnailView, url, 2);
    }

    @Override
    public int getRightBackground() {
        // The outgoing side uses the same white rounded drawable as the white fold layout below.
        return R.drawable.bg_msg_left_white_cor_10;
    }

    @Override
    public int getGreenFoldLayoutRes() {
        return R.layout.moyu_msg_white_fold_view;
    }


    @Override
    public void bindData() {
        MOYUOrderPayload payload;
        String json;
        // A quoted message keeps its payload as a JSON element, so it is serialized back to a
        // string before parseOrder.
        if (!hasQuote()){
            json = message.getPayload();
        } else {
            MOYUQuotePayload quote = getQuotePayload();
            json = new Gson().toJson(quote.getMessage().getPayload());
        }
        payload = MOYUCommonDataPayloadFactory.parseOrder(json);
        // Shows the order number after a fixed label. For example, order 123 becomes "订单:123".
        orderNumView.setText(String.format("订单:%s", payload.getOrderNo()));
        namePriceView.setGoodsName(payload.getGoodsName());
        // Unlike the goods card, both sizes go through dip2px and setFontSize is called without
        // the second flag. So the sign is 12 dp and the amount 14 dp, given as pixel values.
        namePriceView.setGoodsPrice(new SpanUtils(context)
                .append("￥")
                .setFontSize(ScreenUtil.dip2px(12))
                .append(payload.getGoodsPrice())
                .setFontSize(ScreenUtil.dip2px(14))
                .create());
        skuView.setText(payload.getGoodsSku());
        // %d needs getPurchaseQuantity to return an integral type. A quantity of 3 shows as "x3".
        quantityView.setText(String.format("x%d", payload.getPurchaseQuantity()));
        orderTimeView.setText(payload.getOrderTime());
        statusView.setText(payload.getOrderStatus());
        loadThumbnail(payload.getThumbnailUrl());
        // The width follows getContentWidth, while the height is fixed to the 154 dp value.
        setViewSize(getContentWidth(), getOrderCardWidth(), contentView);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_order;
    }


    @Override
    public void initContent() {
        orderNumView = (TextView) findView(R.id.orderNum);
        thumbnailView = (ImageView) findView(R.id.iv_goods_logo);
        namePriceView = (OrderNamePriceView) findView(R.id.order_name_price);

        skuView = (TextView) findView(R.id.tv_des);
        quantityView = (TextView) findView(R.id.tv_num);
        statusView = (TextView) findView(R.id.tv_status);
        orderTimeView = (TextView) findView(R.id.tv_time);
        checkSeeView = (ImageView) findView(R.id.iv_order_check_see);
    }

    @Override
    public void onContentClicked() {
        MOYUOrderPayload payload;
        String json;
        if (!hasQuote()){
            json = message.getPayload();
        } else {
            MOYUQuotePayload quote = getQuotePayload();
            json = new Gson().toJson(quote.getMessage().getPayload());
        }
        payload = MOYUCommonDataPayloadFactory.parseOrder(json);
        // The payload is parsed before the listener check. When no listener is set, the tap is
        // ignored after parsing.
        if (MOYUUIKitImpl.getSessionListener() == null) {
            return;
        }
        MOYUUIKitImpl.getSessionListener().onOrderItemClicked(context, payload);
    }

}
