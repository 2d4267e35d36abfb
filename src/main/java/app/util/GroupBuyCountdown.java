/*
 * Runs countdown timers for group-buy items and writes their status and remaining time into bound
 * TextViews. startTimer creates a TimeTaskLogic for a tag and keeps it in an insertion-ordered
 * map, first cancelling any earlier timer stored under that tag. State-change callbacks store the
 * status on the item, refresh the status label through updateStatus, then notify the optional
 * listener. Tick callbacks copy the remaining days, hours, minutes and seconds into the item and
 * redraw its digit cells through updateTimer. Views are written only while their tags still equal
 * the item's tag, so views now tagged for another item are left alone. cancelAll stops every
 * stored timer and empties the map.
 */
package app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLTimerViewModel;
import com.teldano.module.zhefengle.app.pojo.GLLocalTimerTaskPOJO;

import app.album.logic.TimeTaskLogic;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 组团购倒计时工具类
 */
public class GroupBuyCountdown<T extends GLLocalTimerTaskPOJO> {
    private static final String TAG = "GLGroupBuyTimeTaskUtil";

    public static final int MODE_FIRST = 1;  // 秒数常显
    public static final int MODE_SECOND = 2; // 有天数时隐藏秒数

    /**
     * Only MODE_FIRST is tested in updateVisibility, so any other value, not just MODE_SECOND,
     * takes the MODE_SECOND branches.
     */
    private int displayMode = MODE_FIRST;
    /**
     * Read on every updateVisibility call, so a change takes effect from the next tick.
     */
    private boolean showDays = true;

    /**
     * Shown for timer statuses 3 and 4. setStartText never leaves it empty, because empty or null
     * input falls back to the resource string.
     */
    private String startText;

    private static final int TYPE_DAY = 0;
    private static final int TYPE_HOUR = 1;
    private static final int TYPE_MINUTE = 2;
    private static final int TYPE_SECOND = 3;

    private TimeStatusListener<T> listener = null;

    /**
     * Keyed by the tag passed to startTimer. A restart for the same tag overwrites its entry, and
     * entries are removed only by cancelAll.
     */
    private final LinkedHashMap<String, TimeTaskLogic> timers = new LinkedHashMap<String, TimeTaskLogic>();

    public interface TimeStatusListener<T extends GLLocalTimerTaskPOJO> {
        void onTimeStatus(int status, T pojo);
    }

    public GroupBuyCountdown() {
        // Chains to the listener constructor with null so that startText still gets its default
        // resource string.
        this((TimeStatusListener) (null));
    }

    public void setShowDays(boolean showDays) {
        this.showDays = showDays;
    }

    public GroupBuyCountdown(boolean showDays) {
        // The no-arg constructor runs first, so the start text is already set before showDays is
        // overridden.
        this();
        this.showDays = showDays;
    }

    public GroupBuyCountdown(TimeStatusListener<T> listener) {
        setStartText(ResUtil.getString(R.string.start_from_the_distance));
        setListener(listener);
    }

    public void setStartText(String startText) {
        this.startText = TextUtils.isEmpty(startText) ? ResUtil.getString(R.string.start_from_the_distance) : startText;
    }

