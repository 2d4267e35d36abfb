package com.mivonor.moyu.uikit.business.session.module;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.moyu.uikit.common.media.model.GLImage;

import java.io.File;

/**
 * What the chat's panels ask of the chat screen.
 */
public interface ModuleProxy {
    boolean sendMessage(MOYUMessage message);

    /** shows and stores a message that is not sent */
    void insertMessage(MOYUMessage message);

    void onInputPanelExpand();

    void onScrollToBottom();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(MOYUMessage message);

    void pickedFileSend(File pickFile, GLImage glImage);

    boolean isQuoteMessage();

    void quoteMessage(MOYUMessage message);

    void closeQuoteView();
}
