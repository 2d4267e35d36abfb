package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.ActiveAndroid;
import com.mivonor.moyu.uikit.api.core.MOYUAPiInit;
import com.nostra13.universalimageloader.utils.L;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLHomePageEnum;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.fragment.GLJunTuanFragment;
import com.teldano.module.zhefengle.app.fragment.GLNewHomeFragment;
import com.teldano.module.zhefengle.app.fragment.ShopCartFragment;
import com.teldano.module.zhefengle.app.fragment.GLUserCenterFragment;
import com.teldano.module.zhefengle.app.fragment.ZuiInFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AreaAddressPOJO;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.HomePopPOJO;
import com.teldano.module.zhefengle.app.pojo.HomeTabPOJO;
import com.teldano.module.zhefengle.app.pojo.MeiQuanMessagePOJO;
import com.teldano.module.zhefengle.app.pojo.TipsPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLFooterbarCenterView;
import com.teldano.module.zhefengle.app.view.GLMainFooterTabar;
import com.teldano.module.zhefengle.app.view.NoScrollViewPager;
import com.teldano.module.zhefengle.app.view.RegisterDialog;

import app.common.util.FirstRunPrefs;
import app.common.util.ImInfoCache;
import app.common.util.UserSession;
import app.album.logic.CustomLinksLogic;
import app.album.logic.LocalCartUtil;
import app.common.ChatManager;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.startup.AppSdkInitializer;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.AdvertClickAction;
import app.util.ApkUpdater;
import app.util.AppInfo;
import app.util.AppUpdater;
import app.util.CollectionUtils;
import app.util.EaseMobUtil;
import app.util.FastClickGuard;
import app.util.FileUtils;
import app.util.GetuiPushUtil;
import app.util.ImageLoaderHelper;
import app.util.AppLog;
import app.util.PageJumper;
import app.util.RongCloudUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.UnreadMessageHelper;
import app.util.WebTextUtil;
import app.util.statusbar.StatusBarHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * APP主活动界面
 */

public class GLMainActivity extends GLParentActivity implements ViewPager.OnPageChangeListener, GLMainFooterTabar.IFooterbarClickListener {

    /**
     * Static reference to the running instance, set in initData and returned by getIns.
     */
    private static GLMainActivity ins;

    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    // 最后一次点击返回健的时间
    private long mLastClickTime;
    /**
     * Request code 11 for the home popup activity. It must differ from the other request codes
     * handled in onActivityResult: 2, 4, 8, 2001 and 10086.
     */
    public static final int REQ_ACTIVE = 0x00B;
    private boolean mIsFromPop; // 是否是从弹层过来的

    private NoScrollViewPager vpPager = null;
    private GLMainFooterTabar llFooterBar = null;
    private GLFooterbarCenterView llFooterLayoutCenter = null; // "中间人气聚合圈" 的容器View
    private ImageView viewCenterTabTips = null; // 中间的人气聚合圈Tab的tips

    private View viewHomeTips = null; // 首页提示
    public StatusBarHelper statusBarLogic;

    private List<GLHomeBaseFragment> mFragments = null;

    public static String headerSearchText;// 主界面首页的顶部搜索框默认搜索文字，如果不为空则说明用户已设置
    public List<String> mHotSearchList;

    private AppUpdater mUpdateManager = null; // 更新管理器对象
    /**
     * 当前用户未读会话消息数
     */
    private int mRongMsgUnreadCount = 0;
    private int mNewFriendMsgCount = 0; // 新同学等消息数量
    private int mLoveshowAndWorthCount = 0; // 爱秀和新品推荐消息数量
    public View viewTips;

    private boolean isShowHomeTips = false;

    /**
     * 购物车Tab index (默认是未初始化的状态,值为-1)
     */
    private int mCartIndex = -1;


    public static GLMainActivity getIns() {
        return ins;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // 被系统回收后重建时重新走启动页
        if (bundle != null) {
            startActivity(new Intent(this, GLLaunchActivity.class));
        }
        super.onCreate(bundle);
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
    public String titleName() {
        return "首页";
    }

    private void initFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }
        List<HomeTabPOJO> tabs = GLStaticResourceUtil.getInstance().getMenus();
        boolean isCollectionEmpty = CollectionUtils.isCollectionEmpty(tabs);

