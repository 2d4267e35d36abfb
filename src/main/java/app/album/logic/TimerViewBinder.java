/*
 * Binds a TimeTaskLogic countdown to an item's timer views and lays those views out by state.
 * bindTimer looks the item's views up into shared fields, derives two top margins from screen size
 * and density, and creates a timer whose listener keeps its own copies of those views. On each
 * state change the listener points the shared fields back at its views, then calls updateLayout.
 * updateLayout shows either the countdown with a heading or a status text, each at its own margin.
 * bindViews and setTimeText do the same layout and text work from a GLTimerViewModel instead of an
 * item view.
 */
package app.album.logic;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLTimerViewModel;
import com.teldano.module.zhefengle.app.pojo.GLLocalTimerTaskPOJO;

import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.DateFormatter;

/**
 * Holds the views of the last item bound. Timers created here keep the views they were created
 * with and point these fields back at them before each layout update, so each timer only updates
 * its own item's views.
 */
public class TimerViewBinder<T> {

    /**
     * Compared with calcOffset's state argument to choose how the two margins are derived.
     */
    public static final int TYPE_START = 1;
    public static final int TYPE_END = 2;

    /**
     * Read only by calcOffset. A later setScreenSize does not move timers already created, since
     * their margins were fixed when they were made.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * These hold the last item bound or the last timer whose state changed. updateLayout works on
     * whatever they hold when it runs, so all five must be non-null by then.
     */
    private LinearLayout activeTimeLayout = null;
    private TextView activeOnlyView = null;
    private TextView timeMinuteView = null;
    private TextView timeHourView = null;
    private TextView timeStatusView = null;

    public TimerViewBinder(int screenWidth, int screenHeight) {
        setScreenSize(screenWidth, screenHeight);
    }

    /**
     * type goes to updateLayout, which matches it against the TimeTaskLogic state constants, while
     * state chooses the margins through calcOffset.
     */
    public void bindViews(int state, GLTimerViewModel timerViewModel, double densityRatio, int type) {
        activeTimeLayout = timerViewModel.getLlActiveTime();
        activeOnlyView = timerViewModel.getTvActiveOnly();
        timeMinuteView = timerViewModel.getTvTimeMinute();
        timeHourView = timerViewModel.getTvTimeHour();
        timeStatusView = timerViewModel.getTvTimeStatus();

        Point offset = calcOffset(state, densityRatio);
        updateLayout(type, offset.x, offset.y);
    }

    /**
     * Formats the POJO's four units and writes them straight into the model's minute view; the
     * shared fields are not touched.
     */
    public void setTimeText(GLTimerViewModel timerViewModel, GLLocalTimerTaskPOJO timeViewInfo) {
        TextView tvTimeMinute = timerViewModel.getTvTimeMinute();
        String strTime = DateFormatter.formatDurationWithDays(timeViewInfo.getDays(), timeViewInfo.getHours(),
                timeViewInfo.getMinutes(), timeViewInfo.getSeconds());
        tvTimeMinute.setText(strTime);
        tvTimeMinute.invalidate();
    }


    private TimeTaskLogic createTimer(T data, String startTime, String endTime, final int topMargin,
            final int topMargin1) {
        // The views are copied to finals now because later bindings overwrite the shared fields
        // before this timer's callbacks fire. The TimeTaskLogic constructor can call
        // onStateChanged at once, so the layout may update before this method returns.
        final LinearLayout ownTimeLayout = activeTimeLayout;
        final TextView ownOnlyView = activeOnlyView;
        final TextView ownMinuteView = timeMinuteView;
        final TextView ownHourView = timeHourView;
        final TextView ownStatusView = timeStatusView;
        return new TimeTaskLogic<T>(data, startTime, endTime, new TimeTaskLogic.Listener<T>() {
            @Override
            public void onTick(T key, int state, TimeTaskLogic.Remaining remaining) {
                String strTime = DateFormatter.formatDurationWithDays(remaining.days, remaining.hours, remaining.minutes,
                        remaining.seconds);
                ownMinuteView.setText(strTime);
                ownMinuteView.invalidate();
            }

            @Override
            public void onStateChanged(T key, int state) {
                // Restores this timer's views into the shared fields so that updateLayout touches
                // only this item.
                activeTimeLayout = ownTimeLayout;
                activeOnlyView = ownOnlyView;
                timeMinuteView = ownMinuteView;
                timeHourView = ownHourView;
                timeStatusView = ownStatusView;
                updateLayout(state, topMargin, topMargin1);
            }
        });
    }

    /**
     * Returns null and hides the bar when both times are empty. If only one is empty, the
     * TimeTaskLogic constructor throws NullPointerException.
     */
    public TimeTaskLogic bindTimer(T data, int state, View itemView, String startTime, String endTime, double densityRatio) {
        activeTimeLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llActiveTime);

