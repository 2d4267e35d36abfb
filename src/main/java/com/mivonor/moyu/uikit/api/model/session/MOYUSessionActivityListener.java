package com.mivonor.moyu.uikit.api.model.session;

import com.mivonor.moyu.uikit.common.bean.MOYUActivityData;

/**
 * Taps in the promotions strip of the chat.
 */
public interface MOYUSessionActivityListener {
    void onActivityItemClick(MOYUActivityData.JumpPOJO jumpPOJO);

    void onActivityLoadMore(MOYUActivityData.JumpPOJO jumpPOJO);
}
