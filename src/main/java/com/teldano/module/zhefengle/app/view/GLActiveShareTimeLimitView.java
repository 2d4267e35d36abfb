/*
 * Shows a time-limited activity module: a header image sized from the module data, a countdown for
 * the current activity and one for the next, and two horizontal goods lists that the code swaps
 * between. setActiveShareTitle is the entry point: it resets the view, sizes the image and the
 * countdown margin, then passes the first layout entry's current and next activity to
 * setCurrentActiveData and setNextActiveData, and finally setShowActiveStatus picks what to show
 * from both timers' state values. Later status callbacks from the two GroupBuyCountdown helpers
 * keep switching the menu and lists. mActiveStatus decides what a menu tap does, and
 * mActiveViewStatus decides which adapter a goods tap reads.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveShareTimeGoodsAdapter;
import com.teldano.module.zhefengle.app.pojo.ActiveShareTimeLimitPOJO;
import com.teldano.module.zhefengle.app.pojo.LayoutActiveShareTimeLimitPOJO;
import com.teldano.module.zhefengle.app.pojo.ModulePOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ModuleActionListener;
import app.callback.ItemClickListener;
import app.callback.ReloadListener;
import app.album.logic.TimeTaskLogic;
import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.DateFormatter;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.GroupBuyCountdown;

import java.util.List;

/**
 * 限时活动模块：当前活动与下一活动的切换展示
 */
public class GLActiveShareTimeLimitView extends FrameLayout implements FastClickGuard.OnNoFastClickListener, ItemClickListener {

    /**
     * The values 0 and 1 are written to both mActiveStatus and mActiveViewStatus. The values 2 and
     * 3 are written only to mActiveStatus, where they make a menu tap ask for a reload instead of
     * switching lists.
     */
    private static final int STATUS_CURRENT_ACTIVE = 0;
    private static final int STATUS_NEXT_ACTIVE = 1;
    private static final int STATUS_CURRENT_OVER = 2;
    private static final int STATUS_NEXT_OVER = 3;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mScreenWidth;
    /**
     * Both helpers are created in the constructor, and only this one is built with the true
     * argument. Each helper is handed to its matching countdown view through setTimerTask.
     */
    private final GroupBuyCountdown<ActiveShareTimeLimitPOJO> mCurrentTimerTaskUtil;//当前活动的的定时任务
    private final GroupBuyCountdown<ActiveShareTimeLimitPOJO> mNextTimerTaskUtil;//下一活动的定时任务

    /**
     * Both listeners are null until setListener is called; while they are null, goods taps and
     * reload requests do nothing.
     */
    private ModuleActionListener mClickListener = null;
    private ReloadListener mReloadDataListener = null;
    private ModulePOJO mModulePOJO = null;
    /**
     * These fields are filled by setSupportData on every non-empty bind and stay -1 or null before
     * that. mAdapterDataPosition is what the reload listener receives.
     */
    private int mViewType = -1;
    private int mAdapterDataPosition = -1;

    private GLActiveTimeDownHomeView<ActiveShareTimeLimitPOJO> flCurrentTimeView = null;//当前活动的倒计时View
    private GLActiveTimeDownHomeView<ActiveShareTimeLimitPOJO> flNextTimeView = null;//下一活动的倒计时View
    private ImageView ivActiveImg = null;//活动图
    private UltimateRecyclerView urvCurrentList = null;//当前活动列表
    private UltimateRecyclerView urvNextList = null;//下一活动列表

    private GLActiveShareTimeGoodsAdapter mCurrentAdapter = null;//当前活动列表Adapter
    private GLActiveShareTimeGoodsAdapter mNextAdapter = null;//下一活动列表Adapter

    private LinearLayout llActiveMeun = null;//活动点击菜单栏
    private TextView tvActiveMeun = null;//菜单内容描述Text
    private ImageView ivNext = null;//菜单箭头
    private ImageView ivBack = null;//菜单返回上一个活动时的箭头
    private View viewBottomSpace = null;//底部空白用于留空间显示模块背景色

    /**
     * Only onNoFastClick reads this field. showCurrentActive writes 0, showNextActive writes 1,
     * the current timer's status 2 writes 2, and the next timer's status 2 writes 3.
     */
    private int mActiveStatus = 0;//活动当前状态：当前、下一、当前结束、下一结束

    private String mTimeMenuText = null;//时间菜单栏描述内容

