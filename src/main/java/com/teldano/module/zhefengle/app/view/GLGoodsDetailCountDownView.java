/*
 * Shows a countdown as three two-digit boxes with a label and two separators. init inflates the
 * layout and must run first, since setColor and setData write to the text views it looks up.
 * setData stores the end time and display model and creates one TickTimer listener; each tick
 * recomputes the time left from the current clock and rewrites the boxes. The listener is added to
 * the shared TickTimer while the view is attached and removed when it is detached.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;

import app.util.DateFormatter;
import app.util.AppLog;
import app.util.TickTimer;
import app.util.FontUtils;

import java.util.Calendar;

/**
 * Description:倒计时
 */
public class GLGoodsDetailCountDownView extends LinearLayout {
    private final LayoutInflater mInflater;
    private OnCommentItemClickListener mClickListener = null;
    private TextView first;
    private TextView second;
    private TextView third;
    private TextView des;
    private TextView dot1;
    private TextView dot2;
    private TickTimer.TickListener mOnTickListener;
    public static final int DayModel = 1;
    /**
     * DayModel puts the day count in the label and the hours under a day in the first box;
     * HourModel puts the total hours in the first box.
     */
    public static final int HourModel = 2;//显示格式分为带天数与不带天数的格式

    private int model = HourModel;//默认不带天数;
    private long startTime;
    private long endTime;

    public GLGoodsDetailCountDownView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailCountDownView(Context context,
                                      @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailCountDownView(Context context,
                                      @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Removes earlier children so a repeated call rebuilds the layout instead of stacking copies;
     * color is applied only after the views are found.
     */
    public void init(String color) {
        removeAllViews();

        View layoutView = mInflater.inflate(R.layout.item_detail_count_down, this,
                false);
        des = (TextView) layoutView.findViewById(R.id.des);
        first = (TextView) layoutView.findViewById(R.id.first);
        second = (TextView) layoutView.findViewById(R.id.second);
        third = (TextView) layoutView.findViewById(R.id.third);
        dot1 = (TextView) layoutView.findViewById(R.id.dot1);
        dot2 = (TextView) layoutView.findViewById(R.id.dot2);


        // The separators keep the layout's typeface; only the label and the three boxes get the
        // loaded font.
        des.setTypeface(FontUtils.loadTypeface(this.getContext()));
        first.setTypeface(FontUtils.loadTypeface(this.getContext()));
        second.setTypeface(FontUtils.loadTypeface(this.getContext()));
        third.setTypeface(FontUtils.loadTypeface(this.getContext()));

        this.addView(layoutView);
        setColor(color);
    }

    public interface OnCommentItemClickListener {
        void OnClick();
    }

    public void setClickListener(OnCommentItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * A null or empty string keeps the current colors; otherwise boxes get it as background fill
     * and the label and separators as text color. Color.parseColor throws IllegalArgumentException
     * for a string it can't parse.
     */
    public void setColor(String color) {

        if (TextUtils.isEmpty(color)) return;
        setBackgroundColor(first, color);
        setBackgroundColor(second, color);
        setBackgroundColor(third, color);
        setTextViewColor(des, color);
        setTextViewColor(dot1, color);
        setTextViewColor(dot2, color);
    }

    private void setTextViewColor(TextView textView, String color) {
        textView.setTextColor(Color.parseColor(color));
    }

    private void setBackgroundColor(TextView v, String color) {
        // mutate keeps the new color on this view's drawable instead of the state shared with
        // other views using the same resource; the cast needs the background to be a
        // GradientDrawable.
        GradientDrawable myGrad = (GradientDrawable) v.getBackground().mutate();
        myGrad.setColor(Color.parseColor(color));
        v.setBackground(myGrad);
    }

    /**
     * Model DayModel sets the label to 10sp and HourModel sets it to 12sp. Any other model leaves
     * the size unchanged, and setEndTime then only writes the all-zero case. The tick listener is
     * made only on the first call; it ticks while the view is attached to a window.
     */
    public void setData(long start, long end, int model) {
        startTime = start;
        endTime = end;
        this.model = model;
        if (this.model == DayModel) {
            des.setTextSize(10);
        } else if (this.model == HourModel) {
            des.setTextSize(12);
        }
        if (mOnTickListener == null) {
            mOnTickListener = new TickTimer.TickListener() {

                @Override
                public void onTick() {
                    // Reads the field, so a later setData with a new end time is picked up by the
                    // existing listener.
                    setEndTime(endTime);
                }

            };
            // If already attached, onAttachedToWindow ran before the listener existed, so it is
            // added here; otherwise the attach callback adds it.
            if (isAttachedToWindow()) {
                TickTimer.getInstance().addListener(mOnTickListener);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnTickListener != null) {
            TickTimer.getInstance().addListener(mOnTickListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnTickListener != null) {
            TickTimer.getInstance().removeListener(mOnTickListener);
        }
    }


    private void setEndTime(long endTime) {

        long now = Calendar.getInstance().getTimeInMillis();
        long time = endTime - now;

        // With under one second left, or past the end, all boxes show 00 and the label keeps its
        // last text.
        if (time < DateFormatter.MILLIS_PER_SECOND) {
            first.setText("00");
            second.setText("00");
            third.setText("00");
        } else {
            // Example: 90061 seconds left gives in DayModel day 1, hour 1, min 1, sec 1, shown as
            // "剩1天" 01 01 01; in HourModel hour 25, min 1, sec 1, shown as 25 01 01.
            int leaveSecond = (int) (time / DateFormatter.MILLIS_PER_SECOND);
            int day, hour, min, sec;
            if (model == DayModel) {

                day = leaveSecond / 3600 / 24;
                hour = (leaveSecond - day * 3600 * 24) / 3600;
                min = (leaveSecond - day * 3600 * 24 - hour * 3600) / 60;
                sec = leaveSecond - day * 3600 * 24 - hour * 3600 - min * 60;

                AppLog.debug("time__", day + " " + hour + " " + min);
                String feature = "剩" + day + "天";
                des.setText(feature);
                // Values under 10 get a leading zero; in HourModel hours of 100 or more show three
                // digits.
                first.setText((hour < 10 ? ("0" + hour) : (hour + "")));
                second.setText((min < 10 ? ("0" + min) : (min + "")));
                third.setText((sec < 10 ? ("0" + sec) : (sec + "")));

            } else if (model == HourModel) {
                hour = leaveSecond / 3600;
                min = (leaveSecond - hour * 3600) / 60;
                sec = leaveSecond - hour * 3600 - min * 60;
                String feature = "仅剩";
                des.setText(feature);
                first.setText((hour < 10 ? ("0" + hour) : (hour + "")));
                second.setText((min < 10 ? ("0" + min) : (min + "")));
                third.setText((sec < 10 ? ("0" + sec) : (sec + "")));
            }
        }
    }

    public void setModle() {

    }
}
