/*
 * A bottom-anchored share dialog shows a grid of share targets; tapping one closes the dialog,
 * calls the ShareActionListener with a SHARE_MEDIA platform or the tapped view, then records
 * analytics. Each setter stores its value in a field and updates a view only if the views already
 * exist, and onCreateView replays every stored value after inflating, so the setters work whether
 * called before or after show. Two optional grid entries, image-text and multi-image, are inserted
 * into or removed from the shared item list, and the adapter is refreshed. The listener must be
 * set before any item is tapped.
 */
package com.teldano.module.zhefengle.app.umeng;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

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

import app.adapter.ShareGridAdapter;
import app.callback.ShareActionListener;
import app.share.AppConstants;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.FastClickGuard;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：正常分享的dialog
 */
public class NormalShareBoard extends DialogFragment implements FastClickGuard.OnNoFastClickListener {

    /**
     * These labels are shown in the grid, matched by onItemClick to pick the action, and passed as
     * the event value to the analytics calls.
     */
    public static final String SHARE_WEIXIN_FRIEND = "微信好友";
    public static final String SHARE_WEIXIN_CIRCLE = "微信朋友圈";
    public static final String SHARE_QQ_FRIEND = "QQ好友";
    public static final String SHARE_QZONE = "QQ空间";
    public static final String SHARE_WEIXIN_FAVORITE = "微信收藏";
    public static final String SHARE_COPY_LINK = "复制链接";
    public static final String SHARE_IMAGE_TEXT = "图文分享";
    public static final String SHARE_MULTI_IMAGE_CIRCLE = "多图分享朋友圈";

    private View rootView;
    private TextView titleView;//分享标题
    private TextView descriptionView;//分享提示文字
    private GridView gridView;//分享平台图标网格
    private ImageView questionIcon;//分享规则说明的问号图标

    private String title;//分享对话框标题
    private String description;
    /**
     * When null or empty, trackShareSource records no analytics at all.
     */
    private String sourceId;

    private ShareActionListener shareListener;
    private ShareGridAdapter adapter;
    /**
     * Built again by initData on each onCreateView; its order is the grid order, and the insertion
     * positions in the enable setters depend on it.
     */
    private List<ShareGridPOJO> shareItems;

    //是否支持图文分享和支持多图文分享
    private boolean imageTextEnabled;
    /**
     * The four flags are kept so that onCreateView can apply them to views that are created after
     * the setters ran.
     */
    private boolean multiImageEnabled;
    //是否显示分享赚钱的标题和说明，规则问号是否可点
    private boolean boardVisible = true;
    private boolean boardEnabled = true;

    /**
     * Six fixed entries at indexes 0 to 5: friend, circle, QQ friend, Qzone, favorite, copy link;
     * index 2 starts as QQ friend, which the image-text insertion check relies on.
     */
    private void initData() {
        shareItems = new ArrayList<>();
        shareItems.add(new ShareGridPOJO(SHARE_WEIXIN_FRIEND, R.drawable.wei_xin));
        shareItems.add(new ShareGridPOJO(SHARE_WEIXIN_CIRCLE, R.drawable.wei_xin_peng_you_quan));
        shareItems.add(new ShareGridPOJO(SHARE_QQ_FRIEND, R.drawable.qq_hao_you));
        shareItems.add(new ShareGridPOJO(SHARE_QZONE, R.drawable.qq_kong_jian));
        shareItems.add(new ShareGridPOJO(SHARE_WEIXIN_FAVORITE, R.drawable.wei_xin_shou_cang));
        shareItems.add(new ShareGridPOJO(SHARE_COPY_LINK, R.drawable.fu_zhi_lian_jie));

    }

