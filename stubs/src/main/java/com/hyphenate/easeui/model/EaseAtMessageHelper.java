// Stand-in for EaseUI's EaseAtMessageHelper (EaseMob is not served by Maven Central): tells
// whether a group message mentions the signed-in user by "@name".
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public boolean isAtMeMsg(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (message == null || me == null || message.getChatType() != EMMessage.ChatType.GroupChat
                || !(message.getBody() instanceof EMTextMessageBody)) {
            return false;
        }
        String text = ((EMTextMessageBody) message.getBody()).getMessage();
        return text != null && text.contains("@" + me);
    }
}
