/*
 * Shows a group chat's title, summary, image, operators and members fetched from the server, and
 * lets the user switch message notifications, open the member list or leave the group. fetchData
 * posts op 1 to group_base; initView and pull-to-refresh both call it, and each result callback
 * ends the loading state through stopRefresh. The notification choice lives in AppCache under a
 * key built from mGroupId. initView reads it to seed the switch, and both the toggle listener and
 * each successful fetch write it. Leaving posts op 3 to group_base and, in the same click, asks
 * the RongCloud helper to quit the IM group.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GroupBaseDetailPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLGroupChatUserHeaderView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;
import com.zcw.togglebutton.ToggleButton;

import app.share.AppCache;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.common.util.ImInfoCache;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.RongCloudUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.rong.imlib.RongIMClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <b>详情处理</b>
 */
public class GLGroupDetailActivity extends GLParentActivity {
    private static final String TAG = GLGroupDetailActivity.class.getSimpleName();

    private PtrFrameLayout pflRefresh = null;
    private ScrollView svScroll = null;
    private ImageView ivBrandImg = null;
    private TextView tvBrandDesc = null;
    private GLGroupChatUserHeaderView flOperationsHeader = null;
    private GLGroupChatUserHeaderView flMembersHeader = null;
    private ToggleButton tbtnSwitch = null;
    private TextView tvQuitGroup = null;


    /**
     * Group id and starting title come from the intent extras in initData, and both stay empty
     * strings when the intent carries no extras.
     */
    private String mGroupId = "";
    private String mTitle = "";
    /**
     * Model from the last successful detail response, replaced on every fetch; it can be null when
     * the server returns no model.
     */
    private GroupBaseDetailPOJO mGroupBaseDetailPOJO = null;
    /**
     * HUD used only for the success or failure message after a leave request.
     */
    private SVProgressHUD svProgressHUD;

