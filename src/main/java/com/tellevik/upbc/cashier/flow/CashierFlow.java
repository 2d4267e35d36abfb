/*
 * Runs one payment for a TellevikPayRequest. For the CASHIER channel it posts the order to the
 * request's channel URL, checks the response's return code and trade status, and builds a sorted
 * list of usable pay methods from it; then it either pays at once, shows a picker dialog, or
 * reports failure. Any other channel maps straight to one pay method and pays. Outcomes reach the
 * listener through notify. The constructor must build the order before startPayment runs, because
 * the HTTP request uses the order's channel URL.
 */
package com.tellevik.upbc.cashier.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tellevik.upbc.cashier.TellevikPayChannel;
import com.tellevik.upbc.cashier.TellevikPayConfig;
import com.tellevik.upbc.cashier.TellevikPayListener;
import com.tellevik.upbc.cashier.TellevikPayRequest;
import com.tellevik.upbc.cashier.TellevikPayResult;
import com.tellevik.upbc.cashier.ui.CashierDialog;
import com.tellevik.upbc.cashier.flow.model.OrderInfo;
import com.tellevik.upbc.cashier.flow.model.PayMethod;

import app.common.HttpClient;
import app.common.JsonHelper;
import app.common.JsonHelper.JsonMap;
import app.common.LoadingHelper;
import app.common.ToastHelper;
import app.pay.PayLauncher;
import app.pay.PayTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CashierFlow implements PayTarget {
    private Context context;
    private TellevikPayListener listener;
    private TellevikPayRequest request;
    /**
     * Created in the constructor with only the channel URL. The response later adds pay methods
     * and display fields, and then the order is handed to CashierDialog.
     */
    private OrderInfo order;

    /**
     * A null method means no PayMethod matched the code or channel. The same text is shown as a
     * toast and passed to the listener. For the three app channels, the method and order go to
     * PayLauncher. Both callbacks dismiss the loading indicator before they report.
     */
    private void startPay(PayMethod payMethod) {
        if (payMethod == null) {
            final String message = "支付方式不支持，请联系客户经理";
            ToastHelper.showLong(message);

            fail(message);
        } else {
            LoadingHelper.showLoading();
            TellevikPayChannel channel = payMethod.getChannel();
            if (channel == TellevikPayChannel.WXPAY || channel == TellevikPayChannel.ALIPAY || channel == TellevikPayChannel.CUPPAY) {
                PayLauncher.pay(context, payMethod, order, new PayLauncher.PayCallback() {
                    @Override
                    public void onSuccess() {
                        LoadingHelper.dismissLoading();
                        reportSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        LoadingHelper.dismissLoading();
                        ToastHelper.showLong(message);
                        fail(message);
                    }
                });
            }
        }
    }

    private void fail(String message) {
        notify(TellevikPayResult.FAILURE, message);
    }

    private void reportSuccess() {
        notify(TellevikPayResult.SUCCESS, null);
    }

    public CashierFlow(Context context, TellevikPayRequest request, TellevikPayListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
        initOrder();
    }

    /**
     * Results are dropped silently when no listener was given. A null or empty message is replaced
     * by result.getMsg(), so the null from reportSuccess reaches the listener as the result's own
     * text.
     */
    private void notify(TellevikPayResult result, String message) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = result.getMsg();
        }
        listener.onTellevikPayResult(result, message);
    }

    /**
     * Each entry's merPayType goes through PayMethod.fromCode. Codes with no match and channels
     * excluded by config are skipped. The kept methods store their seq and are sorted ascending,
     * so seq values 3, 1, 2 come out as 1, 2, 3. The order's list is replaced, not appended to.
     */
    private void parsePayMethods(JSONArray methodList) {
        List<PayMethod> payMethods = new ArrayList<PayMethod>();
        for (int i = 0; i < methodList.length(); i++) {
            JsonMap dtl = JsonHelper.getJsonOrEmpty(methodList, i);
            String code = dtl.getString("merPayType");
            int seq = dtl.getInt("seq");
            PayMethod method = PayMethod.fromCode(code);
            if (method == null) {
                continue;
            }
            if (isChannelExcluded(method.getChannel())) {
                continue;
            }
            method.setSeq(seq);
            payMethods.add(method);
        }
        // The comparator compares instead of subtracting, so extreme seq values cannot overflow.
        // Collections.sort is stable, so methods with equal seq keep the server's order.
        Collections.sort(payMethods, new Comparator<PayMethod>() {
            @Override
            public int compare(PayMethod o1, PayMethod o2) {
                int x = o1.getSeq();
                int y = o2.getSeq();
                return (x > y) ? 1 : ((x < y) ? -1 : 0);
            }
        });
        order.setPayMethods(payMethods);
    }

    // Channels in the configured pay channel set are left out of the cashier.
    private boolean isChannelExcluded(TellevikPayChannel channel) {
        return TellevikPayConfig.builder().getPayChannelSet().contains(channel);
    }

    private void initOrder() {
        order = new OrderInfo();
        order.setChnlUrl(request.chnlUrl);
    }

    /**
     * The loading indicator is shown before the POST and dismissed first in both HTTP callbacks,
     * before any branch runs.
     */
    public void startPayment() {
        TellevikPayChannel payChannel = request.payChannel;
        if (payChannel == TellevikPayChannel.CASHIER) {
            LoadingHelper.showLoading();
            JsonMap reqMap = order.buildRequest();

            HttpClient.post(order.getChnlUrl(), reqMap.toJson(), new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(String respBody) {
                    LoadingHelper.dismissLoading();
                    JsonMap respMap = JsonHelper.parse(respBody);
                    // Only retCode "00000" counts as success. Any other code shows the server's
                    // retMsg and fails.
                    if (TextUtils.equals("00000", respMap.getString("retCode"))) {
                        String tradeStatus = respMap.getString("tradeStatus");
                        // Only trade status "02" allows payment. Any other status is named from
                        // the status table, so "04" yields a message holding that code's text. A
                        // status missing from the table formats as "null".
                        if (!TextUtils.equals("02", tradeStatus)) {
                            String message = String.format("订单状态[%s]，不允许支付", getStatusMessages().get(tradeStatus));
                            ToastHelper.showLong(message);
                            fail(message);
                        } else {
                            JSONArray methodList = respMap.getJsonArray("merPayTypeDtl");
                            // An empty array from the server and a list emptied by filtering in
                            // parsePayMethods end in the same failure message.
                            if (methodList.length() == 0) {
                                ToastHelper.showLong("支付方式未配置，请联系客户经理");
                                fail("支付方式未配置，请联系客户经理");
                            } else {
                                parsePayMethods(methodList);
                                List<PayMethod> payMethods = order.getPayMethods();
                                if (payMethods.isEmpty()) {
                                    ToastHelper.showLong("支付方式未配置，请联系客户经理");
                                    fail("支付方式未配置，请联系客户经理");
                                } else if (payMethods.size() == 1) {
                                    startPay(payMethods.get(0));
                                } else {
                                    // These fields are set only for the dialog path, which needs
                                    // them to show the order to the user.
                                    order.setMerchantName(respMap.getString("busiMerName"));
                                    order.setCurrency(respMap.getString("trxCurr"));
                                    order.setAmount(respMap.getString("quickAmt"));
                                    order.setSubject(respMap.getString("subject"));
                                    order.setDescription(respMap.getString("ordrDesc"));
                                    showDialog();
                                }
                            }
                        }
                    } else {
                        String message = respMap.getString("retMsg");
                        ToastHelper.showLong(message);
                        fail(message);
                    }
                }

                @Override
                public void onFailure(String message) {
                    LoadingHelper.dismissLoading();
                    ToastHelper.showLong(message);
                    fail(message);
                }
            });
        } else {
            // A channel with no matching PayMethod gives null, which startPay turns into the
            // unsupported-method failure.
            PayMethod payMethod = PayMethod.fromChannel(payChannel);
            startPay(payMethod);
        }
    }

    /**
     * The context must be an Activity, or the cast throws. The dialog gets the caller's listener
     * directly instead of going through notify.
     */
    private void showDialog() {
        CashierDialog dialog = new CashierDialog();
        dialog.setOrder(order);
        dialog.setListener(listener);
        dialog.show(((Activity) context).getFragmentManager(), "TELLEVIK_CASHIER");
    }

    /**
     * Maps two-digit trade status codes to display text. Only "02" lets the flow go on to payment.
     */
    private static final Map<String, String> tradeStatusMessages = new HashMap<String, String>() {{
        put("00", "交易成功，支付成功");
        put("01", "交易完结，不可退款");
        put("02", "交易创建，等待买家付款");
        put("03", "交易关闭，未付款交易超时关闭，或支付完成后全额退款");
        put("04", "交易失败，支付失败");
        put("05", "交易已撤消（包含条码冲正）");
        put("06", "已转退款");
        put("07", "已冲正");
    }};

    /**
     * Returns the shared static map itself, so any change a caller makes affects every later
     * status lookup.
     */
    public static Map getStatusMessages() {
        return tradeStatusMessages;
    }

}
