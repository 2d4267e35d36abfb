/*
 * Shows and edits the user's message notification settings. initView binds the views, sets up the
 * title bar and list adapter, loads the local sound and vibration toggles, then fetches the
 * server's message switches into the adapter. The adapter's list is the shared state that later
 * steps read. onPause turns it into push tags for switches that are off and into analytics profile
 * properties, and onStop posts it back to the server as a JSON config. onResume shows whether
 * system notifications are allowed and enables or disables the list items, and the clear-all
 * button asks for confirmation before asking the server to delete every message.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLMessageCenterSettingListAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.MessageSwitchPostPOJO;
import com.teldano.module.zhefengle.app.pojo.MessageSwitchPoJo;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.zcw.togglebutton.ToggleButton;

import app.callback.ItemClickListener;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.common.NetworkToastUtil;
import app.common.DialogUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.FastClickGuard;
import app.util.AppLog;
import app.util.NotificationUtil;
import app.util.LoadingUtil;
import app.common.util.ImNotificationHelper;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Both listener callbacks below are empty, so switch changes are not sent as they happen; the
 * adapter's list is read only at pause and stop.
 */
public class GLMessageCenterSettingActivity extends GLParentActivity implements ItemClickListener, GLMessageCenterSettingListAdapter.ToggleListener {
    
