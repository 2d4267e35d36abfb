/*
 * Holder for location messages. initContent binds the map thumbnail and address views from the
 * location layout. bindData and onContentClicked are empty, so the item shows only what that
 * layout itself defines and ignores taps.
 */
package app.chat.message.item;

import android.widget.TextView;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.ui.imageview.MsgThumbImageView;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

/**
 * 地址消息界面
 */

public class LocationMessageHolder extends MessageItemBinder {
    /**
     * 地理位置图片
     */
    public MsgThumbImageView thumbnailView;
    /**
     * 地址
     */
    public TextView addressView;

    public LocationMessageHolder(BaseMultiItemFetchLoadAdapter adapter) {

        super(adapter);
    }

    /**
     * Half the screen width in pixels, truncated to an int. With screenWidth 1080 this returns
     * 540.
     */
    public static int getHalfScreenWidth() {
        return (int) (0.5 * ScreenUtil.screenWidth);
    }

    @Override
    public void bindData() {
    }

    @Override
    public void onContentClicked() {
    }

    @Override
    public int getContentLayoutRes() {

        return R.layout.moyu_message_item_location;
    }

    @Override
    public void initContent() {
        thumbnailView = (MsgThumbImageView) itemView.findViewById(R.id.message_item_location_image);
        addressView = (TextView) itemView.findViewById(R.id.message_item_location_address);
    }
}
