/*
 * Stand-in for the shop app's backend: the goods paths. Detail, SKUs and similar goods, reviews,
 * search with its filter conditions, hot words and suggestions, favourites, the coupons of an item
 * and their claim (into OrderHandlers' "user_coupons"), share links (a goods link with its sharers'
 * income ranking), and the browsing history. Goods data comes from Catalog, the services' descriptions
 * from services.json; favourites, history and review likes are kept in ShopStore per
 * user key (ShopStore.userKey: the signed-in user of the token field, else the token itself).
 * Paths that need a user answer ERR_TOKEN_EXPIRED without a token. Registers the home paths
 * (HomeHandlers) as well.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GoodsHandlers {

    static final String TOKEN_EXPIRED = "ERR_TOKEN_EXPIRED";
    static final String NOT_EXISTED = "ERR_NOT_EXISTED";
    static final String OP_FAILED = "ERR_OP_FAILED";
    static final int SEARCH_PAGE_SIZE = 10;
    static final int TRACK_LIMIT = 100;
    /** A sharer's income from one sale through the shared link, as a share of the price (the detail's share board shows it). */
    static final double SHARE_INCOME_RATE = 0.05;
    /** Favourite types of favorite/*.html: 1 goods (dataId = itemId), 2 recommend list, 3 show post, 4 article. */
    static final int FAVORITE_GOODS = 1;
    static final String USER_COUPONS = "user_coupons";

    private final Catalog catalog;
    private final ShopStore store;
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000);
    /** Shares reported through link/share_callback.html, by "kind:id". */
    private final Map<String, Integer> shareCounts = new ConcurrentHashMap<>();
    /** Keywords searched, with their counts (hot words). */
    private final Map<String, Integer> searchCounts = new ConcurrentHashMap<>();

    GoodsHandlers(Catalog catalog) {
        this.catalog = catalog;
        this.store = catalog.getStore();
    }

    static void register(ShopServer server) {
        Catalog catalog = new Catalog(server.getStore());
        HomeHandlers.register(server, catalog);
        VipHandlers.register(server);
        GoodsHandlers h = new GoodsHandlers(catalog);
        server.api("item/item_detail.html", h::itemDetail);
        server.api("item_detail.html", h::itemDetail);
        server.api("item/item_more_detail.html", h::moreDetail);
        server.api("search/item_his_price_search.html", h::historyPrice);
        server.api("comment/item_group_comment_list.html", h::commentList);
        server.api("comment/zan_comment.html", h::zanComment);
        server.api("comment/brand_comment_list.html", h::brandCommentList);
        server.api("activity/official/activity_official_detail.html", h::activityDetail);
        server.api("search/item_search_ext.html", h::itemSearch);
        server.api("search/item_search_condition.html", h::searchCondition);
        server.api("search/hot_keyword.html", h::hotKeyword);
        server.api("detail/haitao_recommend.html", h::albumDetail);
        server.api("salesstatus/share_sales_status_list.html", h::salesList);
        server.api("suggest/text_suggest.html", h::textSuggest);
        server.api("favorite/update_user_favorite.html", h::updateFavorite);
        server.api("favorite/favorite_list.html", h::favoriteList);
        server.api("favorite/batch_cancel_favorite.html", h::batchCancelFavorite);
        server.api("favorite/clear_favorite.html", h::clearFavorite);
        server.api("item/item_share_ticket.html", h::itemCoupons);
        server.api("item/item_send_ticket.html", h::sendTicket);
        server.api("coupon/get_item_coupon.html", h::getItemCoupon);
        for (String path : new String[]{"link.html", "link/create_shop_link.html", "link/create_brand_link.html",
                "link/create_group_buy_link.html", "link/create_recommend_list_link.html",
                "link/create_information_link.html", "link/create_best_in_topic_link.html",
                "link/create_topic_detail_link.html"}) {
            server.api(path, h::shareLink);
        }
        server.api(SHARE_CALLBACK, h::shareCallback);
        server.api("link/create_image_text.html", h::imageText);
        server.api("user/track/my_track_list_new.do", h::trackList);
        server.api("user/track/delete_track.html", h::deleteTrack);
        server.api("user/track/clear_my_track.html", h::clearTrack);
    }

    private String userKey(ShopRequest request) {
        return store.userKey(request.param("token"));
    }

    private static ShopReply tokenExpired() {
        return ShopReply.error(TOKEN_EXPIRED, "请先登录");
    }

    /** The items array of a user's state object, made on first use. */
    private static JsonArray items(JsonObject state) {
        if (!state.has("items")) {
            state.add("items", new JsonArray());
        }
        return state.getAsJsonArray("items");
    }

    private static String now() {
        return LocalDateTime.now().format(Catalog.TIME);
    }

    // ---- detail ----

    /**
     * item/item_detail.html: params shareId, groupBuyId of a group buy the goods is opened for
     * (OrderHandlers.addGroupBuy) (and uToken of a shared link, apiv, page refs: not needed).
     * GoodsDetailPOJO; a signed-in view is added to the history. item_detail.html with
     * op=sku: ItemSkuPOJO (colour x size skus with stock and purchase limit).
     */
    ShopReply itemDetail(ShopRequest request) {
        JsonObject g = catalog.byShareId(CartHandlers.longParam(request, "shareId"));
        if (g == null) {
            return ShopReply.error(NOT_EXISTED, "商品不存在或已下架");
        }
        if ("sku".equals(request.param("op"))) {
            return ShopReply.ok(skus(g));
        }
        String key = userKey(request);
        JsonObject model;
        synchronized (store) {
            if (key != null) {
                track(key, Catalog.num(g, "shareId"));
            }
            model = detail(g, key);
            OrderHandlers.addGroupBuy(store, model, CartHandlers.longParam(request, "groupBuyId"));
        }
        return ShopReply.ok(model);
    }

    private JsonObject skus(JsonObject g) {
        JsonObject model = new JsonObject();
        model.addProperty("itemId", Catalog.num(g, "itemId"));
        model.addProperty("aName", "颜色");
        model.addProperty("bName", "尺码");
        Set<String> aVals = new LinkedHashSet<>();
        Set<String> bVals = new LinkedHashSet<>();
        JsonArray skus = new JsonArray();
        JsonObject defaultSku = null;
        int limit = (int) Catalog.num(g, "limitNum");
        // a running group buy of the goods: its price on each sku (a group's spec sheet reads it there)
        double groupPrice = 0;
        for (JsonObject group : catalog.objects("group_buys")) {
            if (Catalog.num(group, "shareId") == Catalog.num(g, "shareId") && OrderHandlers.groupRunning(group)) {
                groupPrice = Catalog.dbl(group, "groupPrice");
            }
        }
        int index = 0;
        for (JsonElement e : g.getAsJsonArray("skus")) {
            JsonObject s = e.getAsJsonObject();
            aVals.add(Catalog.str(s, "a"));
            bVals.add(Catalog.str(s, "b"));
            int stock = s.get("stock").getAsInt();
            JsonObject sku = new JsonObject();
            // Same sku ids as CartHandlers.skuId: the data's id, else itemId * 100 + index.
            sku.addProperty("id", s.has("id") ? s.get("id").getAsLong() : Catalog.num(g, "itemId") * 100 + index);
            index++;
            sku.addProperty("aVal", Catalog.str(s, "a"));
            sku.addProperty("bVal", Catalog.str(s, "b"));
            sku.addProperty("price", Catalog.dbl(g, "price"));
            sku.addProperty("groupBuyPrice", groupPrice);
            sku.addProperty("stock", stock);
            sku.addProperty("limitedBuyStock", limit > 0 ? Math.min(limit, stock) : stock);
            sku.addProperty("limitedBuyStockText", limit > 0 ? "每人限购" + limit + "件" : "");
            sku.addProperty("skuImage", Catalog.str(g, "img") + "?w=300&h=300");
            JsonObject coupon = catalog.couponPrice(g);
            if (coupon != null) {
                sku.add("itemCouponInfo", coupon);
            }
            skus.add(sku);
            if (defaultSku == null && stock > 0) {
                defaultSku = sku;
            }
        }
        model.add("aVals", values(aVals));
        model.add("bVals", values(bVals));
        model.add("skus", skus);
        model.add("defaultSku", defaultSku == null ? skus.get(0) : defaultSku);
        return model;
    }

    private static JsonArray values(Set<String> values) {
        JsonArray list = new JsonArray();
        for (String v : values) {
            JsonObject o = new JsonObject();
            o.addProperty("value", v);
            list.add(o);
        }
        return list;
    }

    private static JsonObject jump(int relateType, String idField, long id, String nameField, String name) {
        JsonObject jump = new JsonObject();
        jump.addProperty("relateType", relateType);
        jump.addProperty(idField, id);
        if (nameField != null) {
            jump.addProperty(nameField, name);
        }
        return jump;
    }

    private JsonObject detail(JsonObject g, String key) {
        long shareId = Catalog.num(g, "shareId");
        long itemId = Catalog.num(g, "itemId");
        JsonObject brand = catalog.brand(Catalog.num(g, "brandId"));
        JsonObject shop = catalog.shop(Catalog.num(g, "shopId"));
        JsonObject d = new JsonObject();
        d.addProperty("shareId", shareId);
        d.addProperty("itemId", itemId);
        d.addProperty("itemTitle", Catalog.str(g, "title"));
        d.addProperty("itemCurPrice", Catalog.price(Catalog.dbl(g, "price")));
        d.addProperty("itemOriPrice", Catalog.price(Catalog.dbl(g, "oriPrice")));
        d.addProperty("curPriceTitle", "¥");
        d.addProperty("income", Catalog.price(Catalog.dbl(g, "price") * SHARE_INCOME_RATE));
        d.addProperty("oriPriceTitle", "原价");
        d.addProperty("itemMainImgUrl", Catalog.str(g, "img") + "?w=750&h=750");
        d.addProperty("itemMainThumbImgUrl", Catalog.str(g, "img") + "?w=200&h=200");
        d.addProperty("mainImgWidth", 750);
        d.addProperty("mainImgHeight", 750);
        JsonArray detailImgs = new JsonArray();
        for (JsonElement img : g.getAsJsonArray("detailImgs")) {
            detailImgs.add(img.getAsString() + "?w=750&h=900");
        }
        d.add("itemDetailImgUrls", detailImgs);
        d.add("itemTags", g.get("tags").deepCopy());
        d.addProperty("itemH5Url", "h5/#/goods/" + shareId);
        d.addProperty("soldOut", Catalog.soldOut(g));
        d.addProperty("systemTime", System.currentTimeMillis());
        d.addProperty("freeDelivery", g.get("freeDelivery").getAsBoolean());
        d.addProperty("freeTariff", g.get("freeTax").getAsBoolean());
        int limit = (int) Catalog.num(g, "limitNum");
        d.addProperty("limitNum", limit);
        d.addProperty("limitNumText", limit > 0 ? "每人限购" + limit + "件" : "");
        d.addProperty("firstCategory", Catalog.num(g, "firstCate"));
        d.addProperty("secondCategory", Catalog.num(g, "secondCate"));
        d.addProperty("isFavorite", key != null && findFavorite(key, FAVORITE_GOODS, itemId) != null);
        d.addProperty("favoriteNum", favoriteCount(FAVORITE_GOODS, itemId));
        d.addProperty("brandId", Catalog.num(brand, "id"));
        d.addProperty("brandName", Catalog.str(brand, "cnName"));
        d.addProperty("brandImg", Catalog.str(brand, "img"));
        d.addProperty("brandDesc", Catalog.str(brand, "desc"));
        d.addProperty("noBrand", brand == null);
        d.add("brandTransitionInfo", jump(2, "brandId", Catalog.num(brand, "id"), "brandName", Catalog.str(brand, "cnName")));
        d.add("brandInfo", brandInfo(g, brand));
        d.addProperty("groupChatId", Catalog.num(brand, "groupChatId"));
        d.add("shopInfo", shopInfo(shop, g));
        JsonArray coupons = detailCoupons(g, key);
        d.addProperty("showCoupon", coupons.size() > 0);
        d.add("couponList", coupons);
        JsonObject couponPrice = catalog.couponPrice(g);
        if (couponPrice != null) {
            d.add("itemCouponInfo", couponPrice);
        }
        d.add("simpleItemCommentInfo", commentSummary(g));
        return d;
    }

    /** Params shareId, skuId. SkuHistoryPricePOJO: the original price when put on sale, the price now. */
    ShopReply historyPrice(ShopRequest request) {
        JsonObject g = catalog.byShareId(CartHandlers.longParam(request, "shareId"));
        if (g == null) {
            return ShopReply.error(NOT_EXISTED, "商品不存在或已下架");
        }
        JsonArray history = new JsonArray();
        long onSale = LocalDate.parse(Catalog.str(g, "onSale")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Times in seconds, as HistoryPricePOJO.time is read.
        long[] times = {Math.min(onSale, System.currentTimeMillis()) / 1000, System.currentTimeMillis() / 1000};
        long[] prices = {Catalog.num(g, "oriPrice"), Catalog.num(g, "price")};
        for (int i = 0; i < 2; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("time", times[i]);
            point.addProperty("price", prices[i]);
            point.addProperty("tip", "¥" + prices[i]);
            history.add(point);
        }
        JsonObject model = new JsonObject();
        model.addProperty("title", "价格走势");
        model.addProperty("defaultTip", "近期价格");
        model.add("historyPrice", history);
        return ShopReply.ok(model);
    }

    private JsonObject brandInfo(JsonObject g, JsonObject brand) {
        JsonObject info = new JsonObject();
        List<JsonObject> others = new ArrayList<>();
        int count = 0;
        for (JsonObject o : catalog.goods()) {
            if (Catalog.num(o, "brandId") == Catalog.num(g, "brandId")) {
                count++;
                if (Catalog.num(o, "shareId") != Catalog.num(g, "shareId") && others.size() < 6) {
                    others.add(o);
                }
            }
        }
        info.addProperty("title", Catalog.str(brand, "cnName") + " " + Catalog.str(brand, "name"));
        info.addProperty("subTitle", Catalog.str(brand, "desc"));
        info.addProperty("shareCount", count);
        info.add("itemlist", catalog.listItems(others));
        info.add("brandTransitionInfo", jump(2, "brandId", Catalog.num(brand, "id"), "brandName", Catalog.str(brand, "cnName")));
        return info;
    }

    private JsonObject shopInfo(JsonObject shop, JsonObject g) {
        long shopId = Catalog.num(shop, "id");
        JsonObject info = new JsonObject();
        // Delivery (the detail shows the first entry), and the service tags as guarantee/commitment.
        JsonObject ship = new JsonObject();
        ship.addProperty("title", "配送");
        ship.addProperty("subTitle", Catalog.str(shop, "country") + "发货");
        ship.addProperty("desc", g.get("freeDelivery").getAsBoolean() ? "包邮" : "运费另计");
        JsonArray ships = new JsonArray();
        ships.add(ship);
        info.add("moduleInfoList", ships);
        JsonObject guarantee = new JsonObject();
        guarantee.addProperty("title", "服务");
        guarantee.addProperty("detailTitle", "服务说明");
        JsonArray descs = new JsonArray();
        JsonObject services = store.object("services");
        for (JsonElement tag : g.getAsJsonArray("tags")) {
            JsonObject desc = new JsonObject();
            desc.addProperty("title", tag.getAsString());
            desc.addProperty("desc", Catalog.str(services, tag.getAsString()));
            JsonObject icon = new JsonObject();
            icon.addProperty("imgUrl", "img/tag_service.png?w=24&h=24");
            icon.addProperty("proportion", 1.0);
            desc.add("iconLabel", icon);
            descs.add(desc);
        }
        guarantee.add("detailDesc", descs);
        info.add("guarantee", guarantee);
        info.add("commitmentInfo", guarantee);
        info.addProperty("shopId", shopId);
        info.addProperty("shopName", Catalog.str(shop, "name"));
        info.addProperty("icon", Catalog.str(shop, "icon"));
        info.addProperty("countryImg", "img/country_shop_" + shopId + ".png?w=40&h=40");
        info.add("shopTransitionInfo", jump(10, "shopId", shopId, "shopName", Catalog.str(shop, "name")));
        List<JsonObject> promotions = catalog.promotionsOf(shopId);
        info.addProperty("actNum", promotions.size());
        info.addProperty("promotionTitle", promotions.isEmpty() ? "" : "促销");
        JsonArray list = new JsonArray();
        for (JsonObject p : promotions) {
            JsonObject item = jump(10, "shopId", shopId, "shopName", Catalog.str(shop, "name"));
            item.addProperty("title", Catalog.str(p, "title"));
            item.addProperty("content", Catalog.str(p, "content"));
            item.addProperty("transition", true);
            list.add(item);
        }
        info.add("someShopSalesPromotions", list);
        return info;
    }

    /**
     * Params shareId, page (from 1), limit, showDetail (1, the default = with the detail part; the
     * similar-goods page sends 0). GoodsDetailMorePOJO: recommendList = similar goods (same second
     * category, then same first category, best sellers first, sold-out goods left out), and with
     * showDetail the detail images, attributes and the goods' size chart (sizeChart of its data).
     */
    ShopReply moreDetail(ShopRequest request) {
        JsonObject g = catalog.byShareId(CartHandlers.longParam(request, "shareId"));
        if (g == null) {
            return ShopReply.error(NOT_EXISTED, "商品不存在或已下架");
        }
        List<JsonObject> similar = new ArrayList<>();
        for (JsonObject o : catalog.goods()) {
            if (Catalog.num(o, "shareId") != Catalog.num(g, "shareId") && !Catalog.soldOut(o)
                    && Catalog.num(o, "firstCate") == Catalog.num(g, "firstCate")) {
                similar.add(o);
            }
        }
        similar.sort(Comparator.comparing((JsonObject o) -> Catalog.num(o, "secondCate") != Catalog.num(g, "secondCate"))
                .thenComparing(Comparator.comparingLong((JsonObject o) -> Catalog.num(o, "volume")).reversed()));
        JsonObject model = new JsonObject();
        model.add("recommendList", catalog.listItems(Catalog.page(similar, request.intParam("page", 1), Math.max(1, request.intParam("limit", 20)))));
        model.addProperty("recommendReason", "同类热销");
        if (request.intParam("showDetail", 1) == 1) {
            JsonArray images = new JsonArray();
            for (JsonElement img : g.getAsJsonArray("detailImgs")) {
                JsonObject o = new JsonObject();
                o.addProperty("imageUrl", img.getAsString() + "?w=750&h=900");
                o.addProperty("aspectRatio", 750f / 900f);
                images.add(o);
            }
            model.add("detailImageList", images);
            JsonArray attributes = new JsonArray();
            Set<String> colours = new LinkedHashSet<>();
            for (JsonElement sku : g.getAsJsonArray("skus")) {
                colours.add(Catalog.str(sku.getAsJsonObject(), "a"));
            }
            String[][] rows = {
                    {"品牌", Catalog.str(catalog.brand(Catalog.num(g, "brandId")), "cnName")},
                    {"品类", Catalog.str(catalog.subCategory(Catalog.num(g, "secondCate")), "name")},
                    {"颜色", String.join("、", colours)},
                    {"尺码", String.join("、", Catalog.sizes(g))},
                    {"产地", Catalog.str(catalog.brand(Catalog.num(g, "brandId")), "country")}};
            for (String[] row : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("title", row[0]);
                o.addProperty("values", row[1]);
                o.addProperty("type", 0);
                attributes.add(o);
            }
            model.add("itemAttributes", attributes);
            model.addProperty("hasSizeChart", g.has("sizeChart"));
            if (g.has("sizeChart")) {
                model.add("sizeChart", g.get("sizeChart"));
            }
        }
        return ShopReply.ok(model);
    }

    // ---- reviews ----

    /** Params shareId. GoodsBrandCommentPOJO: the newest reviews of all goods of the item's brand. */
    ShopReply brandCommentList(ShopRequest request) {
        JsonObject g = catalog.byShareId(CartHandlers.longParam(request, "shareId"));
        if (g == null) {
            return ShopReply.error(NOT_EXISTED, "商品不存在或已下架");
        }
        String key = userKey(request);
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject o : catalog.goods()) {
            if (Catalog.num(o, "brandId") == Catalog.num(g, "brandId")) {
                for (JsonObject r : reviewsOf(Catalog.num(o, "shareId"))) {
                    found.add(new JsonObject[]{r, o});
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject[] p) -> Catalog.str(p[0], "time")).reversed());
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject[] p : found) {
                list.add(review(p[0], p[1], key));
            }
        }
        JsonObject model = new JsonObject();
        model.add("brandComments", list);
        return ShopReply.ok(model);
    }

    private List<JsonObject> reviewsOf(long shareId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : catalog.objects("reviews")) {
            if (Catalog.num(r, "shareId") == shareId) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((JsonObject r) -> Catalog.str(r, "time")).reversed());
        return list;
    }

    private static JsonArray images(JsonObject review) {
        JsonArray list = new JsonArray();
        for (JsonElement img : review.getAsJsonArray("images")) {
            JsonObject o = new JsonObject();
            o.addProperty("url", img.getAsString() + "?w=800&h=800");
            o.addProperty("thumbUrl", img.getAsString() + "?w=200&h=200");
            list.add(o);
        }
        return list;
    }

    /**
     * SimpleItemCommentInfoPOJO: count and up to two chosen reviews (best score, with words). An
     * item without reviews shows its brand's: commentCount 0, brandCommentCount, showBrandComment.
     */
    private JsonObject commentSummary(JsonObject g) {
        List<JsonObject> reviews = reviewsOf(Catalog.num(g, "shareId"));
        JsonObject info = new JsonObject();
        info.addProperty("commentCount", reviews.size());
        info.addProperty("commentGroupId", Catalog.num(g, "shareId"));
        boolean ofBrand = reviews.isEmpty();
        for (JsonObject o : catalog.goods()) {
            if (ofBrand && Catalog.num(o, "brandId") == Catalog.num(g, "brandId")) {
                reviews.addAll(reviewsOf(Catalog.num(o, "shareId")));
            }
        }
        info.addProperty("brandCommentCount", ofBrand ? reviews.size() : 0);
        info.addProperty("showBrandComment", ofBrand && !reviews.isEmpty());
        List<JsonObject> chosen = new ArrayList<>(reviews);
        chosen.sort(Comparator.comparingLong((JsonObject r) -> Catalog.num(r, "score")).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject r) -> r.getAsJsonArray("images").size()).reversed()));
        JsonArray list = new JsonArray();
        for (JsonObject r : chosen.subList(0, Math.min(2, chosen.size()))) {
            JsonObject c = new JsonObject();
            c.addProperty("commentId", Catalog.num(r, "commentId"));
            c.addProperty("commentContent", Catalog.str(r, "content"));
            c.add("commentImages", images(r));
            c.addProperty("imageCount", r.getAsJsonArray("images").size());
            c.addProperty("score", Catalog.num(r, "score"));
            c.addProperty("userImage", Catalog.str(r, "userImage"));
            c.addProperty("userName", Catalog.str(r, "userName"));
            list.add(c);
        }
        info.add("chosenComments", list);
        return info;
    }

    /** Review tags: 0 all, 1 good (4-5), 2 medium (3), 3 bad (1-2), 4 with pictures. */
    private static final String[] TAGS = {"全部", "好评", "中评", "差评", "有图"};

    private static boolean hasTag(JsonObject review, int tag) {
        long score = Catalog.num(review, "score");
        switch (tag) {
            case 1:
                return score >= 4;
            case 2:
                return score == 3;
            case 3:
                return score <= 2;
            case 4:
                return review.getAsJsonArray("images").size() > 0;
            default:
                return true;
        }
    }

    private static final String[] SCORE_TEXT = {"", "非常不满意", "不满意", "一般", "满意", "非常满意"};

    /**
     * Params shareId, tags (a tag value), page (from 1), limit. GoodsCommentListPOJO: page,
     * totalPage, newestComments (the page, newest first), chosenComments and commentStatistics
     * (score, good rate, tags with counts).
     */
    ShopReply commentList(ShopRequest request) {
        JsonObject g = catalog.byShareId(CartHandlers.longParam(request, "shareId"));
        if (g == null) {
            return ShopReply.error(NOT_EXISTED, "商品不存在或已下架");
        }
        int tag = request.intParam("tags", 0);
        int page = Math.max(1, request.intParam("page", 1));
        int limit = Math.max(1, request.intParam("limit", 20));
        String key = userKey(request);
        List<JsonObject> all = reviewsOf(Catalog.num(g, "shareId"));
        List<JsonObject> tagged = new ArrayList<>();
        for (JsonObject r : all) {
            if (hasTag(r, tag)) {
                tagged.add(r);
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("page", page);
        model.addProperty("totalPage", Catalog.totalPages(tagged.size(), limit));
        JsonArray newest = new JsonArray();
        JsonArray chosen = new JsonArray();
        synchronized (store) {
            for (JsonObject r : Catalog.page(tagged, page, limit)) {
                newest.add(review(r, g, key));
            }
            if (page == 1) {
                for (JsonObject r : all) {
                    if (Catalog.num(r, "score") == 5 && r.getAsJsonArray("images").size() > 0 && chosen.size() < 3) {
                        chosen.add(review(r, g, key));
                    }
                }
            }
        }
        model.add("newestComments", newest);
        model.add("chosenComments", chosen);
        JsonObject stat = new JsonObject();
        stat.addProperty("itemId", Catalog.num(g, "itemId"));
        stat.addProperty("shareId", Catalog.num(g, "shareId"));
        stat.addProperty("shareName", Catalog.str(g, "title"));
        stat.addProperty("mainImgUrl", Catalog.str(g, "img") + "?w=400&h=400");
        stat.addProperty("mainThumbImgUrl", Catalog.str(g, "img") + "?w=200&h=200");
        stat.addProperty("price", Catalog.dbl(g, "price"));
        stat.addProperty("commentGroupId", Catalog.num(g, "shareId"));
        long scoreSum = 0;
        int good = 0;
        for (JsonObject r : all) {
            scoreSum += Catalog.num(r, "score");
            good += hasTag(r, 1) ? 1 : 0;
        }
        stat.addProperty("score", all.isEmpty() ? 5 : Math.round((float) scoreSum / all.size()));
        double rate = all.isEmpty() ? 1 : (double) good / all.size();
        stat.addProperty("goodRateValue", Math.round(rate * 1000) / 10.0);
        stat.addProperty("goodRate", Math.round(rate * 100) + "%");
        JsonArray tags = new JsonArray();
        for (int t = 0; t < TAGS.length; t++) {
            int count = 0;
            for (JsonObject r : all) {
                count += hasTag(r, t) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("tagName", TAGS[t]);
            o.addProperty("tagValue", t);
            o.addProperty("count", String.valueOf(count));
            o.addProperty("selected", t == tag);
            tags.add(o);
        }
        stat.add("tags", tags);
        model.add("commentStatistics", stat);
        return ShopReply.ok(model);
    }

    private JsonObject review(JsonObject r, JsonObject g, String key) {
        long commentId = Catalog.num(r, "commentId");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", commentId);
        c.addProperty("shareId", Catalog.num(g, "shareId"));
        c.addProperty("shareTitle", Catalog.str(g, "title"));
        c.addProperty("commentGroupId", Catalog.num(g, "shareId"));
        c.addProperty("sku", Catalog.str(r, "sku"));
        c.addProperty("itemImg", Catalog.str(g, "img") + "?w=200&h=200");
        c.addProperty("userName", Catalog.str(r, "userName"));
        c.addProperty("userImage", Catalog.str(r, "userImage"));
        int score = (int) Catalog.num(r, "score");
        c.addProperty("score", score);
        c.addProperty("commentScoreDesc", SCORE_TEXT[Math.max(0, Math.min(5, score))]);
        boolean liked = key != null && store.userData("comment_zan", key).has(String.valueOf(commentId));
        c.addProperty("isUseful", liked ? 1 : 0);
        c.addProperty("usefulNum", Catalog.num(r, "usefulNum") + likes(commentId));
        JsonArray comments = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("commentContent", Catalog.str(r, "content"));
        first.addProperty("commentTime", Catalog.str(r, "time"));
        first.addProperty("replyContent", Catalog.str(r, "reply"));
        first.addProperty("commentOrder", 0);
        first.addProperty("timeDelay", 0);
        first.add("commentImages", images(r));
        comments.add(first);
        if (!Catalog.str(r, "append").isEmpty()) {
            JsonObject append = new JsonObject();
            append.addProperty("commentContent", Catalog.str(r, "append"));
            append.addProperty("timeDelay", Catalog.num(r, "appendDays"));
            append.addProperty("commentOrder", 1);
            append.add("commentImages", new JsonArray());
            comments.add(append);
        }
        c.add("comments", comments);
        return c;
    }

    private int likes(long commentId) {
        int count = 0;
        for (Map.Entry<String, JsonElement> user : store.object("comment_zan").entrySet()) {
            count += user.getValue().getAsJsonObject().has(String.valueOf(commentId)) ? 1 : 0;
        }
        return count;
    }

    /** Params commentId, commentGroupId, zanStatus (1 like, 0 undo). String: the review's like count now. */
    ShopReply zanComment(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        long commentId = CartHandlers.longParam(request, "commentId");
        if (catalog.byId("reviews", "commentId", commentId) == null) {
            return ShopReply.error(NOT_EXISTED, "评价不存在");
        }
        synchronized (store) {
            JsonObject liked = store.userData("comment_zan", key);
            if (request.intParam("zanStatus", 1) == 1) {
                liked.addProperty(String.valueOf(commentId), now());
            } else {
                liked.remove(String.valueOf(commentId));
            }
            long base = Catalog.num(catalog.byId("reviews", "commentId", commentId), "usefulNum");
            return ShopReply.envelope(ShopReply.SUCCESS, request.intParam("zanStatus", 1) == 1 ? "点赞成功" : "已取消",
                    String.valueOf(base + likes(commentId)));
        }
    }

    // ---- search ----

    /** The mask of a request: maskKey, or a keyword that is a mask key (category and brand lists open the search with it as keyword). */
    private static String mask(ShopRequest request) {
        for (String field : new String[]{"maskKey", "keyword"}) {
            String v = request.param(field);
            if (v != null && v.length() > 2 && v.charAt(1) == ':' && "bsck".indexOf(v.charAt(0)) >= 0) {
                return v;
            }
        }
        return null;
    }

    /**
     * Params keyword, maskKey, brandId, shopId, firstCate, secondCate, sex, minPrice, maxPrice,
     * sizeList/euSizes/usSizes (see Catalog.query), priceOrder / discountOrder / orderType (see
     * Catalog.sort), page (from 1; lastShareId, req, apiv are not needed). ItemSearchExtPOJO:
     * searchList (10 a page), totalCount, totalPage, currentPage, pageSize; on page 1 of a mask
     * search also maskInfo, and for one brand or shop its bannerIntroduce and sellHotList.
     */
    ShopReply itemSearch(ShopRequest request) {
        Catalog.Query q = query(request);
        // A campaign (actId of shop_acts) lists its shop's goods, an album (authorRecId of albums)
        // its goods (see query); unknown campaigns and albums: empty.
        boolean noData = request.param("actId") != null && shopAct(CartHandlers.longParam(request, "actId")) == null
                || request.param("authorRecId") != null && album(CartHandlers.longParam(request, "authorRecId")) == null;
        List<JsonObject> found = noData ? new ArrayList<JsonObject>() : catalog.filter(q, null);
        Catalog.sort(found, request);
        int page = Math.max(1, request.intParam("page", 1));
        if (page == 1 && q.keyword != null && !q.keyword.trim().isEmpty() && !found.isEmpty()) {
            searchCounts.merge(q.keyword.trim(), 1, Integer::sum);
        }
        JsonObject model = new JsonObject();
        model.addProperty("indicatorType", 0);
        model.add("searchList", catalog.listItems(Catalog.page(found, page, SEARCH_PAGE_SIZE)));
        model.addProperty("totalCount", found.size());
        model.addProperty("totalPage", Catalog.totalPages(found.size(), SEARCH_PAGE_SIZE));
        model.addProperty("currentPage", page);
        model.addProperty("pageSize", SEARCH_PAGE_SIZE);
        // a shop's page asked by its shop id alone (no words; a campaign's shop is no such ask) answers as for its mask key "s:<id>"
        String mask = mask(request) != null || q.shops.size() != 1 || !q.brands.isEmpty() || request.param("actId") != null
                || q.keyword != null && !q.keyword.trim().isEmpty() ? mask(request) : "s:" + q.shops.iterator().next();
        if (page == 1 && mask != null) {
            model.add("maskInfo", maskInfo(mask, request));
            JsonObject brand = q.brands.size() == 1 && mask.startsWith("b:") ? catalog.brand(q.brands.iterator().next()) : null;
            JsonObject shop = q.shops.size() == 1 && mask.startsWith("s:") ? catalog.shop(q.shops.iterator().next()) : null;
            if (brand != null || shop != null) {
                JsonObject banner = new JsonObject();
                banner.addProperty("mainHead", brand != null ? Catalog.str(brand, "cnName") + " " + Catalog.str(brand, "name") : Catalog.str(shop, "name"));
                banner.addProperty("subHead", brand != null ? Catalog.str(brand, "country") : Catalog.str(shop, "country"));
                banner.addProperty("shortIntroduce", brand != null ? Catalog.str(brand, "desc") : "共" + found.size() + "件商品");
                banner.addProperty("introduce", brand != null ? Catalog.str(brand, "desc") : "共" + found.size() + "件商品");
                banner.addProperty("mainImg", (brand != null ? Catalog.str(brand, "img") : Catalog.str(shop, "img")) + "?w=750&h=300");
                banner.addProperty("mainImgRatio", 2.5);
                banner.addProperty("subImg", brand != null ? Catalog.str(brand, "img") : Catalog.str(shop, "icon"));
                model.add("bannerIntroduce", banner);
                List<JsonObject> hot = new ArrayList<>(found);
                hot.sort(Comparator.comparingLong((JsonObject g) -> Catalog.num(g, "volume")).reversed());
                model.add("sellHotList", catalog.listItems(hot.subList(0, Math.min(3, hot.size()))));
                if (shop != null) {
                    model.add("showProductList", CommunityHandlers.shopPosts(store, Catalog.num(shop, "id")));
                }
            }
        }
        return ShopReply.ok(model);
    }

    /** Catalog.query, with a mask given as keyword taken as the mask and not as words, and plain words given as maskKey as words. */
    private Catalog.Query query(ShopRequest request) {
        Catalog.Query q = keywordQuery(request);
        // A campaign (a shop activity of shop_acts) lists its shop's goods.
        JsonObject act = shopAct(CartHandlers.longParam(request, "actId"));
        if (act != null) {
            q.shops.add(Catalog.num(act, "shopId"));
        }
        JsonObject album = album(CartHandlers.longParam(request, "authorRecId"));
        if (album != null) {
            for (JsonElement id : album.getAsJsonArray("shareIds")) {
                q.shareIds.add(id.getAsLong());
            }
        }
        return q;
    }

    private JsonObject album(long id) {
        return id == 0 ? null : catalog.byId("albums", "id", id);
    }

    /**
     * Params op (author), authorRecId (limit, apiv: not needed). AuthorRecPOJO: the album of
     * albums.json with its author, its goods as shares, their count, and whether the user keeps
     * it (favourite type 2) with its favourite count.
     */
    ShopReply albumDetail(ShopRequest request) {
        long id = CartHandlers.longParam(request, "authorRecId");
        JsonObject album = album(id);
        if (album == null) {
            return ShopReply.error(NOT_EXISTED, "专辑不存在");
        }
        JsonObject model = album.deepCopy();
        model.remove("shareIds");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement shareId : album.getAsJsonArray("shareIds")) {
            JsonObject g = catalog.byShareId(shareId.getAsLong());
            if (g != null) {
                goods.add(g);
            }
        }
        model.add("shares", catalog.listItems(goods));
        model.addProperty("actShareNum", goods.size());
        String key = userKey(request);
        synchronized (store) {
            model.addProperty("isFavorite", key != null && findFavorite(key, 2, id) != null);
            model.addProperty("favoriteNum", favoriteCount(2, id));
        }
        JsonArray desc = new JsonArray();
        JsonObject text = new JsonObject();
        text.addProperty("text", Catalog.str(album, "desc"));
        desc.add(text);
        model.add("descApp", desc);
        model.add("labelPOJOList", new JsonArray());
        return ShopReply.ok(model);
    }

    /** Params maskKey, page (from 1). List of list entries: the mask's goods, best-selling first, 10 a page. */
    ShopReply salesList(ShopRequest request) {
        List<JsonObject> found = catalog.filter(Catalog.query(request), null);
        found.sort(Comparator.comparingLong((JsonObject g) -> Catalog.num(g, "volume")).reversed()
                .thenComparingLong(g -> Catalog.num(g, "shareId")));
        return ShopReply.ok(catalog.listItems(Catalog.page(found, request.intParam("page", 1), SEARCH_PAGE_SIZE)));
    }

    private static String actBanner(JsonObject act) {
        return "img/act_" + Catalog.num(act, "actId") + ".png?w=750&h=375";
    }

    /**
     * Param actId (type 3). ActiveSharePOJO: the campaign's poster: its banner, its shop's logo,
     * its rule as the text, its shop's first four goods, and a QR code of its page.
     */
    private ShopReply actPoster(ShopRequest request) {
        JsonObject act = shopAct(CartHandlers.longParam(request, "actId"));
        if (act == null) {
            return ShopReply.error(NOT_EXISTED, "活动不存在或已结束");
        }
        JsonObject shop = catalog.shop(Catalog.num(act, "shopId"));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : catalog.goods()) {
            if (Catalog.num(g, "shopId") == Catalog.num(act, "shopId")) {
                goods.add(g);
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("image", actBanner(act));
        model.addProperty("proportion", 2.0);
        model.addProperty("shopLogo", Catalog.str(shop, "icon"));
        model.addProperty("logoProportion", 4.0);
        model.addProperty("actShareNum", goods.size() + " 款活动商品");
        JsonArray desc = new JsonArray();
        JsonObject text = new JsonObject();
        text.addProperty("text", Catalog.str(act, "actName") + "：" + Catalog.str(act, "actStrategy"));
        desc.add(text);
        model.add("descApp", desc);
        model.add("shares", catalog.listItems(Catalog.page(goods, 1, 4)));
        model.addProperty("qrCodeUrl", "img/qr_act_" + Catalog.num(act, "actId") + ".png?w=240&h=240&c=000000");
        model.addProperty("shareWarningText", "长按识别二维码查看活动");
        return ShopReply.ok(model);
    }

    private JsonObject shopAct(long actId) {
        for (JsonObject a : catalog.objects("shop_acts")) {
            if (actId != 0 && Catalog.num(a, "actId") == actId) {
                return a;
            }
        }
        return null;
    }

    /**
     * Params actId (a shop activity of shop_acts). AuthorRecPOJO: the campaign's banner, title,
     * brief, goods count, its labels and its time (this month), with the server's time for the countdown.
     */
    ShopReply activityDetail(ShopRequest request) {
        JsonObject act = shopAct(CartHandlers.longParam(request, "actId"));
        if (act == null) {
            return ShopReply.error(NOT_EXISTED, "活动不存在或已结束");
        }
        long shopId = Catalog.num(act, "shopId");
        int count = 0;
        for (JsonObject g : catalog.goods()) {
            count += Catalog.num(g, "shopId") == shopId ? 1 : 0;
        }
        LocalDate today = LocalDate.now();
        JsonObject model = new JsonObject();
        model.addProperty("id", Catalog.num(act, "actId"));
        model.addProperty("type", 1);
        model.addProperty("mainTitle", Catalog.str(act, "actName"));
        model.addProperty("subTitle", Catalog.str(act, "actStrategy"));
        model.addProperty("actBrief", Catalog.str(act, "actStrategy"));
        model.addProperty("imageNew", actBanner(act));
        model.addProperty("proportion", 2.0);
        // The countdown bar sits width/ratio above the banner's foot.
        model.addProperty("ratio", 10.0);
        model.addProperty("actShareNum", count);
        model.addProperty("activityStartTime", today.withDayOfMonth(1) + " 00:00:00");
        model.addProperty("activityEndTime", today.withDayOfMonth(today.lengthOfMonth()) + " 23:59:59");
        model.addProperty("nowTime", LocalDateTime.now().format(Catalog.TIME));
        model.add("labelPOJOList", act.has("labels") ? act.get("labels") : new JsonArray());
        return ShopReply.ok(model);
    }

    private static Catalog.Query keywordQuery(ShopRequest request) {
        String keyword = request.param("keyword");
        if (keyword != null && keyword.equals(mask(request)) && request.param("maskKey") == null) {
            return Catalog.query(name -> "keyword".equals(name) ? null : "maskKey".equals(name) ? keyword : request.param(name));
        }
        // The search box opens the results with the typed words as maskKey: they are searched as words.
        String maskKey = request.param("maskKey");
        if (maskKey != null && !maskKey.isEmpty() && mask(request) == null && (keyword == null || keyword.isEmpty())) {
            return Catalog.query(name -> "maskKey".equals(name) ? null : "keyword".equals(name) ? maskKey : request.param(name));
        }
        return Catalog.query(request);
    }

    /** MaskInfoPOJO: what the mask stands for; mainly 1 category, 2 brand, 3 shop, 4 keyword. */
    private JsonObject maskInfo(String mask, ShopRequest request) {
        JsonObject info = new JsonObject();
        String[] parts = mask.substring(2).split(":");
        JsonArray brands = new JsonArray();
        JsonArray shops = new JsonArray();
        try {
            switch (mask.charAt(0)) {
                case 'b': {
                    JsonObject b = catalog.brand(Long.parseLong(parts[0]));
                    if (b != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", Catalog.num(b, "id"));
                        o.addProperty("name", Catalog.str(b, "cnName"));
                        brands.add(o);
                    }
                    info.addProperty("mainly", 2);
                    break;
                }
                case 's': {
                    JsonObject s = catalog.shop(Long.parseLong(parts[0]));
                    if (s != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", Catalog.num(s, "id"));
                        o.addProperty("name", Catalog.str(s, "name"));
                        shops.add(o);
                    }
                    info.addProperty("mainly", 3);
                    break;
                }
                case 'c': {
                    long first = Long.parseLong(parts[0]);
                    long second = parts.length > 1 ? Long.parseLong(parts[1]) : 0;
                    JsonObject cate = new JsonObject();
                    cate.addProperty("firstCateId", first);
                    cate.addProperty("firstCateName", Catalog.str(catalog.category(first), "name"));
                    cate.addProperty("secondCateId", second);
                    cate.addProperty("secondCateName", second > 0 ? Catalog.str(catalog.subCategory(second), "name") : "");
                    cate.addProperty("type", second > 0 ? 2 : 1);
                    info.add("cate", cate);
                    info.addProperty("mainly", 1);
                    break;
                }
                default:
                    info.addProperty("mainly", 4);
                    info.addProperty("keyword", mask.substring(2));
                    break;
            }
        } catch (NumberFormatException e) {
            info.addProperty("mainly", 4);
        }
        info.add("brand", brands);
        info.add("shop", shops);
        // A mask that came as the keyword is cleared from the search words.
        if (!info.has("keyword") && mask.equals(request.param("keyword"))) {
            info.addProperty("keyword", "");
        }
        return info;
    }

    /**
     * Params as item_search_ext (op=fetchCondition). NewFiltrateConditionPOJO: the shops, brands,
     * categories (with their sizes), sexes, price ranges and sizes of the goods the other filters
     * leave, the chosen ones marked select, and the three best-selling of each as hot lists.
     */
    ShopReply searchCondition(ShopRequest request) {
        Catalog.Query q = query(request);
        JsonObject model = new JsonObject();
        // shops
        Map<Long, Long> shopVolume = volumes(catalog.filter(q, "shop"), "shopId");
        List<JsonObject> shops = new ArrayList<>();
        for (Long id : shopVolume.keySet()) {
            shops.add(catalog.shop(id));
        }
        JsonArray shopList = HomeHandlers.shopIndexes(shops);
        for (JsonElement group : shopList) {
            for (JsonElement s : group.getAsJsonObject().getAsJsonArray("innerPOJOs")) {
                s.getAsJsonObject().addProperty("select", q.shops.contains(s.getAsJsonObject().get("shopId").getAsLong()));
            }
            group.getAsJsonObject().add("shops", group.getAsJsonObject().remove("innerPOJOs"));
        }
        model.add("shopList", shopList);
        // brands
        Map<Long, Long> brandVolume = volumes(catalog.filter(q, "brand"), "brandId");
        List<JsonObject> brands = new ArrayList<>();
        for (Long id : brandVolume.keySet()) {
            brands.add(catalog.brand(id));
        }
        JsonArray brandList = HomeHandlers.brandIndexes(brands);
        for (JsonElement group : brandList) {
            for (JsonElement b : group.getAsJsonObject().getAsJsonArray("innerPOJOs")) {
                b.getAsJsonObject().addProperty("select", q.brands.contains(b.getAsJsonObject().get("brandId").getAsLong()));
            }
            group.getAsJsonObject().add("brands", group.getAsJsonObject().remove("innerPOJOs"));
        }
        model.add("brandList", brandList);
        // categories and their sizes
        List<JsonObject> byCate = catalog.filter(q, "cate");
        Map<Long, Long> secondVolume = volumes(byCate, "secondCate");
        JsonArray categoryList = new JsonArray();
        JsonArray categorySizeList = new JsonArray();
        int firstIndex = 0;
        for (JsonObject c : catalog.objects("categories")) {
            int secondIndex = 0;
            for (JsonElement e : c.getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject();
                long secondId = Catalog.num(child, "id");
                if (!secondVolume.containsKey(secondId)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("img", Catalog.str(child, "img"));
                item.addProperty("firstCateId", Catalog.num(c, "id"));
                item.addProperty("firstCateName", Catalog.str(c, "name"));
                item.addProperty("firstCateIndex", firstIndex);
                item.addProperty("secondCateId", secondId);
                item.addProperty("secondCateName", Catalog.str(child, "name"));
                item.addProperty("secondCateIndex", secondIndex);
                categoryList.add(item);
                JsonObject sizes = item.deepCopy();
                sizes.remove("img");
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JsonObject g : catalog.filter(q, "size")) {
                    if (Catalog.num(g, "secondCate") == secondId) {
                        for (String s : Catalog.sizes(g)) {
                            counts.merge(s, 1, Integer::sum);
                        }
                    }
                }
                JsonArray sizeCondition = new JsonArray();
                for (Map.Entry<String, Integer> s : counts.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("size", s.getKey());
                    o.addProperty("count", s.getValue());
                    o.addProperty("isSelect", q.sizes.contains(s.getKey()));
                    sizeCondition.add(o);
                }
                sizes.add("sizeCondition", sizeCondition);
                categorySizeList.add(sizes);
                secondIndex++;
            }
            firstIndex++;
        }
        model.add("categoryList", categoryList);
        model.add("categorySizeList", categorySizeList);
        // sexes
        JsonArray sexList = new JsonArray();
        String[] sexes = {"全部", "男", "女"};
        for (int i = 0; i < sexes.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("value", i);
            o.addProperty("title", sexes[i]);
            o.addProperty("select", q.sex == i);
            sexList.add(o);
        }
        model.add("sexList", sexList);
        model.add("priceList", priceRanges(catalog.filter(q, "price")));
        // sizes: numeric (shoe) sizes are EU sizes
        Map<String, Long> sizeVolume = new TreeMap<>();
        for (JsonObject g : catalog.filter(q, "size")) {
            for (String s : Catalog.sizes(g)) {
                if (Catalog.numeric(s)) {
                    sizeVolume.merge(s, Catalog.num(g, "volume"), Long::sum);
                }
            }
        }
        JsonArray euSizes = new JsonArray();
        for (String s : sizeVolume.keySet()) {
            euSizes.add(s);
        }
        model.add("euSizeList", euSizes);
        model.add("usSizeList", new JsonArray());
        model.add("hotEuSizeList", top(sizeVolume, 3));
        JsonArray hotShops = new JsonArray();
        for (JsonElement id : top(shopVolume, 3)) {
            JsonObject o = new JsonObject();
            o.addProperty("shopId", id.getAsLong());
            o.addProperty("shopName", Catalog.str(catalog.shop(id.getAsLong()), "name"));
            hotShops.add(o);
        }
        model.add("hotShopList", hotShops);
        JsonArray hotBrands = new JsonArray();
        for (JsonElement id : top(brandVolume, 3)) {
            JsonObject o = new JsonObject();
            o.addProperty("brandId", id.getAsLong());
            o.addProperty("brandName", Catalog.str(catalog.brand(id.getAsLong()), "cnName"));
            hotBrands.add(o);
        }
        model.add("hotBrandList", hotBrands);
        JsonArray hotCategories = new JsonArray();
        for (JsonElement id : top(secondVolume, 3)) {
            for (JsonElement c : categoryList) {
                if (c.getAsJsonObject().get("secondCateId").getAsLong() == id.getAsLong()) {
                    JsonObject o = c.getAsJsonObject().deepCopy();
                    o.remove("img");
                    o.remove("firstCateIndex");
                    o.remove("secondCateIndex");
                    hotCategories.add(o);
                }
            }
        }
        model.add("hotCategoryList", hotCategories);
        model.add("hotUsSizeList", new JsonArray());
        return ShopReply.ok(model);
    }

    /** Sales volume per value of field, in data order. */
    private static Map<Long, Long> volumes(List<JsonObject> goods, String field) {
        Map<Long, Long> map = new LinkedHashMap<>();
        for (JsonObject g : goods) {
            map.merge(Catalog.num(g, field), Catalog.num(g, "volume"), Long::sum);
        }
        return map;
    }

    /** The n keys with the largest values. */
    private static <K> JsonArray top(Map<K, Long> map, int n) {
        List<Map.Entry<K, Long>> entries = new ArrayList<>(map.entrySet());
        entries.sort(Map.Entry.<K, Long>comparingByValue().reversed());
        JsonArray list = new JsonArray();
        for (Map.Entry<K, Long> e : entries.subList(0, Math.min(n, entries.size()))) {
            list.add(String.valueOf(e.getKey()));
        }
        return list;
    }

    /** ScreenPricePOJOs: three ranges splitting the prices into thirds, bounds on whole tens. */
    private static JsonArray priceRanges(List<JsonObject> goods) {
        List<Double> prices = new ArrayList<>();
        for (JsonObject g : goods) {
            prices.add(Catalog.dbl(g, "price"));
        }
        prices.sort(null);
        JsonArray list = new JsonArray();
        if (prices.isEmpty()) {
            return list;
        }
        Set<Integer> bounds = new TreeSet<>();
        for (int i = 1; i < 3; i++) {
            bounds.add((int) (Math.ceil(prices.get(prices.size() * i / 3) / 10) * 10));
        }
        int low = 0;
        for (int bound : bounds) {
            if (bound > low) {
                list.add(range(low, bound - 1));
                low = bound;
            }
        }
        list.add(range(low, -1));
        return list;
    }

    private static JsonObject range(int min, int max) {
        JsonObject o = new JsonObject();
        o.addProperty("title", max < 0 ? min + "以上" : min + "-" + max);
        o.addProperty("minPrice", min);
        o.addProperty("maxPrice", max);
        return o;
    }

    /**
     * Param apiv. HotSearchPOJO: defaultKeywords, and hotKeywords: the data's words and the
     * words searched here with results, most searched first (hotStatus 1 = hot); a data word's
     * jump (a page it opens instead of a search) is kept.
     */
    ShopReply hotKeyword(ShopRequest request) {
        JsonObject search = store.object("search");
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, Integer> status = new HashMap<>();
        Map<String, JsonElement> jumps = new HashMap<>();
        for (JsonElement e : search.getAsJsonArray("hotKeywords")) {
            String text = Catalog.str(e.getAsJsonObject(), "text");
            counts.put(text, searchCounts.getOrDefault(text, 0));
            status.put(text, (int) Catalog.num(e.getAsJsonObject(), "hotStatus"));
            if (e.getAsJsonObject().has("jump")) {
                jumps.put(text, e.getAsJsonObject().get("jump"));
            }
        }
        for (Map.Entry<String, Integer> e : searchCounts.entrySet()) {
            counts.putIfAbsent(e.getKey(), e.getValue());
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray hot = new JsonArray();
        for (Map.Entry<String, Integer> e : entries.subList(0, Math.min(10, entries.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("text", e.getKey());
            o.addProperty("hotStatus", e.getValue() >= 3 ? 1 : status.getOrDefault(e.getKey(), 0));
            if (jumps.containsKey(e.getKey())) {
                o.add("jump", jumps.get(e.getKey()).deepCopy());
            }
            hot.add(o);
        }
        JsonObject model = new JsonObject();
        model.add("defaultKeywords", search.get("defaultKeywords").deepCopy());
        model.add("hotKeywords", hot);
        return ShopReply.ok(model);
    }

    /**
     * Params userId, text. List of SearchItemPOJO: brands and shops whose names contain the text
     * (with a jump to them), then category names and goods title words that contain it, up to 10.
     */
    ShopReply textSuggest(ShopRequest request) {
        String text = request.param("text");
        JsonArray list = new JsonArray();
        if (text == null || text.trim().isEmpty()) {
            return ShopReply.ok(list);
        }
        String t = text.trim().toLowerCase(Locale.ROOT);
        int id = 1;
        for (JsonObject b : catalog.objects("brands")) {
            if ((Catalog.str(b, "name") + " " + Catalog.str(b, "cnName")).toLowerCase(Locale.ROOT).contains(t)) {
                list.add(suggestion(id++, 2, "品牌", Catalog.str(b, "cnName") + " " + Catalog.str(b, "name"),
                        jump(2, "brandId", Catalog.num(b, "id"), "brandName", Catalog.str(b, "cnName"))));
            }
        }
        for (JsonObject s : catalog.objects("shops")) {
            if (Catalog.str(s, "name").toLowerCase(Locale.ROOT).contains(t)) {
                list.add(suggestion(id++, 3, "店铺", Catalog.str(s, "name"),
                        jump(10, "shopId", Catalog.num(s, "id"), "shopName", Catalog.str(s, "name"))));
            }
        }
        Set<String> words = new LinkedHashSet<>();
        for (JsonObject c : catalog.objects("categories")) {
            if (Catalog.str(c, "name").contains(t)) {
                words.add(Catalog.str(c, "name"));
            }
            for (JsonElement child : c.getAsJsonArray("children")) {
                if (Catalog.str(child.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(t)) {
                    words.add(Catalog.str(child.getAsJsonObject(), "name"));
                }
            }
        }
        for (JsonObject g : catalog.goods()) {
            String[] parts = Catalog.str(g, "title").split(" ");
            String word = parts[parts.length - 1];
            if (word.toLowerCase(Locale.ROOT).contains(t)) {
                words.add(word);
            }
        }
        for (String w : words) {
            if (list.size() >= 10) {
                break;
            }
            list.add(suggestion(id++, 1, "商品", w, null));
        }
        return ShopReply.ok(list);
    }

    private static JsonObject suggestion(int id, int type, String typeName, String text, JsonObject jump) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("typeName", typeName);
        o.addProperty("key", text);
        o.addProperty("text", text);
        if (jump != null) {
            o.add("jump", jump);
        }
        return o;
    }

    // ---- favourites ----

    private JsonObject findFavorite(String key, int type, long dataId) {
        for (JsonElement e : items(store.userData("favorites", key))) {
            JsonObject f = e.getAsJsonObject();
            if (Catalog.num(f, "type") == type && Catalog.num(f, "dataId") == dataId) {
                return f;
            }
        }
        return null;
    }

    private int favoriteCount(int type, long dataId) {
        int count = 0;
        for (Map.Entry<String, JsonElement> user : store.object("favorites").entrySet()) {
            JsonElement list = user.getValue().getAsJsonObject().get("items");
            if (list != null) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject f = e.getAsJsonObject();
                    count += Catalog.num(f, "type") == type && Catalog.num(f, "dataId") == dataId ? 1 : 0;
                }
            }
        }
        return count;
    }

    /**
     * Params userId, type, dataId, isFavorite (1 add, 0 remove). Map {isFavorite, favoriteId,
     * favoriteNum}. Goods (type 1) must exist.
     */
    ShopReply updateFavorite(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        int type = request.intParam("type", FAVORITE_GOODS);
        long dataId = CartHandlers.longParam(request, "dataId");
        if (type == FAVORITE_GOODS && catalog.byItemId(dataId) == null) {
            return ShopReply.error(NOT_EXISTED, "商品不存在或已下架");
        }
        boolean add = request.intParam("isFavorite", 1) == 1;
        JsonObject model = new JsonObject();
        synchronized (store) {
            JsonObject favorite = findFavorite(key, type, dataId);
            JsonArray items = items(store.userData("favorites", key));
            if (add && favorite == null) {
                favorite = new JsonObject();
                favorite.addProperty("favoriteId", ids.incrementAndGet());
                favorite.addProperty("type", type);
                favorite.addProperty("dataId", dataId);
                favorite.addProperty("time", now());
                JsonArray updated = new JsonArray();
                updated.add(favorite);
                updated.addAll(items);
                store.userData("favorites", key).add("items", updated);
            } else if (!add && favorite != null) {
                items.remove(favorite);
            }
            model.addProperty("isFavorite", add ? 1 : 0);
            model.addProperty("favoriteId", add ? Catalog.num(favorite, "favoriteId") : 0);
            model.addProperty("favoriteNum", favoriteCount(type, dataId));
        }
        return ShopReply.envelope(ShopReply.SUCCESS, add ? "收藏成功" : "已取消收藏", model);
    }

    /**
     * Params type, page (from 1), limit (default 10). Collect*POJO {totalPage, total, dataList},
     * newest first; goods entries are CollectDetailGoodsPOJOs, other types (2 recommend list,
     * 3 show post, 4 article: no data here) carry favoriteId and their id.
     */
    ShopReply favoriteList(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        int type = request.intParam("type", FAVORITE_GOODS);
        int limit = Math.max(1, request.intParam("limit", 10));
        List<JsonObject> mine = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : items(store.userData("favorites", key))) {
                JsonObject f = e.getAsJsonObject();
                if (Catalog.num(f, "type") == type && (type != FAVORITE_GOODS || catalog.byItemId(Catalog.num(f, "dataId")) != null)) {
                    mine.add(f);
                }
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject f : Catalog.page(mine, request.intParam("page", 1), limit)) {
            JsonObject item;
            if (type == FAVORITE_GOODS) {
                item = catalog.listItem(catalog.byItemId(Catalog.num(f, "dataId")));
            } else {
                // No data of these kinds here: the entry names what was kept, its lists empty.
                item = new JsonObject();
                item.addProperty(type == 4 ? "informationId" : "id", Catalog.num(f, "dataId"));
                item.add(type == 2 ? "shares" : type == 3 ? "imgUrl" : "informationList", new JsonArray());
            }
            item.addProperty("favoriteId", Catalog.num(f, "favoriteId"));
            data.add(item);
        }
        JsonObject model = new JsonObject();
        model.addProperty("totalPage", Catalog.totalPages(mine.size(), limit));
        model.addProperty("total", mine.size());
        model.add("dataList", data);
        return ShopReply.ok(model);
    }

    /** Params type, favoriteIds (comma list). Map {removed, total}: how many went, how many of the type are left. */
    ShopReply batchCancelFavorite(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        Set<Long> remove = new HashSet<>();
        for (String s : String.valueOf(request.param("favoriteIds")).split(",")) {
            try {
                remove.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        int type = request.intParam("type", FAVORITE_GOODS);
        int removed = 0;
        int left = 0;
        synchronized (store) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : items(store.userData("favorites", key))) {
                JsonObject f = e.getAsJsonObject();
                if (remove.contains(Catalog.num(f, "favoriteId"))) {
                    removed++;
                } else {
                    kept.add(f);
                    left += Catalog.num(f, "type") == type ? 1 : 0;
                }
            }
            store.userData("favorites", key).add("items", kept);
        }
        JsonObject model = new JsonObject();
        model.addProperty("removed", removed);
        model.addProperty("total", left);
        return ShopReply.envelope(ShopReply.SUCCESS, "已取消收藏", model);
    }

    /** No params (the goods favourites screen). Map {removed}: every favourite of the user goes. */
    ShopReply clearFavorite(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        int removed;
        synchronized (store) {
            removed = items(store.userData("favorites", key)).size();
            store.userData("favorites", key).add("items", new JsonArray());
        }
        JsonObject model = new JsonObject();
        model.addProperty("removed", removed);
        return ShopReply.envelope(ShopReply.SUCCESS, "已清空收藏", model);
    }

    // ---- coupons of an item ----

    /** The user's coupons, shared with OrderHandlers: "user_coupons" {key: {list: [{id, configId, status (1 unused), getTime}]}}. */
    private JsonArray userCoupons(String key) {
        JsonObject state = store.userData(USER_COUPONS, key);
        if (!state.has("list")) {
            state.add("list", new JsonArray());
        }
        return state.getAsJsonArray("list");
    }

    private int claimedCount(long configId) {
        int count = 0;
        for (Map.Entry<String, JsonElement> user : store.object(USER_COUPONS).entrySet()) {
            JsonElement list = user.getValue().getAsJsonObject().get("list");
            if (list != null) {
                for (JsonElement e : list.getAsJsonArray()) {
                    count += Catalog.num(e.getAsJsonObject(), "configId") == configId ? 1 : 0;
                }
            }
        }
        return count;
    }

    private JsonObject claimed(String key, long configId) {
        if (key == null) {
            return null;
        }
        for (JsonElement e : userCoupons(key)) {
            if (Catalog.num(e.getAsJsonObject(), "configId") == configId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String couponDesc(JsonObject c) {
        double min = Catalog.dbl(c, "minAmount");
        return Catalog.str(c, "title") + "：" + (min <= 0 ? "无门槛" : "满" + Catalog.price(min)) + "减" + Catalog.price(Catalog.dbl(c, "value"));
    }

    /** The coupon fields shared by CouponListPOJO and CouponNewPOJO's beans. */
    private JsonObject couponFields(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("configId", Catalog.num(c, "configId"));
        o.addProperty("couponNum", Catalog.str(c, "title"));
        o.addProperty("couponDesc", couponDesc(c));
        o.addProperty("couponValue", Catalog.dbl(c, "value"));
        o.addProperty("startTime", Catalog.str(c, "startTime"));
        o.addProperty("endTime", Catalog.str(c, "endTime"));
        o.addProperty("dateStartTime", Catalog.str(c, "startTime").substring(0, 10));
        o.addProperty("dateEndTime", Catalog.str(c, "endTime").substring(0, 10));
        o.addProperty("priceLimitTip", Catalog.priceLimitTip(c));
        o.addProperty("shareLimitTip", catalog.scopeTip(c));
        o.addProperty("type", 1);
        LocalDateTime end = LocalDateTime.parse(Catalog.str(c, "endTime"), Catalog.TIME);
        o.addProperty("willOverdue", end.isBefore(LocalDateTime.now().plusDays(3)));
        return o;
    }

    /** CouponListPOJOs of the detail: running coupons of the goods, isGet for the user. */
    private JsonArray detailCoupons(JsonObject g, String key) {
        JsonArray list = new JsonArray();
        for (JsonObject c : catalog.couponsFor(g)) {
            if (!Catalog.couponRunning(c)) {
                continue;
            }
            JsonObject mine = claimed(key, Catalog.num(c, "configId"));
            JsonObject o = couponFields(c);
            o.addProperty("id", mine == null ? 0 : Catalog.num(mine, "id"));
            o.addProperty("isGet", mine != null);
            o.addProperty("status", mine == null ? 0 : (int) Catalog.num(mine, "status"));
            // the row's label: a red chip 18dp high, its width by the proportion
            JsonObject label = new JsonObject();
            label.addProperty("imgUrl", "img/coupon_label_" + Catalog.num(c, "configId") + ".png?w=120&h=36&c=e8383d");
            label.addProperty("proportion", 120 / 36.0);
            o.add("couponLabel", label);
            list.add(o);
        }
        return list;
    }

    private JsonObject ticketConfig(JsonObject c) {
        JsonObject t = new JsonObject();
        long configId = Catalog.num(c, "configId");
        int total = (int) Catalog.num(c, "total");
        t.addProperty("id", configId);
        t.addProperty("ticketName", Catalog.str(c, "title"));
        t.addProperty("ticketTitle", couponDesc(c));
        t.addProperty("ticketPrice", (int) Catalog.dbl(c, "value"));
        t.addProperty("orderMaxValue", (int) Catalog.dbl(c, "minAmount"));
        t.addProperty("ticketCountTotal", total);
        t.addProperty("ticketCount", Math.max(0, total - claimedCount(configId)));
        t.addProperty("isLimit", 1);
        t.addProperty("afterDays", Catalog.num(c, "afterDays"));
        t.addProperty("scope", catalog.scopeTip(c));
        return t;
    }

    /**
     * Param shareId. CouponNewPOJO: pendingCouponList = running coupons of the goods the user has
     * not claimed and that are not all gone (claim with item_send_ticket by ticketConfigDO.id),
     * couponList = the user's claimed, unused coupons that apply (jump absent: usable on this goods).
     */
    ShopReply itemCoupons(ShopRequest request) {
        JsonObject g = catalog.byShareId(CartHandlers.longParam(request, "shareId"));
        if (g == null) {
            return ShopReply.error(NOT_EXISTED, "商品不存在或已下架");
        }
        String key = userKey(request);
        JsonArray pending = new JsonArray();
        JsonArray mineList = new JsonArray();
        synchronized (store) {
            for (JsonObject c : catalog.couponsFor(g)) {
                if (!Catalog.couponRunning(c)) {
                    continue;
                }
                JsonObject mine = claimed(key, Catalog.num(c, "configId"));
                JsonObject o = couponFields(c);
                o.add("ticketConfigDO", ticketConfig(c));
                if (mine != null) {
                    // A used coupon (status 2) is neither offered again nor usable.
                    if (Catalog.num(mine, "status") == 1) {
                        o.addProperty("id", Catalog.num(mine, "id"));
                        o.addProperty("status", 1);
                        mineList.add(o);
                    }
                } else if (o.getAsJsonObject("ticketConfigDO").get("ticketCount").getAsInt() > 0) {
                    o.addProperty("id", 0);
                    o.addProperty("status", 0);
                    pending.add(o);
                }
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("allTicketUrl", "h5/#/coupon/center");
        model.add("pendingCouponList", pending);
        model.add("couponList", mineList);
        return ShopReply.ok(model);
    }

    /** Claims configuration configId for the user; the claimed record, or an error reply's message. */
    private Object claim(String key, long configId) {
        JsonObject c = catalog.byId("coupons", "configId", configId);
        if (c == null) {
            return "优惠券不存在";
        }
        if (!Catalog.couponRunning(c)) {
            return "不在领取时间内";
        }
        JsonObject mine = claimed(key, configId);
        if (mine != null) {
            return mine;
        }
        if (claimedCount(configId) >= Catalog.num(c, "total")) {
            return "优惠券已领完";
        }
        mine = new JsonObject();
        mine.addProperty("id", ids.incrementAndGet());
        mine.addProperty("configId", configId);
        mine.addProperty("status", 1);
        mine.addProperty("getTime", now());
        userCoupons(key).add(mine);
        return mine;
    }

    /** Param ticketConfigId. No model; a second claim of the same coupon fails. */
    ShopReply sendTicket(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        long configId = CartHandlers.longParam(request, "ticketConfigId");
        synchronized (store) {
            if (claimed(key, configId) != null) {
                return ShopReply.error(OP_FAILED, "您已领取过该优惠券");
            }
            Object result = claim(key, configId);
            return result instanceof String ? ShopReply.error(OP_FAILED, (String) result) : ShopReply.envelope(ShopReply.SUCCESS, "领取成功", null);
        }
    }

    /**
     * Params configId, shareId, skuId, buyNum (claiming before buying). String: the user's
     * coupon id; already claimed is fine. The coupon must apply to the goods.
     */
    ShopReply getItemCoupon(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        long configId = CartHandlers.longParam(request, "configId");
        JsonObject g = catalog.byShareId(CartHandlers.longParam(request, "shareId"));
        JsonObject c = catalog.byId("coupons", "configId", configId);
        if (g != null && c != null && !Catalog.couponApplies(c, g)) {
            return ShopReply.error(OP_FAILED, "该优惠券不适用于此商品");
        }
        synchronized (store) {
            boolean had = claimed(key, configId) != null;
            Object result = claim(key, configId);
            if (result instanceof String) {
                return ShopReply.error(OP_FAILED, (String) result);
            }
            return ShopReply.envelope(ShopReply.SUCCESS, had ? "已领取该优惠券" : "领取成功",
                    String.valueOf(Catalog.num((JsonObject) result, "id")));
        }
    }

    // ---- share links ----

    static final String SHARE_CALLBACK = "link/share_callback.html";

    /**
     * link.html (goods: shareId, op) and link/create_*_link.html (shopId, brandId, groupBuyId,
     * authorRecId / recommend id, informationId, topicId ...). ShareResultPOJO (SharePayPOJO for
     * link.html): title, t (text), image, k = the page on this server, callbackUrl (this server's
     * share callback, reporting to it counts the share), wechatLink 0 (web link).
     */
    ShopReply shareLink(ShopRequest request) {
        String kind;
        long id;
        String title;
        String text;
        String image;
        JsonArray rankings = null;
        JsonObject g = request.param("shareId") != null ? catalog.byShareId(CartHandlers.longParam(request, "shareId")) : null;
        JsonObject album = album(CartHandlers.longParam(request, "authorId"));
        JsonObject act = shopAct(CartHandlers.longParam(request, "actId"));
        if (act != null) {
            // A campaign (link.html op 12: actId, and the shareId of its first goods for the image).
            kind = "activity";
            id = Catalog.num(act, "actId");
            title = Catalog.str(act, "actName");
            text = Catalog.str(act, "actStrategy");
            image = g != null ? Catalog.str(g, "img") + "?w=300&h=300" : actBanner(act);
        } else if (album != null) {
            // An album (link.html op 8: authorId, and the shareId of its first goods for the image).
            kind = "album";
            id = Catalog.num(album, "id");
            title = Catalog.str(album, "mainTitle");
            text = Catalog.str(album, "desc");
            image = g != null ? Catalog.str(g, "img") + "?w=300&h=300" : Catalog.str(album, "imageNew");
        } else if (request.param("shareId") != null) {
            if (g == null) {
                return ShopReply.error(NOT_EXISTED, "商品不存在或已下架");
            }
            kind = "goods";
            id = Catalog.num(g, "shareId");
            title = Catalog.str(g, "title");
            text = "¥" + Catalog.price(Catalog.dbl(g, "price")) + "（原价¥" + Catalog.price(Catalog.dbl(g, "oriPrice")) + "）" + Catalog.discount(g);
            image = Catalog.str(g, "img") + "?w=300&h=300";
            rankings = shareRankings(g);
        } else if (request.getPath().contains("shop") && request.param("shopId") != null) {
            JsonObject shop = catalog.shop(CartHandlers.longParam(request, "shopId"));
            if (shop == null) {
                return ShopReply.error(NOT_EXISTED, "店铺不存在");
            }
            kind = "shop";
            id = Catalog.num(shop, "id");
            title = Catalog.str(shop, "name");
            text = "来" + title + "逛逛";
            image = Catalog.str(shop, "img");
        } else if (request.getPath().contains("brand") && request.param("brandId") != null) {
            JsonObject brand = catalog.brand(CartHandlers.longParam(request, "brandId"));
            if (brand == null) {
                return ShopReply.error(NOT_EXISTED, "品牌不存在");
            }
            kind = "brand";
            id = Catalog.num(brand, "id");
            title = Catalog.str(brand, "cnName") + " " + Catalog.str(brand, "name");
            text = Catalog.str(brand, "desc");
            image = Catalog.str(brand, "img");
        } else {
            // Pages this server has no data for: a link to the page named by the path and the first id field.
            kind = request.getPath().replace("link/create_", "").replace("_link.html", "").replace(".html", "");
            id = 0;
            for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                if (e.getKey().endsWith("Id") && !e.getKey().equals("userId")) {
                    id = CartHandlers.longParam(request, e.getKey());
                    break;
                }
            }
            title = "分享给你一个好物页面";
            text = "";
            image = "img/share_" + kind + ".png";
        }
        String counter = kind + ":" + id;
        JsonObject model = new JsonObject();
        model.addProperty("title", title);
        model.addProperty("t", text);
        // v: the picture of the goods detail's income board for a goods link, the description of the common board for the rest
        model.addProperty("v", kind.equals("goods") ? "img/share_income.png?w=1080&h=291&c=f8d8cc" : text);
        model.addProperty("image", image);
        model.addProperty("k", "h5/#/" + kind + "/" + id);
        model.addProperty("callbackUrl", SHARE_CALLBACK + "?kind=" + kind + "&id=" + id);
        model.addProperty("wechatLink", 0);
        // 分享: the goods' sharers (its shareSales, each shared its link) and the shares reported since; 购买: what their links sold
        int shares = shareCounts.getOrDefault(counter, 0);
        long bought = 0;
        for (JsonElement e : kind.equals("goods") && g.has("shareSales") ? g.getAsJsonArray("shareSales") : new JsonArray()) {
            shares++;
            bought += Catalog.num(e.getAsJsonObject(), "sales");
        }
        model.addProperty("itemShareNum", shares);
        model.addProperty("shareVolume", bought);
        if (rankings != null) {
            model.add("linkIncomeRankings", rankings);
        }
        // link.html's share-for-income layer is only for orders, which this part does not serve.
        model.addProperty("showBomb", false);
        return ShopReply.ok(model);
    }

    /** A goods share's income ranking: the sharers whose links sold it (its shareSales), by their income from those sales, the first ten. */
    private JsonArray shareRankings(JsonObject g) {
        List<JsonObject> ranks = new ArrayList<>();
        for (JsonElement e : g.has("shareSales") ? g.getAsJsonArray("shareSales") : new JsonArray()) {
            JsonObject user = OrderHandlers.userById(store, Catalog.num(e.getAsJsonObject(), "userId"));
            if (user != null) {
                JsonObject rank = new JsonObject();
                rank.addProperty("userId", Catalog.num(user, "userId"));
                rank.addProperty("nickName", Catalog.str(user, "userName"));
                rank.addProperty("userAvatar", Catalog.str(user, "userAvatar"));
                rank.addProperty("income", CartHandlers.money(Catalog.num(e.getAsJsonObject(), "sales") * Catalog.dbl(g, "price") * SHARE_INCOME_RATE));
                ranks.add(rank);
            }
        }
        ranks.sort(Comparator.comparingDouble((JsonObject r) -> -Catalog.dbl(r, "income")));
        JsonArray out = new JsonArray();
        ranks.stream().limit(10).forEach(out::add);
        return out;
    }

    /** The app reports a share here: kind, id (from callbackUrl), platform, status (1 = shared). Boolean. */
    ShopReply shareCallback(ShopRequest request) {
        if (request.intParam("status", 0) == 1) {
            shareCounts.merge(request.param("kind") + ":" + request.param("id"), 1, Integer::sum);
        }
        return ShopReply.ok(true);
    }

    /** Params type (1 goods), shareId. ImageTextSharePOJO: the goods card with a QR image of its page. */
    ShopReply imageText(ShopRequest request) {
        if (request.intParam("type", 1) == 3) {
            return actPoster(request);
        }
        JsonObject g = catalog.byShareId(CartHandlers.longParam(request, "shareId"));
        if (request.intParam("type", 1) != 1 || g == null) {
            return ShopReply.error(NOT_EXISTED, "没有可分享的商品");
        }
        JsonObject shop = catalog.shop(Catalog.num(g, "shopId"));
        JsonObject brand = catalog.brand(Catalog.num(g, "brandId"));
        JsonObject model = new JsonObject();
        model.addProperty("itemTitle", Catalog.str(g, "title"));
        model.addProperty("description", Catalog.str(brand, "desc"));
        model.addProperty("curPrice", "¥" + Catalog.price(Catalog.dbl(g, "price")));
        model.addProperty("oriPrice", "¥" + Catalog.price(Catalog.dbl(g, "oriPrice")));
        model.addProperty("shopName", Catalog.str(shop, "name"));
        model.addProperty("shopLogo", Catalog.str(shop, "icon"));
        model.addProperty("summaryTitle", Catalog.discount(g));
        model.addProperty("summaryContent", String.join(" ", new String[]{
                g.get("freeDelivery").getAsBoolean() ? "包邮" : "", g.get("freeTax").getAsBoolean() ? "包税" : ""}).trim());
        model.addProperty("itemImg", Catalog.str(g, "img") + "?w=750&h=750");
        model.addProperty("trademarkImg", Catalog.str(brand, "img"));
        model.addProperty("qrCodeUrl", "img/qr_goods_" + Catalog.num(g, "shareId") + ".png?w=240&h=240&c=000000");
        return ShopReply.ok(model);
    }

    // ---- browsing history ----

    /** Puts shareId first in the user's history (once), keeping the newest TRACK_LIMIT. */
    private void track(String key, long shareId) {
        JsonArray items = items(store.userData("track", key));
        JsonArray updated = new JsonArray();
        JsonObject entry = new JsonObject();
        entry.addProperty("shareId", shareId);
        entry.addProperty("time", System.currentTimeMillis());
        updated.add(entry);
        for (JsonElement e : items) {
            if (Catalog.num(e.getAsJsonObject(), "shareId") != shareId && updated.size() < TRACK_LIMIT) {
                updated.add(e);
            }
        }
        store.userData("track", key).add("items", updated);
    }

    /**
     * Params page (from 1), limit. ViewHistoryPOJO: count (all entries), trackListList = the
     * page's goods grouped by day viewed ("yyyy-MM-dd"), newest first.
     */
    ShopReply trackList(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        List<JsonObject> entries = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : items(store.userData("track", key))) {
                if (catalog.byShareId(Catalog.num(e.getAsJsonObject(), "shareId")) != null) {
                    entries.add(e.getAsJsonObject());
                }
            }
        }
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject e : Catalog.page(entries, request.intParam("page", 1), Math.max(1, request.intParam("limit", 10)))) {
            String day = LocalDate.from(Instant.ofEpochMilli(Catalog.num(e, "time")).atZone(ZoneId.systemDefault())).toString();
            JsonObject item = catalog.listItem(catalog.byShareId(Catalog.num(e, "shareId")));
            item.addProperty("timestamp", Catalog.num(e, "time"));
            days.computeIfAbsent(day, d -> new JsonArray()).add(item);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", d.getKey());
            group.add("list", d.getValue());
            groups.add(group);
        }
        JsonObject model = new JsonObject();
        model.addProperty("count", entries.size());
        model.add("trackListList", groups);
        return ShopReply.ok(model);
    }

    /** Param shareIdList (comma list). Boolean: whether any entry went. */
    ShopReply deleteTrack(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        Set<String> remove = new HashSet<>();
        for (String s : String.valueOf(request.param("shareIdList")).split(",")) {
            remove.add(s.trim());
        }
        boolean removed = false;
        synchronized (store) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : items(store.userData("track", key))) {
                if (remove.contains(String.valueOf(Catalog.num(e.getAsJsonObject(), "shareId")))) {
                    removed = true;
                } else {
                    kept.add(e);
                }
            }
            store.userData("track", key).add("items", kept);
        }
        return ShopReply.ok(removed);
    }

    /** No params. Boolean true: the history is empty now. */
    ShopReply clearTrack(ShopRequest request) {
        String key = userKey(request);
        if (key == null) {
            return tokenExpired();
        }
        synchronized (store) {
            store.userData("track", key).add("items", new JsonArray());
        }
        return ShopReply.ok(true);
    }
}
