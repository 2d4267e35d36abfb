// Stand-in for the carriers' one-key sign-in (CMCC, Unicom, Telecom SDKs and gateways), which
// cannot be had. Shared part of CmccAuthHelper, UnicomAuthHelper and TelecomAuthHelper: the SIM's
// operator code (MCC+MNC) decides which helper answers. Pre-login hands back the masked number of
// the line (the SIM's own, else the setting carrier.line) and an access code; login and the mobile code hand back a
// token made here ("standin-..."), the kind of opaque token a carrier issues. A helper whose
// operator is not the SIM's answers failed.
package cc.selvozo.linkaccount.operator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;

abstract class OperatorAuthHelper {
    private static final String ACTION = "cc.linkedme.linkaccount.MAIN_ACTION";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final int operatorType;
    private final List<String> operatorCodes;
    private final String accessType;

    OperatorAuthHelper(Context context, int operatorType, String accessType, String... operatorCodes) {
        this.context = context.getApplicationContext();
        this.operatorType = operatorType;
        this.accessType = accessType;
        this.operatorCodes = Arrays.asList(operatorCodes);
    }

    private boolean isSimOperator() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && operatorCodes.contains(manager.getSimOperator());
    }

    private String maskedNumber() {
        String number = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = manager == null ? null : manager.getLine1Number();
        } catch (SecurityException ignored) {
        }
        if (number == null) { // the line the carrier knows the SIM by (the shop stand-in's carrierLine)
            number = System.getProperty("carrier.line", "13800000001");
        }
        number = number.replace("+86", "");
        return number.length() < 11 ? number : number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    void preLogin(final TokenResultListener listener, int timeout) {
        if (!isSimOperator()) {
            fail(listener, 0);
            return;
        }
        Intent result = new Intent(ACTION);
        result.putExtra("code", 40201);
        result.putExtra("broad_object", new PreLoginResult(maskedNumber(), operatorType, UUID.randomUUID().toString()));
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
        Intent done = new Intent(ACTION);
        done.putExtra("code", 40215);
        done.putExtra("broad_arg1", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(done);
        succeed(listener, 0, null);
    }

    void login(TokenResultListener listener) {
        if (!isSimOperator()) {
            fail(listener, 1);
            return;
        }
        String token = newToken();
        Intent report = new Intent(ACTION);
        report.putExtra("code", 40214);
        report.putExtra("broad_arg1", accessType);
        report.putExtra("broad_object", token);
        LocalBroadcastManager.getInstance(context).sendBroadcast(report);
        succeed(listener, 1, token);
    }

    void mobileCode(TokenResultListener listener) {
        if (!isSimOperator()) {
            fail(listener, 2);
            return;
        }
        succeed(listener, 2, newToken());
    }

    private String newToken() {
        return "standin-" + accessType + "-" + UUID.randomUUID();
    }

    private void succeed(final TokenResultListener listener, final int type, final String token) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(type, new TokenResult(6666, token), "");
                }
            }
        });
    }

    private void fail(final TokenResultListener listener, final int type) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(type, "{\"code\":10004,\"msg\":\"非本运营商号码\"}");
                }
            }
        });
    }
}
