/*
 * Builds AuthUIConfig objects that lay out the LinkAccount phone-number login page in four
 * variants: portrait, dialog, compact dialog and full screen. Each factory fills an
 * AuthUIConfig.Builder with offsets, drawables and privacy text. It then attaches a full-size
 * black ProgressBar as the loading view, names a checkbox drawable and calls create. The
 * full-screen variant also adds inflated custom views, and depending on which branch
 * ShareAppChooser.dispatchShare calls back, it adds an icon_wx_new icon and a history badge.
 * Clicks on the added views and the switch go to the LoginActionListener or to a toast, and every
 * click handler passes the view to SensorsDataAutoTrackHelper.trackViewOnClick.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.selvozo.linkaccount.AuthUIConfig;
import cc.selvozo.linkaccount.LinkAccount;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

public class OneKeyLoginUi {

    /**
     * Of these, only wxLoginOperation and otherLoginOperation are invoked in this class.
     */
    public interface LoginActionListener {
        void wxLoginOperation();
        void otherLoginOperation();
        void qqLoginOperation(Context context);
    }

    // 可选, 添加微信登录Button
    public static void addWxLoginIcon(Context context, int left,int layout,int layoutSecond, AuthUIConfig.Builder builder, OneKeyLoginUi.LoginActionListener listener){
        // Public entry point that only delegates to buildWxLoginIcon with the same arguments.
        buildWxLoginIcon(context, left, layout,layoutSecond, builder, listener);
    }
    /**
     * context must be an Activity, because it is cast to reach the WindowManager; any other
     * Context throws ClassCastException. Only the second offset argument differs among logo (10),
     * number (80), slogan (116), login button (146) and switch (200), and it rises in that order.
     */
    public static  AuthUIConfig createPortraitConfig(Context context){
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // 竖屏
        builder.setStatusBarLight(true).setBackgroundColor(cc.selvozo.linkaccount.R.color.red)
                .setBackgroundImgDrawable( ContextCompat.getDrawable(context, R.drawable.linkaccount_dialog_bg))
                .setNavText("LinkAccount")
                // 状态栏
                .setNavBackOffset(14, 14, null, null).setNavHidden(false)
                // 中间内容
                .setLogoOffset(null, 10, null, null).setNumberOffset(null, 80, null, null)
                .setSloganOffset(null, 116, null, null)
                .setLogBtnWidth(250)
                .setLogBtnOffset(null, 146, null, null)
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(context, cc.selvozo.linkaccount.R.drawable.linkaccount_login))
                // 切换
                .setSwitchOffset(null, 200, null, null).setSwitchHidden(false)
                // 底部运营商协议
                .setAppPrivacyOne("LinkedME", "http://www.linkedme.cc").setPrivacyOffset(16, 16, 16, 6).setPrivacyDecorator("登录即同意", "和", "、", "")
        ;
        // Both dimensions are MATCH_PARENT and the background is black, so the spinner fills
        // whatever container the SDK places it in.
        ProgressBar loadingView = new ProgressBar(context);
        RelativeLayout.LayoutParams selfLayout = new  RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(selfLayout);
        loadingView.setBackgroundColor(context.getResources().getColor(com.chinaums.pppay.R.color.black));
        builder.setLoadingView(loadingView);

        // Checkbox
        builder.setCheckboxDrawable("linkaccount_check");
        // Switch点击
        builder.setSwitchClicker(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ToastUtils.showMessage("switch");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return builder.create();
    }

    /**
     * Same Activity cast as the portrait variant. It shows as a dialog with the navigation bar
     * hidden, and the second offsets are 86, 122, 154 and 216 for number, slogan, button and
     * switch.
     */
    public static  AuthUIConfig createDialogConfig(Context context){
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // 弹窗
        builder.setShowDialog(true).setDialogSize((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.7))
                .setStatusBarLight(true).setBackgroundColor(cc.selvozo.linkaccount.R.color.red)
                .setBackgroundImgDrawable(ContextCompat.getDrawable(context, R.drawable.linkaccount_dialog_bg))
                .setNavText("LinkAccount")
                // 状态栏
                .setNavBackOffset(null, 12, 12, null).setNavHidden(true)
                // 中间内容
                .setLogoOffset(null, 10, null, null).setNumberOffset(null, 86, null, null)
                .setSloganOffset(null, 122, null, null)
                .setLogBtnWidth(250)
                .setLogBtnOffset(null, 154, null, null)
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(context, cc.selvozo.linkaccount.R.drawable.linkaccount_login))
                // 切换
                .setSwitchOffset(null, 216, null, null).setSwitchHidden(false)
                // 底部运营商协议
                .setAppPrivacyOne("LinkedME", "http://www.linkedme.cc").setPrivacyOffset(16, 16, 16, 6).setPrivacyDecorator("登录即同意", "和", "、", "")
        ;
        ProgressBar loadingView = new ProgressBar(context);
        RelativeLayout.LayoutParams selfLayout = new  RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(selfLayout);
        loadingView.setBackgroundColor(context.getResources().getColor(com.chinaums.pppay.R.color.black));
        builder.setLoadingView(loadingView);

        // Checkbox
        builder.setCheckboxDrawable("linkaccount_check");
        // Switch点击
        builder.setSwitchClicker(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ToastUtils.showMessage("switch");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return builder.create();
    }

    /**
     * Builds a white full-screen page with the app logo, a custom login button text and
     * app-specific privacy text, then adds custom views positioned with RelativeLayout rules. The
     * icon and badge are added to builder inside the dispatchShare callbacks. Those callbacks must
     * run before builder.create() at the end to be part of that call.
     */
    public static AuthUIConfig createFullScreenConfig(Context context,final LoginActionListener listener) {
        Drawable logo = ContextCompat.getDrawable(context, LogoResource.getHaitaoLogoResId());
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // 沉浸式状态栏
        builder
                .setStatusBarLight(true).setStatusBarColor(com.chinaums.pppay.R.color.white).setBackgroundColor(com.chinaums.pppay.R.color.white)
                .setNavColor(com.chinaums.pppay.R.color.white)
                .setCheckboxChecked(GLStaticResourceUtil.getInstance().getCachedResource().isLogin_protocol_selected())
                .setNavBackImgDrawable(ContextCompat.getDrawable(context, R.drawable.icon_back))
                .setNavText("")

                // 状态栏
                .setNavBackOffset(14, 14, null, null)
                // 中间内容
                .setLogoImgDrawable(logo).setLogoWidth(75).setLogoHeight(75)
                .setLogoOffset(null, 20, null, null)
                .setNumberColor(com.chinaums.pppay.R.color.black).setNumberTextSize(18)
                .setSloganOffset(null, 145, null, null)
                .setNumberOffset(null, 110, null, null)
                .setLogBtnWidth(295)
                .setLogBtnTextSize(17)
                .setLogBtnOffset(null, 200, null, null)
                .setLogBtnText("本机号码一键登录/注册")
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.linkaccount_btn_red_normal))
                // 切换
                .setSwitchOffset(null, 403, null, null).setSwitchHidden(false)
                .setSwitchText("")
                .setSwitchClicker(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Clears the application's isNightMode flag, closes the SDK's auth
                        // activity, then reports the click.
                        ZFLApplication.getApplication().isNightMode = false;
                        LinkAccount.getInstance().quitAuthActivity();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setSwitchTextColor(R.color.switch_text_color).setSwitchTextSize(14)
                // 底部运营商协议
                .setPrivacyOffset(52, null, 52, 20)
                .setAppPrivacyColor(R.color.zfl_dark_grey, R.color.pressed_red)
                .setAppPrivacyOne(DeviceUtils.getAppName(context)+"用户协议", GLStaticResourceUtil.getInstance().getUserProtocol())
                .setPrivacyDecorator("登录即同意", "和", "、", "")//中间的文案
        ;
        GLStaticResourceUtil.getInstance().getUserProtocol();

        //自定义和其他手机号登录
        View otherPhoneView = LayoutInflater.from(context).inflate(R.layout.check_other_phone_layout, null);
        RelativeLayout.LayoutParams viewLayoutParams = new  RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated with a null parent, so its size is set here explicitly. 295×44 dp
        // matches setLogBtnWidth(295) above, and the 263 dp top margin with CENTER_HORIZONTAL
        // places it centred below the login button, whose second offset is 200.
        viewLayoutParams.width = DensityUtils.dpToPx(context, 295);
        viewLayoutParams.height = DensityUtils.dpToPx(context, 44);
        viewLayoutParams.setMargins(0, DensityUtils.dpToPx(context, 263), 0, 0);
        viewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherPhoneView.setLayoutParams(viewLayoutParams);
        builder.addCustomView(otherPhoneView, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A null listener is allowed; the tap is then only reported, not acted on.
                if (listener != null) {
                    listener.otherLoginOperation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //自定义第三方登录
       View view = LayoutInflater.from(context).inflate(R.layout.check_third_layout, null);
        // Anchored to the bottom and centred, 150 dp above the bottom edge. It is added with a
        // null click listener, so any taps inside depend on the views in check_third_layout
        // itself.
        RelativeLayout.LayoutParams viewParams = new  RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.width = DensityUtils.dpToPx(context, 295);
        viewParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 150));
        viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(viewParams);
        builder.addCustomView(view, null);

        // onWeChatOnly and both add the same icon and badge, and onQqOnly adds nothing, so a page
        // with only the QQ target shows no icon_wx_new icon.
        ShareAppChooser.dispatchShare(context, new ShareAppChooser.ShareTargetCallback() {
            @Override
            public void onWeChatOnly() {
                // left 0 with ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL gives a 50 dp square icon
                // centred 76 dp above the bottom.
                addWxLoginIcon(context,0 , RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL, builder, listener);
                //设置历史登录标识
                SharedPreferences historyPrefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
                // A missing key returns "", so no badge is shown before any third-party login is
                // recorded. The constant-first equals also handles that value without a null
                // check.
                String lastThirdLogin = historyPrefs.getString("lastThirdLogin", "");
                if ("wx".equals(lastThirdLogin)) {
                    ImageView ivHistory = new ImageView(context);
                    RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.height = DensityUtils.dpToPx(context, 19);
                    lp.width = DensityUtils.dpToPx(context, 54);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ivHistory.setBackgroundResource(R.drawable.history_login_new);
                    // The badge starts getScreenWidth()/2 plus 10 dp from the left, and its bottom
                    // edge is 120 dp up, so it spans 120–139 dp. The icon spans 76–126 dp, so the
                    // badge overlaps the icon's upper right by 6 dp.
                    lp.setMargins(DeviceUtils.getScreenWidth() / 2 + DensityUtils.dpToPx(context, 10),
                            0, 0,
                            DensityUtils.dpToPx(context, 120));
                    ivHistory.setLayoutParams(lp);
                    builder.addCustomView(ivHistory, null);
                }
            }

            @Override
            public void onQqOnly() {
            }

            @Override
            public void both() {
                // Same steps as onWeChatOnly; a change to one branch has to be repeated here.
                addWxLoginIcon(context,0 , RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL, builder, listener);
                //设置历史登录标识
                SharedPreferences historyPrefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
                String lastThirdLogin = historyPrefs.getString("lastThirdLogin", "");
                if ("wx".equals(lastThirdLogin)) {
                    ImageView ivHistory = new ImageView(context);
                    RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.height = DensityUtils.dpToPx(context, 19);
                    lp.width = DensityUtils.dpToPx(context, 54);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ivHistory.setBackgroundResource(R.drawable.history_login_new);
                    lp.setMargins(DeviceUtils.getScreenWidth() / 2 + DensityUtils.dpToPx(context, 10),
                            0, 0,
                            DensityUtils.dpToPx(context, 120));
                    ivHistory.setLayoutParams(lp);
                    builder.addCustomView(ivHistory, null);
                }
            }
        });



        // Loading
        ProgressBar loadingView = new ProgressBar(context);
        // Same full-size black loading view as the other variants.
        RelativeLayout.LayoutParams selfLayout = new  RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(selfLayout);
        loadingView.setBackgroundColor(context.getResources().getColor(com.chinaums.pppay.R.color.black));
        builder.setLoadingView(loadingView);

        // Checkbox
        builder.setCheckboxDrawable("linkaccount_check_new");

        // This variant uses the "linkaccount_check_new" checkbox drawable and sets no toast switch
        // clicker, since its switch clicker was set earlier in the chain.
        return builder.create();
    }

    /**
     * Same dialog size, cast and hidden navigation as createDialogConfig. Number, slogan, button
     * and switch each sit 30 units lower (116, 152, 184, 246 against 86, 122, 154, 216), while the
     * logo stays at 10.
     */
    public static AuthUIConfig createCompactDialogConfig(Context context){
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // 弹窗
        builder.setShowDialog(true).setDialogSize((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.7))
                .setStatusBarLight(true).setBackgroundColor(cc.selvozo.linkaccount.R.color.red)
                .setBackgroundImgDrawable( ContextCompat.getDrawable(context, R.drawable.linkaccount_dialog_bg))
                .setNavText("LinkAccount")
                // 状态栏
                .setNavBackOffset(null, 12, 12, null).setNavHidden(true)
                // 中间内容
                .setLogoOffset(null, 10, null, null).setNumberOffset(null, 116, null, null)
                .setSloganOffset(null, 152, null, null)
                .setLogBtnWidth(250)
                .setLogBtnOffset(null, 184, null, null)
                .setLogBtnBackgroundDrawable( ContextCompat.getDrawable(context, cc.selvozo.linkaccount.R.drawable.linkaccount_login))
                // 切换
                .setSwitchOffset(null, 246, null, null).setSwitchHidden(false)
                // 底部运营商协议
                .setAppPrivacyOne("LinkedME", "http://www.linkedme.cc").setPrivacyOffset(16, 16, 16, 6).setPrivacyDecorator("登录即同意", "和", "、", "")
        ;
        ProgressBar loadingView = new ProgressBar(context);
        RelativeLayout.LayoutParams selfLayout = new  RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(selfLayout);
        loadingView.setBackgroundColor(context.getResources().getColor(com.chinaums.pppay.R.color.black));
        builder.setLoadingView(loadingView);

        // Checkbox
        builder.setCheckboxDrawable("linkaccount_check");
        // Switch点击
        builder.setSwitchClicker(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ToastUtils.showMessage("switch");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return builder.create();
    }
    /**
     * Adds a 50 dp square icon_wx_new image with `left` dp left margin and 76 dp bottom margin.
     * The layout rule is always added, but layoutSecond is added only when nonzero, so 0 means no
     * second rule; for the same reason RelativeLayout.LEFT_OF, whose value is 0, cannot be passed
     * as layoutSecond.
     */
    private static void buildWxLoginIcon(Context context, int left, int layout, int layoutSecond, AuthUIConfig.Builder builder, LoginActionListener listener){
        // 微信图标
        ImageView weChat = new ImageView(context);

        weChat.setImageResource(R.drawable.icon_wx_new);
        RelativeLayout.LayoutParams weChatlayoutParams = new  RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        weChatlayoutParams.height = DensityUtils.dpToPx(context, 50);
        weChatlayoutParams.width = DensityUtils.dpToPx(context, 50);
        weChatlayoutParams.setMargins(DensityUtils.dpToPx(context, left), 0, 0,
                DensityUtils.dpToPx(context, 76));
        weChatlayoutParams.addRule(layout);
        if (layoutSecond!=0) {
            weChatlayoutParams.addRule(layoutSecond);
        }
        weChat.setLayoutParams(weChatlayoutParams);
        builder.addCustomView(weChat, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A null listener is allowed; the tap is then only reported.
                if (listener != null) {
                    listener.wxLoginOperation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