    /**
     * onClickItem reads this to choose between mCurrentAdapter and mNextAdapter; it switches to
     * next when the current activity is null or has no items.
     */
    private int mActiveViewStatus = 0;//当前页面显示为 当前、下一

    /**
     * These hold the handles returned by startTimer. setShowActiveStatus and the next timer's
     * listener read their getStateValue. currentTimeTask is set to null when the current activity
     * is missing or empty.
     */
    private TimeTaskLogic currentTimeTask = null;//当前活动时间定时器
    private TimeTaskLogic nextTimeTask = null;//下一活动时间定时器

    private boolean isNoCurrentActive = false;//当前活动无数据
    /**
     * When this is true, showNextActive returns without doing anything, and
     * showActiveMenuByHasNext hides the menu and shows the bottom space.
     */
    private boolean isNoNextActive = false;//下一活动无数据，不显示菜单项
    /**
     * setNextActiveData sets this from DateFormatter.isToday on the next start time, and
     * setActiveMenuText uses it to pick the menu text.
     */
    private boolean isNextAciteAsToday = true;//下一活动是否为今天的，不是则显示为明天
    private boolean isShow = true;//是否显示

    public GLActiveShareTimeLimitView(Context context) {
        this(context, null);
    }

    public GLActiveShareTimeLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The final timer helpers have to be assigned here. initView runs last because it uses
     * mInflater and mContext.
     */
    public GLActiveShareTimeLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mScreenWidth = DeviceUtils.getScreenWidth();