    /**
     * Returning true marks this screen as needing a logged-in user, whose id is sent with every
     * request made here.
     */
    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_detail);
        svProgressHUD = new SVProgressHUD(mContext);

        pflRefresh = findView(R.id.pflRefresh);
        svScroll = findView(R.id.svScroll);
        ivBrandImg = findView(R.id.ivBrandImg);
        tvBrandDesc = findView(R.id.tvBrandDesc);
        flOperationsHeader = findView(R.id.flOperationsHeader);
        flMembersHeader = findView(R.id.flMembersHeader);
        tbtnSwitch = findView(R.id.tbtnSwitch);
        tvQuitGroup = findView(R.id.tvQuitGroup);
        // The key format "RongCloudNoNotify_" plus group id is built the same way here, in the
        // toggle listener and in fetchData, so all three read and write one entry.
        String key = "RongCloudNoNotify_"+mGroupId;
        // The cached value means "do not notify". With nothing cached the default true applies, so
        // the switch starts off until a cached false or a server answer turns it on.
        boolean noNotify = (boolean) AppCache.getInstance().getObject(key,true);

        if(!noNotify){
            tbtnSwitch.setToggleOn();
        }else{
            tbtnSwitch.setToggleOff();
        }

        // Title bar and refresh header are set up before the first fetch, so the response can
        // replace the title and complete the refresh.
        initHeader();
        initRefresh();

        // The loading dialog shown here is dismissed by stopRefresh in whichever callback the
        // request ends.
        LoadingUtil.showLoading(mContext);
        fetchData();
    }

    @Override
    public void initData() {
        // Extras "param-value" and "param-value1" carry the group id and title; the member list
        // screen is opened with the same "param-value" key.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mGroupId = bd.getString("param-value");
            mTitle = bd.getString("param-value1");
        }
    }

    @Override
    public void setListener() {
        // Both views deliver their clicks to onNoFastClick through FastClickGuard.
        FastClickGuard.setOnNoFastClickListener(tvQuitGroup, this);
        FastClickGuard.setOnNoFastClickListener(flMembersHeader, this);

        // Tapping an operator avatar opens that user's home page, tagged with a page-source label
        // literal.
        flOperationsHeader.setOnClickHeaderCallback(new GLGroupChatUserHeaderView.IOnClickHeaderCallback() {
            @Override
            public void onClickHeader(long userId) {
                //跳转个人主页
                GLViewPageDataModel vpdModel = new GLViewPageDataModel("\u54c1\u724c\u7fa4\u8be6\u60c5\u9875");
                ActivityLauncher.openHomePage(mContext, userId, vpdModel);
            }
        });

        // The switch reports whether notifications are on, and the stored flag is the inverse. For
        // example, on=true saves noNotify=false and makes setMsgNotify send type 1.
        tbtnSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                boolean noNotify = !on;
                setMsgNotify(noNotify);
                String key = "RongCloudNoNotify_"+mGroupId;
                // The cache is written at once, without waiting for the server reply to
                // setMsgNotify.
                AppCache.getInstance().putObject(key,noNotify);
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            // The member header opens the full paged member list for this group.
            case R.id.flMembersHeader:
                Intent intent = new Intent(mContext, GLGroupUserListActivtiy.class);
                intent.putExtra("param-value", mGroupId);
                ActivityNavigator.getInstance().startActivity(mContext, intent, false);
                break;
            // The server leave (quitGroup) and the IM quit are started one after the other. The IM
            // callbacks do nothing with the outcome, so leaving this screen depends only on the
            // server reply handled in quitGroup.
            case R.id.tvQuitGroup:
                quitGroup();
               RongCloudUtil.getInstance(mContext).quitGroup(mGroupId, new RongIMClient.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                break;
        }
    }

    /**
     * 初始化底层标头控件
     */
    private void initHeader() {
        // The back icon finishes this screen through the navigator.
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(GLGroupDetailActivity.this);
                }
            }
        });
        // mTitle from the intent is shown until a successful fetch replaces it with the server's
        // title.
        setTitle(mTitle);
    }

    private void setTitle(String title) {
        mToolbarLogic.setTitle(title);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed in any scroll state.
                return true;
            }
        });
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Each outcome callback of fetchData calls this. It hides the first loading dialog and
        // ends any running pull, and the null check guards against pflRefresh not yet being set.
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * 获取数据
     */
    private void fetchData() {
        // LinkedHashMap keeps the insertion order op, groupId, userId when the map is handed to
        // signParams.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("op", 1);
        map.put("groupId", mGroupId);
        map.put("userId", UserSession.getUserId(mContext));

        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // callbacks below can touch views directly.
        addSubscription(RetrofitClient.createFallbackService()
                .postGroupBaseDetail("groupchat/group_base.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<GroupBaseDetailPOJO>(mContext) {
                            @Override
                            public void failure(GsonResult<GroupBaseDetailPOJO> result) {
                                // stopRefresh runs before the default handling, so the loading UI
                                // ends whatever super does next.
                                stopRefresh();
                                super.failure(result);
                            }


                            @Override
                            public void success(GsonResult<GroupBaseDetailPOJO> result) {
                                super.success(result);
                                stopRefresh();
                                mGroupBaseDetailPOJO = result.getModel();
                                // A null model leaves the views and the cached notification flag
                                // unchanged.
                                if (mGroupBaseDetailPOJO != null) {
                                    String title = mGroupBaseDetailPOJO.getTitle();
                                    setTitle(title);
                                    tvBrandDesc.setText(mGroupBaseDetailPOJO.getGroupSummary());
                                    ImageLoaderHelper.displayWithOptions(
                                            mGroupBaseDetailPOJO.getImgUrl(),
                                            ivBrandImg,
                                            ImageUtil.placeholderOptions(Bitmap.Config.RGB_565));
                                    flOperationsHeader.setGroupOperators(mGroupBaseDetailPOJO.getOperators());
                                    flMembersHeader.setGroupMembers(mGroupBaseDetailPOJO.getMembers());
                                    // Scrolls back to the top after the content may have changed
                                    // height.
                                    svScroll.smoothScrollTo(0, 0);

                                    boolean noNotify = true;
                                    // msgAlter 1 turns the switch on and caches noNotify=false,
                                    // and 0 turns it off and caches true. Any other value leaves
                                    // the switch as it is but still caches true, because noNotify
                                    // starts as true.
                                    int msgAlter = mGroupBaseDetailPOJO.getMsgAlter();
                                    if(msgAlter == 0){
                                        noNotify = true;
                                        tbtnSwitch.setToggleOff();
                                    }else if(msgAlter==1){
                                        noNotify= false;
                                        tbtnSwitch.setToggleOn();
                                    }
                                    String key = "RongCloudNoNotify_" + mGroupId;
                                    // On each successful fetch, the server value overwrites the
                                    // locally cached choice.
                                    AppCache.getInstance().putObject(key, noNotify);
                                }
                            }

                            @Override
                            public void connectFailed() {
                                // These three hooks each end the loading state before their
                                // default handling, just as failure does.
                                stopRefresh();
                                super.connectFailed();
                            }

                            @Override
                            public void tokenExpired() {
                                stopRefresh();
                                super.tokenExpired();
                            }

                            @Override
                            public void requestTimeout() {
                                stopRefresh();
                                super.requestTimeout();
                            }
                        }
                ));
    }

    private void quitGroup() {
        // op 3 on group_base asks the server to drop this user from the group. setMsgNotify uses
        // the same op code on group_user to set notifications.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("op", 3);
        map.put("groupId", mGroupId);
        map.put("userId", UserSession.getUserId(mContext));

        addSubscription(RetrofitClient.createFallbackService()
                .postGroupBaseDetail("groupchat/group_base.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<GroupBaseDetailPOJO>(mContext) {
                            @Override
                            public void failure(GsonResult<GroupBaseDetailPOJO> result) {
                                // Failure shows its own HUD message in place of calling
                                // super.failure.
                                svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.quit_failed));
                            }

                            @Override
                            public void success(GsonResult<GroupBaseDetailPOJO> result) {
                                super.success(result);
                                svProgressHUD.showSuccessWithStatus(ResUtil.getString(R.string.quit_success));
                                // On success the group is removed from the IM info cache, the
                                // navigator pops back to ConversationAct, and this screen is
                                // finished.
                                ImInfoCache.deleteGroup(mGroupId);
                                ActivityNavigator.getInstance().popTo(ConversationAct.class);
                                ActivityNavigator.getInstance().finishActivity(GLGroupDetailActivity.this);
                            }
                        }
                ));
    }

    private void setMsgNotify(boolean noNotify) {
        // Maps the inverse flag to the server's type: noNotify false sends 1, and noNotify true
        // sends 0.
        int type = 0;
        if(!noNotify){
            type = 1;
        }

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("op", 3);
        map.put("groupId", mGroupId);
        map.put("userId", UserSession.getUserId(mContext));
        map.put("type", type);

        // The reply goes only through the default ApiSubscriber handling. The switch and the cache
        // are not changed back when the request fails.
        addSubscription(RetrofitClient.createFallbackService()
                .postGroupBaseDetail("groupchat/group_user.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<GroupBaseDetailPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<GroupBaseDetailPOJO> result) {
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<GroupBaseDetailPOJO> result) {
                        super.success(result);
                    }
                }));
    }
}
