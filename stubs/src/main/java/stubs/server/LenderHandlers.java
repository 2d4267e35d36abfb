/*
 * Stand-in for the instalment lender's SDK server (the paths InstallmentApi posts to under the
 * lender base, the app's setting shop.lender.base), which cannot be had. Requests are the
 * screens' JSON {data, deviceInfo}; replies are sealed in the envelope the app's HttpClient opens
 * ({sdkKeyVersion, encrypt}: keys sealed with this server's RSA private key, AES-CTR body,
 * HMAC-SHA256, and an MD5-checked "seq&payload&MD5&digest" inside), so the app must hold this
 * server's public key (setting shop.lender.key = publicKeyBase64()). It checks what is sent: the
 * shop's trader data names an unpaid order, card numbers (known BIN, length, Luhn), the ID number's
 * check character, the phone, the chosen term, the personal information and ID photos it asks
 * for, and the SMS code it issued (printed, as the shop stand-in does; lastSmsCode for tests). As a lender stand-in it never grants credit: a right
 * code gets the refusal, and pay and the result queries answer not approved.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LenderHandlers {

    static final String SUCCESS = "0000";
    /** A step the user can repeat (wrong input). */
    static final String INPUT_ERROR = "1001";
    /** The lender's refusal. */
    static final String REFUSED = "2001";
    static final String REFUSAL = "很抱歉，您的分期申请未通过审核，请选择其他支付方式";

    /** Card BINs this lender knows: prefix, bank code, bank name, card type (0 debit, 1 credit), length. */
    private static final String[][] BINS = {
            {"622202", "01020000", "工商银行", "0", "19"},
            {"621700", "01050000", "建设银行", "0", "19"},
            {"622588", "03080000", "招商银行", "0", "16"},
            {"622575", "03080000", "招商银行", "1", "16"},
    };
    private static final int[][] TERMS = {{3, 0}, {6, 1}, {12, 2}};
    private static final String[] TERM_RATES = {"0.600%", "0.650%", "0.700%"};
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final KeyPair KEYS = newKeys();
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private final ShopStore store;
    /** Applications by token. */
    private final Map<String, JsonObject> applications = new ConcurrentHashMap<>();

    LenderHandlers(ShopStore store) {
        this.store = store;
    }

    static void register(ShopServer server) {
        LenderHandlers h = new LenderHandlers(server.getStore());
        server.route("sdk_api/init", r -> h.sealed(h.init(data(r))));
        server.route("sdk_api/bankcard_query", r -> h.sealed(h.cardBin(data(r))));
        server.route("sdk_api/four_element_verify", r -> h.sealed(h.fourElements(data(r))));
        server.route("sdk_api/cust_info_supple", r -> h.sealed(h.custInfo(data(r))));
        server.route("sdk_api/ocr_check", r -> h.sealed(h.ocrCheck(data(r))));
        server.route("sdk_api/credit_apply", r -> h.sealed(h.creditApply(data(r))));
        server.route("sdk_api/credit_approve", r -> h.sealed(h.creditApprove(data(r))));
        for (String path : new String[]{"sdk_api/credit_result_query", "sdk_api/pay", "sdk_api/result_query"}) {
            server.route(path, r -> h.sealed(h.notApproved(data(r))));
        }
    }

    /** The public key (X.509, Base64) the app's setting shop.lender.key must hold to open the replies. */
    public static String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    /** Test hook: the last SMS code issued for a phone, or null. */
    public static String lastSmsCode(String phone) {
        return LAST_CODES.get(phone);
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject data(ShopRequest r) {
        JsonElement body = JsonParser.parseString(new String(r.getBody(), StandardCharsets.UTF_8));
        JsonElement data = body.isJsonObject() ? body.getAsJsonObject().get("data") : null;
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    static JsonObject reply(String code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("resCode", code);
        o.addProperty("resMsg", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    JsonObject application(JsonObject data) {
        String token = Catalog.str(data, "token");
        return token.isEmpty() ? null : applications.get(token);
    }

    /** traderData: Base64 of the shop's JSON {orderNo, orderAmt, traderName}; the order must be unpaid. */
    JsonObject init(JsonObject data) {
        JsonObject trader;
        try {
            trader = JsonParser.parseString(new String(Base64.getDecoder().decode(Catalog.str(data, "traderData")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(INPUT_ERROR, "订单信息有误", null);
        }
        String orderNo = Catalog.str(trader, "orderNo");
        BigDecimal amount;
        try {
            amount = new BigDecimal(Catalog.str(trader, "orderAmt")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return reply(INPUT_ERROR, "订单金额有误", null);
        }
        if (OrderHandlers.orderStatus(store, orderNo) != OrderHandlers.UNPAID || amount.signum() <= 0) {
            return reply(REFUSED, "订单不存在或已支付", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject app = new JsonObject();
        app.addProperty("orderNo", orderNo);
        app.addProperty("orderAmt", amount.toPlainString());
        applications.put(token, app);

        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.addProperty("orderNo", orderNo);
        info.addProperty("oidTraderNo", "T" + orderNo);
        info.addProperty("oidTraderName", Catalog.str(trader, "traderName"));
        info.addProperty("orderAmt", amount.toPlainString());
        info.addProperty("queryBeginTime", "10");
        info.addProperty("queryIntervalTime", "2");
        info.addProperty("isVerify", "1");
        JsonArray rates = new JsonArray();
        for (int i = 0; i < TERMS.length; i++) {
            int periods = TERMS[i][0];
            BigDecimal fee = amount.multiply(new BigDecimal(TERM_RATES[i].replace("%", ""))).movePointLeft(2)
                    .multiply(BigDecimal.valueOf(periods)).setScale(2, RoundingMode.HALF_UP);
            JsonObject rate = new JsonObject();
            rate.addProperty("periods", String.valueOf(periods));
            rate.addProperty("rate", TERM_RATES[i]);
            rate.addProperty("installmentFee", fee.toPlainString());
            rate.addProperty("installmentPrice", amount.add(fee).divide(BigDecimal.valueOf(periods), 2, RoundingMode.HALF_UP).toPlainString());
            rate.addProperty("isDefault", TERMS[i][1] == 1 ? "0" : "1");
            rate.addProperty("discountType", "-1");
            rate.addProperty("remark", "手续费共" + fee.toPlainString() + "元");
            rates.add(rate);
        }
        info.add("rateList", rates);
        JsonArray banks = new JsonArray();
        for (String[] bin : BINS) {
            if (!banks.toString().contains(bin[1])) {
                JsonObject bank = new JsonObject();
                bank.addProperty("bankCode", bin[1]);
                bank.addProperty("bankName", bin[2]);
                banks.add(bank);
            }
        }
        info.add("bankList", banks);
        info.add("bindingInfoList", new JsonArray());
        return reply(SUCCESS, "", info);
    }

    static String[] bin(String digits) {
        for (String[] bin : BINS) {
            if (digits.startsWith(bin[0])) {
                return bin;
            }
        }
        return null;
    }

    /** cardid: at least the first ten digits of the card. */
    JsonObject cardBin(JsonObject data) {
        String card = Catalog.str(data, "cardid");
        String[] bin = card.matches("\\d{10,19}") ? bin(card) : null;
        if (application(data) == null) {
            return reply(REFUSED, "请求已失效，请重新支付", null);
        }
        if (bin == null) {
            return reply(INPUT_ERROR, "无法识别该卡号，请核对后重新输入", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("bankCode", bin[1]);
        info.addProperty("bankName", bin[2]);
        info.addProperty("cardType", bin[3]);
        info.addProperty("cardLen", bin[4]);
        return reply(SUCCESS, "", info);
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    static boolean idNumber(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return id.charAt(17) == "10X98765432".charAt(sum % 11);
    }

    /** cardNumber, credentialName, credentialNumber, cellPhone, period: the applicant and the term. */
    JsonObject fourElements(JsonObject data) {
        JsonObject app = application(data);
        if (app == null) {
            return reply(REFUSED, "请求已失效，请重新支付", null);
        }
        String card = Catalog.str(data, "cardNumber");
        String[] bin = card.matches("\\d{16,19}") ? bin(card) : null;
        if (bin == null || !"0".equals(bin[3]) || card.length() != Integer.parseInt(bin[4]) || !luhn(card)) {
            return reply(INPUT_ERROR, "银行卡号有误，请核对后重新输入", null);
        }
        if (!Catalog.str(data, "credentialName").matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return reply(INPUT_ERROR, "姓名输入有误，请重新填写", null);
        }
        if (!idNumber(Catalog.str(data, "credentialNumber").toUpperCase())) {
            return reply(INPUT_ERROR, "身份证号码有误，请重新输入", null);
        }
        if (!Catalog.str(data, "cellPhone").matches("1[3-9]\\d{9}")) {
            return reply(INPUT_ERROR, "手机号有误，请重新输入", null);
        }
        String period = Catalog.str(data, "period");
        if (!"3".equals(period) && !"6".equals(period) && !"12".equals(period)) {
            return reply(INPUT_ERROR, "请选择分期期数", null);
        }
        String id = "FE" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        app.addProperty("phone", Catalog.str(data, "cellPhone"));
        app.addProperty("fourElementId", id);
        JsonObject info = new JsonObject();
        info.addProperty("cardNumber", card.substring(0, 6) + "******" + card.substring(card.length() - 4));
        info.addProperty("fourElementId", id);
        // Two further steps are asked of every new applicant: personal information and ID photos.
        JsonArray components = new JsonArray();
        components.add(new JsonObject());
        components.add(new JsonObject());
        info.add("components", components);
        return reply(SUCCESS, "", info);
    }

    /** The applicant's personal information: choices made, a consistent region, an address and a contact. */
    JsonObject custInfo(JsonObject data) {
        JsonObject app = application(data);
        if (app == null || !app.has("fourElementId")) {
            return reply(REFUSED, "请先完成身份验证", null);
        }
        for (String field : new String[]{"maritalStatus", "educationBackgroud", "salaryLevel", "contactType"}) {
            if (Catalog.str(data, field).isEmpty()) {
                return reply(INPUT_ERROR, "请完整填写个人信息", null);
            }
        }
        String province = Catalog.str(data, "provinceCode");
        String city = Catalog.str(data, "cityCode");
        if (province.isEmpty() || !city.startsWith(province) || !Catalog.str(data, "districtCode").startsWith(city)) {
            return reply(INPUT_ERROR, "请选择省市区", null);
        }
        if (Catalog.str(data, "detailAddr").length() < 8) {
            return reply(INPUT_ERROR, "请填写准确的详细地址", null);
        }
        String contactPhone = Catalog.str(data, "contactPhoneNum");
        if (Catalog.str(data, "contactName").length() < 2 || !contactPhone.matches("1[3-9]\\d{9}")) {
            return reply(INPUT_ERROR, "请准确填写联系人信息", null);
        }
        if (contactPhone.equals(Catalog.str(app, "phone"))) {
            return reply(INPUT_ERROR, "联系人手机号不能是本人手机号", null);
        }
        app.addProperty("custInfo", true);
        return reply(SUCCESS, "", new JsonObject());
    }

    static boolean jpeg(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 && (bytes[2] & 0xff) == 0xff;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The ID card's front and the applicant's face, each a JPEG photo. */
    JsonObject ocrCheck(JsonObject data) {
        JsonObject app = application(data);
        if (app == null || !app.has("fourElementId")) {
            return reply(REFUSED, "请先完成身份验证", null);
        }
        if (!jpeg(Catalog.str(data, "frontImageBase64")) || !jpeg(Catalog.str(data, "facialImageBase64"))) {
            return reply(INPUT_ERROR, "照片无法识别，请重新拍摄", null);
        }
        app.addProperty("ocr", true);
        return reply(SUCCESS, "", new JsonObject());
    }

    /** Sends (prints) a new six-digit SMS code to the verified phone. */
    JsonObject creditApply(JsonObject data) {
        JsonObject app = application(data);
        if (app == null || !app.has("fourElementId")) {
            return reply(REFUSED, "请先完成身份验证", null);
        }
        if (!app.has("custInfo") || !app.has("ocr")) {
            return reply(INPUT_ERROR, "请先完善个人信息和身份证照", null);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String phone = Catalog.str(app, "phone");
        app.addProperty("smsCode", code);
        LAST_CODES.put(phone, code);
        System.out.println("lender stand-in: SMS code for " + phone + ": " + code);
        return reply(SUCCESS, "", new JsonObject());
    }

    /** verifyCode must be the code issued; the answer to a right code is the refusal. */
    JsonObject creditApprove(JsonObject data) {
        JsonObject app = application(data);
        if (app == null || !app.has("smsCode")) {
            return reply(REFUSED, "请先获取验证码", null);
        }
        if (!Catalog.str(app, "smsCode").equals(Catalog.str(data, "verifyCode"))) {
            return reply(INPUT_ERROR, "验证码错误，请重新输入", null);
        }
        app.remove("smsCode");
        app.addProperty("refused", true);
        return reply(REFUSED, REFUSAL, null);
    }

    JsonObject notApproved(JsonObject data) {
        return application(data) == null ? reply(REFUSED, "请求已失效，请重新支付", null) : reply(REFUSED, REFUSAL, null);
    }

    // ================================================================ the envelope

    /** The reply sealed as the app's SignedEnvelope/EnvelopeCrypto open it. */
    ShopReply sealed(JsonObject reply) throws Exception {
        String payload = Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8));
        String seq = String.valueOf(System.currentTimeMillis());
        String inner = seq + "&" + payload + "&MD5&" + md5(seq + payload + "MD5");
        String signKey = digits(32);
        String aesKey = digits(16);
        String iv = digits(16);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KEYS.getPrivate());
        String encSign = b64(rsa.doFinal(signKey.getBytes(StandardCharsets.UTF_8)));
        rsa.init(Cipher.ENCRYPT_MODE, KEYS.getPrivate());
        String encAesKey = b64(rsa.doFinal(aesKey.getBytes(StandardCharsets.UTF_8)));
        String encIv = b64(iv.getBytes(StandardCharsets.UTF_8));
        Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        String body = b64(aes.doFinal(inner.getBytes(StandardCharsets.UTF_8)));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String hmac = b64(mac.doFinal((encIv + "$" + body).getBytes(StandardCharsets.UTF_8)));
        String sealed = encSign + "$" + encAesKey + "$" + encIv + "$" + body + "$" + hmac;
        JsonObject envelope = new JsonObject();
        envelope.addProperty("sdkKeyVersion", "1.0.0");
        envelope.addProperty("encrypt", b64(sealed.getBytes(StandardCharsets.UTF_8)));
        return ShopReply.json(envelope);
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String digits(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
