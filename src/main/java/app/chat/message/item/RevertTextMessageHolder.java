/*
 * Centred line for a withdrawn message. bindData writes the raw payload string into the body text
 * view that initContent found.
 */
package app.chat.message.item;

import android.os.Build;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 撤回消息界面
 */

public class RevertTextMessageHolder extends MessageItemBinder {
    public TextView bodyTextView;

    public RevertTextMessageHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    public String getPayloadText() {
        return message.getPayload();

    }

    /**
     * RequiresApi marks bindData as needing API level 17 or higher, so lint flags callers on older
     * levels.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void bindData() {
        getPayloadText();
        // Only this call's value reaches the view; the result of the call on the line above is
        // discarded.
        bodyTextView.setText(getPayloadText());

    }

    @Override
    public boolean isCenterAligned() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_revert_text;
    }

    @Override
    public void initContent() {
        bodyTextView = (TextView) findView(R.id.moyu_message_item_text_body);
    }
}