        // 如果APP端没有tab标签的话,则使用内置的默认tab
        if (isCollectionEmpty) {
            tabs = GLHomePageEnum.getDefaultMenus();
        }
        for (int i = 0; i < tabs.size(); i++) {
            // add to list
            HomeTabPOJO tabPOJO = tabs.get(i);
            // 内置的fragment
            GLHomeBaseFragment fragment = GLHomePageEnum.getFragment(tabPOJO.getMenuType());
            // mCartIndex is the position of the ShopCartFragment in the pager. fetchCartCount and
            // the badge calls depend on it, so the cart count is fetched only after the loop has
            // set it.
            if (fragment instanceof ShopCartFragment) {
                mCartIndex = i;
            }
            mFragments.add(fragment);
        }

        // The footer is told whether the built-in default tabs are in use, since the tab list then
        // did not come from the static resources.
        llFooterBar.initFooterBar(isCollectionEmpty, tabs, llFooterLayoutCenter, this);
        fetchCartCount();
    }

    private void checkPermission() {
    }

    @Override
    public void initData() {
        // Set first, so code running during SDK initialisation can already reach this activity
        // through getIns.
        GLMainActivity.ins = this;
        GLStaticResourceUtil resourceUtil = GLStaticResourceUtil.getInstance();
        resourceUtil.init(this);
        /* 初始化易聊SDK开始 */
        EaseMobUtil.getInstance().init(mApp.getApplicationContext());
        AppSdkInitializer initializer = new AppSdkInitializer(mContext);
        initializer.initMoyu();
        initializer.initLinkAccount();
        initializer.initUmeng();
        GetuiPushUtil.initPush(mContext);
        AppInfo.state = 0;
        initializer.initRongIM();
        initializer.initTellevikPay();
        ActiveAndroid.initialize(mContext);
        SensorsTracker.initSensors(mContext);
        SensorsTracker.init(mContext);

        getAddress();
    }

    @Override
    public void initView() {
        ActivityTracker.hideKeyboard(this);
        StatusBarHelper.setLightMode(getWindow(), false);
        // The layout must be set before any findView call. The footer views must be found before
        // initFragments, and the fragment list must be filled before the pager adapter is created.
        setContentView(R.layout.activity_main_layout);
        vpPager = (NoScrollViewPager) findView(R.id.vpPager);
        llFooterBar = (GLMainFooterTabar) findView(R.id.llFooterBar);
        // 人气聚合圈的容器
        llFooterLayoutCenter = (GLFooterbarCenterView) findView(R.id.llFooterLayoutCenter);
        viewCenterTabTips = (ImageView) findView(R.id.viewCenterTabTips);

        viewHomeTips = findView(R.id.viewHomeTips);
        viewTips = findView(R.id.viewTips);
        initFragments();
        setViewPagerData();

        // 判断更新
        mUpdateManager = new AppUpdater(this, true);
        mUpdateManager.requestRelease();

        if (UserSession.autoLogin()) { // 已登录时处理
            if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) { //开启IM系统
                ImInfoCache.getInstance(mContext);
            }
            EaseMobUtil.getInstance().init(mContext);
        }

        if (UserSession.autoLogin() && GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
            // 融云初始化
            RongCloudUtil.getInstance(mContext);
            RongCloudUtil.initRongListeners(mContext);
        }

        checkPermission();

    }

    /**
     * 是否有新版本
     */
    public boolean isNewVersion() {
        return mUpdateManager != null && mUpdateManager.hasNewVersion();
    }

    /**
     * 获取用户收藏等信息数量
     */
    private void fetchUserMsgCount() {
        long userId = UserSession.getUserId(mContext);
        // A user id of 0 or below means no logged-in user, so no request is sent.
        if (userId <= 0) {
            return;
        }
        Map<String, Object> wrapParams = new LinkedHashMap<>();
        wrapParams.put("op", 1);
        wrapParams.put("userId", userId);
        Map<String, Object> params = RetrofitClient.signParams(mContext, wrapParams);
        addSubscription(RetrofitClient
                .createFallbackService()
                .postMeiQuanMessage("meiquan/user_message.html", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MeiQuanMessagePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<MeiQuanMessagePOJO> result) {
                        MeiQuanMessagePOJO message = result.getModel();
                        if (message != null) {
                            mLoveshowAndWorthCount = message.getMessageNum();
                            mNewFriendMsgCount = message.getNewFriendsNum();
                            setRongMsgUnreadCount();
                        }
                    }

                    @Override
                    public void failure(GsonResult<MeiQuanMessagePOJO> result) {
                        // Counts are zeroed on failure, but the badge changes only on the next
                        // setRongMsgUnreadCount call.
                        mLoveshowAndWorthCount = 0;
                        mNewFriendMsgCount = 0;
                    }

                    @Override
                    public void connectFailed() {

                    }

                    @Override
                    public void tokenExpired() {

                    }

                    @Override
                    public void requestTimeout() {

                    }
                }));
    }

    /**
     * 获取省市区地址
     */
    private void getAddress() {
        Map<String, Object> wrapParams = new LinkedHashMap<>();
        AreaAddressPOJO address = (AreaAddressPOJO) FileUtils.readObject(new File(FileUtils.getFilesDirPath(mContext) + "address.json"));
        // The cached version is sent, or 0 when no cached address file can be read. The file is
        // overwritten only when the response carries a non-empty address list, so an empty reply
        // keeps the cached copy.
        wrapParams.put("version", (address == null ? 0 : address.getVersion()));
        Map<String, Object> params = RetrofitClient.signParams(mContext, wrapParams);
        addSubscription(RetrofitClient
                .createFallbackService()
                .postAreaAddress("area/address/area_address.html", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AreaAddressPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AreaAddressPOJO> result) {
                        super.success(result);
                        AreaAddressPOJO address = result.getModel();
                        if (address != null && address.getAddress() != null && address.getAddress().size() != 0) {
                            FileUtils.saveObject(address, new File(FileUtils.getFilesDirPath(GLMainActivity.this.mContext) + "address.json"));
                        }
                    }

                    @Override
                    public void failure(GsonResult<AreaAddressPOJO> result) {

                    }

                    @Override
                    public void connectFailed() {

                    }

                    @Override
                    public void tokenExpired() {

                    }

                    @Override
                    public void requestTimeout() {

                    }
                }));
    }

    private void fetchTips() {
        String tipNo = FirstRunPrefs.getTipNo(mContext);
        Map<String, Object> wrapParams = new LinkedHashMap<>();
        // The number of the last tip shown is sent when one is stored.
        if (tipNo != null) {
            wrapParams.put("tipNo", tipNo);
        }
        Map<String, Object> params = RetrofitClient.signParams(mContext, wrapParams);

        addSubscription(RetrofitClient
                .createFallbackService()
                .postTips("tips.html", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TipsPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<TipsPOJO> result) {
                        // The dialog opens only when the code is exactly "success" and a model is
                        // present.
                        if ("success".equals(result.getCode()) && result.getModel() != null) {
                            showCustomDialog(result.getModel());
                        }
                    }

                    @Override
                    public void failure(GsonResult<TipsPOJO> result) {
                    }

                    @Override
                    public void connectFailed() {

                    }

                    @Override
                    public void tokenExpired() {

                    }

                    @Override
                    public void requestTimeout() {

                    }
                }));
    }

    /**
     * 显示提示弹框
     */
    private void showCustomDialog(TipsPOJO tips) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_tips_layout, null, false);
        Dialog dialog = DialogUtils.createCustomViewDialog(mContext, view, true);
        ImageView tipImage = (ImageView) findView(view, R.id.tipImage);
        TextView tipTitle = (TextView) findView(view, R.id.tipTitle);
        TextView tipText = (TextView) findView(view, R.id.tipText);
        Button tipCancel = (Button) findView(view, R.id.tipCancel);
        Button tipConfirm = (Button) findView(view, R.id.tipConfirm);
        // The image is hidden only for a null URL. An empty string still shows the view.
        if (tips.getImageUrl() == null) {
            tipImage.setVisibility(View.GONE);
        } else {
            tipImage.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayDefault(tips.getImageUrl(), tipImage);
        }
        tipTitle.setText(tips.getTipTitle());
        tipText.setText(tips.getTipText());
        tipConfirm.setText(tips.getConfirmText());
        FastClickGuard.setOnNoFastClickListener(tipCancel, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                dialog.dismiss();
            }
        });
        FastClickGuard.setOnNoFastClickListener(tipConfirm, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                AdvertClickAction.handleClick(mContext, tips);
                dialog.dismiss();
            }
        });
        dialog.show();
        // 记录已展示的提示编号
        FirstRunPrefs.setTipNo(mContext, tips.getTipNo());
    }

    /**
     * 获取未读消息
     */
    private void getMsgCounts() {
        setRongMsgUnreadCount(); // 融云sdk接口获取的未读消息数
        fetchUserMsgCount(); // 新同学、爱秀回复的消息数
        if (UserSession.autoLogin() && ChatManager.getInstance().getChatType() == ChatManager.CHAT_TYPE_MOYU) {
            MOYUAPiInit.getUnReadMsg(new MOYUAPiInit.onApiListener() {
                @Override
                public void onSuccess() {
                    setRongMsgUnreadCount(); // 客服消息 (own IM)
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    /**
     * 设置viewpager填充数据
     */
    @SuppressWarnings("deprecation")
    private void setViewPagerData() {
        //set init tab count
        vpPager.setOffscreenPageLimit(5);
        vpPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(viewHomeTips, this);
        vpPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClickFooterbarTab(int index) {
        // 按优先级顺序,查验：1、有没有命中配置的页面或url跳转 2、有没有直接跳转到Tab的需要 3、原地TAB(或左右滑动等事件)

        List<HomeTabPOJO> homeTabs = GLStaticResourceUtil.getInstance().getMenus();

        boolean isCollectionEmpty = CollectionUtils.isCollectionEmpty(homeTabs);
        // If the server tab list is empty, the default tabs are in use and no jump is checked. A
        // tab with a jump opens its target and leaves the pager where it is.
        if (!isCollectionEmpty) {
            HomeTabPOJO tab = homeTabs.get(index);
            BasePageJumpPOJO jumpPage = tab.getJump();
            if (jumpPage != null) {
                AdvertClickAction.handleClick(mContext, jumpPage);
                return;
            }
        }
        // Tapping the tab already selected is treated as a re-tap, not a switch.
        if (index == vpPager.getCurrentItem()) {
            // 滑动到顶部
            onClickTabScrollToTop(index);
        } else {
            setSelectedTab(index);
        }
    }

    @Override
    public void onClickTabScrollToTop(int index) {
        GLHomeBaseFragment fragment = mFragments.get(index);
        // Position 2 is the centre tab. A re-tap there calls onPublishClick when it is a
        // GLJunTuanFragment, and hides the centre tip for good. Other tabs get onBackPressed on a
        // re-tap.
        if (index == 2) {
            if (fragment instanceof GLJunTuanFragment) {
                GLJunTuanFragment delegate = (GLJunTuanFragment) fragment;
                delegate.onPublishClick();
            }
            setCenterTabTips(false);
            // 不再显示中间Tab的提示
            FirstRunPrefs.setCenterTabFirstTips(false);
        } else {
            fragment.onBackPressed();
        }

    }

    @Override
    public void setDefaultTab(int pos) {
        setTabProperties(pos);
    }

    /**
     * 设置所切换到的tab
     *
     * @param position 所切换的tab
     */
    private void setTabProperties(int position) {
        // The centre tip is hidden on every switch. It is shown once, the first time the centre
        // tab holds a GLJunTuanFragment, and the flag is cleared at once.
        setCenterTabTips(false);

        GLHomeBaseFragment fragment = mFragments.get(position);
        fragment.onEventReceived(mContext, "主界面");
        if (position == 2 && fragment instanceof GLJunTuanFragment && FirstRunPrefs.isCenterTabFirstTips()) {// 第一次进入人气聚合圈，人气聚合圈进行中有引导
            setCenterTabTips(true);
            FirstRunPrefs.setCenterTabFirstTips(false);
        }
    }

    private void setCenterTabTips(boolean isVisible) {
        if (isVisible) {
            viewCenterTabTips.setVisibility(View.VISIBLE);
        } else {
            viewCenterTabTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(final int position) {
        llFooterBar.setSelectedTab(position);
        setTabProperties(position);
        // viewTips is hidden at every position from 0 to 4. Position 4 also clears the user
        // first-run flag.
        if (position == 0) {
            viewTips.setVisibility(View.GONE);
        } else if (position == 1) {
            viewTips.setVisibility(View.GONE);
        } else if (position == 2) {
            viewTips.setVisibility(View.GONE);
        } else if (position == 3) {
            viewTips.setVisibility(View.GONE);
        } else if (position == 4) {
            if (FirstRunPrefs.isUserFirst(mContext)) {
                FirstRunPrefs.setUserFirst(mContext, false);
            }
            setUserVisible(false);
        }
        setRongMsgUnreadCount();
    }

    private void setUserVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;
        viewTips.setVisibility(visible);
        if (isVisible) {
            viewTips.setBackgroundResource(R.drawable.ic_guide_center);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 获取指定位置的fragment,越界时返回null
     */
    public Fragment getFragment(int index) {
        // Returns null for a negative index, an index past the end, or a list not yet built.
        if (mFragments != null && index >= 0 && index < mFragments.size()) {
            return mFragments.get(index);
        }
        return null;
    }

    private GLHomeBaseFragment getFragment(Class v) {
        for (GLHomeBaseFragment fragment : mFragments) {
            // Matches the exact class only, so a subclass of v is not found.
            if (fragment.getClass() == v) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * 获取fragment的位置
     *
     * @param v fragment的类
     * @return 若不存在当前v这个fragment,则返回-1
     */
    public int getFragmentIndex(Class v) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).getClass() == v) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("-------", "onresume");
        ActivityTracker.hideKeyboard(this);
        mApp.isForeground = true;
        // onActivityResult runs before onResume, so returning from the popup opened with
        // REQ_ACTIVE skips exactly one popup fetch. This stops the same request from opening
        // another popup straight away.
        if (!mIsFromPop) { // 如果不是从弹层过来的
            fetchActiveData();
        } else {
            mIsFromPop = false;
        }
        getMsgCounts();

        // onNewIntent stores the new intent with setIntent, so a jump carried by a later intent is
        // handled here too.
        PageJumper.handlePendingJump(mContext, getIntent());

        setRongMsgUnreadCount();

        if (UserSession.autoLogin() && GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
            ImInfoCache.getInstance(mContext);
            RongCloudUtil.getInstance(mContext);
            RongCloudUtil.initRongListeners(mContext);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // -1 means the extra is absent, and only then is no goods list opened.
        int firstCategory = intent.getIntExtra("watchMoreFirstCategory", -1);
        if (firstCategory != -1) {
            GLViewPageDataModel dataModel = new GLViewPageDataModel("首页");
            dataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
            ActivityLauncher.openHaitaoFiltrate(mContext, 1, 0L, 0, firstCategory, 0, "", "", -1L, dataModel);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 非首页时先回到首页
            if (vpPager.getCurrentItem() != 0) {
                setSelectedTab(0);
                return true;
            }
            // 两次返回间隔超过2秒时只提示
            if (System.currentTimeMillis() - mLastClickTime > 2000L) {
                NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.click_exit_tips));
                mLastClickTime = System.currentTimeMillis();
                return true;
            }
            ActivityNavigator.getInstance().finishAll();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        // These two actions mean new static resources, so the tabs and pager are rebuilt from
        // them.
        if ("module.zhefengle.on_static_resource_action".equals(action) || "module.zhefengle.on_static_resource_action2".equals(action)) { // 如果是有合法的静态资源,重新获取底部tab刷新UI
            // tab列表
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                // Every old page fragment is removed and the removal run immediately before the
                // pager is rebuilt. FragmentPagerAdapter finds already added fragments by pager id
                // and position and reuses them instead of calling getItem, so without this the new
                // tab list would show the old fragments. Allowing state loss keeps the commit from
                // throwing if this arrives after the activity state was saved.
                for (int i = 0; i < mFragments.size(); i++) {
                    ft.remove(mFragments.get(i));
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            initFragments();
            setViewPagerData();
        } else if ("module.zhefengle.on_receive_message_action".equals(action)) { // 接收到消息,更新消息数量
            setRongMsgUnreadCount(); // 融云sdk集成的未读消息数 启动时也要获取一遍，其他地方也要重新获取一遍
        } else if ("module.zhefengle.on_meiQuanMessage_action".equalsIgnoreCase(action)) { // 收藏爱秀回复消息数
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only an explicit "clear" flag resets the love-show count. Other broadcasts with
                // this action change nothing.
                if (bundle.getBoolean("clear", false)) { // 如果收到清除的广播
                    mLoveshowAndWorthCount = 0;
                    setRongMsgUnreadCount();
                }
            }
        } else if ("modulezhefengle.cn.notify_banner_selected_color".equals(action)) {
            GLNewHomeFragment homeFragment = (GLNewHomeFragment) mFragments.get(0);
            String channel = intent.getStringExtra("channel");
            // The gradient is applied only when the channel extra equals this exact package
            // string.
            if (homeFragment != null && !TextUtils.isEmpty(channel) && channel.equals("com.teldano.module.zhefenglepink.app")) {
                homeFragment.applyArcGradient(intent.getStringExtra("startColor"), intent.getStringExtra("endColor"));
            }
        } else if ("module.zhefengle.on_register_success_action".equals(action)) {// 收到广播，刷新，切换到首页
            setSelectedTab(0);
            UserInfoPOJO userInfoPOJO = (UserInfoPOJO) intent.getSerializableExtra("param-value");
            // Any exception while showing the register popup is printed and swallowed, including
            // one from a missing user extra.
            try {
                RegisterDialog registerDialog = new RegisterDialog();
                registerDialog.showRegisterPic(this, userInfoPOJO.getRegisterPopupInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("module.zhefengle.on_customer_service_chat_new_msg".equals(action)
                || "modulezhefengle.cn.notify_moyu_unread_msg".equals(action)) {
            setRongMsgUnreadCount();
        } else if ("module.zhefengle.on_receive_reloadShopCartNum_action".equals(action)) {
            fetchCartCount();
        }
    }

    /**
     * 设置未读消息数量
     */
    public void setRongMsgUnreadCount() {
        // Counts change only while logged in. The total restarts from the Rong count (0 with the
        // IM switch off) and the other counts are added on top. Example: Rong 3, new friends 2,
        // love-show 1, EaseMob 4 gives 10, which is pushed to every added fragment.
        if (UserSession.autoLogin()) {
            mRongMsgUnreadCount = GLStaticResourceUtil.getInstance().getChatSwitch() == 1
                    ? RongCloudUtil.getInstance(mContext).getUnreadCount() : 0;

            mRongMsgUnreadCount += mNewFriendMsgCount; // 加上新同学的消息
            mRongMsgUnreadCount += mLoveshowAndWorthCount; // 加上爱秀和新品消息
            mRongMsgUnreadCount += UnreadMessageHelper.getUnreadCount(); // 客服消息 (own IM or EaseMob)
            setRongTextViewUnreadCount();
        }
    }

    public void setRongTextViewUnreadCount() {
        for (GLHomeBaseFragment fragment : mFragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onUnreadMsgCountChanged(mRongMsgUnreadCount);
            }
        }
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        // Every action handled in onStickyNotify must be listed here, spelled exactly. The banner
        // action uses a different prefix from the others.
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("module.zhefengle.on_static_resource_action");
        actionFilter.addAction("module.zhefengle.on_static_resource_action2");
        actionFilter.addAction("module.zhefengle.on_receive_message_action");
        actionFilter.addAction("module.zhefengle.on_meiQuanMessage_action");
        actionFilter.addAction("module.zhefengle.on_register_success_action");
        actionFilter.addAction("module.zhefengle.on_customer_service_chat_new_msg");
        actionFilter.addAction("modulezhefengle.cn.notify_moyu_unread_msg");
        actionFilter.addAction("module.zhefengle.on_receive_reloadShopCartNum_action");
        actionFilter.addAction("modulezhefengle.cn.notify_banner_selected_color");
        return actionFilter;
    }

    /**
     * 设置购物车未读消息数
     */
    public void setCarNum(int carNum) {
        llFooterBar.setFooterbarCount(mCartIndex, carNum);
    }

    /**
     * 获取购物车数量,未登录时使用本地购物车数量
     */
    public void fetchCartCount() {
        // Without a cart tab there is no badge to update.
        if (mCartIndex == -1) {
            return;
        }
        long userId = UserSession.getUserId(mContext);
        // Without a logged-in user the local cart count is shown and no request is sent.
        if (userId <= 0) {
            llFooterBar.setFooterbarCount(mCartIndex, LocalCartUtil.getLocalCartCount());
            return;
        }
        Map<String, Object> wrapParams = new LinkedHashMap<>();
        wrapParams.put("userId", userId);
        wrapParams.put("pageType", 1);
        Map<String, Object> params = RetrofitClient.signParams(mContext, wrapParams);
        addSubscription(RetrofitClient
                .createFallbackService()
                .postInteger("cart/cart_num.html", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Integer>(mContext) {
                    @Override
                    public void success(GsonResult<Integer> result) {
                        super.success(result);
                        Integer count = result.getModel();
                        // A null count leaves the badge unchanged.
                        if (count != null) {
                            llFooterBar.setFooterbarCount(mCartIndex, count);
                        }
                    }

                    @Override
                    public void failure(GsonResult<Integer> result) {

                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The foreground flag is cleared before the base class is destroyed.
        mApp.isForeground = false;
        NetworkToastUtil.cancelToast();
        CustomLinksLogic.clearCache();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_ACTIVE: // 从活动弹层过来
                mIsFromPop = true;
                break;
            case 2: // 设置中点击退出回调
                // resultCode 1 marks logout from settings. The toast text depends on whether the
                // "type" extra is empty.
                if (resultCode == UserSettingsAct.RESULT_CODE_LOGOUT) { // 当点击退出按钮时
                    setNeedLoginout();
                    if (vpPager != null) {
                        vpPager.setCurrentItem(0);
                    }
                    if (TextUtils.isEmpty(data.getStringExtra("type"))) {
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.loginout));
                    } else {
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.logout));
                    }
                    ActivityLauncher.openLogin(mContext);
                }
                break;
            case 4:
                if (data != null) {
                    GLViewPageDataModel dataModel = new GLViewPageDataModel("首页");
                    // Request 4 is dispatched on the "requestCode" extra, not on the outer request
                    // code. A missing extra gives -1, which falls to default.
                    int value = data.getIntExtra("requestCode", -1);
                    long orderServiceId = data.getLongExtra("userId", 0L);
                    String orderNum = data.getStringExtra("orderNum");
                    long subOrderId = data.getLongExtra("subOrderId", 0L);
                    switch (value) {
                        case 1:
                            // After a login started from here with resultCode 12, the pager
                            // switches to tab 4. Value 5 switches to tab 3 instead.
                            if (resultCode == UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS) {
                                setSelectedTab(4);
                                NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.login_success));
                            }
                            break;
                        case 1001:
                        case 1002:
                        case 1003:
                        case 1004:
                        case 1005:
                        case 1006:
                        case 1007:
                        case 1008:
                        case 1009:
                        case 1010:
                        case 1011:
                        case 1012:
                        case 1013:
                        case 1014:
                        case 1015:

                        case 1017:
                        case 1018:
                        case 1019:
                        case 1020: {
                            // Values 1001 to 1015 and 1017 to 1020 are forwarded with the inner
                            // value as the request code. Cases 3, 9, 10, 11 and 12 forward the
                            // outer code 4.
                            GLUserCenterFragment userCenterFragment = (GLUserCenterFragment) getFragment(
                                    GLUserCenterFragment.class);
                            if (userCenterFragment != null) {
                                userCenterFragment.onActivityResult(value, resultCode, data);
                            }
                            break;
                        }
                        case 3: {
                            ShopCartFragment shopCartFragment = (ShopCartFragment) getFragment(ShopCartFragment.class);
                            if (shopCartFragment != null) {
                                shopCartFragment.onActivityResult(requestCode, resultCode, data);
                            }
                            break;
                        }
                        case 5:
                            if (resultCode == UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS) {
                                setSelectedTab(3);
                                NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.login_success));
                            }
                            break;
                        case 6:
                            ActivityLauncher.openOrderDetail(mContext, orderServiceId, orderNum, dataModel);
                            break;
                        case 7:
                            ActivityLauncher.openExpressDetailWithLogin(mContext, orderServiceId, orderNum,
                                    subOrderId, dataModel);
                            break;

                        case 11:
                        case 12: {
                            ZuiInFragment zuiInFragment = (ZuiInFragment) getFragment(ZuiInFragment.class);
                            if (zuiInFragment != null) {
                                zuiInFragment.onActivityResult(requestCode, resultCode, data);
                            }
                            break;
                        }
                        case 9:
                        case 10: {
                            GLJunTuanFragment junTuanFragment = (GLJunTuanFragment) getFragment(GLJunTuanFragment.class);
                            if (junTuanFragment != null) {
                                junTuanFragment.onActivityResult(requestCode, resultCode, data);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            case 8:
                // Fetches the tips dialog. The home tip overlay is shown only when isShowHomeTips
                // is true.
                boot();
                break;
            case 2001: {
                GLJunTuanFragment junTuanFragment = (GLJunTuanFragment) getFragment(GLJunTuanFragment.class);
                if (junTuanFragment != null) {
                    junTuanFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            case 10086:
                L.i("设置了安装未知应用后的回调。。。");
                // Called on return from the unknown-sources settings screen, so the install is
                // attempted again with the stored APK path.
                ApkUpdater.installApkChecked(this, ApkUpdater.apkPath);
                break;
            default:
                break;
        }
    }

    /**
     * 设置需要登录的注销显示，只显示商城、搜索、首页等
     */
    public void setNeedLoginout() {
        // Switches to the home tab before the counts are cleared.
        setSelectedTab(0);
        setLoginout();

    }

    private void boot() {
        boolean ishome = FirstRunPrefs.isHomeFirst(this);

        fetchTips();
        if (isShowHomeTips) {
            setTipHomeVisible(ishome);
        }
    }

    /**
     * 获取首页弹层
     */
    public void fetchActiveData() {
        Map<String, Object> params = RetrofitClient.signParams(mContext, null);

        addSubscription(RetrofitClient
                .createFallbackService()
                .postHomePopList("index/pop_box.html", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<HomePopPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<HomePopPOJO>> result) {
                        List<HomePopPOJO> pop = result.getModel();
                        if (CollectionUtils.isCollectionEmpty(pop)) {
                            return;
                        }
                        HomePopPOJO model = null;
                        ArrayList<String> versionList = AppCache.getInstance().getStringList("homePop");
                        // With no stored keys the first popup is shown without checking its key.
                        // Otherwise the first non-null popup with a non-blank key not yet stored
                        // is shown, and at most one popup opens per response.
                        if (CollectionUtils.isCollectionEmpty(versionList)) {
                            // 本地没有版本的情况
                            versionList = new ArrayList<>();
                            model = pop.get(0);
                        } else {
                            // 本地有版本的情况
                            for (HomePopPOJO p : pop) {
                                if (p != null && !WebTextUtil.isBlank(p.getKey())) {
                                    if (!versionList.contains(p.getKey())) {
                                        model = p;
                                        break;
                                    }
                                }
                            }
                        }

                        if (model != null) {
                            ActivityLauncher.openActive(GLMainActivity.this.mContext, REQ_ACTIVE, model);
                            // The stored list keeps at most 200 keys. At 200 the last entry is
                            // dropped before the new key is appended, so the size stays at 200.
                            if (versionList.size() >= 200) {
                                versionList.remove(versionList.size() - 1);
                            }
                            versionList.add(model.getKey());
                            AppCache.getInstance().putStringList("homePop", versionList);
                        }
                    }

                    @Override
                    public void failure(GsonResult<List<HomePopPOJO>> result) {

                    }

                    @Override
                    public void connectFailed() {
                    }

                    @Override
                    public void tokenExpired() {

                    }

                    @Override
                    public void requestTimeout() {
                    }
                }));
    }

    public int getLoveshowAndWorthCount() {
        return mLoveshowAndWorthCount;
    }

    public int getNewFriendCount() {
        return mNewFriendMsgCount;
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.viewHomeTips) {
            viewHomeTips.setVisibility(View.GONE);
            FirstRunPrefs.setHomeFirst(this, false);
            // Dismissing the home tip triggers the popup fetch only when isShowHomeTips is true.
            if (isShowHomeTips) {
                fetchActiveData();
            }
        }

    }

    /**
     * 退出登录时清除消息数量
     */
    public void setLoginout() {
        // Clears the badge at footer index 3 and zeroes every message count, then pushes 0 to the
        // fragments.
        setFooterCount(3, 0);
        mRongMsgUnreadCount = 0;
        mNewFriendMsgCount = 0; //清除新同学数量
        mLoveshowAndWorthCount = 0; //清除爱秀和收藏的数量
        setRongTextViewUnreadCount();
    }

    public void setNewFriendCountIsNone() {
        mNewFriendMsgCount = 0;
    }

    public void setLoveShowMsgCountIsNone() {
        mLoveshowAndWorthCount = 0;
    }

    public void setNewFriendAndMsgCount(int newFriendCount, int newMsgCount) {
        this.mNewFriendMsgCount = newFriendCount;
        this.mLoveshowAndWorthCount = newMsgCount;
        setRongMsgUnreadCount();
    }

    /**
     * 获取当前选中的tab id 该id仅表示在主界面的位置,而不是Tab的选中状态id
     */
    public int getSelectedTab() {
        return vpPager.getCurrentItem();
    }

    /**
     * 设置选中的tab并切换到正确的位置 是从别处带过来的动作,会切换到正确的Tab位置
     *
     * @param pos 要切换到的tab位置
     */
    public void setSelectedTab(int pos) {
        GLHomeBaseFragment fragment = mFragments.get(pos);
        // A lazy-load tab needs a logged-in user. Otherwise the login page opens with request 1
        // and the selected tab stays as it was.
        if (fragment.isLazyLoad() && !UserSession.autoLogin()) { // 如果当前没有登录或者未注册,则跳转到登录页
            ActivityLauncher.openLoginWithRequest(this, 1);
        } else {
            // Switches without animation. onPageSelected follows only when the position changes.
            vpPager.setCurrentItem(pos, false);
        }
    }

    public void setTipHomeVisible(boolean isVisible) {
        if (isVisible) {
            viewHomeTips.setVisibility(View.VISIBLE);
        } else {
            viewHomeTips.setVisibility(View.GONE);
        }
    }

    public void setFooterCount(int tabIndex, int count) {
        if (llFooterBar != null) {
            llFooterBar.setFooterbarCount(tabIndex, count);
        }
    }

    /**
     * Nothing is written to outState and super is not called, so no pager or fragment state is
     * saved for recreation.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 当前选中的是否是购物车Tab
     */
    public boolean currentFragmentIsCarShop() {

        boolean result = false;
        try {
            int currentIndex = vpPager.getCurrentItem();
            // mCartIndex 是购物车Tab的位置
            if (currentIndex == mCartIndex) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public void setHotSearchList(List<String> hotSearchList) {
        mHotSearchList = hotSearchList;
    }

    public String getHotSearchString() {
        if (!CollectionUtils.isCollectionEmpty(mHotSearchList)) {
            int size = mHotSearchList.size();
            // A new random entry is picked on each call. The result is null when the list is null
            // or empty.
            int index = new Random().nextInt(size);
            return mHotSearchList.get(index);
        } else {
            return null;
        }
    }
}
