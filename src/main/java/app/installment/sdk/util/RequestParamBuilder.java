package app.installment.sdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.beans.LLDeviceInfo;
import com.jalrevio.installmentpay.beans.LLRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.crypto.EnvelopeCrypto;

/**
 * Builds the body of an installment call, {data, deviceInfo}, and reads the opened reply back
 * into an LLBaseEntity.
 */
public class RequestParamBuilder {

    /**
     * The order's token, orderNo and oidTraderNo that an earlier reply saved are filled in where
     * the param leaves them empty.
     */
    public static JSONObject build(Context context, LLBaseParam param) {
        if (TextUtils.isEmpty(param.getToken())) {
            param.setToken(EventTracker.getString(context, "token", ""));
        }
        if (TextUtils.isEmpty(param.getOrderNo())) {
            param.setOrderNo(EventTracker.getString(context, "orderNo", ""));
        }
        if (TextUtils.isEmpty(param.getOidTraderNo())) {
            param.setOidTraderNo(EventTracker.getString(context, "oidTraderNo", ""));
        }
        LLRequestParam<LLBaseParam> request = new LLRequestParam<>();
        request.setData(param);
        request.setDeviceInfo(buildDeviceInfo(context));
        try {
            return new JSONObject(new Gson().toJson(request));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static LLDeviceInfo buildDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        LLDeviceInfo info = new LLDeviceInfo();
        info.setAppType("android");
        info.setClientType("android");
        info.setManufacturer(Build.MANUFACTURER);
        info.setOsModel(Build.MODEL);
        info.setOsRelease(Build.VERSION.RELEASE);
        info.setScreen(metrics.widthPixels + "*" + metrics.heightPixels);
        info.setSdkVersion(EnvelopeCrypto.SDK_VERSION);
        return info;
    }

    /**
     * A reply that could not be opened (the envelope's error text) becomes a "9001" failure that
     * carries that text.
     */
    public static LLBaseEntity parseEntity(String json) {
        LLBaseEntity entity = new LLBaseEntity();
        try {
            JSONObject object = new JSONObject(json);
            entity.setResCode(object.optString("resCode"));
            entity.setResMsg(object.optString("resMsg"));
            entity.setData(object.opt("data"));
        } catch (JSONException | NullPointerException e) {
            entity.setResCode(ResponseCodeChecker.PARSE_ERROR);
            entity.setResMsg(json);
        }
        return entity;
    }
}
