/*
 * Shows a popup dialog where a logged-in user enters an exchange code and redeems it with the
 * server. initView builds the views and the HUD, and setListener needs those views to wire both
 * buttons to onNoFastClick. A non-empty code goes to actFavoCode, which posts it with the user id.
 * On success it shows the server's two messages and finishes after the user confirms, or finishes
 * at once if there is no model. actSuccess sets RESULT_OK before closing, so the caller can tell a
 * redeemed code from a cancel.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.ActFavocodePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.common.util.UserSession;
import app.common.DialogUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.ResUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLExchangeDialogActivity extends GLParentActivity {
    private SVProgressHUD svProgressHUD;
    private LinearLayout llContainer = null;
    private EditText etExchangeCode = null;
    private TextView tvCancel = null;
    private TextView tvExchange = null;

    private void setDialogWidth() {
        ViewGroup.LayoutParams params = llContainer.getLayoutParams();
        // 72% of the app width, truncated to int: an mAppWidth of 1080 gives 777.6, stored as 777.
        params.width = (int) (mAppWidth * 0.72f);
        llContainer.setLayoutParams(params);
    }


    private void actFavoCode(String favoCode) {
        // The loading indicator shown here is dismissed in both the failure and the success
        // callback.
        LoadingUtil.showLoading(mContext);

        long userId = UserSession.getUserId(mContext);

        // A LinkedHashMap keeps favoCode before userId when signParams iterates the entries.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("favoCode", favoCode);
        params.put("userId", userId);
        // The request runs on the IO scheduler and the callbacks on the main thread, so the
        // callbacks can touch the loading view and dialogs; the subscription is handed to
        // addSubscription.
        addSubscription(RetrofitClient.getApiService().postActFavocode("user/favocode/act_favo_code.html", RetrofitClient.signParams(mContext, params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<ActFavocodePOJO>(mContext) {
                @Override
                public void failure(GsonResult<ActFavocodePOJO> result) {
                    LoadingUtil.dismissLoading(GLExchangeDialogActivity.this.mContext);
                    super.failure(result);
                }

                @Override
                public void success(GsonResult<ActFavocodePOJO> result) {
                    super.success(result);
                    LoadingUtil.dismissLoading(GLExchangeDialogActivity.this.mContext);
                    ActFavocodePOJO pojo = result.getModel();
                    // With a model, finishing waits until the user closes the message dialog;
                    // without one, the activity finishes at once.
                    if (pojo != null) {
                        DialogUtils.showMessageDialog(GLExchangeDialogActivity.this.mContext, pojo.getAlterMsg1(), pojo.getAlterMsg2(), new DialogInterface.OnClickListener() {

                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                actSuccess();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                    } else {
                        actSuccess();
                    }
                }
            }));
    }

    private void actSuccess() {
        // RESULT_OK lets the starting activity tell a redeemed code from tvCancel, which finishes
        // without setting a result and so leaves the default canceled result.
        setResult(RESULT_OK);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }

    @Override
    public void initView() {
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        setContentView(R.layout.activity_exchange_coupon_dialog_latyout);
        // Must exist before the first tvExchange click, which uses it for the empty-code hint.
        svProgressHUD = new SVProgressHUD(mContext);
        this.llContainer = (LinearLayout) findView(R.id.llContainer);
        this.etExchangeCode = (EditText) findView(R.id.etExchangeCode);
        this.tvCancel = (TextView) findView(R.id.tvCancel);
        this.tvExchange = (TextView) findView(R.id.tvExchange);
        setDialogWidth();
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.tvExchange:
                String favoCode = this.etExchangeCode.getText().toString();
                // Only an empty string is rejected, so a code of spaces still goes to the server.
                // The return ends the handler with a HUD hint and sends no request.
                if (TextUtils.isEmpty(favoCode)) {
                    svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.entry_exchange_code));
                    return;
                }
                actFavoCode(favoCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        // Relies on initView having already found tvCancel and tvExchange; before that these views
        // would be null.
        FastClickGuard.setOnNoFastClickListener(tvCancel, this);
        FastClickGuard.setOnNoFastClickListener(tvExchange, this);
    }
}
