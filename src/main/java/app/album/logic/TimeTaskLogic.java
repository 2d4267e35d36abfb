/*
 * Counts down to an activity's start and then to its end, and reports each second to a Listener. A
 * constructor parses or converts the two times. start then compares them with DateFormatter's
 * server time and picks ENDED, RUNNING or NOT_STARTED. The chosen branch fills the matching days,
 * hours, minutes and seconds fields from server time and runs StartCountdown or EndCountdown. Each
 * run takes one second off those fields and reposts itself on a Handler every 1000 ms. When the
 * start countdown reaches zero it hands over to the end countdown, and both share the state field
 * and one reused Remaining object.
 */
package app.album.logic;

import android.os.Handler;
import android.text.TextUtils;

import app.util.AppLog;
import app.util.DateFormatter;

import java.util.Date;

public class TimeTaskLogic<T> {
    private static final String TAG = "GLTimeTaskLogic";

    // 距活动开始的剩余时间
    private int startDays = 0;
    /**
     * Each start* field holds one unit of the time left. StartCountdown keeps hours in 0..23 and
     * minutes and seconds in 0..59 by borrowing from the next larger unit.
     */
    private int startHours = 0;
    private int startMinutes = 0;
    private int startSeconds = 0;

    // 距活动结束的剩余时间
    private int endDays = 0;
    private int endHours = 0;
    private int endMinutes = 0;
    private int endSeconds = 0;

    // 活动开始时间是否结束
    private boolean startFinished = false;
    // 活动结束时间是否结束
    private boolean endFinished = false;

    // 活动是否已开始
    private boolean started = false;
    // 活动是否已结束
    private boolean ended = false;

    /**
     * Starts as STATE_COUNTING_START and keeps that value if start returns early or is never
     * called; otherwise start and the two countdowns overwrite it.
     */
    private int state = STATE_COUNTING_START;
    public static final int STATE_RUNNING = 1;// 活动正在进行中..
    public static final int STATE_ENDED = 2;// 活动已经结束了
    public static final int STATE_NOT_STARTED = 3;// 活动尚未开始
    public static final int STATE_COUNTING_START = 4;// 活动即将开始中...
    public static final int STATE_COUNTING_END = 5;// 活动即将结束中...

    /**
     * Passed back unchanged as the key of every listener callback.
     */
    private final T data;
    private StartCountdown startCountdown;
    private EndCountdown endCountdown;

    /**
     * Values a unit is reset to when it borrows from the next larger one, e.g. hours wrap to 23
     * when a day is taken.
     */
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE_SECOND = 59;
    private Date startDate;
    private Date endDate;

    /**
     * Built with the no-argument constructor, so each Handler binds to the Looper of the thread
     * that creates this object. All countdown callbacks run on that thread, and creating the
     * object on a thread without a Looper throws.
     */
    private Handler startHandler = new Handler();
    private Handler endHandler = new Handler();

    private Listener<T> listener = null;
    /**
     * Created lazily by obtainRemaining and then reused, so every onTick receives the same mutated
     * instance; it stays null until the first tick.
     */
    private Remaining remaining = null;

    /**
     * Throws NullPointerException when either string is null or empty. It then parses both strings
     * and starts at once, so listener callbacks can arrive before the constructor returns.
     */
    public TimeTaskLogic(T data, String startDateStr, String endDateStr, final Listener<T> listener) {
        this.data = data;

        if (TextUtils.isEmpty(startDateStr)) {
            throw new NullPointerException("startTime is not null~~~");
        }
        if (TextUtils.isEmpty(endDateStr)) {
            throw new NullPointerException("endTime is not null~~~");
        }

        this.startDate = DateFormatter.parseDateTime(startDateStr);
        this.endDate = DateFormatter.parseDateTime(endDateStr);

        start(listener);
    }

    /**
     * Starts only when both millis values are non-zero; if either is zero, no dates, runnables or
     * listener are set and no callback ever fires.
     */
    public TimeTaskLogic(T data, long startMills, long endMills, final Listener<T> listener) {
        this.data = data;
        if (startMills != 0 && endMills != 0) {
            this.startDate = DateFormatter.toDate(startMills);
            this.endDate = DateFormatter.toDate(endMills);
            start(listener);
        }
    }

