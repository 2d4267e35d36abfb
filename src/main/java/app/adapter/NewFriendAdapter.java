/*
 * Lists users who followed the current user. Each row shows an avatar, a name, a fixed caption and
 * a follow button that appears only while the user is not yet followed back. Tapping a row opens
 * that user's home page. Tapping the button posts a signed follow request; on success the user is
 * marked followed and the list is redrawn. The adapter also holds paging state (page number,
 * loading and more-available flags) and header and selection values that callers set and read.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.MyNewFriendAct;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.UserBasePOJO;
import com.teldano.module.zhefengle.app.pojo.UserRelPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.common.util.UserSession;
import app.common.NetworkToastUtil;
import app.image.CircleBitmapDisplayer;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.LoadingUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewFriendAdapter extends BaseAdapter {
    /**
     * Page counter starts at 1. nextPage increments it and resetPage returns it to 1; the adapter
     * only stores it for callers.
     */
    private int page = 1;
    private LayoutInflater inflater;
    private final Context context;

    private List<UserRelPOJO> users;
    /**
     * Avatar options with zero for each placeholder resource, drawn through CircleBitmapDisplayer.
     */
    private DisplayImageOptions displayOptions;

    private boolean headerEnabled = false;
    private View headerView;
    private boolean loadingMore;   //true if in the state of loading more..
    private boolean moreAvailable; //true if there is more data to load..
    private int selectedPosition = -1;

    public NewFriendAdapter(Context context, List<UserRelPOJO> users) {
        this.context = context;
        // The list is kept by reference, so appendUsers adds to the same list the caller passed
        // in.
        this.users = users;
        displayOptions = ImageUtil.displayerOptions(0, 0, 0, new CircleBitmapDisplayer());
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or any position outside 0 to size - 1.
        if (users == null || position < 0 || position >= users.size()) {
            return null;
        }
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;

        if (convertView == null) {
            // The inflater is created lazily on the first new row and reused afterwards.
            if (null == inflater) {
                inflater = LayoutInflater.from(context);
            }

            convertView = inflater.inflate(R.layout.my_new_friend_item, null);
            holder = new UserViewHolder();

            holder.layout = (LinearLayout) convertView.findViewById(R.id.new_friend_layout);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_new_friend_photo);

            holder.nickName = (TextView) convertView.findViewById(R.id.tv_new_friend_nick_name);
            holder.focusText = (TextView) convertView.findViewById(R.id.tv_new_friend_focus_you);
            holder.messageCount = (TextView) convertView.findViewById(R.id.tv_message_count);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        // Binding runs on every call, so a recycled row always shows the user at its current
        // position.
        bindItem(holder, users.get(position));

        return convertView;
    }


    public static class UserViewHolder {
        public LinearLayout layout;
        public ImageView avatar;
        public TextView nickName;
        public TextView focusText;
        public TextView messageCount;
    }

    //To nextPage
    public void nextPage() {
        page++;
    }

    //添加用户到最下面
    public void appendUsers(List<UserRelPOJO> tempComments) {
        // Does nothing when either list is null; otherwise the new users go at the end and the
        // list redraws.
        if (tempComments == null || this.users == null) {
            return;
        }
        this.users.addAll(tempComments);
        notifyDataSetChanged();
    }

    public int getPage() {
        return page;
    }

    private void bindItem(UserViewHolder holder, final UserRelPOJO pojo) {
        ImageLoaderHelper.displayWithOptions(pojo.getUserAvatar(), holder.avatar, displayOptions);
        holder.nickName.setText(pojo.getUserName());
        holder.focusText.setText("关注了你");

        // When the user is not followed, the button gets a fresh listener on each bind, replacing
        // the one left from the row's previous user. The followed branch only hides the button.
        boolean isFollowed = pojo.isFollowed();
        if (isFollowed) {
            holder.messageCount.setVisibility(View.GONE);
        } else {
            holder.messageCount.setVisibility(View.VISIBLE);
            holder.messageCount.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    followUser(pojo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A page data model carrying a fixed page label is passed with the user id to
                // openHomePage.
                GLViewPageDataModel datas = new GLViewPageDataModel("新的朋友页");
                ActivityLauncher.openHomePage(context, pojo.getUserId(), datas);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 关注
     *
     * @param pojo
     */
    private void followUser(final UserRelPOJO pojo) {
        // The loading indicator is shown before the request, and both the failure and success
        // callbacks dismiss it.
        LoadingUtil.showLoading(context);
        long userId = UserSession.getUserId(context);
        // LinkedHashMap keeps the insertion order op, userId, targetUserId when the parameters are
        // passed to signParams.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", 1);
        params.put("userId", userId);
        params.put("targetUserId", pojo.getUserId());

        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // may touch views. The subscription is then registered with the context cast to
        // MyNewFriendAct, so the adapter must be built with that activity as its context.
        Subscription subscription = RetrofitClient.createFallbackService()
                .postUserBase("meiquan/user_rel.html", RetrofitClient.signParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserBasePOJO>(context) {
                    @Override
                    public void failure(GsonResult<UserBasePOJO> result) {
                        LoadingUtil.dismissLoading(context);
                        NetworkToastUtil.showToast(context, "关注失败");
                    }

                    @Override
                    public void success(GsonResult<UserBasePOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(context);
                        NetworkToastUtil.showToast(context, "关注成功");
                        // Marking the user followed and then redrawing makes bindItem hide this
                        // row's follow button.
                        pojo.setIsFollowed(true);

                        //刷新
                        NewFriendAdapter.this.notifyDataSetChanged();
                    }
                });
        // 绑定
        ((MyNewFriendAct) context).addSubscription(subscription);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isMoreAvailable() {
        return moreAvailable;
    }

    public void setMoreAvailable(boolean moreAvailable) {
        this.moreAvailable = moreAvailable;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Storing a new selection also redraws the list.
        notifyDataSetChanged();
    }

    public void finishLoading(List<UserRelPOJO> tempComments) {
        // A null list leaves everything unchanged. A non-null list clears moreAvailable and
        // redraws, without adding its items.
        if (tempComments == null) {
            return;
        }
        this.moreAvailable = false;
        notifyDataSetChanged();
    }


    /**
     * To reset the status of this adapter if you want to update..
     */
    public void resetPage() {
        // Only the page counter is reset; the list and the loading flags stay as they are.
        this.page = 1;
    }

}
