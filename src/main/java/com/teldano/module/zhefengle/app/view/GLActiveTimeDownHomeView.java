/*
 * Renders a countdown row made of a status label and hour, minute and second digit pairs, each
 * pair followed by a separator label. The constructor inflates the layout and caches every child
 * view, and the style and size setters then push one value to a whole group of those views.
 * setTimerTask tags the views, binds them into the task's GLTimerViewModel, passes the task to a
 * GroupBuyCountdown for updateStatus and updateTimer, and then shows the row. reset hides the row
 * and blanks the digits and status so the view can be bound to another task, while the separator
 * texts written by setTimeFormat stay as they were.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLTimerViewModel;
import com.teldano.module.zhefengle.app.pojo.GLLocalTimerTaskPOJO;

import app.util.DeviceUtils;
import app.util.GroupBuyCountdown;
import app.util.ResUtil;

/**
 * 描述：活动倒计时控件（时/分/秒）
 */
public class GLActiveTimeDownHomeView<T extends GLLocalTimerTaskPOJO> extends FrameLayout {
    /**
     * Format code for setTimeFormat: the hour and minute labels both get the colon string, and the
     * seconds label is blanked and hidden.
     */
    public static final int TIME_COLON = 1; // 时间格式，00:00:00
    /**
     * Format code for setTimeFormat; any value other than TIME_COLON, this one included, selects
     * the hour, minute and second word labels.
     */
    public static final int TIME_SFM = 2;
    /**
     * Preset code for the one-argument setTimeViewWH that gives each digit view 11dp by 13dp; it
     * is a selector, not a size.
     */
    public static final int TIME_VIEW_WH_SMALL = 100;
    /**
     * Preset code for the one-argument setTimeViewWH that gives each digit view 15dp by 20dp.
     */
    public static final int TIME_VIEW_WH_BIG = 101;

    /**
     * Row holding the countdown views; reset and showCurentTime toggle its visibility.
     */
    private LinearLayout llCurrentTime = null;
    private TextView tvActiveStatus = null;
    /**
     * Each time unit has two digit views, numbered 1 and 2, and a Text view that holds the
     * separator or unit word written by setTimeFormat.
     */
    private TextView tvTimeHour1 = null;
    private TextView tvTimeHour2 = null;
    private TextView tvTimeMinute1 = null;
    private TextView tvTimeMinute2 = null;
    private TextView tvTimeSecond1 = null;
    private TextView tvTimeSecond2 = null;
    private TextView tvTimeHourText = null;
    private TextView tvTimeMinuteText = null;
    private TextView tvTimeSecondText = null;

    /**
     * Root of the inflated layout; initView searches it for every child view and then adds it as
     * this view's child.
     */
    private final View mView;

    public GLActiveTimeDownHomeView(Context context) {
        this(context, null);
    }

