package com.mivonor.moyu.uikit.api.model.session;

import android.content.Context;

import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUOrderPayload;

/**
 * 会话窗口消息列表点击事件响应处理。
 */
public interface MOYUSessionEventListener {

    /**
     * 点击消息列表中的头像事件
     *
     * @param context    上下文
     * @param moyuMessage 被点击的消息
     */
    void onAvatarClicked(Context context, MOYUMessage moyuMessage);

    /**
     * 长按消息列表中的头像事件
     *
     * @param context    上下文
     * @param moyuMessage 被长按的消息
     */
    void onAvatarLongClicked(Context context, MOYUMessage moyuMessage);

    /**
     * 点击消息列表中已读回执标签
     */
    void onAckMsgClicked(Context context, MOYUMessage moyuMessage);

    /**
     * 点击问答列表中商品item
     */
    void onGoodsItemClicked(Context context, MOYUGoodsPayload moyuGoodsInfo);

    /**
     * 点击问答列表中订单item
     */
    void onOrderItemClicked(Context context, MOYUOrderPayload moyuOrderInfo);
}
