package com.teldano.module.zhefengle.app.act;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.network.api.RetrofitClient;
import org.robolectric.RuntimeEnvironment;

/** Sets up the signed-in user's cart, address and orders through the shop stand-in's app paths. */
final class OrderTestData {

    private OrderTestData() {
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void addToCart(long shareId, long skuId, long num) {
        Map<String, Object> p = new HashMap<>();
        p.put("shareId", shareId);
        p.put("skuId", skuId);
        p.put("buyNum", num);
        RetrofitClient.getApiService().postMap("cart/cart_add.html", RetrofitClient.signParams(context(), p)).toBlocking().first();
    }

    /** Adds a default address; returns its id. */
    static long addAddress() {
        Map<String, Object> p = new HashMap<>();
        p.put("op", "insert");
        p.put("name", "张三");
        p.put("phone", "13800138000");
        p.put("province", "浙江省");
        p.put("city", "杭州市");
        p.put("country", "西湖区");
        p.put("address", "文三路100号");
        p.put("isDefault", 1);
        Object id = RetrofitClient.getApiService().postMap("address.html", RetrofitClient.signParams(context(), p))
                .toBlocking().first().getModel().get("addressId");
        return ((Number) id).longValue();
    }

    /** Buys one piece of goods 1002 now, unpaid; returns the order number. */
    static String buyNow(long addressId) {
        return buyNow(addressId, 1002, "黑色", "M", 0, 1);
    }

    /** Buys num pieces of the goods now in group buy groupBuyId (0: none), unpaid; returns the order number. */
    static String buyNow(long addressId, long shareId, String colour, String size, long groupBuyId, long num) {
        Map<String, Object> p = new HashMap<>();
        if (groupBuyId > 0) {
            p.put("groupBuyId", groupBuyId);
        }
        p.put("shareId", shareId);
        p.put("skuKey1", "颜色");
        p.put("skuValue1", colour);
        p.put("skuKey2", "尺码");
        p.put("skuValue2", size);
        p.put("buyNum", num);
        p.put("addressId", addressId);
        p.put("ticketId", 0);
        p.put("income", 0);
        p.put("orderDesc", "");
        return RetrofitClient.getApiService().postQuickPay("order/order_create_from_detail.html",
                RetrofitClient.signParams(context(), p)).toBlocking().first().getModel().getOrderNum();
    }

    /** Cancels an unpaid order as the cancel screen does. */
    static void cancel(String orderNum) {
        Map<String, Object> p = new HashMap<>();
        p.put("orderNum", orderNum);
        p.put("cancelReason", "我不想买了");
        RetrofitClient.getApiService().postResult("order/cancel_order.html", RetrofitClient.signParams(context(), p)).toBlocking().first();
    }

    /** Keeps a real name for the signed-in user as the real-name dialog does (goods from abroad need one). */
    static void addRealName() {
        Map<String, Object> p = new HashMap<>();
        p.put("idCardNum", "33010619900101123X");
        p.put("name", "王五");
        p.put("phone", "13700137001");
        RetrofitClient.getApiService().postResult("user/realname/add_real_name.html", RetrofitClient.signParams(context(), p)).toBlocking().first();
    }
}