    public GLActiveTimeDownHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLActiveTimeDownHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as root with attachToRoot false gives the inflated root layout params
        // generated by this FrameLayout, and initView adds it itself only after the lookups.
        mView = LayoutInflater.from(context).inflate(R.layout.item_active_time_down_view_home_layout, this, false);
        initView();
    }

    private void initView() {
        // All lookups search mView, so each id must exist in
        // item_active_time_down_view_home_layout, and the casts assume a LinearLayout and
        // TextViews there.
        llCurrentTime = (LinearLayout) ResUtil.findView(mView, R.id.llCurrentTime);
        tvActiveStatus = (TextView) ResUtil.findView(mView, R.id.tvActiveStatus);
        tvTimeHour1 = (TextView) ResUtil.findView(mView, R.id.tvTimeHour1);
        tvTimeHour2 = (TextView) ResUtil.findView(mView, R.id.tvTimeHour2);
        tvTimeMinute1 = (TextView) ResUtil.findView(mView, R.id.tvTimeMinute1);
        tvTimeMinute2 = (TextView) ResUtil.findView(mView, R.id.tvTimeMinute2);
        tvTimeSecond1 = (TextView) ResUtil.findView(mView, R.id.tvTimeSecond1);
        tvTimeSecond2 = (TextView) ResUtil.findView(mView, R.id.tvTimeSecond2);
        tvTimeHourText = (TextView) ResUtil.findView(mView, R.id.tvTimeHourText);
        tvTimeMinuteText = (TextView) ResUtil.findView(mView, R.id.tvTimeMinuteText);
        tvTimeSecondText = (TextView) ResUtil.findView(mView, R.id.tvTimeSecondText);

        addView(mView);
    }

    /**
     * 重置时间计时器
     */
    public void reset() {
        ResUtil.getString(R.string.day);

        // Hiding the row, not just blanking the digits, keeps an empty countdown off screen until
        // setTimerTask calls showCurentTime again. The separator labels are not touched, so a
        // format set earlier survives a reset.
        llCurrentTime.setVisibility(GONE);
        tvActiveStatus.setText("");

        tvTimeHour1.setText("");
        tvTimeHour2.setText("");

        tvTimeMinute1.setText("");
        tvTimeMinute2.setText("");

        tvTimeSecond1.setText("");
        tvTimeSecond2.setText("");
    }

    /**
     * 设置活动状态字体颜色
     *
     * @param color 字体颜色
     */
    public void setActiveStatusFormatFontColor(@ColorInt int color) {
        this.tvActiveStatus.setTextColor(color);
    }

    /**
     * 设置活动状态字体大小
     */
    public void setActiveStatusFormatFontSize(float size) {
        this.tvActiveStatus.setTextSize(size);
    }

    /**
     * 设置活动状态字体风格
     *
     * @param fontStyle ex:Typeface.BOLD
     */
    public void setActiveStatusFormatFontStyle(int fontStyle) {
        this.tvActiveStatus.setTypeface(Typeface.defaultFromStyle(fontStyle));
    }

    /**
     * 设置活动状态宽度，0 表示自适应
     */
    public void setActiveStatusViewWidth(int width) {
        // Zero is the only value mapped to WRAP_CONTENT; any other number, MATCH_PARENT (-1)
        // included, is used as given, and positive values are pixels.
        if (0 == width) {
            width = LayoutParams.WRAP_CONTENT;
        }
        // The cast requires tvActiveStatus to sit directly inside a LinearLayout, otherwise it
        // throws ClassCastException. Setting the mutated params back makes the view request a new
        // layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvActiveStatus.getLayoutParams();
        layoutParams.width = width;

        this.tvActiveStatus.setLayoutParams(layoutParams);
    }

    /**
     * 设置所有时间块显示位置 <br />
     */
    public void setTimeDownGravity(int gravity) {
        // Gravity is applied twice: setGravity places the children inside the row, and the
        // LayoutParams gravity places the row within its parent, which the cast requires to be a
        // FrameLayout.
        this.llCurrentTime.setGravity(gravity);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llCurrentTime.getLayoutParams();
        layoutParams.gravity = gravity;
        llCurrentTime.setLayoutParams(layoutParams);
    }

    /**
     * 设置时间字体颜色
     *
     * @param color 字体颜色
     */
    public void setTimeFontColor(@ColorInt int color) {
        // Only the six digit views are recolored; the status label and the separator labels have
        // their own color setters.
        this.tvTimeHour1.setTextColor(color);
        this.tvTimeHour2.setTextColor(color);
        this.tvTimeMinute1.setTextColor(color);
        this.tvTimeMinute2.setTextColor(color);
        this.tvTimeSecond1.setTextColor(color);
        this.tvTimeSecond2.setTextColor(color);
    }

    /**
     * 设置时间字体大小
     */
    public void setTimeFontSize(float size) {
        // TextView.setTextSize(float) reads the value as scaled sp, so 12f means 12sp.
        this.tvTimeHour1.setTextSize(size);
        this.tvTimeHour2.setTextSize(size);
        this.tvTimeMinute1.setTextSize(size);
        this.tvTimeMinute2.setTextSize(size);
        this.tvTimeSecond1.setTextSize(size);
        this.tvTimeSecond2.setTextSize(size);
    }

    /**
     * 设置时间字体风格
     *
     * @param fontStyle ex:Typeface.BOLD
     */
    public void setTimeFontStyle(int fontStyle) {
        // Typeface.defaultFromStyle picks the default font family in the given style, replacing
        // any custom typeface these views had.
        this.tvTimeHour1.setTypeface(Typeface.defaultFromStyle(fontStyle));
        this.tvTimeHour2.setTypeface(Typeface.defaultFromStyle(fontStyle));
        this.tvTimeMinute1.setTypeface(Typeface.defaultFromStyle(fontStyle));
        this.tvTimeMinute2.setTypeface(Typeface.defaultFromStyle(fontStyle));
        this.tvTimeSecond1.setTypeface(Typeface.defaultFromStyle(fontStyle));
        this.tvTimeSecond2.setTypeface(Typeface.defaultFromStyle(fontStyle));
    }

    /**
     * 设置时间格式
     *
     * @param timeFormat 参考 {@link #TIME_COLON}、{@link #TIME_SFM}
     */
    public void setTimeFormat(int timeFormat) {
        // Both branches below overwrite these starting values, so only the chosen branch decides
        // what the three labels show.
        String sHourText = ":";
        String sMinuteText = ":";
        String sSecondText = "";
        // With TIME_COLON both separators come from R.string.colon and the seconds label is
        // hidden. Any other value, TIME_SFM included, uses the hour, minute and second words.
        if (TIME_COLON == timeFormat) {
            sHourText = sMinuteText = ResUtil.getString(R.string.colon);
            tvTimeSecondText.setVisibility(View.GONE);
        } else {
            sHourText = ResUtil.getString(R.string.hour1);
            sMinuteText = ResUtil.getString(R.string.minute1);
            sSecondText = ResUtil.getString(R.string.second);
            tvTimeSecondText.setVisibility(View.VISIBLE);
        }

        // All three labels are written on every call, so switching from TIME_SFM back to
        // TIME_COLON clears the seconds word as well as hiding it.
        this.tvTimeHourText.setText(sHourText);
        this.tvTimeMinuteText.setText(sMinuteText);
        this.tvTimeSecondText.setText(sSecondText);
    }

    /**
     * 设置时间格式字体颜色（时/分/秒 分隔文字）
     *
     * @param color 字体颜色
     */
    public void setTimeFormatFontColor(@ColorInt int color) {
        // Covers only the three separator labels, not the digit views or the status label.
        this.tvTimeHourText.setTextColor(color);
        this.tvTimeMinuteText.setTextColor(color);
        this.tvTimeSecondText.setTextColor(color);
    }

    /**
     * 设置时间格式字体大小
     */
    public void setTimeFormatFontSize(float size) {
        this.tvTimeHourText.setTextSize(size);
        this.tvTimeMinuteText.setTextSize(size);
        this.tvTimeSecondText.setTextSize(size);
    }

    /**
     * 设置时间格式字体风格
     *
     * @param fontStyle ex:Typeface.BOLD
     */
    public void setTimeFormatFontStyle(int fontStyle) {
        this.tvTimeHourText.setTypeface(Typeface.defaultFromStyle(fontStyle));
        this.tvTimeMinuteText.setTypeface(Typeface.defaultFromStyle(fontStyle));
        this.tvTimeSecondText.setTypeface(Typeface.defaultFromStyle(fontStyle));
    }

    /**
     * 设置时间控件的背景 <br>
     * 显示格式HH：MM：SS
     *
     * @param drawableId 背景资源ID
     */
    public void setTimeViewBackground(int drawableId) {
        // The same drawable resource is set on each digit view, but not on the status or separator
        // labels.
        this.tvTimeHour1.setBackgroundResource(drawableId);
        this.tvTimeHour2.setBackgroundResource(drawableId);
        this.tvTimeMinute1.setBackgroundResource(drawableId);
        this.tvTimeMinute2.setBackgroundResource(drawableId);
        this.tvTimeSecond1.setBackgroundResource(drawableId);
        this.tvTimeSecond2.setBackgroundResource(drawableId);
    }

    /**
     * 设置时间控件的宽高 <br>
     * 显示格式HH：MM：SS
     *
     * @param timeViewWHParam {@link #TIME_VIEW_WH_SMALL} 或 {@link #TIME_VIEW_WH_BIG} 或
     *                        其他默认 {@link LayoutParams#WRAP_CONTENT} {@link LayoutParams#WRAP_CONTENT}
     */
    public void setTimeViewWH(final int timeViewWHParam) {
        // Starting from WRAP_CONTENT means any code other than the two presets leaves the digit
        // views sized to their content. Example: TIME_VIEW_WH_BIG becomes dpToPx(15) by
        // dpToPx(20), and the two-argument overload applies both unchanged because neither is 0.
        // Since the presets are 100 and 101, a caller wanting 100px must use the two-argument
        // overload.
        int timeViewWH = LayoutParams.WRAP_CONTENT;
        int timeViewH = LayoutParams.WRAP_CONTENT;
        if (timeViewWHParam == TIME_VIEW_WH_SMALL) {
            timeViewWH = DeviceUtils.dpToPx(11.0F);
            timeViewH = DeviceUtils.dpToPx(13.0F);
        } else if (timeViewWHParam == TIME_VIEW_WH_BIG) {
            timeViewWH = DeviceUtils.dpToPx(15.0F);
            timeViewH = DeviceUtils.dpToPx(20.0F);
        }
        setTimeViewWH(timeViewWH, timeViewH);
    }

    /**
     * 设置时间控件的宽高 <br>
     * 显示格式HH：MM：SS
     *
     * @param timeViewWHParam 宽度(px)
     * @param timeViewH       高度(px)
     */
    public void setTimeViewWH(final int timeViewWHParam, final int timeViewH) {
        int tvTimeViewWH = timeViewWHParam;
        int tvTimeViewH = timeViewH;
        // A 0 for either dimension is mapped to WRAP_CONTENT; other values, negative layout
        // constants included, are applied as given.
        if (0 == tvTimeViewWH) {
            tvTimeViewWH = LayoutParams.WRAP_CONTENT;
        }

        if (0 == tvTimeViewH) {
            tvTimeViewH = LayoutParams.WRAP_CONTENT;
        }

        // One LayoutParams instance, taken from tvTimeHour1 and cast to LinearLayout.LayoutParams,
        // is mutated and then set on all six digit views, so afterwards they share one object and
        // a later change to any one's params reaches all of them.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.tvTimeHour1.getLayoutParams();
        layoutParams.width = tvTimeViewWH;
        layoutParams.height = tvTimeViewH;

        this.tvTimeHour1.setLayoutParams(layoutParams);
        this.tvTimeHour2.setLayoutParams(layoutParams);

        this.tvTimeMinute1.setLayoutParams(layoutParams);
        this.tvTimeMinute2.setLayoutParams(layoutParams);

        this.tvTimeSecond1.setLayoutParams(layoutParams);
        this.tvTimeSecond2.setLayoutParams(layoutParams);
    }

    /**
     * 设置是否内部填充
     */
    public void setViewIncludeFontPadding(final boolean includeFontPadding) {
        // Turns the extra top and bottom font padding on or off for the status label and for every
        // digit and separator view together.
        this.tvActiveStatus.setIncludeFontPadding(includeFontPadding);

        this.tvTimeHour1.setIncludeFontPadding(includeFontPadding);
        this.tvTimeHour2.setIncludeFontPadding(includeFontPadding);
        this.tvTimeHourText.setIncludeFontPadding(includeFontPadding);

        this.tvTimeMinute1.setIncludeFontPadding(includeFontPadding);
        this.tvTimeMinute2.setIncludeFontPadding(includeFontPadding);
        this.tvTimeMinuteText.setIncludeFontPadding(includeFontPadding);

        this.tvTimeSecond1.setIncludeFontPadding(includeFontPadding);
        this.tvTimeSecond2.setIncludeFontPadding(includeFontPadding);
        this.tvTimeSecondText.setIncludeFontPadding(includeFontPadding);
    }

    /**
     * 启动倒计时
     */
    public void setTimerTask(final int position, final long startTime, final long endTime, String tag, T activeDown, GroupBuyCountdown<T> groupBuyCountdown) {
        // The same tag goes on every text view, the task and its view model, so all of them carry
        // one identifier; the task also stores the list position.
        this.tvActiveStatus.setTag(tag);
        this.tvTimeHour1.setTag(tag);
        this.tvTimeHour2.setTag(tag);
        this.tvTimeHourText.setTag(tag);

        this.tvTimeMinute1.setTag(tag);
        this.tvTimeMinute2.setTag(tag);
        this.tvTimeMinuteText.setTag(tag);

        this.tvTimeSecond1.setTag(tag);
        this.tvTimeSecond2.setTag(tag);
        this.tvTimeSecondText.setTag(tag);

        activeDown.setTag(tag);
        activeDown.setPosition(position);
        // An existing view model on the task is reused and updated rather than replaced, so
        // binding the same task to another view instance repoints it at that instance's TextViews.
        GLTimerViewModel timerViewModel = activeDown.getTimerViewModel();
        if (null == timerViewModel) {
            timerViewModel = new GLTimerViewModel();
        }
        timerViewModel.setTag(tag);
        timerViewModel.setStartTime(startTime);
        timerViewModel.setEndTime(endTime);
        timerViewModel.setTag(tag);
        timerViewModel.setTvTimeStatus(this.tvActiveStatus);

        // The first digit view of each unit goes to the plain setter and the second to the setter
        // ending in 1; each unit's label goes to its Text setter.
        timerViewModel.setTvTimeHour(this.tvTimeHour1);
        timerViewModel.setTvTimeHour1(this.tvTimeHour2);
        timerViewModel.setTvTimeHourText(this.tvTimeHourText);

        timerViewModel.setTvTimeMinute(this.tvTimeMinute1);
        timerViewModel.setTvTimeMinute1(this.tvTimeMinute2);
        timerViewModel.setTvTimeMinuteText(this.tvTimeMinuteText);

        timerViewModel.setTvTimeSecond(this.tvTimeSecond1);
        timerViewModel.setTvTimeSecond1(this.tvTimeSecond2);
        timerViewModel.setTvTimeSecondText(this.tvTimeSecondText);

        // The view model is attached before the two countdown calls, which receive only
        // activeDown; updateStatus runs before updateTimer.
        activeDown.setTimerViewModel(timerViewModel);

        groupBuyCountdown.updateStatus(activeDown);
        groupBuyCountdown.updateTimer(activeDown);

        // The row becomes visible only after the countdown has been given the task, undoing the
        // hide done by reset.
        showCurentTime();
    }

    /**
     * 显示当前时间
     */
    public void showCurentTime() {
        llCurrentTime.setVisibility(View.VISIBLE);
    }

}
