/*
 * Holds the countdown state for one timer: a tag, a GLTimerViewModel, a position, a status number
 * and the remaining days, hours, minutes and seconds. Every field is transient, so Java
 * serialization writes none of them. After deserialization the tag and view model are null and
 * every int is 0.
 */
package com.teldano.module.zhefengle.app.pojo;

import com.teldano.module.zhefengle.app.model.GLTimerViewModel;

import java.io.Serializable;

public class GLLocalTimerTaskPOJO implements Serializable {
    private transient String tag;
    /**
     * Because this field is transient, GLTimerViewModel does not need to be serializable for this
     * class to serialize.
     */
    private transient GLTimerViewModel timerViewModel;
    private transient int position;

    /**
     * No status values are defined in this class, and the status defaults to 0.
     */
    private transient int timerStatus;

    /**
     * The four time parts are separate ints with no range checks, and nothing carries over between
     * them. For example, seconds can be set to 75 without minutes changing.
     */
    private transient int days;
    private transient int hours;
    private transient int minutes;
    private transient int seconds;

    public int getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getPosition() {
        return position;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getTag() {
        return tag;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public GLTimerViewModel getTimerViewModel() {
        return timerViewModel;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimerStatus(int timerStatus) {
        this.timerStatus = timerStatus;
    }

    public void setTimerViewModel(GLTimerViewModel timerViewModel) {
        this.timerViewModel = timerViewModel;
    }
}
