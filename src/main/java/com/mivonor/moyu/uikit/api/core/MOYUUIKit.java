package com.mivonor.moyu.uikit.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.session.type.SessionType;

import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.moyu.uikit.api.model.session.MOYUSessionActivityListener;
import com.mivonor.moyu.uikit.api.model.session.MOYUSessionEventListener;
import com.mivonor.moyu.uikit.api.model.session.MOYUUnReadMsgListener;
import com.mivonor.moyu.uikit.api.model.session.MOYUUrlClickListener;
import com.mivonor.moyu.uikit.api.model.session.SessionCustomization;
import com.mivonor.moyu.uikit.business.session.activity.P2PMessageActivity;
import com.mivonor.moyu.uikit.common.bean.MOYUActivityData;
import com.mivonor.moyu.uikit.common.bean.MOYUOrderListPOJO;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the chat screens for the app. The promotions shown in the chat come from the app
 * through the data observer it sets.
 */
public class MOYUUIKit {
    public interface ActivityDataCallBack {
        void activityData(MOYUActivityData data);
    }

    public interface ActivityDataObserver {
        void getActivityData(ActivityDataCallBack callBack);
    }

    public interface GoodsListDataCallBack {
        void goodsData(int tabType, List<MOYUGoodsPayload> payloads);
    }

    public interface OrderListDataCallBack {
        void orderData(int code, List<MOYUOrderListPOJO> list);
    }

    private static ActivityDataObserver activityDataObserver;

    public static void init(Context context) {
        MOYUUIKitImpl.init(context);
    }

    public static Context getContext() {
        return MOYUUIKitImpl.getContext();
    }

    /** opens the chat with customer service */
    public static void startP2pMsgActivity(Activity activity, SessionCustomization customization) {
        Intent intent = new Intent(activity, P2PMessageActivity.class);
        intent.putExtra("account", MOYUIMKit.getInstance().getUserID());
        intent.putExtra("type", SessionType.P2P);
        intent.putExtra("customization", customization);
        activity.startActivity(intent);
    }

    public static void setSessionListener(MOYUSessionEventListener listener) {
        MOYUUIKitImpl.setSessionListener(listener);
    }

    public static void setActivityListener(MOYUSessionActivityListener listener) {
        MOYUUIKitImpl.setMOYUActivityListener(listener);
    }

    public static void setUnReadMsgChangeListener(MOYUUnReadMsgListener listener) {
        MOYUUIKitImpl.setMOYUUnReadMsgListener(listener);
    }

    public static void setUrlClickListener(MOYUUrlClickListener listener) {
        MOYUUIKitImpl.setMoyuUrlClickListener(listener);
    }

    public static void setActivityData(ActivityDataObserver observer) {
        activityDataObserver = observer;
    }

    /** no promotions (null) when the app gives none */
    public static void getActivityData(ActivityDataCallBack callBack) {
        if (activityDataObserver == null) {
            callBack.activityData(null);
        } else {
            activityDataObserver.getActivityData(callBack);
        }
    }

    /** an empty list: the app gives the chat no goods */
    public static void getGoodsListData(int tabType, int page, GoodsListDataCallBack callBack) {
        callBack.goodsData(tabType, new ArrayList<MOYUGoodsPayload>());
    }

    /** an empty list: the app gives the chat no orders */
    public static void getOrderListData(int page, OrderListDataCallBack callBack) {
        callBack.orderData(0, new ArrayList<MOYUOrderListPOJO>());
    }
}
