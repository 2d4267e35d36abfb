/*
 * Stand-in for the shop app's backend: the shopping cart and settlement. Carts are kept in memory
 * per signed-in user (ShopStore.userData "carts"); a logged-out user's cart lives on the device and
 * is priced here from the lines it sends (cart_item_info, local_cart_edit_*). Prices, stock and
 * purchase limits come from the goods data (Catalog); shop activities from shop_acts.json (the
 * structured rules of promotions.json), group-buy prices from group_buys.json, the user's
 * coupons and addresses from OrderHandlers, the express choices of goods from abroad from
 * express.json. Replies are the POJOs the app decodes: CartAddPOJO, CartListPOJO,
 * Map<shopId, CartEditBuyNumPOJO>, OrderSettlementPOJO.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CartHandlers {

    static final String FAILED = "ERR_OP_FAILED";
    static final String NOT_EXISTED = "ERR_NOT_EXISTED";
    /** Express fee of one shop's parcel unless its goods ship free or a free-shipping activity matches. */
    static final double EXPRESS_FEE = 10;
    static final String DEFAULT_A_NAME = "颜色";
    static final String DEFAULT_B_NAME = "尺码";
    private static final AtomicLong CART_IDS = new AtomicLong(70000);
    private static final Pattern LOCAL_LINE = Pattern.compile(
            "shareId=(\\d+),\\s*skuId=(\\d+),\\s*buyNum=(\\d+),\\s*groupBuyId=(-?\\d+)");

    private final ShopStore store;
    private final Catalog catalog;

    CartHandlers(ShopStore store) {
        this.store = store;
        this.catalog = new Catalog(store);
    }

    static void register(ShopServer server) {
        CartHandlers h = new CartHandlers(server.getStore());
        h.user(server, "cart/cart_add.html", h::cartAdd);
        h.user(server, "cart/cart_sync.html", h::cartSync);
        h.user(server, "cart/cart_num.html", h::cartNum);
        h.user(server, "cart/cart_list.html", h::cartList);
        h.user(server, "cart/cart_edit_buy_num.html", h::editBuyNum);
        h.user(server, "cart/cart_edit_shares.html", h::editShares);
        h.user(server, "cart/cart_edit_act.html", h::editAct);
        h.user(server, "cart/cart_del_shares.html", h::deleteShares);
        h.user(server, "cart/cart_clean.html", h::clean);
        h.user(server, "cart/cart_settlement.html", h::settlement);
        h.user(server, "cart/cart_settlement_direct.html", h::settlementDirect);
        h.open(server, "cart/cart_item_info.html", h::localItemInfo);
        h.open(server, "cart/recommend/cart_recommend_list.html", h::recommend);
        h.open(server, "cart/local_cart_edit_shares.html", h::localEditShares);
        h.open(server, "cart/local_cart_edit_act.html", h::localEditAct);
    }

    private void user(ShopServer server, String path, UserHandlers.UserRoute route) {
        server.api(path, UserHandlers.withUser(store, route));
    }

    private void open(ShopServer server, String path, final ShopServer.Route route) {
        server.api(path, UserHandlers.locked(store, route));
    }

    // ---------------------------------------------------------------- cart lines

    /** One cart line: the stored line plus its goods and sku (null when gone). */
    static class Line {
        JsonObject line;
        JsonObject goods;
        JsonObject sku;
        long skuId;
        double unitPrice;

        long buyNum() {
            return line.get("buyNum").getAsLong();
        }

        long groupBuyId() {
            return Math.max(0, Catalog.num(line, "groupBuyId"));
        }

        long cartId() {
            return Catalog.num(line, "shoppingCartId");
        }

        int stock() {
            return sku == null ? 0 : sku.get("stock").getAsInt();
        }

        boolean disabled() {
            return goods == null || sku == null || stock() <= 0;
        }

        double total() {
            return money(unitPrice * buyNum());
        }
    }

    static double money(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The id of the index-th sku: its "id" in the data, else itemId * 100 + index (as item_detail's sku list gives it). */
    static long skuId(JsonObject goods, int index) {
        JsonObject sku = goods.getAsJsonArray("skus").get(index).getAsJsonObject();
        if (sku.has("id")) {
            return sku.get("id").getAsLong();
        }
        return Catalog.num(goods, "itemId") * 100 + index;
    }

    /** The sku of a goods by id, else by its two property values; -1 when none. */
    static int skuIndex(JsonObject goods, long skuId, String aVal, String bVal) {
        JsonArray skus = goods.getAsJsonArray("skus");
        for (int i = 0; i < skus.size(); i++) {
            if (skuId > 0 && skuId(goods, i) == skuId) {
                return i;
            }
        }
        for (int i = 0; i < skus.size(); i++) {
            JsonObject sku = skus.get(i).getAsJsonObject();
            if (aVal != null && aVal.equals(Catalog.str(sku, "a")) && (bVal == null || bVal.equals(Catalog.str(sku, "b")))) {
                return i;
            }
        }
        return -1;
    }

    Line resolve(JsonObject stored) {
        Line l = new Line();
        l.line = stored;
        l.goods = catalog.byShareId(Catalog.num(stored, "shareId"));
        if (l.goods != null) {
            int index = skuIndex(l.goods, Catalog.num(stored, "skuId"), null, null);
            if (index >= 0) {
                l.sku = l.goods.getAsJsonArray("skus").get(index).getAsJsonObject();
                l.skuId = skuId(l.goods, index);
            }
            l.unitPrice = Catalog.dbl(l.goods, "price");
            JsonObject group = OrderHandlers.groupBuy(store, l.groupBuyId());
            if (group != null && Catalog.num(group, "shareId") == Catalog.num(l.goods, "shareId") && OrderHandlers.groupRunning(group)) {
                l.unitPrice = Catalog.dbl(group, "groupPrice");
            }
        }
        return l;
    }

    static JsonObject cart(ShopStore store, JsonObject user) {
        JsonObject cart = store.userData("carts", "u" + user.get("userId").getAsLong());
        if (!cart.has("lines")) {
            cart.add("lines", new JsonArray());
        }
        return cart;
    }

    static JsonArray lines(ShopStore store, JsonObject user) {
        return cart(store, user).getAsJsonArray("lines");
    }

    JsonObject storedLine(JsonObject user, long cartId) {
        for (JsonElement e : lines(store, user)) {
            if (Catalog.num(e.getAsJsonObject(), "shoppingCartId") == cartId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Limit text or null when buyNum fits the sku's stock and the goods' purchase limit. */
    static String quantityProblem(JsonObject goods, JsonObject sku, long buyNum) {
        long limit = Catalog.num(goods, "limitNum");
        int stock = sku.get("stock").getAsInt();
        if (buyNum < 1) {
            return "购买数量至少为1件";
        }
        if (stock <= 0) {
            return "该商品已售罄";
        }
        if (buyNum > stock) {
            return "库存不足，最多可购买" + stock + "件";
        }
        if (limit > 0 && buyNum > limit) {
            return "该商品每人限购" + limit + "件";
        }
        return null;
    }

    /**
     * Adds buyNum of a sku to the user's cart (same sku and group buy: one line). strict refuses a
     * quantity beyond stock or limit; otherwise it is cut down to what fits.
     */
    String addLine(JsonObject user, long shareId, long skuId, String aName, String aVal, String bName, String bVal,
                   long buyNum, long groupBuyId, boolean strict) {
        JsonObject goods = catalog.byShareId(shareId);
        if (goods == null) {
            return "商品不存在或已下架";
        }
        int index = skuIndex(goods, skuId, aVal, bVal);
        if (index < 0) {
            return "请选择商品规格";
        }
        JsonObject sku = goods.getAsJsonArray("skus").get(index).getAsJsonObject();
        long id = skuId(goods, index);
        groupBuyId = Math.max(0, groupBuyId);
        JsonObject existing = null;
        for (JsonElement e : lines(store, user)) {
            JsonObject l = e.getAsJsonObject();
            if (Catalog.num(l, "shareId") == shareId && Catalog.num(l, "skuId") == id && Catalog.num(l, "groupBuyId") == groupBuyId) {
                existing = l;
            }
        }
        long total = buyNum + (existing == null ? 0 : Catalog.num(existing, "buyNum"));
        String problem = quantityProblem(goods, sku, total);
        if (problem != null) {
            if (strict || sku.get("stock").getAsInt() <= 0) {
                return problem;
            }
            long limit = Catalog.num(goods, "limitNum");
            total = Math.min(total, sku.get("stock").getAsInt());
            total = limit > 0 ? Math.min(total, limit) : total;
        }
        if (existing == null) {
            existing = new JsonObject();
            existing.addProperty("shoppingCartId", CART_IDS.incrementAndGet());
            existing.addProperty("shareId", shareId);
            existing.addProperty("skuId", id);
            existing.addProperty("groupBuyId", groupBuyId);
            existing.addProperty("aName", aName == null || aName.isEmpty() ? DEFAULT_A_NAME : aName);
            existing.addProperty("bName", bName == null || bName.isEmpty() ? DEFAULT_B_NAME : bName);
            lines(store, user).add(existing);
        }
        existing.addProperty("buyNum", total);
        existing.addProperty("createTime", LocalDateTime.now().format(Catalog.TIME));
        return null;
    }

    static JsonObject count(JsonArray lines) {
        JsonObject model = new JsonObject();
        model.addProperty("count", lines.size());
        return model;
    }

    /** Params shareId, skuId, aName/aVal/bName/bVal, buyNum, groupBuyId (optional). Model CartAddPOJO {count}. */
    ShopReply cartAdd(ShopRequest r, JsonObject user) {
        String problem = addLine(user, longParam(r, "shareId"), longParam(r, "skuId"), r.param("aName"), r.param("aVal"),
                r.param("bName"), r.param("bVal"), longParam(r, "buyNum"), longParam(r, "groupBuyId"), true);
        if (problem != null) {
            return ShopReply.error(FAILED, problem);
        }
        return ShopReply.envelope(ShopReply.SUCCESS, "加入购物车成功", count(lines(store, user)));
    }

    /** Param jsonParam: the device cart (List<LocalAddToCartPOJO> as its toString text, or JSON). Model CartAddPOJO. */
    ShopReply cartSync(ShopRequest r, JsonObject user) {
        for (JsonObject l : localLines(r.param("jsonParam"))) {
            addLine(user, Catalog.num(l, "shareId"), Catalog.num(l, "skuId"), null, null, null, null,
                    Catalog.num(l, "buyNum"), Catalog.num(l, "groupBuyId"), false);
        }
        return ShopReply.ok(count(lines(store, user)));
    }

    /** Model Integer: the number of lines in the user's cart. */
    ShopReply cartNum(ShopRequest r, JsonObject user) {
        return ShopReply.ok(lines(store, user).size());
    }

    /** Device cart lines: JSON [{shareId, skuId, buyNum, groupBuyId}] or LocalAddToCartPOJO{...} texts. */
    static List<JsonObject> localLines(String text) {
        List<JsonObject> list = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return list;
        }
        if (text.trim().startsWith("[{") || text.trim().equals("[]")) {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                list.add(e.getAsJsonObject().deepCopy());
            }
            return list;
        }
        Matcher m = LOCAL_LINE.matcher(text);
        while (m.find()) {
            JsonObject l = new JsonObject();
            l.addProperty("shareId", Long.parseLong(m.group(1)));
            l.addProperty("skuId", Long.parseLong(m.group(2)));
            l.addProperty("buyNum", Long.parseLong(m.group(3)));
            l.addProperty("groupBuyId", Long.parseLong(m.group(4)));
            list.add(l);
        }
        return list;
    }

    /**
     * Param page. Model ShopCarRecommandPOJO: goods in stock that are not in the cart (of the
     * signed-in user, if any), best sellers first, 10 a page.
     */
    ShopReply recommend(ShopRequest r) {
        JsonObject user = store.userByToken(r.param("token"));
        List<Long> inCart = new ArrayList<>();
        if (user != null) {
            for (JsonElement e : lines(store, user)) {
                inCart.add(Catalog.num(e.getAsJsonObject(), "shareId"));
            }
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : catalog.goods()) {
            if (!Catalog.soldOut(g) && !inCart.contains(Catalog.num(g, "shareId"))) {
                goods.add(g);
            }
        }
        goods.sort((a, b) -> Long.compare(Catalog.num(b, "volume"), Catalog.num(a, "volume")));
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject model = new JsonObject();
        model.add("searchList", catalog.listItems(Catalog.page(goods, page, 10)));
        model.addProperty("currentPage", page);
        model.addProperty("pageSize", 10);
        model.addProperty("totalPage", Catalog.totalPages(goods.size(), 10));
        return ShopReply.ok(model);
    }

    // ---------------------------------------------------------------- cart list

    /** Params page (1 answers every line; later pages are empty). Model CartListPOJO. */
    ShopReply cartList(ShopRequest r, JsonObject user) {
        List<Line> lines = new ArrayList<>();
        if (r.intParam("page", 1) <= 1) {
            for (JsonElement e : lines(store, user)) {
                lines.add(resolve(e.getAsJsonObject()));
            }
        }
        return ShopReply.ok(cartListModel(lines, r.intParam("page", 1)));
    }

    /** Param jsonParam: the device cart. Model CartListPOJO (shoppingCartId 0). */
    ShopReply localItemInfo(ShopRequest r) {
        List<Line> lines = new ArrayList<>();
        for (JsonObject l : localLines(r.param("jsonParam"))) {
            lines.add(resolve(l));
        }
        return ShopReply.ok(cartListModel(lines, 1));
    }

    JsonObject cartListModel(List<Line> lines, int page) {
        Map<String, List<Line>> groups = new LinkedHashMap<>();
        List<Line> newestFirst = new ArrayList<>(lines);
        java.util.Collections.reverse(newestFirst);
        for (Line l : newestFirst) {
            if (l.goods == null) {
                continue;
            }
            String key = Catalog.num(l.goods, "shopId") + ":" + l.groupBuyId();
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<Line>());
            }
            groups.get(key).add(l);
        }
        JsonArray list = new JsonArray();
        long lastestId = 0;
        for (List<Line> group : groups.values()) {
            JsonObject first = group.get(0).goods;
            long shopId = Catalog.num(first, "shopId");
            long groupBuyId = group.get(0).groupBuyId();
            JsonObject shop = catalog.shop(shopId);
            JsonObject shopCart = new JsonObject();
            shopCart.addProperty("shopId", shopId);
            shopCart.addProperty("shopName", Catalog.str(shop, "name"));
            shopCart.addProperty("shopDesc", Catalog.str(shop, "country") + "发货");
            shopCart.addProperty("groupBuyId", groupBuyId);
            JsonObject groupBuy = OrderHandlers.groupBuy(store, groupBuyId);
            shopCart.addProperty("groupBuyActivityName", groupBuy == null ? "" : Catalog.str(groupBuy, "activityName"));
            boolean allDisabled = true;
            JsonArray items = new JsonArray();
            for (Line l : group) {
                items.add(cartItem(l));
                allDisabled &= l.disabled();
                lastestId = Math.max(lastestId, l.cartId());
            }
            shopCart.addProperty("allDisabled", allDisabled);
            shopCart.add("shoppingCartListPOJOs", items);
            JsonArray acts = new JsonArray();
            JsonArray promotions = new JsonArray();
            if (groupBuyId == 0) {
                for (JsonObject act : acts(shopId)) {
                    acts.add(actPOJO(act, group));
                    promotions.add(Catalog.str(act, "actName"));
                }
            }
            shopCart.add("someShopSalesActivitys", acts);
            shopCart.add("someShopSalesPromotions", promotions);
            Shop priced = priceShop(shopId, groupBuyId, enabled(group), null);
            shopCart.addProperty("expFeeTip", priced.expFeeTip());
            shopCart.add("expFeeDesc", priced.expFeeDesc());
            shopCart.addProperty("linkName", priced.linkName());
            list.add(shopCart);
        }
        JsonObject model = new JsonObject();
        model.add("list", list);
        model.addProperty("nextPage", page + 1);
        model.addProperty("lastestId", lastestId);
        return model;
    }

    static List<Line> enabled(List<Line> lines) {
        List<Line> list = new ArrayList<>();
        for (Line l : lines) {
            if (!l.disabled()) {
                list.add(l);
            }
        }
        return list;
    }

    /** ShopCartListPOJO of one line. */
    JsonObject cartItem(Line l) {
        JsonObject g = l.goods;
        JsonObject item = new JsonObject();
        item.addProperty("shoppingCartId", l.cartId());
        item.addProperty("shareId", Catalog.num(g, "shareId"));
        item.addProperty("itemId", Catalog.num(g, "itemId"));
        item.addProperty("skuId", l.skuId);
        item.addProperty("brandId", Catalog.num(g, "brandId"));
        item.addProperty("firstCategory", Catalog.num(g, "firstCate"));
        item.addProperty("secondCategory", Catalog.num(g, "secondCate"));
        item.addProperty("itemTitle", Catalog.str(g, "title"));
        item.addProperty("itemImgUrl", Catalog.str(g, "img") + "?w=200&h=200");
        item.addProperty("itemCurPrice", Catalog.price(l.unitPrice));
        item.addProperty("officialPrice", Catalog.dbl(g, "oriPrice"));
        item.addProperty("buyNum", l.buyNum());
        item.addProperty("stock", l.stock());
        item.addProperty("itemStockText", l.disabled() ? "已售罄" : l.stock() < l.buyNum() ? "库存不足" : l.stock() <= 5 ? "仅剩" + l.stock() + "件" : "");
        long limit = Catalog.num(g, "limitNum");
        item.addProperty("limitNum", limit);
        item.addProperty("limitNumText", limit > 0 ? "限购" + limit + "件" : "");
        item.addProperty("disabled", l.disabled());
        item.addProperty("selected", 0);
        item.addProperty("totalPrice", Catalog.price(l.total()));
        item.addProperty("totalPriceVal", l.total());
        item.addProperty("createTime", Catalog.str(l.line, "createTime"));
        item.addProperty("currency", "CNY");
        item.addProperty("directUsa", "美国".equals(Catalog.str(catalog.shop(Catalog.num(g, "shopId")), "country")));
        item.addProperty("groupBuyId", l.groupBuyId());
        item.addProperty("groupBuyPrice", l.groupBuyId() > 0 ? Catalog.price(l.unitPrice) : "");
        item.addProperty("aPropertyName", l.line.has("aName") ? Catalog.str(l.line, "aName") : DEFAULT_A_NAME);
        item.addProperty("bPropertyName", l.line.has("bName") ? Catalog.str(l.line, "bName") : DEFAULT_B_NAME);
        item.addProperty("aProper", l.sku == null ? "" : Catalog.str(l.sku, "a"));
        item.addProperty("bProper", l.sku == null ? "" : Catalog.str(l.sku, "b"));
        item.addProperty("fromAuthorId", 0);
        return item;
    }

    // ---------------------------------------------------------------- activities and prices

    List<JsonObject> acts(long shopId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject act : catalog.objects("shop_acts")) {
            if (Catalog.num(act, "shopId") == shopId) {
                list.add(act);
            }
        }
        return list;
    }

    /** SomeShopSalesActivitiesPOJO. */
    static JsonObject actPOJO(JsonObject act, List<Line> lines) {
        JsonObject pojo = new JsonObject();
        pojo.addProperty("actId", Catalog.num(act, "actId"));
        pojo.addProperty("actName", Catalog.str(act, "actName"));
        pojo.addProperty("actStrategy", Catalog.str(act, "actStrategy"));
        pojo.addProperty("actStrategyType", Catalog.num(act, "actStrategyType"));
        pojo.addProperty("actScope", 1);
        pojo.addProperty("defaultSelected", Catalog.num(act, "defaultSelected"));
        pojo.addProperty("shopId", Catalog.num(act, "shopId"));
        pojo.add("mutexAct", new JsonArray());
        JsonArray shareIds = new JsonArray();
        for (Line l : lines) {
            if (l.goods != null) {
                shareIds.add(Catalog.num(l.goods, "shareId"));
            }
        }
        pojo.add("shareIds", shareIds);
        return pojo;
    }

    /** The priced goods of one shop (or one group buy of a shop). */
    class Shop {
        long shopId;
        long groupBuyId;
        List<Line> lines;
        double itemTotal;
        long count;
        double reduce;
        double expressFee;
        boolean freeDelivery = true;
        List<JsonObject> applied = new ArrayList<>();
        JsonArray matches = new JsonArray();
        JsonObject freeShippingAct;

        String linkName() {
            for (JsonObject act : applied) {
                if (!"reduce".equals(Catalog.str(act, "kind")) && !"discount".equals(Catalog.str(act, "kind"))) {
                    continue;
                }
                return "已享" + Catalog.str(act, "actName");
            }
            return "";
        }

        String expFeeTip() {
            if (lines.isEmpty()) {
                return "";
            }
            if (expressFee == 0) {
                return "已免运费";
            }
            if (freeShippingAct != null) {
                return "运费¥" + Catalog.price(expressFee) + "，再买¥" + Catalog.price(Catalog.dbl(freeShippingAct, "threshold") - itemTotal) + "免运费";
            }
            return "运费¥" + Catalog.price(expressFee);
        }

        JsonArray expFeeDesc() {
            JsonArray desc = new JsonArray();
            desc.add("非包邮商品每单运费¥" + Catalog.price(EXPRESS_FEE));
            if (freeShippingAct != null) {
                desc.add(Catalog.str(freeShippingAct, "actName"));
            }
            return desc;
        }

        double pay() {
            return money(itemTotal - reduce);
        }
    }

    /**
     * Prices the lines of one shop: item total, the selected activities (actIds null = those
     * selected by default; group-buy lines get none) and the express fee.
     */
    Shop priceShop(long shopId, long groupBuyId, List<Line> lines, List<Long> actIds) {
        Shop s = new Shop();
        s.shopId = shopId;
        s.groupBuyId = groupBuyId;
        s.lines = lines;
        for (Line l : lines) {
            s.itemTotal += l.total();
            s.count += l.buyNum();
            s.freeDelivery &= l.goods.get("freeDelivery").getAsBoolean();
        }
        s.itemTotal = money(s.itemTotal);
        boolean freeShipping = false;
        if (groupBuyId == 0) {
            for (JsonObject act : acts(shopId)) {
                long actId = Catalog.num(act, "actId");
                String kind = Catalog.str(act, "kind");
                if ("freeShipping".equals(kind)) {
                    s.freeShippingAct = act;
                }
                boolean selected = actIds == null ? Catalog.num(act, "defaultSelected") == 1 : actIds.contains(actId);
                if (!selected || lines.isEmpty()) {
                    continue;
                }
                double threshold = Catalog.dbl(act, "threshold");
                long minCount = Catalog.num(act, "minCount");
                boolean match = s.itemTotal >= threshold && s.count >= minCount;
                JsonObject m = new JsonObject();
                m.addProperty("actId", actId);
                m.addProperty("match", match);
                if (match) {
                    s.applied.add(act);
                    if ("reduce".equals(kind)) {
                        s.reduce += Catalog.dbl(act, "reduce");
                    } else if ("discount".equals(kind)) {
                        s.reduce += money(s.itemTotal * (1 - Catalog.dbl(act, "rate")));
                    } else if ("freeShipping".equals(kind)) {
                        freeShipping = true;
                    }
                } else {
                    m.addProperty("alterMsg", s.count < minCount
                            ? "再买" + (minCount - s.count) + "件可享受" + Catalog.str(act, "actName")
                            : "还差¥" + Catalog.price(threshold - s.itemTotal) + "可享受" + Catalog.str(act, "actName"));
                }
                s.matches.add(m);
            }
        }
        s.reduce = money(Math.min(s.reduce, s.itemTotal));
        s.expressFee = lines.isEmpty() || s.freeDelivery || freeShipping ? 0 : EXPRESS_FEE;
        return s;
    }

    /** CartEditBuyNumPOJO of a priced shop. */
    static JsonObject editResult(Shop s) {
        JsonObject pojo = new JsonObject();
        pojo.addProperty("shopId", s.shopId);
        pojo.addProperty("price", s.pay());
        pojo.addProperty("reduce", s.reduce);
        pojo.add("macthActivity", s.matches);
        pojo.addProperty("expFeeTip", s.expFeeTip());
        pojo.add("expFeeDesc", s.expFeeDesc());
        pojo.addProperty("linkName", s.linkName());
        return pojo;
    }

    static List<Long> longs(JsonElement e) {
        List<Long> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                list.add(v.getAsLong());
            }
        }
        return list;
    }

    static List<Long> longs(String json) {
        return json == null || json.trim().isEmpty() ? new ArrayList<Long>() : longs(JsonParser.parseString(json));
    }

    static long longParam(ShopRequest r, String name) {
        String v = r.param(name);
        try {
            return v == null || v.isEmpty() ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Lines of the user's cart by ids (unknown ids are left out). */
    List<Line> userLines(JsonObject user, List<Long> cartIds) {
        List<Line> list = new ArrayList<>();
        for (long id : cartIds) {
            JsonObject stored = storedLine(user, id);
            if (stored != null) {
                list.add(resolve(stored));
            }
        }
        return list;
    }

    /** One priced shop per checked-data entry {shopId, shoppingCartIds, actIds} (GLShopCheckedDataModel). */
    JsonObject editModel(JsonObject user, JsonArray checked) {
        JsonObject model = new JsonObject();
        for (JsonElement e : checked) {
            JsonObject c = e.getAsJsonObject();
            List<Line> lines = enabled(userLines(user, longs(c.get("shoppingCartIds"))));
            Shop s = priceShop(Catalog.num(c, "shopId"), lines.isEmpty() ? 0 : lines.get(0).groupBuyId(), lines,
                    c.has("actIds") ? longs(c.get("actIds")) : null);
            model.add(String.valueOf(s.shopId), editResult(s));
        }
        return model;
    }

    JsonObject localEditModel(JsonArray checked) {
        JsonObject model = new JsonObject();
        for (JsonElement e : checked) {
            JsonObject c = e.getAsJsonObject();
            List<Line> lines = new ArrayList<>();
            if (c.has("localCartShareInfoParams")) {
                for (JsonElement l : c.getAsJsonArray("localCartShareInfoParams")) {
                    lines.add(resolve(l.getAsJsonObject()));
                }
            }
            lines = enabled(lines);
            Shop s = priceShop(Catalog.num(c, "shopId"), lines.isEmpty() ? 0 : lines.get(0).groupBuyId(), lines,
                    c.has("actIds") ? longs(c.get("actIds")) : null);
            model.add(String.valueOf(s.shopId), editResult(s));
        }
        return model;
    }

    static JsonArray array(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JsonArray();
        }
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Applies actIdNew/actStatus to the actIds of a checked-data entry. */
    static void toggleAct(JsonObject checked, ShopRequest r) {
        List<Long> ids = checked.has("actIds") ? longs(checked.get("actIds")) : new ArrayList<Long>();
        long actId = longParam(r, "actIdNew");
        ids.remove(actId);
        if ("true".equals(r.param("actStatus"))) {
            ids.add(actId);
        }
        JsonArray a = new JsonArray();
        for (long id : ids) {
            a.add(id);
        }
        checked.add("actIds", a);
    }

    /**
     * Params editShoppingCardId, buyNum, aName/aVal/bName/bVal (the line's sku may change), shopId,
     * shoppingCartIds, actIds (JSON). Model Map<shopId, CartEditBuyNumPOJO> of the ticked shops, this one's lines as sent.
     */
    ShopReply editBuyNum(ShopRequest r, JsonObject user) {
        JsonObject stored = storedLine(user, longParam(r, "editShoppingCardId"));
        if (stored == null) {
            return ShopReply.error(NOT_EXISTED, "购物车中没有该商品");
        }
        JsonObject goods = catalog.byShareId(Catalog.num(stored, "shareId"));
        if (goods == null) {
            return ShopReply.error(NOT_EXISTED, "商品不存在或已下架");
        }
        int index = skuIndex(goods, 0, r.param("aVal"), r.param("bVal"));
        if (index < 0) {
            index = skuIndex(goods, Catalog.num(stored, "skuId"), null, null);
        }
        if (index < 0) {
            return ShopReply.error(FAILED, "请选择商品规格");
        }
        long buyNum = longParam(r, "buyNum");
        String problem = quantityProblem(goods, goods.getAsJsonArray("skus").get(index).getAsJsonObject(), buyNum);
        if (problem != null) {
            return ShopReply.error(FAILED, problem);
        }
        stored.addProperty("skuId", skuId(goods, index));
        stored.addProperty("buyNum", buyNum);
        if (r.param("aName") != null && !r.param("aName").isEmpty()) {
            stored.addProperty("aName", r.param("aName"));
        }
        if (r.param("bName") != null && !r.param("bName").isEmpty()) {
            stored.addProperty("bName", r.param("bName"));
        }
        JsonObject checked = new JsonObject();
        checked.addProperty("shopId", longParam(r, "shopId") > 0 ? longParam(r, "shopId") : Catalog.num(goods, "shopId"));
        checked.add("shoppingCartIds", r.param("shoppingCartIds") == null ? new JsonArray() : array(r.param("shoppingCartIds")));
        if (r.param("actIds") != null) {
            checked.add("actIds", array(r.param("actIds")));
        }
        return ShopReply.ok(editModel(user, ticked(user, checked)));
    }

    /** Param shoppingCartList: JSON list of {shopId, shoppingCartIds, actIds}, the ticked shops (kept). Model Map<shopId, CartEditBuyNumPOJO>. */
    ShopReply editShares(ShopRequest r, JsonObject user) {
        cart(store, user).add("ticked", array(r.param("shoppingCartList")));
        return ShopReply.ok(editModel(user, cart(store, user).getAsJsonArray("ticked")));
    }

    /** Params shoppingCart (one {shopId, shoppingCartIds, actIds}), actIdNew, actStatus. Model Map<shopId, CartEditBuyNumPOJO> of the ticked shops. */
    ShopReply editAct(ShopRequest r, JsonObject user) {
        JsonObject edited = array(r.param("shoppingCart")).get(0).getAsJsonObject();
        toggleAct(edited, r);
        return ShopReply.ok(editModel(user, ticked(user, edited)));
    }

    /** The shops ticked at the last cart_edit_shares, with edited in place of its shop's entry; kept for the next edit. */
    JsonArray ticked(JsonObject user, JsonObject edited) {
        JsonArray all = new JsonArray();
        for (JsonElement e : cart(store, user).has("ticked") ? cart(store, user).getAsJsonArray("ticked") : new JsonArray()) {
            if (Catalog.num(e.getAsJsonObject(), "shopId") != Catalog.num(edited, "shopId")) {
                all.add(e);
            }
        }
        all.add(edited);
        cart(store, user).add("ticked", all);
        return all;
    }

    /** Param shoppingCartShareList: JSON list of {shopId, localCartShareInfoParams, actIds}. */
    ShopReply localEditShares(ShopRequest r) {
        return ShopReply.ok(localEditModel(array(r.param("shoppingCartShareList"))));
    }

    /** Params shoppingCart ({shopId, localCartShareInfoParams, actIds}), actIdNew, actStatus. */
    ShopReply localEditAct(ShopRequest r) {
        JsonArray all = array(r.param("shoppingCart"));
        for (JsonElement e : all) {
            toggleAct(e.getAsJsonObject(), r);
        }
        return ShopReply.ok(localEditModel(all));
    }

    /** Param shoppingCartIds (JSON). Model Boolean true. */
    ShopReply deleteShares(ShopRequest r, JsonObject user) {
        List<Long> ids = longs(r.param("shoppingCartIds"));
        removeLines(store, user, ids);
        return ShopReply.ok(true);
    }

    static void removeLines(ShopStore store, JsonObject user, List<Long> ids) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : lines(store, user)) {
            if (!ids.contains(Catalog.num(e.getAsJsonObject(), "shoppingCartId"))) {
                kept.add(e);
            }
        }
        cart(store, user).add("lines", kept);
    }

    /** Removes the lines that can no longer be bought (gone, sold out). Model Map (empty). */
    ShopReply clean(ShopRequest r, JsonObject user) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : lines(store, user)) {
            Line l = resolve(e.getAsJsonObject());
            if (l.disabled()) {
                ids.add(l.cartId());
            }
        }
        removeLines(store, user, ids);
        return ShopReply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- settlement

    /** A settlement request's goods: priced shops, from the cart or bought directly. */
    class Settlement {
        List<Shop> shops = new ArrayList<>();
        String problem;
        long groupBuyId;

        double itemTotal() {
            double t = 0;
            for (Shop s : shops) {
                t += s.itemTotal;
            }
            return money(t);
        }

        double reduce() {
            double t = 0;
            for (Shop s : shops) {
                t += s.reduce;
            }
            return money(t);
        }

        double express() {
            double t = 0;
            for (Shop s : shops) {
                t += s.expressFee;
            }
            return money(t);
        }

        long count() {
            long n = 0;
            for (Shop s : shops) {
                n += s.count;
            }
            return n;
        }

        List<Line> lines() {
            List<Line> all = new ArrayList<>();
            for (Shop s : shops) {
                all.addAll(s.lines);
            }
            return all;
        }

        /** Item total less activities plus express, before coupon and balance. */
        double total() {
            return money(itemTotal() - reduce() + express());
        }
    }

    /**
     * The cart lines to settle: shoppingCarts is a JSON list of {shopId, actIds, shoppingCarts}
     * whose shoppingCarts are either ids (order create) or {shoppingCartId, buyNum, groupBuyId}.
     */
    Settlement fromCart(JsonObject user, String shoppingCarts) {
        Settlement st = new Settlement();
        for (JsonElement e : array(shoppingCarts)) {
            JsonObject shop = e.getAsJsonObject();
            List<Line> lines = new ArrayList<>();
            JsonArray carts = shop.has("shoppingCarts") ? shop.getAsJsonArray("shoppingCarts") : new JsonArray();
            for (JsonElement c : carts) {
                long id = c.isJsonObject() ? Catalog.num(c.getAsJsonObject(), "shoppingCartId") : c.getAsLong();
                JsonObject stored = storedLine(user, id);
                if (stored == null) {
                    st.problem = "购物车已变化，请重新结算";
                    return st;
                }
                Line l = resolve(stored);
                if (l.disabled()) {
                    st.problem = (l.goods == null ? "商品" : Catalog.str(l.goods, "title")) + " 已售罄";
                    return st;
                }
                String problem = quantityProblem(l.goods, l.sku, l.buyNum());
                if (problem != null) {
                    st.problem = Catalog.str(l.goods, "title") + "：" + problem;
                    return st;
                }
                lines.add(l);
            }
            if (lines.isEmpty()) {
                continue;
            }
            long groupBuyId = lines.get(0).groupBuyId();
            st.groupBuyId = Math.max(st.groupBuyId, groupBuyId);
            st.shops.add(priceShop(Catalog.num(shop, "shopId") > 0 ? Catalog.num(shop, "shopId") : Catalog.num(lines.get(0).goods, "shopId"),
                    groupBuyId, lines, shop.has("actIds") && !shop.get("actIds").isJsonNull() ? longs(shop.get("actIds")) : null));
        }
        if (st.shops.isEmpty() && st.problem == null) {
            st.problem = "请选择要结算的商品";
        }
        return st;
    }

    /** Buy now: shareId, skuId or skuValue1/skuValue2 (skuKey1/skuKey2 their names), buyNum, groupBuyId, actIds ("1,2"). */
    Settlement direct(ShopRequest r) {
        Settlement st = new Settlement();
        JsonObject goods = catalog.byShareId(longParam(r, "shareId"));
        if (goods == null) {
            st.problem = "商品不存在或已下架";
            return st;
        }
        int index = skuIndex(goods, longParam(r, "skuId"), r.param("skuValue1"), r.param("skuValue2"));
        if (index < 0) {
            st.problem = "请选择商品规格";
            return st;
        }
        JsonObject line = new JsonObject();
        line.addProperty("shareId", Catalog.num(goods, "shareId"));
        line.addProperty("skuId", skuId(goods, index));
        line.addProperty("buyNum", longParam(r, "buyNum"));
        line.addProperty("groupBuyId", Math.max(0, longParam(r, "groupBuyId")));
        line.addProperty("aName", r.param("skuKey1") == null || r.param("skuKey1").isEmpty() ? DEFAULT_A_NAME : r.param("skuKey1"));
        line.addProperty("bName", r.param("skuKey2") == null || r.param("skuKey2").isEmpty() ? DEFAULT_B_NAME : r.param("skuKey2"));
        Line l = resolve(line);
        String problem = quantityProblem(goods, l.sku, l.buyNum());
        if (problem != null) {
            st.problem = problem;
            return st;
        }
        // No actIds: the activities selected by default; an empty one (order create): none.
        List<Long> actIds = null;
        String ids = r.param("actIds");
        if (ids != null) {
            actIds = new ArrayList<>();
            for (String id : ids.replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (!id.isEmpty()) {
                    actIds.add(Long.parseLong(id));
                }
            }
        }
        List<Line> lines = new ArrayList<>();
        lines.add(l);
        st.groupBuyId = l.groupBuyId();
        st.shops.add(priceShop(Catalog.num(goods, "shopId"), l.groupBuyId(), lines, actIds));
        return st;
    }

    /** Params shoppingCarts (JSON GLShopCartSettlementModel list), addressId. Model OrderSettlementPOJO. */
    ShopReply settlement(ShopRequest r, JsonObject user) {
        return settlementReply(r, user, fromCart(user, r.param("shoppingCarts")));
    }

    /** Params shareId, skuId, skuKey1/skuValue1/skuKey2/skuValue2, buyNum, actIds, groupBuyId, addressId. Model OrderSettlementPOJO. */
    ShopReply settlementDirect(ShopRequest r, JsonObject user) {
        return settlementReply(r, user, direct(r));
    }

    ShopReply settlementReply(ShopRequest r, JsonObject user, Settlement st) {
        if (st.problem != null) {
            return ShopReply.error(FAILED, st.problem);
        }
        String groupProblem = OrderHandlers.groupBuyProblem(store, user, st.groupBuyId, st.lines());
        if (groupProblem != null) {
            return ShopReply.error(FAILED, groupProblem);
        }
        JsonArray express = chooseExpress(st, r.param("selectedExpressTypes"));
        JsonObject address = OrderHandlers.address(store, user, longParam(r, "addressId"));
        JsonObject model = new JsonObject();
        model.addProperty("userId", user.get("userId").getAsLong());
        if (address != null) {
            model.add("address", address);
        } else {
            JsonObject warning = new JsonObject();
            warning.addProperty("title", "请添加收货地址");
            warning.addProperty("text", "下单前请先填写收货地址");
            warning.addProperty("button", "去添加");
            model.add("addressWarning", warning);
        }
        JsonArray shops = new JsonArray();
        for (Shop s : st.shops) {
            shops.add(shopOfOrder(s, null));
        }
        model.add("shopOfOrderPOJOs", shops);
        model.addProperty("buyNum", st.count());
        model.addProperty("itemPriceTotal", st.itemTotal());
        model.addProperty("activityPrice", st.reduce());
        model.addProperty("useActivityPrice", st.reduce() > 0);
        model.addProperty("usaDeliverFee", st.express());
        model.addProperty("totalPrice", st.total());
        JsonArray coupons = OrderHandlers.usableCoupons(store, catalog, user, st.lines());
        model.add("couponListPOJOList", coupons);
        JsonObject best = null;
        for (JsonElement c : coupons) {
            if (best == null || Catalog.dbl(c.getAsJsonObject(), "couponValue") > Catalog.dbl(best, "couponValue")) {
                best = c.getAsJsonObject();
            }
        }
        double ticketMoney = best == null ? 0 : Math.min(Catalog.dbl(best, "couponValue"), st.total());
        model.addProperty("ticketId", best == null ? 0 : Catalog.num(best, "id"));
        model.addProperty("ticketTitle", best == null ? "" : Catalog.str(best, "couponNum"));
        model.addProperty("ticketMoney", ticketMoney);
        model.addProperty("income", OrderHandlers.balance(user));
        model.addProperty("orderFee", money(Math.max(0.01, st.total() - ticketMoney)));
        model.addProperty("orderType", st.groupBuyId > 0 ? 1 : 0);
        model.addProperty("orderStatus", 0);
        // every channel the app has: Alipay SDK, H5 and app, WeChat Pay and its mini program, UnionPay, instalments
        JsonArray payTypes = new JsonArray();
        for (int payType : new int[]{1, 8, 9, 2, 7, 3, 5}) {
            payTypes.add(payType);
        }
        model.add("payTypeList", payTypes);
        model.add("supportPayTypeList", payTypes.deepCopy());
        model.addProperty("buttonTitle", "提交订单");
        // a reminder for each shop that ships from abroad
        JsonArray tips = new JsonArray();
        for (Shop s : st.shops) {
            JsonObject shop = catalog.shop(s.shopId);
            if (!"中国".equals(Catalog.str(shop, "country"))) {
                tips.add(Catalog.str(shop, "name") + "的商品从" + Catalog.str(shop, "country") + "发货，清关需收货人的实名信息");
            }
        }
        model.add("tips", tips);
        model.add("expressSelectorGroup", express);
        model.add("orderSettlementInfoList", infoList(st.itemTotal(), st.reduce(), st.express()));
        return ShopReply.ok(model);
    }

    /**
     * The express choices of goods from abroad (express.json abroad), a group per country: the one picked
     * (selectedExpressTypes, JSON {country: type}; else the first) adds its fee to the country's first shop.
     */
    JsonArray chooseExpress(Settlement st, String selected) {
        JsonObject picked = selected == null || selected.isEmpty() ? new JsonObject() : JsonParser.parseString(selected).getAsJsonObject();
        JsonArray choices = store.object("express").getAsJsonArray("abroad");
        JsonArray groups = new JsonArray();
        List<String> countries = new ArrayList<>();
        for (Shop s : st.shops) {
            String country = Catalog.str(catalog.shop(s.shopId), "country");
            if ("中国".equals(country) || countries.contains(country)) {
                continue;
            }
            countries.add(country);
            long type = picked.has(country) ? picked.get(country).getAsLong() : Catalog.num(choices.get(0).getAsJsonObject(), "type");
            JsonArray items = new JsonArray();
            double fee = 0;
            for (JsonElement e : choices) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("type", Catalog.num(c, "type"));
                item.addProperty("name", Catalog.str(c, "name"));
                item.addProperty("info", Catalog.str(c, "info"));
                double amount = money(s.expressFee + Catalog.dbl(c, "fee"));
                item.addProperty("expAmountOri", amount);
                item.addProperty("expAmount", amount);
                item.addProperty("checked", Catalog.num(c, "type") == type);
                items.add(item);
                fee += Catalog.num(c, "type") == type ? Catalog.dbl(c, "fee") : 0;
            }
            s.expressFee = money(s.expressFee + fee);
            JsonObject group = new JsonObject();
            group.addProperty("name", country + "发货的物流方式");
            group.addProperty("country", country);
            group.add("items", items);
            groups.add(group);
        }
        return groups;
    }

    /** ShopOfOrderPOJO of a priced shop; subOrders (stored order items) replace the lines when given. */
    JsonObject shopOfOrder(Shop s, JsonArray subOrders) {
        JsonObject shop = catalog.shop(s.shopId);
        JsonObject pojo = new JsonObject();
        pojo.addProperty("shopId", s.shopId);
        pojo.addProperty("shopName", Catalog.str(shop, "name"));
        pojo.addProperty("shopDesc", Catalog.str(shop, "country") + "发货");
        pojo.addProperty("currency", "CNY");
        pojo.addProperty("buyNum", s.count);
        pojo.addProperty("itemPriceTotal", s.itemTotal);
        JsonArray items = subOrders;
        if (items == null) {
            items = new JsonArray();
            for (Line l : s.lines) {
                items.add(subOrder(l, null, 0));
            }
        }
        pojo.add("itemOrders", items);
        JsonArray acts = new JsonArray();
        JsonObject selected = new JsonObject();
        if (s.groupBuyId == 0) {
            for (JsonObject act : acts(s.shopId)) {
                JsonObject a = actPOJO(act, s.lines);
                boolean applied = s.applied.contains(act);
                a.addProperty("isCheckShopSales", applied);
                acts.add(a);
                if (applied) {
                    selected.addProperty(String.valueOf(Catalog.num(act, "actId")), String.valueOf(Catalog.num(act, "actId")));
                }
            }
        }
        pojo.add("someShopSalesActivitys", acts);
        pojo.add("userSelectedActs", selected);
        return pojo;
    }

    /** SubOrderPOJO of one line. */
    JsonObject subOrder(Line l, String orderNum, int index) {
        JsonObject g = l.goods;
        JsonObject item = new JsonObject();
        item.addProperty("id", l.cartId() > 0 ? l.cartId() : l.skuId);
        item.addProperty("shoppingCartId", l.cartId());
        if (orderNum != null) {
            item.addProperty("pOrderNum", orderNum);
            item.addProperty("subOrderNum", orderNum + "-" + (index + 1));
        }
        item.addProperty("skuId", l.skuId);
        item.addProperty("skuMap", skuMap(Catalog.str(l.line, "aName"), Catalog.str(l.sku, "a"), Catalog.str(l.line, "bName"), Catalog.str(l.sku, "b")));
        item.addProperty("shopId", Catalog.num(g, "shopId"));
        item.addProperty("shareId", Catalog.num(g, "shareId"));
        item.addProperty("brandId", Catalog.num(g, "brandId"));
        item.addProperty("currentPrice", l.unitPrice);
        item.addProperty("buyNum", l.buyNum());
        item.addProperty("orderFee", l.total());
        item.addProperty("itemTitle", Catalog.str(g, "title"));
        item.addProperty("mainImage", Catalog.str(g, "img") + "?w=200&h=200");
        item.addProperty("shopTitle", Catalog.str(catalog.shop(Catalog.num(g, "shopId")), "name"));
        return item;
    }

    /** The sku text the app parses (WebTextUtil.parseKeyValuePairs): {"颜色":"黑色","尺码":"S"}. */
    static String skuMap(String aName, String aVal, String bName, String bVal) {
        JsonObject map = new JsonObject();
        map.addProperty(aName == null || aName.isEmpty() ? DEFAULT_A_NAME : aName, aVal);
        if (bVal != null && !bVal.isEmpty()) {
            map.addProperty(bName == null || bName.isEmpty() ? DEFAULT_B_NAME : bName, bVal);
        }
        return map.toString();
    }

    /** OrderSettlementInfoListPOJO rows: goods amount, activity discount, express. */
    static JsonArray infoList(double itemTotal, double reduce, double express) {
        JsonArray rows = new JsonArray();
        rows.add(infoRow("商品金额", "¥" + Catalog.price(itemTotal)));
        if (reduce > 0) {
            rows.add(infoRow("活动优惠", "-¥" + Catalog.price(reduce)));
        }
        rows.add(infoRow("运费", express > 0 ? "¥" + Catalog.price(express) : "免运费"));
        return rows;
    }

    static JsonObject infoRow(String title, String text) {
        JsonObject key = new JsonObject();
        key.addProperty("mainTitle", title);
        key.addProperty("mainFontColor", "333333");
        JsonObject value = new JsonObject();
        value.addProperty("mainText", text);
        value.addProperty("mainFontColor", "333333");
        JsonObject row = new JsonObject();
        row.add("key", key);
        row.add("value", value);
        return row;
    }
}
