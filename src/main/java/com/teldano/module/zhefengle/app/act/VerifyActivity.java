/*
 * Collects a verification code for a phone number and hands it to whichever flow opened the
 * screen, chosen by the from extra: login, registration or phone binding. The from value selects
 * the title, the back-confirmation text and the broadcast actions sent when the code is complete
 * or a new code is requested; the screen itself sends no network request. A CountDownTimer drives
 * the resend label and keeps it unclickable until the timer finishes. Back presses, whether from
 * the key or the toolbar icon, go through a confirmation dialog before the screen finishes.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.StaticResourcePOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.VerCodeInputView;

import app.album.logic.TitleBar;
import app.common.DialogUtils;
import app.util.ActivityTracker;
import app.util.DateFormatter;
import app.util.FastClickGuard;
import app.util.LogoResource;
import app.util.ResUtil;

/**
 * 输入验证码
 */
public class VerifyActivity extends GLParentActivity implements FastClickGuard.OnNoFastClickListener {
    public static final String FROM = "from";
    public static final String PHONE = "phone";
    public static final String CODE = "code";
    public static final String COUNT_DOWN_TIME = "count_down_time";//验证码倒计时的时间
    /**
     * Read into initRequest in initData; defaults to true when absent.
     */
    public static final String NEED_INIT_QUEST = "NEED_INIT_QUEST";
    public static final int FROM_VERIFY = 1;//需要登陆的跳转过来的
    public static final int FROM_REGISITER = 2;//需要注册的跳转过来的
    public static final int FROM_BINDPHONE = 3;//需要从绑定的跳转过来
    
