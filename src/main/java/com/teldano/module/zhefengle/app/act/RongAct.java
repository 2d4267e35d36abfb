package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.MeiQuanMessagePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.adapter.RongConversationAdapter;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.common.util.ImInfoCache;
import app.common.util.SearchHistoryPrefs;
import app.album.logic.TitleBar;
import app.album.logic.ConnectionLogic;
import app.common.ChatManager;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.UnreadMessageHelper;
import app.util.SensorsTracker;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 融云页面
 *
 */
public class RongAct extends GLParentActivity implements View.OnClickListener {
    private ConversationListFragment fragment;

    private TextView newFriendCount = null;
    private TextView tvReplyCount = null;
    private TextView tvKefuCount = null;

    private View headerLayout;

    private boolean isOpen;

    private boolean hasNewFriend = false;

    private boolean hasReplayCount = false;

    private String mPageName = "消息页";
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public String titleName() {
        return "美圈";
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("module.zhefengle.on_customer_service_chat_new_msg");
        return intentFilter;
    }

    @Override
    public void initData() {
        isOpen = GLStaticResourceUtil.getInstance().getChatSwitch() == 1;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (isOpen) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient
                    .getInstance().getCurrentConnectionStatus();
            if (RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
                    .equals(connectionStatus)) {
                finish();
                ConnectionLogic.handleConnectionStatus(mContext, connectionStatus);
            } else if (RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED
                    .equals(connectionStatus)) {
                reconnects(mContext);
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.my_message);
        if (isOpen) {
            ImInfoCache.getInstance(mContext).openDatabase();
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }
        newFriendCount = (TextView) findView(R.id.new_friend_unread_count);
        tvReplyCount = (TextView) findView(R.id.tvReplyCount);
        tvKefuCount = (TextView) findView(R.id.tvKefuCount);
        initHeaderBar();
        setSenDataProperties();
        View headerView = findView(R.id.my_message_search);
        SearchHistoryPrefs.setSearchClickListener(headerView, RongAct.this);
        TextView tvHeader = (TextView) findView(headerView, R.id.searvh_user_tv);
        tvHeader.setText("搜索我的关注");

        headerLayout = findView(R.id.message_header);
        if (isOpen) {
            fragment = new ConversationListFragment();
            RongConversationAdapter adapter = new RongConversationAdapter(this);
            fragment.setAdapter(adapter);

            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist").appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否显示。
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置应用公众服务会话是否显示。
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")
                    .build();
            fragment.setUri(uri);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.conversation_container, fragment);
            transaction.commitAllowingStateLoss();
            try {
                RongIM.getInstance().getConversationList();
            } catch (RuntimeException e) {
                e.printStackTrace();
                onBackPressed();
                NetworkToastUtil.showToast(this, "初始化中"); // 融云SDK, 没有初始化好;
            }
        }

        GLMainActivity ins = GLMainActivity.getIns();
        if (ins != null) {
            int count = ins.getNewFriendCount();
            int count2 = ins.getLoveshowAndWorthCount();
            setNewFriendCount(count);
            setReplyCount(count2);
        }

