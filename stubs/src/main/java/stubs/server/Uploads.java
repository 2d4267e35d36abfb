/*
 * Stand-in for the Qiniu upload host (the object storage the app's com.qiniu UploadManager puts
 * avatars, ID card and review photos into), which cannot be had. user_info.html op=1 hands out an
 * upload token made here (access key, HMAC-SHA1 sign and URL-safe Base64 put policy with scope
 * and deadline, the shape the SDK parses); the form upload (multipart POST to the up host's root
 * with fields key, token, file and crc32) checks it and keeps the file in ShopStore, and
 * img/<key> then serves it. Replies are the upload host's: 200 {"hash","key"} with X-Reqid, or
 * an {"error"} with the upload host's status codes. Only form uploads (files up to the SDK's 4 MB
 * put threshold) are served.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Uploads {

    static final String ACCESS_KEY = "standin";
    static final String BUCKET = "shop-img";
    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    private static final Pattern PART_NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");

    private final ShopStore store;
    private final byte[] secret = new byte[20];

    Uploads(ShopStore store) {
        this.store = store;
        new SecureRandom().nextBytes(secret);
    }

    /** The form upload is posted to the root of the up host ("http://" + the zone's domain). */
    void register(ShopServer server) {
        server.route("", this::formUpload);
    }

    /** A served upload for img/<key>, or null when nothing was uploaded under that key. */
    static ShopReply serve(ShopStore store, String key) {
        byte[] bytes = store.upload(key);
        return bytes == null ? null : ShopReply.bytes(200, imageType(bytes), bytes);
    }

    /** A new upload token for the bucket: accessKey:sign:encodedPutPolicy. */
    String newToken() throws Exception {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + base64(hmac(encoded)) + ":" + encoded;
    }

    ShopReply formUpload(ShopRequest request) throws Exception {
        if (!"POST".equals(request.getMethod())) {
            return uploadError(405, "only POST is supported");
        }
        Map<String, byte[]> parts = multipart(request);
        if (parts == null || parts.get("file") == null) {
            return uploadError(400, "file is empty");
        }
        String token = text(parts.get("token"));
        String[] pieces = token == null ? new String[0] : token.split(":");
        if (pieces.length != 3 || !ACCESS_KEY.equals(pieces[0]) || !base64(hmac(pieces[2])).equals(pieces[1])) {
            return uploadError(401, "bad token");
        }
        JsonObject policy = ShopServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(pieces[2]), StandardCharsets.UTF_8), JsonObject.class);
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return uploadError(401, "expired token");
        }
        byte[] file = parts.get("file");
        String crc = text(parts.get("crc32"));
        if (crc != null) {
            CRC32 check = new CRC32();
            check.update(file);
            if (!crc.equals(String.valueOf(check.getValue()))) {
                return uploadError(406, "crc32 not match");
            }
        }
        String hash = etag(file);
        String key = text(parts.get("key"));
        if (key == null) {
            key = hash;
        }
        synchronized (store) {
            byte[] existing = store.upload(key);
            if (existing != null && !Arrays.equals(existing, file)) {
                return uploadError(614, "file exists");
            }
            store.putUpload(key, file);
        }
        JsonObject result = new JsonObject();
        result.addProperty("hash", hash);
        result.addProperty("key", key);
        return ShopReply.json(result).header("X-Reqid", UUID.randomUUID().toString());
    }

    private static ShopReply uploadError(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return ShopReply.bytes(status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8))
                .header("X-Reqid", UUID.randomUUID().toString());
    }

    /** The fields of a multipart/form-data body by name, or null when the body is not one. */
    static Map<String, byte[]> multipart(ShopRequest request) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = request.getBody();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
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
            Matcher name = PART_NAME.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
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

    private static String text(byte[] value) {
        return value == null || value.length == 0 ? null : new String(value, StandardCharsets.UTF_8);
    }

    private byte[] hmac(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** The upload host's hash of a file under 4 MB: 0x16 then the SHA-1, URL-safe Base64. */
    private static String etag(byte[] data) throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] tagged = new byte[sha1.length + 1];
        tagged[0] = 0x16;
        System.arraycopy(sha1, 0, tagged, 1, sha1.length);
        return base64(tagged);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E') {
            return "image/webp";
        }
        return "application/octet-stream";
    }
}
