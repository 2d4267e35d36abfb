// Stand-in for EaseUI's EaseCommonUtils (EaseMob is not served by Maven Central): a one-line digest
// of a message, its text or its kind in brackets.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {

    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null) {
            return "";
        }
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof EMTextMessageBody) {
            String text = ((EMTextMessageBody) message.getBody()).getMessage();
            return text == null ? "" : text;
        }
        return "[" + message.getType().name().toLowerCase(java.util.Locale.US) + "]";
    }
}
