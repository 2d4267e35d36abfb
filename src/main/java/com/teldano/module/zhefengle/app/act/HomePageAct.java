/*
 * Shows a user's personal home page, which can be the viewer's own page or another user's.
 * initData reads the target user from the intent and sets isSelf. initView builds the header and
 * footer and places a GLJunTuanListFragment in flContainer; initView reads mUserId and isSelf, so
 * it relies on initData having run first. Once the fragment reports its view ready, fetchHomePage
 * loads the profile into mHomeInfo and pushes it to the fragment and the footer. Follow, blacklist
 * and report actions each send a signed POST; on success they flip the matching flag in mHomeInfo
 * and redraw the footer label through setBlackAndFollow.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLJunTuanListFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.HomePageInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.MyPayApptionToPOJO;
import com.teldano.module.zhefengle.app.pojo.UserBasePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.ActionSheet;

import app.common.util.ImInfoCache;
import app.common.util.UserSession;
import app.album.logic.ActionSheetHelper;
import app.album.logic.TitleBar;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.RongCloudUtil;
import app.util.SensorsTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 个人主页
 */
public class HomePageAct extends GLParentActivity {

    /**
     * Intent extra keys read in initData: a long user id, a string token, and a boolean that makes
     * toConversation close this page after it opens the chat.
     */
    public static final String DATA_USER_ID = "DATA_USER_ID";
    public static final String DATA_USER_TOKEN = "DATA_USER_TOKEN";
    public static final String INTENT_FROM_CONVERSAION = "From_Conversation";

    /**
     * Created lazily in initBlackPop and reused by setAddToBlackDialog, which is only reached from
     * that sheet's click handler.
     */
    private ActionSheetHelper mActionSheetLogic;
    private GLViewPageDataModel mViewPageDataModel;
    /**
     * Page name passed to the page-view tracker, to the list fragment and to the chat's page data
     * model.
     */
    private String mPageName = "个人主页";
    private SVProgressHUD svProgressHUD;
    /**
     * Stays 0 when there are no extras and becomes -1 when the extras lack DATA_USER_ID; isSelf is
     * derived by comparing it with the session user id.
     */
    private long mUserId;
    private boolean isSelf; //是否是自己
    private String mUserToken;
    private GLJunTuanListFragment mJunTuanListFragment = null;

    private TextView mFollowText;
    private View mFollowImage;
    private View mFollowLayout;
    private View mChatView;
    /**
     * Set from INTENT_FROM_CONVERSAION; when true, opening a chat also finishes this page.
     */
    private boolean isFromConverAct; //是否从会话页面跳转过来的

    /**
     * Null until fetchHomePage succeeds; the click paths check for null before they use it.
     */
    private HomePageInfoPOJO mHomeInfo;

    /**
     * Request code matched in onActivityResult; its result carries the new summary under
     * "Summary".
     */
    public static final int REQUEST_SUMMARY_CODE = 1001;
    /**
     * Running total of the dy values from the fragment's scroll callback; it drives the header
     * fade.
     */
    private int overallXScroll = 0;

    private View mHeaderLayout;
    private TextView mTitleTextView;
    private ImageView icon_back;


