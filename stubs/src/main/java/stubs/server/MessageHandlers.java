/*
 * Stand-in for the shop app's backend: the message centre and the chats' shop-side paths. The
 * categories, messages and switches come from messages.json; what a user has read or cleared and
 * the switches set are kept per user (token) in memory. Also the customer-service sign-ins: the
 * IM user id (login/login_mo_yu.html), the EaseMob account (easemob/get_account.html) and the
 * community chat token (rongyun/rong_yun.html) of the
 * signed-in user, the goods strip of the chat (item/item_list_for_customer_service.html) and the
 * mapping of a chat link to an app page (customerservice/link_to_message.html), the user's order
 * lines to send as an order card (order/order_list_for_customer_service.html), and the push
 * statistics (stat/push_stat.html: per pushId how often it was shown (event 1) and opened (2)).
 * The community chat's groups (groupchat/*: details, join, quit, the members, the member's mute switch, the
 * notices) come from messages.json's groups and groupNotices; members and mute switches are kept
 * in memory (group_state).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageHandlers {

    static final String STATE = "message_state";
    private static final Pattern GOODS_LINK = Pattern.compile("goods[/=](\\d+)");

    private final ShopStore store;
    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private long nextMoyuId = 50001;

    MessageHandlers(ShopStore store) {
        this.store = store;
        this.catalog = new Catalog(store);
    }

    static void register(ShopServer server) {
        MessageHandlers h = new MessageHandlers(server.getStore());
        h.open(server, "message/message_center_list.html", h::centerList);
        h.open(server, "message/message_detail_list.html", h::detailList);
        h.open(server, "message/message_clean.html", h::clean);
        h.open(server, "message/message_switch_list.html", h::switchList);
        h.open(server, "message/update_message_switch.html", h::updateSwitch);
        h.open(server, "item/item_list_for_customer_service.html", h::customerServiceItems);
        h.open(server, "customerservice/link_to_message.html", h::linkToMessage);
        server.api("order/order_list_for_customer_service.html", UserHandlers.withUser(server.getStore(), h::ordersForService));
        h.open(server, "stat/push_stat.html", h::pushStat);
        server.api("login/login_mo_yu.html", UserHandlers.withUser(server.getStore(), h::moyuLogin));
        server.api("easemob/get_account.html", UserHandlers.withUser(server.getStore(), h::easeMobAccount));
        server.api("rongyun/rong_yun.html", UserHandlers.withUser(server.getStore(), h::rongToken));
        server.api("groupchat/group_base.html", UserHandlers.withUser(server.getStore(), h::groupBase));
        server.api("groupchat/group_user.html", UserHandlers.withUser(server.getStore(), h::groupUser));
        h.open(server, "groupchat/get_group_chat_notice.html", h::groupNotices);
    }

    private void open(ShopServer server, String path, final ShopServer.Route route) {
        server.api(path, UserHandlers.locked(store, route));
    }

    /** The read/cleared/switch state of the requesting user (by token; logged out: one shared guest state). */
    private JsonObject state(ShopRequest request) {
        String key = store.userKey(request.param("token"));
        JsonObject state = store.userData(STATE, key == null ? "guest" : key);
        for (String name : new String[] {"read", "cleared"}) {
            if (!state.has(name)) {
                state.add(name, new JsonArray());
            }
        }
        if (!state.has("switches")) {
            state.add("switches", new JsonObject());
        }
        return state;
    }

    private JsonArray all(String name) {
        JsonElement list = store.object("messages").get(name);
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    /** Whether the message is still shown to this user (not cleared; logged out: newer than lastMsgTime). */
    private static boolean shown(JsonObject message, JsonObject state) {
        return !state.getAsJsonArray("cleared").contains(message.get("id"));
    }

    /** Params userId, lastMsgTime (logged out). Model [MessageCenterPOJO], the customer-service row last. */
    ShopReply centerList(ShopRequest request) {
        JsonObject state = state(request);
        boolean guest = store.userKey(request.param("token")) == null;
        String lastMsgTime = request.param("lastMsgTime");
        JsonArray rows = new JsonArray();
        for (JsonElement c : all("categories")) {
            JsonObject row = c.getAsJsonObject().deepCopy();
            int type = row.get("msgTypeId").getAsInt();
            int count = 0;
            JsonObject last = null;
            for (JsonElement e : all("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("msgTypeId").getAsInt() != type || !shown(m, state)) {
                    continue;
                }
                boolean unread = guest ? lastMsgTime == null || lastMsgTime.isEmpty()
                        || m.get("creatTime").getAsString().compareTo(lastMsgTime) > 0
                        : !state.getAsJsonArray("read").contains(m.get("id"));
                count += unread ? 1 : 0;
                if (last == null || m.get("creatTime").getAsString().compareTo(last.get("creatTime").getAsString()) > 0) {
                    last = m;
                }
            }
            row.addProperty("msgCount", count);
            row.addProperty("msgContent", last == null ? "暂无消息" : last.get("content").getAsString());
            row.addProperty("time", last == null ? "" : last.get("creatTime").getAsString().substring(0, 10).replace('-', '/'));
            row.addProperty("creatTime", last == null ? "" : last.get("creatTime").getAsString());
            rows.add(row);
        }
        return ShopReply.ok(rows);
    }

    /** Params userId, msgTypeId. Model [MessageCommonPOJO], newest first; the messages become read. */
    ShopReply detailList(ShopRequest request) {
        JsonObject state = state(request);
        int type = request.intParam("msgTypeId", 0);
        String typeName = "";
        for (JsonElement c : all("categories")) {
            if (c.getAsJsonObject().get("msgTypeId").getAsInt() == type) {
                typeName = c.getAsJsonObject().get("msgTypeName").getAsString();
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : all("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("msgTypeId").getAsInt() != type || !shown(m, state)) {
                continue;
            }
            JsonObject item = m.deepCopy();
            item.addProperty("msgTypeName", typeName);
            item.addProperty("time", m.get("creatTime").getAsString());
            list.add(item);
            if (!state.getAsJsonArray("read").contains(m.get("id"))) {
                state.getAsJsonArray("read").add(m.get("id"));
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return ShopReply.ok(newestFirst);
    }

    /** Params userId, msgTypeId or allClean=1: the messages of that category (or all) are removed for the user. */
    ShopReply clean(ShopRequest request) {
        JsonObject state = state(request);
        boolean everything = request.intParam("allClean", 0) == 1;
        int type = request.intParam("msgTypeId", -1);
        if (!everything && type < 0) {
            return ShopReply.error(UserHandlers.FAILED, "请选择要清空的消息");
        }
        for (JsonElement e : all("messages")) {
            JsonObject m = e.getAsJsonObject();
            if ((everything || m.get("msgTypeId").getAsInt() == type) && !state.getAsJsonArray("cleared").contains(m.get("id"))) {
                state.getAsJsonArray("cleared").add(m.get("id"));
            }
        }
        return ShopReply.ok(null);
    }

    /** Params userId. Model [MessageSwitchPoJo]; a switch the user never set is on (1), "免打扰" off. */
    ShopReply switchList(ShopRequest request) {
        JsonObject switches = state(request).getAsJsonObject("switches");
        JsonArray list = new JsonArray();
        for (JsonElement e : all("switches")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            String key = s.get("switchKey").getAsString();
            int fallback = "noDisturbing".equals(key) ? 0 : 1;
            s.addProperty("switchStatus", switches.has(key) ? switches.get(key).getAsInt() : fallback);
            s.addProperty("isEnable", true);
            list.add(s);
        }
        return ShopReply.ok(list);
    }

    /** Params userId, messageConfig (MessageSwitchPostPOJO JSON: each switch 0/1). */
    ShopReply updateSwitch(ShopRequest request) {
        JsonElement config;
        try {
            config = JsonParser.parseString(String.valueOf(request.param("messageConfig")));
        } catch (RuntimeException e) {
            config = null;
        }
        if (config == null || !config.isJsonObject()) {
            return ShopReply.error(UserHandlers.FAILED, "设置失败");
        }
        JsonObject switches = state(request).getAsJsonObject("switches");
        for (JsonElement e : all("switches")) {
            String key = e.getAsJsonObject().get("switchKey").getAsString();
            JsonElement value = config.getAsJsonObject().get(key);
            if (value != null && value.isJsonPrimitive()) {
                switches.addProperty(key, value.getAsInt() == 1 ? 1 : 0);
            }
        }
        return ShopReply.ok(null);
    }

    /** Model MOYULoginPOJO {userId, isBlackList}: the user's id at the IM service, made on first call. */
    ShopReply moyuLogin(ShopRequest request, JsonObject user) {
        if (!user.has("moyuUserId")) {
            user.addProperty("moyuUserId", nextMoyuId++);
        }
        JsonObject model = new JsonObject();
        model.add("userId", user.get("moyuUserId"));
        model.addProperty("isBlackList", user.has("blackList") && user.get("blackList").getAsBoolean() ? 1 : 0);
        return ShopReply.ok(model);
    }

    /** Model EaseMobPOJO {account, password, vip}: the user's EaseMob account, made on first call. */
    ShopReply easeMobAccount(ShopRequest request, JsonObject user) {
        if (!user.has("easeMobPassword")) {
            user.addProperty("easeMobPassword", Long.toHexString(random.nextLong()));
        }
        JsonObject model = new JsonObject();
        model.addProperty("account", "zfl_" + user.get("userId").getAsString());
        model.addProperty("password", user.get("easeMobPassword").getAsString());
        model.addProperty("vip", user.has("vip") && user.get("vip").getAsBoolean());
        return ShopReply.ok(model);
    }

    /** Params op=1, userId. Model: the user's community chat token (a string), made on first call. */
    ShopReply rongToken(ShopRequest request, JsonObject user) {
        if (!"1".equals(request.param("op"))) {
            return ShopReply.error(UserHandlers.FAILED, "不支持的操作");
        }
        if (!user.has("rongToken")) {
            user.addProperty("rongToken", "rong-" + user.get("userId").getAsString() + "-" + Long.toHexString(random.nextLong()));
        }
        return ShopReply.ok(user.get("rongToken").getAsString());
    }

    /** Model MOYUActivityPOJO {title, jump, itemList}: the newest goods on sale for the chat's strip. */
    ShopReply customerServiceItems(ShopRequest request) {
        List<JsonObject> goods = catalog.goods();
        JsonObject model = new JsonObject();
        model.addProperty("title", "热卖推荐");
        JsonObject jump = new JsonObject();
        jump.addProperty("title", "更多");
        jump.addProperty("relateType", 23);
        model.add("jump", jump);
        model.add("itemList", catalog.listItems(goods.subList(0, Math.min(6, goods.size()))));
        return ShopReply.ok(model);
    }

    /** Params link. Model BasePageJumpPOJO of the goods a link names ("…goods/1001", "goods=1001"); none otherwise. */
    ShopReply linkToMessage(ShopRequest request) {
        String link = request.param("link");
        Matcher m = GOODS_LINK.matcher(link == null ? "" : link);
        if (!m.find()) {
            return ShopReply.ok(null);
        }
        JsonObject jump = new JsonObject();
        jump.addProperty("relateType", 1);
        jump.addProperty("shareId", Long.parseLong(m.group(1)));
        return ShopReply.ok(jump);
    }

    /** The item's spec as the row shows it (the app sets skuInfo as text): {"颜色":"紫色","尺码":"S"} → 颜色:紫色　尺码:S. */
    private static String specText(String skuMap) {
        StringBuilder text = new StringBuilder();
        if (skuMap != null && skuMap.startsWith("{")) {
            for (java.util.Map.Entry<String, JsonElement> e : com.google.gson.JsonParser.parseString(skuMap).getAsJsonObject().entrySet()) {
                text.append(text.length() > 0 ? "\u3000" : "").append(e.getKey()).append(':').append(e.getValue().getAsString());
            }
            return text.toString();
        }
        return skuMap;
    }

    /** Params page, limit. Model MoYuOrderListPOJO {dataList, total, totalPage}: one row per ordered item, newest order first. */
    ShopReply ordersForService(ShopRequest request, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : OrderHandlers.list(store, "orders", user)) {
            JsonObject order = e.getAsJsonObject();
            for (JsonObject item : OrderHandlers.items(order)) {
                JsonObject row = new JsonObject();
                row.addProperty("orderNum", Catalog.str(order, "orderNum"));
                row.addProperty("createTime", Catalog.str(order, "createTime"));
                row.addProperty("statusStr", OrderHandlers.statusDesc(OrderHandlers.status(order)));
                row.addProperty("itemTitle", Catalog.str(item, "itemTitle"));
                row.addProperty("itemMainImg", Catalog.str(item, "mainImage"));
                row.addProperty("skuInfo", specText(Catalog.str(item, "skuMap")));
                row.addProperty("buyNum", Catalog.num(item, "buyNum"));
                row.addProperty("price", Catalog.dbl(item, "orderFee"));
                row.addProperty("subOrderId", Catalog.num(item, "id"));
                row.addProperty("orderDetailLink", "order/" + Catalog.str(order, "orderNum"));
                rows.add(row);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newestFirst.add(rows.get(i));
        }
        int limit = (int) Math.max(1, CartHandlers.longParam(request, "limit"));
        int page = (int) Math.max(1, CartHandlers.longParam(request, "page"));
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(newestFirst.size(), page * limit); i++) {
            pageRows.add(newestFirst.get(i));
        }
        JsonObject model = new JsonObject();
        model.add("dataList", pageRows);
        model.addProperty("total", newestFirst.size());
        model.addProperty("totalPage", Math.max(1, (newestFirst.size() + limit - 1) / limit));
        return ShopReply.ok(model);
    }

    /** Params pushId, event (1 shown in the app, 2 opened). Counted in push_stats {pushId: {"1": n, "2": n}}. */
    ShopReply pushStat(ShopRequest request) {
        String pushId = request.param("pushId");
        String event = request.param("event");
        if (pushId == null || !("1".equals(event) || "2".equals(event))) {
            return ShopReply.error(UserHandlers.FAILED, "参数错误");
        }
        JsonObject counts = store.userData("push_stats", pushId);
        counts.addProperty(event, counts.has(event) ? counts.get(event).getAsInt() + 1 : 1);
        return ShopReply.ok(new JsonObject());
    }

    /** The group's members ({userId, userName, userAvatar, type}) and mute switches ({userId: 0/1}), kept per group. */
    private JsonObject groupState(long groupId) {
        JsonObject state = store.userData("group_state", String.valueOf(groupId));
        if (!state.has("members")) {
            state.add("members", new JsonArray());
            state.add("msgAlter", new JsonObject());
        }
        return state;
    }

    private JsonObject group(String id) {
        for (JsonElement e : all("groups")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int memberIndex(JsonArray members, String userId) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    /** Model GroupBaseDetailPOJO as this user sees it: msgAlter 1 = notify (the default), 0 = muted. */
    private JsonObject groupDetail(JsonObject group, JsonObject state, String userId) {
        JsonObject d = group.deepCopy();
        JsonArray members = state.getAsJsonArray("members");
        d.add("members", members.deepCopy());
        d.addProperty("total", members.size() + d.getAsJsonArray("operators").size());
        JsonElement alter = state.getAsJsonObject("msgAlter").get(userId);
        d.addProperty("msgAlter", alter == null ? 1 : alter.getAsInt());
        return d;
    }

    /** Params op (1 details, 2 join, 3 quit), groupId. Model: the group's details after the step. */
    ShopReply groupBase(ShopRequest request, JsonObject user) {
        JsonObject group = group(request.param("groupId"));
        if (group == null) {
            return ShopReply.error(CommunityHandlers.NOT_EXISTED, "群不存在");
        }
        JsonObject state = groupState(group.get("id").getAsLong());
        JsonArray members = state.getAsJsonArray("members");
        String userId = user.get("userId").getAsString();
        String op = request.param("op");
        int at = memberIndex(members, userId);
        if ("2".equals(op) && at < 0) {
            JsonObject member = new JsonObject();
            member.add("userId", user.get("userId"));
            member.add("userName", user.get("userName"));
            member.add("userAvatar", user.get("userAvatar"));
            member.addProperty("type", 0);
            members.add(member);
        } else if ("3".equals(op)) {
            if (at < 0) {
                return ShopReply.error(CommunityHandlers.OP_FAILED, "不在该群");
            }
            members.remove(at);
        } else if (!"1".equals(op) && !"2".equals(op)) {
            return ShopReply.error(UserHandlers.FAILED, "不支持的操作");
        }
        return ShopReply.ok(groupDetail(group, state, userId));
    }

    /** Params op=1, groupId, page: GroupUserListPOJO {list, total} of the members, 20 a page; op=3, groupId, type (0 mute, 1 notify): a member's message alert for the group. */
    ShopReply groupUser(ShopRequest request, JsonObject user) {
        JsonObject group = group(request.param("groupId"));
        if (group != null && "1".equals(request.param("op"))) {
            JsonArray members = groupState(group.get("id").getAsLong()).getAsJsonArray("members");
            JsonArray page = new JsonArray();
            int from = (Math.max(1, request.intParam("page", 1)) - 1) * 20;
            for (int i = from; i < Math.min(members.size(), from + 20); i++) {
                page.add(members.get(i).deepCopy());
            }
            JsonObject model = new JsonObject();
            model.add("list", page);
            model.addProperty("total", members.size());
            return ShopReply.ok(model);
        }
        String type = request.param("type");
        if (group == null || !"3".equals(request.param("op")) || !("0".equals(type) || "1".equals(type))) {
            return ShopReply.error(UserHandlers.FAILED, "参数错误");
        }
        JsonObject state = groupState(group.get("id").getAsLong());
        String userId = user.get("userId").getAsString();
        if (memberIndex(state.getAsJsonArray("members"), userId) < 0) {
            return ShopReply.error(CommunityHandlers.OP_FAILED, "不在该群");
        }
        state.getAsJsonObject("msgAlter").addProperty(userId, Integer.parseInt(type));
        return ShopReply.ok(groupDetail(group, state, userId));
    }

    /** Params groupId. Model: [GroupChatNoticePOJO] of the group. */
    ShopReply groupNotices(ShopRequest request) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all("groupNotices")) {
            if (e.getAsJsonObject().get("groupId").getAsString().equals(request.param("groupId"))) {
                list.add(e.deepCopy());
            }
        }
        return ShopReply.ok(list);
    }
}
