/*
 * Displays an account, an amount and a name that arrive as the account, cash and name intent
 * extras, and closes when either the toolbar back icon or the commit button is tapped. initData
 * copies the extras into fields and initView writes them into three text views, so the fields must
 * be filled before initView runs. A missing extra leaves its field null.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;

public class UserIncomeDetailAct extends GLParentActivity implements View.OnClickListener {
    private String account;
    private String amount;
    private String name;

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.user_income_detail);

        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // 10001: back button of the toolbar
                switch (viewId) {
                    // Only the left icon is handled; other toolbar clicks do nothing.
                    case TitleBar.CLICK_LEFT_ICON:

                        ActivityNavigator.getInstance().finishActivity(UserIncomeDetailAct.this);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        // The amount is read from the cash extra.
        amount = intent.getStringExtra("cash");
        name = intent.getStringExtra("name");
    }

    @Override
    public void initView() {
        setContentView(R.layout.user_income_detail);
        TextView tv_alipay = (TextView) this.findViewById(R.id.tv_alipay);
        TextView tv_amount = (TextView) this.findViewById(R.id.tv_amount);
        TextView tv_name = (TextView) this.findViewById(R.id.tv_name);
        tv_alipay.setText(account);
        tv_amount.setText(amount);
        tv_name.setText(name);
        Button btn = (Button) this.findViewById(R.id.btn_userincome_commit);
        btn.setOnClickListener(this);

        initHeaderBar();

    }

    @Override
    public boolean needUserLogin() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the commit button closes the screen, but every click is reported to the analytics
        // helper after the switch, whichever view it came from.
        switch (v.getId()) {
            case R.id.btn_userincome_commit:
                ActivityNavigator.getInstance().finishActivity(UserIncomeDetailAct.this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
