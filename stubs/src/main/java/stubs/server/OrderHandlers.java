/*
 * Stand-in for the shop app's backend: orders, addresses, coupons and group buys. Orders are
 * created unpaid from a settlement (CartHandlers prices it), kept in memory per user and move
 * through the app's statuses: 1 unpaid, 2 paid/to ship, 3 shipped, 5 received, 4 closed. Payment
 * is never made here (the billing stand-ins answer unpaid): only a test's own call, markPaid,
 * sets an order paid; ship sends it. Data: addresses.json and user_coupons.json (what users hold
 * at start), coupons.json (coupon configurations), favo_codes.json (exchange codes),
 * group_buys.json, express.json (carriers, trace steps, cancel reasons, express choices from
 * abroad), areas.json (smart paste).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderHandlers {

    static final int UNPAID = 1;
    static final int TO_SHIP = 2;
    static final int SHIPPED = 3;
    static final int CLOSED = 4;
    static final int FINISHED = 5;
    /** Minutes an order waits for payment before it closes. */
    static final int PAY_MINUTES = 30;
    /** Most characters of a review's text (the review screen counts down from it). */
    static final int MAX_REVIEW = 300;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final DateTimeFormatter ORDER_NUM = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final AtomicLong ORDER_SEQ = new AtomicLong(1000);
    private static final AtomicLong IDS = new AtomicLong(90000);
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    private final ShopStore store;
    private final Catalog catalog;
    private final CartHandlers cart;

    OrderHandlers(ShopStore store) {
        this.store = store;
        this.catalog = new Catalog(store);
        this.cart = new CartHandlers(store);
    }

    static void register(ShopServer server) {
        OrderHandlers h = new OrderHandlers(server.getStore());
        h.user(server, "order/order_create.html", h::createFromCart);
        h.user(server, "order/order_create_quick_pay.html", h::createFromCart);
        h.user(server, "order/order_create_from_detail.html", h::createDirect);
        h.user(server, "order/order_create_quick_pay_for_detail.html", h::createDirect);
        h.user(server, "order/query_order_pay_status.html", h::payStatus);
        h.user(server, "order.html", h::orderOp);
        h.user(server, "order/order_detail.html", h::detail);
        h.user(server, "order/order_search.html", h::search);
        h.user(server, "order/get_agg_buy_shop.html", h::boughtShops);
        h.user(server, "order/order_lian_lian_pay.html", h::instalmentPay);
        for (String path : new String[]{"order/order_wx_pay.html", "order/order_ali_pay.html", "order/order_union_pay.html"}) {
            h.user(server, path, h::pay);
        }
        server.route("order/alipay_h5_pay.html", h::alipayH5);
        h.open(server, "order/cancel_order_reason_list.html", h::cancelReasons);
        h.user(server, "order/cancel_order.html", h::cancel);
        h.user(server, "order/urge_send.html", h::urge);
        h.user(server, "order/order_express_detail.html", h::expressDetail);
        h.user(server, "comment/comment_detail.html", h::commentDetail);
        h.user(server, "comment/add_new_item_comment.html", h::addComment);
        h.user(server, "comment/add_item_recomment.html", h::appendComment);
        h.user(server, "comment/get_comment_detail.html", h::seeComment);
        h.user(server, "comment/comment_list_in_success_page.html", h::successComments);
        h.user(server, "address.html", h::addressOp);
        h.open(server, "user/info/auto_address.html", h::autoAddress);
        h.user(server, "coupon/coupon.html", h::coupons);
        h.user(server, "coupon/check_coupon.html", h::checkCoupon);
        h.user(server, "user/favocode/act_favo_code.html", h::exchangeCode);
        h.open(server, "groupbuy/group_buy_list.html", h::groupBuyList);
        h.user(server, "groupbuy/my_group_buy.html", h::myGroupBuys);
        h.open(server, "groupbuy/new_join_group_buy_list.html", h::groupMembers);
    }

    private void user(ShopServer server, String path, UserHandlers.UserRoute route) {
        server.api(path, UserHandlers.withUser(store, route));
    }

    private void open(ShopServer server, String path, final ShopServer.Route route) {
        server.api(path, UserHandlers.locked(store, route));
    }

    static long userId(JsonObject user) {
        return user.get("userId").getAsLong();
    }

    static String now() {
        return LocalDateTime.now().format(Catalog.TIME);
    }

    static LocalDateTime time(String text) {
        return LocalDateTime.parse(text, Catalog.TIME);
    }

    static long millis(String text) {
        return time(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static JsonArray list(ShopStore store, String name, JsonObject user) {
        JsonObject data = store.userData(name, "u" + userId(user));
        if (!data.has("list")) {
            data.add("list", new JsonArray());
        }
        return data.getAsJsonArray("list");
    }

    static ShopReply fail(String message) {
        return ShopReply.error(CartHandlers.FAILED, message);
    }

    // ================================================================ test hooks

    /** Test hook: marks an unpaid order paid (as a payment notice would); false when it is not unpaid or its pay time is over. */
    public static boolean markPaid(ShopStore store, String orderNum) {
        synchronized (store) {
            JsonObject order = findAny(store, orderNum);
            if (order == null || status(order) != UNPAID || LocalDateTime.now().isAfter(time(Catalog.str(order, "endTime")))) {
                return false;
            }
            order.addProperty("orderStatus", TO_SHIP);
            order.addProperty("payTime", now());
            JsonObject group = groupBuy(store, Catalog.num(order, "groupBuyId"));
            if (group != null) {
                JsonObject member = new JsonObject();
                member.addProperty("userId", Catalog.num(order, "userId"));
                JsonObject user = userById(store, Catalog.num(order, "userId"));
                member.addProperty("userName", Catalog.str(user, "userName"));
                member.addProperty("avatar", Catalog.str(user, "userAvatar"));
                member.addProperty("buyTime", now());
                member.addProperty("orderNum", orderNum);
                members(group).add(member);
            }
            return true;
        }
    }

    /** Test hook: ships a paid order with the first carrier of express.json; false when it is not paid. */
    public static boolean ship(ShopStore store, String orderNum) {
        synchronized (store) {
            JsonObject order = findAny(store, orderNum);
            if (order == null || status(order) != TO_SHIP) {
                return false;
            }
            JsonObject carrier = store.object("express").getAsJsonArray("carriers").get(0).getAsJsonObject();
            order.addProperty("orderStatus", SHIPPED);
            order.addProperty("shipTime", now());
            order.addProperty("express", Catalog.str(carrier, "name"));
            order.addProperty("expressNum", Catalog.str(carrier, "prefix") + orderNum.substring(orderNum.length() - 8));
            return true;
        }
    }

    /** Test hook: the shop's reply to the review of an order's goods (as the shop's back office gives it); false when there is no review. */
    public static boolean replyReview(ShopStore store, String orderNum, long skuId, String reply) {
        synchronized (store) {
            JsonObject order = findAny(store, orderNum);
            JsonObject item = order == null ? null : orderItem(order, skuId);
            if (item == null || !item.has("review")) {
                return false;
            }
            item.getAsJsonObject("review").addProperty("reply", reply);
            return true;
        }
    }

    /** The status of an order (any user's), or -1 when there is none; for tests. */
    public static int orderStatus(ShopStore store, String orderNum) {
        synchronized (store) {
            JsonObject order = findAny(store, orderNum);
            return order == null ? -1 : status(order);
        }
    }

    static JsonObject findAny(ShopStore store, String orderNum) {
        JsonElement all = store.get("orders");
        if (orderNum == null || all == null || !all.isJsonObject()) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : all.getAsJsonObject().entrySet()) {
            JsonElement list = e.getValue().getAsJsonObject().get("list");
            if (list != null) {
                for (JsonElement o : list.getAsJsonArray()) {
                    if (orderNum.equals(Catalog.str(o.getAsJsonObject(), "orderNum"))) {
                        return o.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    static JsonObject userById(ShopStore store, long userId) {
        JsonElement users = store.object("users").get("users");
        if (users != null) {
            for (JsonElement u : users.getAsJsonArray()) {
                if (Catalog.num(u.getAsJsonObject(), "userId") == userId) {
                    return u.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ================================================================ orders

    static int status(JsonObject order) {
        return order.get("orderStatus").getAsInt();
    }

    /** The user's orders, newest first; an unpaid order past its pay time closes here. */
    List<JsonObject> orders(JsonObject user) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : list(store, "orders", user)) {
            JsonObject o = e.getAsJsonObject();
            if (status(o) == UNPAID && LocalDateTime.now().isAfter(time(Catalog.str(o, "endTime")))) {
                close(user, o, "超时未支付");
            }
            if (!o.has("deleted")) {
                orders.add(0, o);
            }
        }
        return orders;
    }

    JsonObject order(JsonObject user, String orderNum) {
        for (JsonObject o : orders(user)) {
            if (Catalog.str(o, "orderNum").equals(orderNum)) {
                return o;
            }
        }
        return null;
    }

    /** The order or, failing that, the VIP order (VipHandlers) orderNum of the user: what the pay paths pay. */
    private JsonObject payable(JsonObject user, String orderNum) {
        JsonObject o = order(user, orderNum);
        return o != null ? o : VipHandlers.payable(store, user, orderNum);
    }

    /** Closes an unpaid order: stock, coupon and balance go back. */
    void close(JsonObject user, JsonObject order, String reason) {
        order.addProperty("orderStatus", CLOSED);
        order.addProperty("cancelReason", reason);
        order.addProperty("closeTime", now());
        for (JsonElement s : order.getAsJsonArray("shops")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject goods = catalog.byShareId(Catalog.num(item, "shareId"));
                int index = goods == null ? -1 : CartHandlers.skuIndex(goods, Catalog.num(item, "skuId"), null, null);
                if (index >= 0) {
                    JsonObject sku = goods.getAsJsonArray("skus").get(index).getAsJsonObject();
                    sku.addProperty("stock", sku.get("stock").getAsInt() + Catalog.num(item, "buyNum"));
                }
            }
        }
        JsonObject coupon = userCoupon(store, user, Catalog.num(order, "ticketId"));
        if (coupon != null) {
            coupon.addProperty("status", 1);
            coupon.remove("orderNum");
        }
        addBalance(user, Catalog.dbl(order, "income"));
    }

    static double balance(JsonObject user) {
        JsonObject income = user.getAsJsonObject("income");
        return income == null ? 0 : Catalog.dbl(income, "remainingSum");
    }

    static void addBalance(JsonObject user, double amount) {
        JsonObject income = user.getAsJsonObject("income");
        if (income != null && amount != 0) {
            income.addProperty("remainingSum", CartHandlers.money(Catalog.dbl(income, "remainingSum") + amount));
        }
    }

    /** Cart: shoppingCarts (JSON GLSubmitOrderDataModel list), addressId, ticketId, income, orderDesc. Model QuickPayPOJO. */
    ShopReply createFromCart(ShopRequest r, JsonObject user) {
        CartHandlers.Settlement st = cart.fromCart(user, r.param("shoppingCarts"));
        return create(r, user, st, true);
    }

    /** Buy now: shareId, skuKey1/skuValue1/skuKey2/skuValue2, buyNum, groupBuyId, actIds, addressId, ticketId, income, orderDesc. */
    ShopReply createDirect(ShopRequest r, JsonObject user) {
        return create(r, user, cart.direct(r), false);
    }

    ShopReply create(ShopRequest r, JsonObject user, CartHandlers.Settlement st, boolean fromCart) {
        if (st.problem != null) {
            return fail(st.problem);
        }
        String groupProblem = groupBuyProblem(store, user, st.groupBuyId, st.lines());
        if (groupProblem != null) {
            return fail(groupProblem);
        }
        JsonObject address = addressById(user, CartHandlers.longParam(r, "addressId"));
        if (address == null) {
            return fail("请选择收货地址");
        }
        // Goods shipped from a shop abroad need a real-name record (the app asks for one on NEED_REAL_NAME).
        for (CartHandlers.Shop s : st.shops) {
            if (!"中国".equals(Catalog.str(catalog.shop(s.shopId), "country"))
                    && (!user.has("realNames") || user.getAsJsonArray("realNames").size() == 0)) {
                return ShopReply.error("NEED_REAL_NAME", "购买海外商品需先完成实名认证");
            }
        }
        // Purchase limits count what the user already bought (orders not closed).
        JsonArray overLimit = new JsonArray();
        Map<Long, Long> wanted = new LinkedHashMap<>();
        for (CartHandlers.Line l : st.lines()) {
            long shareId = Catalog.num(l.goods, "shareId");
            wanted.put(shareId, (wanted.containsKey(shareId) ? wanted.get(shareId) : 0) + l.buyNum());
        }
        for (Map.Entry<Long, Long> e : wanted.entrySet()) {
            JsonObject goods = catalog.byShareId(e.getKey());
            long limit = Catalog.num(goods, "limitNum");
            long bought = bought(user, e.getKey());
            if (limit > 0 && bought + e.getValue() > limit) {
                JsonObject over = new JsonObject();
                over.addProperty("itemId", Catalog.num(goods, "itemId"));
                over.addProperty("itemName", Catalog.str(goods, "title"));
                over.addProperty("itemImg", Catalog.str(goods, "img") + "?w=200&h=200");
                over.addProperty("buyNum", e.getValue());
                over.addProperty("purchaseNum", Math.max(0, limit - bought));
                overLimit.add(over);
            }
        }
        if (overLimit.size() > 0) {
            JsonObject model = new JsonObject();
            model.add("itemPurchaseUpperLimitResultList", overLimit);
            return ShopReply.envelope(ShopReply.SUCCESS, "超出限购数量", model);
        }
        cart.chooseExpress(st, r.param("selectedExpressTypes"));
        double total = st.total();
        long ticketId = CartHandlers.longParam(r, "ticketId");
        JsonObject ticket = null;
        double ticketMoney = 0;
        if (ticketId > 0) {
            for (JsonElement c : usableCoupons(store, catalog, user, st.lines())) {
                if (Catalog.num(c.getAsJsonObject(), "id") == ticketId) {
                    ticket = c.getAsJsonObject();
                }
            }
            if (ticket == null) {
                return fail("该优惠券不可用于本订单");
            }
            ticketMoney = Math.min(Catalog.dbl(ticket, "couponValue"), total);
        }
        double income = 0;
        try {
            income = r.param("income") == null ? 0 : CartHandlers.money(Double.parseDouble(r.param("income")));
        } catch (NumberFormatException e) {
            return fail("余额抵扣金额有误");
        }
        if (income < 0 || income > balance(user) + 0.001) {
            return fail("余额不足");
        }
        income = Math.min(income, CartHandlers.money(total - ticketMoney));
        LocalDateTime now = LocalDateTime.now();
        String orderNum = now.format(ORDER_NUM) + ORDER_SEQ.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("orderNum", orderNum);
        order.addProperty("userId", userId(user));
        order.addProperty("orderStatus", UNPAID);
        order.addProperty("createTime", now.format(Catalog.TIME));
        order.addProperty("endTime", now.plusMinutes(PAY_MINUTES).format(Catalog.TIME));
        order.addProperty("groupBuyId", st.groupBuyId);
        order.add("address", address.deepCopy());
        order.addProperty("orderDesc", r.param("orderDesc") == null ? "" : r.param("orderDesc"));
        order.addProperty("payType", CartHandlers.longParam(r, "payType"));
        JsonArray shops = new JsonArray();
        int index = 0;
        for (CartHandlers.Shop s : st.shops) {
            JsonObject shop = new JsonObject();
            shop.addProperty("shopId", s.shopId);
            shop.addProperty("groupBuyId", s.groupBuyId);
            shop.addProperty("itemTotal", s.itemTotal);
            shop.addProperty("count", s.count);
            shop.addProperty("reduce", s.reduce);
            shop.addProperty("expressFee", s.expressFee);
            JsonArray acts = new JsonArray();
            for (JsonObject act : s.applied) {
                acts.add(Catalog.num(act, "actId"));
            }
            shop.add("actIds", acts);
            JsonArray items = new JsonArray();
            for (CartHandlers.Line l : s.lines) {
                JsonObject item = cart.subOrder(l, orderNum, index++);
                item.addProperty("commentStatus", 0);
                items.add(item);
                l.sku.addProperty("stock", l.stock() - l.buyNum());
            }
            shop.add("items", items);
            shops.add(shop);
        }
        order.add("shops", shops);
        order.addProperty("buyNum", st.count());
        order.addProperty("itemPriceTotal", st.itemTotal());
        order.addProperty("activityPrice", st.reduce());
        order.addProperty("usaDeliverFee", st.express());
        order.addProperty("totalPrice", total);
        order.addProperty("ticketId", ticket == null ? 0 : ticketId);
        order.addProperty("ticketTitle", ticket == null ? "" : Catalog.str(ticket, "couponNum"));
        order.addProperty("ticketMoney", ticketMoney);
        order.addProperty("income", income);
        order.addProperty("orderFee", CartHandlers.money(Math.max(0.01, total - ticketMoney - income)));
        if (ticket != null) {
            JsonObject owned = userCoupon(store, user, ticketId);
            owned.addProperty("status", 2);
            owned.addProperty("orderNum", orderNum);
        }
        addBalance(user, -income);
        if (fromCart) {
            List<Long> ids = new ArrayList<>();
            for (CartHandlers.Line l : st.lines()) {
                ids.add(l.cartId());
            }
            CartHandlers.removeLines(store, user, ids);
        }
        list(store, "orders", user).add(order);
        JsonObject model = new JsonObject();
        model.addProperty("orderNum", orderNum);
        model.addProperty("orderFee", Catalog.dbl(order, "orderFee"));
        long payType = CartHandlers.longParam(r, "payType");
        if (r.getPath().contains("quick_pay") && payType > 0 && payType != 5) {
            // quick pay: the chosen channel's data comes with the order
            model.add("payResult", payData(r, order, payType == 2 || payType == 7 ? "wx" : payType == 3 ? "union" : "ali", payType));
        }
        return ShopReply.envelope(ShopReply.SUCCESS, "下单成功", model);
    }

    /** How many of a goods the user has in orders that are not closed. */
    long bought(JsonObject user, long shareId) {
        long n = 0;
        for (JsonElement e : list(store, "orders", user)) {
            JsonObject o = e.getAsJsonObject();
            if (status(o) == CLOSED) {
                continue;
            }
            for (JsonElement s : o.getAsJsonArray("shops")) {
                for (JsonElement i : s.getAsJsonObject().getAsJsonArray("items")) {
                    if (Catalog.num(i.getAsJsonObject(), "shareId") == shareId) {
                        n += Catalog.num(i.getAsJsonObject(), "buyNum");
                    }
                }
            }
        }
        return n;
    }

    /** Param orderNum. Model Integer: 1 paid, 0 not paid. */
    ShopReply payStatus(ShopRequest r, JsonObject user) {
        JsonObject order = payable(user, r.param("orderNum"));
        if (order == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单不存在");
        }
        return ShopReply.ok(order.has("payTime") ? 1 : 0);
    }

    /** op 5 list (orderStatus, page), 16 counts, 9 confirm receipt, 21 delete (orderNum). */
    ShopReply orderOp(ShopRequest r, JsonObject user) {
        int op = r.intParam("op", 0);
        if (op == 5) {
            int wanted = r.intParam("orderStatus", 0);
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject o : orders(user)) {
                if (wanted == 0 || status(o) == wanted) {
                    matching.add(o);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : Catalog.page(matching, r.intParam("page", 1), 10)) {
                list.add(orderPOJO(o));
            }
            return ShopReply.ok(list);
        }
        if (op == 16) {
            int[] counts = new int[4];
            for (JsonObject o : orders(user)) {
                int s = status(o);
                if (s == UNPAID) {
                    counts[0]++;
                } else if (s == TO_SHIP) {
                    counts[1]++;
                } else if (s == SHIPPED) {
                    counts[2]++;
                } else if (s == FINISHED && commentStatus(o) == 0) {
                    counts[3]++;
                }
            }
            JsonObject model = new JsonObject();
            for (int i = 0; i < 4; i++) {
                model.addProperty("c" + (i + 1), counts[i]);
            }
            return ShopReply.ok(model);
        }
        JsonObject order = order(user, r.param("orderNum"));
        if (order == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单不存在");
        }
        if (op == 9) {
            if (status(order) != SHIPPED) {
                return fail("订单当前状态不能确认收货");
            }
            order.addProperty("orderStatus", FINISHED);
            order.addProperty("receiveTime", now());
            JsonObject model = new JsonObject();
            model.addProperty("pageType", 3);
            return ShopReply.envelope(ShopReply.SUCCESS, "确认收货成功", model);
        }
        if (op == 21) {
            if (status(order) != CLOSED && status(order) != FINISHED) {
                return fail("订单当前状态不能删除");
            }
            order.addProperty("deleted", true);
            return ShopReply.envelope(ShopReply.SUCCESS, "删除成功", "删除成功");
        }
        return fail("不支持的操作");
    }

    static String statusDesc(int status) {
        switch (status) {
            case UNPAID:
                return "待付款";
            case TO_SHIP:
                return "待发货";
            case SHIPPED:
                return "待收货";
            case CLOSED:
                return "已关闭";
            case FINISHED:
                return "已完成";
            default:
                return "";
        }
    }

    /** 0 an item is not yet reviewed, 1 all reviewed (one may be appended), 6 all appended (the review with the shop's reply shows). */
    static int commentStatus(JsonObject order) {
        int min = 6;
        for (JsonObject item : items(order)) {
            min = Math.min(min, (int) Catalog.num(item, "commentStatus"));
        }
        return min;
    }

    static List<JsonObject> items(JsonObject order) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement s : order.getAsJsonArray("shops")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("items")) {
                items.add(i.getAsJsonObject());
            }
        }
        return items;
    }

    /** The fields OrderPOJO and OrderOfShopPOJO share. */
    JsonObject orderCommon(JsonObject o) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"orderNum", "userId", "createTime", "endTime", "buyNum", "itemPriceTotal", "activityPrice",
                "usaDeliverFee", "totalPrice", "ticketId", "ticketTitle", "ticketMoney", "orderFee", "income", "orderDesc"}) {
            if (o.has(f)) {
                p.add(f, o.get(f));
            }
        }
        int status = status(o);
        p.addProperty("orderStatus", status);
        p.addProperty("orderStatusDesc", statusDesc(status));
        p.addProperty("orderType", Catalog.num(o, "groupBuyId") > 0 ? 1 : 0);
        p.addProperty("orderCommentStatus", commentStatus(o));
        JsonObject address = o.getAsJsonObject("address");
        p.addProperty("receiver", Catalog.str(address, "name"));
        p.addProperty("phone", Catalog.str(address, "phone"));
        p.addProperty("location", Catalog.str(address, "province") + " " + Catalog.str(address, "city") + " "
                + Catalog.str(address, "country") + " " + Catalog.str(address, "addressDetail"));
        // every channel the app has (see CartHandlers' settlement), and instalments
        JsonArray payTypes = new JsonArray();
        for (int payType : new int[]{1, 8, 9, 2, 7, 3, 5}) {
            payTypes.add(payType);
        }
        p.add("payTypeList", payTypes);
        p.add("supportPayTypeList", payTypes.deepCopy());
        p.addProperty("buttonTitle", status == UNPAID ? "去支付" : "");
        return p;
    }

    /** OrderPOJO (order list). */
    JsonObject orderPOJO(JsonObject o) {
        JsonObject p = orderCommon(o);
        if (status(o) == UNPAID) {
            p.addProperty("millisUntilFinished", Math.max(0, millis(Catalog.str(o, "endTime")) - System.currentTimeMillis()));
        }
        p.addProperty("express", Catalog.str(o, "express"));
        p.addProperty("expressNum", Catalog.str(o, "expressNum"));
        // no cash back on receipt: the list hides an empty (digits-only) text
        p.addProperty("returnPriceText", "");
        JsonArray all = new JsonArray();
        JsonArray byShop = new JsonArray();
        for (JsonElement s : o.getAsJsonArray("shops")) {
            JsonArray shopItems = new JsonArray();
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = subOrderPOJO(o, i.getAsJsonObject());
                all.add(item);
                shopItems.add(item);
            }
            byShop.add(shopItems);
        }
        p.add("itemOrders", all);
        p.add("subOrderPOJOs", byShop);
        return p;
    }

    JsonObject subOrderPOJO(JsonObject o, JsonObject item) {
        JsonObject p = item.deepCopy();
        p.remove("review");
        p.addProperty("userId", Catalog.num(o, "userId"));
        p.addProperty("subOrderStatus", status(o));
        p.addProperty("orderStatusDesc", statusDesc(status(o)));
        p.addProperty("express", Catalog.str(o, "express"));
        p.addProperty("inlandExpress", Catalog.str(o, "express"));
        p.addProperty("inlandExpressNum", Catalog.str(o, "expressNum"));
        return p;
    }

    /** Param orderNum. Model OrderOfShopPOJO. */
    ShopReply detail(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        if (o == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单不存在");
        }
        JsonObject p = orderCommon(o);
        JsonArray shops = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject shop = catalog.shop(Catalog.num(s, "shopId"));
            JsonObject pojo = new JsonObject();
            pojo.addProperty("shopId", Catalog.num(s, "shopId"));
            pojo.addProperty("shopName", Catalog.str(shop, "name"));
            pojo.addProperty("shopDesc", Catalog.str(shop, "country") + "发货");
            pojo.addProperty("currency", "CNY");
            pojo.addProperty("buyNum", Catalog.num(s, "count"));
            pojo.addProperty("itemPriceTotal", Catalog.dbl(s, "itemTotal"));
            JsonArray items = new JsonArray();
            for (JsonElement i : s.getAsJsonArray("items")) {
                items.add(subOrderPOJO(o, i.getAsJsonObject()));
            }
            pojo.add("itemOrders", items);
            JsonObject selected = new JsonObject();
            for (long actId : CartHandlers.longs(s.get("actIds"))) {
                for (JsonObject act : catalog.objects("shop_acts")) {
                    if (Catalog.num(act, "actId") == actId) {
                        selected.addProperty(String.valueOf(actId), String.valueOf(actId));
                    }
                }
            }
            pojo.add("userSelectedActs", selected);
            shops.add(pojo);
        }
        p.add("shopOfOrderPOJOs", shops);
        p.addProperty("payTypeName", o.has("payTime") ? "在线支付" : "");
        p.addProperty("preferentialPriceText", Catalog.dbl(o, "activityPrice") > 0 ? "已优惠¥" + Catalog.price(Catalog.dbl(o, "activityPrice")) : "");
        p.addProperty("transportInfo", Catalog.str(o, "express").isEmpty() ? "" : Catalog.str(o, "express") + " " + Catalog.str(o, "expressNum"));
        JsonArray info = CartHandlers.infoList(Catalog.dbl(o, "itemPriceTotal"), Catalog.dbl(o, "activityPrice"), Catalog.dbl(o, "usaDeliverFee"));
        if (Catalog.dbl(o, "ticketMoney") > 0) {
            info.add(CartHandlers.infoRow("优惠券", "-¥" + Catalog.price(Catalog.dbl(o, "ticketMoney"))));
        }
        if (Catalog.dbl(o, "income") > 0) {
            info.add(CartHandlers.infoRow("余额抵扣", "-¥" + Catalog.price(Catalog.dbl(o, "income"))));
        }
        p.add("orderSettlementInfoList", info);
        return ShopReply.ok(p);
    }

    /** Params keyword (in a goods title), shopId (optional), page. Model List<OrderPOJO>. */
    ShopReply search(ShopRequest r, JsonObject user) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        long shopId = CartHandlers.longParam(r, "shopId");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject o : orders(user)) {
            boolean hit = false;
            for (JsonObject item : items(o)) {
                hit |= (shopId == 0 || Catalog.num(item, "shopId") == shopId) && Catalog.str(item, "itemTitle").contains(keyword);
            }
            if (hit) {
                matching.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : Catalog.page(matching, r.intParam("page", 1), 10)) {
            list.add(orderPOJO(o));
        }
        return ShopReply.ok(list);
    }

    /** Param page. Model List<OrderSearchPOJO>: the shops the user has orders from. */
    ShopReply boughtShops(ShopRequest r, JsonObject user) {
        Map<Long, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject o : orders(user)) {
            for (JsonObject item : items(o)) {
                long shopId = Catalog.num(item, "shopId");
                if (!shops.containsKey(shopId)) {
                    JsonObject shop = new JsonObject();
                    shop.addProperty("shopId", shopId);
                    shop.addProperty("shopName", Catalog.str(catalog.shop(shopId), "name"));
                    shops.put(shopId, shop);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject shop : Catalog.page(new ArrayList<>(shops.values()), r.intParam("page", 1), 20)) {
            list.add(shop);
        }
        return ShopReply.ok(list);
    }

    /**
     * Params orderNum, type, payType: what the chosen channel starts with. Alipay: the SDK's order
     * string (payType 1), the H5 cashier's address (8) or the Alipay app's link (9); WeChat: the
     * prepay data (OrderResultPOJO), or the mini program's id and path (payType 7); UnionPay: the
     * transaction number. The channels themselves are billing stand-ins that answer unpaid, so
     * the order stays unpaid until a test marks it paid.
     */
    ShopReply pay(ShopRequest r, JsonObject user) {
        JsonObject o = payable(user, r.param("orderNum"));
        if (o == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单不存在");
        }
        if (status(o) != UNPAID) {
            return fail(status(o) == CLOSED ? "订单已关闭" : "订单已支付");
        }
        String channel = r.getPath().endsWith("order_wx_pay.html") ? "wx" : r.getPath().endsWith("order_union_pay.html") ? "union" : "ali";
        return ShopReply.ok(payData(r, o, channel, CartHandlers.longParam(r, "payType")));
    }

    /** What the channel ("wx", "union" or "ali") starts with for order o; see pay. */
    static JsonElement payData(ShopRequest r, JsonObject o, String channel, long payType) {
        String orderNum = Catalog.str(o, "orderNum");
        if ("wx".equals(channel)) {
            JsonObject wx = new JsonObject();
            if (payType == 7) {
                wx.addProperty("originalId", "gh_standin_pay");
                wx.addProperty("path", "pages/pay/index");
                wx.addProperty("programParam", orderNum);
                wx.addProperty("programType", 0);
            } else {
                wx.addProperty("appId", "YOUR_WX_APP_ID");
                wx.addProperty("partnerId", "standin");
                wx.addProperty("prepayId", "wx" + orderNum);
                wx.addProperty("packageValue", "Sign=WXPay");
                wx.addProperty("nonceStr", Long.toHexString(IDS.incrementAndGet()));
                wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                // WeChat's pay request from a real merchant server carries a signature computed
                // over the other fields, which the WeChat app checks before paying. Here the sign
                // (and the partnerId) is a fixed text and nothing is signed, so WeChat would not
                // take this data as a real payment.
                wx.addProperty("sign", "standin");
            }
            return wx;
        }
        if ("union".equals(channel)) {
            return new JsonPrimitive("tn" + orderNum);
        }
        if (payType == 8) {
            return new JsonPrimitive(r.getHostBase() + "order/alipay_h5_pay.html?orderNum=" + orderNum);
        } else if (payType == 9) {
            return new JsonPrimitive("alipays://platformapi/startapp?page=pages/pay/index&orderNum=" + orderNum);
        }
        String fee = String.valueOf(CartHandlers.money(Catalog.dbl(o, "orderFee")));
        // An order string for Alipay's app SDK normally holds app_id, method and charset, puts
        // out_trade_no, total_amount and subject inside biz_content, and ends with a sign made
        // with the merchant's key. This string has only those three fields as plain top-level
        // parameters and no sign, so the Alipay SDK would not accept it for a real payment.
        return new JsonPrimitive("out_trade_no=" + orderNum + "&total_amount=" + fee + "&subject=" + orderNum);
    }

    /** Alipay's H5 cashier (payType 8), opened in the browser: shows the order and takes no payment, so it stays unpaid. */
    ShopReply alipayH5(ShopRequest r) {
        JsonObject o;
        synchronized (store) {
            o = findAny(store, r.param("orderNum"));
        }
        String page = o == null ? "订单不存在" : "订单 " + Catalog.str(o, "orderNum") + " 应付 ¥"
                + CartHandlers.money(Catalog.dbl(o, "orderFee")) + "：网页收银台不收款，订单未支付";
        return ShopReply.bytes(200, "text/html; charset=utf-8",
                ("<html><body><p>" + page + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Params orderNum, type. Model String: the trader data the lender's instalment screens start
     * with, JSON {orderNo, orderAmt, traderName} (LenderHandlers reads it). The order stays unpaid.
     */
    ShopReply instalmentPay(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        if (o == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单不存在");
        }
        if (status(o) != UNPAID) {
            return fail(status(o) == CLOSED ? "订单已关闭" : "订单已支付");
        }
        JsonObject trader = new JsonObject();
        trader.addProperty("orderNo", Catalog.str(o, "orderNum"));
        trader.addProperty("orderAmt", CartHandlers.money(Catalog.dbl(o, "orderFee")));
        trader.addProperty("traderName", "商城自营");
        return ShopReply.ok(trader.toString());
    }

    /** Model List<String>: the reasons of express.json cancelReasons. */
    ShopReply cancelReasons(ShopRequest r) {
        return ShopReply.ok(store.object("express").getAsJsonArray("cancelReasons").deepCopy());
    }

    /** Params orderNum, cancelReason. Only an unpaid order can be cancelled. */
    ShopReply cancel(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        if (o == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单不存在");
        }
        if (status(o) != UNPAID) {
            return fail("订单当前状态不能取消");
        }
        String reason = r.param("cancelReason");
        close(user, o, reason == null || reason.isEmpty() ? "用户取消" : reason);
        return ShopReply.envelope(ShopReply.SUCCESS, "订单已取消", null);
    }

    /** Param orderNum of a paid order not yet shipped. Model UrgePOJO {content, remarks}. */
    ShopReply urge(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        if (o == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单不存在");
        }
        if (status(o) != TO_SHIP) {
            return fail("订单当前状态不能催发货");
        }
        JsonObject model = new JsonObject();
        if (o.has("urgeTime") && Duration.between(time(Catalog.str(o, "urgeTime")), LocalDateTime.now()).toHours() < 24) {
            model.addProperty("content", "您已催促过发货");
            model.addProperty("remarks", "24小时内只能催发货一次，请耐心等待");
        } else {
            o.addProperty("urgeTime", now());
            model.addProperty("content", "已提醒商家尽快发货");
            model.addProperty("remarks", "付款后72小时内发货");
        }
        return ShopReply.ok(model);
    }

    /** Params orderNum, subOrderId (optional). Model OrderExpressDetaiPOJO; traces up to now from express.json. */
    ShopReply expressDetail(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        if (o == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单不存在");
        }
        if (!o.has("shipTime")) {
            return fail("订单还未发货");
        }
        JsonObject item = items(o).get(0);
        long subOrderId = CartHandlers.longParam(r, "subOrderId");
        for (JsonObject i : items(o)) {
            if (Catalog.num(i, "id") == subOrderId) {
                item = i;
            }
        }
        JsonObject express = store.object("express");
        LocalDateTime shipped = time(Catalog.str(o, "shipTime"));
        JsonArray traces = new JsonArray();
        JsonArray steps = express.getAsJsonArray("traces");
        for (int k = 0; k < steps.size(); k++) {
            JsonObject step = steps.get(k).getAsJsonObject();
            LocalDateTime at = shipped.plusMinutes(Catalog.num(step, "afterMinutes"));
            if (k > 0 && at.isAfter(LocalDateTime.now())) {
                break;
            }
            traces.add(trace(at, Catalog.str(step, "context")));
        }
        if (o.has("receiveTime")) {
            traces.add(trace(time(Catalog.str(o, "receiveTime")), Catalog.str(express, "signedContext")));
        }
        JsonArray newestFirst = new JsonArray();
        for (int k = traces.size() - 1; k >= 0; k--) {
            newestFirst.add(traces.get(k));
        }
        JsonObject official = new JsonObject();
        official.addProperty("title", "物流信息");
        official.addProperty("expressName", Catalog.str(o, "express"));
        official.addProperty("expressNum", Catalog.str(o, "expressNum"));
        official.addProperty("buyNum", Catalog.num(item, "buyNum"));
        official.add("traceList", newestFirst);
        JsonArray nodes = new JsonArray();
        String[] names = {"已下单", "已发货", "运输中", "已签收"};
        int reached = o.has("receiveTime") ? 4 : traces.size() > 1 ? 3 : 2;
        for (int k = 0; k < names.length; k++) {
            JsonObject node = new JsonObject();
            node.addProperty("nodeName", names[k]);
            node.addProperty("gone", k < reached);
            nodes.add(node);
        }
        official.add("deliverNodes", nodes);
        JsonObject model = new JsonObject();
        model.addProperty("orderNum", Catalog.str(o, "orderNum"));
        model.addProperty("shareId", Catalog.num(item, "shareId"));
        model.addProperty("buyNum", Catalog.num(item, "buyNum"));
        model.addProperty("itemPrice", Catalog.dbl(item, "currentPrice"));
        model.addProperty("itemTitle", Catalog.str(item, "itemTitle"));
        model.addProperty("itemUrl", Catalog.str(item, "mainImage"));
        JsonArray images = new JsonArray();
        for (JsonObject i : items(o)) {
            images.add(Catalog.str(i, "mainImage"));
        }
        model.add("itemImageList", images);
        model.addProperty("packageNo", "1");
        model.addProperty("packageDesc", "共" + Catalog.num(o, "buyNum") + "件商品");
        model.addProperty("officialOrderTitle", Catalog.str(o, "express"));
        model.addProperty("officialOrderTime", Catalog.str(o, "shipTime"));
        JsonObject sku = CartHandlers.array(Catalog.str(item, "skuMap")).get(0).getAsJsonObject();
        int k = 1;
        for (Map.Entry<String, JsonElement> e : sku.entrySet()) {
            model.addProperty("sku" + k + "Key", e.getKey());
            model.addProperty("sku" + k + "Value", e.getValue().getAsString());
            k++;
        }
        model.add("officialExpress", official);
        model.add("transportExpress", new JsonArray());
        model.add("deliverNodes", nodes.deepCopy());
        return ShopReply.ok(model);
    }

    static JsonObject trace(LocalDateTime at, String context) {
        JsonObject t = new JsonObject();
        t.addProperty("time", at.format(Catalog.TIME));
        t.addProperty("context", context);
        return t;
    }

    // ================================================================ reviews

    static JsonObject orderItem(JsonObject order, long skuId) {
        for (JsonObject item : items(order)) {
            if (Catalog.num(item, "skuId") == skuId || Catalog.num(item, "id") == skuId) {
                return item;
            }
        }
        return null;
    }

    static String skuText(JsonObject item) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : CartHandlers.array(Catalog.str(item, "skuMap")).get(0).getAsJsonObject().entrySet()) {
            text.append(text.length() == 0 ? "" : " ").append(e.getValue().getAsString());
        }
        return text.toString();
    }

    static JsonArray images(JsonElement keys) {
        JsonArray images = new JsonArray();
        if (keys != null && keys.isJsonArray()) {
            for (JsonElement k : keys.getAsJsonArray()) {
                JsonObject image = new JsonObject();
                image.addProperty("url", k.getAsString());
                image.addProperty("thumbUrl", k.getAsString());
                images.add(image);
            }
        }
        return images;
    }

    /** Params orderNum, pageType. Model OrderSuccessInfoPOJO: the order's goods and their review state. */
    ShopReply successComments(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        if (o == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : items(o)) {
            JsonObject p = new JsonObject();
            p.addProperty("id", Catalog.num(item, "id"));
            p.addProperty("orderNum", Catalog.str(o, "orderNum"));
            p.addProperty("subOrderNum", Catalog.str(item, "subOrderNum"));
            p.addProperty("skuId", Catalog.num(item, "skuId"));
            p.addProperty("shareName", Catalog.str(item, "itemTitle"));
            p.addProperty("sku", Catalog.str(item, "skuMap"));
            p.addProperty("mainImgUrl", Catalog.str(item, "mainImage"));
            p.addProperty("mainThumbImgUrl", Catalog.str(item, "mainImage"));
            p.addProperty("commentStatus", Catalog.num(item, "commentStatus"));
            list.add(p);
        }
        JsonObject poster = new JsonObject();
        poster.addProperty("title", "交易成功");
        poster.addProperty("imageUrl", Placeholders.IMG + "order_success.png");
        JsonObject model = new JsonObject();
        model.add("posterImage", poster);
        model.add("subOrderComments", list);
        return ShopReply.ok(model);
    }

    /** Params orderNum, skuId. Model CommentDetailPOJO (the goods, and the first review once written). */
    ShopReply commentDetail(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        JsonObject item = o == null ? null : orderItem(o, CartHandlers.longParam(r, "skuId"));
        if (item == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单商品不存在");
        }
        JsonObject model = new JsonObject();
        model.addProperty("orderNum", Catalog.str(o, "orderNum"));
        JsonObject goods = new JsonObject();
        goods.addProperty("mainImgUrl", Catalog.str(item, "mainImage"));
        goods.addProperty("mainThumbImgUrl", Catalog.str(item, "mainImage"));
        goods.addProperty("shareName", Catalog.str(item, "itemTitle"));
        goods.addProperty("sku", skuText(item));
        goods.addProperty("skuId", Catalog.num(item, "skuId"));
        model.add("commentItem", goods);
        JsonObject review = item.getAsJsonObject("review");
        if (review != null) {
            JsonObject info = new JsonObject();
            info.addProperty("commentContent", Catalog.str(review, "content"));
            info.add("commentImages", images(review.get("images")));
            info.addProperty("createTime", Catalog.str(review, "time"));
            info.addProperty("score", Catalog.num(review, "score"));
            info.addProperty("scoreDesc", scoreDesc((int) Catalog.num(review, "score")));
            model.add("commentInfo", info);
        }
        return ShopReply.ok(model);
    }

    static String scoreDesc(int score) {
        String[] desc = {"", "非常差", "差", "一般", "好", "非常好"};
        return score >= 1 && score <= 5 ? desc[score] : "";
    }

    /** Uploaded image keys "k1,k2" as the image paths this server serves them under (img/<key>). */
    static JsonArray keys(String commentImages) {
        JsonArray keys = new JsonArray();
        if (commentImages != null) {
            for (String k : commentImages.split(",")) {
                if (!k.trim().isEmpty()) {
                    keys.add(k.trim().startsWith("http") ? k.trim() : Placeholders.IMG + k.trim());
                }
            }
        }
        return keys;
    }

    /** Params orderNum, skuId, commentScore (1-5), commentContent, commentImages (upload keys "k1,k2"). Model String. */
    ShopReply addComment(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        JsonObject item = o == null ? null : orderItem(o, CartHandlers.longParam(r, "skuId"));
        if (item == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单商品不存在");
        }
        if (status(o) != FINISHED) {
            return fail("确认收货后才能评价");
        }
        if (Catalog.num(item, "commentStatus") != 0) {
            return fail("该商品已评价");
        }
        int score;
        try {
            score = (int) Math.round(Double.parseDouble(r.param("commentScore")));
        } catch (RuntimeException e) {
            score = 0;
        }
        if (score < 1 || score > 5) {
            return fail("请为商品打分");
        }
        String content = r.param("commentContent") == null ? "" : r.param("commentContent").trim();
        if (content.length() > MAX_REVIEW) {
            return fail("评价内容不能超过" + MAX_REVIEW + "字");
        }
        JsonObject review = new JsonObject();
        long commentId = IDS.incrementAndGet();
        review.addProperty("commentId", commentId);
        review.addProperty("shareId", Catalog.num(item, "shareId"));
        review.addProperty("userName", maskName(Catalog.str(user, "userName")));
        review.addProperty("userImage", Catalog.str(user, "userAvatar"));
        review.addProperty("score", score);
        review.addProperty("content", content);
        review.addProperty("sku", skuText(item));
        review.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        review.add("images", keys(r.param("commentImages")));
        review.addProperty("reply", "");
        review.addProperty("usefulNum", 0);
        review.addProperty("append", "");
        review.addProperty("appendDays", 0);
        JsonElement reviews = store.get("reviews");
        if (reviews != null && reviews.isJsonArray()) {
            reviews.getAsJsonArray().add(review);
        }
        item.add("review", review);
        item.addProperty("commentStatus", 1);
        return ShopReply.envelope(ShopReply.SUCCESS, "评价成功", "评价成功");
    }

    static String maskName(String name) {
        return name.length() <= 1 ? name + "*" : name.charAt(0) + "*" + (name.length() > 2 ? name.substring(name.length() - 1) : "");
    }

    /** Params orderNum, skuId, commentContent, commentImages: the one follow-up to a review. Model String. */
    ShopReply appendComment(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        JsonObject item = o == null ? null : orderItem(o, CartHandlers.longParam(r, "skuId"));
        if (item == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "订单商品不存在");
        }
        if (Catalog.num(item, "commentStatus") != 1) {
            return fail(Catalog.num(item, "commentStatus") == 0 ? "请先评价该商品" : "已追加过评价");
        }
        String content = r.param("commentContent") == null ? "" : r.param("commentContent").trim();
        if (content.isEmpty()) {
            return fail("请填写追评内容");
        }
        if (content.length() > MAX_REVIEW) {
            return fail("评价内容不能超过" + MAX_REVIEW + "字");
        }
        JsonObject review = item.getAsJsonObject("review");
        review.addProperty("append", content);
        review.add("appendImages", keys(r.param("commentImages")));
        review.addProperty("appendTime", now());
        review.addProperty("appendDays", Duration.between(time(Catalog.str(o, "receiveTime")), LocalDateTime.now()).toDays());
        item.addProperty("commentStatus", 6);
        return ShopReply.envelope(ShopReply.SUCCESS, "追评成功", "追评成功");
    }

    /** Params orderNum, skuId, subOrderId. Model SeeCommentDetailPOJO. */
    ShopReply seeComment(ShopRequest r, JsonObject user) {
        JsonObject o = order(user, r.param("orderNum"));
        JsonObject item = o == null ? null : orderItem(o, CartHandlers.longParam(r, "skuId"));
        if (item == null && o != null) {
            item = orderItem(o, CartHandlers.longParam(r, "subOrderId"));
        }
        if (item == null || !item.has("review")) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "评价不存在");
        }
        JsonObject review = item.getAsJsonObject("review");
        JsonObject model = new JsonObject();
        model.addProperty("content", Catalog.str(review, "content"));
        model.add("commentImages", images(review.get("images")));
        model.addProperty("dateStr", Catalog.str(review, "time"));
        model.addProperty("itemImg", Catalog.str(item, "mainImage"));
        model.addProperty("itemTitle", Catalog.str(item, "itemTitle"));
        model.addProperty("sku", skuText(item));
        model.addProperty("starNum", Catalog.num(review, "score"));
        model.addProperty("replyComment", Catalog.str(review, "reply"));
        JsonArray follow = new JsonArray();
        if (!Catalog.str(review, "append").isEmpty()) {
            JsonObject append = new JsonObject();
            append.addProperty("content", Catalog.str(review, "append"));
            append.add("commentImages", images(review.get("appendImages")));
            append.addProperty("timeDelay", Catalog.num(review, "appendDays"));
            follow.add(append);
        }
        model.add("reviewCommentDetailList", follow);
        return ShopReply.ok(model);
    }

    // ================================================================ addresses

    JsonArray addresses(JsonObject user) {
        return list(store, "addresses", user);
    }

    JsonObject addressById(JsonObject user, long addressId) {
        for (JsonElement e : addresses(user)) {
            if (Catalog.num(e.getAsJsonObject(), "addressId") == addressId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** AddressListPOJO for settlement: the one asked for, else the default, else the first; null when none. */
    static JsonObject address(ShopStore store, JsonObject user, long addressId) {
        JsonObject found = null;
        for (JsonElement e : list(store, "addresses", user)) {
            JsonObject a = e.getAsJsonObject();
            if (addressId > 0 && Catalog.num(a, "addressId") == addressId) {
                return a.deepCopy();
            }
            if (found == null || a.get("defaultAddress").getAsBoolean() && !found.get("defaultAddress").getAsBoolean()) {
                found = a;
            }
        }
        return found == null ? null : found.deepCopy();
    }

    /** op list | insert | edit (name, phone, province, city, country, address, idcardNum, isDefault, addressId) | delete | setDefault. */
    ShopReply addressOp(ShopRequest r, JsonObject user) {
        String op = r.param("op");
        JsonArray all = addresses(user);
        if ("list".equals(op)) {
            return ShopReply.ok(all.deepCopy());
        }
        if ("insert".equals(op) || "edit".equals(op)) {
            JsonObject a;
            if ("edit".equals(op)) {
                a = addressById(user, CartHandlers.longParam(r, "addressId"));
                if (a == null) {
                    return ShopReply.error(CartHandlers.NOT_EXISTED, "地址不存在");
                }
            } else {
                a = new JsonObject();
            }
            String problem = addressProblem(r);
            if (problem != null) {
                return fail(problem);
            }
            if (!a.has("addressId")) {
                a.addProperty("addressId", IDS.incrementAndGet());
                all.add(a);
            }
            a.addProperty("name", r.param("name").trim());
            a.addProperty("phone", r.param("phone").trim());
            a.addProperty("province", r.param("province"));
            a.addProperty("city", r.param("city"));
            a.addProperty("country", r.param("country") == null ? "" : r.param("country"));
            a.addProperty("addressDetail", r.param("address").trim());
            a.addProperty("idcardNum", r.param("idcardNum") == null ? "" : r.param("idcardNum"));
            a.addProperty("idCartFront", r.param("idCartFront") == null ? Catalog.str(a, "idCartFront") : r.param("idCartFront"));
            a.addProperty("idCartBack", r.param("idCartBack") == null ? Catalog.str(a, "idCartBack") : r.param("idCartBack"));
            a.addProperty("checked", false);
            boolean makeDefault = r.intParam("isDefault", 0) == 1 || all.size() == 1;
            if (!a.has("defaultAddress")) {
                a.addProperty("defaultAddress", false);
            }
            if (makeDefault) {
                setDefault(all, Catalog.num(a, "addressId"));
            } else if (a.get("defaultAddress").getAsBoolean()) {
                a.addProperty("defaultAddress", false);
                ensureDefault(all);
            }
            return ShopReply.envelope(ShopReply.SUCCESS, "保存成功", a.deepCopy());
        }
        JsonObject a = addressById(user, CartHandlers.longParam(r, "addressId"));
        if (a == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "地址不存在");
        }
        if ("delete".equals(op)) {
            all.remove(a);
            ensureDefault(all);
            return ShopReply.envelope(ShopReply.SUCCESS, "删除成功", "删除成功");
        }
        if ("setDefault".equals(op)) {
            setDefault(all, Catalog.num(a, "addressId"));
            return ShopReply.envelope(ShopReply.SUCCESS, "设置成功", "设置成功");
        }
        return fail("不支持的操作");
    }

    static String addressProblem(ShopRequest r) {
        String name = r.param("name");
        String phone = r.param("phone");
        if (name == null || name.trim().isEmpty()) {
            return "请填写收货人姓名";
        }
        if (phone == null || !PHONE.matcher(phone.trim()).matches()) {
            return "请填写正确的手机号";
        }
        if (r.param("province") == null || r.param("province").isEmpty() || r.param("city") == null || r.param("city").isEmpty()) {
            return "请选择所在地区";
        }
        if (r.param("address") == null || r.param("address").trim().isEmpty()) {
            return "请填写详细地址";
        }
        String idcard = r.param("idcardNum");
        if (idcard != null && !idcard.isEmpty() && !idcard.matches("\\d{17}[\\dXx]")) {
            return "身份证号码格式不正确";
        }
        return null;
    }

    static void setDefault(JsonArray all, long addressId) {
        for (JsonElement e : all) {
            e.getAsJsonObject().addProperty("defaultAddress", Catalog.num(e.getAsJsonObject(), "addressId") == addressId);
        }
    }

    static void ensureDefault(JsonArray all) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("defaultAddress").getAsBoolean()) {
                return;
            }
        }
        if (all.size() > 0) {
            all.get(0).getAsJsonObject().addProperty("defaultAddress", true);
        }
    }

    /**
     * Param addressInfo: pasted text such as "张三 13800000001 广东省深圳市南山区科技园1号". Model
     * AutoAddressPOJO: phone (a mobile number), province/city/country (matched in areas.json), the
     * rest after the district as address, and the remaining short word as name.
     */
    ShopReply autoAddress(ShopRequest r) {
        String text = r.param("addressInfo");
        if (text == null || text.trim().isEmpty()) {
            return fail("请粘贴地址信息");
        }
        text = text.replaceAll("(收货人|收件人|姓名|联系电话|手机号码|手机号|手机|电话|所在地区|详细地址|地址)[:：]?", " ");
        JsonObject model = new JsonObject();
        Matcher phone = PHONE.matcher(text.replaceAll("(\\d)[\\s-](?=\\d)", "$1"));
        String rest = text;
        if (phone.find()) {
            model.addProperty("phone", phone.group());
            rest = text.replaceAll(phone.group().replaceAll("(\\d)", "$1[\\\\s-]?").replaceAll("\\[\\\\s-\\]\\?$", ""), " ");
        }
        String[] parts = rest.trim().split("[\\s,，;；、]+");
        String name = null;
        StringBuilder place = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (name == null && part.matches("[\\u4e00-\\u9fa5·A-Za-z]{2,6}") && findArea(part) == null && !part.matches(".*(省|市|区|县|路|街|号|镇|村).*")) {
                name = part;
            } else {
                place.append(part);
            }
        }
        if (name != null) {
            model.addProperty("name", name);
        }
        String address = place.toString();
        JsonObject province = null;
        JsonObject city = null;
        JsonObject district = null;
        JsonArray provinces = store.object("areas").getAsJsonArray("address");
        province = match(provinces, address);
        if (province != null) {
            address = cut(address, Catalog.str(province, "areaName"));
            city = match(province.getAsJsonArray("subAreaList"), address);
        } else {
            for (JsonElement p : provinces) {
                city = match(p.getAsJsonObject().getAsJsonArray("subAreaList"), address);
                if (city != null) {
                    province = p.getAsJsonObject();
                    break;
                }
            }
        }
        if (city == null && province != null && province.getAsJsonArray("subAreaList").size() == 1) {
            city = province.getAsJsonArray("subAreaList").get(0).getAsJsonObject();
        }
        if (city != null) {
            address = cut(address, Catalog.str(city, "areaName"));
            district = match(city.getAsJsonArray("subAreaList"), address);
            if (district != null) {
                address = cut(address, Catalog.str(district, "areaName"));
            }
        }
        model.addProperty("province", province == null ? "" : Catalog.str(province, "areaName"));
        model.addProperty("city", city == null ? "" : Catalog.str(city, "areaName"));
        model.addProperty("country", district == null ? "" : Catalog.str(district, "areaName"));
        model.addProperty("address", address);
        return ShopReply.ok(model);
    }

    /** An area whose name, or the name without its 省/市/区/县 suffix, the text starts with (or contains). */
    static JsonObject match(JsonArray areas, String text) {
        if (areas == null) {
            return null;
        }
        for (JsonElement e : areas) {
            String name = Catalog.str(e.getAsJsonObject(), "areaName");
            if (text.contains(name) || text.contains(shortName(name))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject findArea(String word) {
        for (JsonElement p : store.object("areas").getAsJsonArray("address")) {
            if (match(wrap(p), word) != null) {
                return p.getAsJsonObject();
            }
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("subAreaList")) {
                if (match(wrap(c), word) != null || match(c.getAsJsonObject().getAsJsonArray("subAreaList"), word) != null) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonArray wrap(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static String shortName(String name) {
        return name.length() > 2 ? name.replaceAll("(省|市|区|县)$", "") : name;
    }

    /** The text after the first occurrence of an area name (full or short). */
    static String cut(String text, String name) {
        int at = text.indexOf(name);
        if (at >= 0) {
            return text.substring(at + name.length());
        }
        at = text.indexOf(shortName(name));
        return at >= 0 ? text.substring(at + shortName(name).length()) : text;
    }

    // ================================================================ coupons

    /**
     * The user's coupons: user_coupons.json {"u<userId>": {"list": [{id, configId, status (1 unused,
     * 2 used), getTime, orderNum}]}} plus those got since (exchange codes here, claims on goods pages).
     */
    static JsonArray userCoupons(ShopStore store, JsonObject user) {
        return list(store, "user_coupons", user);
    }

    static JsonObject userCoupon(ShopStore store, JsonObject user, long id) {
        for (JsonElement c : userCoupons(store, user)) {
            if (Catalog.num(c.getAsJsonObject(), "id") == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Gives the user one coupon of a configuration of coupons.json (status 1 unused); for paths
     * that hand out coupons (claims, exchange codes). Returns the owned coupon.
     */
    public static JsonObject giveCoupon(ShopStore store, JsonObject user, long configId) {
        synchronized (store) {
            JsonObject c = new JsonObject();
            c.addProperty("id", IDS.incrementAndGet());
            c.addProperty("configId", configId);
            c.addProperty("status", 1);
            c.addProperty("getTime", now());
            userCoupons(store, user).add(c);
            return c;
        }
    }

    /** A coupon configuration of coupons.json. */
    static JsonObject config(ShopStore store, long configId) {
        JsonElement all = store.get("coupons");
        if (all != null && all.isJsonArray()) {
            for (JsonElement c : all.getAsJsonArray()) {
                if (Catalog.num(c.getAsJsonObject(), "configId") == configId) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** 1 unused, 2 used, 3 overdue. */
    static int couponState(ShopStore store, JsonObject owned) {
        if (Catalog.num(owned, "status") == 2) {
            return 2;
        }
        JsonObject config = config(store, Catalog.num(owned, "configId"));
        return config == null || LocalDateTime.now().isAfter(time(Catalog.str(config, "endTime"))) ? 3 : 1;
    }

    /** CouponListPOJO of an owned coupon. */
    static JsonObject couponPOJO(ShopStore store, Catalog catalog, JsonObject user, JsonObject owned) {
        JsonObject config = config(store, Catalog.num(owned, "configId"));
        JsonObject p = new JsonObject();
        p.addProperty("id", Catalog.num(owned, "id"));
        p.addProperty("configId", Catalog.num(owned, "configId"));
        p.addProperty("userId", userId(user));
        p.addProperty("status", couponState(store, owned));
        p.addProperty("type", 0);
        p.addProperty("isGet", true);
        if (config != null) {
            LocalDateTime start = time(Catalog.str(config, "startTime"));
            LocalDateTime end = time(Catalog.str(config, "endTime"));
            p.addProperty("couponNum", Catalog.str(config, "title"));
            p.addProperty("couponValue", Catalog.dbl(config, "value"));
            p.addProperty("couponDesc", catalog.scopeTip(config));
            p.addProperty("shareLimitTip", catalog.scopeTip(config));
            p.addProperty("priceLimitTip", Catalog.priceLimitTip(config));
            p.addProperty("startTime", Catalog.str(config, "startTime"));
            p.addProperty("endTime", Catalog.str(config, "endTime"));
            p.addProperty("dateStartTime", start.format(DATE));
            p.addProperty("dateEndTime", end.format(DATE));
            p.addProperty("useTimeTips", start.format(DATE) + "-" + end.format(DATE));
            p.addProperty("willOverdue", couponState(store, owned) == 1 && end.isBefore(LocalDateTime.now().plusDays(3)));
        }
        return p;
    }

    /**
     * The user's unused, running coupons that the goods reach: one line at least in the scope and
     * those lines' total at least the coupon's minimum.
     */
    static JsonArray usableCoupons(ShopStore store, Catalog catalog, JsonObject user, List<CartHandlers.Line> lines) {
        JsonArray usable = new JsonArray();
        for (JsonElement e : userCoupons(store, user)) {
            JsonObject owned = e.getAsJsonObject();
            JsonObject config = config(store, Catalog.num(owned, "configId"));
            if (couponState(store, owned) != 1 || config == null || !Catalog.couponRunning(config)) {
                continue;
            }
            double inScope = 0;
            for (CartHandlers.Line l : lines) {
                if (Catalog.couponApplies(config, l.goods)) {
                    inScope += l.total();
                }
            }
            if (inScope > 0 && inScope >= Catalog.dbl(config, "minAmount")) {
                usable.add(couponPOJO(store, catalog, user, owned));
            }
        }
        return usable;
    }

    /** Params listType (1 unused, 2 used, 3 overdue), page, limit. Model CouponPOJO. */
    ShopReply coupons(ShopRequest r, JsonObject user) {
        int listType = r.intParam("listType", 1);
        int[] counts = new int[4];
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : userCoupons(store, user)) {
            int state = couponState(store, e.getAsJsonObject());
            counts[state]++;
            if (state == listType) {
                matching.add(0, couponPOJO(store, catalog, user, e.getAsJsonObject()));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Catalog.page(matching, r.intParam("page", 1), Math.max(1, r.intParam("limit", 20)))) {
            list.add(c);
        }
        JsonObject model = new JsonObject();
        model.add("couponList", list);
        model.addProperty("unusedAmount", counts[1]);
        model.addProperty("usedAmount", counts[2]);
        model.addProperty("overdueAmount", counts[3]);
        return ShopReply.ok(model);
    }

    /** Param id of an owned coupon: success when it can be used now. */
    ShopReply checkCoupon(ShopRequest r, JsonObject user) {
        JsonObject owned = userCoupon(store, user, CartHandlers.longParam(r, "id"));
        if (owned == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "优惠券不存在");
        }
        int state = couponState(store, owned);
        if (state != 1) {
            return fail(state == 2 ? "优惠券已使用" : "优惠券已过期");
        }
        if (!Catalog.couponRunning(config(store, Catalog.num(owned, "configId")))) {
            return fail("优惠券还未到使用时间");
        }
        return ShopReply.envelope(ShopReply.SUCCESS, "", null);
    }

    /** Param favoCode: an exchange code of favo_codes.json, once per user. Model ActFavocodePOJO. */
    ShopReply exchangeCode(ShopRequest r, JsonObject user) {
        String code = r.param("favoCode") == null ? "" : r.param("favoCode").trim();
        JsonObject entry = null;
        JsonElement codes = store.get("favo_codes");
        if (codes != null && codes.isJsonArray()) {
            for (JsonElement e : codes.getAsJsonArray()) {
                if (Catalog.str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                    entry = e.getAsJsonObject();
                }
            }
        }
        if (code.isEmpty() || entry == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "兑换码不存在，请核对后重新输入");
        }
        JsonObject config = config(store, Catalog.num(entry, "configId"));
        if (config == null || LocalDateTime.now().isAfter(time(Catalog.str(config, "endTime")))) {
            return fail("兑换码已过期");
        }
        JsonObject used = store.userData("favo_codes_used", "u" + userId(user));
        if (used.has(Catalog.str(entry, "code"))) {
            return fail("您已兑换过该兑换码");
        }
        if (Catalog.num(entry, "left") <= 0) {
            return fail("兑换码已被领完");
        }
        entry.addProperty("left", Catalog.num(entry, "left") - 1);
        used.addProperty(Catalog.str(entry, "code"), now());
        giveCoupon(store, user, Catalog.num(entry, "configId"));
        JsonObject model = new JsonObject();
        model.addProperty("alterMsg1", "兑换成功");
        model.addProperty("alterMsg2", Catalog.str(config, "title") + "（" + Catalog.priceLimitTip(config) + "减"
                + Catalog.price(Catalog.dbl(config, "value")) + "元）已放入您的账户");
        return ShopReply.ok(model);
    }

    // ================================================================ group buys

    static JsonObject groupBuy(ShopStore store, long id) {
        JsonElement all = store.get("group_buys");
        if (id <= 0 || all == null || !all.isJsonArray()) {
            return null;
        }
        for (JsonElement g : all.getAsJsonArray()) {
            if (Catalog.num(g.getAsJsonObject(), "id") == id) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray members(JsonObject group) {
        if (!group.has("members")) {
            group.add("members", new JsonArray());
        }
        return group.getAsJsonArray("members");
    }

    static boolean groupRunning(JsonObject group) {
        LocalDateTime now = LocalDateTime.now();
        return !now.isBefore(time(Catalog.str(group, "startTime"))) && !now.isAfter(time(Catalog.str(group, "endTime")))
                && members(group).size() < Catalog.num(group, "startPeople");
    }

    /** 0 gathering, 1 formed (full), 2 failed (ended short of people), as my group buys read them. */
    static int groupStatus(JsonObject group) {
        if (members(group).size() >= Catalog.num(group, "startPeople")) {
            return 1;
        }
        return LocalDateTime.now().isAfter(time(Catalog.str(group, "endTime"))) ? 2 : 0;
    }

    /** Why the user cannot buy in this group buy now, or null (also null for no group buy). */
    static String groupBuyProblem(ShopStore store, JsonObject user, long groupBuyId, List<CartHandlers.Line> lines) {
        if (groupBuyId <= 0) {
            return null;
        }
        JsonObject group = groupBuy(store, groupBuyId);
        if (group == null) {
            return "拼团活动不存在";
        }
        for (CartHandlers.Line l : lines) {
            if (l.groupBuyId() == groupBuyId && Catalog.num(l.goods, "shareId") != Catalog.num(group, "shareId")) {
                return "该商品不在拼团活动中";
            }
        }
        if (groupStatus(group) == 1) {
            return "该团已满员";
        }
        if (!groupRunning(group)) {
            return "拼团活动已结束";
        }
        for (JsonElement m : members(group)) {
            if (Catalog.num(m.getAsJsonObject(), "userId") == userId(user)) {
                return "您已参加过该拼团";
            }
        }
        return null;
    }

    /**
     * The goods detail opened for a running group buy of that goods (GoodsHandlers: item_detail
     * with groupBuyId): shareType 1, the group's id and price and its members so far.
     */
    static void addGroupBuy(ShopStore store, JsonObject detail, long groupBuyId) {
        JsonObject group = groupBuy(store, groupBuyId);
        if (group == null || Catalog.num(group, "shareId") != Catalog.num(detail, "shareId") || !groupRunning(group)) {
            return;
        }
        detail.addProperty("shareType", 1);
        detail.addProperty("groupBuyId", groupBuyId);
        detail.addProperty("groupBuyPrice", Catalog.price(Catalog.dbl(group, "groupPrice")));
        JsonArray users = new JsonArray();
        for (JsonElement m : members(group)) {
            JsonObject u = new JsonObject();
            u.addProperty("id", Catalog.num(m.getAsJsonObject(), "userId"));
            u.addProperty("userName", maskName(Catalog.str(m.getAsJsonObject(), "userName")));
            u.addProperty("avatar", Catalog.str(m.getAsJsonObject(), "avatar"));
            users.add(u);
        }
        JsonObject people = new JsonObject();
        people.addProperty("title", Catalog.str(group, "activityName") + "，已有" + users.size() + "人参团");
        people.addProperty("joinPeople", users.size());
        people.add("groupBuyUserList", users);
        detail.add("groupBuyPeopleInfo", people);
    }

    /** GroupBuyInfoListPOJO. */
    JsonObject groupInfo(JsonObject group) {
        JsonObject goods = catalog.byShareId(Catalog.num(group, "shareId"));
        JsonObject p = new JsonObject();
        p.addProperty("id", Catalog.num(group, "id"));
        p.addProperty("type", 1);
        // The list row shows only this picture and the joined count: the picture carries the goods and the group price.
        p.addProperty("imgUrl", Placeholders.withWord(Catalog.str(goods, "img") + "?w=400&h=400",
                Catalog.str(goods, "title") + " 拼团价¥" + Catalog.price(Catalog.dbl(group, "groupPrice"))));
        p.addProperty("itemPCMainImage", Catalog.str(goods, "img") + "?w=400&h=400");
        p.addProperty("groupStatus", groupStatus(group));
        p.addProperty("joinPeople", members(group).size());
        p.addProperty("startPeople", Catalog.num(group, "startPeople"));
        p.addProperty("startTime", millis(Catalog.str(group, "startTime")));
        p.addProperty("endTime", millis(Catalog.str(group, "endTime")));
        p.addProperty("oriPrice", Catalog.dbl(goods, "price"));
        p.addProperty("groupPrice", Catalog.dbl(group, "groupPrice"));
        p.addProperty("explainText", Catalog.str(group, "explainText"));
        p.addProperty("activityName", Catalog.str(group, "activityName"));
        p.addProperty("activitySubName", Catalog.str(goods, "title"));
        JsonObject jump = new JsonObject();
        jump.addProperty("relateType", 1);
        jump.addProperty("shareId", Catalog.num(group, "shareId"));
        jump.addProperty("groupBuyId", Catalog.num(group, "id"));
        p.add("jumpInfoPOJO", jump);
        p.add("transitionInfo", jump.deepCopy());
        return p;
    }

    JsonObject groupList(List<JsonObject> groups, int page) {
        JsonArray list = new JsonArray();
        for (JsonObject g : Catalog.page(groups, page, 10)) {
            list.add(groupInfo(g));
        }
        JsonObject model = new JsonObject();
        model.addProperty("systemTime", System.currentTimeMillis());
        model.addProperty("totalNum", groups.size());
        model.add("groupBuyInfoList", list);
        model.addProperty("groupBuyProportion", 1.0);
        model.add("carouselFigureList", new JsonArray());
        model.add("invitationGroupBuyInfo", new JsonArray());
        model.addProperty("groupBuyText", "邀请好友参团，成团后发货");
        return model;
    }

    /** Params page, orderType (1 newest first, 2 most joined first). Model GroupBuyListPOJO: group buys that have started and not ended. */
    ShopReply groupBuyList(ShopRequest r) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : catalog.objects("group_buys")) {
            if (!LocalDateTime.now().isBefore(time(Catalog.str(g, "startTime"))) && !LocalDateTime.now().isAfter(time(Catalog.str(g, "endTime")))) {
                groups.add(g);
            }
        }
        if (r.intParam("orderType", 1) == 2) {
            groups.sort((a, b) -> Integer.compare(members(b).size(), members(a).size()));
        } else {
            groups.sort((a, b) -> Catalog.str(b, "startTime").compareTo(Catalog.str(a, "startTime")));
        }
        return ShopReply.ok(groupList(groups, r.intParam("page", 1)));
    }

    /** Param page; apiv 5 answers MyGroupBuyListResultPOJO (by join time), else GroupBuyListPOJO. */
    ShopReply myGroupBuys(ShopRequest r, JsonObject user) {
        List<JsonObject> groups = new ArrayList<>();
        Map<String, JsonArray> byTime = new LinkedHashMap<>();
        for (JsonObject g : catalog.objects("group_buys")) {
            for (JsonElement m : members(g)) {
                if (Catalog.num(m.getAsJsonObject(), "userId") == userId(user)) {
                    groups.add(g);
                    String day = Catalog.str(m.getAsJsonObject(), "buyTime");
                    day = day.length() >= 10 ? day.substring(0, 10) : day;
                    if (!byTime.containsKey(day)) {
                        byTime.put(day, new JsonArray());
                    }
                    JsonObject goods = catalog.byShareId(Catalog.num(g, "shareId"));
                    JsonObject info = new JsonObject();
                    info.addProperty("id", Catalog.num(g, "id"));
                    info.addProperty("groupBuyItemImg", Catalog.str(goods, "img") + "?w=200&h=200");
                    info.addProperty("groupBuyName", Catalog.str(goods, "title"));
                    info.addProperty("groupBuyPrice", Catalog.price(Catalog.dbl(g, "groupPrice")));
                    info.addProperty("itemCurPrice", Catalog.price(Catalog.dbl(goods, "price")));
                    info.addProperty("groupStatus", groupStatus(g));
                    info.addProperty("joinPeople", members(g).size());
                    info.addProperty("startPeople", Catalog.num(g, "startPeople"));
                    info.add("transitionInfo", groupInfo(g).get("jumpInfoPOJO"));
                    byTime.get(day).add(info);
                }
            }
        }
        if (r.intParam("apiv", 0) != 5) {
            return ShopReply.ok(groupList(groups, r.intParam("page", 1)));
        }
        JsonArray days = new JsonArray();
        if (r.intParam("page", 1) <= 1) {
            for (Map.Entry<String, JsonArray> e : byTime.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("joinTime", e.getKey());
                day.add("groupBuyInfoList", e.getValue());
                days.add(day);
            }
        }
        JsonObject model = new JsonObject();
        model.add("myGroupByListPojos", days);
        return ShopReply.ok(model);
    }

    /** Params groupBuyId, page. Model JoinGroupsPOJO: the goods and who joined. */
    ShopReply groupMembers(ShopRequest r) {
        JsonObject group = groupBuy(store, CartHandlers.longParam(r, "groupBuyId"));
        if (group == null) {
            return ShopReply.error(CartHandlers.NOT_EXISTED, "拼团活动不存在");
        }
        JsonObject goods = catalog.byShareId(Catalog.num(group, "shareId"));
        JsonObject item = new JsonObject();
        item.addProperty("imgUrl", Catalog.str(goods, "img") + "?w=200&h=200");
        item.addProperty("title", Catalog.str(goods, "title"));
        item.addProperty("count", members(group).size());
        item.addProperty("shareId", Catalog.num(group, "shareId"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement m : members(group)) {
            all.add(0, m.getAsJsonObject());
        }
        JsonArray users = new JsonArray();
        for (JsonObject m : Catalog.page(all, r.intParam("page", 1), 20)) {
            JsonObject u = new JsonObject();
            u.addProperty("id", Catalog.num(m, "userId"));
            u.addProperty("userName", maskName(Catalog.str(m, "userName")));
            u.addProperty("avatar", Catalog.str(m, "avatar"));
            u.addProperty("buyTime", Catalog.str(m, "buyTime"));
            JsonArray shares = new JsonArray();
            JsonObject share = new JsonObject();
            share.addProperty("shareId", Catalog.num(group, "shareId"));
            share.addProperty("imgUrl", Catalog.str(goods, "img") + "?w=200&h=200");
            share.addProperty("itemTitle", Catalog.str(goods, "title"));
            shares.add(share);
            u.add("shareList", shares);
            users.add(u);
        }
        JsonObject model = new JsonObject();
        model.add("groupBuyItemInfo", item);
        model.add("groupBuyUserList", users);
        return ShopReply.ok(model);
    }
}