    /**
     * Writes the given values into the single cached Remaining and returns it, instead of
     * allocating a new object per tick.
     */
    private Remaining obtainRemaining(int state, int days, int hours, int minutes, int seconds) {
        if (this.remaining == null) {
            this.remaining = new Remaining();
        }
        Remaining remaining = this.remaining;
        remaining.state = state;
        remaining.days = days;
        remaining.hours = hours;
        remaining.minutes = minutes;
        remaining.seconds = seconds;
        return remaining;
    }

    /**
     * Calls compareMillis(now, end) and treats any result other than -1 as passed, so only -1
     * means the end is still ahead.
     */
    private boolean isEndTimePassed() {
        long nowMillis = DateFormatter.getServerTimeMillis(true);
        long endMillis = this.endDate.getTime();
        int result = DateFormatter.compareMillis(nowMillis, endMillis);
        AppLog.debug(
                TAG, "比较是否结束-->当前时间-->" + DateFormatter.formatMillisPattern("yyyy-MM-dd HH:mm:ss", nowMillis)
                        + "，结束时间-->" + DateFormatter.formatMillisPattern("yyyy-MM-dd HH:mm:ss", endMillis)
                        + ",strEndTime > currentTime-->" + result);
        return result != -1;
    }

    /**
     * Calls compareMillis(start, now) and treats anything but 1 as started; only a result of 1
     * keeps the activity not started.
     */
    private boolean isStartTimePassed() {
        long nowMillis = DateFormatter.getServerTimeMillis(true);
        long startMillis = this.startDate.getTime();
        int result = DateFormatter.compareMillis(startMillis, nowMillis);
        AppLog.debug(
                TAG, "比较是否开始-->当前时间-->" + DateFormatter.formatMillisPattern("yyyy-MM-dd HH:mm:ss", nowMillis)
                        + "，开始时间-->" + DateFormatter.formatMillisPattern("yyyy-MM-dd HH:mm:ss", startMillis)
                        + ",startTime > currentTime-->" + result);
        return result != 1;
    }

    /**
     * Splits the span from server time to endDate into the four end* fields through
     * DateFormatter's day and component helpers, which gives EndCountdown its starting values.
     */
    private void updateEndRemaining() {
        long nowMillis = DateFormatter.getServerTimeMillis(true);
        Date nowDate = new Date(nowMillis);
        endDays = DateFormatter.getDaysBetween(nowDate, this.endDate);
        endHours = DateFormatter.getHoursComponent(nowDate, this.endDate);
        endMinutes = DateFormatter.getMinutesComponent(nowDate, this.endDate);
        endSeconds = DateFormatter.getSecondsComponent(nowDate, this.endDate);
    }

    /**
     * Same as updateEndRemaining, but measured to startDate for StartCountdown.
     */
    private void updateStartRemaining() {
        long nowMillis = DateFormatter.getServerTimeMillis(true);
        Date nowDate = new Date(nowMillis);
        startDays = DateFormatter.getDaysBetween(nowDate, this.startDate);
        startHours = DateFormatter.getHoursComponent(nowDate, this.startDate);
        startMinutes = DateFormatter.getMinutesComponent(nowDate, this.startDate);
        startSeconds = DateFormatter.getSecondsComponent(nowDate, this.startDate);
    }

    /**
     * Replaces the listener read by the next tick or state change. With null, callbacks stop but
     * the countdown keeps reposting itself.
     */
    public void setListener(final Listener<T> listener) {
        this.listener = listener;
    }

    private void start(final Listener<T> listener) {
        this.listener = listener;
        // Both runnables exist before the range check, even when an end at or before the start
        // makes this return with no callback and no ticking.
        startCountdown = new StartCountdown();
        endCountdown = new EndCountdown();
        long diffMillis = this.endDate.getTime() - this.startDate.getTime();
        if (diffMillis <= 0) {
            // 结束时间不晚于开始时间，视为无效活动
            return;
        }

        // Both checks read the current server time. ended is tested first, so a past end wins over
        // a past start.
        started = isStartTimePassed();
        ended = isEndTimePassed();

        AppLog.debug(TAG, "活动是否已开始-->" + (started ? "已开始" : "未开始"));
        AppLog.debug(TAG, "活动是否已结束-->" + (ended ? "已结束" : "未结束"));

        if (ended) {
            state = STATE_ENDED;
            Listener<T> l = this.listener;
            if (l != null) {
                // 已结束
                l.onStateChanged(data, STATE_ENDED);
            }
        } else if (started) {
            state = STATE_RUNNING;
            // startEndCountdown runs EndCountdown at once, and that run already sets state to
            // STATE_COUNTING_END and fires its first tick. The callback below therefore passes
            // whatever state that run left, normally STATE_COUNTING_END.
            startEndCountdown();

            Listener<T> l = this.listener;
            if (l != null) {
                // 已开始
                l.onStateChanged(data, state);
            }
        } else {
            // Listeners first see STATE_NOT_STARTED, then the immediate first run of
            // StartCountdown reports STATE_COUNTING_START.
            state = STATE_NOT_STARTED;
            Listener<T> l = this.listener;
            if (l != null) {
                // 未开始
                l.onStateChanged(data, STATE_NOT_STARTED);
            }
            startStartCountdown();
        }
    }