    public static final int REQUESTCODE = 1001;
    /**
     * Fallback countdown length in seconds, used when the intent gives none or a value of zero or
     * less.
     */
    public final int DEFAULTTIME = 60;
    private ImageView headImg;
    private TextView des;
    private VerCodeInputView inputView;
    private TextView verifTv;
    private String phoneNumber;
    private int from;
    /**
     * At most one timer exists at a time: startCountDown cancels the old one before creating a new
     * one, and onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;
    private boolean initRequest = true;
    private int countDownTime;

    @Override
    public void initData() {
        if (getIntent() != null) {
            // Spaces are removed, so 138 1234 5678 becomes 13812345678 before initView masks it.
            phoneNumber = getIntent().getStringExtra(PHONE).replace(" ", "");
            // Falls back to FROM_VERIFY only when the extra is absent; a present value outside 1
            // to 3 is kept as it is.
            from = getIntent().getIntExtra(FROM, FROM_VERIFY);
            initRequest = getIntent().getBooleanExtra(NEED_INIT_QUEST, true);
            // Zero when absent, which initView replaces with DEFAULTTIME.
            countDownTime = getIntent().getIntExtra(COUNT_DOWN_TIME, 0);
        }
    }


    private void backOperation() {
        // Only the three known from values finish the screen; any other value leaves it open.
        switch (from) {
            case FROM_VERIFY:
            case FROM_REGISITER:
            case FROM_BINDPHONE:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_verify);
        des = (TextView) findView(R.id.des);
        inputView = (VerCodeInputView) findView(R.id.inputView);
        verifTv = (TextView) findView(R.id.verifTv);
        headImg = (ImageView) findView(R.id.headImg);
        headImg.setBackgroundResource(LogoResource.getHaitaoLogoResId());
        initHeaderBar();
        inputView.setAutoWidth();
        inputView.setOnCompleteListener(new VerCodeInputView.OnCompleteListener() {
            @Override
            public void onComplete(String code) {
                // The keyboard is hidden first. The entered code then goes out as a broadcast
                // limited to this app's package, with the action picked by from and the code under
                // CODE.
                ActivityTracker.hideKeyboard(VerifyActivity.this);

                    Intent intent = new Intent();
                    intent.setPackage(VerifyActivity.this.getPackageName());
                    switch (from) {

                        case FROM_VERIFY:
                            intent.setAction("modulezhefengle.cn.notify_login_register");
                            intent.putExtra(CODE, code);
                            sendBroadcast(intent);
                            break;
                        case FROM_REGISITER:
                            intent.setAction("modulezhefengle.cn.notify_register");
                            intent.putExtra(CODE, code);
                            sendBroadcast(intent);
                            break;
                        case FROM_BINDPHONE:
                            intent.setAction("modulezhefengle.cn.notify_bind_register");
                            intent.putExtra(CODE, code);
                            sendBroadcast(intent);
                            break;
                    }

            }
        });
        // With 13812345678, substring(0, 3) gives 138 and substring(7) gives 5678, so the text
        // shows 138 **** 5678.
        String tempPhone = phoneNumber.substring(0, 3) + " **** " + phoneNumber.substring(7);
        des.setText("请输入+86 " + tempPhone + " 收到的验证码");
        FastClickGuard.setOnNoFastClickListener(verifTv, this);

        // When no static resource is cached, a new POJO supplies the default code length.
        StaticResourcePOJO staticResource = GLStaticResourceUtil.getInstance().getCachedResource();
        if (staticResource == null) {
            staticResource = new StaticResourcePOJO();
        }
        int verifySize = staticResource.getVerify_code_size();
        inputView.setInputNum(verifySize);
        if (countDownTime <= 0) {
            countDownTime = DEFAULTTIME;
        }
        startCountDown(countDownTime);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(getTitleByFrom(from));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int key) {
                // Only the left icon reacts; it hides the keyboard and asks for confirmation
                // instead of closing.
                if (key == TitleBar.CLICK_LEFT_ICON) {
                    ActivityTracker.hideKeyboard(VerifyActivity.this);
                    showBackDialog();
                }
            }
        });
    }

    private void showBackDialog() {
        DialogUtils.showNewDoubleButtonDialog(mContext, "", getDesByForm(from), "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming runs backOperation, which finishes the screen only for known from
                // values.
                backOperation();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    private String getDesByForm(int from){
        // An unknown from value gives an empty message.
        String des = "";
        switch (from) {
            case FROM_VERIFY:
                des = "点击返回将中断“登录”，\n是否继续？";
                break;
            case FROM_REGISITER:
                des = "点击返回将中断“注册”，\n是否继续？";
                break;
            case FROM_BINDPHONE:
                des = "点击“返回”将回到上一页，\n是否继续？";
                break;
        }
        return des;
    }
    
    private String getTitleByFrom(int from) {
        String headTitle = "";
        switch (from) {
            case FROM_VERIFY:
                headTitle = "手机号快捷登录";
                break;
            case FROM_REGISITER:
                headTitle = "手机号快速注册";
                break;
            case FROM_BINDPHONE:
                // Binding uses the same title as login.
                headTitle = "手机号快捷登录";
                break;
        }
        return headTitle;
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and only opens the dialog; all other keys go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.verifTv) {

                // These request broadcasts carry no extras; only the action depends on from.
                Intent intent = new Intent();
                switch (from) {

                    case FROM_VERIFY:
                        intent.setAction("modulezhefengle.cn.notify_login_verify_code");
                        sendBroadcast(intent);
                        break;
                    case FROM_REGISITER:
                        intent.setAction("modulezhefengle.cn.notify_register_verify_code");
                        sendBroadcast(intent);
                        break;
                    case FROM_BINDPHONE:
                        intent.setAction("modulezhefengle.cn.notify_bind_verify_code");
                        sendBroadcast(intent);
                        break;
                }
            // The resend countdown always uses 60 seconds, not the countDownTime taken from the
            // intent.
            startCountDown(60);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Every stop sets the application-wide isNightMode flag to true.
        ZFLApplication.getInstance().isNightMode = true;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from writing to verifTv after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void setCountDownReset() {
        verifTv.setText("获取验证码");
        // Registers the click listener again so the label can request a new code.
        FastClickGuard.setOnNoFastClickListener(verifTv, this);
        verifTv.setTextColor(ResUtil.getColor(R.color.zfl_limit_red));
    }

    public void startCountDown(int countDown) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        verifTv.setTextColor(ResUtil.getColor(R.color.zfl_light_gray));
        // The total is given in milliseconds with one tick per second, so 60 gives 60000 ms and
        // about 60 ticks.
        countDownTimer = new CountDownTimer(1000 * countDown, 1000l) {

            @Override
            public void onTick(long l) {
                verifTv.setClickable(false);
                // The label shows the entry stored under second in the map that splitMillis builds
                // from the remaining milliseconds.
                Object second = DateFormatter.splitMillis(l).get("second");
                String text = second + "s后重新发送";
                verifTv.setText(text);
            }

            @Override
            public void onFinish() {
                // Clickability returns only when the timer runs out.
                verifTv.setClickable(true);
                setCountDownReset();
            }
        };
        // Disabled at once so the label cannot be clicked before the first tick arrives.
        verifTv.setClickable(false);
        countDownTimer.start();
    }

}
