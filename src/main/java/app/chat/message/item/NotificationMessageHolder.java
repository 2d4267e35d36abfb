/*
 * Centred notice line. bindData passes the raw payload string to MoonUtil, which turns face codes
 * and a-tags into spans inside labelView. It then sets a link movement method so those spans
 * respond to touches.
 */
package app.chat.message.item;

import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.emoji.MoonUtil;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 提示类消息,一般用于提醒
 */

public class NotificationMessageHolder extends MessageItemBinder {
    /**
     * 消息内容
     */
    public TextView labelView;

    public NotificationMessageHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private void bindEmojiText(String content) {
        MoonUtil.identifyFaceExpressionAndATags(context, labelView, content, ImageSpan.ALIGN_BOTTOM);
        // Without a link movement method, clickable spans in the label would not react to taps.
        labelView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the payload unchanged. bindData reads the label text only through this method.
     */
    public String getPayloadText() {
        return message.getPayload();
    }

    @Override
    public void bindData() {
        bindEmojiText(getPayloadText());
    }

    @Override
    public boolean isCenterAligned() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_notification;
    }


    @Override
    public void initContent() {
        labelView = (TextView) itemView.findViewById(R.id.message_item_notification_label);
    }
}
