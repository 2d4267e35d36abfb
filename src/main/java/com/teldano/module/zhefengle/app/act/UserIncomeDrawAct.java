/*
 * Runs a withdrawal screen where a logged-in user enters a payout account, a payee name and a
 * whole-number amount, which are checked against a balance passed in by the caller. The screen
 * reads the balance and rule text from the launching intent in initData, and initView builds the
 * form from them. The withdraw button triggers validation, then a confirmation dialog, then a
 * signed POST request. The entered values are kept in fields so the request and its success
 * handler can reuse them. On success the screen opens a detail screen; on any failure it finishes
 * itself.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.ApiAlertDialog;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.LoadingUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.common.NetworkToastUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserIncomeDrawAct extends GLParentActivity implements View.OnClickListener {
    private EditText etAlipay = null;
    private EditText etAmount = null;
    private EditText etName = null;
    /**
     * Filled by drawingAmount on each tap and read later by queryIncomeToAlipay and its success
     * callback, so they must stay unchanged between confirmation and response.
     */
    private String strAccount;
    private String strName;
    private String strAmount;
    /**
     * Defaults to 0 when the extra is missing, so every amount of at least 50 then fails the
     * balance check.
     */
    private double remainingSum;
    /**
     * Parsed copy of strAmount sent as cash; strAmount keeps the typed text for the detail screen.
     */
    private int amount;
    private String depositRule;
    /**
     * Created in initView, which must run before drawingAmount shows any message.
     */
    private SVProgressHUD svProgressHUD;

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("提现");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                // left (back) button
                if (id == TitleBar.CLICK_LEFT_ICON)
                    ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
            }
        });
    }

    /**
     * Checks account, then name, then amount, and stops at the first failure with a message. For
     * example, with remainingSum 100.5, "120" is rejected as over the balance, while "80" opens
     * the confirmation dialog.
     */
    public void drawingAmount() {
        strAccount = etAlipay.getText().toString().trim();
        strAmount = etAmount.getText().toString().trim();
        strName = etName.getText().toString().trim();

        if ("".equals(strAccount)) {
            svProgressHUD.showInfoWithStatus("提现账号不能为空");
            return;
        }
        if ("".equals(strName)) {
            svProgressHUD.showInfoWithStatus("收款人姓名不能为空");
            return;
        }

        if ("".equals(strAmount)) {
            svProgressHUD.showInfoWithStatus("提现金额不能为空");
        } else {
            // The int is widened to double for the comparison against remainingSum below.
            amount = Integer.parseInt(strAmount);
            // The minimum is inclusive, so exactly 50 passes.
            if (amount < 50) {
                svProgressHUD.showInfoWithStatus("提现金额不能低于50元");
            } else if (amount > remainingSum) {
                svProgressHUD.showInfoWithStatus("提现金额不能超过可提现金额");
            } else {
                showIncomeDialog(strAccount, strAmount);
            }
        }
    }

    /**
     * Both parameters shadow the fields of the same name; amount here is the raw text, not the
     * parsed int.
     */
    public void showIncomeDialog(final String strAccount, final String amount) {
        final ApiAlertDialog dialog = new ApiAlertDialog(this, R.layout.user_income_dialog,
                true, false);
        dialog.setListener(new ApiAlertDialog.HandleViewEvent() {
            @Override
            public void handleView(View root) {
                TextView tvAccount = (TextView) ResUtil.findView(root, R.id.tv_content1);
                TextView tvAmount = (TextView) ResUtil.findView(root, R.id.tv_content2);
                tvAccount.setText("提现账户:" + strAccount);
                tvAmount.setText(Html.fromHtml("提现金额:<font color=#4aab02>¥" + amount + "</font>"));
                View confirmBtn = root.findViewById(R.id.btn_confirm);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The dialog closes before the request starts, so it cannot be confirmed
                        // twice from the same dialog.
                        dialog.cancel();
                        //访问后台
                        queryIncomeToAlipay();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                View cancleBtn = root.findViewById(R.id.btn_cancle);
                cancleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.cancel();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * A missing depositRule comes back null, which initView skips so the layout's own text stays.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        remainingSum = intent.getDoubleExtra("remainingSum", 0);
        depositRule = intent.getStringExtra("depositRule");
    }


    @Override
    public void initView() {
        // Reads remainingSum and depositRule, so initData must already have run.
        setContentView(R.layout.user_income_draw);
        svProgressHUD = new SVProgressHUD(mContext);
        initHeaderBar();
        TextView tvDepositRule = findViewById(R.id.deposit_rule);
        TextView tvRemainSum = findViewById(R.id.tv_candraw_amount);
        // Shows the balance rounded for display only; validation still uses the unrounded double.
        tvRemainSum.setText("" + NumberUtil.formatTwoDecimals(remainingSum));
        etAlipay = findViewById(R.id.et_alipay);
        etName = findViewById(R.id.et_name);
        etAmount = findViewById(R.id.et_amount);
        Button button = findViewById(R.id.btn_userincome_draw);
        button.setOnClickListener(this);
        if (!TextUtils.isEmpty(depositRule))
            tvDepositRule.setText(depositRule);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the withdraw button does work here; tracking runs for every clicked view.
        int id = v.getId();
        if (id == R.id.btn_userincome_draw) {
            drawingAmount();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the parameters in insertion order with a LinkedHashMap and signs them. The call runs
     * on an io thread, and its callbacks arrive on the main thread so they can touch views.
     */
    public void queryIncomeToAlipay() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> parms = new LinkedHashMap<String, Object>();
        parms.put("userId", UserSession.getUserId(this));
        parms.put("cash", amount);
        parms.put("account", strAccount);
        parms.put("accountName", strName);
        addSubscription(RetrofitClient.createService()
                .postString("income/withdraw_income.html", RetrofitClient.signParams(mContext, parms))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    // Timeout, connection failure and expired token each run the base handling
                    // first and then close this screen.
                    @Override public void requestTimeout() {
                        super.requestTimeout();
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
                    }

                    @Override public void connectFailed() {
                        super.connectFailed();
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
                    }

                    @Override public void tokenExpired() {
                        super.tokenExpired();
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
                    }

                    // Does not call super; it dismisses the loading indicator itself, shows a
                    // toast and closes the screen.
                    @Override public void failure(GsonResult<String> response) {
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, "提现失败，请稍后再试!");
                        ActivityNavigator.getInstance().finishActivity(UserIncomeDrawAct.this);
                    }

                    // Passes the typed amount text, not the parsed int, to the detail screen
                    // together with account and name.
                    @Override public void success(GsonResult<String> response) {
                        super.success(response);
                        LoadingUtil.dismissLoading(mContext);
                        Intent intent = new Intent(mContext, UserIncomeDetailAct.class);
                        intent.putExtra("account", strAccount);
                        intent.putExtra("cash", strAmount);
                        intent.putExtra("name", strName);
                        ActivityNavigator.getInstance().startActivity(mContext, intent, true);
                    }
                }));
    }

    /**
     * Marks the screen as needing a logged-in user; the request sends the session's user id from
     * UserSession.
     */
    @Override
    public boolean needUserLogin() {
        return true;
    }
}