        // Both helpers get display mode 2 and the same start-distance text; only the constructor
        // argument differs.
        mCurrentTimerTaskUtil = new GroupBuyCountdown<>(true);
        mCurrentTimerTaskUtil.setDisplayMode(2);
        mCurrentTimerTaskUtil.setStartText(ResUtil.getString(R.string.detail_active_start_distance));
        mNextTimerTaskUtil = new GroupBuyCountdown<>();
        mNextTimerTaskUtil.setDisplayMode(2);
        mNextTimerTaskUtil.setStartText(ResUtil.getString(R.string.detail_active_start_distance));
        initView();
    }

    /**
     * This view is registered as the adapter's ItemClickListener, so goods taps reach onClickItem.
     * The first argument there is used as the adapter index.
     */
    private void initCurentList() {
        urvCurrentList.setHasFixedSize(false);
        urvCurrentList.setSaveEnabled(true);
        // With clipping to padding turned off, items stay drawn while they scroll through the
        // list's padding area.
        urvCurrentList.setClipToPadding(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvCurrentList.setLayoutManager(manager);

        mCurrentAdapter = new GLActiveShareTimeGoodsAdapter(mContext,this);
        urvCurrentList.setAdapter(mCurrentAdapter);
    }

    /**
     * Builds the same setup for the next list with its own adapter, so each list keeps its own
     * data.
     */
    private void initNextList() {
        urvNextList.setHasFixedSize(false);
        urvNextList.setSaveEnabled(true);
        urvNextList.setClipToPadding(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvNextList.setLayoutManager(manager);

        mNextAdapter = new GLActiveShareTimeGoodsAdapter(mContext,this);
        urvNextList.setAdapter(mNextAdapter);
    }

    private void initView() {
        // The layout is inflated without attaching it, and the addView at the end adds it as a
        // child of this FrameLayout.
        View rootView = mInflater.inflate(R.layout.item_active_share_title_layout, this, false);
        flCurrentTimeView = (GLActiveTimeDownHomeView) ResUtil.findView(rootView,R.id.flCurrentTimeView);
        flNextTimeView = (GLActiveTimeDownHomeView) ResUtil.findView(rootView,R.id.flNextTimeView);
        ivActiveImg = (ImageView) ResUtil.findView(rootView,R.id.ivActiveImg);
        llActiveMeun = (LinearLayout) ResUtil.findView(rootView,R.id.llActiveMeun);
        tvActiveMeun = (TextView) ResUtil.findView(rootView,R.id.tvActiveMeun);
        ivNext = (ImageView) ResUtil.findView(rootView,R.id.ivNext);
        ivBack = (ImageView) ResUtil.findView(rootView,R.id.ivBack);
        urvCurrentList = (UltimateRecyclerView) ResUtil.findView(rootView,R.id.urvCurrentList);
        urvNextList = (UltimateRecyclerView) ResUtil.findView(rootView,R.id.urvNextList);
        viewBottomSpace = ResUtil.findView(rootView,R.id.viewBottomSpace);

        // Menu taps go through FastClickGuard, so they arrive in onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(llActiveMeun,this);//添加防快速点击事件
        flCurrentTimeView.setViewIncludeFontPadding(false);
        flCurrentTimeView.setTimeDownGravity(Gravity.CENTER);
        flCurrentTimeView.setTimeFormat(2);
        flNextTimeView.setViewIncludeFontPadding(false);
        flNextTimeView.setTimeDownGravity(Gravity.CENTER);
        flNextTimeView.setTimeFormat(2);

        initCurentList();//初始化活动商品列表
        initNextList();//初始化活动商品列表

        addView(rootView);
    }

    /**
     * 重置状态
     */
    private void resetTextStatus() {

        // Runs at the start of every bind. It clears and hides both countdowns, then
        // showCurrentActive shows the current countdown and list again. That call writes
        // mTimeMenuText, the text stored so far, over the default text set just above, until
        // setActiveMenuText runs later in the bind.
        flCurrentTimeView.reset();
        flNextTimeView.reset();

        flCurrentTimeView.setVisibility(GONE);
        flNextTimeView.setVisibility(GONE);

        tvActiveMeun.setText(ResUtil.getString(R.string.view_next_field));
        ivNext.setVisibility(VISIBLE);
        ivBack.setVisibility(GONE);

        showCurrentActive();
    }

    /**
     * 设置菜单描述后跳转箭头
     */
    private void setActiveMenuText() {
        // Both branches set the same arrows; only the text differs. The text is stored in
        // mTimeMenuText so showCurrentActive can restore it after the user comes back from the
        // next view.
        if (isNextAciteAsToday) {
            mTimeMenuText = ResUtil.getString(R.string.view_next_field);
            tvActiveMeun.setText(mTimeMenuText);
            ivNext.setVisibility(VISIBLE);
            ivBack.setVisibility(GONE);
        }else {
            mTimeMenuText = ResUtil.getString(R.string.tomorrow_to_see);
            tvActiveMeun.setText(mTimeMenuText);
            ivNext.setVisibility(VISIBLE);
            ivBack.setVisibility(GONE);
        }
    }

    /**
     * 设置当前活动数据
     * @param currentActiveShareTimeLimitPOJO
     */
    private void setCurrentActiveData(ActiveShareTimeLimitPOJO currentActiveShareTimeLimitPOJO, ModulePOJO modulePOJO) {
        // A null current activity hides the menu and the current list. An empty item list clears
        // and hides the current list.
        if (currentActiveShareTimeLimitPOJO == null) {
            isNoCurrentActive = true;
            currentTimeTask = null;
            // Goods taps now read the next adapter, because there is nothing current to tap.
            mActiveViewStatus = STATUS_NEXT_ACTIVE;
            llActiveMeun.setVisibility(GONE);
            tvActiveMeun.setVisibility(GONE);
            urvCurrentList.setVisibility(GONE);
            viewBottomSpace.setVisibility(VISIBLE);
        }else {
            if (CollectionUtils.isCollectionEmpty(currentActiveShareTimeLimitPOJO.getActivityShareList())) {
                isNoCurrentActive = true;
                currentTimeTask = null;
                mActiveViewStatus = STATUS_NEXT_ACTIVE;
                // The adapter is emptied so no items from a previous bind remain in it.
                mCurrentAdapter.clear();
                mCurrentAdapter.notifyDataSetChanged();
                urvCurrentList.setVisibility(GONE);
            }else {
                isNoCurrentActive = false;

                urvCurrentList.setVisibility(VISIBLE);
                // The timer starts before the list is filled. The returned handle is kept so
                // setShowActiveStatus can read its state later in the same bind.
                currentTimeTask = setCurrentTask(currentActiveShareTimeLimitPOJO);

                if (mCurrentAdapter == null) {
                    mCurrentAdapter = new GLActiveShareTimeGoodsAdapter(mContext,this);
                }
                mCurrentAdapter.clear();
                mCurrentAdapter.appendData(currentActiveShareTimeLimitPOJO.getActivityShareList());
                urvCurrentList.setAdapter(mCurrentAdapter);
                mCurrentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置当前活动定时任务
     * @param currentActiveShareTimeLimitPOJO
     */
    private TimeTaskLogic setCurrentTask(ActiveShareTimeLimitPOJO currentActiveShareTimeLimitPOJO) {
        // The key joins begin and end with an underscore; for example, start 1000 and end 5000
        // give "1000_5000". The same key, times and helper are also passed to
        // flCurrentTimeView.setTimerTask below.
        final long beginTime = currentActiveShareTimeLimitPOJO.getActivityStartTime();
        final long endTime = currentActiveShareTimeLimitPOJO.getActivityEndTime();
        final String timerTaskUniqueFlag = beginTime + "_" + endTime;
        TimeTaskLogic currentTimeTask = mCurrentTimerTaskUtil.startTimer(
                timerTaskUniqueFlag, currentActiveShareTimeLimitPOJO, beginTime, endTime);

        // The callback's status codes are used as they come. On 2 the menu text is refreshed and
        // the next activity is shown without a back arrow. On 3 or 4 the menu is hidden. On 1 or 5
        // the menu shows only if a next activity exists.
        mCurrentTimerTaskUtil.setListener(new GroupBuyCountdown.TimeStatusListener<ActiveShareTimeLimitPOJO>() {
            @Override
            public void onTimeStatus(int status, ActiveShareTimeLimitPOJO currentActiveShareTimeLimitPOJO) {
                // 状态值来自定时任务回调
                switch (status) {
                    case 2:
                        setActiveMenuText();

                        showNextActive(false);
                        // This has to run after showNextActive, because that call writes
                        // STATUS_NEXT_ACTIVE. Overwriting it here makes a later menu tap reload
                        // instead of switching.
                        mActiveStatus = STATUS_CURRENT_OVER;
                        break;
                    case 3:
                    case 4:
                        llActiveMeun.setVisibility(GONE);
                        tvActiveMeun.setVisibility(GONE);
                        viewBottomSpace.setVisibility(VISIBLE);
                        break;
                    case 1:
                    case 5:
                        showActiveMenuByHasNext();
                        break;
                }
            }
        });
        // The view is reset before the new timer is bound to it.
        flCurrentTimeView.reset();
        flCurrentTimeView.setTimerTask(0, beginTime,endTime,timerTaskUniqueFlag,
                currentActiveShareTimeLimitPOJO, mCurrentTimerTaskUtil);
        return currentTimeTask;
    }

    /**
     * 设置下一个活动数据
     * @param nextActiveShareTimeLimitPOJO
     */
    private void setNextActiveData(ActiveShareTimeLimitPOJO nextActiveShareTimeLimitPOJO,ModulePOJO modulePOJO) {
        // A null next activity hides the menu and the next list. An empty item list only sets the
        // flag and leaves the next list's visibility and adapter unchanged.
        if (nextActiveShareTimeLimitPOJO == null) {
            isNoNextActive = true;
            llActiveMeun.setVisibility(GONE);
            tvActiveMeun.setVisibility(GONE);
            urvNextList.setVisibility(GONE);
            viewBottomSpace.setVisibility(VISIBLE);
        }else {
            if (CollectionUtils.isCollectionEmpty(nextActiveShareTimeLimitPOJO.getActivityShareList())) {
                isNoNextActive = true;
            }else {
                isNoNextActive = false;

                isNextAciteAsToday = DateFormatter.isToday(nextActiveShareTimeLimitPOJO.getActivityStartTime());

                // This depends on setCurrentActiveData having run first. The next list is shown
                // only when the current list is hidden, for example when the current activity is
                // missing or empty, so both lists never appear together.
                if (urvCurrentList.getVisibility() == VISIBLE) {
                    urvNextList.setVisibility(GONE);
                }else {
                    urvNextList.setVisibility(VISIBLE);
                }

                nextTimeTask = setNextTask(nextActiveShareTimeLimitPOJO);


                if (mNextAdapter == null) {
                    mNextAdapter = new GLActiveShareTimeGoodsAdapter(mContext,this);
                }
                mNextAdapter.clear();
                mNextAdapter.appendData(nextActiveShareTimeLimitPOJO.getActivityShareList());
                urvNextList.setAdapter(mNextAdapter);
                mNextAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置下一活动定时任务
     * @param nextActiveShareTimeLimitPOJO
     */
    private TimeTaskLogic setNextTask(ActiveShareTimeLimitPOJO nextActiveShareTimeLimitPOJO) {
        final long beginTime = nextActiveShareTimeLimitPOJO.getActivityStartTime();
        final long endTime = nextActiveShareTimeLimitPOJO.getActivityEndTime();
        final String timerTaskUniqueFlag = beginTime + "_" + endTime;
        TimeTaskLogic nextTimeTask = mNextTimerTaskUtil.startTimer(timerTaskUniqueFlag, nextActiveShareTimeLimitPOJO, beginTime, endTime);

        // On status 2, a menu tap is made to trigger a reload. On 3 or 4, the menu is shown only
        // while the current timer reports 1 or 5. On 1 or 5, the next-field text and the forward
        // arrow are restored.
        mNextTimerTaskUtil.setListener(new GroupBuyCountdown.TimeStatusListener<ActiveShareTimeLimitPOJO>() {
            @Override
            public void onTimeStatus(int status, ActiveShareTimeLimitPOJO activeShareTimeLimitPOJO) {
                // 状态值来自定时任务回调
                switch (status) {
                    case 2:
                        mActiveStatus = STATUS_NEXT_OVER;
                        break;
                    case 3:
                    case 4:
                        if (currentTimeTask != null) {
                            // This reads the current timer's live state, so the next timer's
                            // callback follows the current activity's progress.
                            final int currentTime = currentTimeTask.getStateValue();
                            if (currentTime == 1 || currentTime == 5) {
                                llActiveMeun.setVisibility(VISIBLE);
                                tvActiveMeun.setVisibility(VISIBLE);
                                viewBottomSpace.setVisibility(GONE);

                            }else {
                                llActiveMeun.setVisibility(GONE);
                                tvActiveMeun.setVisibility(GONE);
                                viewBottomSpace.setVisibility(VISIBLE);
                            }
                        }else {
                            llActiveMeun.setVisibility(GONE);
                            tvActiveMeun.setVisibility(GONE);
                            viewBottomSpace.setVisibility(VISIBLE);
                        }
                        break;
                    case 1:
                    case 5:
                        mTimeMenuText = ResUtil.getString(R.string.view_next_field);
                        tvActiveMeun.setText(mTimeMenuText);
                        llActiveMeun.setVisibility(VISIBLE);
                        viewBottomSpace.setVisibility(GONE);
                        tvActiveMeun.setVisibility(VISIBLE);
                        ivNext.setVisibility(VISIBLE);
                        ivBack.setVisibility(GONE);
                        break;
                }
            }
        });

        flNextTimeView.reset();
        flNextTimeView.setTimerTask(0, beginTime,endTime,timerTaskUniqueFlag,
                nextActiveShareTimeLimitPOJO, mNextTimerTaskUtil);

        return nextTimeTask;
    }

    /**
     * A missing timer counts as -1, which matches none of the checks below. The menu is set first
     * and then overridden step by step. For example, current state 2 with next state 4 shows the
     * next list and countdown with the menu hidden. Current state 1 or 5 shows the current list.
     * Any other combination keeps the visibility set earlier in the bind.
     */
    private void setShowActiveStatus() {
        int currentTimeStateValue = -1;
        if (currentTimeTask != null) {
            currentTimeStateValue = currentTimeTask.getStateValue();
        }
        int nextTimeStateValue = -1;
        if (nextTimeTask != null) {
            nextTimeStateValue = nextTimeTask.getStateValue();
        }

        //显示菜单
        setActiveMenuText();
        showActiveMenuByHasNext();

        // A current state of 3 or 4 hides the menu even when a next activity exists.
        if (currentTimeStateValue == 3 || currentTimeStateValue == 4) {
            llActiveMeun.setVisibility(GONE);
            tvActiveMeun.setVisibility(GONE);
            viewBottomSpace.setVisibility(VISIBLE);
        }

        // This branch returns right away, so the current-list branch below is never reached for
        // this combination.
        if (currentTimeStateValue == 2 &&
                nextTimeStateValue == 4) {
            mActiveViewStatus = STATUS_NEXT_ACTIVE;
            flNextTimeView.showCurentTime();
            flCurrentTimeView.setVisibility(GONE);
            flNextTimeView.setVisibility(VISIBLE);
            urvCurrentList.setVisibility(GONE);
            llActiveMeun.setVisibility(GONE);
            tvActiveMeun.setVisibility(GONE);
            urvNextList.setVisibility(VISIBLE);
            viewBottomSpace.setVisibility(VISIBLE);
            return;
        }

        // Shows the current countdown and list and hides the next list. The menu state set above
        // stays as it is.
        if (currentTimeStateValue == 1 ||
                currentTimeStateValue == 5) {
            //显示当前活动
            flCurrentTimeView.showCurentTime();
            flCurrentTimeView.setVisibility(VISIBLE);
            flNextTimeView.setVisibility(GONE);
            urvCurrentList.setVisibility(VISIBLE);
            urvNextList.setVisibility(GONE);
            return;
        }
    }

    /**
     * 设置支持数据
     */
    private void setSupportData(int viewType,ModulePOJO modulePOJO,int adapterDataPostion) {
        // onClickItem uses the view type and module, and the reload listener receives the
        // position.
        mViewType = viewType;
        mModulePOJO = modulePOJO;
        mAdapterDataPosition = adapterDataPostion;
    }

    /**
     * 无下一活动时不显示菜单
     */
    private void showActiveMenuByHasNext() {
        // The menu and the bottom space are always toggled in opposite directions, so the space
        // fills the area whenever the menu is hidden.
        if (!isNoNextActive) {
            llActiveMeun.setVisibility(VISIBLE);
            tvActiveMeun.setVisibility(VISIBLE);
            viewBottomSpace.setVisibility(GONE);
        }else {
            llActiveMeun.setVisibility(GONE);
            tvActiveMeun.setVisibility(GONE);
            viewBottomSpace.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示当前活动
     */
    private void showCurrentActive() {
        // Both status fields are set to current, so the next menu tap moves to the next activity.
        // isNoCurrentActive is not checked here.
        mActiveStatus = STATUS_CURRENT_ACTIVE;
        mActiveViewStatus = STATUS_CURRENT_ACTIVE;
        flCurrentTimeView.showCurentTime();
        flCurrentTimeView.setVisibility(VISIBLE);
        flNextTimeView.setVisibility(GONE);
        urvCurrentList.setVisibility(VISIBLE);

        llActiveMeun.setVisibility(VISIBLE);
        viewBottomSpace.setVisibility(GONE);
        tvActiveMeun.setVisibility(VISIBLE);
        // Restores the text chosen by setActiveMenuText, either next-field or tomorrow.
        tvActiveMeun.setText(mTimeMenuText);
        ivNext.setVisibility(VISIBLE);
        ivBack.setVisibility(GONE);

        urvNextList.setVisibility(GONE);
    }

    /**
     * 显示下一活动
     */
    private void showNextActive(boolean isBackShow) {
        // When there is no next activity, the method returns without changing any view or status.
        // isBackShow is true for a menu tap, which shows the return text and the back arrow so the
        // next tap goes back. A timer callback passes false, which hides the menu.
        if (isNoNextActive) {
            return;
        }
        mActiveStatus = STATUS_NEXT_ACTIVE;
        mActiveViewStatus = STATUS_NEXT_ACTIVE;
        flCurrentTimeView.setVisibility(GONE);
        flNextTimeView.setVisibility(VISIBLE);
        flNextTimeView.showCurentTime();
        urvCurrentList.setVisibility(GONE);

        if (isBackShow) {
            llActiveMeun.setVisibility(VISIBLE);
            viewBottomSpace.setVisibility(GONE);
            tvActiveMeun.setVisibility(VISIBLE);
            tvActiveMeun.setText(ResUtil.getString(R.string.return_to_last));
            ivNext.setVisibility(GONE);
            ivBack.setVisibility(VISIBLE);
        }else {
            llActiveMeun.setVisibility(GONE);
            tvActiveMeun.setVisibility(GONE);
            viewBottomSpace.setVisibility(VISIBLE);
        }
        urvNextList.setVisibility(VISIBLE);

    }

    /**
     * 设置滑动数据点击监听
     * @param clickListener
     * @param reloadListener
     */
    public void setListener(ModuleActionListener clickListener, ReloadListener reloadListener) {
        // Either argument may be null; the code checks each one before it uses it.
        mClickListener= clickListener;
        mReloadDataListener = reloadListener;
    }

    /**
     * 设置活动栏数据
     * @param modulePOJO
     */
    public void setActiveShareTitle(int viewType, ModulePOJO modulePOJO,int adapterDataPostion, List<LayoutActiveShareTimeLimitPOJO> pojos) {
        // A null module or an empty list hides the whole view, and none of the binding below runs.
        if (modulePOJO == null || CollectionUtils.isCollectionEmpty(pojos)) {
            setVisibility(GONE);
        }else {

            setVisibility(VISIBLE);
            setSupportData(viewType, modulePOJO, adapterDataPostion);
            resetTextStatus();

            // The height is the screen width divided by the title proportion; for example, 1080 /
            // 2.0 gives 540. A proportion of 0 divides to infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            double normalImgWidth = mScreenWidth * 1.0f;
            double imgRadioNormal = modulePOJO.getTitleImageProportion();
            int imgHeightNormal = (int) (normalImgWidth / imgRadioNormal);

            // Inside a FrameLayout subclass, LayoutParams refers to FrameLayout.LayoutParams.
            LayoutParams layoutParams = (LayoutParams)ivActiveImg.getLayoutParams();
            layoutParams.width = mScreenWidth;
            layoutParams.height = imgHeightNormal;
            ivActiveImg.setLayoutParams(layoutParams);
            ImageUtil.setImageViewScale(mScreenWidth, imgHeightNormal, ivActiveImg);
            ImageLoaderHelper.displayDefault(modulePOJO.getImage(), ivActiveImg);// 活动图

            //设置间距，用于标题与活动时间同一位置布局
            double imgMarginWidth = mScreenWidth * 1.0f;
            double imgMarginRadio = modulePOJO.getTitleImageRatio();
            LayoutParams timeViewParams = (LayoutParams)flCurrentTimeView.getLayoutParams();
            // The start margin is the screen width times the title ratio; for example, 1080 × 0.3
            // gives 324 px, which lines the countdown up with the title in the image.
            timeViewParams.setMarginStart((int) (imgMarginWidth * imgMarginRadio));
            flCurrentTimeView.setLayoutParams(timeViewParams);
            // One params object is shared by both countdown views, so they sit at the same offset.
            flNextTimeView.setLayoutParams(timeViewParams);

            // Only the first layout entry is read; any later entries are ignored.
            if (pojos.size() > 0) {
                LayoutActiveShareTimeLimitPOJO pojo = pojos.get(0);

                ActiveShareTimeLimitPOJO currentActiveShareTimeLimitPOJO = pojo.getCurrentActivity();
                ActiveShareTimeLimitPOJO nextActiveShareTimeLimitPOJO = pojo.getNextActivity();

                // The order matters: the next-data step reads the current list's visibility, and
                // setShowActiveStatus reads both task handles set by these two calls.
                setCurrentActiveData(currentActiveShareTimeLimitPOJO, modulePOJO);
                setNextActiveData(nextActiveShareTimeLimitPOJO,modulePOJO);

                setShowActiveStatus();
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // What the menu does depends on mActiveStatus: from current it shows next with a back
        // arrow, from next it returns to current, and in either over state it asks the host to
        // reload.
        switch (v.getId()) {
            case R.id.llActiveMeun:
                // 切换时间段
                if (mActiveStatus == STATUS_CURRENT_ACTIVE) {

                    showNextActive(true);
                }else if (mActiveStatus == STATUS_NEXT_ACTIVE){

                    showCurrentActive();
                }else if (mActiveStatus == STATUS_CURRENT_OVER || mActiveStatus == STATUS_NEXT_OVER) {
                    //重新加载
                    if (mReloadDataListener != null) {
                        // The position stored by setSupportData tells the host which module to
                        // reload.
                        mReloadDataListener.onReloadData(mAdapterDataPosition);
                    }
                }

                break;
        }
    }

    @Override
    public void onClickItem(int type, View view) {
        // The type argument is used as the item index in the adapter of the list currently shown,
        // as chosen by mActiveViewStatus.
        switch (view.getId()) {
            case R.id.llScrollGoodsView:

                SharePOJO sharePOJO = null;
                if (mActiveViewStatus == STATUS_CURRENT_ACTIVE) {
                    sharePOJO = mCurrentAdapter.getItem(type);//当前活动商品
                }else if (mActiveViewStatus == STATUS_NEXT_ACTIVE) {
                    sharePOJO = mNextAdapter.getItem(type);//下一活动商品
                }

                // Tapping an item does nothing unless both an item and a listener exist; the click
                // is counted only after the action has been sent.
                if (sharePOJO != null && mClickListener != null) {
                    mClickListener.onModuleAction(mViewType,mModulePOJO, sharePOJO);

                    //点击统计
                    SensorsTracker.trackClickNum(mContext, mModulePOJO.getModuleName());
                }
                break;
        }
    }
}
