/*
 * Default one-to-one session customization that holds an optional goods payload and optional
 * activity data for the chat screen, set and read through plain accessors; activity results are
 * left to the base class.
 */
package com.mivonor.moyu.uikit.impl.customization;

import android.app.Activity;
import android.content.Intent;

import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.moyu.uikit.api.model.session.SessionCustomization;
import com.mivonor.moyu.uikit.common.bean.MOYUActivityData;

/**
 * 默认单聊会话定制，保存商品信息与活动数据
 */
public class DefaultP2PSessionCustomization extends SessionCustomization {
    private MOYUGoodsPayload moyuGoodsPayload;
    private MOYUActivityData moyuActivityData;


    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * True only when activity data is present and its item list is non-null and non-empty, so a
     * set but empty list counts as no activity.
     */
    public boolean isHasActivity() {
        return moyuActivityData != null && moyuActivityData.getItemList() != null && moyuActivityData.getItemList().size() > 0;
    }

    public MOYUActivityData getMoyuActivityData() {
        return moyuActivityData;
    }

    public void setMoyuGoodsActivityData(MOYUActivityData moyuActivityData) {
        this.moyuActivityData = moyuActivityData;
    }

    public MOYUGoodsPayload getMoyuGoodsPayload() {
        return moyuGoodsPayload;
    }

    public void setMoyuGoodsPayload(MOYUGoodsPayload moyuGoodsPayload) {
        this.moyuGoodsPayload = moyuGoodsPayload;
    }
}
