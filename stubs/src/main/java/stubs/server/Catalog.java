/*
 * Stand-in for the shop app's backend: the goods catalogue the home and goods paths read
 * (data files goods, categories, brands, shops, coupons, promotions). It finds goods, filters,
 * sorts and pages them, and writes the list entries the app's goods POJOs read
 * (USAListPOJO, SellHotListPOJO, CollectDetailGoodsPOJO share these field names).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

public class Catalog {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ShopStore store;

    Catalog(ShopStore store) {
        this.store = store;
    }

    ShopStore getStore() {
        return store;
    }

    List<JsonObject> goods() {
        return objects("goods");
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement all = store.get(name);
        if (all != null && all.isJsonArray()) {
            for (JsonElement e : all.getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject byId(String name, String idField, long id) {
        for (JsonObject o : objects(name)) {
            if (o.has(idField) && o.get(idField).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject byShareId(long shareId) {
        return byId("goods", "shareId", shareId);
    }

    JsonObject byItemId(long itemId) {
        return byId("goods", "itemId", itemId);
    }

    JsonObject brand(long id) {
        return byId("brands", "id", id);
    }

    JsonObject shop(long id) {
        return byId("shops", "id", id);
    }

    /** A first category, or null. */
    JsonObject category(long id) {
        return byId("categories", "id", id);
    }

    /** The second category with this id (its object from a first category's children), or null. */
    JsonObject subCategory(long id) {
        for (JsonObject c : objects("categories")) {
            for (JsonElement child : c.getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsLong() == id) {
                    return child.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double dbl(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** A price as the app shows it: "259", "9.9". */
    static String price(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The discount text, e.g. "6.7折" for 259 of 388. */
    static String discount(JsonObject g) {
        double ori = dbl(g, "oriPrice");
        return ori <= 0 ? "" : price(Math.round(dbl(g, "price") / ori * 100) / 10.0) + "折";
    }

    static int stock(JsonObject g) {
        int stock = 0;
        for (JsonElement sku : g.getAsJsonArray("skus")) {
            stock += sku.getAsJsonObject().get("stock").getAsInt();
        }
        return stock;
    }

    static boolean soldOut(JsonObject g) {
        return stock(g) == 0;
    }

    /** Sizes of all skus of a goods, in sku order. */
    static Set<String> sizes(JsonObject g) {
        Set<String> sizes = new LinkedHashSet<>();
        for (JsonElement sku : g.getAsJsonArray("skus")) {
            sizes.add(sku.getAsJsonObject().get("b").getAsString());
        }
        return sizes;
    }

    static boolean numeric(String size) {
        return !size.isEmpty() && size.chars().allMatch(Character::isDigit);
    }

    /** One goods as a list entry (USAListPOJO / SellHotListPOJO / CollectDetailGoodsPOJO fields). */
    JsonObject listItem(JsonObject g) {
        JsonObject item = new JsonObject();
        JsonObject brand = brand(num(g, "brandId"));
        JsonObject shop = shop(num(g, "shopId"));
        item.addProperty("itemId", num(g, "itemId"));
        item.addProperty("shareId", num(g, "shareId"));
        item.addProperty("itemTitle", str(g, "title"));
        item.addProperty("itemCurPrice", price(dbl(g, "price")));
        item.addProperty("itemOriPrice", price(dbl(g, "oriPrice")));
        item.addProperty("itemImgUrl", str(g, "img") + "?w=400&h=400");
        item.addProperty("imgWidth", 400);
        item.addProperty("imgHeight", 400);
        // The list cells add 折 themselves (R.string.discount): the number only.
        item.addProperty("discount", discount(g).replace("折", ""));
        item.addProperty("itemVolume", num(g, "volume"));
        item.addProperty("shopName", str(shop, "name"));
        item.addProperty("brandName", str(brand, "cnName"));
        item.addProperty("countryImgUrl", "img/country_" + num(g, "brandId") + ".png?w=40&h=40");
        item.addProperty("freeDelivery", g.get("freeDelivery").getAsBoolean());
        item.addProperty("freeTax", g.get("freeTax").getAsBoolean());
        item.addProperty("soldOut", soldOut(g));
        item.addProperty("stock", stock(g));
        item.addProperty("today", LocalDateTime.now().toLocalDate().toString().equals(str(g, "onSale")));
        JsonObject coupon = couponPrice(g);
        if (coupon != null) {
            item.add("itemCouponInfo", coupon);
        }
        return item;
    }

    JsonArray listItems(List<JsonObject> goods) {
        JsonArray list = new JsonArray();
        for (JsonObject g : goods) {
            list.add(listItem(g));
        }
        return list;
    }

    // ---- coupons and promotions ----

    /** Coupon configurations that apply to a goods (scope: shopId, brandId, firstCate; empty = all). */
    List<JsonObject> couponsFor(JsonObject g) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects("coupons")) {
            if (couponApplies(c, g)) {
                list.add(c);
            }
        }
        return list;
    }

    static boolean couponApplies(JsonObject coupon, JsonObject g) {
        JsonObject scope = coupon.getAsJsonObject("scope");
        for (String field : new String[]{"shopId", "brandId", "firstCate"}) {
            if (scope.has(field) && scope.get(field).getAsLong() != num(g, field)) {
                return false;
            }
        }
        return true;
    }

    static boolean couponRunning(JsonObject coupon) {
        LocalDateTime now = LocalDateTime.now();
        return !now.isBefore(LocalDateTime.parse(str(coupon, "startTime"), TIME))
                && !now.isAfter(LocalDateTime.parse(str(coupon, "endTime"), TIME));
    }

    /** GoodsDetailCouponPricePOJO: the price after the best running coupon the price reaches, or null. */
    JsonObject couponPrice(JsonObject g) {
        JsonObject best = null;
        double price = dbl(g, "price");
        for (JsonObject c : couponsFor(g)) {
            if (couponRunning(c) && price >= dbl(c, "minAmount") && dbl(c, "value") < price
                    && (best == null || dbl(c, "value") > dbl(best, "value"))) {
                best = c;
            }
        }
        if (best == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("couponAfterPrice", price(price - dbl(best, "value")));
        info.addProperty("textBehindPrice", "起");
        info.addProperty("priceColor", "#e4393c");
        info.addProperty("couponId", num(best, "configId"));
        return info;
    }

    static String priceLimitTip(JsonObject coupon) {
        double min = dbl(coupon, "minAmount");
        return min <= 0 ? "无门槛" : "满" + price(min) + "可用";
    }

    String scopeTip(JsonObject coupon) {
        JsonObject scope = coupon.getAsJsonObject("scope");
        if (scope.has("shopId")) {
            return "限" + str(shop(num(scope, "shopId")), "name") + "商品";
        }
        if (scope.has("brandId")) {
            return "限" + str(brand(num(scope, "brandId")), "cnName") + "品牌商品";
        }
        if (scope.has("firstCate")) {
            return "限" + str(category(num(scope, "firstCate")), "name") + "类商品";
        }
        return "全场通用";
    }

    List<JsonObject> promotionsOf(long shopId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : objects("promotions")) {
            if (num(p, "shopId") == shopId) {
                list.add(p);
            }
        }
        return list;
    }

    // ---- search ----

    /** The search filter of a request (item_search_ext / item_search_condition params). */
    static class Query {
        String keyword;
        Set<Long> brands = new HashSet<>();
        Set<Long> shops = new HashSet<>();
        long firstCate;
        long secondCate;
        int sex;
        double minPrice = -1;
        double maxPrice = -1;
        Set<String> sizes = new HashSet<>();
        /** The goods of an album (albums.json shareIds); empty = all. */
        Set<Long> shareIds = new HashSet<>();
    }

    /**
     * Reads the filter: keyword, brandId and shopId (comma lists), firstCate, secondCate, sex
     * (0 all, 1 men, 2 women), minPrice / maxPrice (-1 or absent = open), sizeList / euSizes /
     * usSizes (comma lists), and maskKey ("b:<brandId>", "s:<shopId>", "c:<first>[:<second>]",
     * "k:<keyword>", the keys this server hands out) which adds to them.
     */
    static Query query(ShopRequest r) {
        return query(r::param);
    }

    /** As query(ShopRequest), reading the fields through param. */
    static Query query(Function<String, String> param) {
        Query q = new Query();
        q.keyword = param.apply("keyword");
        ids(param.apply("brandId"), q.brands);
        ids(param.apply("shopId"), q.shops);
        q.firstCate = (long) number(param.apply("firstCate"), 0);
        q.secondCate = (long) number(param.apply("secondCate"), 0);
        q.sex = (int) number(param.apply("sex"), 0);
        q.minPrice = number(param.apply("minPrice"), -1);
        q.maxPrice = number(param.apply("maxPrice"), -1);
        for (String name : new String[]{"sizeList", "euSizes", "usSizes"}) {
            String value = param.apply(name);
            if (value != null) {
                for (String s : value.split(",")) {
                    if (!s.trim().isEmpty()) {
                        q.sizes.add(s.trim());
                    }
                }
            }
        }
        String mask = param.apply("maskKey");
        if (mask != null && mask.length() > 2 && mask.charAt(1) == ':') {
            String[] parts = mask.substring(2).split(":");
            try {
                switch (mask.charAt(0)) {
                    case 'b':
                        q.brands.add(Long.parseLong(parts[0]));
                        break;
                    case 's':
                        q.shops.add(Long.parseLong(parts[0]));
                        break;
                    case 'c':
                        q.firstCate = Long.parseLong(parts[0]);
                        q.secondCate = parts.length > 1 ? Long.parseLong(parts[1]) : q.secondCate;
                        break;
                    case 'k':
                        q.keyword = q.keyword == null || q.keyword.isEmpty() ? mask.substring(2) : q.keyword;
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException ignored) {
                // an unknown mask filters nothing
            }
        }
        return q;
    }

    private static void ids(String value, Set<Long> into) {
        if (value == null) {
            return;
        }
        for (String s : value.split(",")) {
            try {
                into.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
    }

    private static double number(String value, double fallback) {
        try {
            return value == null ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Mask keys this server hands out in category, brand and shop lists. */
    static String brandMask(long id) {
        return "b:" + id;
    }

    static String shopMask(long id) {
        return "s:" + id;
    }

    static String categoryMask(long first, long second) {
        return second > 0 ? "c:" + first + ":" + second : "c:" + first;
    }

    /** The text a keyword is looked for in: title, brand, shop and category names. */
    String searchText(JsonObject g) {
        JsonObject brand = brand(num(g, "brandId"));
        return (str(g, "title") + " " + str(brand, "name") + " " + str(brand, "cnName") + " "
                + str(shop(num(g, "shopId")), "name") + " " + str(category(num(g, "firstCate")), "name") + " "
                + str(subCategory(num(g, "secondCate")), "name")).toLowerCase(Locale.ROOT);
    }

    boolean keywordMatches(JsonObject g, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String text = searchText(g);
        for (String term : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(term)) {
                return false;
            }
        }
        return true;
    }

    /** Goods passing the filter; without the facet named by skip ("brand", "shop", "cate", "sex", "price", "size") when given. */
    List<JsonObject> filter(Query q, String skip) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods()) {
            if (!keywordMatches(g, q.keyword)
                    || !q.shareIds.isEmpty() && !q.shareIds.contains(num(g, "shareId"))
                    || !"brand".equals(skip) && !q.brands.isEmpty() && !q.brands.contains(num(g, "brandId"))
                    || !"shop".equals(skip) && !q.shops.isEmpty() && !q.shops.contains(num(g, "shopId"))
                    || !"cate".equals(skip) && q.firstCate > 0 && num(g, "firstCate") != q.firstCate
                    || !"cate".equals(skip) && q.secondCate > 0 && num(g, "secondCate") != q.secondCate
                    || !"sex".equals(skip) && q.sex > 0 && num(g, "sex") != 0 && num(g, "sex") != q.sex
                    || !"price".equals(skip) && q.minPrice >= 0 && dbl(g, "price") < q.minPrice
                    || !"price".equals(skip) && q.maxPrice >= 0 && dbl(g, "price") > q.maxPrice
                    || !"size".equals(skip) && !q.sizes.isEmpty() && Collections.disjoint(q.sizes, sizes(g))) {
                continue;
            }
            list.add(g);
        }
        return list;
    }

    /**
     * Sorts in place: priceOrder 0 ascending / 1 descending, discountOrder (any value) deepest
     * discount first, orderType 1 newest first; otherwise by sales volume, goods in stock first.
     */
    static void sort(List<JsonObject> goods, ShopRequest r) {
        Comparator<JsonObject> order;
        if (r.param("priceOrder") != null) {
            order = Comparator.comparingDouble(g -> dbl(g, "price"));
            if (r.intParam("priceOrder", 0) == 1) {
                order = order.reversed();
            }
        } else if (r.param("discountOrder") != null) {
            order = Comparator.comparingDouble(g -> dbl(g, "price") / dbl(g, "oriPrice"));
        } else if (r.intParam("orderType", 0) == 1) {
            order = Comparator.comparing((JsonObject g) -> str(g, "onSale")).reversed();
        } else {
            order = Comparator.comparing((JsonObject g) -> soldOut(g))
                    .thenComparing(Comparator.comparingLong((JsonObject g) -> num(g, "volume")).reversed());
        }
        goods.sort(order.thenComparingLong(g -> num(g, "shareId")));
    }

    static int totalPages(int count, int pageSize) {
        return (count + pageSize - 1) / pageSize;
    }

    /** Page number page (from 1) of size pageSize; empty past the end. */
    static <T> List<T> page(List<T> list, int page, int pageSize) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * pageSize);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }
}