    /**
     * Fills the end fields and runs one tick at once on the calling thread; later ticks come from
     * Handler reposts. run subtracts a second before it reports, so a computed 1 min 0 s is first
     * reported as 0 min 59 s.
     */
    private void startEndCountdown() {
        updateEndRemaining();
        endCountdown.run();
    }

    private void startStartCountdown() {
        updateStartRemaining();
        startCountdown.run();
    }

    public int getStateValue() {
        return state;
    }

    /**
     * Copies the current state into the cached Remaining and returns it. Returns null until a
     * countdown has ticked while a listener was set.
     */
    public Remaining refreshRemaining() {
        if (remaining != null) {
            remaining.state = state;
        }
        return remaining;
    }

    /**
     * True once start's end check or EndCountdown has set ended, or once state is STATE_ENDED.
     */
    public boolean isEnded() {
        return this.ended || state == STATE_ENDED;
    }

    /**
     * Set by start's check or when StartCountdown finishes; stays false for an invalid range.
     */
    public boolean isStarted() {
        return this.started;
    }

    /**
     * Stops further ticks by removing pending reposts of both countdowns; fields, flags and state
     * keep their last values.
     */
    public void cancel() {
        if (this.startHandler != null)
            this.startHandler.removeCallbacks(this.startCountdown);
        if (this.endHandler != null)
            this.endHandler.removeCallbacks(this.endCountdown);
    }

    /**
     * Each call takes one second off the start fields, borrowing from larger units; for example 1d
     * 0h 0m 0s becomes 0d 23h 59m 59s.
     */
    public class StartCountdown implements Runnable {

        private StartCountdown() {
        }

        @Override
        public void run() {
            // All four fields at zero at the start of a call marks the start as reached, with no
            // decrement. The handover therefore comes one second after a 0:0:0:0 tick was
            // reported.
            if (startDays == 0) {
                if (startHours == 0) {
                    if (startMinutes == 0) {
                        if (startSeconds == 0) {
                            // 结束了
                            startFinished = true;
                        } else {
                            // 秒倒数
                            startSeconds--;
                        }
                    } else {
                        // 分秒倒数
                        if (startSeconds == 0) {
                            startSeconds = MAX_MINUTE_SECOND;
                            startMinutes--;
                        } else {
                            startSeconds--;
                        }
                    }
                } else {
                    // 时分秒倒数
                    if (startSeconds == 0) {
                        startSeconds = MAX_MINUTE_SECOND;
                        if (startMinutes == 0) {
                            startMinutes = MAX_MINUTE_SECOND;
                            startHours--;
                        } else {
                            startMinutes--;
                        }
                    } else {
                        startSeconds--;
                    }
                }
            } else {
                // 天时分秒倒数
                if (startSeconds == 0) {
                    startSeconds = MAX_MINUTE_SECOND;
                    if (startMinutes == 0) {
                        startMinutes = MAX_MINUTE_SECOND;
                        if (startHours == 0) {
                            startHours = MAX_HOUR;
                            startDays--;
                        } else {
                            startHours--;
                        }
                    } else {
                        startMinutes--;
                    }
                } else {
                    startSeconds--;
                }
            }

            // While counting, each call reports STATE_COUNTING_START twice, through onStateChanged
            // and then onTick, and reposts itself; it still reposts when there is no listener.
            if (!startFinished) {
                state = STATE_COUNTING_START;
                Listener<T> l = listener;
                if (l != null) {
                    l.onStateChanged(data, STATE_COUNTING_START);

                    remaining = obtainRemaining(STATE_COUNTING_START, startDays, startHours, startMinutes, startSeconds);
                    l.onTick(data, STATE_COUNTING_START, remaining);
                }
                startHandler.postDelayed(this, 1000);
            } else {
                // Handover: the end countdown starts and runs its first tick, then state is
                // overwritten with STATE_RUNNING and reported. After this call state reads RUNNING
                // until the next end tick a second later.
                started = true;
                startEndCountdown();
                startHandler.removeCallbacks(this);
                AppLog.debug(TAG, "时间结束，活动开始了~~~");
                state = STATE_RUNNING;
                Listener<T> l = listener;
                if (l != null) {
                    l.onStateChanged(data, state);
                }
            }
        }
    }