    public void setListener(TimeStatusListener<T> listener) {
        this.listener = listener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * A null pojo is ignored. Statuses 1 and 5 share one string, 2 has its own, and 3 and 4 show
     * startText.
     */
    public void updateStatus(T pojo) {
        if (pojo == null) {
            return;
        }
        String tag = pojo.getTag();
        GLTimerViewModel timerViewModel = pojo.getTimerViewModel();
        // Both the view model's tag and the status TextView's tag must equal the pojo's tag before
        // anything is written.
        if (timerViewModel != null && timerViewModel.getTag().equals(tag)) {
            TextView tvTimeStatus = timerViewModel.getTvTimeStatus();
            if (tvTimeStatus.getTag() != null && tvTimeStatus.getTag().equals(tag)) {
                int timerStatus = pojo.getTimerStatus();
                // The empty default means any status outside 1 to 5 clears the label instead of
                // keeping the old text.
                String text = "";
                switch (timerStatus) {
                    case 1:
                    case 5:
                        text = ResUtil.getString(R.string.detail_active_only);
                        break;
                    case 2:
                        text = ResUtil.getString(R.string.detail_is_over);
                        break;
                    case 3:
                    case 4:
                        text = startText;
                        break;
                }
                tvTimeStatus.setText(text);
            }
        }
    }

    /**
     * When showDays is true the day cells, where the view has them, follow days: shown if days > 0,
     * gone otherwise. When it is false they keep whatever visibility they already had. With days
     * left, MODE_SECOND hides the seconds digits. Without days, the seconds label appears only in
     * MODE_SECOND.
     */
    private void updateVisibility(int days, GLTimerViewModel timerViewModel) {
        TextView tvDay = timerViewModel.getTvDay();
        TextView tvDay1 = timerViewModel.getTvDay1();
        TextView tvDayText = timerViewModel.getTvDayText();
        TextView tvTimeSecond = timerViewModel.getTvTimeSecond();
        TextView tvTimeSecond1 = timerViewModel.getTvTimeSecond1();
        TextView tvTimeSecondText = timerViewModel.getTvTimeSecondText();
        if (days > 0) {
            if (showDays && tvDay != null) {
                tvDay.setVisibility(View.VISIBLE);
                tvDay1.setVisibility(View.VISIBLE);
                tvDayText.setVisibility(View.VISIBLE);
            }
            if (displayMode == MODE_FIRST) {
                tvTimeSecond.setVisibility(View.VISIBLE);
                tvTimeSecond1.setVisibility(View.VISIBLE);
            } else {
                tvTimeSecond.setVisibility(View.GONE);
                tvTimeSecond1.setVisibility(View.GONE);
            }
            tvTimeSecondText.setVisibility(View.GONE);
        } else {
            if (showDays && tvDay != null) {
                tvDay.setVisibility(View.GONE);
                tvDay1.setVisibility(View.GONE);
                tvDayText.setVisibility(View.GONE);
            }
            tvTimeSecond.setVisibility(View.VISIBLE);
            tvTimeSecond1.setVisibility(View.VISIBLE);
            if (displayMode == MODE_FIRST) {
                tvTimeSecondText.setVisibility(View.GONE);
            } else {
                tvTimeSecondText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null view is skipped, so a view model that lacks a given cell just leaves that digit
     * undrawn.
     */
    private void setTextSafe(String text, TextView textView) {
        if (textView != null) {
            textView.setText(text);
            textView.invalidate();
        }
    }

    /**
     * digits must have at least two characters or substring throws. For "07", firstDigit is "0"
     * and secondDigit is "7". A third character such as the final 0 of "100" is dropped. An
     * unknown type writes nothing.
     */
    private void setDigits(int type, String digits, GLTimerViewModel timerViewModel) {
        String firstDigit = digits.substring(0, 1);
        String secondDigit = digits.substring(1, 2);
        switch (type) {
            case TYPE_DAY:
                setTextSafe(firstDigit, timerViewModel.getTvDay());
                setTextSafe(secondDigit, timerViewModel.getTvDay1());
                break;
            case TYPE_HOUR:
                setTextSafe(firstDigit, timerViewModel.getTvTimeHour());
                setTextSafe(secondDigit, timerViewModel.getTvTimeHour1());
                break;
            case TYPE_MINUTE:
                setTextSafe(firstDigit, timerViewModel.getTvTimeMinute());
                setTextSafe(secondDigit, timerViewModel.getTvTimeMinute1());
                break;
            case TYPE_SECOND:
                setTextSafe(firstDigit, timerViewModel.getTvTimeSecond());
                setTextSafe(secondDigit, timerViewModel.getTvTimeSecond1());
                break;
        }
    }

    /**
     * Precondition: pojo and its view model are non-null, since updateVisibility dereferences the
     * view model. Visibility is set from days before the four fields are written. Each field is
     * padded so that setDigits gets at least two characters, for example hours 5 padded to "05"
     * shows "0" and "5".
     */
    public void updateTimer(T pojo) {
        int days = pojo.getDays();
        int hours = pojo.getHours();
        int minutes = pojo.getMinutes();
        int seconds = pojo.getSeconds();

        String padDays = DateFormatter.padTwoDigits(days);
        String padHours = DateFormatter.padTwoDigits(hours);
        String padMinutes = DateFormatter.padTwoDigits(minutes);
        String padSeconds = DateFormatter.padTwoDigits(seconds);

        GLTimerViewModel timerViewModel = pojo.getTimerViewModel();
        updateVisibility(days, timerViewModel);
        setDigits(TYPE_DAY, padDays, timerViewModel);
        setDigits(TYPE_HOUR, padHours, timerViewModel);
        setDigits(TYPE_MINUTE, padMinutes, timerViewModel);
        setDigits(TYPE_SECOND, padSeconds, timerViewModel);
    }

    /**
     * The returned timer is the same instance stored in the map, so cancelAll also stops it. A
     * second call with the same tag cancels the earlier timer before replacing it.
     */
    public TimeTaskLogic startTimer(String tag, T pojo, long currentTimeMillis, long expoTimeMillis) {
        TimeTaskLogic timerTask = timers.get(tag);
        if (timerTask != null) {
            timerTask.cancel();
        }
        // Both callbacks ignore a null pojo.
        timerTask = new TimeTaskLogic<>(pojo, currentTimeMillis, expoTimeMillis, new TimeTaskLogic.Listener<T>() {
            @Override
            public void onStateChanged(T pojo, int type) {
                if (pojo != null) {
                    // The status is stored on the pojo first because updateStatus reads it back
                    // from there. The external listener is told only after the label has been
                    // updated.
                    pojo.setTimerStatus(type);
                    updateStatus(pojo);
                    if (listener != null) {
                        listener.onTimeStatus(type, pojo);
                    }
                }
            }
            @Override
            public void onTick(T pojo, int type, TimeTaskLogic.Remaining remaining) {
                if (pojo != null) {
                    // Computed per tick for this timer only; the showDays setting is left as set.
                    boolean noDays;
                    // With days 2 and hours 3, the pojo gets days 2 and hours 3. With days 0 and
                    // hours 7, it gets days 0 and hours 0*24+7 = 7. So the day count is folded
                    // into hours whenever remaining.days is not positive.
                    if (remaining.days > 0) {
                        noDays = false;
                    } else {
                        noDays = true;
                    }
                    if (noDays) {
                        pojo.setDays(0);
                        pojo.setHours(remaining.days * 24 + remaining.hours);
                    } else {
                        pojo.setDays(remaining.days);
                        pojo.setHours(remaining.hours);
                    }
                    pojo.setMinutes(remaining.minutes);
                    pojo.setSeconds(remaining.seconds);
                    // Redraws only if the views are still bound to this pojo's tag. Otherwise the
                    // values stay on the pojo for a later updateTimer call.
                    updateIfTagMatches(pojo);
                }
            }
        });
        timers.put(tag, timerTask);
        return timerTask;
    }

    /**
     * The binding check uses the minute TextView's tag, whereas updateStatus checks the status
     * TextView's tag, so both views must carry the item's tag for both kinds of update to reach
     * the screen.
     */
    private void updateIfTagMatches(T pojo) {
        if (pojo == null) {
            return;
        }
        String tag = pojo.getTag();
        GLTimerViewModel timerViewModel = pojo.getTimerViewModel();
        if (timerViewModel != null && timerViewModel.getTag().equals(tag)) {
            Object tag1 = timerViewModel.getTvTimeMinute().getTag();
            if (tag1 != null && tag1.equals(tag)) {
                updateTimer(pojo);
            }
        }
    }

    public void cancelAll() {
        Iterator<Map.Entry<String, TimeTaskLogic>> iterator = timers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TimeTaskLogic> next = iterator.next();
            TimeTaskLogic timeTaskLogic = next.getValue();
            // Null values are skipped rather than cancelled.
            if (timeTaskLogic == null) {
                continue;
            }
            timeTaskLogic.cancel();
        }
        // Cleared after the loop, not during it, so iteration never sees a changing map. The next
        // startTimer starts from an empty map.
        timers.clear();
    }
    
}
