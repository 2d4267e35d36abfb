/*
 * Stand-in for the MOYU customer-service IM server's HTTP API and its upload service ("wj"), which
 * cannot be had. Paths as the app's com.mivonor Api interfaces call them, form POSTs (multipart
 * for uploads), replies in the envelope GsonResult reads: {success, errorCode, errorMessage,
 * payload}. Signed calls carry sign = upper-case MD5 of the sorted "k=v&" fields + "key=" secret;
 * a wrong sign or app key is refused. Uploaded files are kept in ImStore and served at files/<key>.
 */
package stubs.im;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ImHttp {

    static final String ERR_SIGN = "ERR_SIGN";
    static final String ERR_APP_KEY = "ERR_APP_KEY";
    static final String ERR_PARAMS = "ERR_PARAMS";
    static final String ERR_NOT_FOUND = "ERR_NOT_FOUND";
    /** the upload service's provider key for "upload to the service itself" (no CDN platform) */
    static final String PROVIDER_SERVER = "server";

    private static final Pattern PART_NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** Answers one request. */
    interface Route {
        Reply handle(Req request) throws Exception;
    }

    /** One request: decoded path, query/form/multipart text fields, multipart files. */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final String hostBase;

        Req(HttpExchange exchange, byte[] body) throws IOException {
            method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getPath();
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            path = p;
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type, body);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            hostBase = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
        }

        String param(String name) {
            return params.get(name);
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        /** Parts with a file name go to files, the others to params. */
        private void parseMultipart(String type, byte[] body) {
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            byte[] delimiter = ("--" + type.substring(at + 9).split(";")[0].trim().replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int headersEnd = indexOf(body, headerEnd, start);
                int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
                if (next < 0) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] value = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                Matcher name = PART_NAME.matcher(headers);
                Matcher file = PART_FILE.matcher(headers);
                if (name.find()) {
                    if (file.find()) {
                        files.put(name.group(1), value);
                        fileNames.put(name.group(1), file.group(1));
                    } else {
                        params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }
    }

    /** A reply: JSON (envelope) or plain bytes. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final ImServer server;
    private final ImStore store;
    private final Map<String, Route> routes = new HashMap<>();
    private final AtomicLong fileSeq = new AtomicLong(1);
    private HttpServer http;
    private ExecutorService executor;

    ImHttp(ImServer server) {
        this.server = server;
        this.store = server.getStore();
        // the IM service (com.mivonor.moyu.uikit.http.helper.Api)
        routes.put("user/user_register", signed(this::userRegister));
        routes.put("cm/cm_info", r -> cmInfo());
        routes.put("config/get_system_config", r -> ok(server.getSystemConfig()));
        routes.put("session/session_menu_list", r -> ok(ImServer.names(server.getSessionMenus())));
        routes.put("message/get_offline_msg", signed(this::offlineMessages));
        routes.put("message/send_message", signed(this::sendMessage));
        routes.put("message/get_msg_payload", signed(this::messagePayload));
        routes.put("message/get_un_read_message", signed(this::unread));
        routes.put("message/send_evaluation_message", signed(this::sendEvaluation));
        routes.put("upload/img_upload", r -> upload(r, true));
        routes.put("upload/video_upload", r -> upload(r, false));
        // the upload service (com.mivonor.wj.http.Api); init_sdk names the other routes
        routes.put("wj/init_sdk", r -> wjInit());
        routes.put("wj/check_file_md5", signed(this::wjCheckMd5));
        routes.put("wj/file_seq", this::wjFileSeq);
        routes.put("wj/cdn_tmp_secret", r -> wjCdnSecret());
        routes.put("wj/server_upload", this::wjServerUpload);
        routes.put("wj/save_file", r -> r.param("id") == null ? fail(ERR_PARAMS, "no file id") : ok(r.param("id")));
    }

    synchronized void start(int port) throws IOException {
        // Only the loopback address is bound, so only clients on the same host reach it, whereas
        // the real service is remote. Port 0 lets the system choose a free port, which getPort
        // then reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    int getPort() {
        return http.getAddress().getPort();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req request = new Req(exchange, readAll(exchange.getRequestBody()));
            Route route = routes.get(request.path);
            String appKey = request.param("appKey");
            if (request.path.startsWith("files/")) {
                reply = serveFile(request.path.substring(6));
            } else if (route == null) {
                System.err.println("im stand-in: no route for " + request.method + " /" + request.path);
                reply = new Reply(404, "text/plain; charset=utf-8", ("no route: " + request.path).getBytes(StandardCharsets.UTF_8));
            } else if (appKey != null && !appKey.equals(server.getAppKey())) {
                reply = fail(ERR_APP_KEY, "appKey无效");
            } else {
                reply = route.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.flush();
            }
        } finally {
            exchange.close();
        }
    }

    // ---- envelope and sign ----

    static Reply ok(Object payload) {
        return envelope(true, "", "", payload);
    }

    static Reply fail(String code, String message) {
        return envelope(false, code, message, null);
    }

    private static Reply envelope(boolean success, String code, String message, Object payload) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("errorCode", code);
        result.addProperty("errorMessage", message);
        if (payload != null) {
            result.add("payload", payload instanceof JsonElement ? (JsonElement) payload : ImServer.GSON.toJsonTree(payload));
        }
        return new Reply(200, "application/json; charset=utf-8", ImServer.GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private Route signed(final Route route) {
        return request -> signOk(request.params, request.param("sign")) ? route.handle(request) : fail(ERR_SIGN, "签名错误");
    }

    /** The sign of the fields but "sign": sorted "k=v&" then "key=" + secret, MD5, upper-case hex. */
    private boolean signOk(Map<String, String> fields, String sign) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(server.getSecret());
        return sign != null && sign.equals(ImServer.md5Hex(text.toString()).toUpperCase());
    }

    // ---- the IM service ----

    /** data {"userID", "deviceID", "appVersion", "appName"}: the visitor's IM user id. */
    private Reply userRegister(Req r) {
        JsonObject data = ImServer.parseObject(r.param("data"));
        String userId = ImServer.getString(data, "userID");
        if (r.param("appKey") == null || userId == null || userId.isEmpty()) {
            return fail(ERR_PARAMS, "缺少用户信息");
        }
        ImStore.User user = store.register(r.param("appKey"), userId, ImServer.getString(data, "deviceID"));
        JsonObject payload = new JsonObject();
        payload.addProperty("userID", user.id);
        // isBlackList is always 0 here, so no visitor is ever reported as blocked, although the
        // field lets the real service report one.
        payload.addProperty("isBlackList", 0);
        return ok(payload);
    }

    /** The UDP node of this stand-in and the link settings. */
    private Reply cmInfo() {
        JsonObject payload = new JsonObject();
        payload.addProperty("cmNode", "127.0.0.1:" + server.getUdpPort());
        payload.addProperty("msgMaxLength", server.getMsgMaxLength());
        payload.addProperty("cmHeartbeatMs", server.getHeartbeatMs());
        payload.addProperty("cmHeartbeatTimeoutMs", server.getHeartbeatTimeoutMs());
        payload.addProperty("offlineMsgPageSize", String.valueOf(server.getPageSize()));
        return ok(payload);
    }

    /**
     * data {"sessionID", "pageSize", "lastMessageID", "rollType"}: a page of the session owner's
     * messages older than lastMessageID (0 = the newest), oldest first.
     */
    private Reply offlineMessages(Req r) {
        JsonObject data = ImServer.parseObject(r.param("data"));
        ImStore.Session session = store.session(ImServer.getLong(data, "sessionID"));
        if (session == null) {
            return fail(ERR_NOT_FOUND, "会话不存在");
        }
        long pageSize = ImServer.getLong(data, "pageSize");
        long last = ImServer.getLong(data, "lastMessageID");
        List<MOYUMessage> older = new java.util.ArrayList<>();
        for (MOYUMessage m : store.messages(session.userId)) {
            if (last == 0 || m.getMessageID() < last) {
                older.add(server.forDelivery(m));
            }
        }
        int from = (int) Math.max(0, older.size() - (pageSize > 0 ? pageSize : server.getPageSize()));
        JsonObject payload = new JsonObject();
        payload.addProperty("hasNext", from > 0);
        payload.add("messageList", ImServer.GSON.toJsonTree(older.subList(from, older.size())));
        return ok(payload);
    }

    /** A long text sent over HTTP (type 2, data, from, to, fp): stored, confirmed over UDP too. */
    private Reply sendMessage(Req r) {
        MOYUMessage message = MOYUCommonDataPayloadFactory.parseMOYUMessage(r.param("data"));
        ImStore.User user = store.userByAnyId(String.valueOf(r.param("from")));
        if (message == null || user == null) {
            return fail(ERR_PARAMS, "消息无效");
        }
        MOYUMessage stored = server.acceptFromVisitor(user, message, r.param("fp"));
        ImUdp.Link link = server.getUdp().link(user.id);
        if (link != null && r.param("fp") != null) {
            server.getUdp().confirm(link, r.param("fp"), stored.getMessageID());
        }
        return ok(String.valueOf(stored.getMessageID()));
    }

    /** id: the whole payload of a (cut) message. */
    private Reply messagePayload(Req r) {
        MOYUMessage m = store.message(parseLong(r.param("id")));
        return m == null ? fail(ERR_NOT_FOUND, "消息不存在") : ok(m.getPayload());
    }

    /** id (IM or app user id): count of unread messages to the visitor and the latest message. */
    private Reply unread(Req r) {
        ImStore.User user = store.userByAnyId(String.valueOf(r.param("id")));
        JsonObject payload = new JsonObject();
        payload.addProperty("unReadMessageCount", user == null ? 0 : store.unreadCount(user.id));
        List<MOYUMessage> all = user == null ? null : store.messages(user.id);
        if (all != null && !all.isEmpty()) {
            MOYUMessage last = all.get(all.size() - 1);
            payload.addProperty("type", last.getDataType());
            payload.addProperty("timeStamp", last.getTimestamp());
            payload.addProperty("lastSessionMessagePayload", last.getTransPayload());
        }
        return ok(payload);
    }

    /**
     * data: the evaluation message with the visitor's answer. The stored evaluation takes the
     * answer; the agent's thanks line (as the app shows it) is stored as a new message, whose id is answered.
     */
    private Reply sendEvaluation(Req r) {
        MOYUMessage answer = MOYUCommonDataPayloadFactory.parseMOYUMessage(r.param("data"));
        ImStore.User user = store.userByAnyId(String.valueOf(r.param("from")));
        MOYUMessage evaluation = answer == null ? null : store.message(answer.getMessageID());
        ImStore.User owner = evaluation == null ? null : store.owner(evaluation);
        if (user == null || owner == null || owner.id != user.id) {
            return fail(ERR_NOT_FOUND, "评价消息不存在");
        }
        synchronized (store) {
            evaluation.setPayload(answer.getPayload());
        }
        MOYUMessage thanks = new MOYUMessage(user.appKey, 0, 0, ImStore.AGENT, answer.getNickname(), answer.getAvatar(),
                "text", "感谢您的评价!", 0);
        return ok(store.add(store.session(evaluation.getSessionID()), thanks, null).getMessageID());
    }

    /** Multipart appKey, namespace, sign, file; the sign covers the file as Base64. */
    private Reply upload(Req r, boolean image) {
        byte[] file = r.files.get("file");
        if (file == null) {
            return fail(ERR_PARAMS, "没有文件");
        }
        Map<String, String> signed = new HashMap<>();
        signed.put("appKey", r.param("appKey"));
        signed.put("namespace", r.param("namespace"));
        signed.put("file", Base64.getEncoder().encodeToString(file));
        if (!signOk(signed, r.param("sign"))) {
            return fail(ERR_SIGN, "签名错误");
        }
        String url = r.hostBase + "files/" + store.putFile(file, r.fileNames.get("file"));
        JsonObject payload = new JsonObject();
        if (image) {
            int[] size = imageSize(file);
            // The thumbnail shares the original's URL and measured size, since no smaller copy is
            // rendered. A picture the JDK can't read gets 0 and 0 for both.
            payload.add("originalImage", picture(url, size));
            payload.add("thumbnailImage", picture(url, size));
        } else {
            JsonObject video = new JsonObject();
            video.addProperty("videoUrl", url);
            payload.add("videoInfo", video);
        }
        return ok(payload);
    }

    private Reply serveFile(String key) {
        ImStore.StoredFile file = store.file(key);
        if (file == null) {
            return new Reply(404, "text/plain; charset=utf-8", ("no file: " + key).getBytes(StandardCharsets.UTF_8));
        }
        String type = URLConnection.guessContentTypeFromName(file.name == null ? key : file.name);
        return new Reply(200, type != null ? type : "application/octet-stream", file.bytes);
    }

    // ---- the upload service ----

    private Reply wjInit() {
        JsonObject payload = new JsonObject();
        payload.addProperty("checkFileMd5", "wj/check_file_md5");
        payload.addProperty("getFileSeq", "wj/file_seq");
        payload.addProperty("cdnTmpSecret", "wj/cdn_tmp_secret");
        payload.addProperty("serverUpload", "wj/server_upload");
        payload.addProperty("saveFile", "wj/save_file");
        return ok(payload);
    }

    /** value = the file's MD5: whether this content is stored already, and where. */
    private Reply wjCheckMd5(Req r) {
        String key = store.fileByMd5(r.param("value"));
        JsonObject payload = new JsonObject();
        payload.addProperty("isExists", key != null);
        if (key != null) {
            payload.addProperty("md5ID", parseLong(key.substring(0, key.indexOf('-'))));
            payload.addProperty("cdnProviderName", PROVIDER_SERVER);
            payload.addProperty("cdnProviderKey", PROVIDER_SERVER);
            payload.addProperty("cdnFileKey", key);
            payload.addProperty("cdnURL", r.hostBase + "files/" + key);
            payload.addProperty("imageThumbnail", r.hostBase + "files/" + key);
        }
        return ok(payload);
    }

    private Reply wjFileSeq(Req r) {
        long id = fileSeq.getAndIncrement();
        JsonObject payload = new JsonObject();
        payload.addProperty("id", id);
        payload.addProperty("code", id);
        payload.addProperty("cdnFileKey", UUID.randomUUID().toString().replace("-", "") + (r.param("suffix") == null ? "" : "." + r.param("suffix")));
        return ok(payload);
    }

    /** No CDN platform: the provider key sends the file to wj/server_upload. */
    private Reply wjCdnSecret() {
        long now = System.currentTimeMillis() / 1000;
        JsonObject payload = new JsonObject();
        payload.addProperty("name", PROVIDER_SERVER);
        payload.addProperty("providerKey", PROVIDER_SERVER);
        payload.addProperty("startTime", now);
        payload.addProperty("expiredTime", now + 1800);
        return ok(payload);
    }

    /** Multipart multipartFile, appKey, fileName, size, imageX/imageY: stored, served at cdnURL. */
    private Reply wjServerUpload(Req r) {
        byte[] file = r.files.get("multipartFile");
        if (file == null) {
            return fail(ERR_PARAMS, "没有文件");
        }
        String name = r.param("fileName") != null ? r.param("fileName") : r.fileNames.get("multipartFile");
        String url = r.hostBase + "files/" + store.putFile(file, name);
        int[] size = r.param("imageX") != null && r.param("imageY") != null
                ? new int[]{(int) parseLong(r.param("imageX")), (int) parseLong(r.param("imageY"))} : imageSize(file);
        JsonObject payload = new JsonObject();
        payload.addProperty("cdnURL", url);
        payload.addProperty("imageThumbnail", url);
        payload.addProperty("format", name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        payload.addProperty("isImgOrVideo", size[0] > 0);
        payload.addProperty("width", size[0]);
        payload.addProperty("height", size[1]);
        payload.addProperty("thumbWidth", size[0]);
        payload.addProperty("thumbHeight", size[1]);
        return ok(payload);
    }

    // ---- helpers ----

    private static JsonObject picture(String url, int[] size) {
        JsonObject picture = new JsonObject();
        picture.addProperty("url", url);
        picture.addProperty("width", size[0]);
        picture.addProperty("height", size[1]);
        return picture;
    }

    /** Width and height of a picture the JDK can read; 0, 0 otherwise. */
    private static int[] imageSize(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            return image == null ? new int[]{0, 0} : new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException | RuntimeException e) {
            return new int[]{0, 0};
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