    /**
     * 举报用户
     */
    private void doReport() {

        // On success the loading indicator is dismissed and a toast is shown; on failure the HUD
        // shows the report_fail message.
        LoadingUtil.showLoading(mContext);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userId", UserSession.getUserId(mContext));
        // Sends type 3 with recordId set to the viewed user's id, plus the viewer's id and token,
        // and the map is then signed by RetrofitClient.signParams.
        map.put("type", 3);
        map.put("recordId", mUserId);
        map.put("token", UserSession.getToken(mContext));
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views; addSubscription registers the subscription with the activity.
        addSubscription(RetrofitClient.getApiService().postString("meiquan/report.html",
                RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {

                    @Override
                    public void failure(GsonResult<String> result) {
                        super.failure(result);
                        svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.report_fail));
                    }

                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.report_success));
                    }
                }));

    }

    /**
     * 拉取最新首页数据
     */
    private void fetchHomePage() {
        // Requests op 3 and apiv 3 for the target user (id and token) on behalf of the session
        // user.
        Map<String, Object> map = new LinkedHashMap<>();
        // 获取信息op默认=3
        map.put("op", 3);
        map.put("apiv", 3);
        map.put("targetUserId", mUserId);
        map.put("userId", UserSession.getUserId(mContext));
        map.put("targetUserToken", mUserToken);
        addSubscription(RetrofitClient.getApiService().postHomePageInfo("meiquan/home_page.html",
                RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<HomePageInfoPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<HomePageInfoPOJO> result) {
                        super.success(result);
                        // The model is stored before setHomeInfo runs, and setHomeInfo returns
                        // early when the model is null.
                        mHomeInfo = result.getModel();
                        setHomeInfo();
                    }
                }));

    }

    /**
     * 关注某人
     */
    private void followUsers() {
        // Does nothing until the profile has loaded, because the current follow state comes from
        // mHomeInfo.
        if (mHomeInfo == null) {
            return;
        }

        if (ActivityLauncher.ensureLoggedIn(mContext)) {
            // 判断当前是否关注
            boolean isFollowed = mHomeInfo.isFollowed();
            Map<String, Object> map = new LinkedHashMap<>();
            // 1表示关注某人；2表示取消关注某人；
            map.put("op", isFollowed ? 2 : 1);
            map.put("userId", UserSession.getUserId(mContext));
            map.put("targetUserId", mHomeInfo.getUserId());
            addSubscription(RetrofitClient.getApiService().postUserBase("meiquan/user_rel.html",
                    RetrofitClient.signParams(mContext, map))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<UserBasePOJO>(mContext) {
                        @Override
                        public void failure(GsonResult<UserBasePOJO> result) {
                            super.failure(result);
                            svProgressHUD.showInfoWithStatus(isFollowed ? "取消关注失败" : "添加关注失败");
                        }

                        @Override
                        public void success(GsonResult<UserBasePOJO> result) {
                            super.success(result);
                            UserBasePOJO model = result.getModel();
                            if (!isFollowed) {
                                //关注成功且聊天开启时缓存对方用户信息
                                if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
                                    ImInfoCache.getInstance(mContext).saveUser(model.getUserName(), model.getUserAvatar(), String.valueOf(model.getUserId()));
                                }
                            }

                            svProgressHUD.showSuccessWithStatus(isFollowed ? "取消关注成功" : "添加关注成功");
                            // The local flag flips only after the server confirms, and the footer
                            // label is then redrawn from it.
                            mHomeInfo.setIsFollowed(!isFollowed);

                            setBlackAndFollow();
                        }
                    }));
        }


    }


    private void initBlackPop() {
        if (mActionSheetLogic == null) {
            // Created once and reused on later opens of the more menu.
            mActionSheetLogic = new ActionSheetHelper(this, this.getSupportFragmentManager());
        }
        String reportStr = ResUtil.getString(R.string.report);
        // Index 0 adds to or removes from the blacklist depending on the current state, and index
        // 1 always reports.
        String[] others = mHomeInfo.isBlacked() ? new String[]{ResUtil.getString(R.string.remove_to_black), reportStr} : new String[]{ResUtil.getString(R.string.add_to_black), reportStr};
        mActionSheetLogic.showSheetWithoutTitle(others, new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                // Login is checked again on each click.
                if (ActivityLauncher.ensureLoggedIn(mContext)) {
                    switch (index) {
                        case 0:
                            // Adding to the blacklist first asks for confirmation through a second
                            // sheet, while removing runs toggleBlack at once.
                            if (!mHomeInfo.isBlacked()) {
                                setAddToBlackDialog();
                            } else {
                                toggleBlack();
                            }
                            break;
                        case 1:
                            doReport();
                            break;
                    }
                }
            }


            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        });
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.icon_back_white);
        mToolbarLogic.setTitle("");
        // The more icon, which opens the blacklist/report sheet, is shown only on other users'
        // pages.
        if (!isSelf) {
            mToolbarLogic.setRightIcon(R.drawable.geng_duo);
        }
        mToolbarLogic.setTitleBackgroundColor(R.color.red2);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_RIGHT_ICON:
                        onToolBarRight();
                        break;
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(HomePageAct.this);
                        break;
                }
            }
        });
    }

    @Override
    public boolean needUserLogin() {
        // Login is required only when viewing one's own page.
        return isSelf;
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The view-page model is later passed to SensorsTracker in setSenDataProperties.
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
            mUserId = extras.getLong(DATA_USER_ID, -1);
            mUserToken = extras.getString(DATA_USER_TOKEN);
            isFromConverAct = extras.getBoolean(INTENT_FROM_CONVERSAION, false);
        }
        long cuid = UserSession.getUserId(mContext);
        // For example, when the target id equals the session id, isSelf becomes true: the footer
        // is hidden, no more icon is shown and login becomes required.
        isSelf = mUserId != cuid ? false : true;

    }

    @Override
    public void setListener() {
        // Clicks are routed to onNoFastClick, so these views must already have been found by
        // initView.
        FastClickGuard.setOnNoFastClickListener(mFollowLayout, this);
        FastClickGuard.setOnNoFastClickListener(mChatView, this);
        FastClickGuard.setOnNoFastClickListener(icon_back, this);
    }


    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasNavigationUnderLine() {
        return false;
    }

    @Override
    public boolean islightStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_home);
        svProgressHUD = new SVProgressHUD(mContext);
        initHeader();

        View view = findView(R.id.homepage_footer);
        mFollowText = (TextView) findView(R.id.follow_text);
        mFollowImage = findView(R.id.follow_image);
        mFollowLayout = findView(R.id.follow_layout);
        mChatView = findView(R.id.chat_button);

        icon_back = (ImageView) findView(R.id.icon_back);

        mHeaderLayout = findView(R.id.header_layout);
        mTitleTextView = (TextView) findView(R.id.home_page_title);

        // The chat button is shown only when the chat switch is 1, and onNoFastClick checks the
        // switch again before opening a chat.
        int cwitch = GLStaticResourceUtil.getInstance().getChatSwitch();
        if (cwitch == 1) {
            mChatView.setVisibility(View.VISIBLE);
        } else {
            mChatView.setVisibility(View.GONE);
        }
        // The follow/chat footer is hidden on one's own page.
        view.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        setSenDataProperties();
        mJunTuanListFragment = GLJunTuanListFragment.newInstance(1004, -1L, mUserId, mUserToken, mPageName);
        // The profile is fetched only after the fragment reports that its view is initialized, so
        // setHomeInfo can safely call setHomePageInfo and showHomePageList on it.
        mJunTuanListFragment.setInitListener(new GLJunTuanListFragment.InitListener() {
            @Override
            public void onInitViewSuccess() {
                fetchHomePage();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, mJunTuanListFragment)
                .show(mJunTuanListFragment).commit();
        mJunTuanListFragment.setScrollCallback((dy) -> {

            // Until the header has been laid out its height is 0, so any positive scroll falls to
            // the opaque branch.
            int headerHeight = mHeaderLayout.getHeight();
            overallXScroll += dy;

            // Fade example: with a header height of 200 and a total of 50, scale is 0.25 and alpha
            // is (int) 63.75 = 63. A total of 0 or less gives a transparent header and an empty
            // title, and a total above 200 gives opaque white with the user name as the title.
            if (overallXScroll <= 0) {
                //设置透明
                mHeaderLayout.setBackgroundColor(Color
                        .argb(0, 255, 255, 255));
                mTitleTextView.setText("");
            } else if (overallXScroll <= headerHeight) {
                // 开始渐变
                float scale = (float) overallXScroll / headerHeight;
                float alpha = (255 * scale);
                mHeaderLayout.setBackgroundColor(Color
                        .argb((int) alpha, 255, 255, 255));
                icon_back.setImageResource(R.drawable.ic_back);
            } else {
                //设置最大
                mHeaderLayout.setBackgroundColor(Color
                        .argb(255, 255, 255, 255));
                icon_back.setImageResource(R.drawable.icon_back);
                if (mHomeInfo != null) {
                    String title = mHomeInfo.getUserName();
                    mTitleTextView.setText(title != null ? title : "");
                }
            }
        });

    }

    /**
     * 设置黑名单和关注显示标题
     */
    private void setBlackAndFollow() {
        // Blacklisted state outranks follow state, and the plus image shows only for the plain
        // "follow" label. onNoFastClick uses the same order, so the button's action always matches
        // its label.
        if (mHomeInfo.isBlacked()) {
            mFollowText.setText("解除黑名单");
            mFollowImage.setVisibility(View.GONE);
        } else if (mHomeInfo.isFollowed()) {
            mFollowText.setText("取消关注");
            mFollowImage.setVisibility(View.GONE);
        } else {
            mFollowText.setText(ResUtil.getString(R.string.focus_on));
            mFollowImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 各种黑名单设置
     */
    private void setAddToBlackDialog() {
        // Only the first button (index 0) acts and runs toggleBlack; every other choice and a
        // dismissal do nothing.
        mActionSheetLogic.showAddToBlacklistSheet(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                switch (i) {
                    case 0:
                        toggleBlack();
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean b) {

            }
        });
    }


    /**
     * 点击更多
     *
     */
    private void onToolBarRight() {
        // The menu needs the loaded blacklist state, so it stays closed until the profile arrives.
        if (mHomeInfo == null) {
            return;
        }
        if (ActivityLauncher.ensureLoggedIn(mContext)) {
            initBlackPop();
        }
    }


    private void setHomeInfo() {
        if (mHomeInfo == null) {
            return;
        }
        // Hands the profile to the list fragment, asks it to show its list, and then sets the
        // footer label.
        mJunTuanListFragment.setHomePageInfo(mHomeInfo);
        mJunTuanListFragment.showHomePageList();
        setBlackAndFollow();
    }

    /**
     * set Properties
     */
    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        // The footer button removes the user from the blacklist when they are blacklisted;
        // otherwise it toggles the follow state.
        if (id == R.id.follow_layout) {
            if (mHomeInfo == null) {
                return;
            }
            if (mHomeInfo.isBlacked()) {
                toggleBlack();
            } else {
                followUsers();
            }
        } else if (id == R.id.chat_button) {
            if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
                toConversation();
            }
        } else if (id == R.id.icon_back) {
            ActivityNavigator.getInstance().finishActivity(this);
        }
    }

    /**
     * 加入黑名单,取消加入黑名单
     */
    private void toggleBlack() {
        if (mHomeInfo == null) {
            return;
        }
        LoadingUtil.showLoading(mContext);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userId", UserSession.getUserId(mContext));
        // Sends op 4 to remove from the blacklist or op 3 to add, based on the flag before the
        // request; the target is the intent's mUserId.
        map.put("op", mHomeInfo.isBlacked() ? 4 : 3);
        map.put("targetUserId", mUserId);
        map.put("token", UserSession.getToken(mContext));
        addSubscription(RetrofitClient.getApiService().postMyPayApptionTo("meiquan/user_rel.html",
                RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MyPayApptionToPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<MyPayApptionToPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        // The flag has not changed yet at this point, so the message matches the
                        // attempted action.
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(mHomeInfo.isBlacked() ? R.string.cancel_black_fail : R.string.black_fail));
                    }

                    @Override
                    public void success(GsonResult<MyPayApptionToPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        // The toast is chosen before the flag flips on the next lines. For
                        // example, when the user is not blacklisted, op 3 is sent, black_success
                        // is shown, the flag becomes true and the footer reads 解除黑名单.
                        if (mHomeInfo.isBlacked()) {
                            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.cancel_black_success));
                        } else {
                            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.black_success));
                        }
                        mHomeInfo.setIsBlacked(!mHomeInfo.isBlacked());
                        setBlackAndFollow();
                    }
                }));

    }

    /**
     * 跳转到会话页面
     */
    private void toConversation() {

        if (mHomeInfo == null) {
            return;
        }
        if (ActivityLauncher.ensureLoggedIn(mContext)) {
            /**
             * 发送浏览行为
             */
            GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);

            // Closes any open conversation before starting a private chat with the loaded user's
            // id and name.
            RongCloudUtil.finishConversation();
            RongCloudUtil.getInstance(mContext)
                    .startPrivateChat(mContext, String.valueOf(mHomeInfo.getUserId()), mHomeInfo.getUserName(),
                            pageDataModel);

            // Runs only when the login check passed.
            if (isFromConverAct) { //来源（会话页面）
                // Removes this page when it was opened from a conversation, so the newly opened
                // chat is not stacked on top of it.
                finish();
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful summary request; it copies the returned summary into
        // mHomeInfo and gives the updated info to the fragment.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SUMMARY_CODE) {
            String userSummary = data.getStringExtra("Summary");
            mHomeInfo.setUserSummary(userSummary);
            mJunTuanListFragment.setHomePageInfo(mHomeInfo);
        }
    }
}
