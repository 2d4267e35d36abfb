/*
 * A bottom-sheet share dialog that shows income statistics (share and buy counts, a banner image,
 * a ranked list of earners and a value caption) above a grid of share targets. Callers set the
 * listener, URL, data and option flags at any time; each setter stores its value and applies it at
 * once only if the views already exist, and onCreateView replays every stored value after
 * inflating. Tapping a grid item dismisses the dialog, hands the chosen target to the
 * ShareActionListener and records analytics events when a share URL is set.
 */
package com.teldano.module.zhefengle.app.umeng;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
import com.teldano.module.zhefengle.app.act.GLGoodsDetailActivity;
import com.teldano.module.zhefengle.app.act.GLSeriesRecommendNewActivity;
import com.teldano.module.zhefengle.app.act.GLWebViewActivity;
import com.teldano.module.zhefengle.app.pojo.ShareGridPOJO;
import com.teldano.module.zhefengle.app.pojo.ShareResultPOJO;
import com.teldano.module.zhefengle.app.util.GLShareUtil;

import app.adapter.ShareGridAdapter;
import app.callback.ShareActionListener;
import app.share.AppConstants;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.NumberUtil;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.List;

public class IncomeShareBoard extends DialogFragment implements FastClickGuard.OnNoFastClickListener {
    public static final String WEIXIN_FAVORITE_TITLE = "微信收藏";

    public static final String QZONE_TITLE = "QQ空间";
    public static final String COPY_LINK_TITLE = "复制链接";
    public static final String IMAGE_TEXT_TITLE = "图文分享";
    public static final String MULTI_IMAGE_CIRCLE_TITLE = "多图分享朋友圈";
    public static final String WEIXIN_FRIEND_TITLE = "微信好友";
    public static final String WEIXIN_CIRCLE_TITLE = "微信朋友圈";
    public static final String QQ_FRIEND_TITLE = "QQ好友";
    private View rootView;
    private LayoutInflater inflater;
    private String shareUrl;

    private RelativeLayout header;
    private ImageView closeButton;
    private TextView shareCountView;
    private TextView buyCountView;
    private TextView ruleView;
    private TextView valueView;
    private FrameLayout valueFrame;

    private ImageView imageView;
    private LinearLayout listLayout;
    private GridView gridView;

    private ShareGridAdapter adapter;
    private List<ShareGridPOJO> shareList;

    /**
     * Optional grid items default to multi-image on and image-text off; onCreateView applies both
     * flags once the adapter exists.
     */
    private boolean multiShareEnabled = true;
    private boolean imgTxtEnabled;

    private ShareActionListener shareListener;

