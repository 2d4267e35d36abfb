package app.util;

import com.teldano.module.zhefengle.app.model.GLTimerViewModel;
import com.teldano.module.zhefengle.app.pojo.GLLocalTimerTaskPOJO;

import java.util.HashMap;
import java.util.Map;

import app.album.logic.TimeTaskLogic;
import app.album.logic.TimerViewBinder;

/**
 * The countdown timers of a list of activities, one per key. Each tick is written into its
 * activity and shown on the row that currently carries the activity's tag; the timer bar is
 * placed for the row's picture size and density ratio.
 */
public class ActivityCache<T extends GLLocalTimerTaskPOJO> {
    private final Map<String, TimeTaskLogic<T>> timers = new HashMap<>();
    private final TimerViewBinder<T> viewBinder = new TimerViewBinder<>(0, 0);
    private int position = TimerViewBinder.TYPE_END;
    private double densityRatio = 1;

    public ActivityCache() {
    }

    /** For pictures of the given size. */
    public ActivityCache(int width, int height) {
        setImageSize(width, height);
    }

    public void setImageSize(int width, int height) {
        viewBinder.setScreenSize(width, height);
    }

    /** position is TimerViewBinder.TYPE_START or TYPE_END; a ratio of 0 or less counts as 1. */
    public void setRatio(int position, double densityRatio, T model) {
        this.position = position;
        this.densityRatio = densityRatio > 0 ? densityRatio : 1;
    }

    /** Shows the activity's current state and time left on the row's timer views. */
    public void bindTimer(GLTimerViewModel timerViewModel, T model) {
        viewBinder.bindViews(position, timerViewModel, densityRatio, model.getTimerStatus());
        viewBinder.setTimeText(timerViewModel, model);
    }

    /** Replaces the timer under key; both times empty adds none. */
    public void addTimer(String key, T pojo, String startTime, String endTime) {
        TimeTaskLogic<T> old = timers.remove(key);
        if (old != null) {
            old.cancel();
        }
        if (WebTextUtil.isBlank(startTime) && WebTextUtil.isBlank(endTime)) {
            return;
        }
        timers.put(key, new TimeTaskLogic<T>(pojo, startTime, endTime, new TimeTaskLogic.Listener<T>() {
            @Override
            public void onStateChanged(T data, int state) {
                data.setTimerStatus(state);
                GLTimerViewModel timerViewModel = boundViews(data);
                if (timerViewModel != null) {
                    viewBinder.bindViews(position, timerViewModel, densityRatio, state);
                }
            }

            @Override
            public void onTick(T data, int state, TimeTaskLogic.Remaining remaining) {
                data.setDays(remaining.days);
                data.setHours(remaining.hours);
                data.setMinutes(remaining.minutes);
                data.setSeconds(remaining.seconds);
                GLTimerViewModel timerViewModel = boundViews(data);
                if (timerViewModel != null) {
                    viewBinder.setTimeText(timerViewModel, data);
                }
            }
        }));
    }

    /** Cancels every timer. */
    public void clear() {
        for (TimeTaskLogic<T> timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }

    /** The activity's timer views while its row still shows it, else null. */
    private GLTimerViewModel boundViews(T data) {
        GLTimerViewModel timerViewModel = data.getTimerViewModel();
        if (timerViewModel == null || data.getTag() == null || timerViewModel.getTvTimeMinute() == null) {
            return null;
        }
        return data.getTag().equals(timerViewModel.getTvTimeMinute().getTag()) ? timerViewModel : null;
    }
}
