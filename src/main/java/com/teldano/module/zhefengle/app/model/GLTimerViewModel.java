/*
 * Bundles the views and times of one countdown display: status and active-only text views, three
 * sets of day, hour, minute and second text views, a layout for the active time, start and end
 * times both as longs and as strings, and a free-form tag. Every field is transient, so
 * serializing an instance keeps none of this state. Nothing here computes a remaining time; the
 * class only stores and returns values.
 */
package com.teldano.module.zhefengle.app.model;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * 倒计时相关类
 */
public class GLTimerViewModel implements Serializable {
    private transient TextView tvActiveOnly, tvTimeStatus;
    /**
     * Each of the three day/hour/minute/second groups (plain, with suffix 1, and with suffix Text)
     * has its own getters and setters, and nothing here keeps the groups in sync.
     */
    private transient TextView tvDay, tvTimeHour, tvTimeMinute, tvTimeSecond;
    private transient TextView tvDay1, tvTimeHour1, tvTimeMinute1, tvTimeSecond1;
    private transient TextView tvDayText, tvTimeHourText, tvTimeMinuteText, tvTimeSecondText;
    private transient LinearLayout llActiveTime;
    
    /**
     * Times are kept both as longs and as strings; setting one never updates the other, so callers
     * that read both must set both.
     */
    private transient long startTime, endTime;
    private transient String strStartTime, strEndTime;
    
    /**
     * Starts as the Integer 0 through autoboxing, but a deserialized copy has a null tag, because
     * field initializers do not run for a Serializable class during deserialization.
     */
    private transient Object tag = 0;
    
    /**
     * No unit or epoch is fixed here; the getter returns whatever setEndTime stored, or 0 by
     * default.
     */
    public long getEndTime() {
        return endTime;
    }
    /**
     * Returns null until setLlActiveTime is called, as does every view getter here.
     */
    public LinearLayout getLlActiveTime() {
        return llActiveTime;
    }
    public long getStartTime() {
        return startTime;
    }
    public String getStrEndTime() {
        return strEndTime;
    }
    public String getStrStartTime() {
        return strStartTime;
    }
    /**
     * Returns whatever Object was stored last, so callers need a cast to use it; before any setTag
     * call it is the Integer 0.
     */
    public Object getTag() {
        return tag;
    }
    public TextView getTvActiveOnly() {
        return tvActiveOnly;
    }
    public TextView getTvDay() {
        return tvDay;
    }
    public TextView getTvDay1() {
        return tvDay1;
    }
    public TextView getTvDayText() {
        return tvDayText;
    }
    public TextView getTvTimeHour() {
        return tvTimeHour;
    }
    public TextView getTvTimeHour1() {
        return tvTimeHour1;
    }
    public TextView getTvTimeHourText() {
        return tvTimeHourText;
    }
    public TextView getTvTimeMinute() {
        return tvTimeMinute;
    }
    public TextView getTvTimeMinute1() {
        return tvTimeMinute1;
    }
    public TextView getTvTimeMinuteText() {
        return tvTimeMinuteText;
    }
    public TextView getTvTimeSecond() {
        return tvTimeSecond;
    }
    public TextView getTvTimeSecond1() {
        return tvTimeSecond1;
    }
    public TextView getTvTimeSecondText() {
        return tvTimeSecondText;
    }
    public TextView getTvTimeStatus() {
        return tvTimeStatus;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public void setLlActiveTime(LinearLayout llActiveTime) {
        this.llActiveTime = llActiveTime;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }
    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }
    /**
     * Accepts any object, including null, and replaces the default Integer 0.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }
    public void setTvActiveOnly(TextView tvActiveOnly) {
        this.tvActiveOnly = tvActiveOnly;
    }
    public void setTvDay(TextView tvDay) {
        this.tvDay = tvDay;
    }
    public void setTvDay1(TextView tvDay1) {
        this.tvDay1 = tvDay1;
    }
    public void setTvDayText(TextView tvDayText) {
        this.tvDayText = tvDayText;
    }
    public void setTvTimeHour(TextView tvTimeHour) {
        this.tvTimeHour = tvTimeHour;
    }
    public void setTvTimeHour1(TextView tvTimeHour1) {
        this.tvTimeHour1 = tvTimeHour1;
    }
    public void setTvTimeHourText(TextView tvTimeHourText) {
        this.tvTimeHourText = tvTimeHourText;
    }
    public void setTvTimeMinute(TextView tvTimeMinute) {
        this.tvTimeMinute = tvTimeMinute;
    }
    public void setTvTimeMinute1(TextView tvTimeMinute1) {
        this.tvTimeMinute1 = tvTimeMinute1;
    }
    public void setTvTimeMinuteText(TextView tvTimeMinuteText) {
        this.tvTimeMinuteText = tvTimeMinuteText;
    }
    public void setTvTimeSecond(TextView tvTimeSecond) {
        this.tvTimeSecond = tvTimeSecond;
    }
    public void setTvTimeSecond1(TextView tvTimeSecond1) {
        this.tvTimeSecond1 = tvTimeSecond1;
    }
    public void setTvTimeSecondText(TextView tvTimeSecondText) {
        this.tvTimeSecondText = tvTimeSecondText;
    }
    public void setTvTimeStatus(TextView tvTimeStatus) {
        this.tvTimeStatus = tvTimeStatus;
    }
    
}