    /**
     * Cached data from setShareData and setValueText, kept so onCreateView can render it if the
     * setters ran before the view existed.
     */
    private int shareCount;
    private int buyCount;
    private String valueText;
    private String imageUrl;
    private List<ShareResultPOJO.ShareRankPOJO> rankList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.layout_share_board_income, container, false);
        header = rootView.findViewById(R.id.share_income_header);
        gridView = rootView.findViewById(R.id.share_income_grid);

        closeButton = rootView.findViewById(R.id.share_income_close);

        imageView = rootView.findViewById(R.id.share_income_img);
        listLayout = rootView.findViewById(R.id.share_income_list);

        shareCountView = rootView.findViewById(R.id.share_income_share_count);
        buyCountView = rootView.findViewById(R.id.share_income_buy_count);
        ruleView = rootView.findViewById(R.id.share_income_rule);

        valueView = rootView.findViewById(R.id.share_income_value);
        valueFrame = rootView.findViewById(R.id.share_income_value_frame);

        FastClickGuard.setOnNoFastClickListener(closeButton, this);
        FastClickGuard.setOnNoFastClickListener(ruleView, this);
        // Any dismissal of the dialog goes to the fragment's own onDismiss, which removes the
        // fragment.
        getDialog().setOnDismissListener(this);

        // initData must run before initView, because the adapter is built from shareList.
        initData();
        initView();

        // Image-text is inserted before multi-image, and both end in the same places in either
        // order. From the base six items, image-text goes to index 2 (QQ_FRIEND_TITLE sits there),
        // then multi-image is added at index 2 and pushes it to 3.
        setImgTxtEnabled(imgTxtEnabled);
        setMultiShareEnabled(multiShareEnabled);

        // Replays values stored by setters that ran before the views existed; in those earlier
        // calls the null view checks made the UI updates no-ops.
        loadImage(imageUrl);
        fillRankList(rankList);
        updateCounts(buyCount, shareCount);
        setValueText(valueText);

        slideIn(rootView);
        return rootView;
    }

    private void slideIn(View v) {
        // Starts one own height below and ends in place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // Fill-after keeps the view at its end position once the 200 ms slide finishes.
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        v.startAnimation(animation);
    }

    /**
     * Base grid of six targets in display order; optional items are inserted at index 2 or 3
     * later.
     */
    private void initData() {
        shareList = new ArrayList<>();

        shareList.add(new ShareGridPOJO(WEIXIN_FRIEND_TITLE, R.drawable.wei_xin));
        shareList.add(new ShareGridPOJO(WEIXIN_CIRCLE_TITLE, R.drawable.wei_xin_peng_you_quan));
        shareList.add(new ShareGridPOJO(QQ_FRIEND_TITLE, R.drawable.qq_hao_you));
        shareList.add(new ShareGridPOJO(QZONE_TITLE, R.drawable.qq_kong_jian));
        shareList.add(new ShareGridPOJO(WEIXIN_FAVORITE_TITLE, R.drawable.wei_xin_shou_cang));
        shareList.add(new ShareGridPOJO(COPY_LINK_TITLE, R.drawable.fu_zhi_lian_jie));
    }

    private void initView() {
        adapter = new ShareGridAdapter(rootView.getContext(), shareList, GLShareUtil.SHARE_TYPE.INCOME);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // The dialog closes before the action is dispatched. The item is matched by name,
                // not position, because optional entries shift the positions.
                dismiss();
                String itemName = shareList.get(position).getName();
                if (itemName.equals(IMAGE_TEXT_TITLE)) {
                    shareListener.onShareViewClick(view);
                    reportShare(IMAGE_TEXT_TITLE);
                } else if (itemName.equals(WEIXIN_FRIEND_TITLE)) {
                    shareListener.onShareStart(SHARE_MEDIA.WEIXIN);
                    reportShare(WEIXIN_FRIEND_TITLE);
                } else if (itemName.equals(WEIXIN_CIRCLE_TITLE)) {
                    shareListener.onShareStart(SHARE_MEDIA.WEIXIN_CIRCLE);
                    reportShare(WEIXIN_CIRCLE_TITLE);
                } else if (itemName.equals(QQ_FRIEND_TITLE)) {
                    shareListener.onShareStart(SHARE_MEDIA.QQ);
                    reportShare(QQ_FRIEND_TITLE);
                } else if (itemName.equals(QZONE_TITLE)) {
                    shareListener.onShareStart(SHARE_MEDIA.QZONE);
                    reportShare(QZONE_TITLE);
                } else if (itemName.equals(COPY_LINK_TITLE)) {
                    // COPY_LINK_TITLE is dispatched through onShareCancel, not onShareStart.
                    shareListener.onShareCancel();
                    reportShare(COPY_LINK_TITLE);
                } else if (itemName.equals(MULTI_IMAGE_CIRCLE_TITLE)) {
                    shareListener.onShareViewLongClick(view);
                    reportShare(MULTI_IMAGE_CIRCLE_TITLE);
                } else if (itemName.equals(WEIXIN_FAVORITE_TITLE)) {
                    shareListener.onShareStart(SHARE_MEDIA.WEIXIN_FAVORITE);
                    reportShare(WEIXIN_FAVORITE_TITLE);
                }
                // Reports the list click to the Sensors Data auto-tracker after the action has
                // been handled.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        ViewGroup.LayoutParams layoutParams = valueFrame.getLayoutParams();
        // Heights scale with screen width so the header keeps its aspect ratio. With a 1080 px
        // width, the value frame is 1080 / 1.913 = 564 px, the header is 1080 / 1.049 = 1029 px
        // and the image is 1080 × 0.27 = 291 px, each truncated by the int cast.
        layoutParams.height = (int) (DeviceUtils.getScreenWidth() / 1.913);
        valueFrame.setLayoutParams(layoutParams);


        layoutParams = header.getLayoutParams();
        layoutParams.height = (int) (DeviceUtils.getScreenWidth() / 1.049);
        header.setLayoutParams(layoutParams);

        layoutParams = imageView.getLayoutParams();
        layoutParams.height = (int) (DeviceUtils.getScreenWidth() * 0.27);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Looks up a drawable by resource name in the app's package; Resources.getIdentifier returns 0
     * when no drawable has that name.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private void reportShare(String shareType) {
        // Without a share URL, no analytics are sent at all.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        AnalyticsEvents.trackEventPair(rootView.getContext(), shareUrl, "Share", shareType);

        Context context = rootView.getContext();
        // The Sensors event label depends on which activity hosts the dialog; other hosts get only
        // the first event pair.
        if (context instanceof GLGoodsDetailActivity) {
            SensorsTracker.trackShareEvent(context, "商品详情页 - 分享", shareType);
        } else if (context instanceof GLActiveDetailNewActivity) {
            SensorsTracker.trackShareEvent(context, "海外同步活动 - 分享", shareType);
        } else if (context instanceof GLSeriesRecommendNewActivity) {
            SensorsTracker.trackShareEvent(context, "H5 - 分享", shareType);
        } else if (context instanceof GLWebViewActivity) {
            SensorsTracker.trackShareEvent(context, "小编推荐 - 分享", shareType);
        }
    }

    /**
     * Each count is written as the number followed by a fixed suffix, e.g. 12 becomes "12" plus
     * the share suffix.
     */
    private void updateCounts(int buyCount, int shareCount) {
        if (shareCountView != null) {
            shareCountView.setText(shareCount + "分享");
        }
        if (buyCountView != null) {
            buyCountView.setText(buyCount + "购买");
        }
    }

    private void loadImage(String url) {
        if (imageView != null) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    private void fillRankList(List<ShareResultPOJO.ShareRankPOJO> list) {
        // Does nothing before the view exists or when the list is empty, so the footer line
        // appears only under at least one row.
        if (listLayout == null || CollectionUtils.isCollectionEmpty(list)) return;
        for (int i = 0; i < list.size(); ++i) {
            ShareResultPOJO.ShareRankPOJO rank = list.get(i);
            View itemView = inflater.inflate(R.layout.item_share_income_rank, new FrameLayout(rootView.getContext()), false);
            // Rows alternate: even indexes are 25 dp tall with a striped background, odd indexes
            // are 29 dp with no background.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(i % 2 == 0 ? 25f : 29f)));
            itemView.setBackgroundResource(i % 2 == 0 ? R.drawable.ic_share_income_item_bg : 0);

            ImageView avatarView = itemView.findViewById(R.id.item_share_income_rank_avatar);
            ImageView rankView = itemView.findViewById(R.id.item_share_income_rank);
            TextView nameView = itemView.findViewById(R.id.item_share_income_rank_name);
            TextView incomeView = itemView.findViewById(R.id.item_share_income_rank_value);

            Glide.with(avatarView.getContext()).load(rank.getUserAvatar()).into(avatarView);
            // Rank badges are looked up by 1-based position, so index 0 uses "ic_share_rank1".
            rankView.setImageResource(getDrawableId(rootView.getContext(), "ic_share_rank" + (i + 1)));
            nameView.setText(rank.getNickName() == null ? "" : rank.getNickName());
            incomeView.setText("+" + NumberUtil.formatTwoDecimals(rank.getIncome()) + " 元");

            listLayout.addView(itemView);
        }

        // Footer line appended after all rank rows.
        TextView view = new TextView(rootView.getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(26f)));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(12);
        view.setTextColor(0xFF920008);
        view.setText("---  只显示前10位  ---");
        listLayout.addView(view);
    }

    @Override
    public void onNoFastClick(View v) {
        // Close and rule clicks arrive here through FastClickGuard, which was registered for only
        // these two views.
        switch (v.getId()) {
            case R.id.share_income_close:
                dismiss();
                break;
            case R.id.share_income_rule:
                String url = AppConstants.WEB_BASE_URL + "user/incomeRole";
                ActivityLauncher.openWebViewWithShare(rootView.getContext(), url, "规则说明", false, false, null);
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Window attributes are set here rather than in onCreateView; the dialog is pinned to the
        // bottom at full width, with a transparent background so only the inflated layout is
        // visible.
        Window window = getDialog().getWindow();
        if (window != null && getActivity() != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;// 底部
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度持平
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            int androidColor = ContextCompat.getColor(getActivity(), android.R.color.transparent);
            window.setBackgroundDrawable(new ColorDrawable(androidColor));
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }


    /**
     * Returns false before the dialog is created or after it is gone.
     */
    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed exists only above Jelly Bean; on a destroyed manager the
        // call returns without showing anything.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && manager.isDestroyed()) {
            return;
        }
        try {
            // Removes any existing instance of this fragment from the manager before adding it
            // again through the superclass. Any exception is printed and swallowed, so a failed
            // show leaves no dialog.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setShareListener(ShareActionListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * The values are stored for onCreateView and also applied now, which has a visible effect only
     * if the views already exist.
     */
    public void setShareData(int shareCount, int buyCount, String imageUrl, List<ShareResultPOJO.ShareRankPOJO> rankList) {
        this.shareCount = shareCount;
        this.buyCount = buyCount;
        this.imageUrl = imageUrl;
        this.rankList = rankList;
        loadImage(imageUrl);
        fillRankList(rankList);
        updateCounts(buyCount, shareCount);
    }

    public void setMultiShareEnabled(boolean enabled) {
        multiShareEnabled = enabled;
        // Before the view exists, only the flag is stored; onCreateView applies it.
        if (adapter == null) return;

        ShareGridPOJO gridPOJO = new ShareGridPOJO(MULTI_IMAGE_CIRCLE_TITLE, R.drawable.ic_share_multi);

        // contains and remove match through ShareGridPOJO.equals, since a fresh instance is
        // compared each time. Multi-image is always inserted at index 2.
        if (enabled && !shareList.contains(gridPOJO)) {
            shareList.add(2, gridPOJO);
            adapter.notifyDataSetChanged();
        } else if (!enabled && shareList.contains(gridPOJO)) {
            shareList.remove(gridPOJO);
            adapter.notifyDataSetChanged();
        }
    }

    public void setImgTxtEnabled(boolean enabled) {
        imgTxtEnabled = enabled;
        if (adapter == null) return;

        ShareGridPOJO gridPOJO = new ShareGridPOJO(IMAGE_TEXT_TITLE, R.drawable.ic_share_imgtxt);

        if (enabled && !shareList.contains(gridPOJO)) {
            // Image-text goes after multi-image when multi-image holds index 2, and at index 2
            // otherwise, so multi-image always comes first.
            int index = shareList.get(2).getName().equals(MULTI_IMAGE_CIRCLE_TITLE) ? 3 : 2;
            shareList.add(index, gridPOJO);
            adapter.notifyDataSetChanged();
        } else if (!enabled && shareList.contains(gridPOJO)) {
            shareList.remove(gridPOJO);
            adapter.notifyDataSetChanged();
        }
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
        if (valueView == null || valueText == null) return;
        // Centres the text within the left half of the screen, offset by 50 dp. Example: density 3
        // gives marginLR 150 px; with a 200 px text on a 1080 px screen, viewWidth is 350, (540 −
        // 350) / 2 = 95, and leftMargin = 150 + 95 = 245 px.
        float textWidth = valueView.getPaint().measureText(this.valueText);

        int marginLR = DeviceUtils.dpToPx(50f);
        float screenWidth = DeviceUtils.getScreenWidth();
        float viewWidth = marginLR + textWidth;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) valueView.getLayoutParams();
        layoutParams.leftMargin = (int) (marginLR + (screenWidth / 2 - viewWidth) / 2);// 文字中间居中对齐
        valueView.setLayoutParams(layoutParams);

        valueView.setText(this.valueText);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // The remaining lifecycle overrides call the superclass, then forward the event to the
        // Sensors Data fragment tracker.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
