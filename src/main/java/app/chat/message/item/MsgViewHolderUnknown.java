/*
 * Binds a message to the fixed unknown-message layout without reading any message data or finding
 * any views. showAvatarForMessage returns true, so the avatar is shown for every such message.
 */
package app.chat.message.item;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderUnknown extends MessageItemBinder{

    public MsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindData() {

    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.moyu_message_item_unknown;
    }

    @Override
    public void initContent() {

    }

    @Override
    public boolean showAvatarForMessage() {
        return true;
    }

}
