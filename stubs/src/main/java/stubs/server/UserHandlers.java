/*
 * Stand-in for the shop app's backend: sign-in and the account. SMS codes (verify_mobile.html;
 * no SMS is sent: the code goes to stdout, GET sms/last?phone= and lastSmsCode), code, password,
 * WeChat/QQ (openids from the sign-in stand-in) and carrier one-key ("standin-" tokens) login,
 * registration, the profile and passwords (user_info.html), the bound phone, real-name records,
 * income and withdrawal, and the version check (release.html, apk/<fileName>). Users come from
 * users.json and change in memory. Every login issues a random token kept on the user; the other
 * user paths answer ERR_TOKEN_EXPIRED unless the form field token names a signed-in user, and
 * ERR_TOKEN_FREEZE when that user is "frozen".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UserHandlers {

    /** A user path's work, given the signed-in user. */
    public interface UserRoute {
        ShopReply handle(ShopRequest request, JsonObject user) throws Exception;
    }

    static final String FAILED = "ERR_OP_FAILED";
    static final String NOT_EXISTED = "ERR_NOT_EXISTED";
    static final String TOKEN_EXPIRED = "ERR_TOKEN_EXPIRED";
    static final String LOGIN_ABNORMAL = "LOGIN_ABNORMAL";
    static final int SMS_INTERVAL_SECONDS = 60;
    private static final long SMS_LIFETIME_MS = 10 * 60 * 1000;
    private static final long CHECK_LIFETIME_MS = 10 * 60 * 1000;
    private static final int MIN_WITHDRAW = 50;
    private static final int INCOME_PAGE_SIZE = 10;
    // The app's own patterns (AppConstants).
    private static final Pattern PHONE = Pattern.compile("^1[3456789][0-9]{9}$");
    private static final Pattern USERNAME = Pattern.compile("^[\\u4E00-\\u9FFFa-zA-Z0-9_-]{2,20}$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private static class Sms {
        String code;
        long sentAt;
        long verifiedUntil;
    }

    private final ShopStore store;
    private final Uploads uploads;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<Long, Long> phoneChecked = new HashMap<>();
    private final Set<String> usedCarrierTokens = new HashSet<>();

    UserHandlers(ShopStore store) {
        this.store = store;
        this.uploads = new Uploads(store);
    }

    static void register(ShopServer server) {
        UserHandlers h = new UserHandlers(server.getStore());
        h.uploads.register(server);
        server.route("sms/last", h::lastSms);
        server.prefix("apk/", h::apk);
        h.open(server, "verify_mobile.html", h::verifyMobile);
        h.open(server, "login/code_login_or_register.html", h::codeLogin);
        h.open(server, "login/password_login.html", h::passwordLogin);
        h.open(server, "login.html", h::thirdPartyLogin);
        h.open(server, "register.html", h::register);
        h.open(server, "login/flash_login.html", h::flashLogin);
        h.open(server, "login/flash_login_v2.html", h::flashLogin);
        h.open(server, "login/flash_login_linked_me.html", h::flashLogin);
        h.open(server, "user_info.html", h::userInfoOp);
        h.open(server, "release.html", h::release);
        h.user(server, "user/info/get_user_info.html", h::getUserInfo);
        h.user(server, "user/info/get_user_info_and_resource.html", h::userCenter);
        h.user(server, "user/info/check_phone.html", h::checkPhone);
        h.user(server, "user/info/bind_phone.html", h::bindPhone);
        h.user(server, "user/realname/real_name_list.html", h::realNameList);
        h.user(server, "user/realname/get_real_name.html", h::getRealName);
        h.user(server, "user/realname/add_real_name.html", h::addRealName);
        h.user(server, "user/realname/update_real_name.html", h::updateRealName);
        h.user(server, "user/realname/update_selected.html", h::selectRealName);
        h.user(server, "user/realname/del_real_name.html", h::deleteRealName);
        h.user(server, "income/query_income.html", h::queryIncome);
        h.user(server, "income/income_list.html", h::incomeList);
        h.user(server, "income/withdraw_income.html", h::withdraw);
    }

    /** The last SMS code this JVM "sent" to the phone, or null (for tests). */
    public static String lastSmsCode(String phone) {
        return LAST_CODES.get(phone);
    }

    /** The reply to a user path without a valid token. */
    public static ShopReply tokenExpired() {
        return ShopReply.error(TOKEN_EXPIRED, "登录已失效，请重新登录");
    }

    /** Wraps a user path: the token field must name a signed-in user (ShopStore.userByToken). */
    /** A route that runs with the store locked, as every handler's work does. */
    public static ShopServer.Route locked(final ShopStore store, final ShopServer.Route route) {
        return request -> {
            synchronized (store) {
                return route.handle(request);
            }
        };
    }

    public static ShopServer.Route withUser(final ShopStore store, final UserRoute route) {
        return request -> {
            synchronized (store) {
                JsonObject user = store.userByToken(request.param("token"));
                if (user != null && user.has("frozen") && user.get("frozen").getAsBoolean()) {
                    return ShopReply.error("ERR_TOKEN_FREEZE", "账号已冻结");
                }
                return user == null ? tokenExpired() : route.handle(request, user);
            }
        };
    }

    private void open(ShopServer server, String path, final ShopServer.Route route) {
        server.api(path, locked(store, route));
    }

    private void user(ShopServer server, String path, UserRoute route) {
        server.api(path, withUser(store, route));
    }

    // ---------------------------------------------------------------- SMS codes

    /** Params op (login|register|fetch|bindPhone send a code, verify checks one), mobile, code. Model CodePOJO. */
    ShopReply verifyMobile(ShopRequest request) {
        String op = request.param("op");
        String phone = request.param("mobile");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        JsonObject owner = findUser("userPhone", phone);
        JsonObject code = new JsonObject();
        code.addProperty("isRegister", owner != null ? 1 : 0);
        if ("verify".equals(op)) {
            if (!codeMatches(phone, request.param("code"), false)) {
                return fail("验证码错误");
            }
            sms.get(phone).verifiedUntil = System.currentTimeMillis() + CHECK_LIFETIME_MS;
            code.addProperty("time", 0);
            return ShopReply.envelope(ShopReply.SUCCESS, "验证成功", code);
        }
        if (!"login".equals(op) && !"register".equals(op) && !"fetch".equals(op) && !"bindPhone".equals(op)) {
            return fail("不支持的操作");
        }
        if ("bindPhone".equals(op)) {
            JsonObject user = store.userByToken(request.param("token"));
            if (user == null) {
                return tokenExpired();
            }
            if (owner != null && owner != user) {
                return fail("该手机号已绑定其他账号");
            }
        }
        long now = System.currentTimeMillis();
        Sms entry = sms.get(phone);
        long waited = entry == null ? Long.MAX_VALUE : (now - entry.sentAt) / 1000;
        if (waited < SMS_INTERVAL_SECONDS) {
            code.addProperty("time", SMS_INTERVAL_SECONDS - waited);
            return ShopReply.envelope(ShopReply.SUCCESS, "验证码已发送，请" + (SMS_INTERVAL_SECONDS - waited) + "秒后再试", code);
        }
        entry = new Sms();
        entry.code = String.format("%04d", random.nextInt(10000)); // static_resources.json verify_code_size
        entry.sentAt = now;
        sms.put(phone, entry);
        LAST_CODES.put(phone, entry.code);
        System.out.println("shop stand-in: SMS code for " + phone + " (" + op + "): " + entry.code);
        code.addProperty("time", SMS_INTERVAL_SECONDS);
        return ShopReply.envelope(ShopReply.SUCCESS, "验证码已发送", code);
    }

    /** GET sms/last?phone=… : {"phone","code"} of the last code sent to that phone, HTTP 404 when none. */
    ShopReply lastSms(ShopRequest request) {
        String phone = request.param("phone");
        String code = phone == null ? null : LAST_CODES.get(phone);
        JsonObject result = new JsonObject();
        result.addProperty("phone", phone);
        result.addProperty("code", code);
        if (code == null) {
            return ShopReply.bytes(404, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
        }
        return ShopReply.json(result);
    }

    /** Whether code is the live code sent to phone; consume uses it up. */
    private boolean codeMatches(String phone, String code, boolean consume) {
        Sms entry = phone == null ? null : sms.get(phone);
        if (entry == null || entry.code == null || code == null || !entry.code.equals(code.trim())
                || System.currentTimeMillis() - entry.sentAt > SMS_LIFETIME_MS) {
            return false;
        }
        if (consume) {
            entry.code = null;
        }
        return true;
    }

    /** Whether verify_mobile op=verify passed for phone lately; the check is used up. */
    private boolean takeVerified(String phone) {
        Sms entry = sms.get(phone);
        if (entry == null || entry.verifiedUntil < System.currentTimeMillis()) {
            return false;
        }
        entry.verifiedUntil = 0;
        entry.code = null;
        return true;
    }

    // ---------------------------------------------------------------- sign-in

    /** Params phone (or mobile), code: logs in the phone's user, creating it first if needed. */
    ShopReply codeLogin(ShopRequest request) {
        String phone = request.param("phone") != null ? request.param("phone") : request.param("mobile");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        if (!codeMatches(phone, request.param("code"), true)) {
            return fail("验证码错误或已过期");
        }
        JsonObject user = findUser("userPhone", phone);
        return login(user != null ? user : newUser(phone), "登录成功");
    }

    /**
     * Params userPhone, userPassword, verifyCode. A wrong password fails; a user flagged
     * riskyLogin signing in from a device (model/osv) not yet checked gets LOGIN_ABNORMAL until
     * the same login comes with the SMS code sent to the phone as verifyCode.
     */
    ShopReply passwordLogin(ShopRequest request) {
        String phone = request.param("userPhone");
        String password = request.param("userPassword");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        if (password == null || password.isEmpty()) {
            return fail("请输入密码");
        }
        JsonObject user = findUser("userPhone", phone);
        if (user == null) {
            return fail("该手机号尚未注册");
        }
        String stored = str(user, "password");
        if (stored == null) {
            return fail("该账号未设置密码，请使用验证码登录");
        }
        if (!stored.equals(password)) {
            return fail("手机号或密码错误");
        }
        String device = request.param("model") + "/" + request.param("osv");
        JsonArray trusted = array(user, "trustedDevices");
        if (bool(user, "riskyLogin") && !trusted.contains(new JsonPrimitive(device))) {
            String verifyCode = request.param("verifyCode");
            if (verifyCode == null) {
                return ShopReply.error(LOGIN_ABNORMAL, "您的账号在新设备上登录，请验证手机号");
            }
            if (!codeMatches(phone, verifyCode, true)) {
                return fail("验证码错误或已过期");
            }
            trusted.add(device);
        }
        return login(user, "登录成功");
    }

    /** Params op=wx (wxOpenId, wxUnionId) or op=qq (qqOpenId). No bound user: success with no model. */
    ShopReply thirdPartyLogin(ShopRequest request) {
        JsonObject user;
        if ("wx".equals(request.param("op"))) {
            user = findUser("wxUnionId", request.param("wxUnionId"));
            if (user == null) {
                user = findUser("wxOpenId", request.param("wxOpenId"));
            }
        } else if ("qq".equals(request.param("op"))) {
            user = findUser("qqOpenId", request.param("qqOpenId"));
        } else {
            return fail("不支持的登录方式");
        }
        return user == null ? ShopReply.envelope(ShopReply.SUCCESS, "账号未注册", null) : login(user, "登录成功");
    }

    /**
     * op=normal: userPhone, code, userPassword, repeatPassword; op=wx: wxOpenId, wxAccessToken,
     * wxUnionId; op=qq: qqOpenId, qqAccessToken. Creates the user and logs it in.
     */
    ShopReply register(ShopRequest request) {
        String op = request.param("op");
        if ("normal".equals(op)) {
            String phone = request.param("userPhone");
            if (phone == null || !PHONE.matcher(phone).matches()) {
                return fail("手机号格式不正确");
            }
            if (findUser("userPhone", phone) != null) {
                return fail("该手机号已注册，请直接登录");
            }
            String problem = passwordProblem(request.param("userPassword"), request.param("repeatPassword"));
            if (problem != null) {
                return fail(problem);
            }
            if (!codeMatches(phone, request.param("code"), true)) {
                return fail("验证码错误或已过期");
            }
            JsonObject user = newUser(phone);
            user.addProperty("password", request.param("userPassword"));
            return login(user, "注册成功");
        }
        String[] fields;
        if ("wx".equals(op)) {
            fields = new String[] {"wxOpenId", "wxAccessToken", "wxUnionId"};
        } else if ("qq".equals(op)) {
            fields = new String[] {"qqOpenId", "qqAccessToken"};
        } else {
            return fail("不支持的注册方式");
        }
        for (String field : fields) {
            if (isEmpty(request.param(field))) {
                return fail("授权信息不完整，请重新授权");
            }
        }
        JsonObject user = findUser(fields[0], request.param(fields[0]));
        if (user == null) {
            user = newUser(null);
            user.addProperty(fields[0], request.param(fields[0]));
            if (fields.length == 3) {
                user.addProperty(fields[2], request.param(fields[2]));
            }
        }
        return login(user, "登录成功");
    }

    /**
     * Param accessToken: the carrier's one-key token ("standin-…", usable once). The carrier
     * stand-in's line is users.json carrierLine; its user is logged in, or created.
     */
    ShopReply flashLogin(ShopRequest request) {
        String token = request.param("accessToken");
        if (token == null || !token.startsWith("standin-") || !usedCarrierTokens.add(token)) {
            return fail("一键登录失败，请使用其他方式登录");
        }
        String phone = str(store.object("users"), "carrierLine");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail("无法获取本机号码，请使用其他方式登录");
        }
        JsonObject user = findUser("userPhone", phone);
        return login(user != null ? user : newUser(phone), "登录成功");
    }

    private ShopReply login(JsonObject user, String message) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        user.addProperty("token", token.toString());
        return ShopReply.envelope(ShopReply.SUCCESS, message, userInfo(user, true));
    }

    private JsonObject newUser(String phone) {
        long id = 10000;
        for (JsonElement u : users()) {
            id = Math.max(id, u.getAsJsonObject().get("userId").getAsLong());
        }
        id++;
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("userPhone", phone == null ? "" : phone);
        user.addProperty("userName", "用户" + (phone == null ? String.valueOf(id) : phone.substring(7)));
        user.addProperty("userAvatar", Placeholders.IMG + "avatar_" + id + ".png");
        user.addProperty("userSex", 0);
        user.addProperty("userBirthday", "");
        user.addProperty("summary", "");
        user.addProperty("userScore", 0);
        user.addProperty("newPeople", true);
        user.addProperty("inivtationCode", "ZF" + id);
        users().add(user);
        return user;
    }

    /** UserInfoPOJO of a user: its public fields, the phone check ways, and the token after a login. */
    private JsonObject userInfo(JsonObject user, boolean withToken) {
        JsonObject info = new JsonObject();
        for (String field : new String[] {"userId", "userName", "userSex", "userBirthday", "userAvatar", "userScore",
                "userPhone", "newPeople", "inivtationCode", "summary", "moyuUserId", "disableCustomerService"}) {
            if (user.has(field)) {
                info.add(field, user.get(field));
            }
        }
        boolean phoneUser = !isEmpty(str(user, "userPhone"));
        info.addProperty("isPhoneUser", phoneUser);
        info.addProperty("phoneUser", phoneUser);
        JsonArray ways = new JsonArray();
        if (phoneUser) {
            ways.add(checkWay("短信验证码", 1));
            if (str(user, "password") != null) {
                ways.add(checkWay("登录密码", 2));
            }
        }
        info.add("phoneCheckTypeList", ways);
        if (withToken) {
            info.addProperty("token", str(user, "token"));
            // The session cookie the app hands to its web pages (UserSession.getCookie).
            JsonObject cookie = new JsonObject();
            cookie.addProperty("name", "token");
            cookie.addProperty("value", str(user, "token"));
            cookie.addProperty("path", "/");
            cookie.addProperty("maxAge", 30 * 24 * 3600);
            JsonArray cookies = new JsonArray();
            cookies.add(cookie);
            info.add("cookie", cookies);
        }
        return info;
    }

    private static JsonObject checkWay(String name, int type) {
        JsonObject way = new JsonObject();
        way.addProperty("name", name);
        way.addProperty("type", type);
        return way;
    }

    // ---------------------------------------------------------------- user_info.html

    /** op=findPassword (no token: userPhone, newPassword, repeatPassword after verify_mobile op=verify), else a user op. */
    ShopReply userInfoOp(ShopRequest request) throws Exception {
        String op = request.param("op");
        if ("findPassword".equals(op)) {
            String phone = request.param("userPhone");
            JsonObject user = phone == null ? null : findUser("userPhone", phone);
            if (user == null) {
                return fail("该手机号尚未注册");
            }
            String problem = passwordProblem(request.param("newPassword"), request.param("repeatPassword"));
            if (problem != null) {
                return fail(problem);
            }
            if (!takeVerified(phone)) {
                return fail("请先验证手机号");
            }
            user.addProperty("password", request.param("newPassword"));
            return ShopReply.envelope(ShopReply.SUCCESS, "密码已重置", "成功");
        }
        JsonObject user = store.userByToken(request.param("token"));
        if (user == null) {
            return tokenExpired();
        }
        if ("1".equals(op)) {
            return ShopReply.ok(uploads.newToken());
        }
        if ("editPassword".equals(op)) {
            String stored = str(user, "password");
            if (stored != null && !stored.equals(request.param("oldPassword"))) {
                return fail("原密码错误");
            }
            String problem = passwordProblem(request.param("newPassword"), request.param("repeatPassword"));
            if (problem != null) {
                return fail(problem);
            }
            user.addProperty("password", request.param("newPassword"));
            return ShopReply.envelope(ShopReply.SUCCESS, "密码修改成功", "成功");
        }
        if ("editInfo".equals(op)) {
            return editInfo(request, user);
        }
        return fail("不支持的操作");
    }

    /** Params userName, userSex (0-2), userAvatar (upload key or image URL), summary, birthday (yyyy-MM-dd); absent ones stay. */
    private ShopReply editInfo(ShopRequest request, JsonObject user) {
        String name = request.param("userName");
        if (name != null && !USERNAME.matcher(name.trim()).matches()) {
            return fail("昵称须为2~20位中文、字母、数字、_或-");
        }
        int sex = request.intParam("userSex", user.has("userSex") ? user.get("userSex").getAsInt() : 0);
        if (sex < 0 || sex > 2) {
            return fail("性别不正确");
        }
        String birthday = request.param("birthday");
        if (birthday != null) {
            try {
                if (LocalDate.parse(birthday).isAfter(LocalDate.now())) {
                    return fail("生日不能晚于今天");
                }
            } catch (DateTimeParseException e) {
                return fail("生日格式不正确");
            }
        }
        String avatar = request.param("userAvatar");
        if (!isEmpty(avatar)) {
            avatar = imagePath(request, avatar);
            if (avatar == null) {
                return fail("头像不存在，请重新上传");
            }
            user.addProperty("userAvatar", avatar);
        }
        if (name != null) {
            user.addProperty("userName", name.trim());
        }
        user.addProperty("userSex", sex);
        if (birthday != null) {
            user.addProperty("userBirthday", birthday);
        }
        if (request.param("summary") != null) {
            user.addProperty("summary", request.param("summary"));
        }
        return ShopReply.envelope(ShopReply.SUCCESS, "修改成功", userInfo(user, false));
    }

    /**
     * An image value the app sends: an upload key becomes img/<key> (null when nothing was
     * uploaded under it); a URL on this server goes back to its img/ path; other URLs stay.
     */
    private String imagePath(ShopRequest request, String value) {
        if (value.startsWith(request.getHostBase())) {
            return value.substring(request.getHostBase().length());
        }
        if (value.contains("/")) {
            return value;
        }
        return store.upload(value) != null ? Placeholders.IMG + value : null;
    }

    private static String passwordProblem(String password, String repeat) {
        if (isEmpty(password)) {
            return "密码不能为空";
        }
        if (password.length() < 6 || password.length() > 18) {
            return "密码长度必须在6~18之间";
        }
        if (!password.equals(repeat)) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    // ---------------------------------------------------------------- account

    ShopReply getUserInfo(ShopRequest request, JsonObject user) {
        return ShopReply.ok(userInfo(user, false));
    }

    /** UserCenterNewPOJO: userInfo plus the newest version from release.json. */
    ShopReply userCenter(ShopRequest request, JsonObject user) {
        JsonObject release = releaseInfo(request);
        JsonObject center = new JsonObject();
        center.add("userInfo", userInfo(user, false));
        center.add("newV", release.get("versionCode"));
        center.add("newVersion", release.get("versionName"));
        center.add("appDownloadUrl", release.get("apkUrl"));
        return ShopReply.ok(center);
    }

    /** Params phone (the bound one), type 1 (value = SMS code) or 2 (value = password); lets bind_phone change it. */
    ShopReply checkPhone(ShopRequest request, JsonObject user) {
        String phone = str(user, "userPhone");
        if (isEmpty(phone) || !phone.equals(request.param("phone"))) {
            return fail("手机号与当前账号不一致");
        }
        int type = request.intParam("type", 0);
        String value = request.param("value");
        if (type == 1) {
            if (!codeMatches(phone, value, true)) {
                return fail("验证码错误或已过期");
            }
        } else if (type == 2) {
            if (str(user, "password") == null || !str(user, "password").equals(value)) {
                return fail("密码错误");
            }
        } else {
            return fail("不支持的验证方式");
        }
        phoneChecked.put(user.get("userId").getAsLong(), System.currentTimeMillis() + CHECK_LIFETIME_MS);
        JsonObject center = new JsonObject();
        center.add("userInfo", userInfo(user, false));
        return ShopReply.ok(center);
    }

    /** Params phone, code (sent with op=bindPhone). Changing a bound phone needs check_phone first. Model true. */
    ShopReply bindPhone(ShopRequest request, JsonObject user) {
        String phone = request.param("phone");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail("手机号格式不正确");
        }
        JsonObject owner = findUser("userPhone", phone);
        if (owner != null && owner != user) {
            return fail("该手机号已绑定其他账号");
        }
        long userId = user.get("userId").getAsLong();
        Long checkedUntil = phoneChecked.get(userId);
        if (!isEmpty(str(user, "userPhone")) && !phone.equals(str(user, "userPhone"))
                && (checkedUntil == null || checkedUntil < System.currentTimeMillis())) {
            return fail("请先验证原手机号");
        }
        if (!codeMatches(phone, request.param("code"), true)) {
            return fail("验证码错误或已过期");
        }
        phoneChecked.remove(userId);
        user.addProperty("userPhone", phone);
        return ShopReply.envelope(ShopReply.SUCCESS, "绑定成功", true);
    }

    // ---------------------------------------------------------------- real-name records

    ShopReply realNameList(ShopRequest request, JsonObject user) {
        return ShopReply.ok(array(user, "realNames").deepCopy());
    }

    /** Param id. Model CertificationPOJO. */
    ShopReply getRealName(ShopRequest request, JsonObject user) {
        JsonObject record = realName(user, request);
        return record == null ? ShopReply.error(NOT_EXISTED, "实名信息不存在") : ShopReply.ok(record.deepCopy());
    }

    /** Params name, idCardNum, phone, idCardFront, idCardBack (upload keys, optional). The first record becomes the default. */
    ShopReply addRealName(ShopRequest request, JsonObject user) {
        JsonObject record = new JsonObject();
        String problem = fillRealName(request, record);
        if (problem != null) {
            return fail(problem);
        }
        long id = 0;
        for (JsonElement u : users()) {
            for (JsonElement r : array(u.getAsJsonObject(), "realNames")) {
                id = Math.max(id, r.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonArray records = array(user, "realNames");
        record.addProperty("id", id + 1);
        record.addProperty("selected", records.size() == 0 ? 1 : 0);
        records.add(record);
        return ShopReply.envelope(ShopReply.SUCCESS, "保存成功", null);
    }

    /** Params id and the add fields. */
    ShopReply updateRealName(ShopRequest request, JsonObject user) {
        JsonObject record = realName(user, request);
        if (record == null) {
            return ShopReply.error(NOT_EXISTED, "实名信息不存在");
        }
        JsonObject changed = record.deepCopy();
        String problem = fillRealName(request, changed);
        if (problem != null) {
            return fail(problem);
        }
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
            record.add(e.getKey(), e.getValue());
        }
        return ShopReply.envelope(ShopReply.SUCCESS, "保存成功", null);
    }

    /** Param id: makes it the default record. */
    ShopReply selectRealName(ShopRequest request, JsonObject user) {
        JsonObject record = realName(user, request);
        if (record == null) {
            return ShopReply.error(NOT_EXISTED, "实名信息不存在");
        }
        for (JsonElement r : array(user, "realNames")) {
            r.getAsJsonObject().addProperty("selected", r == record ? 1 : 0);
        }
        return ShopReply.envelope(ShopReply.SUCCESS, "设置成功", null);
    }

    /** Param id. Deleting the default makes the first remaining record the default. */
    ShopReply deleteRealName(ShopRequest request, JsonObject user) {
        JsonObject record = realName(user, request);
        if (record == null) {
            return ShopReply.error(NOT_EXISTED, "实名信息不存在");
        }
        JsonArray records = array(user, "realNames");
        records.remove(record);
        if (record.get("selected").getAsInt() != 0 && records.size() > 0) {
            records.get(0).getAsJsonObject().addProperty("selected", 1);
        }
        return ShopReply.envelope(ShopReply.SUCCESS, "删除成功", null);
    }

    private JsonObject realName(JsonObject user, ShopRequest request) {
        String id = request.param("id");
        for (JsonElement r : array(user, "realNames")) {
            if (r.getAsJsonObject().get("id").getAsString().equals(id)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private String fillRealName(ShopRequest request, JsonObject record) {
        String name = request.param("name");
        String idCard = request.param("idCardNum");
        String phone = request.param("phone");
        if (isEmpty(name)) {
            return "请输入真实姓名";
        }
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return "身份证号码不正确";
        }
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return "手机号格式不正确";
        }
        record.addProperty("name", name.trim());
        record.addProperty("idCard", idCard);
        record.addProperty("phone", phone);
        for (String side : new String[] {"idCardFront", "idCardBack"}) {
            String value = request.param(side);
            if (!isEmpty(value)) {
                String path = imagePath(request, value);
                if (path == null) {
                    return "身份证照片不存在，请重新上传";
                }
                record.addProperty(side, path);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- income

    /** Model UserIncomePOJO (preIncome, remainingSum, withdrawingDeposit, depositRule). */
    ShopReply queryIncome(ShopRequest request, JsonObject user) {
        return ShopReply.ok(income(user).deepCopy());
    }

    /** Params page (from 1), cashType (0 all, 1 expected, 2 credited). Model List<UserIncomeListPOJO>. */
    ShopReply incomeList(ShopRequest request, JsonObject user) {
        int cashType = request.intParam("cashType", 0);
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray result = new JsonArray();
        int index = 0;
        for (JsonElement entry : array(user, "incomeList")) {
            JsonElement type = entry.getAsJsonObject().get("cashType");
            if (cashType != 0 && (type == null || type.getAsInt() != cashType)) {
                continue;
            }
            if (index >= (page - 1) * INCOME_PAGE_SIZE && index < page * INCOME_PAGE_SIZE) {
                result.add(entry.deepCopy());
            }
            index++;
        }
        return ShopReply.ok(result);
    }

    /** Params cash (whole yuan, at least 50, at most the balance), account, accountName (Alipay). */
    ShopReply withdraw(ShopRequest request, JsonObject user) {
        int cash = request.intParam("cash", -1);
        JsonObject income = income(user);
        if (isEmpty(request.param("account")) || isEmpty(request.param("accountName"))) {
            return fail("请填写支付宝账号和姓名");
        }
        if (cash < MIN_WITHDRAW) {
            return fail("提现金额不能低于" + MIN_WITHDRAW + "元");
        }
        if (cash > income.get("remainingSum").getAsDouble()) {
            return fail("提现金额不能大于可提现金额");
        }
        income.addProperty("remainingSum", Math.round((income.get("remainingSum").getAsDouble() - cash) * 100) / 100.0);
        income.addProperty("withdrawingDeposit", Math.round((income.get("withdrawingDeposit").getAsDouble() + cash) * 100) / 100.0);
        return ShopReply.envelope(ShopReply.SUCCESS, "提现申请已提交", "提现申请已提交，预计1~3个工作日到账");
    }

    private static JsonObject income(JsonObject user) {
        JsonElement income = user.get("income");
        if (income == null || !income.isJsonObject()) {
            income = new JsonObject();
            user.add("income", income);
        }
        JsonObject result = income.getAsJsonObject();
        for (String field : new String[] {"preIncome", "remainingSum", "withdrawingDeposit"}) {
            if (!result.has(field)) {
                result.addProperty(field, 0);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- version check

    /** Model ReleasePOJO from release.json; without one the app's own version (appV), so no update. */
    ShopReply release(ShopRequest request) {
        return ShopReply.ok(releaseInfo(request));
    }

    private JsonObject releaseInfo(ShopRequest request) {
        JsonObject release = store.object("release").deepCopy();
        if (!release.has("versionCode")) {
            release.addProperty("versionCode", request.intParam("appV", 0));
            release.addProperty("versionName", request.param("appVName"));
        }
        String apk = str(release, "apkUrl");
        if (apk != null && apk.startsWith("apk/")) {
            release.addProperty("apkUrl", request.getHostBase() + apk);
        }
        return release;
    }

    /** GET apk/<fileName of release.json>: a small stand-in package (a zip naming the version). */
    ShopReply apk(ShopRequest request) throws Exception {
        JsonObject release = store.object("release");
        if (!("apk/" + str(release, "fileName")).equals(request.getPath())) {
            return ShopReply.bytes(404, "text/plain; charset=utf-8", ("no package " + request.getPath()).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("stand-in package, version " + str(release, "versionName") + " (" + release.get("versionCode") + ")\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return ShopReply.bytes(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    // ---------------------------------------------------------------- data helpers

    private JsonArray users() {
        JsonObject data = store.object("users");
        if (!data.has("users")) {
            data.add("users", new JsonArray());
            store.put("users", data);
        }
        return data.getAsJsonArray("users");
    }

    private JsonObject findUser(String field, String value) {
        if (isEmpty(value)) {
            return null;
        }
        for (JsonElement u : users()) {
            if (value.equals(str(u.getAsJsonObject(), field))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject object, String field) {
        JsonElement value = object.get(field);
        if (value == null || !value.isJsonArray()) {
            value = new JsonArray();
            object.add(field, value);
        }
        return value.getAsJsonArray();
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean bool(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static ShopReply fail(String message) {
        return ShopReply.error(FAILED, message);
    }
}
