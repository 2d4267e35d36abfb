/*
 * Lets the user pick an order from a dialog and sends it as an order message. onCustomViewClick
 * opens MOYUChooseOrderDialog on the container's activity. The dialog's callback passes the chosen
 * OrderDataItem to sendOrderMessage, which copies its order and goods fields into
 * MOYUMessageBuilder.createOrderMsg and sends the result through the container's proxy.
 */
package com.teldano.module.zhefengle.app.action;

import com.mivonor.im.udp.utils.open.MOYUMessageBuilder;
import com.mivonor.moyu.uikit.business.session.actions.TakeOrdersAction;
import com.teldano.module.zhefengle.app.view.MOYUChooseOrderDialog;

/**
 * 点击发送订单
 */

public class CTakeOrderActions extends TakeOrdersAction {

    @Override
    public boolean isCustomize() {
        return true;
    }

    @Override
    public String initTitle() {
        return null;
    }


    @Override
    public void onCustomViewClick() {
        // The order message is sent only when the dialog reports a chosen order through
        // onItemSendOrder.
        MOYUChooseOrderDialog chooseOrderDialog = new MOYUChooseOrderDialog(getContainer().activity, new MOYUChooseOrderDialog.ChooseOrderAdapter.onSendOrderListener() {
            @Override
            public void onItemSendOrder(MOYUChooseOrderDialog.OrderDataItem orderDataItem) {
                sendOrderMessage(orderDataItem);
            }
        });
        chooseOrderDialog.show();
    }

    /**
     * 发送商品订单消息
     *
     * @param orderDataItem 订单数据
     */
    private void sendOrderMessage(MOYUChooseOrderDialog.OrderDataItem orderDataItem) {
        // A null item from the dialog sends nothing.
        if (orderDataItem == null) {
            return;
        }

        String orderId = orderDataItem.orderNumber;
        String orderDate = orderDataItem.orderTime;
        String orderStatus = orderDataItem.orderStatusName;
        // Product name, SKU text, quantity and main image come from goodsItem. Order number, time,
        // status, price and link come from the order item itself.
        String productName = orderDataItem.goodsItem.getItemTitle();
        String propertiesStr = orderDataItem.goodsItem.getSkuInfo();
        int productQuantity = orderDataItem.goodsItem.getBuyNum();
        String productPrice = orderDataItem.price;
        String url = orderDataItem.orderLink;
        String urlPicture = orderDataItem.goodsItem.getItemMainImg();

        // Arguments are positional, so their order must match createOrderMsg: id, date, status,
        // name, properties, quantity, price, link, picture.
        getContainer().proxy.sendMessage(MOYUMessageBuilder.createOrderMsg(orderId, orderDate, orderStatus, productName,
                propertiesStr, productQuantity, productPrice, url, urlPicture));
    }
}
