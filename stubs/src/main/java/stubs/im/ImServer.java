/*
 * Stand-in for the MOYU customer-service IM server and its upload service ("wj"), which cannot be
 * had. Binds to the loopback address only: an HTTP side (ImHttp; the app reaches it through the
 * system properties moyu.api.base and wj.api.base) and a UDP node (ImUdp) that cm/cm_info names.
 * State lives in ImStore. The agent side of the chat is driven by a test's own calls:
 * sendFromAgent, readByAgent, endSession, kickOut, updateSystemConfig, setSessionMenus.
 *
 * Run: java -cp <classes> stubs.im.ImServer [httpPort [udpPort]]   (0 = any free port), then
 * start the app with -Dmoyu.api.base=<base URL> -Dwj.api.base=<base URL>.
 */
package stubs.im;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivonor.im.protocal.MOYUProtocalType;
import com.mivonor.im.protocal.common.MOYUEndSession;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.c.MOYUReadMsgInfo;
import com.mivonor.im.protocal.s.MOYUResAssignStatus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ImServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ImStore store = new ImStore();
    private final ImHttp http = new ImHttp(this);
    private final ImUdp udp = new ImUdp(this);
    // The app's key and secret at the IM service (MOYUServicesManager); system properties may set others.
    private final String appKey = System.getProperty("moyu.app.key", "YOUR_MOYU_APP_KEY");
    private final String secret = System.getProperty("moyu.app.secret", "YOUR_MOYU_APP_SECRET");
    private volatile long msgMaxLength = 500;
    private volatile long heartbeatMs = 15000;
    private volatile long heartbeatTimeoutMs = 45000;
    private volatile int pageSize = 20;
    private volatile boolean agentOnline = true;
    private volatile String agentName = "客服";
    private final JsonObject systemConfig = defaultSystemConfig();
    private final List<String> sessionMenus = new ArrayList<>();

    public synchronized void start(int httpPort, int udpPort) throws IOException {
        udp.start(udpPort);
        try {
            http.start(httpPort);
        } catch (IOException e) {
            udp.stop();
            throw e;
        }
    }

    public synchronized void stop() {
        http.stop();
        udp.stop();
    }

    public int getHttpPort() {
        return http.getPort();
    }

    public int getUdpPort() {
        return udp.getPort();
    }

    /** The base URL for moyu.api.base and wj.api.base, ending with "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getHttpPort() + "/";
    }

    public ImStore getStore() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        ImServer server = new ImServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8081, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("IM stand-in: -Dmoyu.api.base=" + server.getBaseUrl() + " -Dwj.api.base=" + server.getBaseUrl()
                + " (UDP node 127.0.0.1:" + server.getUdpPort() + ")");
    }

    // ---- the agent side, for a test's own calls ----

    /** The IM user id of a visitor, given the IM id or the app's own user id; -1 = not registered. */
    public long findUser(String id) {
        ImStore.User user = store.userByAnyId(id);
        return user == null ? -1 : user.id;
    }

    /** An agent's text to the visitor's open session; answers the message id. */
    public long sendFromAgent(long userId, String text) {
        return sendFromAgent(userId, "text", text);
    }

    /** An agent's message of any dataType (payload as the client reads it); answers the message id. */
    public long sendFromAgent(long userId, String dataType, String payload) {
        ImStore.User user = requireUser(userId);
        ImStore.Session session = store.openSession(user);
        MOYUMessage m = new MOYUMessage(user.appKey, session.id, 0, ImStore.AGENT, agentName, "", dataType, payload, 0);
        m.setSenderID(1);
        MOYUMessage stored = store.add(session, m, null);
        udp.deliver(user.id, stored);
        return stored.getMessageID();
    }

    /** The agent read the visitor's messages; S_READ_MSG goes out. Answers the ids marked read. */
    public List<Long> readByAgent(long userId) {
        ImStore.Session session = store.openSession(requireUser(userId));
        List<Long> ids = store.markRead(session.id, 0, ImStore.AGENT);
        if (!ids.isEmpty()) {
            MOYUReadMsgInfo info = new MOYUReadMsgInfo();
            info.setSessionID(session.id);
            info.setMessageIDs(ids);
            udp.send(userId, MOYUProtocalType.S_READ_MSG, GSON.toJson(info));
        }
        return ids;
    }

    /** Ends the visitor's open session (S_END_SESSION); the next message opens a new one. */
    public long endSession(long userId, boolean quietly) {
        ImStore.Session session = store.openSession(requireUser(userId));
        session.ended = true;
        MOYUEndSession end = new MOYUEndSession();
        end.setSessionID(session.id);
        end.setQuietlyEnd(quietly);
        udp.send(userId, MOYUProtocalType.S_END_SESSION, GSON.toJson(end));
        return session.id;
    }

    /** The account logged in elsewhere: S_KICK_OUT, and the link is dropped. */
    public boolean kickOut(long userId) {
        return udp.drop(userId, MOYUProtocalType.S_KICK_OUT);
    }

    /** Whether a human agent took over the visitor's open session (C_MANUAL_SERVICE). */
    public boolean isWithAgent(long userId) {
        return store.openSession(requireUser(userId)).withAgent;
    }

    /** Whether the visitor is logged in over UDP now. */
    public boolean isOnline(long userId) {
        return udp.link(userId) != null;
    }

    /** The visitor's stored messages of all sessions, oldest first. */
    public List<MOYUMessage> messages(long userId) {
        return store.messages(userId);
    }

    /** Merges into config/get_system_config's answer and tells every link (S_SYNC_CONFIG). */
    public void updateSystemConfig(JsonObject changes) {
        synchronized (systemConfig) {
            merge(systemConfig, changes);
        }
        for (ImStore.User user : store.users()) {
            udp.send(user.id, MOYUProtocalType.S_SYNC_CONFIG, "");
        }
    }

    public void setSessionMenus(String... names) {
        synchronized (sessionMenus) {
            sessionMenus.clear();
            java.util.Collections.addAll(sessionMenus, names);
        }
    }

    // ---- shared by ImHttp and ImUdp ----

    String getAppKey() {
        return appKey;
    }

    String getSecret() {
        return secret;
    }

    long getMsgMaxLength() {
        return msgMaxLength;
    }

    long getHeartbeatMs() {
        return heartbeatMs;
    }

    long getHeartbeatTimeoutMs() {
        return heartbeatTimeoutMs;
    }

    int getPageSize() {
        return pageSize;
    }

    boolean isAgentOnline() {
        return agentOnline;
    }

    ImUdp getUdp() {
        return udp;
    }

    JsonObject getSystemConfig() {
        synchronized (systemConfig) {
            return systemConfig.deepCopy();
        }
    }

    List<String> getSessionMenus() {
        synchronized (sessionMenus) {
            return new ArrayList<>(sessionMenus);
        }
    }

    /** A message the visitor sent (UDP or HTTP): stored once per fingerprint in the open session. */
    MOYUMessage acceptFromVisitor(ImStore.User user, MOYUMessage message, String fp) {
        message.setUserType(ImStore.VISITOR);
        message.setAppKey(user.appKey);
        message.setReadFlag(0);
        return store.add(assigned(store.openSession(user)), message, fp);
    }

    /**
     * The server assigns a session as it starts (the visitor's first message or request in it) and
     * tells the visitor (S_ASSIGN_STATUS 1), the notice the app leaves unshown once after a sign-in.
     */
    ImStore.Session assigned(ImStore.Session session) {
        if (!session.assigned) {
            session.assigned = true;
            MOYUResAssignStatus status = new MOYUResAssignStatus();
            status.setIsReceived(1);
            status.setToastMessage("已为您分配客服");
            udp.send(session.userId, MOYUProtocalType.S_ASSIGN_STATUS, GSON.toJson(status));
        }
        return session;
    }

    /** A copy to hand out: a text longer than msgMaxLength is cut (isCut 1; message/get_msg_payload has it all). */
    MOYUMessage forDelivery(MOYUMessage message) {
        MOYUMessage copy = ImStore.copy(message);
        long max = msgMaxLength;
        if ("text".equals(copy.getDataType()) && copy.getPayload() != null && copy.getPayload().length() > max) {
            copy.setPayload(copy.getPayload().substring(0, (int) max));
            copy.setIsCut(1);
        }
        return copy;
    }

    private ImStore.User requireUser(long userId) {
        ImStore.User user = store.user(userId);
        if (user == null) {
            throw new IllegalArgumentException("no IM user " + userId);
        }
        return user;
    }

    private static JsonObject defaultSystemConfig() {
        JsonObject prompt = new JsonObject();
        prompt.addProperty("companyWelcomeMsgEnabled", 0);
        prompt.addProperty("companyWelcomeMsg", "");
        prompt.addProperty("companyGreetingEnabled", 0);
        prompt.addProperty("companyGreeting", "");
        prompt.addProperty("sessionConclusionEnabled", 0);
        prompt.addProperty("sessionConclusion", "");
        prompt.addProperty("showReadFlag", 1);
        JsonObject robot = new JsonObject();
        robot.addProperty("robotEnabled", 0);
        JsonObject customer = new JsonObject();
        customer.addProperty("unreplyAutoEndEnabled", 0);
        JsonObject config = new JsonObject();
        config.addProperty("goodsStayTimeMs", 0);
        config.add("systemPrompt", prompt);
        config.add("robotConfig", robot);
        config.add("customerConfig", customer);
        return config;
    }

    private static void merge(JsonObject into, JsonObject changes) {
        for (java.util.Map.Entry<String, JsonElement> e : changes.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    // ---- small helpers ----

    /** A JSON object from text; an empty one when the text is no object. */
    static JsonObject parseObject(String text) {
        try {
            JsonElement e = GSON.fromJson(text, JsonElement.class);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static long getLong(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String getString(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonArray names(List<String> names) {
        JsonArray array = new JsonArray();
        for (String name : names) {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            array.add(item);
        }
        return array;
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String text) {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
