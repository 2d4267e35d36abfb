// Part of the EaseUI stand-in (EaseMob is not served by Maven Central): the default row, the
// message digest (text, or its kind for other bodies) in the bubble, with the failed mark on a
// sent message that did not go out.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseChatRowText extends EaseChatRow {

    private TextView textView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
    }

    @Override
    protected void onFindViewById() {
        textView = new TextView(context);
        ((RelativeLayout) bubbleLayout).addView(textView);
    }

    @Override
    protected void onSetUpView() {
        textView.setText(EaseCommonUtils.getMessageDigest(message, context));
    }

    @Override
    protected void onUpdateView() {
        statusView.setVisibility(message.direct() == EMMessage.Direct.SEND
                && message.status() == EMMessage.Status.FAIL ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onBubbleClick() {
    }
}
