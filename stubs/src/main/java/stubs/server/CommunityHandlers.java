/*
 * Stand-in for the shop app's backend: the community (meiquan/… photo posts with their likes,
 * comments, topics, tags and the follows between users) and the 最iN articles (bestin/…).
 * Data is stubs/data/community.json, changed in memory: posts published, liked, deleted,
 * commented, reported, users followed and blocked, what each user has read of the comments on
 * their posts and of their new fans, article likes, comments and topic follows. The
 * signed-in user is the one whose token the form carries (ShopStore.userByToken); favourites
 * of posts (type 3) and articles (type 4) are GoodsHandlers' favorite/update_user_favorite.html.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class CommunityHandlers {

    static final String NOT_EXISTED = "ERR_NOT_EXISTED";
    static final String OP_FAILED = "ERR_OP_FAILED";
    private static final int FAVORITE_POST = 3;
    private static final int FAVORITE_ARTICLE = 4;
    /** The app's jump type for a community topic's page (GLRelateTypeEnum.JUNTUAN_TOPIC_DETAIL). */
    private static final int TOPIC_JUMP = 22;

    private final ShopStore store;
    private final AtomicLong ids = new AtomicLong(100000);

    CommunityHandlers(ShopStore store) {
        this.store = store;
    }

    static void register(ShopServer server) {
        CommunityHandlers h = new CommunityHandlers(server.getStore());
        h.api(server, "meiquan/get_show_product_for_boutique.html", h::boutique);
        h.api(server, "meiquan/get_show_product_for_focus.html", h::focus);
        h.api(server, "meiquan/get_show_product_for_search_tag.html", h::byTag);
        h.api(server, "meiquan/get_show_product_for_search_shop.html", h::byShop);
        h.api(server, "meiquan/search_result.html", h::searchPosts);
        h.api(server, "meiquan/get_info_show_product.html", h::postDetail);
        h.api(server, "meiquan/experience_list.html", h::related);
        h.api(server, "meiquan/show_product_zan.html", r -> h.zan(r, true));
        h.api(server, "meiquan/show_product_cancle_zan.html", r -> h.zan(r, false));
        h.api(server, "meiquan/delete_show_product.html", h::deletePost);
        h.api(server, "meiquan/insert_show_product.html", h::insertPost);
        h.api(server, "meiquan/report.html", h::report);
        h.api(server, "meiquan/ai_shai_pick_item.html", h::pickItems);
        h.api(server, "meiquan/show_product.html", r -> ShopReply.ok(h.data().get("postHint")));
        h.api(server, "meiquan/show_product_comment_list.html", h::comments);
        h.api(server, "meiquan/insert_show_product_comment.html", h::addComment);
        h.api(server, "meiquan/delete_comment_show_product.html", h::deleteComment);
        h.api(server, "meiquan/topic_list.html", h::topicList);
        h.api(server, "meiquan/get_topic_detail.html", h::topicDetail);
        h.api(server, "meiquan/get_hot_topic.html", h::hotTopics);
        h.api(server, "meiquan/get_hot_tag.html", h::hotTags);
        h.api(server, "suggest/text_search_type_suggest.html", h::brandOrShopSuggest);
        h.api(server, "suggest/currency_suggest.html", r -> ShopReply.ok(h.data().get("currencies")));
        h.api(server, "meiquan/home_page.html", h::homePage);
        h.api(server, "meiquan/user_rel.html", h::userRel);
        h.api(server, "meiquan/user_message.html", h::userMessage);
        h.api(server, "meiquan/user_message_list.html", h::userMessageList);
        h.api(server, "bestin/recommend_type_list.html", r -> ShopReply.ok(h.data().get("recommendTypes")));
        h.api(server, "bestin/topic_list.html", h::bestinTopics);
        h.api(server, "bestin/information_list.html", h::articles);
        h.api(server, "bestin/my_follow.html", h::followedArticles);
        h.api(server, "bestin/get_information.html", h::article);
        h.api(server, "bestin/get_topic.html", h::bestinTopic);
        h.api(server, "bestin/add_information_zan.html", r -> h.toggle(r, "articleZans", "informationId", true));
        h.api(server, "bestin/cancel_information_zan.html", r -> h.toggle(r, "articleZans", "informationId", false));
        h.api(server, "bestin/add_topic_follow.html", r -> h.toggle(r, "topicFollows", "topicId", true));
        h.api(server, "bestin/cancel_topic_follow.html", r -> h.toggle(r, "topicFollows", "topicId", false));
        h.api(server, "bestin/comment_list.html", h::articleComments);
        h.api(server, "bestin/add_information_comment.html", h::addArticleComment);
        h.api(server, "bestin/delete_information_comment.html", h::deleteArticleComment);
        h.api(server, "bestin/search_result.html", h::searchArticles);
    }

    private void api(ShopServer server, String path, ShopServer.Route route) {
        server.api(path, UserHandlers.locked(store, route));
    }

    // ---------------------------------------------------------------- data

    private JsonObject data() {
        return store.object("community");
    }

    /** ShareProductPOJO list of a shop's posts (its first pictures), as the shop page's posts header shows them. */
    static JsonArray shopPosts(ShopStore store, long shopId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.object("community").getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (Catalog.num(p, "shopId") == shopId && p.getAsJsonArray("imgUrl").size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Catalog.num(p, "id"));
                o.addProperty("userId", Catalog.num(p, "userId"));
                o.addProperty("url", Catalog.str(p.getAsJsonArray("imgUrl").get(0).getAsJsonObject(), "url"));
                out.add(o);
            }
        }
        return out;
    }

    private JsonArray array(String name) {
        JsonObject d = data();
        if (!d.has(name) || !d.get(name).isJsonArray()) {
            d.add(name, new JsonArray());
        }
        return d.getAsJsonArray(name);
    }

    /** A set of ids kept under data[name][key]. */
    private JsonArray idSet(String name, String key) {
        JsonObject d = data();
        if (!d.has(name) || !d.get(name).isJsonObject()) {
            d.add(name, new JsonObject());
        }
        JsonObject sets = d.getAsJsonObject(name);
        if (!sets.has(key)) {
            sets.add(key, new JsonArray());
        }
        return sets.getAsJsonArray(key);
    }

    private static boolean setHas(JsonArray set, long id) {
        return set.contains(new JsonPrimitive(id));
    }

    private static void setPut(JsonArray set, long id, boolean on) {
        JsonPrimitive p = new JsonPrimitive(id);
        if (on && !set.contains(p)) {
            set.add(p);
        } else if (!on) {
            set.remove(p);
        }
    }

    /** The signed-in user's id, or -1 when the token names nobody. */
    private long viewer(ShopRequest request) {
        JsonObject user = store.userByToken(request.param("token"));
        return user == null ? -1 : Catalog.num(user, "userId");
    }

    private static long longParam(ShopRequest request, String name) {
        try {
            return Long.parseLong(request.param(name).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static ShopReply login() {
        return UserHandlers.tokenExpired();
    }

    private static JsonObject find(JsonArray list, String key, long id) {
        for (JsonElement e : list) {
            if (Catalog.num(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A person's public profile: community people first, then the shop's users. */
    private JsonObject person(long userId) {
        JsonObject p = find(array("people"), "userId", userId);
        JsonObject out = new JsonObject();
        out.addProperty("userId", userId);
        if (p == null) {
            JsonElement users = store.object("users").get("users");
            p = users != null && users.isJsonArray() ? find(users.getAsJsonArray(), "userId", userId) : null;
        }
        if (p != null) {
            out.addProperty("userName", str(p, "userName"));
            out.addProperty("userAvatar", str(p, "userAvatar"));
            out.addProperty("userSummary", p.has("userSummary") ? str(p, "userSummary") : str(p, "summary"));
            out.addProperty("userSex", Catalog.num(p, "userSex"));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private List<Long> knownUsers() {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : array("people")) {
            ids.add(Catalog.num(e.getAsJsonObject(), "userId"));
        }
        JsonElement users = store.object("users").get("users");
        if (users != null && users.isJsonArray()) {
            for (JsonElement e : users.getAsJsonArray()) {
                ids.add(Catalog.num(e.getAsJsonObject(), "userId"));
            }
        }
        return ids;
    }

    private boolean follows(long userId, long target) {
        return userId > 0 && setHas(idSet("follows", String.valueOf(userId)), target);
    }

    private List<Long> fansOf(long userId) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("follows").entrySet()) {
            if (setHas(e.getValue().getAsJsonArray(), userId)) {
                fans.add(Long.parseLong(e.getKey()));
            }
        }
        return fans;
    }

    private int favoriteCount(int type, long dataId, long viewer, JsonObject out) {
        int count = 0;
        for (Map.Entry<String, JsonElement> user : store.object("favorites").entrySet()) {
            JsonElement list = user.getValue().getAsJsonObject().get("items");
            for (JsonElement e : list == null ? new JsonArray() : list.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                if (Catalog.num(f, "type") == type && Catalog.num(f, "dataId") == dataId) {
                    count++;
                    if (user.getKey().equals("u" + viewer) && out != null) {
                        out.addProperty("favoriteId", Catalog.num(f, "favoriteId"));
                    }
                }
            }
        }
        return count;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private static JsonArray json(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------- posts

    private List<JsonObject> posts(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array("posts")) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> Long.compare(Catalog.num(b, "createTimestamp"), Catalog.num(a, "createTimestamp")));
        return out;
    }

    private JsonObject tag(long tagId) {
        return find(array("tags"), "tagId", tagId);
    }

    /** A post as the viewer sees it (ShowProductPOJO). */
    private JsonObject postView(JsonObject post, long viewer) {
        long id = Catalog.num(post, "id");
        long author = Catalog.num(post, "userId");
        JsonObject v = person(author);
        v.remove("userSex");
        v.addProperty("userDesc", str(v, "userSummary"));
        v.addProperty("id", id);
        v.addProperty("content", str(post, "content"));
        v.addProperty("createTimestamp", Catalog.num(post, "createTimestamp"));
        v.addProperty("createTime", time(Catalog.num(post, "createTimestamp")));
        v.add("imgUrl", post.get("imgUrl"));
        v.add("shareList", post.has("shareList") ? post.get("shareList") : new JsonArray());
        JsonArray tags = new JsonArray();
        for (JsonElement t : post.has("tagIds") ? post.getAsJsonArray("tagIds") : new JsonArray()) {
            JsonObject tag = tag(t.getAsLong());
            if (tag != null) {
                tags.add(tag);
            }
        }
        v.add("tagList", tags);
        JsonObject topic = find(array("topics"), "topicId", Catalog.num(post, "topicId"));
        if (topic != null) {
            v.addProperty("topicId", Catalog.num(topic, "topicId"));
            v.addProperty("topicName", str(topic, "topicName"));
        }
        JsonArray zans = idSet("zans", String.valueOf(id));
        v.addProperty("zanNum", zans.size());
        v.addProperty("isZaned", setHas(zans, viewer));
        v.addProperty("commentNum", comments(id).size());
        v.addProperty("favoriteNum", favoriteCount(FAVORITE_POST, id, viewer, v));
        v.addProperty("isFavorite", v.has("favoriteId"));
        v.addProperty("isFollowed", follows(viewer, author));
        v.addProperty("isMyData", viewer == author);
        v.addProperty("fansNum", fansOf(author).size());
        v.addProperty("showProductNum", posts(p -> Catalog.num(p, "userId") == author).size());
        return v;
    }

    private JsonArray views(List<JsonObject> posts, long viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) {
            a.add(postView(p, viewer));
        }
        return a;
    }

    /** LoveShowPOJO: one page of posts with the hot tags and topics on the first page. */
    private ShopReply loveShow(ShopRequest request, List<JsonObject> all) {
        int page = Math.max(1, request.intParam("page", 1));
        int limit = Math.max(1, request.intParam("limit", 20));
        JsonObject m = new JsonObject();
        m.addProperty("page", page);
        m.addProperty("limit", limit);
        m.addProperty("total", all.size());
        m.addProperty("totalPage", (all.size() + limit - 1) / limit);
        m.add("rsList", views(Catalog.page(all, page, limit), viewer(request)));
        if (page == 1) {
            // the tag bar: the boutique entry (the whole feed, selected at first) and the hot tags
            JsonObject boutique = new JsonObject();
            boutique.addProperty("tagName", "精选");
            boutique.addProperty("boutique", true);
            JsonArray tagBar = new JsonArray();
            tagBar.add(boutique);
            tagBar.addAll(hot(array("tags")));
            if (request.getPath().contains("boutique")) {
                // a tag's list keeps the bar as the user left it (the app re-selects the boutique entry of a new bar)
                m.add("tagList", tagBar);
            }
            JsonArray topics = new JsonArray();
            for (JsonElement e : hot(array("topics"))) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", Catalog.num(t, "topicId"));
                o.addProperty("name", str(t, "topicName"));
                o.addProperty("indexImg", str(t, "topicImgUrl"));
                m.addProperty("topicProportion", t.get("proportion").getAsDouble());
                JsonObject jump = new JsonObject();
                jump.addProperty("relateType", TOPIC_JUMP);
                jump.addProperty("topicId", Catalog.num(t, "topicId"));
                o.add("transitionInfo", jump);
                topics.add(o);
            }
            m.add("topicList", topics);
        }
        return ShopReply.ok(m);
    }

    private static JsonArray hot(JsonArray list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has("hot") && e.getAsJsonObject().get("hot").getAsBoolean()) {
                a.add(e);
            }
        }
        return a;
    }

    ShopReply boutique(ShopRequest request) {
        return loveShow(request, posts(p -> true));
    }

    ShopReply focus(ShopRequest request) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        return loveShow(request, posts(p -> follows(me, Catalog.num(p, "userId"))));
    }

    ShopReply byTag(ShopRequest request) {
        long tagId = longParam(request, "tagId");
        return loveShow(request, posts(p -> p.has("tagIds") && setHas(p.getAsJsonArray("tagIds"), tagId)));
    }

    ShopReply byShop(ShopRequest request) {
        long shopId = longParam(request, "shopId");
        return loveShow(request, posts(p -> Catalog.num(p, "shopId") == shopId));
    }

    /** Params keyword, page: List<ShowProductPOJO> whose text, tags or topic hold the keyword. */
    ShopReply searchPosts(ShopRequest request) {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
        long me = viewer(request);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : posts(p -> true)) {
            if (!keyword.isEmpty() && postView(p, me).toString().contains(keyword)) {
                all.add(p);
            }
        }
        return ShopReply.ok(views(Catalog.page(all, Math.max(1, request.intParam("page", 1)), 20), me));
    }

    ShopReply postDetail(ShopRequest request) {
        JsonObject post = find(array("posts"), "id", longParam(request, "spRecordId"));
        if (post == null) {
            return ShopReply.error(NOT_EXISTED, "内容已删除");
        }
        // The detail carries the first comments and the first page of related posts; the screen pages on with experience_list.html.
        JsonObject v = postView(post, viewer(request));
        JsonArray first = new JsonArray();
        for (JsonObject c : Catalog.page(comments(Catalog.num(post, "id")), 1, 3)) {
            first.add(commentView(c));
        }
        v.add("commentList", first);
        v.add("experienceList", views(Catalog.page(related(post, 0), 1, 20), viewer(request)));
        return ShopReply.ok(v);
    }

    /** The others of the same topic, newest first; with a createTimestamp cursor, only those older than it. */
    private List<JsonObject> related(JsonObject post, long before) {
        long id = Catalog.num(post, "id");
        long topic = Catalog.num(post, "topicId");
        return posts(p -> Catalog.num(p, "id") != id && Catalog.num(p, "topicId") == topic
                && (before <= 0 || Catalog.num(p, "createTimestamp") < before));
    }

    /** Related posts, paged: after the cursor (the last one shown) when the screen sends one, else by page. */
    ShopReply related(ShopRequest request) {
        JsonObject post = find(array("posts"), "id", longParam(request, "spRecordId"));
        if (post == null) {
            return ShopReply.ok(new JsonArray());
        }
        long before = longParam(request, "createTimestamp");
        int page = before > 0 ? 1 : Math.max(1, request.intParam("page", 1));
        return ShopReply.ok(views(Catalog.page(related(post, before), page, Math.max(1, request.intParam("limit", 20))), viewer(request)));
    }

    ShopReply zan(ShopRequest request, boolean on) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        long id = longParam(request, "spRecordId");
        if (find(array("posts"), "id", id) == null) {
            return ShopReply.error(NOT_EXISTED, "内容已删除");
        }
        JsonArray zans = idSet("zans", String.valueOf(id));
        setPut(zans, me, on);
        JsonObject m = new JsonObject();
        m.addProperty("zanNum", zans.size());
        return ShopReply.ok(m);
    }

    /** Only the author deletes a post; UserBasePOJO of the author. */
    ShopReply deletePost(ShopRequest request) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        JsonObject post = find(array("posts"), "id", longParam(request, "spRecordId"));
        if (post == null || Catalog.num(post, "userId") != me) {
            return ShopReply.error(OP_FAILED, "只能删除自己的内容");
        }
        array("posts").remove(post);
        return ShopReply.ok(person(me));
    }

    /**
     * Params content, imgUrls (the pictures: JSON of the app's ImagePOJO list, url = upload key),
     * topicId, tagNames (comma separated): the new post (ShowProductPOJO).
     */
    ShopReply insertPost(ShopRequest request) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        String images = request.param("imgUrls");
        if (images == null || images.trim().isEmpty()) {
            return ShopReply.error(OP_FAILED, "请选择图片");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", ids.incrementAndGet());
        post.addProperty("userId", me);
        post.addProperty("content", request.param("content"));
        post.addProperty("createTimestamp", System.currentTimeMillis());
        post.addProperty("topicId", longParam(request, "topicId"));
        // The pictures as the app's ImagePOJO list; each url must be a key on the upload host (served as img/<key>).
        JsonArray imgs = ShopServer.GSON.fromJson(images, JsonArray.class);
        for (JsonElement e : imgs) {
            JsonObject img = e.getAsJsonObject();
            String url = str(img, "url");
            if (url == null || store.upload(url) == null) {
                return ShopReply.error(OP_FAILED, "图片上传失败，请重试");
            }
            img.addProperty("url", Placeholders.IMG + url);
            img.remove("path");
        }
        post.add("imgUrl", imgs);
        JsonArray tagIds = new JsonArray();
        String names = request.param("tagNames");
        for (String name : names == null ? new String[0] : names.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            JsonObject tag = null;
            for (JsonElement t : array("tags")) {
                if (name.trim().equals(str(t.getAsJsonObject(), "tagName"))) {
                    tag = t.getAsJsonObject();
                }
            }
            if (tag == null) {
                tag = new JsonObject();
                tag.addProperty("tagId", ids.incrementAndGet());
                tag.addProperty("tagName", name.trim());
                array("tags").add(tag);
            }
            tagIds.add(Catalog.num(tag, "tagId"));
        }
        post.add("tagIds", tagIds);
        array("posts").add(post);
        return ShopReply.ok(postView(post, me));
    }

    /** Params type (3 a user, else a post), recordId. */
    ShopReply report(ShopRequest request) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", me);
        r.addProperty("type", request.intParam("type", 0));
        r.addProperty("recordId", longParam(request, "recordId"));
        array("reports").add(r);
        return ShopReply.envelope(ShopReply.SUCCESS, "举报成功", "举报成功");
    }

    /** Goods a post may show (MqPickItemPOJO list): op 1 those of the user's paid orders, 2 those in the cart; 20 a page. */
    ShopReply pickItems(ShopRequest request) {
        JsonObject user = store.userByToken(request.param("token"));
        if (user == null) {
            return login();
        }
        List<Long> shareIds = new ArrayList<>();
        if (request.intParam("op", 1) == 2) {
            for (JsonElement line : CartHandlers.lines(store, user)) {
                shareIds.add(Catalog.num(line.getAsJsonObject(), "shareId"));
            }
        } else {
            for (JsonElement order : OrderHandlers.list(store, "orders", user)) {
                int status = OrderHandlers.status(order.getAsJsonObject());
                for (JsonObject item : status == OrderHandlers.UNPAID || status == OrderHandlers.CLOSED
                        ? new ArrayList<JsonObject>() : OrderHandlers.items(order.getAsJsonObject())) {
                    if (!shareIds.contains(Catalog.num(item, "shareId"))) {
                        shareIds.add(Catalog.num(item, "shareId"));
                    }
                }
            }
        }
        Catalog catalog = new Catalog(store);
        JsonArray out = new JsonArray();
        for (Long shareId : Catalog.page(shareIds, Math.max(1, request.intParam("page", 1)), 20)) {
            JsonObject goods = catalog.byShareId(shareId);
            if (goods == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("shareId", shareId);
            item.addProperty("itemTitle", str(goods, "title"));
            item.addProperty("itemImg", str(goods, "img"));
            item.addProperty("price", Catalog.price(Catalog.dbl(goods, "price")));
            item.addProperty("shopId", Catalog.num(goods, "shopId"));
            JsonObject shop = catalog.shop(Catalog.num(goods, "shopId"));
            item.addProperty("shopName", shop == null ? null : str(shop, "name"));
            item.addProperty("brandId", Catalog.num(goods, "brandId"));
            JsonObject brand = catalog.brand(Catalog.num(goods, "brandId"));
            item.addProperty("brandName", brand == null ? null : str(brand, "name"));
            out.add(item);
        }
        return ShopReply.ok(out);
    }

    // ---------------------------------------------------------------- comments

    private List<JsonObject> comments(long spRecordId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array("comments")) {
            if (Catalog.num(e.getAsJsonObject(), "spRecordId") == spRecordId) {
                out.add(0, e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> Long.compare(Catalog.num(b, "createTimestamp"), Catalog.num(a, "createTimestamp")));
        return out;
    }

    /** CommentListPOJO of a stored comment. */
    private JsonObject commentView(JsonObject c) {
        JsonObject v = person(Catalog.num(c, "userId"));
        v.remove("userSummary");
        v.remove("userSex");
        v.addProperty("id", Catalog.num(c, "id"));
        v.addProperty("commentId", Catalog.num(c, "id"));
        v.addProperty("content", str(c, "content"));
        v.addProperty("createTime", time(Catalog.num(c, "createTimestamp")));
        v.addProperty("commentTime", time(Catalog.num(c, "createTimestamp")));
        v.addProperty("lastUpdateTimeStamp", Catalog.num(c, "createTimestamp"));
        if (c.has("replyUserId")) {
            v.addProperty("replayUserName", str(person(Catalog.num(c, "replyUserId")), "userName"));
        }
        return v;
    }

    ShopReply comments(ShopRequest request) {
        List<JsonObject> all = comments(longParam(request, "spRecordId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Catalog.page(all, Math.max(1, request.intParam("page", 1)), Math.max(1, request.intParam("limit", 20)))) {
            list.add(commentView(c));
        }
        JsonObject m = new JsonObject();
        m.add("list", json(list));
        m.addProperty("total", all.size());
        return ShopReply.ok(m);
    }

    /** A new comment of 1 to 255 characters (trimmed); replyUserId when it answers someone. */
    private ShopReply newComment(ShopRequest request, String arrayName, String key, long target) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        String content = request.param("content") == null ? "" : request.param("content");
        int len = content.trim().length();
        if (len == 0 || len > 255) {
            return ShopReply.error(OP_FAILED, "评论内容为1到255个字");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", ids.incrementAndGet());
        c.addProperty(key, target);
        c.addProperty("userId", me);
        c.addProperty("content", content);
        c.addProperty("createTimestamp", System.currentTimeMillis());
        if (longParam(request, "replyUserId") > 0) {
            c.addProperty("replyUserId", longParam(request, "replyUserId"));
        }
        array(arrayName).add(c);
        return ShopReply.ok(commentView(c));
    }

    ShopReply addComment(ShopRequest request) {
        long id = longParam(request, "spRecordId");
        if (find(array("posts"), "id", id) == null) {
            return ShopReply.error(NOT_EXISTED, "内容已删除");
        }
        return newComment(request, "comments", "spRecordId", id);
    }

    private ShopReply removeComment(ShopRequest request, String arrayName) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        JsonObject c = find(array(arrayName), "id", longParam(request, "commentId"));
        if (c == null || Catalog.num(c, "userId") != me) {
            return ShopReply.error(OP_FAILED, "只能删除自己的评论");
        }
        array(arrayName).remove(c);
        return ShopReply.ok(true);
    }

    ShopReply deleteComment(ShopRequest request) {
        return removeComment(request, "comments");
    }

    // ---------------------------------------------------------------- topics, tags

    /** JunTuanTopicInfoPOJO: a topic with the number of people who posted in it. */
    private JsonObject topicInfo(JsonObject t) {
        JsonObject v = t.deepCopy();
        v.remove("hot");
        long topicId = Catalog.num(t, "topicId");
        List<Long> people = new ArrayList<>();
        for (JsonObject p : posts(p -> Catalog.num(p, "topicId") == topicId)) {
            if (!people.contains(Catalog.num(p, "userId"))) {
                people.add(Catalog.num(p, "userId"));
            }
        }
        v.addProperty("participants", people.size());
        return v;
    }

    ShopReply topicList(ShopRequest request) {
        int page = Math.max(1, request.intParam("page", 1));
        int limit = Math.max(1, request.intParam("limit", 20));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : array("topics")) {
            all.add(topicInfo(e.getAsJsonObject()));
        }
        JsonObject m = new JsonObject();
        m.addProperty("page", page);
        m.addProperty("limit", limit);
        m.add("topicList", json(Catalog.page(all, page, limit)));
        return ShopReply.ok(m);
    }

    /** Params topicId, page, limit: the topic, one page of its posts and the people in it. */
    ShopReply topicDetail(ShopRequest request) {
        JsonObject t = find(array("topics"), "topicId", longParam(request, "topicId"));
        if (t == null) {
            return ShopReply.error(NOT_EXISTED, "话题不存在");
        }
        long topicId = Catalog.num(t, "topicId");
        int page = Math.max(1, request.intParam("page", 1));
        int limit = Math.max(1, request.intParam("limit", 20));
        JsonObject m = topicInfo(t);
        m.addProperty("page", page);
        m.addProperty("limit", limit);
        List<JsonObject> posts = posts(p -> Catalog.num(p, "topicId") == topicId);
        JsonArray list = new JsonArray();
        JsonArray users = new JsonArray();
        List<Long> seen = new ArrayList<>();
        for (JsonObject p : Catalog.page(posts, page, limit)) {
            JsonObject o = new JsonObject();
            o.addProperty("spRecordId", Catalog.num(p, "id"));
            o.addProperty("spUserId", Catalog.num(p, "userId"));
            o.add("imgUrl", p.get("imgUrl"));
            list.add(o);
        }
        for (JsonObject p : posts) {
            if (!seen.contains(Catalog.num(p, "userId"))) {
                seen.add(Catalog.num(p, "userId"));
                JsonObject u = person(Catalog.num(p, "userId"));
                u.remove("userSummary");
                u.remove("userSex");
                users.add(u);
            }
        }
        m.add("showProductList", list);
        m.add("userList", users);
        return ShopReply.ok(m);
    }

    /** Param text: topics whose name holds it, else the hot ones. */
    ShopReply hotTopics(ShopRequest request) {
        String text = request.param("text") == null ? "" : request.param("text").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : array("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (text.isEmpty() ? t.has("hot") && t.get("hot").getAsBoolean() : str(t, "topicName").contains(text)) {
                out.add(topicInfo(t));
            }
        }
        return ShopReply.ok(out);
    }

    ShopReply hotTags(ShopRequest request) {
        return ShopReply.ok(hot(array("tags")));
    }

    /** A goods tag's brand (searchType 1) or shop (4) by part of its name: List<SearchItemPOJO> (id, text). */
    ShopReply brandOrShopSuggest(ShopRequest request) {
        boolean shops = request.intParam("searchType", 1) == 4;
        String text = request.param("text") == null ? "" : request.param("text").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : store.get(shops ? "shops" : "brands").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String name = shops ? str(o, "name") : (str(o, "cnName") + " " + str(o, "name")).trim();
            if (!text.isEmpty() && name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Catalog.num(o, "id"));
                item.addProperty("text", name);
                item.addProperty("type", shops ? 4 : 1);
                found.add(item);
            }
        }
        return ShopReply.ok(found);
    }

    // ---------------------------------------------------------------- people

    /** op 3: HomePageInfoPOJO of targetUserId; op 2: ShowProductListPOJO of their posts. */
    ShopReply homePage(ShopRequest request) {
        long me = viewer(request);
        long target = longParam(request, "targetUserId");
        if (request.intParam("op", 3) == 2) {
            List<JsonObject> all = posts(p -> Catalog.num(p, "userId") == target);
            JsonObject m = new JsonObject();
            m.add("list", views(Catalog.page(all, Math.max(1, request.intParam("page", 1)), Math.max(1, request.intParam("limit", 20))), me));
            m.addProperty("total", all.size());
            return ShopReply.ok(m);
        }
        if (!knownUsers().contains(target)) {
            return ShopReply.error(NOT_EXISTED, "用户不存在");
        }
        JsonObject m = person(target);
        m.addProperty("followNum", idSet("follows", String.valueOf(target)).size());
        m.addProperty("fansNum", fansOf(target).size());
        m.addProperty("isFollowed", follows(me, target));
        m.addProperty("isBlacked", me > 0 && setHas(idSet("blocks", String.valueOf(me)), target));
        return ShopReply.ok(m);
    }

    /** A person in a people list (UserRelPOJO / SearchNewFriendListPOJO). */
    private JsonObject rel(long userId, long me) {
        JsonObject v = person(userId);
        v.remove("userSex");
        // the index letter of the name (people in the data carry it; "#" for others)
        JsonObject p = find(array("people"), "userId", userId);
        v.addProperty("key", p != null && p.has("key") ? str(p, "key") : "#");
        v.addProperty("isFollowed", follows(me, userId));
        v.addProperty("isBlacked", me > 0 && setHas(idSet("blocks", String.valueOf(me)), userId));
        return v;
    }

    private JsonObject people(List<Long> ids, long me, int page, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (Long id : Catalog.page(ids, page, limit)) {
            list.add(rel(id, me));
        }
        JsonObject m = new JsonObject();
        m.addProperty("total", ids.size());
        m.addProperty("page", page);
        m.add("list", json(list));
        return m;
    }

    /**
     * op 1 follow / 2 unfollow targetUserId (UserBasePOJO of the target); 3 block / 4 unblock
     * targetUserId (MyPayApptionToPOJO of the blocked); 5 my follows (those whose name holds keyword, when given), 9 new fans (UserPOJO);
     * 6 people to follow, 7 search by keyword, 10 follows / 11 fans of targetUserId (SearchNewFriendPOJO).
     */
    ShopReply userRel(ShopRequest request) {
        long me = viewer(request);
        int op = request.intParam("op", 0);
        int page = Math.max(1, request.intParam("page", 1));
        if (me < 0 && op != 10 && op != 11) {
            return login();
        }
        long target = longParam(request, "targetUserId");
        switch (op) {
            case 1:
            case 2:
                if (!knownUsers().contains(target) || target == me) {
                    return ShopReply.error(OP_FAILED, "不能关注该用户");
                }
                setPut(idSet("follows", String.valueOf(me)), target, op == 1);
                JsonObject base = person(target);
                base.remove("userSummary");
                base.remove("userSex");
                return ShopReply.envelope(ShopReply.SUCCESS, op == 1 ? "关注成功" : "已取消关注", base);
            case 3:
            case 4: {
                JsonArray blocks = idSet("blocks", String.valueOf(me));
                setPut(blocks, target, op == 3);
                List<Long> ids = new ArrayList<>();
                for (JsonElement e : blocks) {
                    ids.add(e.getAsLong());
                }
                JsonObject m = people(ids, me, 1, Math.max(1, ids.size()));
                m.remove("page");
                return ShopReply.ok(m);
            }
            case 5:
            case 10: {
                long of = op == 5 ? me : target;
                String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
                List<Long> ids = new ArrayList<>();
                for (JsonElement e : idSet("follows", String.valueOf(of))) {
                    String name = str(person(e.getAsLong()), "userName");
                    if (keyword.isEmpty() || name != null && name.contains(keyword)) {
                        ids.add(e.getAsLong());
                    }
                }
                if (op == 5) {
                    // my follows come grouped by their index letter, as the app's letter bar reads them
                    ids.sort((a, b) -> str(rel(a, me), "key").compareTo(str(rel(b, me), "key")));
                }
                return ShopReply.ok(people(ids, me, op == 5 ? 1 : page, op == 5 ? Math.max(1, ids.size()) : 20));
            }
            case 9:
            case 11: {
                List<Long> fans = fansOf(op == 9 ? me : target);
                java.util.Collections.reverse(fans);
                return ShopReply.ok(people(fans, me, page, 20));
            }
            case 6:
            case 7: {
                String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
                List<Long> ids = new ArrayList<>();
                for (Long id : knownUsers()) {
                    String name = str(person(id), "userName");
                    boolean hit = op == 6 ? !follows(me, id) : !keyword.isEmpty() && name != null && name.contains(keyword);
                    if (id != me && hit) {
                        ids.add(id);
                    }
                }
                return ShopReply.ok(people(ids, me, op == 6 ? 1 : page, 20));
            }
            default:
                return ShopReply.error(OP_FAILED, "不支持的操作");
        }
    }

    /**
     * op 1: MeiQuanMessagePOJO, the comments others left on my posts since I last read them (the
     * latest one's sender and text) and my fans not yet seen; op 2 marks the comments read, op 3 the fans.
     */
    ShopReply userMessage(ShopRequest request) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        JsonObject reads = data().has("messageReads") ? data().getAsJsonObject("messageReads") : new JsonObject();
        data().add("messageReads", reads);
        if (!reads.has(String.valueOf(me))) {
            reads.add(String.valueOf(me), new JsonObject());
        }
        JsonObject mine = reads.getAsJsonObject(String.valueOf(me));
        int op = request.intParam("op", 1);
        if (op == 2) {
            mine.addProperty("commentsAt", System.currentTimeMillis());
            return ShopReply.ok("");
        }
        if (op == 3) {
            JsonArray seen = new JsonArray();
            for (Long fan : fansOf(me)) {
                seen.add(fan);
            }
            mine.add("fans", seen);
            return ShopReply.ok("");
        }
        JsonObject m = new JsonObject();
        int newFans = 0;
        for (Long fan : fansOf(me)) {
            newFans += mine.has("fans") && setHas(mine.getAsJsonArray("fans"), fan) ? 0 : 1;
        }
        m.addProperty("newFriendsNum", newFans);
        int count = 0;
        long readAt = mine.has("commentsAt") ? Catalog.num(mine, "commentsAt") : 0;
        for (JsonElement e : array("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject post = find(array("posts"), "id", Catalog.num(c, "spRecordId"));
            if (post != null && Catalog.num(post, "userId") == me && Catalog.num(c, "userId") != me && Catalog.num(c, "createTimestamp") > readAt) {
                count++;
                JsonObject from = person(Catalog.num(c, "userId"));
                m.addProperty("lastFormUserName", str(from, "userName"));
                m.addProperty("lastFormUserAvatar", str(from, "userAvatar"));
                m.addProperty("messageText", str(c, "content"));
            }
        }
        m.addProperty("messageNum", count);
        return ShopReply.ok(m);
    }

    /** Params page. Model MessagePOJO {userMessageList}: the others' comments on the signed-in user's posts, newest first (recordType 2 opens the post). */
    ShopReply userMessageList(ShopRequest request) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject post = find(array("posts"), "id", Catalog.num(c, "spRecordId"));
            if (post != null && Catalog.num(post, "userId") == me && Catalog.num(c, "userId") != me) {
                JsonObject from = person(Catalog.num(c, "userId"));
                JsonObject m = new JsonObject();
                m.addProperty("id", Catalog.num(c, "id"));
                m.addProperty("fromUserId", Catalog.num(c, "userId"));
                m.addProperty("fromUserName", str(from, "userName"));
                m.addProperty("fromUserAvatar", str(from, "userAvatar"));
                m.addProperty("content", str(c, "content"));
                m.addProperty("createTime", time(Catalog.num(c, "createTimestamp")));
                JsonArray imgs = post.getAsJsonArray("imgUrl");
                m.addProperty("imgUrl", imgs == null || imgs.size() == 0 ? "" : str(imgs.get(0).getAsJsonObject(), "url"));
                m.addProperty("recordType", 2);
                m.addProperty("recordId", Catalog.num(post, "id"));
                m.addProperty("recordUserId", me);
                list.add(0, m);
            }
        }
        JsonObject model = new JsonObject();
        model.add("userMessageList", json(Catalog.page(list, request.intParam("page", 1), 20)));
        return ShopReply.ok(model);
    }

    // ---------------------------------------------------------------- 最iN articles

    private List<JsonObject> articleList(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array("articles")) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> Long.compare(Catalog.num(b, "createTimestamp"), Catalog.num(a, "createTimestamp")));
        return out;
    }

    /** ZuiInInformationListPOJO of an article. */
    private JsonObject articleItem(JsonObject a, long me) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"informationId", "topicId", "informationTitle", "informationImg", "informationImgProportion",
                "informationPublishTime", "browseNum", "showBrowseNum"}) {
            v.add(k, a.get(k) == null ? JsonNull.INSTANCE : a.get(k));
        }
        JsonObject t = find(array("bestinTopics"), "topicId", Catalog.num(a, "topicId"));
        if (t != null) {
            v.addProperty("topicName", str(t, "topicName"));
            v.addProperty("topicImg", str(t, "topicImg"));
            v.addProperty("informationNum", articleList(o -> Catalog.num(o, "topicId") == Catalog.num(a, "topicId")).size());
        }
        v.addProperty("lastUpdateTimeStamp", Catalog.num(a, "createTimestamp"));
        favoriteCount(FAVORITE_ARTICLE, Catalog.num(a, "informationId"), me, v);
        return v;
    }

    private JsonArray articleItems(List<JsonObject> list, long me) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            out.add(articleItem(a, me));
        }
        return out;
    }

    /** ZuiInTopicListPOJO of a 最iN topic, with its newest articles. */
    private JsonObject bestinTopicItem(JsonObject t, long me) {
        long topicId = Catalog.num(t, "topicId");
        List<JsonObject> articles = articleList(a -> Catalog.num(a, "topicId") == topicId);
        JsonObject v = new JsonObject();
        v.addProperty("topicId", topicId);
        v.addProperty("topicName", str(t, "topicName"));
        v.addProperty("topicImg", str(t, "topicImg"));
        v.addProperty("topicImgProportion", t.get("topicImgProportion").getAsDouble());
        v.addProperty("informationNum", articles.size());
        v.addProperty("followed", me > 0 && setHas(idSet("topicFollows", String.valueOf(topicId)), me));
        v.addProperty("lastUpdateTimeStamp", articles.isEmpty() ? 0 : Catalog.num(articles.get(0), "createTimestamp"));
        v.add("informationList", articleItems(Catalog.page(articles, 1, 3), me));
        return v;
    }

    /** ZuiInListPOJO: recommended topics (first page) and one page of all topics. */
    ShopReply bestinTopics(ShopRequest request) {
        long me = viewer(request);
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> all = new ArrayList<>();
        JsonArray recommended = new JsonArray();
        for (JsonElement e : array("bestinTopics")) {
            JsonObject t = e.getAsJsonObject();
            all.add(bestinTopicItem(t, me));
            if (page == 1 && t.has("recommend") && t.get("recommend").getAsBoolean()) {
                recommended.add(bestinTopicItem(t, me));
            }
        }
        JsonObject m = new JsonObject();
        m.add("recommendTopicList", recommended);
        m.add("topicList", json(Catalog.page(all, page, Math.max(1, request.intParam("limit", 20)))));
        return ShopReply.ok(m);
    }

    /** Params topicId, page, limit: List<ZuiInInformationListPOJO>. */
    ShopReply articles(ShopRequest request) {
        long topicId = longParam(request, "topicId");
        List<JsonObject> all = articleList(a -> topicId < 0 || Catalog.num(a, "topicId") == topicId);
        return ShopReply.ok(articleItems(Catalog.page(all, Math.max(1, request.intParam("page", 1)), Math.max(1, request.intParam("limit", 20))), viewer(request)));
    }

    /** The articles of the topics the user follows. */
    ShopReply followedArticles(ShopRequest request) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        List<JsonObject> all = articleList(a -> setHas(idSet("topicFollows", String.valueOf(Catalog.num(a, "topicId"))), me));
        return ShopReply.ok(articleItems(Catalog.page(all, Math.max(1, request.intParam("page", 1)), Math.max(1, request.intParam("limit", 20))), me));
    }

    /** ZuiInInformationDetailPOJO; each view counts one browse. */
    ShopReply article(ShopRequest request) {
        long me = viewer(request);
        JsonObject a = find(array("articles"), "informationId", longParam(request, "informationId"));
        if (a == null) {
            return ShopReply.error(NOT_EXISTED, "资讯不存在");
        }
        long id = Catalog.num(a, "informationId");
        a.addProperty("browseNum", Catalog.num(a, "browseNum") + 1);
        JsonObject v = articleItem(a, me);
        v.addProperty("informationAuthor", str(a, "informationAuthor"));
        v.addProperty("informationHtmlText", str(a, "informationHtmlText"));
        v.add("shareList", a.has("shareList") ? a.get("shareList") : new JsonArray());
        JsonArray zans = idSet("articleZans", String.valueOf(id));
        v.addProperty("informationZanNum", zans.size());
        v.addProperty("zaned", setHas(zans, me));
        v.addProperty("informationCommentNum", articleComments(id).size());
        int favorites = favoriteCount(FAVORITE_ARTICLE, id, me, null);
        v.addProperty("favoriteNum", favorites);
        v.addProperty("informationFavoriteNum", favorites);
        v.addProperty("isFavorite", v.has("favoriteId"));
        v.addProperty("favorited", v.has("favoriteId"));
        long topicId = Catalog.num(a, "topicId");
        v.add("otherInformationList", articleItems(articleList(o -> Catalog.num(o, "topicId") == topicId && Catalog.num(o, "informationId") != id), me));
        v.add("recommendInformationList", articleItems(articleList(o -> Catalog.num(o, "topicId") != topicId), me));
        return ShopReply.ok(v);
    }

    /** ZuiInTopicDetailPOJO with its followers and articles. */
    ShopReply bestinTopic(ShopRequest request) {
        long me = viewer(request);
        JsonObject t = find(array("bestinTopics"), "topicId", longParam(request, "topicId"));
        if (t == null) {
            return ShopReply.error(NOT_EXISTED, "话题不存在");
        }
        JsonObject v = bestinTopicItem(t, me);
        v.addProperty("topicSummary", str(t, "topicSummary"));
        v.addProperty("followNum", idSet("topicFollows", String.valueOf(Catalog.num(t, "topicId"))).size());
        long topicId = Catalog.num(t, "topicId");
        v.add("informationList", articleItems(Catalog.page(articleList(a -> Catalog.num(a, "topicId") == topicId),
                Math.max(1, request.intParam("page", 1)), Math.max(1, request.intParam("limit", 20))), me));
        return ShopReply.ok(v);
    }

    /** A like of an article or a follow of a 最iN topic: the user in data[name][id]. */
    ShopReply toggle(ShopRequest request, String name, String idParam, boolean on) {
        long me = viewer(request);
        if (me < 0) {
            return login();
        }
        long id = longParam(request, idParam);
        boolean exists = "topicId".equals(idParam) ? find(array("bestinTopics"), "topicId", id) != null
                : find(array("articles"), "informationId", id) != null;
        if (!exists) {
            return ShopReply.error(NOT_EXISTED, "内容不存在");
        }
        setPut(idSet(name, String.valueOf(id)), me, on);
        return ShopReply.ok(true);
    }

    private List<JsonObject> articleComments(long informationId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array("bestinComments")) {
            if (Catalog.num(e.getAsJsonObject(), "informationId") == informationId) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> Long.compare(Catalog.num(b, "createTimestamp"), Catalog.num(a, "createTimestamp")));
        return out;
    }

    ShopReply articleComments(ShopRequest request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Catalog.page(articleComments(longParam(request, "informationId")), Math.max(1, request.intParam("page", 1)), 20)) {
            list.add(commentView(c));
        }
        return ShopReply.ok(json(list));
    }

    ShopReply addArticleComment(ShopRequest request) {
        long id = longParam(request, "informationId");
        if (find(array("articles"), "informationId", id) == null) {
            return ShopReply.error(NOT_EXISTED, "资讯不存在");
        }
        return newComment(request, "bestinComments", "informationId", id);
    }

    ShopReply deleteArticleComment(ShopRequest request) {
        return removeComment(request, "bestinComments");
    }

    /** Param text or keyword: ZuiInSearchResultPOJO of matching articles and topics. */
    ShopReply searchArticles(ShopRequest request) {
        long me = viewer(request);
        String text = request.param("text") != null ? request.param("text") : request.param("keyword");
        String q = text == null ? "" : text.trim();
        JsonObject m = new JsonObject();
        m.add("informationList", articleItems(Catalog.page(articleList(a -> !q.isEmpty() && str(a, "informationTitle").contains(q)),
                Math.max(1, request.intParam("page", 1)), 20), me));
        JsonArray topics = new JsonArray();
        if (request.intParam("page", 1) <= 1) {
            for (JsonElement e : array("bestinTopics")) {
                if (!q.isEmpty() && str(e.getAsJsonObject(), "topicName").contains(q)) {
                    topics.add(bestinTopicItem(e.getAsJsonObject(), me));
                }
            }
        }
        m.add("topicList", topics);
        return ShopReply.ok(m);
    }
}
