/*
 * Finishes as soon as it is created. Its private helpers each handle a payment result: they clear
 * the application's pending URL, dismiss the loading indicator, show a toast and broadcast a
 * status value from GLPayResultStatusEnum.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.common.GLPayResultStatusEnum;

import app.common.NetworkToastUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;

/**
 * 支付宝小程序中 支付结果处理
 */
public class AlipayMIniProgramResultActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish runs straight after super.onCreate, so no layout is ever set.
        finish();

    }

    /**
     * 支付失败
     *
     * @param msg 错误信息
     */
    private void payFailed(String msg) {
        ZFLApplication.getApplication().resetPendingUrl();
        LoadingUtil.dismissLoading(this);
        // A null or empty message falls back to the pay_failed string.
        NetworkToastUtil.showToast(this, TextUtils.isEmpty(msg) ? ResUtil.getString(R.string.pay_failed) : msg);
        sendOrderPayBroadcast(GLPayResultStatusEnum.PAY_FAILED.value);
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        ZFLApplication.getApplication().resetPendingUrl();
        LoadingUtil.dismissLoading(this);
        NetworkToastUtil.showToast(this, ResUtil.getString(R.string.pay_success));
        sendOrderPayBroadcast(GLPayResultStatusEnum.PAY_SUCCESS.value);
    }

    /**
     * 发送订单支付广播
     *
     * @param paySuccess 支付结果状态值
     */
    private void sendOrderPayBroadcast(int paySuccess) {
        Intent intent = new Intent();
        // Receivers of this action read the status int from the "param-value" extra.
        intent.setAction("module.zhefengle.on_pay_result_action");
        intent.putExtra("param-value", paySuccess);


        sendBroadcast(intent);
    }
}
