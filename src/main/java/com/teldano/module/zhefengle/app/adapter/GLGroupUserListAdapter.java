/*
 * Shows group members as rows of a circular avatar and a name, taken from a ChatUserInfoPOJO list
 * passed to the constructor. Binding turns the list position into a data index, dropping one when
 * a header view is present. Each row holder registers its fast-click guarded listener once, when
 * it is created.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ChatUserInfoPOJO;

import app.callback.ItemClickListener;
import app.image.CircleBitmapDisplayer;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

public class GLGroupUserListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ChatUserInfoPOJO> {


    /**
     * Created once per adapter: the default avatar drawable fills all three image slots, decoding
     * uses RGB_565, and the circle displayer rounds each avatar.
     */
    private final DisplayImageOptions avatarOptions = ImageUtil.configOptionsWithDisplayer(R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, Bitmap.Config.RGB_565, new CircleBitmapDisplayer());

    public GLGroupUserListAdapter(Context context, List<ChatUserInfoPOJO> dataList, ItemClickListener itemClickListener) {
        super(context, dataList, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        // With a header view, the first list position belongs to the header and data shifts by
        // one, so position 3 binds item index 2. Without a header, position 3 binds index 3.
        int realPosition = position;
        if (hasHeaderView()) {
            realPosition = position - 1;
        }
        int itemViewType = getItemViewType(position);
        // Types 2 and 3 only get a full span; type 0 is the user row.
        switch (itemViewType) {
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            // 用户
            case 0:
                ((UserViewHolder) viewHolder).bindUser(realPosition, getItem(realPosition));
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each user row inflates item_group_user_list, and the type-0 branch of onBindViewHolder
        // casts its holder to the UserViewHolder made here.
        View inflatedView = mInflater.inflate(R.layout.item_group_user_list, parent, false);
        return new UserViewHolder(inflatedView, mListItemClickListener);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder uerview, int viewType) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public class UserViewHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout itemLayout;
        private final ImageView avatarView;
        private final TextView nickView;

        public UserViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            itemLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llGroupUserItem);
            avatarView = (ImageView) ResUtil.findView(itemView, R.id.ivAdvert);
            nickView = (TextView) ResUtil.findView(itemView, R.id.tvNick);

            // The listener is set once per holder, while bindUser updates mPosition on every bind,
            // so the holder carries the row it currently shows.
            FastClickGuard.setOnNoFastClickListener(itemLayout, this);
        }

        public void bindUser(int position, ChatUserInfoPOJO informationBean) {
            this.mPosition = position;
            // Loads the avatar with the adapter's shared circular options; the visible nickname
            // comes from getUserName.
            ImageLoaderHelper.displayWithOptions(informationBean.getUserAvatar(), avatarView, avatarOptions);
            nickView.setText(informationBean.getUserName());
        }

    }
}
