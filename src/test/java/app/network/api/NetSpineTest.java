package app.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.api.ApiPaths;
import app.share.AppConstants;
import app.util2.SignUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.teldano.module.zhefengle.app.result.GsonResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stream.ApiCall;

/**
 * Request signing, the reply envelope and its codes, and one request through the real Retrofit
 * service against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSpineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** What a server recomputes from the fields it received. */
    private static String expectedSign(Map<String, ?> fields) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<>(fields).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(sb.append("key=").append(ApiPaths.API_KEY_HEX).toString());
    }

    @Test
    public void signParams_signsSortedFieldsAndReplacesForgedSign() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("zeta", "中文 x");
        params.put("alpha", 2);
        params.put("dropped", null);
        params.put("sign", "forged");
        Map<String, Object> signed = RetrofitClient.signParams(context, params);

        assertFalse(signed.containsKey("dropped"));
        assertEquals("157", String.valueOf(signed.get("appV")));
        assertTrue(signed.containsKey("createTimestamp"));
        assertEquals(expectedSign(signed), signed.get("sign"));
        List<String> keys = new ArrayList<>(signed.keySet());
        List<String> sorted = new ArrayList<>(new TreeMap<>(signed).keySet());
        assertEquals(sorted, keys);

        Map<String, Object> none = RetrofitClient.signParams(context, null);
        assertEquals(expectedSign(none), none.get("sign"));

        assertEquals("a=1&b=2&c=3", SignUtil.buildSortedQuery("c", "3", "a", "1", "b", "2"));
        assertEquals("", SignUtil.buildSortedQuery("a"));
    }

    /** Records which handler a reply reached. */
    private static class Recorder extends ApiSubscriber<Map<String, Integer>> {
        final List<String> calls = new ArrayList<>();

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void success(GsonResult<Map<String, Integer>> result) {
            calls.add("success:" + (result.getModel() == null ? result.getCode() : result.getModel().get("n")));
        }

        @Override
        public void failure(GsonResult<Map<String, Integer>> result) {
            calls.add("failure:" + result.getCode() + ":" + result.getMessage());
        }

        @Override
        public void tokenExpired() {
            calls.add("tokenExpired");
        }

        @Override
        public void connectFailed() {
            calls.add("connectFailed");
        }

        @Override
        public void requestTimeout() {
            calls.add("requestTimeout");
        }
    }

    private static GsonResult<Map<String, Integer>> reply(String json) {
        return new Gson().fromJson(json, new TypeToken<GsonResult<Map<String, Integer>>>() {
        }.getType());
    }

    @Test
    public void apiSubscriber_dispatchesReplyByCode() {
        Recorder r = new Recorder(context);
        r.onNext(reply("{\"code\":\"success\",\"message\":\"\",\"model\":{\"n\":4}}"));
        r.onNext(reply("{\"code\":\"ERR_TOKEN_EXPIRED\",\"message\":\"x\"}"));
        r.onNext(reply("{\"code\":\"ERR_TOKEN_BLACK\"}"));
        r.onNext(reply("{\"code\":\"ERR_TOKEN_FREEZE\"}"));
        r.onNext(reply("{\"code\":\"LOGIN_ABNORMAL\"}"));
        r.onNext(reply("{\"code\":\"NEED_REAL_NAME\",\"message\":\"实名\"}"));
        r.onNext(reply("{\"code\":\"SUCCESS\",\"message\":\"case\"}"));
        r.onError(new SocketTimeoutException());
        r.onError(new ConnectException());
        assertEquals("[success:4, tokenExpired, tokenExpired, tokenExpired, tokenExpired, "
                + "success:NEED_REAL_NAME, failure:SUCCESS:case, requestTimeout, connectFailed]", r.calls.toString());
    }

    @Test
    public void service_postsSignedFormToNestedPathAndDecodesEnvelope() throws Exception {
        final List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath());
            seen.add(body.toString("UTF-8"));
            byte[] out = "{\"code\":\"success\",\"message\":\"\",\"model\":3}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String oldBase = AppConstants.API_BASE_URL;
        AppConstants.API_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", 7);
            ApiCall<GsonResult<Integer>> call = RetrofitClient.createServiceWithTimeout(5000)
                    .postInteger("cart/cart_num.html", RetrofitClient.signParams(context, params));
            GsonResult<Integer> result = call.toBlocking().first();

            assertEquals(ApiPaths.SUCCESS, result.getCode());
            assertEquals(Integer.valueOf(3), result.getModel());
            assertEquals("POST /cart/cart_num.html", seen.get(0));
            Map<String, String> form = new TreeMap<>();
            for (String pair : seen.get(1).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals("7", form.get("userId"));
            assertEquals(expectedSign(form), form.get("sign"));
        } finally {
            AppConstants.API_BASE_URL = oldBase;
            server.stop(0);
        }
    }
}
