/*
 * Stand-in for the shop app's backend: the home feed and what the main screen loads with it.
 * index/index_tab.html (tabs and their modules, from home.json and the goods), the paged
 * index/auto_recommend_list.html, index/pop_box.html, index/index_floating_button.html, tips.html,
 * area/address/area_address.html (areas.json) and category/category_ext.html (categories, brands
 * and shops with the mask keys the search paths understand), bargaingroup/bargain_activity_list.html
 * (the cut-price tab), coupon/quick_coupon.html (the coupon a home tip or the floating button hands
 * out). cart/cart_num.html is CartHandlers'.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomeHandlers {

    private static final long STARTED = System.currentTimeMillis();

    private final Catalog catalog;
    private final ShopStore store;

    HomeHandlers(Catalog catalog) {
        this.catalog = catalog;
        this.store = catalog.getStore();
    }

    static void register(ShopServer server, Catalog catalog) {
        HomeHandlers h = new HomeHandlers(catalog);
        server.api("index/index_tab.html", h::indexTab);
        server.api("index/auto_recommend_list.html", h::autoRecommendList);
        server.api("index/module_more.html", h::moduleMore);
        server.api("index/active_list.html", h::activeList);
        server.api("index/brand_recommend_list.html", h::brandRecommendList);
        server.api("index/pop_box.html", h::popBox);
        server.api("index/index_floating_button.html", h::floatingButton);
        server.api("tips.html", h::tips);
        server.api("area/address/area_address.html", h::areaAddress);
        server.api("category/category_ext.html", h::categoryExt);
        server.api("bargaingroup/bargain_activity_list.html", h::bargainList);
        server.api("coupon/quick_coupon.html", UserHandlers.withUser(catalog.getStore(), h::quickCoupon));
    }

    /**
     * Param id (a coupons.json configuration; without it, or 0, home.json "quickCoupon"): gives the user
     * one coupon of it, once. Model: the page to go to next (the user's coupons).
     */
    private ShopReply quickCoupon(ShopRequest request, JsonObject user) {
        long configId = request.intParam("id", 0) > 0 ? request.intParam("id", 0) : Catalog.num(home(), "quickCoupon");
        if (OrderHandlers.config(store, configId) == null) {
            return ShopReply.error(UserHandlers.FAILED, "优惠券不存在");
        }
        for (JsonElement c : OrderHandlers.userCoupons(store, user)) {
            if (Catalog.num(c.getAsJsonObject(), "configId") == configId) {
                return ShopReply.error(UserHandlers.FAILED, "您已领取过该优惠券");
            }
        }
        OrderHandlers.giveCoupon(store, user, configId);
        JsonObject next = new JsonObject();
        next.addProperty("relateType", 99);
        return ShopReply.ok(next);
    }

    /**
     * The cut-price tab's bargain activity (home.json "bargain"): ZuiInCutPOJO with one page of
     * its goods from the catalog; each opens its bargain page. The activity ends "hours" after
     * the server started.
     */
    private ShopReply bargainList(ShopRequest request) {
        JsonObject bargain = home().getAsJsonObject("bargain");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : bargain.getAsJsonArray("goods")) {
            all.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : Catalog.page(all, request.intParam("page", 1), (int) Catalog.num(bargain, "pageSize"))) {
            JsonObject g = catalog.byShareId(Catalog.num(b, "shareId"));
            JsonObject item = new JsonObject();
            item.addProperty("shareId", Catalog.num(g, "shareId"));
            item.addProperty("itemTitle", Catalog.str(g, "title"));
            item.addProperty("itemPCMainImage", Catalog.str(g, "img") + "?w=300&h=300");
            item.addProperty("curPrice", Catalog.dbl(g, "price"));
            item.addProperty("minPrice", Catalog.dbl(b, "minPrice"));
            item.addProperty("stockNum", Catalog.stock(g));
            item.addProperty("itemStatus", Catalog.soldOut(g) ? "已抢光" : "");
            JsonObject jump = new JsonObject();
            jump.addProperty("relateType", 3);
            jump.addProperty("h5Url", request.getHostBase() + Placeholders.H5 + "bargain/" + Catalog.num(g, "shareId") + ".html");
            item.add("jumpInfo", jump);
            list.add(item);
        }
        JsonObject model = new JsonObject();
        model.addProperty("labelText", Catalog.str(bargain, "labelText"));
        model.addProperty("addCutPriceNum", Catalog.num(bargain, "helpers"));
        model.addProperty("activityEndTime", STARTED + Catalog.num(bargain, "hours") * 3600000L);
        model.add("bargainActivityPOJOList", list);
        return ShopReply.ok(model);
    }

    private JsonObject home() {
        return store.object("home");
    }

    private JsonObject tab(String tabId) {
        for (JsonElement t : home().getAsJsonArray("tabs")) {
            if (Catalog.str(t.getAsJsonObject(), "tabId").equals(tabId)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods of a tab (its firstCate, or all), best sellers first and sold-out goods last. */
    private List<JsonObject> tabGoods(JsonObject tab) {
        List<JsonObject> list = new ArrayList<>();
        long cate = Catalog.num(tab, "firstCate");
        for (JsonObject g : catalog.goods()) {
            if (cate == 0 || Catalog.num(g, "firstCate") == cate) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparing((JsonObject g) -> Catalog.soldOut(g))
                .thenComparing(Comparator.comparingLong((JsonObject g) -> Catalog.num(g, "volume")).reversed())
                .thenComparingLong(g -> Catalog.num(g, "shareId")));
        return list;
    }

    private int recommendPageSize() {
        return Math.max(1, (int) Catalog.num(home(), "recommendPageSize"));
    }

    /** One page of a tab's recommendations as IndexAuthorRecComplexPOJO entries (one entry, its shares the goods). */
    private JsonArray recommendPage(JsonObject tab, int page) {
        JsonArray list = new JsonArray();
        List<JsonObject> goods = Catalog.page(tabGoods(tab), page, recommendPageSize());
        if (!goods.isEmpty()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("authorName", Catalog.str(tab, "title"));
            entry.addProperty("displayTitle", Catalog.str(tab, "recommendTitle"));
            entry.add("shares", catalog.listItems(goods));
            list.add(entry);
        }
        return list;
    }

    /** No params. IndexTabPOJO: searchInput, tabs (IndexLabPOJO), tabInfos by tabId (modules with listJson, first recommendation page), nowTime. */
    ShopReply indexTab(ShopRequest request) {
        JsonObject home = home();
        JsonObject model = new JsonObject();
        model.addProperty("searchInput", Catalog.str(home, "searchInput"));
        JsonArray tabs = new JsonArray();
        JsonObject tabInfos = new JsonObject();
        for (JsonElement t : home.getAsJsonArray("tabs")) {
            JsonObject tab = t.getAsJsonObject();
            String tabId = Catalog.str(tab, "tabId");
            JsonObject label = new JsonObject();
            for (String field : new String[]{"tabId", "tabLabel", "title", "pageType"}) {
                label.add(field, tab.get(field));
            }
            tabs.add(label);
            JsonObject info = new JsonObject();
            info.add("modules", modules(tabId, tab, request.getHostBase()));
            int count = tabGoods(tab).size();
            info.addProperty("showAutoRecommend", count > 0);
            JsonObject auto = new JsonObject();
            auto.addProperty("moduleName", Catalog.str(tab, "recommendTitle"));
            auto.add("autoRecommends", recommendPage(tab, 1));
            info.add("autoRecommend", auto);
            tabInfos.add(tabId, info);
        }
        model.add("tabs", tabs);
        model.add("tabInfos", tabInfos);
        model.addProperty("nowTime", System.currentTimeMillis());
        return ShopReply.ok(model);
    }

    /** The ModulePOJOs of a tab: the module fields of home.json, listJson made from its source. */
    private JsonArray modules(String tabId, JsonObject tab, String hostBase) {
        JsonArray modules = new JsonArray();
        for (JsonElement m : home().getAsJsonArray("modules")) {
            JsonObject spec = m.getAsJsonObject();
            boolean inTab = false;
            for (JsonElement t : spec.getAsJsonArray("tabs")) {
                inTab |= t.getAsString().equals(tabId);
            }
            if (!inTab) {
                continue;
            }
            JsonObject module = new JsonObject();
            for (Map.Entry<String, JsonElement> e : spec.entrySet()) {
                if (!e.getKey().equals("tabs") && !e.getKey().equals("banners") && !e.getKey().equals("source")
                        && !e.getKey().equals("limit")) {
                    module.add(e.getKey(), e.getValue());
                }
            }
            if (spec.has("image") && spec.has("title")) {
                // The title strip and the "more" row are only pictures in the app: they carry the module's title.
                module.addProperty("image", Placeholders.withWord(Catalog.str(spec, "image"), Catalog.str(spec, "title")));
                if (spec.has("moreMenuImage")) {
                    module.addProperty("moreMenuImage", Placeholders.withWord(Catalog.str(spec, "moreMenuImage"), "更多" + Catalog.str(spec, "title")));
                }
            }
            JsonArray list = moduleList(spec, tab);
            if (list.size() == 0) {
                continue;
            }
            // listJson is a JSON text the app parses itself, so its image paths become absolute here.
            module.addProperty("listJson", ShopServer.absolute(list, hostBase).toString());
            modules.add(module);
        }
        return modules;
    }

    /** A goods module's "more" list (its moreUrl): params source, page (pages of 10, empty past the end). List of USAListPOJO. */
    ShopReply moduleMore(ShopRequest request) {
        JsonObject spec = new JsonObject();
        spec.addProperty("source", request.param("source"));
        JsonObject all = new JsonObject();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : moduleList(spec, all)) {
            goods.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : Catalog.page(goods, request.intParam("page", 1), 10)) {
            list.add(g);
        }
        return ShopReply.ok(list);
    }

    /** A more-active module's list (its moreUrl): params page (pages of 10). List of AuthorRecActivityListPOJO. */
    ShopReply activeList(ShopRequest request) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : home().getAsJsonArray("activeList")) {
            all.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : Catalog.page(all, request.intParam("page", 1), 10)) {
            list.add(a);
        }
        return ShopReply.ok(list);
    }

    /** Params page, size. A page of AuthorRecLuxuryListPOJO: one per album (albums.json, the ids the album page knows), its goods in stock as SharePOJOs. */
    ShopReply brandRecommendList(ShopRequest request) {
        JsonArray list = new JsonArray();
        for (JsonObject b : Catalog.page(catalog.objects("albums"), request.intParam("page", 1), request.intParam("size", 3))) {
            JsonObject rec = new JsonObject();
            rec.addProperty("authorRecId", Catalog.num(b, "id"));
            rec.addProperty("title", Catalog.str(b, "mainTitle"));
            rec.addProperty("authorName", Catalog.str(b, "authorName"));
            rec.addProperty("imgUrl", Catalog.str(b, "imageNew"));
            rec.addProperty("proportion", 2.5);
            JsonArray shares = new JsonArray();
            for (JsonElement id : b.getAsJsonArray("shareIds")) {
                JsonObject g = catalog.byShareId(id.getAsLong());
                if (g != null && !Catalog.soldOut(g)) {
                    JsonObject share = new JsonObject();
                    share.addProperty("shareId", Catalog.num(g, "shareId"));
                    share.addProperty("itemTitle", Catalog.str(g, "title"));
                    share.addProperty("imgUrl", Catalog.str(g, "img") + "?w=300&h=300");
                    share.addProperty("price", Catalog.dbl(g, "price"));
                    share.addProperty("oriPrice", Catalog.dbl(g, "oriPrice"));
                    shares.add(share);
                }
            }
            rec.add("shares", shares);
            rec.addProperty("totalShareNum", shares.size());
            list.add(rec);
        }
        return ShopReply.ok(list);
    }

    private JsonArray moduleList(JsonObject spec, JsonObject tab) {
        if (spec.has("banners")) {
            return worded(home().getAsJsonArray("banners").deepCopy());
        }
        String source = Catalog.str(spec, "source");
        if ("brands".equals(source)) {
            // One LayoutSingleImagePOJO opening the brand recommendations (a list page whose url takes the page).
            JsonObject entry = new JsonObject();
            JsonArray covers = new JsonArray();
            covers.add("img/module_brands.png?w=750&h=220");
            entry.add("coverImages", covers);
            entry.addProperty("text", Catalog.str(spec, "moduleName"));
            entry.addProperty("url", "index/brand_recommend_list.html?size=3&page=");
            JsonArray list = new JsonArray();
            list.add(entry);
            return list;
        }
        if ("categories".equals(source)) {
            // LayoutBaseGridPOJO per first category, opening its goods, then the module's own entries.
            JsonArray list = new JsonArray();
            for (JsonObject c : catalog.objects("categories")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("imageUrl", Catalog.str(c, "img"));
                entry.addProperty("proportion", 1);
                entry.addProperty("statisticName", Catalog.str(c, "name"));
                JsonObject jump = new JsonObject();
                jump.addProperty("relateType", 4);
                jump.addProperty("firstCategory", Catalog.num(c, "id"));
                jump.addProperty("categoryName", Catalog.str(c, "name"));
                jump.addProperty("maskKey", Catalog.categoryMask(Catalog.num(c, "id"), 0));
                entry.add("transitionInfo", jump);
                list.add(entry);
            }
            if (spec.has("entries")) {
                list.addAll(spec.getAsJsonArray("entries").deepCopy());
            }
            return worded(list);
        }
        // Goods modules (USAListPOJO): "discount" = deepest discount, "new" = newest, goods in stock.
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : tabGoods(tab)) {
            if (!Catalog.soldOut(g)) {
                goods.add(g);
            }
        }
        if ("discount".equals(source)) {
            goods.sort(Comparator.comparingDouble(g -> Catalog.dbl(g, "price") / Catalog.dbl(g, "oriPrice")));
        } else if ("new".equals(source)) {
            goods.sort(Comparator.comparing((JsonObject g) -> Catalog.str(g, "onSale")).reversed());
        }
        int limit = (int) Catalog.num(spec, "limit");
        return catalog.listItems(limit > 0 && goods.size() > limit ? goods.subList(0, limit) : goods);
    }

    /** The app shows an entry (a banner, a grid cell) only as its picture: the picture carries the entry's name. */
    private static JsonArray worded(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject entry = e.getAsJsonObject();
            entry.addProperty("imageUrl", Placeholders.withWord(Catalog.str(entry, "imageUrl"), Catalog.str(entry, "statisticName")));
        }
        return list;
    }

    /** Params page (2 onward; page 1 came with the tab) and tabId. List of IndexAuthorRecComplexPOJO, empty past the end. */
    ShopReply autoRecommendList(ShopRequest request) {
        JsonObject tab = tab(request.param("tabId"));
        if (tab == null) {
            tab = home().getAsJsonArray("tabs").get(0).getAsJsonObject();
        }
        return ShopReply.ok(recommendPage(tab, request.intParam("page", 1)));
    }

    private static boolean running(JsonObject o) {
        Instant now = Instant.now();
        return !(o.has("from") && now.isBefore(Instant.parse(Catalog.str(o, "from")))
                || o.has("until") && !now.isBefore(Instant.parse(Catalog.str(o, "until"))));
    }

    private static JsonObject without(JsonObject o, String... fields) {
        JsonObject copy = o.deepCopy();
        for (String f : fields) {
            copy.remove(f);
        }
        return copy;
    }

    /** No params. List of HomePopPOJO running now (the app shows the first whose key it has not stored). */
    ShopReply popBox(ShopRequest request) {
        JsonArray list = new JsonArray();
        JsonElement all = home().get("popBox");
        if (all != null) {
            for (JsonElement p : all.getAsJsonArray()) {
                if (running(p.getAsJsonObject())) {
                    JsonObject pop = without(p.getAsJsonObject(), "from", "until", "word");
                    pop.addProperty("image", Placeholders.withWord(Catalog.str(pop, "image"), Catalog.str(p.getAsJsonObject(), "word")));
                    list.add(pop);
                }
            }
        }
        return ShopReply.ok(list);
    }

    /** No params. HomeButtonPOJO while it runs, else no model. */
    ShopReply floatingButton(ShopRequest request) {
        JsonElement button = home().get("floatingButton");
        if (button == null || !running(button.getAsJsonObject())) {
            return ShopReply.ok(null);
        }
        return ShopReply.ok(without(button.getAsJsonObject(), "from", "until"));
    }

    /** Param tipNo (the last tip shown, optional). TipsPOJO: the first tip after it, or no model when none is left. */
    ShopReply tips(ShopRequest request) {
        String last = request.param("tipNo");
        boolean after = last == null || last.isEmpty();
        for (JsonElement t : home().getAsJsonArray("tips")) {
            if (after) {
                return ShopReply.ok(t.getAsJsonObject().deepCopy());
            }
            after = Catalog.str(t.getAsJsonObject(), "tipNo").equals(last);
        }
        // An unknown number: the app never saw the current tips, show the first.
        if (!after && home().getAsJsonArray("tips").size() > 0) {
            return ShopReply.ok(home().getAsJsonArray("tips").get(0).getAsJsonObject().deepCopy());
        }
        return ShopReply.ok(null);
    }

    /** Param version (the app's cached one, 0 = none). AreaAddressPOJO: the areas when newer, else only the version. */
    ShopReply areaAddress(ShopRequest request) {
        JsonObject areas = store.object("areas");
        int version = (int) Catalog.num(areas, "version");
        JsonObject model = new JsonObject();
        model.addProperty("version", version);
        if (request.intParam("version", 0) < version) {
            model.add("address", areas.get("address").deepCopy());
        } else {
            model.add("address", new JsonArray());
        }
        return ShopReply.ok(model);
    }

    /**
     * No params. CategoryConditionPOJO: aggregationCategories (a first category each, its second
     * categories as one group, and its brands), aggregationBrands / aggregationShops (all),
     * brandIndexes / shopIndexes grouped by initial, posters per first category. Mask keys as in Catalog.
     */
    ShopReply categoryExt(ShopRequest request) {
        JsonObject model = new JsonObject();
        JsonArray aggregationCategories = new JsonArray();
        JsonArray posters = new JsonArray();
        for (JsonObject c : catalog.objects("categories")) {
            long id = Catalog.num(c, "id");
            JsonObject agg = new JsonObject();
            agg.addProperty("name", Catalog.str(c, "name"));
            agg.addProperty("beforeClickImg", Catalog.str(c, "img") + "?w=60&h=60&c=999999");
            agg.addProperty("afterClickImg", Catalog.str(c, "img") + "?w=60&h=60&c=e4393c");
            JsonObject group = new JsonObject();
            group.addProperty("categoryId", id);
            group.addProperty("name", Catalog.str(c, "name"));
            group.addProperty("isBrand", false);
            group.addProperty("maskKey", Catalog.categoryMask(id, 0));
            group.addProperty("img", Catalog.str(c, "img"));
            JsonArray children = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("childCategoryId", Catalog.num(child, "id"));
                item.addProperty("parentCategoryId", id);
                item.addProperty("parentCategoryName", Catalog.str(c, "name"));
                item.addProperty("name", Catalog.str(child, "name"));
                item.addProperty("img", Catalog.str(child, "img"));
                item.addProperty("maskKey", Catalog.categoryMask(id, Catalog.num(child, "id")));
                children.add(item);
            }
            group.add("childCategories", children);
            JsonArray groups = new JsonArray();
            groups.add(group);
            agg.add("categories", groups);
            JsonArray brandsOfCategory = new JsonArray();
            brandsOfCategory.add(brandGroup("热门品牌", brandsIn(id)));
            agg.add("aggregationBrands", brandsOfCategory);
            aggregationCategories.add(agg);
            JsonObject poster = new JsonObject();
            poster.addProperty("firstCategory", id);
            JsonArray jumps = new JsonArray();
            JsonObject jump = new JsonObject();
            jump.addProperty("relateType", 4);
            jump.addProperty("firstCategory", id);
            jump.addProperty("categoryName", Catalog.str(c, "name"));
            jump.addProperty("imageUrl", "img/poster_" + id + ".png?w=540&h=200");
            jump.addProperty("proportion", 2.7);
            jump.addProperty("maskKey", Catalog.categoryMask(id, 0));
            jumps.add(jump);
            poster.add("listPosterPOJOs", jumps);
            posters.add(poster);
        }
        model.add("aggregationCategories", aggregationCategories);
        JsonArray aggregationBrands = new JsonArray();
        aggregationBrands.add(brandGroup("全部品牌", catalog.objects("brands")));
        model.add("aggregationBrands", aggregationBrands);
        JsonArray aggregationShops = new JsonArray();
        JsonObject shops = new JsonObject();
        shops.addProperty("name", "全部店铺");
        JsonArray simpleShops = new JsonArray();
        for (JsonObject s : catalog.objects("shops")) {
            JsonObject item = new JsonObject();
            item.addProperty("shopId", Catalog.num(s, "id"));
            item.addProperty("shopImg", Placeholders.withWord(Catalog.str(s, "img"), Catalog.str(s, "name")));
            item.addProperty("maskKey", Catalog.shopMask(Catalog.num(s, "id")));
            simpleShops.add(item);
        }
        shops.add("simpleShoplist", simpleShops);
        aggregationShops.add(shops);
        model.add("aggregationShops", aggregationShops);
        model.add("brandIndexes", brandIndexes(catalog.objects("brands")));
        model.add("shopIndexes", shopIndexes(catalog.objects("shops")));
        model.add("posters", posters);
        return ShopReply.ok(model);
    }

    private List<JsonObject> brandsIn(long firstCate) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : catalog.objects("brands")) {
            for (JsonObject g : catalog.goods()) {
                if (Catalog.num(g, "firstCate") == firstCate && Catalog.num(g, "brandId") == Catalog.num(b, "id")) {
                    list.add(b);
                    break;
                }
            }
        }
        return list;
    }

    private static JsonObject brandGroup(String name, List<JsonObject> brands) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        JsonArray list = new JsonArray();
        for (JsonObject b : brands) {
            JsonObject item = new JsonObject();
            item.addProperty("brandId", Catalog.num(b, "id"));
            item.addProperty("brandImg", Placeholders.withWord(Catalog.str(b, "img"), Catalog.str(b, "name")));
            item.addProperty("maskKey", Catalog.brandMask(Catalog.num(b, "id")));
            list.add(item);
        }
        group.add("simpleBrandList", list);
        return group;
    }

    /** The index letter of a name: its first letter upper-cased, "#" for anything else. */
    static String initial(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** BrandIndexListPOJOs: brands grouped by the initial of their latin name, in letter order. */
    static JsonArray brandIndexes(List<JsonObject> brands) {
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonObject b : brands) {
            String key = initial(Catalog.str(b, "name"));
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.addProperty("brandId", Catalog.num(b, "id"));
            item.addProperty("brandName", Catalog.str(b, "cnName") + " " + Catalog.str(b, "name"));
            item.addProperty("brandImg", Catalog.str(b, "img"));
            item.addProperty("maskKey", Catalog.brandMask(Catalog.num(b, "id")));
            groups.computeIfAbsent(key, k -> new JsonArray()).add(item);
        }
        return indexed(groups, "innerPOJOs");
    }

    /** ShopIndexListPOJOs: shops grouped by the initial of their name ("#" for Chinese names). */
    static JsonArray shopIndexes(List<JsonObject> shops) {
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonObject s : shops) {
            String key = initial(Catalog.str(s, "name"));
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.addProperty("shopId", Catalog.num(s, "id"));
            item.addProperty("shopName", Catalog.str(s, "name"));
            item.addProperty("maskKey", Catalog.shopMask(Catalog.num(s, "id")));
            groups.computeIfAbsent(key, k -> new JsonArray()).add(item);
        }
        return indexed(groups, "innerPOJOs");
    }

    /** Groups as [{key, keyId, <listField>: [...]}]; keyId numbers the groups from 0, also on the entries. */
    static JsonArray indexed(Map<String, JsonArray> groups, String listField) {
        JsonArray list = new JsonArray();
        int keyId = 0;
        for (Map.Entry<String, JsonArray> e : new LinkedHashMap<>(groups).entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("key", e.getKey());
            group.addProperty("keyId", keyId);
            for (JsonElement item : e.getValue()) {
                item.getAsJsonObject().addProperty("keyId", keyId);
            }
            group.add(listField, e.getValue());
            list.add(group);
            keyId++;
        }
        return list;
    }
}
