// Stand-in for EaseUI's EaseCustomChatRowProvider (EaseMob is not served by Maven Central): the
// app's own message rows. Types run from 1 to getCustomChatRowTypeCount(); 0 means the default row.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
