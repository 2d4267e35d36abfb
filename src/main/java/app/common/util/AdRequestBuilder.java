/*
 * Builds the ad request body and signed headers for one ad position, and reports ad events for
 * that position. buildRequest assembles app, device, network and position parts from fixed IDs,
 * display metrics and the device ID. buildHeaders signs each call with a fresh timestamp.
 * trackImpressions and trackClicks fire every valid tracking URL in the background and then log
 * one statistic; reportDefault logs its own event code. All three pass the channel, so setChannel
 * must be called first for a channel to be included. The device ID and user agent are each looked
 * up once per instance and cached in fields.
 */
package app.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.teldano.module.zhefengle.app.pojo.NoBodyEntity;
import com.teldano.module.zhefengle.app.pojo.SellerRequestPOJO;

import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.SensorsTracker;
import app.util.TextCheckUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdRequestBuilder {

    private static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";

    private Context context;
    private String adPosition;
    /**
     * Taken from the context's resources at construction and read by buildDevice for screen size
     * and density.
     */
    private DisplayMetrics displayMetrics;
    private String channel;
    private String userAgent;
    /**
     * Null until getDeviceId obtains an ID; while it is null or empty, each getDeviceId call
     * queries again.
     */
    private String cachedDeviceId;

    public AdRequestBuilder(Context context, String adPosition) {
        this.context = context;
        this.adPosition = adPosition;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters. Null
     * or empty input gives an empty string, and so does a missing MD5 algorithm, because the
     * builder is then never filled.
     */
    private String md5(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        MessageDigest digest = null;
        StringBuilder builder = new StringBuilder();
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(src.getBytes());

            for (byte b : bytes) {
                String tmp = Integer.toHexString(b & 0XFF); //将一个字节马上转换为16进制表示形式
                // Integer.toHexString drops the leading zero, so byte 0x0A gives "a" and is padded
                // to "0a" to keep two characters per byte.
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                builder.append(tmp);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Returns the cached telephony ID and asks TelephonyManager only while the cache is null or
     * empty.
     */
    private String getDeviceId() {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            // Without READ_PHONE_STATE on Android 6 and later nothing is cached, so a permission
            // granted later is picked up by the next call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return cachedDeviceId;
            }
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                cachedDeviceId = TelephonyMgr.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return cachedDeviceId;
    }

    private int getScreenOrientation() {
        int orientation = context.getResources().getConfiguration().orientation;
        // Portrait maps to 1; landscape and an undefined orientation both map to 0.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }

    /**
     * Creates a throwaway WebView once to read the default user agent, then destroys it; like any
     * WebView this has to run on the main thread.
     */
    private String getUserAgent() {
        if (userAgent == null) {
            WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        return userAgent;
    }

    private List<SellerRequestPOJO.Adpo> buildAdPositions() {
        List<SellerRequestPOJO.Adpo> adpoList = new ArrayList<>();
        adpoList.add(new SellerRequestPOJO.Adpo(adPosition, 1));
        return adpoList;
    }

    private SellerRequestPOJO.App buildApp() {
        SellerRequestPOJO.App app = new SellerRequestPOJO.App();
        app.setId(APP_ID);
        app.setPublisher(new SellerRequestPOJO.App.Publisher(PUBLISHER_ID));
        return app;
    }

    private SellerRequestPOJO.Device buildDevice() {
        SellerRequestPOJO.Device device = new SellerRequestPOJO.Device();
        device.setDevicetype(1);
        device.setMake(Build.BRAND);
        device.setModel(Build.MODEL);
        device.setHwv(Build.PRODUCT); // hardware
        device.setOs("2");
        device.setOsv(Build.VERSION.RELEASE); // os version
        // Height comes before width, so a 1080 by 1920 portrait screen is sent as "1920x1080".
        device.setSize(displayMetrics.heightPixels + "x" + displayMetrics.widthPixels);
        // The cast truncates, so a density of 2.75 gives pixel_ratio 2 while screen_density keeps
        // 2.75.
        device.setPixel_ratio((int) displayMetrics.density);
        device.setScreen_density(displayMetrics.density);
        device.setScreen_orientation(getScreenOrientation());
        return device;
    }

    private SellerRequestPOJO.Network buildNetwork() {
        SellerRequestPOJO.Network network = new SellerRequestPOJO.Network();
        network.setType(DeviceUtils.getNetworkTypeCode(context));
        return network;
    }

    public SellerRequestPOJO buildRequest() {
        SellerRequestPOJO sellerRequestPOJO = new SellerRequestPOJO();
        // The ID changes every millisecond even for the same device; a null device ID is
        // concatenated as the text null before hashing.
        sellerRequestPOJO.setId(md5(getDeviceId() + System.currentTimeMillis()));
        sellerRequestPOJO.setApp(buildApp());
        sellerRequestPOJO.setDevice(buildDevice());
        sellerRequestPOJO.setNetwork(buildNetwork());
        sellerRequestPOJO.setAdpos(buildAdPositions());
        return sellerRequestPOJO;
    }

    /**
     * Each call builds a new token stamped with the current second, so the returned map reflects
     * the moment it was built.
     */
    public Map<String, Object> buildHeaders() {
        Map<String, Object> headers = new HashMap<>();
        headers.put("Connection", "close");
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + buildAuthToken());
        return headers;
    }

    private String buildAuthToken() {
        long ts = System.currentTimeMillis() / 1000;
        // Joins the key, the publisher ID, the Unix time in seconds and the SHA-1 hex of key plus
        // secret plus that same time, separated by commas. The same ts value appears both in clear
        // text and inside the digest.
        String str = API_KEY + "," + PUBLISHER_ID + "," + ts + "," + sha1(API_KEY + API_SECRET + ts);
        String token = android.util.Base64.encodeToString(str.getBytes(), android.util.Base64.DEFAULT);
        // Base64.DEFAULT wraps output every 76 characters and ends it with a newline; removing the
        // newlines keeps the header value on one line.
        token = token.replace("\n", "");
        return token;
    }

    /**
     * Returns the SHA-1 digest as 40 lowercase hex characters, or null if the algorithm is
     * unavailable.
     */
    private String sha1(String str) {
        byte[] bytes = str.getBytes();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(bytes);
            return toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Writes two hex digits per byte, with the same zero padding as md5.
     */
    private String toHexString(byte[] bytes) {
        String hexStr = "";
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0XFF);
            if (hex.length() == 1) {
                hexStr += "0";
            }
            hexStr += hex;
        }
        return hexStr;
    }

    public void reportDefault() {
        // Logs event code 0; trackClicks uses 1 and trackImpressions uses 2.
        SensorsTracker.trackAdxingStatistics(context, 0, adPosition, APP_ID, channel);
    }

    public void trackImpressions(List<String> urls) {
        // A null or empty list sends no request and logs no statistic.
        if (!CollectionUtils.isCollectionEmpty(urls)) {
            for (String url : urls) {
                if (TextCheckUtil.isValid(url)) {
                    // Each URL is fetched on an IO thread; the response and any error are ignored.
                    RetrofitClient.createService().fetchUrl(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<NoBodyEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(NoBodyEntity noBodyEntity) {

                            }
                        });
                }
            }
            // Logged once per call, as soon as the requests are started rather than after they
            // finish, and however many URLs passed the validity check.
            SensorsTracker.trackAdxingStatistics(context, 2, adPosition, APP_ID, channel);
        }
    }

    public void trackClicks(List<String> urls) {
        if (!CollectionUtils.isCollectionEmpty(urls)) {
            for (String url : urls) {
                if (TextCheckUtil.isValid(url)) {
                    RetrofitClient.createService().fetchUrl(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<NoBodyEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(NoBodyEntity noBodyEntity) {

                            }
                        });
                }
            }
            // Same flow as trackImpressions, with event code 1.
            SensorsTracker.trackAdxingStatistics(context, 1, adPosition, APP_ID, channel);
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
