/*
 * Shows search results in a list: getCount sets how many rows there are, and getView inflates or
 * reuses one row layout, fills in the avatar, name and summary, shows or hides the follow mark,
 * and sets a tap handler that opens that user's home page. The adapter's only state is the
 * caller's list and a flag fixed at construction, so after changing the list the caller must call
 * notifyDataSetChanged before the rows update.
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
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.SearchNewFriendListPOJO;

import java.util.List;

import app.image.CircleBitmapDisplayer;
import app.util.ActivityLauncher;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

/**
 * Users found by a search: round avatar, name and summary, with "已关注" for users already
 * followed; a tap opens the user's home page. The list is the caller's.
 */
public class SearchNewFriendAdapter extends BaseAdapter {
    private final Context context;
    private final List<SearchNewFriendListPOJO> users;
    /** In a list of the users one follows the mark would be on every row, so it is left out. */
    private final boolean followedList;
    /**
     * One options object is built per adapter and reused for every row; the circle displayer crops
     * each avatar round.
     */
    private final DisplayImageOptions displayOptions =
            ImageUtil.displayerOptions(0, 0, 0, new CircleBitmapDisplayer());

    /**
     * followedList defaults to false, so the follow mark can appear.
     */
    public SearchNewFriendAdapter(Context context, List<SearchNewFriendListPOJO> users) {
        this(context, users, false);
    }

    public SearchNewFriendAdapter(Context context, List<SearchNewFriendListPOJO> users, boolean followedList) {
        this.context = context;
        this.users = users;
        this.followedList = followedList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, but every view below is looked up and reset on each call,
        // so a reused row never keeps the previous user's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_new_friend_item, parent, false);
        }
        final SearchNewFriendListPOJO user = users.get(position);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.new_friend_layout);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_new_friend_photo);
        TextView nickName = (TextView) convertView.findViewById(R.id.tv_new_friend_nick_name);
        TextView summary = (TextView) convertView.findViewById(R.id.tv_new_friend_focus_you);
        TextView followMark = (TextView) convertView.findViewById(R.id.tv_message_count);

        ImageLoaderHelper.displayWithOptions(user.getUserAvatar(), avatar, displayOptions);
        nickName.setText(user.getUserName());
        summary.setText(user.getUserSummary());
        // Both branches set visibility; without the else, a recycled row that showed the mark for
        // a followed user would keep it for one not followed. Example: followedList false and
        // isFollowed true shows the mark, while followedList true hides it for every user.
        if (!followedList && user.isIsFollowed()) {
            followMark.setText("已关注");
            followMark.setVisibility(View.VISIBLE);
        } else {
            followMark.setVisibility(View.GONE);
        }
        // Each call sets a new listener, replacing the recycled row's old one, and it captures
        // this position's user, so a tap opens the right home page even after reuse; the page data
        // carries the search page label.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openHomePage(context, user.getUserId(), new GLViewPageDataModel("搜索用户页"));
            }
        });
        return convertView;
    }
}
