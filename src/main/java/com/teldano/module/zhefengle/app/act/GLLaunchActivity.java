/*
 * Runs the launch screen and decides where a start-up goes: to the guide screen, straight into
 * notification or scheme-link handling, or through a splash image to the main screen. initData
 * reads the intent extras first, and initView then either opens the guide, finishes after
 * dispatching the incoming content, or inflates the splash layout and calls fetchAdvOrJump. That
 * method picks the external ad bid or the local boot-image request. Each ends by showing an image
 * with a countdown, or by jumping to the main screen after a delay or at once. The delayed jump
 * (mRunnable on mHandler) and the per-second countdown (mTimerRunnable on mTimerHandler) are
 * shared state, and every early exit removes both so the main screen is not opened a second time.
 */
package com.teldano.module.zhefengle.app.act;

import app.share.AppConstants;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.AdSwitcherPOJO;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.BootInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenPOJO;
import com.teldano.module.zhefengle.app.pojo.SellerRequestPOJO;
import com.teldano.module.zhefengle.app.pojo.SellerResponsePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.service.GePushService;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.share.ActivityNavigator;
import app.common.util.AdRequestBuilder;
import app.common.util.ImNotificationHelper;
import app.common.util.UserSession;
import app.common.GuideUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.PageJumper;
import app.util.DensityUtils;
import app.util.LoadingUtil;
import app.util.AppInfo;
import app.util.ResUtil;
import app.util.SchemaUriUtils;
import app.util.PushRouter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLLaunchActivity extends GLParentActivity {

    /**
     * Slot id handed to AdRequestBuilder when the external ad request is built.
     */
    private static final String ADPO_ID = "28";
    private static final int REQUEST_PERMISSION = 0;

    /**
     * Only one of jsonGeTui and parm1Json is read from an intent; parm1Json stays null whenever
     * intentJson is present.
     */
    private String strSkipText,parm1Json, jsonGeTui;
    private ImageView launchImage, ivSlogen, ivAdvertImage;
    private TextView skipBtn;
    private ConstraintLayout btnActivityClick;
    public final int IS_COLD_BOOT_FALSE = 0;
    public final int IS_COLD_BOOT_TRUE = 1;

    /**
     * mHandler fires the delayed jump to the main screen, while mTimerHandler drives the
     * one-second countdown on the skip button.
     */
    private Handler mHandler = new Handler();
    private Handler mTimerHandler = new Handler();
    /**
     * Seconds still shown on the skip button; mTimerRunnable counts it down to 0 and stops once it
     * goes negative.
     */
    private long mDelayed;
    private Class userPushService = GePushService.class;
    /**
     * Set only on the external ad path, so every use first checks it for null.
     */
    private AdRequestBuilder mAdsHelper;

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean useUmengAnalysis() {
        return false;
    }

    @Override
    public void initData() {
        strSkipText = ResUtil.getString(R.string.skip);
        Intent intent = getIntent();
        // Notification payload; when it is present, parm1 is ignored.
        jsonGeTui = intent.getStringExtra("intentJson");
        // 没有 intentJson 时才读取 parm1
        if (jsonGeTui == null) {
            parm1Json = intent.getStringExtra("parm1");
        }
    }

    @Override
    public void initView() {
        // Logs only the first start; the guide decision below comes from GuideUtils, not from this
        // check.
        if (UserSession.isFirstStart(mContext)) {
            AppLog.debug("appinstal_", "appinstall");
        }
        boolean isFirstStart = GuideUtils.shouldShowGuide(mContext);
        // 需要显示引导页（且不是由 parm1 启动）时进入引导页
        if (parm1Json == null && isFirstStart) {
            // No jump has been posted yet at this point, but both callbacks are cleared so nothing
            // can open the main screen over the guide.
            removeCallback();
            removeTimerCallback();
            ActivityNavigator.getInstance()
                    .startActivity(mContext, GLGuideActivity.class, true,
                            R.anim.push_right_in,
                            R.anim.push_right_out);

        } else {
            //点击消息提示处理
            if (dispatchExtraContent(getIntent())) {
                pop();
                return;
            }
            setContentView(R.layout.activity_launch_layout);
            ivAdvertImage = findView(R.id.ivAdvertImage);
            launchImage = findView(R.id.launchImage);
            skipBtn = findView(R.id.skipBtn);
            FastClickGuard.setOnNoFastClickListener(skipBtn, this);
            btnActivityClick = findView(R.id.btnActivityClick);
            ivSlogen = findView(R.id.slogen);
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) skipBtn.getLayoutParams();
            // Pushes the skip button below the status bar, because onCreate lets the layout draw
            // under it; for example, a 24 px bar plus 10 dp gives the top margin.
            layoutParams.topMargin = DeviceUtils.getStatusBarHeight()
                    + DensityUtils.dpToPx(mContext, 10);
            skipBtn.setLayoutParams(layoutParams);
            launchImage.setImageResource(R.drawable.bg_msd);
            TextView tvVersionIdentifier = findView(R.id.tvVersionIdentifier);
            tvVersionIdentifier.setVisibility(View.GONE);
            ImageView logoIcon = findView(R.id.ivMarketLogoIcon);
            logoIcon.setVisibility(View.GONE);

            // Must run after the views are bound, because both request paths touch ivAdvertImage,
            // skipBtn and btnActivityClick.
            fetchAdvOrJump();
        }
    }

    /**
     * 广告开关打开时请求第三方广告接口，否则请求本地开屏接口
     */
    private void fetchAdvOrJump() {
        // A notification tap skips the splash entirely and opens the main screen with no delay.
        if (isPushNotif(getIntent())) {
            //点击推送通知，不展示开屏图
            goToMainDriect();
        } else {
            AdSwitcherPOJO adSwitcher = GLStaticResourceUtil.getInstance().getAdSwitch();
            if (adSwitcher != null && adSwitcher.isOpen()) {
                // The switch gives its wait in seconds, so a wait of 5 becomes 5000, which is
                // later used as the display time in milliseconds.
                requestOtherAdInfo(adSwitcher.getWait() * 1000);
            } else {
                requestBootInfo();
            }
        }
    }

    /**
     * 请求另外的adserver的开屏广告
     */
    private void requestOtherAdInfo(final int waitSeconds) {
        mAdsHelper = new AdRequestBuilder(this, ADPO_ID);
        Map<String, Object> headerMap = mAdsHelper.buildHeaders();
        SellerRequestPOJO sellerRequest = mAdsHelper.buildRequest();
        // The 3000 value is passed to the client factory together with false; the bid is posted to
        // AD_BID_URL with the helper's headers and body.
        addSubscription(RetrofitClient.createServiceWithOptions(false, 3000)
                .postSellerBid(AppConstants.AD_BID_URL, headerMap,sellerRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SellerResponsePOJO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any network or parse error, the main screen opens after 2.5 s without
                        // a countdown.
                        goToMainAct(2500, false);

                    }

                    @Override
                    public void onNext(SellerResponsePOJO sellerResponse) {
                        // Only the first ad is used, and it needs a non-empty creative image;
                        // every other shape falls back to the 2.5 s delayed jump.
                        if (sellerResponse.isSuccess()) {
                            List<SellerResponsePOJO.AdsPOJO> ads = sellerResponse.getAds();
                            if (!CollectionUtils.isCollectionEmpty(ads)) {

                                SellerResponsePOJO.AdsPOJO adsPOJO = ads.get(0);
                                SellerResponsePOJO.AdsPOJO.CreativeElements creative_elements =
                                        adsPOJO.getCreative_elements();
                                if (creative_elements != null) {
                                    String image = creative_elements.getImage();
                                    if (!TextUtils.isEmpty(image)) {
                                        ScreenPOJO item = new ScreenPOJO();
                                        item.setImgUrl(image);
                                        item.setDuration(waitSeconds);
                                        BasePageJumpPOJO transitionInfo = new BasePageJumpPOJO(3);
                                        String site_url = adsPOJO.getSite_url();
                                        String click_through_url =
                                                adsPOJO.getClick_through_url();
                                        // The click target prefers click_through_url and falls
                                        // back to site_url; the chosen URL is also recorded as the
                                        // helper's channel.
                                        if (!TextUtils.isEmpty(click_through_url)) {
                                            transitionInfo.setH5Url(click_through_url);
                                            mAdsHelper.setChannel(click_through_url);
                                        } else {
                                            transitionInfo.setH5Url(site_url);
                                            mAdsHelper.setChannel(site_url);
                                        }
                                        transitionInfo.setH5Title(
                                                creative_elements.getTitle());
                                        item.setTransitionInfo(transitionInfo);
                                        // displayImage schedules the jump and the countdown, and
                                        // onClickBoot then makes the banner tappable with the same
                                        // tracking list.
                                        displayImage(item, adsPOJO.getClick_tracking_urls());
                                        onClickBoot(item.getTransitionInfo(),
                                                adsPOJO.getClick_tracking_urls());
                                    } else {
                                        goToMainAct(2500, false);
                                    }
                                } else {
                                    goToMainAct(2500, false);
                                }
                            } else {
                                goToMainAct(2500, false);
                            }
                            // Reported for every successful response, including the cases that
                            // fell back to the plain delayed jump.
                            mAdsHelper.reportDefault();
                        } else {
                            goToMainAct(2500, false);
                        }
                    }
                })
        );
    }

    /**
     * 请求本地广告开屏接口
     */
    private void requestBootInfo() {
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        // Screen size is sent only when the parent activity has measured it; otherwise just apiv
        // is posted.
        paramsMap.put("apiv", 3);
        if (mDeviceSizePoint != null) {
            paramsMap.put("width", mDeviceSizePoint.x);
            paramsMap.put("height", mDeviceSizePoint.y);
        }

        addSubscription(RetrofitClient.createServiceWithTimeout(3000)
                .postBootInfo("boot.html", RetrofitClient.buildParams(mContext, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BootInfoPOJO>(mContext, false) {
                    @Override
                    public void requestTimeout() {
                        LoadingUtil.dismissLoading(mContext);
                        // A timeout, a failure or a connection error all go to the main screen at
                        // once, with no 2.5 s wait.
                        goToMainDriect();
                    }

                    @Override
                    public void success(GsonResult<BootInfoPOJO> response) {
                        BootInfoPOJO bootInfo = response.getModel();
                        List<ScreenPOJO> list = bootInfo.getBootScreen();
                        // Hides the ad image and the skip button first, so a fallback leaves
                        // neither visible; displayImage shows the image again only on success.
                        ivAdvertImage.setVisibility(View.GONE);
                        skipBtn.setVisibility(View.GONE);
                        LoadingUtil.dismissLoading(mContext);
                        if (!CollectionUtils.isCollectionEmpty(list)) {
                            showBottomSlogen();
                            ScreenPOJO item = list.get(0);
                            // Only the first boot screen is used, and it must have a non-blank
                            // image URL; local items bring their own jump info, and no click
                            // tracking is passed.
                            if (item != null && !WebTextUtil.isBlank(item.getImgUrl())) {
                                displayImage(item, null);
                                onClickBoot(item.getTransitionInfo(), null);
                            } else {
                                goToMainAct(2500, false);
                            }
                        } else {
                            goToMainAct(2500, false);
                        }
                    }

                    @Override
                    public void failure(GsonResult<BootInfoPOJO> response) {
                        LoadingUtil.dismissLoading(mContext);
                        goToMainDriect();
                    }

                    @Override
                    public void connectFailed() {
                        LoadingUtil.dismissLoading(mContext);
                        goToMainDriect();
                    }
                }));
    }

    /**
     * Shows the image with a center crop, then schedules the main screen after the item's duration
     * with a visible countdown. The same URL list received here is passed to the helper as
     * impressions.
     */
    private void displayImage(ScreenPOJO item, List<String> click_tracking_urls) {
        Glide.with(mContext).asBitmap().load(item.getImgUrl())
                .apply(new RequestOptions().transform(new CenterCrop()))
                .into(ivAdvertImage);
        this.ivAdvertImage.setVisibility(View.VISIBLE);
        this.goToMainAct(item.getDuration(), true);
        if (mAdsHelper != null) {
            mAdsHelper.trackImpressions(click_tracking_urls);
        }
    }

    /**
     * The only path that posts the delayed jump. Removing the previous mRunnable first keeps at
     * most one jump pending. When showTimer is false, any running countdown is cancelled instead
     * of restarted.
     */
    private void goToMainAct(long delayTimeInMills, boolean showTimer) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        removeCallback();
        if (showTimer) {
            startTimer(delayTimeInMills);
        } else {
            removeTimerCallback();
        }
        mHandler.postDelayed(mRunnable, delayTimeInMills);
    }

    /**
     * 直接跳转
     */
    private void goToMainDriect() {
        // The finally block makes the main screen open even if removing a callback throws.
        try {
            removeCallback();
            removeTimerCallback();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            toMainAct();
        }
    }

    private Runnable mRunnable = new Runnable() {
        public void run() {
            // The posted task hops to the UI thread before starting the main screen.
            runOnUiThread(new Runnable() {
                public void run() {
                    toMainAct();
                }
            });
        }
    };

    private Runnable mTimerRunnable = new Runnable() {
        public void run() {
            // Decrements before checking. With 3000 ms the button reads 3, then 2, 1 and 0 one
            // second apart, and on the next tick the value reaches -1 and the countdown stops.
            --mDelayed;
            if (mDelayed >= 0) {
                setSkipText(mDelayed);
                mTimerHandler.postDelayed(this, 1000L);
            } else {
                removeTimerCallback();
            }
        }
    };

    /**
     * A delay under 1000 ms gives 0 seconds, so no countdown starts and the skip button keeps its
     * current visibility.
     */
    private void startTimer(long delayTimeInMills) {
        removeTimerCallback();
        mDelayed = delayTimeInMills / 1000;
        if (mDelayed > 0) {
            setSkipText(mDelayed);
            skipBtn.setVisibility(View.VISIBLE);
            mTimerHandler.postDelayed(mTimerRunnable, 1000L);
        }
    }

    private void removeCallback() {
        mHandler.removeCallbacks(mRunnable);
    }

    private void removeTimerCallback() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }

    private void setSkipText(long delayed) {
        StringBuilder sb = new StringBuilder();
        // The text is the remaining seconds, a space, then the localized skip label.
        sb.append(String.valueOf(delayed)).append(" ").append(strSkipText);
        this.skipBtn.setText(sb.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result sends the launch screen straight on to the main screen.
        goToMainDriect();
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            // Skipping cancels both pending callbacks before the jump, so the timed jump cannot
            // fire afterwards.
            case R.id.skipBtn:
                goToMainDriect();
                break;
        }
    }

    private void toMainAct() {
        Intent intentSlide = new Intent(mContext, GLMainActivity.class);
        // Forwards the launch intent's data URI, so a link that opened this screen reaches the
        // main screen.
        intentSlide.setData(getIntent().getData());
        ActivityNavigator.getInstance()
                .startActivity(mContext, intentSlide, true);
    }

    /**
     * 上报推送统计，event 为 1
     */
    private void SetNotificationClikTemplate(String json) {
        // If the JSON cannot be parsed or has no pushId, the report is still sent with an empty
        // id.
        String id = "";
        try {
            JSONObject jsonMessage = new JSONObject(json);
            id = jsonMessage.getString("pushId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("pushId", id);
        // Event 1 marks this report; the sibling method sends the same request with event 2.
        paramsMap.put("event", 1);
        addSubscription(RetrofitClient.createService()
                .postMap("stat/push_stat.html", RetrofitClient.buildParams(mContext, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> response) {

                    }

                    @Override
                    public void failure(GsonResult<Map<String, Object>> response) {

                    }

                    @Override
                    public void connectFailed() {

                    }

                    @Override
                    public void tokenExpired() {

                    }
                })
        );

    }

    /**
     * 上报推送统计，event 为 2
     */
    private void SetNotificationTemplate(String jsonMsg) {
        // Same parsing as the event 1 report; a bad payload leaves the id empty.
        String id = "";
        try {
            JSONObject jsonMessage = new JSONObject(jsonMsg);
            id = jsonMessage.getString("pushId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("pushId", id);
        // Event 2 distinguishes this report from the click report, which uses 1.
        paramsMap.put("event", 2);

        addSubscription(RetrofitClient.createService()
                .postMap("stat/push_stat.html", RetrofitClient.buildParams(mContext, paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> response) {

                    }

                    @Override
                    public void failure(GsonResult<Map<String, Object>> response) {

                    }

                    @Override
                    public void connectFailed() {

                    }

                    @Override
                    public void tokenExpired() {

                    }
                }));
    }

    /**
     * Returns true only when the content was handled here and the launch screen should close. A
     * parm1 payload counts as a notification tap even without the push_notif_click flag.
     */
    private boolean dispatchExtraContent(Intent intent) {
        boolean isNotifyClick = isPushNotif(intent);
        if (parm1Json != null) {
            isNotifyClick = true;
        }
        AppLog.debug("tag", "isPushNotifClick-->" + isNotifyClick);
        if (isNotifyClick) {
            String json = intent.getStringExtra("intentJson");
            AppLog.debug("tag", "json-->" + json);
            AppLog.debug("tag", "stringExtra-->" + parm1Json);
            // While the app is already running, the payload is routed at once: customer-service
            // pushes go to the unread notification and everything else to PushRouter. intentJson
            // is preferred over parm1.
            if (isSingleTask()) {
                AppInfo.pendingPush = false;

                if (ImNotificationHelper.getInstance().isCustomerServicePush(json == null ? parm1Json : json)) {
                    ImNotificationHelper.getInstance().showUnreadNotification(json == null ? parm1Json : json, false);
                } else {
                    PushRouter.fromJson(mContext, json == null ? parm1Json : json);
                }
                return true;
            } else {
                // On a cold start, the payload is stored in AppInfo as pending, with parm1 taking
                // priority. The method then continues, so the splash still shows.
                AppInfo.pendingPush = true;
                if (parm1Json != null) {
                    AppInfo.pendingPushJson = parm1Json;
                } else {
                    AppInfo.pendingPushJson = json;
                }
            }

        }
        // Scheme links are handled here only when the app is already running, and the handler's
        // result decides whether to close. Otherwise lastHandled is set to true and the method
        // returns false.
        if (SchemaUriUtils.isSchemeIntent(intent)) {
            if (isSingleTask()) {
                SchemaUriUtils.lastHandled = false;
                return SchemaUriUtils.handleIntent(mContext, intent);
            } else {
                SchemaUriUtils.lastHandled = true;
            }
        }
        return false;

    }

    private boolean isPushNotif(Intent intent) {
        // Defaults to false when the extra is missing.
        return intent.getBooleanExtra("push_notif_click", false);
    }

    private boolean isSingleTask() {
        // Treats the app as running if it is in the foreground or the navigator still tracks any
        // activity.
        return mApp.isForeground || ActivityNavigator.getInstance().getActivityCount() > 0;
    }

    /**
     * Left empty so the back key cannot close the launch screen.
     */
    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jsonGeTui = intent.getStringExtra("intentJson");
        // parm1Json keeps its earlier value when the new intent carries intentJson.
        if (jsonGeTui == null) {
            parm1Json = intent.getStringExtra("parm1");
        }
    }

    // 启动页退出时只使用淡出动画
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, giving no enter animation and only a fade-out for the exit.
        overridePendingTransition(0,
                R.anim.popupwindow_exit_alpha);
    }

    private void pop() {
        ActivityNavigator.getInstance().finishActivity(GLLaunchActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate so the layout extends under the status bar; this
        // needs API 21 or higher.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        super.onCreate(savedInstanceState);
    }

    private void onClickBoot(final BasePageJumpPOJO jumpInfo, final List<String> click_tracking_urls) {
        // With no jump info, no click listener is set and the banner stays inert.
        if (jumpInfo != null) {
            FastClickGuard.setOnNoFastClickListener(this.btnActivityClick,
                    new FastClickGuard.OnNoFastClickListener() {

                        @Override
                        public void onNoFastClick(View v) {
                            // 在直接点击或者跳转前，先把对应的跳转标志位设置好
                            PageJumper.pendingJump = true;
                            PageJumper.pendingJumpData = jumpInfo;
                            // Cancels the timed jump so that the tap does not open the main screen
                            // a second time.
                            removeCallback();
                            removeTimerCallback();
                            if (mAdsHelper != null) {
                                mAdsHelper.trackClicks(click_tracking_urls);
                            }
                            toMainAct();
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Removes both callbacks so that a destroyed launch screen cannot still open the main
        // screen or update the button.
        removeCallback();
        removeTimerCallback();
        super.onDestroy();
    }
    private void showBottomSlogen() {
        // Called only on the local boot-image path, so on the ad-server path the click area keeps
        // the visibility set in the layout.
        btnActivityClick.setVisibility(View.VISIBLE);
        ivSlogen.setVisibility(View.VISIBLE);
    }
}
