/*
 * Starts a payment by posting the order's parameters plus the chosen method code to the order URL.
 * It then checks the response's retCode and hands off to a WeChat mini program, the ApiClient pay
 * request, or UnionPay, depending on the PayMethod. onSuccess is called as soon as that hand-off
 * is issued, not when a payment result arrives. Failures from the HTTP call or a rejected retCode
 * go to onFailure.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tellevik.upbc.cashier.TellevikEnv;
import com.tellevik.upbc.cashier.TellevikPayConfig;
import com.tellevik.upbc.cashier.flow.model.OrderInfo;
import com.tellevik.upbc.cashier.flow.model.PayMethod;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.unionpay.UPPayAssistEx;

import app.common.HttpClient;
import app.common.JsonHelper;
import paysdk.ApiClient;
import paysdk.PayRequest;

public class PayLauncher {
    public interface PayCallback {
        void onSuccess();

        void onFailure(String string);
    }

    public static void pay(final Context context, final PayMethod payMethod, final OrderInfo order, final PayCallback callback) {
        JsonHelper.JsonMap map = order.getParams();
        // Adds the method code to the order's parameter map before it is sent.
        map.putString("merPayType", payMethod.getCode());

        HttpClient.post(order.getUrl(), map.toJson(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }

            @Override
            public void onSuccess(String responseBody) {
                JsonHelper.JsonMap json = JsonHelper.parse(responseBody);
                String retCode = json.getString("retCode");
                // Any other retCode, including a missing one read as "", is treated as failure.
                // retMsg becomes the error text and is "" if absent.
                if (!TextUtils.equals("00000", retCode)) {
                    String errorMessage = json.getString("retMsg");
                    if (callback != null) {
                        callback.onFailure(errorMessage);
                    }
                    return;
                }
                // A PayMethod matching none of these branches launches nothing but still reaches
                // onSuccess.
                if (payMethod == PayMethod.WX) {
                    launchMiniProgram(order.getAuthPageUrl(), null);
                } else if (payMethod == PayMethod.ALIPAY) {
                    // Copies the wcPayData fields under new key names, for example pkg becomes
                    // package and prepayId becomes prepayid. Any missing field is written as "".
                    JsonHelper.JsonMap payData = json.getJsonMap("wcPayData");
                    JsonHelper.JsonMap payInfoJson = JsonHelper.create();
                    payInfoJson.putString("miniuser", payData.getString("miniuser"));
                    payInfoJson.putString("msgType", payData.getString("msgType"));
                    payInfoJson.putString("package", payData.getString("pkg"));
                    payInfoJson.putString("minipath", payData.getString("minipath"));
                    payInfoJson.putString("appScheme", payData.getString("appScheme"));
                    payInfoJson.putString("sign", payData.getString("sign"));
                    payInfoJson.putString("prepayid", payData.getString("prepayId"));
                    payInfoJson.putString("noncestr", payData.getString("nonceStr"));
                    payInfoJson.putString("timestamp", payData.getString("timeStamp"));

                    PayRequest request = new PayRequest();
                    request.payChannel = "04";
                    request.payData = payInfoJson.toJson().toString();

                    ApiClient.getInstance(context).sendPayRequest(request);
                } else if (payMethod == PayMethod.CUPPAY) {
                    JsonHelper.JsonMap payData = json.getJsonMap("wcPayData");
                    final String tn = payData.getString("prepayId");
                    // On the main thread startPay runs directly. Otherwise it is posted through
                    // the Activity, which needs the context to be an Activity.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        UPPayAssistEx.startPay(context, null, null, tn, "00");
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UPPayAssistEx.startPay(context, null, null, tn, "00");
                            }
                        });
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void launchMiniProgram(String authPageUrl, PayCallback callback) {
        sendMiniProgram(authPageUrl, callback);
    }

    /**
     * Builds a mini program request from the query part of authPageUrl and sends it through the
     * configured WeChat API. It then reports success right away if a callback was given.
     */
    private static void sendMiniProgram(String authPageUrl, PayCallback callback) {
        TellevikEnv env = TellevikPayConfig.builder().getEnv();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        // The ? sits in a character class because a bare ? is a regex quantifier. For "x?a=1&b=2"
        // the query is "a=1&b=2", giving "pages/pay/index?a=1&b=2&env=" plus the env name. With no
        // ? the path starts "pages/pay/index?&env=". With several ? only the text between the
        // first two is kept.
        String[] urlParts = authPageUrl.split("[?]");
        String query = urlParts.length > 1 ? urlParts[1] : "";
        req.path = "pages/pay/index?" + query + "&env=" + env.name();  // 拉起小程序页面的可带参路径
        req.miniprogramType = 0; // 可选打开 开发版，体验版和正式版
        TellevikPayConfig.builder().getIWXAPI().sendReq(req);

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