        TimeTaskLogic timerLogic = null;
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            activeTimeLayout.setVisibility(View.GONE);
        } else {
            activeTimeLayout.setVisibility(View.VISIBLE);
            activeOnlyView = (TextView) ResUtil.findView(itemView, R.id.tvActiveOnly);
            timeMinuteView = (TextView) ResUtil.findView(itemView, R.id.tvActiveTime);
            timeHourView = (TextView) ResUtil.findView(itemView, R.id.tvActiveHour);
            timeStatusView = (TextView) ResUtil.findView(itemView, R.id.tvActiveTips);
            // tvActiveOnly is hidden here and updateLayout also keeps it hidden.
            activeOnlyView.setVisibility(View.GONE);

            Point offset = calcOffset(state, densityRatio);
            timerLogic = createTimer(data, startTime, endTime, offset.x, offset.y);
        }
        return timerLogic;
    }

    // 根据屏幕尺寸与密度比计算计时栏的上边距（x：显示倒计时时，y：显示状态文字时）
    private Point calcOffset(int state, double densityRatio) {
        // Example with width 1080, height 1920 and ratio 1.5: TYPE_END gives 1920 - 720 - 5 = 1195
        // for both x and y. TYPE_START scales the sizes to 720 and 1280, so y = 1920 - 720 - 1280
        // + 640 = 560 and x = -80 + 384 = 304. Any other state gives 0 and 0.
        densityRatio = NumberUtil.roundToOneDecimal(densityRatio);

        int margin = 0;
        int margin1;
        if (state == TYPE_START) {
            // Cast to int before being stored as float, so the scaled sizes are whole pixels.
            float scaledWidth = (int) (screenWidth * 1.0f / densityRatio);
            float scaledHeight = (int) (screenHeight * 1.0f / densityRatio);
            margin1 = (int) (screenHeight * 1.0f - scaledWidth - scaledHeight + scaledHeight * 0.5f);
            margin = (int) (screenHeight * 1.0f - scaledWidth - scaledHeight + 0.3f * scaledHeight);
        } else if (state == TYPE_END) {
            margin = (int) (screenHeight * 1.0f - screenWidth * 1.0f / densityRatio);
            margin -= 5;
            margin1 = margin;
        } else {
            margin1 = 0;
        }
        return new Point(margin, margin1);
    }

    /**
     * The bar's layout params must be FrameLayout.LayoutParams, or the cast below throws
     * ClassCastException.
     */
    private void updateLayout(int state, int topMargin, int topMargin1) {

        // Not-started and running states show the minute view and a heading at topMargin.
        // STATE_ENDED and unknown states show the status view at topMargin1, and unknown states
        // leave its text empty.
        boolean showHourFlag = true;
        String strHourStatus = "";
        String strStatus = "";
        switch (state) {
            case TimeTaskLogic.STATE_NOT_STARTED:
            case TimeTaskLogic.STATE_COUNTING_START:
                strHourStatus = ResUtil.getString(R.string.active_about_to_begin);
                break;
            case TimeTaskLogic.STATE_RUNNING:
            case TimeTaskLogic.STATE_COUNTING_END:
                strHourStatus = ResUtil.getString(R.string.active_is_starting);
                break;
            case TimeTaskLogic.STATE_ENDED:
                strStatus = ResUtil.getString(R.string.was_finished);
                showHourFlag = false;
                break;
            default:
                showHourFlag = false;
                break;
        }

        activeTimeLayout.setVisibility(View.VISIBLE);

        // Everything is hidden first so that views shown for an earlier state do not stay visible.
        activeOnlyView.setVisibility(View.GONE);
        timeMinuteView.setVisibility(View.GONE);
        timeHourView.setVisibility(View.GONE);
        timeStatusView.setVisibility(View.GONE);
        if (showHourFlag) {
            FrameLayout.LayoutParams timeLayoutParam = (FrameLayout.LayoutParams) activeTimeLayout.getLayoutParams();
            timeLayoutParam.topMargin = topMargin;
            activeTimeLayout.setLayoutParams(timeLayoutParam);
            timeHourView.setText(strHourStatus);

            timeMinuteView.setVisibility(View.VISIBLE);
            timeHourView.setVisibility(View.VISIBLE);
        } else {
            FrameLayout.LayoutParams timeLayoutParam = (FrameLayout.LayoutParams) activeTimeLayout.getLayoutParams();
            timeLayoutParam.topMargin = topMargin1;
            activeTimeLayout.setLayoutParams(timeLayoutParam);
            timeStatusView.setVisibility(View.VISIBLE);
            timeStatusView.setText(strStatus);
            timeStatusView.invalidate();
        }
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

}