    private RecyclerView                   urvList                    = null;
    private GLReloadView                   llReloadView               = null;
    private RelativeLayout                 lin_setting;
    private TextView                       turn_on_notify, clear_all_message;
    private ImageView                      right_arrow;
    //声音
    private ToggleButton                   tbtnSwitchSound;
    //震动
    private ToggleButton                   tbtnSwitchVibration;
    private GLMessageCenterSettingListAdapter adapter;
    private final  String NEW_ACTIVITY    = "new_activity";
    private final  String SERVICE_NOTICE  = "service_notice";
    private final  String ORDER_EXPRESS   = "order_express";
    private final  String ACCOUNT_NOTICE  = "account_notice";
    private final  String NO_DISTURBING   = "no_disturbing";
    /*状态 1、开启 0、关闭*/
    private final  int ON                      = 1;
    private final  int OFF                     = 0;
    
    
    @Override
    public void initView() {
        setContentView(R.layout.activity_glmessage_center_setting);
        llReloadView = findView(R.id.llReloadView);
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        lin_setting = findView(R.id.lin_setting);
        urvList = findViewById(R.id.urvList);
        turn_on_notify = findViewById(R.id.turn_on_notify);
        tbtnSwitchSound = findView(R.id.tbtnSwitchSound);
        tbtnSwitchVibration = findView(R.id.tbtnSwitchVibration);
        clear_all_message = findViewById(R.id.clear_all_message);
        right_arrow = findViewById(R.id.right_arrow);
        
        // Clears the adapter before refetching because a successful load appends to it; without
        // the clear, a reload would show every switch twice.
        llReloadView.findViewById(R.id.tvReload).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.clear();
                }
                LoadingUtil.showLoading(mContext);
                messageSwitchList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        // Second reload control inside the reload view, with the same clear-then-refetch behaviour
        // as the first.
        llReloadView.findViewById(R.id.tvReload1).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.clear();
                }
                LoadingUtil.showLoading(mContext);
                messageSwitchList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        initHeaderBar();
        initList();
        handlerMessageSwitch();
        messageSwitchList();
    }
    
    @Override
    public void initData() {
    
    }
    
    /**
     * Loads the server-side switch list for the current user and fills the adapter; the reload
     * view starts in its loading state and moves to success, failed or no-network depending on
     * which callback fires.
     */
    private void messageSwitchList() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        LoadingUtil.showLoading(mContext);
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // views can be touched directly inside them; the subscription is registered through
        // addSubscription.
        addSubscription(RetrofitClient.createFallbackService().postMessageSwitchList("message/message_switch_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    
                .subscribe(new ApiSubscriber<List<MessageSwitchPoJo>>(mContext) {
                    @Override
                    public void failure(GsonResult<List<MessageSwitchPoJo>> gsonResult) {
                        super.failure(gsonResult);
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        LoadingUtil.dismissLoading(GLMessageCenterSettingActivity.this.mContext);
                    }
    
                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        llReloadView.setViewByStatus(GLReloadView.STATUS_WIFI_OUT);
                    }
    
                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                    }
    
                    @Override
                    public void success(GsonResult<List<MessageSwitchPoJo>> gsonResult) {
                        super.success(gsonResult);
                        List<MessageSwitchPoJo> list = gsonResult.getModel();
                        // appendData adds to whatever the adapter already holds, which is why both
                        // reload handlers clear it first.
                        adapter.appendData(list);
                        adapter.notifyDataSetChanged();
                        // The items are enabled only when system notifications are allowed for the
                        // app, so the server switches cannot be edited while the system blocks
                        // notifications; onResume repeats this check.
                        boolean isEnabled = ImNotificationHelper.isNotificationAllowed(GLMessageCenterSettingActivity.this.mContext);
                        if (isEnabled) {
                            turn_on_notify.setText("已开启");
                            adapter.setItemsEnable(true);
                        } else {
                            turn_on_notify.setText("去开启");
                            adapter.setItemsEnable(false);
                        }
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        LoadingUtil.dismissLoading(GLMessageCenterSettingActivity.this.mContext);
                    }
                }));
        
    }
    
    /**
     * Asks the server to delete all of the user's messages, with allClean set to 1 for the whole
     * set; the only failure handling is dismissing the loading indicator.
     */
    private void clearMessage() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("allClean", 1);
        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient.createFallbackService().postResult("message/message_clean.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext) {
                    @Override
                    public void failure(GsonResult gsonResult) {
                        super.failure(gsonResult);
                        LoadingUtil.dismissLoading(GLMessageCenterSettingActivity.this.mContext);
                    }
    
                    @Override
                    public void success(GsonResult gsonResult) {
                        super.success(gsonResult);
                        NetworkToastUtil.showToast(GLMessageCenterSettingActivity.this.mContext, "清空完成");
                        LoadingUtil.dismissLoading(GLMessageCenterSettingActivity.this.mContext);
                        Intent intent = new Intent();
                        // After a successful clear, broadcasts this action so any receiver
                        // registered for it, such as message lists, can drop its contents.
                        intent.setAction("modulezhefengle.cn.clean_all_message");
                        GLMessageCenterSettingActivity.this.mContext.sendBroadcast(intent);
                    }
                }));
    }
    
    //更新消息开关
    
    private void updateMessageSwitch(MessageSwitchPostPOJO messageSwitchPOJO) {
        // Sends the current switch configuration to the server; it is called from onStop, so edits
        // reach the server only when the screen stops being visible.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", UserSession.getUserId(mContext));
        //messageConfig：消息开关实体对象转成的 JSON
        params.put("messageConfig", new Gson().toJson(messageSwitchPOJO));
        addSubscription(RetrofitClient.createFallbackService().postResult("message/update_message_switch.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext) {
                    // Only errors dismiss the loading indicator; this method never shows one
                    // itself.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.dismissLoading(GLMessageCenterSettingActivity.this.mContext);
                    }
    
                    @Override
                    public void success(GsonResult gsonResult) {
                        super.success(gsonResult);
                    }
                }));
        
        
    }
    
    
    /**
     * Left icon closes this screen through the navigator; a right-icon click opens user search,
     * though only the left icon is set here.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.message_setting);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLMessageCenterSettingActivity.this);
                        break;
                    
                    case TitleBar.CLICK_RIGHT_ICON:
                        ActivityNavigator.getInstance().startActivity(mContext, SearchUserActivity.class, false);
                        break;
                    default:
                        break;
                }
            }
            
        });
    }
    
    /**
     * The adapter starts with null data and this activity as its toggle listener; every later
     * method that reads adapter relies on it being created here during initView.
     */
    private void initList() {
        adapter = new GLMessageCenterSettingListAdapter(mContext, null, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(adapter);
    }
    
    /**
     * 把各消息开关状态以及通知栏是否开启（receive_all）设置为用户属性
     */
    private void profileSetMessageSwitchs() {
        // With no loaded switches there is nothing to report, so no profile update is sent.
        if (adapter == null || adapter.getDataSize() <= 0) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        int size = adapter.getDataSize();
        List<MessageSwitchPoJo> messageSwitchPOJOS = adapter.getList();
        for (int index = 0; index < size; index++) {
            // Each switch key becomes a profile property with its status; for example
            // newActivity=1 and orderExpress=0 with notifications allowed give {newActivity:1,
            // orderExpress:0, receive_all:1}.
            properties.put(messageSwitchPOJOS.get(index).getSwitchKey(), messageSwitchPOJOS.get(index).getSwitchStatus());
        }
        properties.put("receive_all", ImNotificationHelper.isNotificationAllowed(mContext) ? 1 : 0);
        SensorsTracker.profileSet(properties);
    }
    
    /**
     * Reached only for clicks that pass the fast-click guard registered in setListener.
     */
    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        int id = v.getId();
        // Any view other than the clear button is handled in this branch.
        if (id != R.id.clear_all_message) {
            // The settings row and its label open system notification settings only while
            // notifications are off; once they are allowed, clicking them does nothing.
            if ((id == R.id.lin_setting || id == R.id.turn_on_notify) && !ImNotificationHelper.isNotificationAllowed(mContext)) {
                ImNotificationHelper.openNotificationSettings(mContext);
            }
        } else {
            // The clear request is sent only from the confirm button; the cancel button just
            // dismisses the dialog and records the click.
            DialogUtils.showNewDoubleButtonDialog(mContext, "  ", "确定要清空全部消息吗?", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    clearMessage();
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
        
    }
    
    /**
     * Sets the sound and vibration toggles from values NotificationUtil keeps locally; these two
     * settings never go to the server.
     */
    private void handlerMessageSwitch() {
        //获取开关状态
        boolean soundSwitch = NotificationUtil.isSoundNotify();
        boolean vibrationSwitch = NotificationUtil.isVibrationNotify();
        if (soundSwitch) {
            tbtnSwitchSound.setToggleOn();
        } else {
            tbtnSwitchSound.setToggleOff();
        }
        if (vibrationSwitch) {
            tbtnSwitchVibration.setToggleOn();
        } else {
            tbtnSwitchVibration.setToggleOff();
        }
        
    }
    
    
    /**
     * Clicks on the three setting views go through FastClickGuard into onNoFastClick, which
     * filters out rapid repeats.
     */
    @Override
    public void setListener() {
        super.setListener();
        FastClickGuard.setOnNoFastClickListener(turn_on_notify, this);
        FastClickGuard.setOnNoFastClickListener(clear_all_message, this);
        FastClickGuard.setOnNoFastClickListener(lin_setting, this);
        
        // Each toggle change is written straight to NotificationUtil, so the local sound and
        // vibration flags follow the switch without a save step.
        tbtnSwitchSound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                NotificationUtil.setSoundNotify(on);
            }
        });
        
        tbtnSwitchVibration.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                NotificationUtil.setVibrationNotify(on);
            }
        });
        
    }
    
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    
    }
    
    @Override
    public void unSubscribe() {
    
    }

    @Override
    public void onClickItem(int position, View view) {
    
    }
    
    private boolean check(int status) {
        return status == 1;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Replaces the push SDK's tags with the keys of the switches that are off, using the
        // current time in milliseconds as the call's serial string; the returned code is only
        // logged.
        int code = PushManager.getInstance().setTag(mContext, getToggleOnTags(), System.currentTimeMillis() + "");
        geTuiSetTagsCallBack(code);
        // Also pushes the switch states to the analytics user profile every time the screen
        // pauses.
        profileSetMessageSwitchs();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        boolean isEnabled = ImNotificationHelper.isNotificationAllowed(mContext);
        // The arrow drawable needs explicit bounds, because setCompoundDrawables draws nothing for
        // a drawable that has none.
        Drawable drawableRight = getResources().getDrawable(R.drawable.icon_right_arrow);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        // Rechecked on every resume so that returning from the system settings screen updates the
        // label, the arrow and the item enabled state.
        if (isEnabled) {
            turn_on_notify.setCompoundDrawables(null, null, null, null);
            right_arrow.setVisibility(View.INVISIBLE);
            turn_on_notify.setText("已开启");
            adapter.setItemsEnable(true);
        } else {
            turn_on_notify.setCompoundDrawables(null, null, drawableRight, null);
            right_arrow.setVisibility(View.VISIBLE);
            turn_on_notify.setText("去开启");
            adapter.setItemsEnable(false);
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Builds the post object from the adapter's current list and sends it; if the list is
        // empty, the posted object has none of its setters called.
        updateMessageSwitch(getMessageCongfigObj());
    }
    
    @Override
    public void toggleClick(String key, boolean status, int position) {
        
    }
    
    /**
     * 从开关列表adapter中获取当前开关配置，get json object
     */
    public String getMessageCongfig() {
        // Builds a flat JSON object of key to status from the adapter; for example two rows,
        // newActivity=1 and noDisturbing=0, give {"newActivity":1,"noDisturbing":0}, and a
        // repeated key keeps its last value.
        JsonObject object = new JsonObject();
        for (int index = 0; index < adapter.getDataSize(); index++) {
            MessageSwitchPoJo messageSwitchPOJO = adapter.getList().get(index);
            object.addProperty(messageSwitchPOJO.getSwitchKey(), messageSwitchPOJO.getSwitchStatus());
        }
        AppLog.debug("getMessageCongfig", object.toString());
        return object.toString();
        
    }
    
    /**
     * 从开关列表adapter中获取当前开关配置，get post message switch obj
     */
    public MessageSwitchPostPOJO getMessageCongfigObj() {
        // Only the five known camelCase keys are copied into the post object; any other key from
        // the server is skipped by the default branch.
        MessageSwitchPostPOJO postPOJO = new MessageSwitchPostPOJO();
        for (int index = 0; index < adapter.getDataSize(); index++) {
            MessageSwitchPoJo messageSwitchPOJO = adapter.getList().get(index);
            // Switch on a String calls hashCode, so a row with a null key would throw here.
            switch (messageSwitchPOJO.getSwitchKey()) {
                case "newActivity":
                    postPOJO.setNewActivity(messageSwitchPOJO.getSwitchStatus());
                    break;
                case "serviceNotice":
                    postPOJO.setServiceNotice(messageSwitchPOJO.getSwitchStatus());
                    break;
                case "orderExpress":
                    postPOJO.setOrderExpress(messageSwitchPOJO.getSwitchStatus());
                    break;
                case "accountNotice":
                    postPOJO.setAccountNotice(messageSwitchPOJO.getSwitchStatus());
                    break;
                case "noDisturbing":
                    postPOJO.setNoDisturbing(messageSwitchPOJO.getSwitchStatus());
                    break;
                default:
                    break;
                
            }
        }
        AppLog.debug("getMessageCongfig", postPOJO.toString());
        return postPOJO;
        
    }
    
    /**
     * 从开关列表adapter中获取当前开关配置，get tag 数组
     */
    private Tag[] getToggleOnTags() {
        // Collects keys whose status is 0, which the field comment above defines as off, so the
        // tags name the disabled switches.
        List list = new ArrayList<>();
        for (int index = 0; index < adapter.getDataSize(); index++) {
            MessageSwitchPoJo messageSwitchPOJO = adapter.getList().get(index);
            if (messageSwitchPOJO.getSwitchStatus() == 0) {
                list.add(messageSwitchPOJO.getSwitchKey());
            }
        }
        // For example rows newActivity=1, orderExpress=0 and noDisturbing=0 give tags orderExpress
        // and noDisturbing, and the log line "orderExpress,noDisturbing,".
        StringBuilder sb = new StringBuilder();
        Tag[] tags = new Tag[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Tag tag = new Tag();
            tag.setName((String) list.get(i));
            tags[i] = tag;
            sb.append((String) list.get(i) + ",");
            
        }
        AppLog.debug("GLMessageCenterSettingActivity", sb.toString());
        return tags;
    }
    
    /**
     * 个推设置标签的回调
     */
    private void geTuiSetTagsCallBack(int code) {
        // Maps the tag-setting result code to a message that is only written to the debug log;
        // nothing is shown to the user.
        String text = "设置标签失败,未知异常";
        // 0 means success, and any code not listed keeps the unknown-error text set above.
        switch (code) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登录成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
            default:
                break;
            
        }
        AppLog.debug("GLMessageCenterSettingActivity", text);
        
    }
}
