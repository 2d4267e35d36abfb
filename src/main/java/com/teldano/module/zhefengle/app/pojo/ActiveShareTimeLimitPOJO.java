/*
 * Adds an activity start time, an end time and a list of SharePOJO entries on top of
 * GLLocalTimerTaskPOJO, with plain accessors only.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

public class ActiveShareTimeLimitPOJO extends GLLocalTimerTaskPOJO {

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public List<SharePOJO> getActivityShareList() {
        return activityShareList;
    }

    public long getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityShareList(List<SharePOJO> activityShareList) {
        this.activityShareList = activityShareList;
    }

    public void setActivityStartTime(long activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    /**
     * Start and end are raw longs that stay 0 until set, and nothing here checks that start comes
     * before end.
     */
    private long activityEndTime;
    private List<SharePOJO> activityShareList;
    private long activityStartTime;
}