    private void initView() {
        adapter = new ShareGridAdapter(rootView.getContext(), shareItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shareItems directly because the adapter wraps the same list in
                // the same order.
                dismiss();
                // Actions are chosen by display name, not by position, so inserted optional
                // entries do not shift the mapping; copy link goes through onShareCancel, and the
                // two optional entries hand the tapped view to the view callbacks.
                String name = shareItems.get(position).getName();
                if (name.equals(SHARE_IMAGE_TEXT)) {
                    shareListener.onShareViewClick(view);
                    trackShareSource(SHARE_IMAGE_TEXT);
                } else if (name.equals(SHARE_WEIXIN_FRIEND)) {
                    shareListener.onShareStart(SHARE_MEDIA.WEIXIN);
                    trackShareSource(SHARE_WEIXIN_FRIEND);
                } else if (name.equals(SHARE_WEIXIN_CIRCLE)) {
                    shareListener.onShareStart(SHARE_MEDIA.WEIXIN_CIRCLE);
                    trackShareSource(SHARE_WEIXIN_CIRCLE);
                } else if (name.equals(SHARE_QQ_FRIEND)) {
                    shareListener.onShareStart(SHARE_MEDIA.QQ);
                    trackShareSource(SHARE_QQ_FRIEND);
                } else if (name.equals(SHARE_QZONE)) {
                    shareListener.onShareStart(SHARE_MEDIA.QZONE);
                    trackShareSource(SHARE_QZONE);
                } else if (name.equals(SHARE_COPY_LINK)) {
                    shareListener.onShareCancel();
                    trackShareSource(SHARE_COPY_LINK);
                } else if (name.equals(SHARE_MULTI_IMAGE_CIRCLE)) {
                    shareListener.onShareViewLongClick(view);
                    trackShareSource(SHARE_MULTI_IMAGE_CIRCLE);
                } else if (name.equals(SHARE_WEIXIN_FAVORITE)) {
                    shareListener.onShareStart(SHARE_MEDIA.WEIXIN_FAVORITE);
                    trackShareSource(SHARE_WEIXIN_FAVORITE);
                }
                // Auto-track event for the list tap, sent after the share action has been
                // dispatched.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * 从底部慢慢向下移出布局并消失
     */
    private void animateOutAndDismiss(View view) {
        // Y moves from 0 to 1 times the view's own height over 200 ms, so the sheet slides fully
        // below its start; fill-after keeps it there until dismiss runs in onAnimationEnd.
        TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        outAnimation.setDuration(200L);
        outAnimation.setFillAfter(true);
        outAnimation.setFillEnabled(true);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(outAnimation);
    }

    /**
     * 从底部慢慢向上弹出布局
     */
    private void animateIn(View view) {
        // Y starts one full view height below and ends at 0, so the sheet rises into place over
        // 200 ms and then stays put.
        TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        inAnimation.setDuration(200L);
        inAnimation.setFillAfter(true);
        inAnimation.setFillEnabled(true);
        view.startAnimation(inAnimation);
    }

    /**
     * Sends a pair event keyed by sourceId, then a Sensors share event whose page label depends on
     * the hosting activity's class; a host that matches none of the four classes gets only the
     * pair event.
     */
    private void trackShareSource(String name) {
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        AnalyticsEvents.trackEventPair(rootView.getContext(), sourceId, "Share", name);
        //神策埋点
        final Context context = rootView.getContext();
        if (context instanceof GLGoodsDetailActivity) {
            //商品详情页分享
            SensorsTracker.trackShareEvent(context, "商品详情页 - 分享", name);
        } else if (context instanceof GLActiveDetailNewActivity) {
            //海外同步活动分享
            SensorsTracker.trackShareEvent(context, "海外同步活动 - 分享", name);
        } else if (context instanceof GLSeriesRecommendNewActivity) {
            //H5分享
            SensorsTracker.trackShareEvent(context, "H5 - 分享", name);
        } else if (context instanceof GLWebViewActivity) {
            //小编推荐分享
            SensorsTracker.trackShareEvent(context, "小编推荐 - 分享", name);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        rootView = inflater.inflate(R.layout.layout_share_board, container, false);
        //标题hei分享功能描述
        titleView = (TextView) rootView.findViewById(R.id.share_board_title);
        descriptionView = (TextView) rootView.findViewById(R.id.share_board_desc);
        gridView = (GridView) rootView.findViewById(R.id.share_board_grid);

        questionIcon = (ImageView) rootView.findViewById(R.id.share_board_question);
        FastClickGuard.setOnNoFastClickListener(questionIcon, this);

        // Closing the dialog by other means, such as back or an outside tap, runs the slide-out
        // animation, which ends in dismiss.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                animateOutAndDismiss(rootView);
            }
        });

        // Order matters: initView wraps the list initData builds, and the two enable setters
        // change the grid only once the adapter exists. Image-text is applied before multi-image;
        // with both on, image-text goes in at 2, then multi-image at 2 pushes it to 3.
        initData();
        initView();
        setTitle(title);
        setDescription(description);
        setImageTextEnabled(imageTextEnabled);
        setMultiImageEnabled(multiImageEnabled);
        setBoardVisible(boardVisible);
        setBoardEnabled(boardEnabled);

        //入口动画
        animateIn(rootView);
        return rootView;
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.share_board_question) {
            String url = AppConstants.WEB_BASE_URL + "user/incomeRole";
            ActivityLauncher.openWebViewWithShare(rootView.getContext(), url, "规则说明", false, false, null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Skipped when there is no window or host activity; otherwise the window is pinned to the
        // bottom at full width and its background made transparent.
        if (window != null && getActivity() != null) {
            //设置dialog位菜单
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            window.setBackgroundDrawable(colorDrawable);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * Returns false before the dialog exists or after it has been released.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * 设置分享事件监听
     */
    public void setShareListener(ShareActionListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // On API levels above 17 a destroyed manager makes show return silently.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            boolean isDestroyed = manager.isDestroyed();
            if (isDestroyed) {
                return;
            }
        }
        try {
            // 先remove，再show
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置分享提示文本
     */
    public void setDescription(String text) {
        this.description = text;
        // An empty text is stored but leaves the view's current text unchanged.
        if (descriptionView != null && !TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 是否支持图文分享
     */
    public void setImageTextEnabled(boolean isSupport) {
        this.imageTextEnabled = isSupport;
        if (adapter != null) {
            ShareGridPOJO shareDataPOJO = new ShareGridPOJO(SHARE_IMAGE_TEXT, R.drawable.ic_share_imgtxt);
            // contains and remove compare against a newly built entry, so they find a match only
            // through ShareGridPOJO's equals.
            if (isSupport && !shareItems.contains(shareDataPOJO)) {
                // If multi-image already sits at index 2, image-text goes after it at 3. Example:
                // [friend, circle, multi, QQ, ...] receives image-text at 3; otherwise it goes at
                // 2, before QQ friend.
                int pos = shareItems.get(2).getName().equals(SHARE_MULTI_IMAGE_CIRCLE) ? 3 : 2;
                shareItems.add(pos, shareDataPOJO);
                adapter.notifyDataSetChanged();
            } else if (!isSupport && shareItems.contains(shareDataPOJO)) {
                shareItems.remove(shareDataPOJO);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 是否支持多图分享朋友圈
     */
    public void setMultiImageEnabled(boolean isSupport) {
        this.multiImageEnabled = isSupport;
        if (adapter != null) {
            ShareGridPOJO shareDataPOJO = new ShareGridPOJO(SHARE_MULTI_IMAGE_CIRCLE, R.drawable.ic_share_multi);
            if (isSupport && !shareItems.contains(shareDataPOJO)) {
                // Always inserted at index 2, just after the two WeChat entries, ahead of any
                // image-text entry already present.
                shareItems.add(2, shareDataPOJO);
                adapter.notifyDataSetChanged();
            } else if (!isSupport && shareItems.contains(shareDataPOJO)) {
                shareItems.remove(shareDataPOJO);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置分享对话框标题
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            // An empty or null title falls back to the default earnings label.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("分享赚钱");
            }
        }

    }

    /**
     * These lifecycle overrides call super first and then report the state change to the Sensors
     * fragment tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Shows or hides the board's earnings header: the title and the share description.
     */
    public void setBoardVisible(boolean visible) {
        // GONE removes the title and description from the layout, so the grid moves up rather than
        // leaving a blank gap.
        this.boardVisible = visible;
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (descriptionView != null) {
            descriptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether the question icon that opens the earnings rules is offered.
     */
    public void setBoardEnabled(boolean enabled) {
        // Hiding the icon also disables it, so its no-fast-click handler cannot open the rules
        // page.
        this.boardEnabled = enabled;
        if (questionIcon != null) {
            questionIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
            questionIcon.setEnabled(enabled);
        }
    }
}
