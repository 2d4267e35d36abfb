/*
 * Shows a rotating carousel of group-buy images. setGroupBuyData inflates one item per entry into
 * flContainer, shows only the first, and starts a CountdownTimer whose ticks fade the next item in
 * and the others out, wrapping at the end. The timer is stored in mTimerTaskMap under the group
 * id. The container carries the same id as a string tag, so a tick acts only while its data's tag
 * still matches the container. Timers are cancelled on detach and on every rebind, and
 * onAttachedToWindow starts a new one for the last bound data when none is stored. Taps on an
 * image reach onNoFastClick through FastClickGuard, which hands the entry to the module listener.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GroupBuyInfoListPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;

import app.callback.ModuleActionListener;
import app.album.logic.CountdownTimer;
import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 团购自定义View
 */
public class GLHomeGroupBuyView  extends FrameLayout implements FastClickGuard.OnNoFastClickListener{
    /**
     * Set by setGroupBuyData and used for click tracking; item images and their click handlers
     * exist only after a bind has set it.
     */
    private Context mContext;
    private FrameLayout flContainer = null;
    private ModuleActionListener mClickListener = null;
    /**
     * Supplies the width-to-height proportion for item sizing and the module name for click
     * tracking.
     */
    private ModulePOJO mModulePOJO = null;
    /**
     * Stays -1 until setSupportData runs; it is passed back unchanged to the listener on each
     * click.
     */
    private int mViewType = -1;
    private List<GroupBuyInfoListPOJO> mGroupBuyInfoListPOJOs = null;
    /**
     * Item views in list order, where the view at index i carries Integer i as its tag; created on
     * the first bind and cleared on each later one.
     */
    private List<View> mViews = null;
    /**
     * Index of the item currently shown: reset to 0 on each bind, when item 0 is the visible one,
     * and advanced by each tick modulo the list size.
     */
    private int mCurrentItem = 0;
    /**
     * Shared by every item image: the same rounded white shape is passed for all three drawable
     * arguments, and images are drawn with 5-pixel rounded corners.
     */
    private final DisplayImageOptions mOptions = ImageUtil.displayerOptions( R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
            R.drawable.shape_round_white_bg, new RoundedBitmapDisplayer(5));
    /**
     * Item width, fixed at construction as the screen width minus 20dp; for example, 1080 px at
     * density 3 gives 1080 - 60 = 1020.
     */
    private final int mWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20.0f);
    private final LayoutInflater mInflater;
    /**
     * Holds the countdown timers keyed by group id, so a rebind or a detach can cancel the timers
     * started before.
     */
    private final LinkedHashMap<String, CountdownTimer<GroupBuyPOJO>> mTimerTaskMap;
    /**
     * Last bound data, kept so onAttachedToWindow can start its timer again; null before any bind
     * and after a bind with no entries.
     */
    private GroupBuyPOJO mGroupBuyPOJO = null;

    /**
     * Cancels every stored timer and empties the map, so a later onAttachedToWindow finds it empty
     * and may start a fresh timer.
     */
    private void cancelTimers() {
        for (CountdownTimer<GroupBuyPOJO> timerTask : mTimerTaskMap.values()) {
            timerTask.cancel();
        }
        mTimerTaskMap.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach cancels and clears all timers, so this restarts the carousel for the last bound
        // data on reattach; the empty check keeps a bind that already stored a timer from getting
        // a second one.
        if (mGroupBuyPOJO != null && mTimerTaskMap.isEmpty()) {
            mTimerTaskMap.put(String.valueOf(mGroupBuyPOJO.getTag()),
                    setTimerTask(mGroupBuyPOJO.getInterval() * 1000, mGroupBuyPOJO));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops all ticks while the view is off the window; onAttachedToWindow starts them again.
        cancelTimers();
        super.onDetachedFromWindow();
    }

    /**
     * The inflated layout becomes this view's child, and flContainer inside it receives the item
     * views.
     */
    private void initView(View view) {
        flContainer = ResUtil.findView(view, R.id.flContainer);
        addView(view);
    }

    /**
     * 动画隐藏
     *
     * @param view 隐藏view
     */
    private void hide(final View view) {
        // The view is marked INVISIBLE at once and fades from opaque to transparent over 300 ms;
        // when the fade ends it becomes GONE and its finished animation is cleared.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(GONE);
                view.clearAnimation();
            }
        });
        view.setVisibility(INVISIBLE);
        view.startAnimation(animation);

    }

    /**
     * 动画显示
     *
     * @param view 显示view
     */
    private void show(final View view) {
        // The view is made VISIBLE and fades in over 800 ms; setFillAfter keeps the final full
        // alpha once the fade is done.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(800);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(VISIBLE);
            }
        });
        view.setVisibility(VISIBLE);
        view.startAnimation(animation);

    }

    @Override
    public void onNoFastClick(View view) {
        // Only item images have this listener, and their tag holds the entry set in
        // setClickListener, not the index that the item's root view carries.
        if (view.getId() == R.id.ivGroupBuyImg) {
            GroupBuyInfoListPOJO groupBuyInfoListPOJO = (GroupBuyInfoListPOJO) view.getTag();
            if (this.mClickListener != null) {
                this.mClickListener.onModuleAction(this.mViewType, mModulePOJO, groupBuyInfoListPOJO);
                // Click tracking runs only when a listener is set.
                SensorsTracker.trackClickNum(mContext,mModulePOJO.getModuleName());
            }
        }
    }

    public GLHomeGroupBuyView(Context context) {
        this(context, null);
    }

    public GLHomeGroupBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLHomeGroupBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching, so its layout params come from this
        // FrameLayout; initView then adds it.
        mInflater = LayoutInflater.from(context);
        mTimerTaskMap = new LinkedHashMap<>();
        View mView = mInflater.inflate(R.layout.view_home_group_buy_layout, this, false);
        this.initView(mView);
    }

    /**
     * 设置组件对齐方式
     *
     * @param width  宽
     * @param height 高
     * @param view   viewgroupView
     */
    private void setViewLayoutParams(int width, int height, View view, ImageView ivGroupBuyImg) {
        // Both casts need FrameLayout.LayoutParams: the item root gets them from flContainer at
        // inflate time, and the image gets them only if its parent in the item layout is a
        // FrameLayout.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams ivParams = (LayoutParams) ivGroupBuyImg.getLayoutParams();
        ivParams.width = width;
        ivParams.height = height;
        ivGroupBuyImg.setLayoutParams(ivParams);
        // The image is sized to the same width and height as its item and then cropped to fill it.
        ImageUtil.setImageViewScale(width, height, ivGroupBuyImg);
        ivGroupBuyImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 为每个团购项生成一个View
     */
    private void createItem(int width,int height) {
        // j is the item index; it becomes the root view's tag, which each tick compares with the
        // next position.
        int j = 0;
        for (GroupBuyInfoListPOJO groupBuyInfoListPOJO: mGroupBuyInfoListPOJOs) {
            View view = mInflater.inflate(R.layout.item_group_buy_image_layout, flContainer, false);
            ImageView ivGroupBuyImg = ResUtil.findView(view, R.id.ivGroupBuyImg);
            TextView tvJoinPeopleView = ResUtil.findView(view, R.id.tvJoinPeople);
            view.setTag(j);
            // 设置View的点击事件
            setClickListener(groupBuyInfoListPOJO, ivGroupBuyImg);
            // 设置View 的比例
            setViewLayoutParams(width,height,view,ivGroupBuyImg);
            // 设置View 的内容数据
            setContent(groupBuyInfoListPOJO,ivGroupBuyImg,tvJoinPeopleView);
            // Only the first item starts visible, matching mCurrentItem = 0 set by the bind; the
            // timer reveals the rest in turn.
            if (j == 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            flContainer.addView(view);
            // Views are added in list order, so index and tag agree; a tick does nothing unless
            // this list has the same size as the data list.
            mViews.add(view);
            j = j + 1;
        }
    }

    /**
     * 设置 View 的点击事件
     * @param groupBuyInfoListPOJO POJO
     * @param ivGroupBuyImg         ImageView
     */
    private void setClickListener(GroupBuyInfoListPOJO groupBuyInfoListPOJO, ImageView ivGroupBuyImg) {
        // The entry is stored on the image so onNoFastClick can read it back, and FastClickGuard
        // routes the image's clicks to that method.
        ivGroupBuyImg.setTag(groupBuyInfoListPOJO);
        FastClickGuard.setOnNoFastClickListener(ivGroupBuyImg, GLHomeGroupBuyView.this);
    }

    /**
     * 填充 View 的内容
     * @param ivGroupBuyImg         ImageView
     * @param groupBuyInfoListPOJO  POJO
     * @param tvJoinPeopleView      TextView
     */
    private void setContent(GroupBuyInfoListPOJO groupBuyInfoListPOJO, ImageView ivGroupBuyImg,TextView tvJoinPeopleView) {
        ImageLoaderHelper.displayWithOptions(groupBuyInfoListPOJO.getImgUrl(), ivGroupBuyImg, mOptions);
        setJoinPeople(tvJoinPeopleView, groupBuyInfoListPOJO.getJoinPeople());
    }

    /**
     * 绑定数据源  并绑定到  View 上
     *
     * @param mContext       上下文
     * @param mViewType      模块id
     * @param mModulePOJO    模块 pojo
     * @param groupBuyPOJO 模块下的广告坑位pojo列表 list
     */
    public void setGroupBuyData(Context mContext, int groupId, ModulePOJO mModulePOJO, int mViewType,
                                GroupBuyPOJO groupBuyPOJO, ModuleActionListener mClickListener) {
        this.mContext = mContext;
        this.mClickListener = mClickListener;
        // Old items are removed and the container is retagged with the new group id first, so
        // ticks of any timer bound to another id stop at their tag check.
        this.flContainer.removeAllViews();
        this.flContainer.setTag(String.valueOf(groupId));

        // Created on the first bind, then reused and cleared on each later one.
        if (mViews == null) {
            mViews = new ArrayList<View>();
        }
        mViews.clear();
        this.mCurrentItem = 0;
        // Null data or an empty entry list hides the whole view and forgets the data, so
        // onAttachedToWindow starts no timer for it; the container stays empty.
        if (groupBuyPOJO == null || CollectionUtils.isCollectionEmpty(groupBuyPOJO.getLayoutGroupBuyPOJOList())) {
            mGroupBuyPOJO = null;
            setVisibility(View.GONE);
            return;
        }
        // The data gets the same id tag as the container, and each tick compares the two.
        groupBuyPOJO.setTag(String.valueOf(groupId));
        // Must run before createItem, which iterates the list stored here.
        setSupportData(mViewType, mModulePOJO, groupBuyPOJO.getLayoutGroupBuyPOJOList());
        setVisibility(View.VISIBLE);
        int width = mWidth;
        // Height follows the module's width-to-height proportion; for example, width 1020 and
        // proportion 2.0 give 510.
        int height = (int) (width * 1.0f / mModulePOJO.getProportion()); // 计算当前item宽高
        createItem(width,height);
        // Earlier timers are cancelled first; otherwise two for this id would pass the tag
        // check and each tick would advance mCurrentItem twice.
        cancelTimers();
        mGroupBuyPOJO = groupBuyPOJO;
        // The interval is multiplied by 1000 before it is passed as the timer period, so 3 becomes
        // 3000.
        CountdownTimer<GroupBuyPOJO> countdownTimerTask = setTimerTask(groupBuyPOJO.getInterval() * 1000, groupBuyPOJO);
        mTimerTaskMap.put(String.valueOf(groupId), countdownTimerTask);
    }

    /**
     * 创建定时器
     *
     * @return CountdownTimer
     */
    private CountdownTimer<GroupBuyPOJO> setTimerTask(long interval, final GroupBuyPOJO groupBuyPOJO) {
        return new CountdownTimer<>(groupBuyPOJO, interval, new CountdownTimer.TickListener<GroupBuyPOJO>() {
            @Override
            public void onTick(GroupBuyPOJO data) {
                // Ignores ticks from a timer whose data no longer matches the group bound to the
                // container.
                if (!((String)flContainer.getTag()).equals(data.getTag())) {
                    return;
                }
                List<GroupBuyInfoListPOJO> groupBuyInfoListPOJOS = data.getLayoutGroupBuyPOJOList();
                if (groupBuyInfoListPOJOS == null) {
                    return;
                }
                int position;
                int totalSize = groupBuyInfoListPOJOS.size();
                int viewSize = mViews.size();
                // Also skips the tick while the views and the list differ in size, which avoids a
                // modulo by zero as well.
                if (totalSize <= 0 || totalSize != viewSize) {
                    return;
                }
                // With 3 items the position goes from 0 to 1, then to 2, then (2 + 1) % 3 = 0,
                // wrapping back to the first.
                position = (mCurrentItem + 1) % totalSize;
                mCurrentItem = position;
                for (int j = 0; j < viewSize; j++) {
                    View groupBuyView = mViews.get(j);
                    int id = (int) groupBuyView.getTag();
                    // Tags equal indices by construction, so this picks only the item at position;
                    // animations start only on a visibility change, so items already in the right
                    // state are left alone.
                    if (j == position && j == id) {
                        if (groupBuyView.getVisibility() != View.VISIBLE) {
                            show(groupBuyView);
                        }
                    } else {
                        if (groupBuyView.getVisibility() == View.VISIBLE) {
                            hide(groupBuyView);
                        }
                    }
                }
            }
        });
    }
    /**
     * 绑定 控件的数据源
     *
     * @param mViewType          模块id
     * @param mModulePOJO        模块 pojo
     * @param groupBuyInfoListPOJOs 模块下的广告坑位pojo列表 list
     */
    private void setSupportData(int mViewType, ModulePOJO mModulePOJO, List<GroupBuyInfoListPOJO> groupBuyInfoListPOJOs) {
        this.mViewType = mViewType;
        this.mModulePOJO = mModulePOJO;
        this.mGroupBuyInfoListPOJOs = groupBuyInfoListPOJOs;
    }

    /**
     * 读取正在购买人数
     *
     * @param tvJoinPeopleView TextView
     * @param num              int
     */
    private void setJoinPeople(TextView tvJoinPeopleView, int num) {
        // Negative counts are clamped, so -3 displays as 0.
        if (num <= 0) {
            num = 0;
        }
        String joinPeople = String.format(ResUtil.getString(R.string.join_group_people_text), num);
        // The formatted resource string is parsed as HTML, so markup in it is rendered instead of
        // shown as text.
        tvJoinPeopleView.setText(Html.fromHtml(joinPeople));
    }
}