        if (!hasNewFriend && !hasReplayCount) {
            fetchMessageCount();
        }
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(headerLayout.findViewById(R.id.new_friend_layout), this);
        FastClickGuard.setOnNoFastClickListener(headerLayout.findViewById(R.id.my_focus_layout), this);
        FastClickGuard.setOnNoFastClickListener(headerLayout.findViewById(R.id.reply_layout), this);
        FastClickGuard.setOnNoFastClickListener(headerLayout.findViewById(R.id.my_kefu_layout), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searvh_user_tv) {
            ActivityNavigator.getInstance().startActivity(mContext, SearchMyFocusAct.class, false);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.new_friend_layout:
                if (hasNewFriend) {
                    clearNewFriendCount();
                }
                ActivityNavigator.getInstance().startActivity(mContext, MyNewFriendAct.class, false);
                break;
            case R.id.my_focus_layout:
                ActivityNavigator.getInstance().startActivity(mContext, MyFocusOnAct.class, false);
                break;
            case R.id.reply_layout:
                if (hasReplayCount) {
                    clearReplyCount();
                }
                ActivityNavigator.getInstance().startActivity(mContext, GLMessageListActivity.class, false);
                break;
            case R.id.my_kefu_layout:
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CUSTOMER_SERVICE.value);
                ChatManager.getInstance().openChat(mContext, null, viewPageDataModel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        super.onStickyNotify(context, intent);
        if ("module.zhefengle.on_customer_service_chat_new_msg".equals(intent.getAction())) {
            setKefuCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setKefuCount();
    }

    private void clearNewFriendCount() {
        newFriendCount.setVisibility(View.GONE);
        GLMainActivity.getIns().setNewFriendCountIsNone();
    }

    private void setNewFriendCount(int amount) {
        if (amount > 0) {
            hasNewFriend = true;
            newFriendCount.setVisibility(View.VISIBLE);
            newFriendCount.setText(String.valueOf(amount));
        } else {
            hasNewFriend = false;
        }
    }

    private void clearReplyCount() {
        tvReplyCount.setVisibility(View.GONE);
        GLMainActivity.getIns().setLoveShowMsgCountIsNone();
    }

    private void setReplyCount(int amount) {
        if (amount > 0) {
            hasReplayCount = true;
            tvReplyCount.setVisibility(View.VISIBLE);
            tvReplyCount.setText(String.valueOf(amount));
        } else {
            hasReplayCount = false;
        }
    }

    private void fetchMessageCount() {
        long userId = UserSession.getUserId(mContext);
        if (userId <= 0) {
            return;
        }
        Map<String, Object> requestParams = new LinkedHashMap<>();
        requestParams.put("op", 1);
        requestParams.put("userId", userId);
        addSubscription(RetrofitClient.createFallbackService()
                .postMeiQuanMessage("meiquan/user_message.html", RetrofitClient.signParams(mContext, requestParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MeiQuanMessagePOJO>(mContext) {

                    @Override
                    public void success(GsonResult<MeiQuanMessagePOJO> result) {
                        MeiQuanMessagePOJO messagePOJO = result.getModel();
                        if (messagePOJO != null) {
                            int newFriendNum = messagePOJO.getNewFriendsNum();
                            int messageNum = messagePOJO.getMessageNum();
                            setNewFriendCount(newFriendNum);
                            setReplyCount(messageNum);
                            GLMainActivity.getIns().setNewFriendAndMsgCount(newFriendNum, messageNum);
                        }
                    }

                    @Override
                    public void failure(GsonResult<MeiQuanMessagePOJO> result) {
                        setNewFriendCount(0);
                        setReplyCount(0);
                    }

                }));
    }

    /**
     * 初始化顶部栏
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.my_message);
        mToolbarLogic.setRightImage(R.drawable.icon_tian_jia_guan_zhu);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case TitleBar.CLICK_RIGHT_IMAGE://跳转至搜索好友页面
                        ActivityNavigator.getInstance().startActivity(mContext, SearchUserActivity.class, false);
                        break;
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(RongAct.this);
                        break;
                }
            }
        });
    }

    private void setKefuCount() {
        int wskCount = UnreadMessageHelper.getUnreadCount();
        if (wskCount > 0) {
            tvKefuCount.setText(String.valueOf(wskCount));
            tvKefuCount.setVisibility(View.VISIBLE);
        } else {
            tvKefuCount.setVisibility(View.GONE);
        }
    }

    private void reconnects(final Context context) {
        RongIM.connect(UserSession.getRongToken(context), new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
                    ActivityLauncher.openLogin(context);
                    finish();
                    NetworkToastUtil.showToast(context, "当前登录已失效，请重新登录");
                }
            }

            @Override
            public void onSuccess(String userid) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
                    RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
                    ConnectionLogic.handleConnectionStatus(context, status);
                }
            }
        });
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

}
