/*
 * Full-screen warning that shows the customer-service hotline and lets the user leave only by
 * logging out. Tapping the number opens the phone dialer. The layout's back control finishes every
 * activity, logs the user out, turns night mode off and opens login, while the hardware back key
 * is swallowed.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.util.WebTextUtil;
import app.api.LoginRedirect;

/**
 * Description: 警告界面，提供客服电话
 */
public class WarnActivity extends GLParentActivity{

    private TextView call;
    private RelativeLayout back;
    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_warn);
        call = (TextView) findViewById(R.id.call);
        back = (RelativeLayout) findViewById(R.id.back);
        // The hotline is read once; if it is blank the label still shows, but tapping it does
        // nothing.
        final String hotLine = GLStaticResourceUtil.getInstance().getHotLine();
        call.setText("联系客服："+hotLine);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WebTextUtil.isBlank(hotLine)) {
                    callPhone(hotLine);
                }
            }
        });
        // Order: finish this screen, end the session, turn night mode off, finish every remaining
        // activity, and only then open login.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.getInstance().finishActivity(WarnActivity.this);
                UserSession.logout(mContext);
                ZFLApplication.getApplication().isNightMode = false;
                ActivityNavigator.getInstance().finishAll();
                LoginRedirect.redirectToLogin(mContext);
            }
        });

    }

    @Override
    public void initData() {

    }

    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the screen cannot be closed without going through the
        // logout path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
