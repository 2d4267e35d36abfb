/*
 * Stand-in for the shop server's VIP paths (replaces the real VIP service): the member's state
 * from the user's "vip" state in the store, the packages from stubs/data/vip.json, and VIP orders
 * kept unpaid in the user's "vip_orders" (paid through the checkout's pay paths: payable).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicLong;

final class VipHandlers {
    private static final AtomicLong ORDER_NUMS = new AtomicLong(880000);
    private final ShopStore store;

    private VipHandlers(ShopStore store) {
        this.store = store;
    }

    static void register(ShopServer server) {
        VipHandlers h = new VipHandlers(server.getStore());
        server.api("vip/get_vip_info.html", UserHandlers.withUser(server.getStore(), h::info));
        server.api("vip/get_vip_package.html", h::packages);
        server.api("vip/order/vip_order_create.html", UserHandlers.withUser(server.getStore(), h::createOrder));
    }

    private static String key(JsonObject user) {
        return "u" + user.get("userId").getAsString();
    }

    /** VIPInfoPOJO: vip while the user's "until" date (yyyy-MM-dd) is today or later. */
    ShopReply info(ShopRequest request, JsonObject user) {
        JsonObject vip = store.object("vip");
        JsonObject state = store.userData("vip_state", key(user));
        LocalDate until = state.has("until") ? LocalDate.parse(state.get("until").getAsString()) : null;
        boolean isVip = until != null && !until.isBefore(LocalDate.now());
        JsonObject model = new JsonObject();
        model.addProperty("vip", isVip);
        model.addProperty("days", isVip ? (int) (until.toEpochDay() - LocalDate.now().toEpochDay()) : 0);
        model.addProperty("expirationDate", isVip ? until.toString() : "");
        model.addProperty("notice", isVip ? "会员有效期至" + until : "开通会员，尊享会员权益");
        for (String field : new String[]{"headImage", "headImageProportion", "bodyImage", "bodyImageProportion",
                "strategyUrl", "userProtocolUrl"}) {
            model.add(field, vip.get(field));
        }
        return ShopReply.ok(model);
    }

    /** VipServicePOJO: the equities and packages of vip.json. */
    ShopReply packages(ShopRequest request) {
        JsonObject vip = store.object("vip");
        JsonObject model = new JsonObject();
        model.add("headImage", vip.get("headImage"));
        model.add("headImageProportion", vip.get("headImageProportion"));
        model.add("userProtocolUrl", vip.get("userProtocolUrl"));
        model.add("vipEquityList", vip.get("equities"));
        model.add("vipPackageList", vip.get("packages"));
        return ShopReply.ok(model);
    }

    /** Params vipType. VIPOrderPOJO: an unpaid order for the package, paid through the checkout. */
    ShopReply createOrder(ShopRequest request, JsonObject user) {
        JsonObject pack = null;
        for (JsonElement e : store.object("vip").getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("vipType").getAsString().equals(request.param("vipType"))) {
                pack = e.getAsJsonObject();
            }
        }
        if (pack == null) {
            return ShopReply.error(GoodsHandlers.NOT_EXISTED, "会员套餐不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("vipOrderNum", "V" + ORDER_NUMS.incrementAndGet());
        order.addProperty("price", Double.parseDouble(pack.get("price").getAsString()));
        JsonArray payTypes = new JsonArray();
        payTypes.add(1);
        payTypes.add(2);
        order.add("supportPayTypeList", payTypes);
        JsonObject kept = order.deepCopy();
        kept.addProperty("vipType", pack.get("vipType").getAsInt());
        kept.addProperty("days", pack.get("days").getAsInt());
        kept.addProperty("paid", false);
        JsonObject orders = store.userData("vip_orders", key(user));
        if (!orders.has("list")) {
            orders.add("list", new JsonArray());
        }
        orders.getAsJsonArray("list").add(kept);
        return ShopReply.ok(order);
    }

    /** The user's VIP order orderNum as the checkout's pay paths read an order (orderNum, orderFee, status); null when there is none. */
    static JsonObject payable(ShopStore store, JsonObject user, String orderNum) {
        JsonObject orders = store.userData("vip_orders", key(user));
        for (JsonElement e : orders.has("list") ? orders.getAsJsonArray("list") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("vipOrderNum").getAsString().equals(orderNum)) {
                JsonObject view = new JsonObject();
                view.addProperty("orderNum", orderNum);
                view.addProperty("orderFee", o.get("price").getAsDouble());
                // nothing pays a VIP order: it stays unpaid
                view.addProperty("orderStatus", OrderHandlers.UNPAID);
                return view;
            }
        }
        return null;
    }
}
