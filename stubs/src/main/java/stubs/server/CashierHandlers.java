/*
 * Stand-in for the cashier's billing server (the chnlUrl of a cashier payment, which cannot be had).
 * Path cashier/pay, JSON POSTs. Without merPayType it answers the order's query from
 * cashier_orders.json (tradeStatus, merchant, amount, subject, the pay methods merPayTypeDtl with
 * their seq); with merPayType it hands out that method's pay data for an order awaiting payment
 * (tradeStatus 02). Billing is not rebuilt: the channels' stand-ins answer unpaid, and no order
 * changes status here.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class CashierHandlers {

    static void register(ShopServer server) {
        ShopStore store = server.getStore();
        server.route("cashier/pay", request -> pay(store, request));
    }

    /** The order number comes in the link's query (orderNo), which the cashier also posts as the body. */
    static ShopReply pay(ShopStore store, ShopRequest request) {
        JsonObject body = new JsonObject();
        try {
            JsonElement parsed = JsonParser.parseString(new String(request.getBody(), StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            return ShopReply.json(reply("10001", "请求格式错误"));
        }
        String orderNo = body.has("orderNo") ? body.get("orderNo").getAsString() : request.param("orderNo");
        JsonObject order;
        synchronized (store) {
            JsonObject orders = store.object("cashier_orders");
            order = orderNo != null && orders.has(orderNo) ? orders.getAsJsonObject(orderNo).deepCopy() : null;
        }
        if (order == null) {
            return ShopReply.json(reply("10002", "订单不存在"));
        }
        if (!body.has("merPayType")) {
            JsonObject answer = reply("00000", "成功");
            for (String key : order.keySet()) {
                answer.add(key, order.get(key));
            }
            return ShopReply.json(answer);
        }
        if (!"02".equals(order.get("tradeStatus").getAsString())) {
            return ShopReply.json(reply("10003", "订单状态不允许支付"));
        }
        String method = body.get("merPayType").getAsString();
        boolean offered = false;
        for (JsonElement dtl : order.getAsJsonArray("merPayTypeDtl")) {
            offered |= method.equals(dtl.getAsJsonObject().get("merPayType").getAsString());
        }
        if (!offered) {
            return ShopReply.json(reply("10004", "支付方式未开通"));
        }
        JsonObject payData = new JsonObject();
        payData.addProperty("prepayId", "PRE" + orderNo + method);
        payData.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
        payData.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        payData.addProperty("pkg", "Sign=WXPay");
        JsonObject answer = reply("00000", "成功");
        answer.add("wcPayData", payData);
        return ShopReply.json(answer);
    }

    private static JsonObject reply(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("retCode", code);
        json.addProperty("retMsg", message);
        return json;
    }
}
