/*
 * Hosts a web page in a GLWebView, and the page itself can steer the share button, the share
 * content and the title through a JavaScript payload. initData reads the launch extras into fields
 * and the shared static mUrl and mTitle. initView then builds the toolbar, finds the views and
 * creates a GLWebViewLogic whose callbacks feed setH5JsInterface and the title handlers. Those
 * callbacks switch to the main looper through mHandler before they touch the toolbar. onPause and
 * onResume save and restore the static URL and title, so that a stacked instance does not leave
 * its values in place for the one below it. Login, share and install results come back through
 * onActivityResult.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.logic.GLWebViewLogic;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ShareContentPOJO;
import com.teldano.module.zhefengle.app.pojo.TitleImgPOJO;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.GLWebView;
import com.teldano.module.zhefengle.app.view.SlidingViewLayout;

import app.callback.ShareResultListener;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.common.ChatManager;
import app.common.NetworkToastUtil;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.AppUpdater;
import app.util.DensityUtils;
import app.util.LoadingUtil;
import app.util.ApkUpdater;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class GLWebViewActivity extends GLParentActivity implements ShareResultListener {
    private static final String TAG = "GLWebViewActivity";
    /**
     * Static, so every instance of this screen shares it. onDestroy of the last resumed instance
     * sets it to null, and the handler, the title callbacks and initData overwrite it.
     */
    public static String mTitle = "";
    public static String mUrl = "";
    /**
     * Holds the instance that resumed last. onResume uses it to spot that another instance
     * overwrote the statics, and onDestroy uses it to decide whether to clear them.
     */
    private static GLWebViewActivity sResumedInstance = null;
    /**
     * This instance's own snapshot of the static URL and title, taken in onPause. mHasPaused shows
     * whether a snapshot exists yet.
     */
    private String mPausedUrl = null;
    private String mPausedTitle = null;
    private boolean mHasPaused = false;
    /**
     * Starts from the "shareAble" extra and is later overridden by the page's showShareButton
     * value through SHARE_SHOW and SHARE_HIDE.
     */
    private boolean shareAble = false;
    private boolean isShowOpenInBrowser = true;
    //判断是否需要登录
    private boolean needUserLogin = false;

    /**
     * Field initialisers run before initData, so this first holds whatever title another instance
     * left. initData reassigns it to this screen's launch title, which setH5JsInterface falls back
     * to when the page sends no title of its own.
     */
    private String mOrgTitle = mTitle;

    /**
     * Set by onStaticHtmlResPath and reset to null each time initWebView rebuilds the logic.
     */
    private String mLocalResHtmlUrl = null;

    private RelativeLayout rlWebViewParent = null;
    private SlidingViewLayout slidingView = null;
    private GLWebView mWebView = null;
    private ProgressBar pb;

    private LinearLayout llBottom = null;
    private LinearLayout llContactUs = null;

    /**
     * The message text passed to the share board. It comes from the page's share payload and stays
     * empty until one arrives.
     */
    private String mShareMsg = "";
    public static final int ACTION_TYPE_NORMAL = 0;//普通的H5
    public static final int ACTION_TYPE_CONTACT_US = 1;//H5中调用【联系客服】
    public static final int ACTION_TYPE_REFRESH_AND_BACK = 2;//H5中回退刷新
    /**
     * Chosen by the "param-value1" extra. Only ACTION_TYPE_CONTACT_US changes behaviour here: it
     * loads mGoodsPojo, shows the contact bar and allows the chat to open.
     */
    private int mActionType = ACTION_TYPE_NORMAL;
    private GoodsPojo mGoodsPojo = null;

    /**
     * Becomes true once the page has supplied a title. From then on, titles reported by the web
     * view are ignored, so the page's title wins over the document title.
     */
    private boolean isSetSelfTitle = false;

    private GLShareUtil mShareUtil = null; //分享模块逻辑

    /**
     * what codes for mHandler: show or hide the share icon, or apply a title carried in msg.obj.
     */
    private static final int SHARE_SHOW = 1, SHARE_HIDE = 2, SHARE_SET_TITLE = 3;
    private TitleImgPOJO titleImgPOJO;
    private String headBackGround;
    //更多弹框
    private PopupWindow mPopupWindow = null;
    private LinearLayout llShare = null;
    private View viewShareLine = null;
    private LinearLayout llBrowser = null;
    private View viewBrowserLine = null;
    private GLWebViewLogic mWebViewLogic = null;
    //h5请求是否需要登陆
    private boolean loginNeeded;
    private GLViewPageDataModel mViewPageDataModel = null;

    //H5通过JS控制分享
    private android.os.Handler mHandler = new android.os.Handler(ZFLApplication.getApplication().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SHOW:
                    shareAble = true;
                    setMoreBtn(shareAble);

                    break;
                case SHARE_HIDE:
                    shareAble = false;
                    setMoreBtn(shareAble);

                    break;
                case SHARE_SET_TITLE:
                    Object title = msg.obj;
                    if (title != null) {
                        mTitle = title.toString();
                        // When the toolbar shows a title image instead of text, only the stored
                        // title changes.
                        if (isNormalH5()) {
                            mToolbarLogic.setTitle(mTitle);
                        }
                        isSetSelfTitle = true;
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 分析是否取消登录以后的状态
     *
     * @param resultCode
     */
    private void cancelLoginResult(int resultCode) {
        // Any result other than success leaves the current page as it is. Success rebuilds the web
        // view logic so the page loads again as the logged-in user.
        if (resultCode == UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS) {
            initWebView();
        }
    }

    /**
     * 联系客服,为订单询价
     */
    private void contactUsForBuy() {
        // Request code 1011 is the one onActivityResult looks for, so that after a successful
        // login it can resume this action.
        if(ActivityLauncher.ensureLoggedInForCode(mContext, 1011)){
            if (mActionType == ACTION_TYPE_CONTACT_US) {//如果是【联系对方】的h5页
                if (mGoodsPojo != null) {
                    GLViewPageDataModel model = new GLViewPageDataModel("h5页");
                    ChatManager.getInstance().openChat(mContext, mGoodsPojo, model);
                }
            }
        }
    }

    private void initHeaderBar() {
        // Themed mode needs both a background colour and a title image. The else branch can
        // therefore dereference titleImgPOJO safely, because isNormalH5 is false only when
        // titleImgPOJO is non-null.
        if (isNormalH5()) {
            mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
            mToolbarLogic.setTitle(mTitle);
            mToolbarLogic.setRightIcon(R.drawable.icon_new_share_black);
        } else {
            setStatusBar(false);
            mToolbarLogic.setTitleBackgroundColorString(headBackGround);
            mToolbarLogic.setLeftIcon(R.drawable.icon_back_white);
            mToolbarLogic.setRightIcon(R.drawable.icon_white_share);
            // The image size is divided by three with integer division before dp conversion: a
            // width of 301 becomes 100 dp.
            mToolbarLogic.loadTitleImage(mContext, titleImgPOJO.getImgUrl(), DensityUtils.dpToPx(mContext, titleImgPOJO.getWidth() / 3), DensityUtils.dpToPx(mContext, titleImgPOJO.getHeight() / 3));
        }
        // The right icon is the share button, so its visibility follows shareAble from the start.
        setMoreBtn(shareAble);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewID) {
                switch (viewID) {
                    case TitleBar.CLICK_LEFT_ICON: {
                        if (mWebView.canGoBack()) {
                            // The URL is read before goBack. If the page being left is the start
                            // URL, the screen closes even though history remained.
                            String lastUrl = mWebView.getUrl();
                            mWebView.goBack();
                            if (mWebView.startUrl.equals(lastUrl)) {
                                GLWebViewActivity.this.finish();
                            }
                        } else {
                            ActivityNavigator.getInstance().finishActivity(GLWebViewActivity.this);
                        }

                    }
                    break;
                    case TitleBar.CLICK_RIGHT_ICON: {
                        // UserSession.autoLogin is evaluated only when the page asked for login.
                        if (loginNeeded && !UserSession.autoLogin()) {
                            ActivityLauncher.openLogin(GLWebViewActivity.this.mContext);
                        } else {
                            mShareUtil.showNormalBoard(mShareMsg);
                            SensorsTracker.trackShareButtonEvent(GLWebViewActivity.this.mContext, "H5 - 分享");
                        }
                    }
                    break;
                    case TitleBar.CLICK_LEFT_TEXT: {
                        ActivityNavigator.getInstance().finishActivity(GLWebViewActivity.this);
                    }
                    break;
                }
            }
        });

    }

    private void initPopup() {
        View view = mInflater.inflate(R.layout.item_popup_layout, null, false);
        llShare = (LinearLayout) findView(view, R.id.llShare);
        viewShareLine = findView(view, R.id.viewShareLine);
        llBrowser = (LinearLayout) findView(view, R.id.llBrowser);
        viewBrowserLine = findView(view, R.id.viewBrowserLine);
        isShowShare(shareAble);
        isShowInBrowser(isShowOpenInBrowser);
        setMoreBtn(shareAble);
        // Half the screen width: a 1080 px wide screen gives a 540 px popup.
        int widthics = (int) (mDeviceSizePoint.x * 0.5f);

        mPopupWindow = new PopupWindow(view, widthics, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.shape_round_popup_bg));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        // Both popup rows dismiss the popup first. Sharing still requires shareAble, because the
        // row can be visible from an earlier state.
        FastClickGuard.setOnNoFastClickListener(llShare, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                }
                if (shareAble) {
                    mShareUtil.showNormalBoard(mShareMsg);
                    SensorsTracker.trackShareButtonEvent(GLWebViewActivity.this.mContext, "H5 - 分享");
                }
            }
        });

        FastClickGuard.setOnNoFastClickListener(llBrowser, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                }
                toDefaultBrower();
            }
        });
    }

    private void initWebView() {
        mLocalResHtmlUrl = null;
        // Runs before the logic is built, so the page loads with the cache disabled.
        mWebView.setNoCache();
            // A new logic object is built on each call, which is how a successful login reloads
            // the page. The share callback routes every page payload to setH5JsInterface.
            mWebViewLogic = new GLWebViewLogic(mContext, mWebView, mUrl, new GLWebViewLogic.ShareCallback() {
                @Override
                public void onH5ShareContent(ShareContentPOJO mShareContentPOJO) {
                    setH5JsInterface(mShareContentPOJO);
                }
            });
        mWebViewLogic.setCallback(new GLWebViewLogic.WebViewCallback() {
            @Override
            public void onStaticHtmlResPath(String path) {
                mLocalResHtmlUrl = path;
            }

            @Override
            public void onTitle(String title) {
                // Empty titles are skipped, so a page without a title keeps the launch title.
                if (!TextUtils.isEmpty(title)) {
                    if (!isSetSelfTitle) {
                        mTitle = title;
                        if (isNormalH5()) {
                            mToolbarLogic.setTitle(title);
                        }
                    }
                }
            }
        });
    }

    private boolean isNormalH5() {
        // "Normal" means the plain white toolbar with a text title. It applies unless both a
        // background colour and a title image were passed in.
        return TextUtils.isEmpty(headBackGround) || (titleImgPOJO == null);
    }

    private void isShowInBrowser(boolean showInBrowser) {
        // The popup views exist only after initPopup, so before that the call does nothing.
        if (llBrowser != null) {
            if (showInBrowser) {
                llBrowser.setVisibility(View.VISIBLE);
                viewBrowserLine.setVisibility(View.VISIBLE);
            } else {
                llBrowser.setVisibility(View.GONE);
                viewBrowserLine.setVisibility(View.GONE);
            }
        }
    }

    private void isShowShare(boolean shareAble) {
        if (llShare != null) {
            if (shareAble) {
                llShare.setVisibility(View.VISIBLE);
                viewShareLine.setVisibility(View.VISIBLE);
            } else {
                llShare.setVisibility(View.GONE);
                viewShareLine.setVisibility(View.GONE);
            }
        }
    }

    private void setActionBar() {
        switch (mActionType) {
            case ACTION_TYPE_NORMAL:
                // ACTION_TYPE_REFRESH_AND_BACK falls to default and leaves the bar as the layout
                // declares it.
                llBottom.setVisibility(View.GONE);
                break;
            case ACTION_TYPE_CONTACT_US:
                // Without goods there is nothing to contact about, so the bar keeps its layout
                // state.
                if (mGoodsPojo != null) {
                    llBottom.setVisibility(View.VISIBLE);
                    llContactUs.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * H5通过JS来控制APP的分享功能
     *
     * @param pojo 操作对象
     */
    private void setH5JsInterface(ShareContentPOJO pojo) {
        try {
            // The share icon is hidden for a null payload, an empty value or any casing of "no".
            // "yes" or "1" shows it.
            if (pojo != null && !TextUtils.isEmpty(pojo.getShowShareButton()) && !"no".equalsIgnoreCase(pojo.getShowShareButton())) {
                mHandler.sendEmptyMessage(SHARE_SHOW);
            } else {
                mHandler.sendEmptyMessage(SHARE_HIDE);
            }
            if (pojo != null) {
                String desc, img, shareLink, customTitle, appUrl, appUserName, appImg;
                int type;
                mShareMsg = pojo.getMessage();
                desc = pojo.getContent();
                img = pojo.getImg();
                shareLink = pojo.getShareUrl();
                customTitle = pojo.getSelfTitle();
                appUrl = pojo.getWechatAppUrl();
                appUserName=pojo.getWechatAppUserName();
                type = pojo.getWechatLink();
                appImg=pojo.getWechatAppImg();
                loginNeeded = pojo.isLoginNeeded();
                // Without a share URL from the page, the page's current URL is shared.
                shareLink = TextUtils.isEmpty(shareLink) ? mWebView.getUrl() : shareLink;
                if (TextUtils.isEmpty(customTitle)) {
                    customTitle = mOrgTitle;
                }
                if (!TextUtils.isEmpty(customTitle)) {
                    // mTitle is set at once so setShareContent below gets it. The toolbar update
                    // and isSetSelfTitle follow later, when mHandler handles the message.
                    mTitle = customTitle;

                    Message msg = mHandler.obtainMessage();//创建Message
                    msg.what = SHARE_SET_TITLE;
                    msg.obj = customTitle;//往对象里放入数据
                    mHandler.sendMessage(msg);//发送这条消息
                }
                setShareContent(shareLink, mTitle, desc, img, appUrl,appUserName, type,appImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMoreBtn(boolean shareAble) {
        if (shareAble) {
            mToolbarLogic.setRightIconVisibility(View.VISIBLE);
        } else {
            mToolbarLogic.setRightIconVisibility(View.GONE);
        }
    }

    private void setSenDataProperties(String urlTitle, String url) {
        // LinkedHashMap keeps the properties in insertion order. page_type 2 is sent unchanged
        // with every H5 page view.
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("page_type", 2);
        properties.put("url_title", urlTitle);
        properties.put("url", url);
        SensorsTracker.trackViewPageWithExtras(this.mContext, "H5页", mViewPageDataModel, properties);
    }

    /**
     * 设置分享内容
     *
     * @param title    最顶上的标题
     * @param appUrl 微信小程序url
     * @param type     是否为微信小程序的链接
     */
    private void setShareContent(String shareLink, String title, String desc, String img, String appUrl,String appUserName, int type,String appImg) {
        // Passes this activity as the result listener, so share outcomes return to
        // onJavaToJsShareSuccess or onJavaToJsShareFailed.
        mShareUtil.setShareContent(shareLink,title,desc,img,appUrl,appUserName,type,appImg,this);
    }

    private void setSlidingTipsView(String url) {
        // The background view sits behind the sliding layout and shows the page's host. If no host
        // can be parsed, the label keeps its previous text and visibility.
        View view = slidingView.getBackgroundView();
        if (view != null) {
            TextView tvPowerBy = (TextView) findView(view, R.id.tvPowerBy);
            String host = WebTextUtil.getHost(url);
            if (!TextUtils.isEmpty(host)) {
                tvPowerBy.setVisibility(View.VISIBLE);
                tvPowerBy.setText("网页由 " + host + " 提供");
            }
        }
    }

    /**
     * 点击分享弹出popuwindow的方法
     */
    private void shopPopup() {
        // Built lazily on first use, then reused.
        if (null == mPopupWindow) {
            initPopup();
        }
        // The popup is shifted 100 dp right of the toolbar's right area.
        int spaceWidth = DeviceUtils.dpToPx(100.0F);
        mPopupWindow.showAsDropDown(mToolbarLogic.getRightLayout(), spaceWidth, 0);
    }

    /**
     * 用默认浏览器打开当前链接
     */
    private void toDefaultBrower() {
        // Opens the static mUrl, that is the launch URL restored for this instance, not any page
        // navigated to since.
        if (mUrl != null && !mUrl.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            startActivity(intent);
        } else {
            Toast.makeText(mContext, "暂不支持浏览器", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // The broadcast that asks the app to update. onStickyNotify handles it.
        filter.addAction("modulezhefengle.cn.on_jump_update_app");
        return filter;
    }

    @Override
    public void initData() {
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            // mUrl and mTitle are static, so this overwrites the values of any other instance.
            // onPause and onResume guard against that.
            mUrl = data.getString("url");
            AppLog.debug("hhh",mUrl);
            mTitle = data.getString("title");
            shareAble = data.getBoolean("shareAble", false);
            isShowOpenInBrowser = data.getBoolean("isShowOpenInBrowser", true);
            headBackGround = data.getString("backgroundColor");
            titleImgPOJO = (TitleImgPOJO) data.getSerializable("titleImgPOJO");
            // The goods object is read only for the contact-us type, so for other types mGoodsPojo
            // stays null.
            mActionType = data.getInt("param-value1", 0);//判断是否为联系卖家跳转
            if (mActionType == ACTION_TYPE_CONTACT_US) {
                mGoodsPojo = (GoodsPojo) data.get("param-value2");
            }
            needUserLogin = data.getBoolean("param-value3", false);
            mViewPageDataModel = (GLViewPageDataModel) data.get("param-value-viewpage");
        }
        // Taken after the extras are read, so it holds this launch's title, or the previous static
        // value when there are no extras.
        mOrgTitle = mTitle;
        mShareUtil = new GLShareUtil(this);


    }

    @Override
    public boolean needUserLogin() {
        // Comes from the "param-value3" extra and defaults to false.
        return needUserLogin;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share helper sees every result first, whatever the request code.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // Request 4 carries the login result. A missing intent or a request code other than
            // 1011 means a plain login, handled by cancelLoginResult.
            case 4: {
                if (data == null) {
                    cancelLoginResult(resultCode);
                    return;
                }
                int reqCode = data.getIntExtra("requestCode", -1);

                if (reqCode != 1011) {
                    cancelLoginResult(resultCode);
                } else {
                    // Only a successful login resumes the contact action. It waits 1500 ms after
                    // the toast before opening the chat.
                    if (resultCode == UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS) {
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.login_success));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                contactUsForBuy();
                            }
                        }, 1500);
                    }
                }
            }
            break;
            case 10086:
                L.i("设置了安装未知应用后的回调。。。");
                // Runs after the user returns from the unknown-sources setting and retries
                // installing the downloaded package.
                ApkUpdater.installApkChecked(GLWebViewActivity.this, ApkUpdater.apkPath);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The statics are cleared only when this instance was the last one resumed.
        if (sResumedInstance == this) {
            mUrl = null;
            mTitle = null;
            sResumedInstance = null;
        }
        if (rlWebViewParent != null) {
            // The web view is detached from its parent before the logic destroys it.
            rlWebViewParent.removeView(mWebView);
        }
        if (mWebViewLogic != null) {
            mWebViewLogic.destroyWebView();
        }
        super.onDestroy();
        mWebView = null;
        if (null != mShareUtil) {
            // The share API is released only when a share helper was created.
            UMShareAPI.get(GLWebViewActivity.this).release();
        }
    }

    @Override
    public void onJavaToJsShareFailed() {
        if (mWebView != null) {
            // Calls the page's shareFail function by loading a javascript: URL into the current
            // page. The tracking helper is then given the same URL.
            String urlText = "javascript:zhefengle.shareFail()";
            mWebView.loadUrl(urlText);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, urlText);
        }
    }

    @Override
    public void onJavaToJsShareSuccess() {
        if (mWebView != null) {
            String urlText = "javascript:zhefengle.shareSuccess()";
            mWebView.loadUrl(urlText);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, urlText);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks the web history first and leaves only when no history
        // remains. Unlike the toolbar back arrow, it does not close the screen at the start URL.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoFastClick(View v) {
        // Only the contact bar is registered with this listener, in setListener.
        if (v.getId() == R.id.llContactUs) {
            contactUsForBuy();
        }
    }

    @Override
    public void onPause() {
        // The snapshot holds the statics as they are now, before any screen started on top can
        // overwrite them.
        mPausedUrl = mUrl;
        mPausedTitle = mTitle;
        mHasPaused = true;
        if (mWebViewLogic != null) {
            mWebViewLogic.setPaused(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If another instance resumed since this one paused, it may have replaced the statics, so
        // this instance's snapshot is put back. Example: A opens B, B sets mUrl; when A returns,
        // sResumedInstance is B, so A's URL is restored. On first resume there is no snapshot, and
        // mHasPaused skips the restore.
        if (mHasPaused && sResumedInstance != this) {
            mUrl = mPausedUrl;
            mTitle = mPausedTitle;
        }
        sResumedInstance = this;
        if (mWebViewLogic != null) {
            // Reloads local resources each time the screen comes back, then lets the logic leave
            // its paused state.
            mWebViewLogic.reloadLocalResources();
            mWebViewLogic.setPaused(false);
        }
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        super.onStickyNotify(context, intent);
        final String action = intent.getAction();
        if ("modulezhefengle.cn.on_jump_update_app".equals(action)) {
            AppUpdater appUpdater = new AppUpdater(mContext, false);
            String channel = ZFLApplication.getApplication().channel;
            // The download starts only when the application has a channel value.
            if (!TextUtils.isEmpty(channel)) {
                appUpdater.downloadApk(channel);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void setListener() {
        mWebView.setWebViewCallbackListener(new GLWebView.IWebViewCallbackListener() {
            @Override
            public void onCanGoBack(boolean canGo) {
                // Only a false value acts: the left text is hidden, and nothing here shows it
                // again.
                if (!canGo) {
                    mToolbarLogic.setLeftTextVisibility(View.GONE);
                }
            }

            @Override
            public void onCanGoForward(boolean canGo) {

            }

            @Override
            public void onProgress(int newProgress) {
                pb.setProgress(newProgress);
                // The bar is hidden once progress reaches 100.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onWebTitle(String title) {
                if (!TextUtils.isEmpty(title)) {
                    // Same rule as onTitle in initWebView: non-empty titles apply only until the
                    // page has set its own.
                    if (!isSetSelfTitle) {
                        mTitle = title;
                        if (isNormalH5()) {
                            mToolbarLogic.setTitle(title);
                        }
                    }
                }
            }

            @Override
            public void setFinishLoad(WebView view, String url) {
                LoadingUtil.dismissLoading(GLWebViewActivity.this.mContext);
                // Records a page view on each finished load, using the title and URL current at
                // that moment.
                setSenDataProperties(mTitle, mUrl);
            }

            @Override
            public void setOnLoad(WebView view, String url, Bitmap favicon) {
                // Each page start shows the loading indicator and refreshes the host label for the
                // new URL.
                LoadingUtil.showLoading(GLWebViewActivity.this.mContext);
                //设置右上角底部提示框
                setSlidingTipsView(url);
            }
        });
        FastClickGuard.setOnNoFastClickListener(llContactUs, this);
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_webview_layout);
        // The toolbar is set up right after the content view, before the web view is found. This
        // is safe because its click listener reads mWebView only when tapped.
        initHeaderBar();
        pb = (ProgressBar) findView(R.id.pb);
        this.rlWebViewParent = (RelativeLayout) findView(R.id.rlWebViewParent);
        this.slidingView = (SlidingViewLayout) findView(R.id.slidingView);
        this.mWebView = (GLWebView) this.findViewById(R.id.webview);

        this.llBottom = (LinearLayout) findView(R.id.llBottom);
        this.llContactUs = (LinearLayout) findView(R.id.llContactUs);

        final String tag = TAG + "_" + this.getClass().getName();
        // initWebView calls mWebView.setNoCache, so it must run after the web view is found above.
        initWebView();
        setSlidingTipsView(mUrl);


        // Runs after the views are found because it changes llBottom and llContactUs.
        setActionBar();
    }

    @Override
    public String titleName() {
        return "网页";
    }
}
