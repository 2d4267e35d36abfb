/*
 * A view holder for a group-buy block that shows the join count and a list of buyers, each with an
 * avatar, purchase time and shared goods titles. bind sizes the list for up to three 55dp rows and
 * sets a ShareListAdapter. That adapter reports a huge count and fills each requested row with the
 * next buyer in turn, wrapping at the end, so the list never runs out. With more than three
 * buyers, a Handler scrolls the list one row every five seconds until stopScrolling removes its
 * pending message. buildShareView, showNextShare and startFlipping instead rotate prebuilt views
 * inside shareLayout, and they send taps to the holder through view tags.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GroupBuyUserPojo;
import com.teldano.module.zhefengle.app.pojo.GroupGoodsPojo;
import com.teldano.module.zhefengle.app.view.MyListViewGroup;

import app.callback.ItemClickListener;
import app.image.CircleBitmapDisplayer;
import app.common.util.UserSession;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLActiveGroupBuyViewHolder extends UltimateRecyclerviewViewHolder {

    private LinearLayout groupBuyLayout;
    private TextView joinNumView;
    private LinearLayout shareLayout;

    private LayoutInflater inflater;
    private DisplayImageOptions avatarOptions;

    private List<View> shareViews;
    private int currentIndex;
    private LayoutTransition layoutTransition;
    private Handler scrollHandler;
    private GLViewPageDataModel dataModel;
    private Context context;

    private final MyListViewGroup listView;

    // Endless list: the count is huge and rows cycle through the items.
    public class ShareListAdapter extends BaseAdapter {

        private List<GroupBuyUserPojo> items;
        /**
         * A cursor into items that all getView calls share. getView ignores the row index i, takes
         * the buyer at this cursor and then advances it, so what a row shows depends on the order
         * of the calls.
         */
        private int position = 0;

        public ShareListAdapter(List<GroupBuyUserPojo> items) {
            this.items = items;
        }


        @Override
        public int getCount() {
            // Half of Integer.MAX_VALUE, 1073741823 rows, so scrolling in practice never reaches
            // an end.
            return Integer.MAX_VALUE / 2;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ShareItemHolder holder;
            // Reuses a recycled row and its ShareItemHolder from the tag, so findViewById runs
            // only once per new row.
            if (view == null) {
                holder = new ShareItemHolder();
                view = inflater.inflate(R.layout.item_author_group_buy_share_new, shareLayout, false);

                holder.avatarView = (ImageView) view.findViewById(R.id.user_avatar);
                holder.titleView = (TextView) view.findViewById(R.id.goods_title);
                holder.timeView = (TextView) view.findViewById(R.id.buy_time);
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.share_item);

                view.setTag(holder);

            } else {
                holder = (ShareItemHolder) view.getTag();
            }

            final GroupBuyUserPojo user = items.get(position);

            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView, avatarOptions);
            holder.timeView.setText(user.getBuyTime());
            StringBuilder sb = new StringBuilder();
            for (GroupGoodsPojo goods : user.getShareList()) {
                sb.append(goods.getItemTitle());
                sb.append(",");
            }
            // Joins the titles with commas and drops the last one. For example, titles A and B
            // build "A,B," and the row shows "A,B".
            holder.titleView.setText(sb.subSequence(0, sb.length() - 1));

            // Wraps the cursor around, so with three buyers the rows cycle through 0, 1, 2, 0 and
            // so on.
            if (position == items.size() - 1) {
                position = 0;
            } else {
                position++;
            }


            // Listeners are replaced on each call, so a reused row opens the buyer it now shows.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    ActivityLauncher.openHomePageByToken(context, user.getuToken(), dataModel);
                }
            });

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    // The row opens the goods detail of the buyer's first shared item.
                    ActivityLauncher.openGoodsDetailSimple(context, user.getShareList().get(0).getShareId(), dataModel);

                }
            });
            return view;
        }
    }


    public class ShareItemHolder {
        public ImageView avatarView;
        public TextView titleView;
        public TextView timeView;
        public RelativeLayout itemLayout;
    }

    /**
     * layoutInflaterContext is used only to get the inflater. ctx is kept for the screens that the
     * taps launch.
     */
    public GLActiveGroupBuyViewHolder(Context layoutInflaterContext, View itemView, ItemClickListener itemClickListener, GLViewPageDataModel model, Context ctx) {
        super(itemView, itemClickListener);

        this.dataModel = model;
        this.context = ctx;
        Context context = layoutInflaterContext;
        this.inflater = LayoutInflater.from(context);
        this.groupBuyLayout = ResUtil.findView(itemView, R.id.group_buy_layout);
        this.joinNumView = ResUtil.findView(itemView, R.id.group_join_num);
        this.shareLayout = ResUtil.findView(itemView, R.id.share_layout);

        this.listView = ResUtil.findView(itemView, R.id.my_list_view);

        int defaultAvatarId = UserSession.getDefaultAvatarRes();
        this.avatarOptions = ImageUtil.displayerOptions(defaultAvatarId, defaultAvatarId, defaultAvatarId,
                new CircleBitmapDisplayer());

        this.shareViews = new ArrayList<>();


        // The holder itself handles taps on this layout. bind stores the bid id in the layout's
        // tag.
        FastClickGuard.setOnNoFastClickListener(this.groupBuyLayout, this);
    }

    /**
     * Builds a standalone row in which the avatar's tag carries the user token and the view's tag
     * carries the first share id. Both are read by the holder's own click handling.
     */
    private View buildShareView(GroupBuyUserPojo user) {
        View shareView = inflater.inflate(R.layout.item_author_group_buy_share, shareLayout, false);

        ImageView avatarView = ResUtil.findView(shareView, R.id.user_avatar);
        TextView titleView = ResUtil.findView(shareView, R.id.goods_title);
        TextView timeView = ResUtil.findView(shareView, R.id.buy_time);

        ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, avatarOptions);
        timeView.setText(user.getBuyTime());
        StringBuilder sb = new StringBuilder();
        for (GroupGoodsPojo goods : user.getShareList()) {
            sb.append(goods.getItemTitle());
            sb.append(",");
        }
        titleView.setText(sb.subSequence(0, sb.length() - 1));

        avatarView.setTag(user.getuToken());
        FastClickGuard.setOnNoFastClickListener(avatarView, this);

        shareView.setTag(user.getShareList().get(0).getShareId());
        FastClickGuard.setOnNoFastClickListener(shareView, this);

        return shareView;
    }

    /**
     * The next row to scroll to. It starts at 1, so the first tick moves one row down from the
     * top.
     */
    private int scrollPosition = 1;
    private final int visibleCount = 5;

    private void startScrolling() {
        // Removes any pending tick first, so a rebind does not leave an older loop running.
        stopScrolling();
        scrollPosition = 1;
        // A Handler built with no arguments uses the looper of the thread creating it, so the
        // scroll ticks run on that thread.
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                if (msg.what == 0) {
                    // Each tick posts the next tick before it scrolls, so ticks keep coming every
                    // 5000ms. Ticks at 5s, 10s and 15s scroll to rows 1, 2 and 3, each over 300ms
                    // with the row at the top.
                    sendEmptyMessageDelayed(0, 5000);
                    listView.smoothScrollToPositionFromTop(scrollPosition, 0, 300);
                    scrollPosition++;
                }
            }
        };

        scrollHandler.sendEmptyMessageDelayed(0, 5000);
    }

    private void showNextShare() {
        // The modulo wraps the index: with four views, index 3 goes back to 0. shareViews must be
        // non-empty, because a size of zero makes the modulo throw ArithmeticException.
        currentIndex = (currentIndex + 1) % shareViews.size();
        // Drops the first child and appends the next view, and the LayoutTransition animates the
        // change.
        shareLayout.removeViewAt(0);
        shareLayout.addView(shareViews.get(currentIndex));
        shareLayout.invalidate();
    }

    /**
     * Sets 100ms staggers and a 300ms duration on the transition, then shows the next view every
     * three seconds.
     */
    private void startFlipping() {
        layoutTransition = new LayoutTransition();
        shareLayout.setLayoutTransition(layoutTransition);
        layoutTransition.setStagger(LayoutTransition.APPEARING, 100);
        layoutTransition.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 100);

        layoutTransition.setDuration(300);
        scrollHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                showNextShare();
                sendEmptyMessageDelayed(0, 3 * 1000);
                super.handleMessage(msg);
            }

        };
        scrollHandler.sendEmptyMessageDelayed(0, 3 * 1000);
    }

    /**
     * position is stored in mPosition. The join count is shown followed by fixed suffix text.
     */
    public void bind(int position, int joinPeople, long bidId, List<GroupBuyUserPojo> list) {
        mPosition = position;

        joinNumView.setText(joinPeople + "人已参团");

        groupBuyLayout.setTag(bidId);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // One buyer makes the list 55dp high, two make it 110dp and three or more make it 165dp,
        // so at most three rows show at a time. A null list keeps the height it had before.
        if (list != null) {
            if (list.size() == 1) {
                layoutParams.height = DeviceUtils.dpToPx(55);

            }

            if (list.size() == 2) {
                layoutParams.height = DeviceUtils.dpToPx(55 * 2);

            }
            if (list.size() >= 3) {
                layoutParams.height = DeviceUtils.dpToPx(55 * 3);

            }

        }

        listView.setLayoutParams(layoutParams);

        ShareListAdapter adapter = new ShareListAdapter(list);
        listView.setAdapter(adapter);

        // Scrolling starts only when there are more than three buyers, because three or fewer
        // already fit in the sized list.
        if (list.size() > 3) {
            startScrolling();
        }
    }

    /**
     * Once the pending message is removed, no more ticks follow, because each tick is what posts
     * the next one. The handler object stays until startScrolling replaces it.
     */
    public void stopScrolling() {
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
        }
    }
}