    /**
     * Does for the end fields what StartCountdown does for the start fields; nothing follows it,
     * so reaching zero stops the ticking for good.
     */
    public class EndCountdown implements Runnable {

        private EndCountdown() {
        }

        @Override
        public void run() {
            if (endDays == 0) {
                if (endHours == 0) {
                    if (endMinutes == 0) {
                        if (endSeconds == 0) {
                            // 结束了
                            endFinished = true;
                        } else {
                            // 秒倒数
                            endSeconds--;
                        }
                    } else {
                        // 分秒倒数
                        if (endSeconds == 0) {
                            endSeconds = MAX_MINUTE_SECOND;
                            endMinutes--;
                        } else {
                            endSeconds--;
                        }
                    }
                } else {
                    // 时分秒倒数
                    if (endSeconds == 0) {
                        endSeconds = MAX_MINUTE_SECOND;
                        if (endMinutes == 0) {
                            endMinutes = MAX_MINUTE_SECOND;
                            endHours--;
                        } else {
                            endMinutes--;
                        }
                    } else {
                        endSeconds--;
                    }
                }
            } else {
                // 天时分秒倒数
                if (endSeconds == 0) {
                    endSeconds = MAX_MINUTE_SECOND;
                    if (endMinutes == 0) {
                        endMinutes = MAX_MINUTE_SECOND;
                        if (endHours == 0) {
                            endHours = MAX_HOUR;
                            endDays--;
                        } else {
                            endHours--;
                        }
                    } else {
                        endMinutes--;
                    }
                } else {
                    endSeconds--;
                }
            }

            // Every live tick sets state to STATE_COUNTING_END, which is the value start's RUNNING
            // branch ends up reporting.
            if (!endFinished) {
                state = STATE_COUNTING_END;
                Listener<T> l = listener;
                if (l != null) {
                    l.onStateChanged(data, STATE_COUNTING_END);

                    remaining = obtainRemaining(STATE_COUNTING_END, endDays, endHours, endMinutes, endSeconds);
                    l.onTick(data, STATE_COUNTING_END, remaining);
                }
                endHandler.postDelayed(this, 1000);
            } else {
                // No repost is made once ended, and removeCallbacks also clears any copy still
                // pending.
                ended = true;
                endHandler.removeCallbacks(this);
                AppLog.debug(TAG, "时间结束，活动结束了~~~");

                state = STATE_ENDED;
                Listener<T> l = listener;
                if (l != null) {
                    l.onStateChanged(data, state);
                }
            }
        }
    }

    /**
     * Mutable snapshot shared across ticks; a listener that keeps it will see later ticks
     * overwrite its fields.
     */
    public static class Remaining {
        public int state;

        public int days;
        public int hours;
        public int minutes;
        public int seconds;
    }

    /**
     * Both callbacks arrive on the Handler's thread, and the first ones can arrive from inside the
     * constructor.
     */
    public interface Listener<T> {
        /**
         * @param state {@link TimeTaskLogic#STATE_COUNTING_START},
         *              {@link TimeTaskLogic#STATE_COUNTING_END}
         */
        void onTick(T key, int state, Remaining remaining);

        /**
         * @param state {@link TimeTaskLogic#STATE_RUNNING},
         *              {@link TimeTaskLogic#STATE_ENDED},
         *              {@link TimeTaskLogic#STATE_NOT_STARTED},
         *              {@link TimeTaskLogic#STATE_COUNTING_START},
         *              {@link TimeTaskLogic#STATE_COUNTING_END}
         */
        void onStateChanged(T key, int state);
    }

}
