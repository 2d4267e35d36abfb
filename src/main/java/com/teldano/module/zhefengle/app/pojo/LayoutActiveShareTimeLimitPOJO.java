/*
 * Groups two ActiveShareTimeLimitPOJO activities, the current one and the next, with one
 * BasePageJumpPOJO image jump, as a serializable holder with plain getters and setters. Nothing
 * relates the two activities or checks that either is set, so each reference stays null until its
 * setter is called.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * @description 当前活动，下一个活动（分享点）
 */
public class LayoutActiveShareTimeLimitPOJO implements Serializable {
    private ActiveShareTimeLimitPOJO currentActivity; // 当前活动
    private BasePageJumpPOJO jump; // 图片跳转
    private ActiveShareTimeLimitPOJO nextActivity; // 下一个活动



    public ActiveShareTimeLimitPOJO getCurrentActivity() {
        return currentActivity;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public ActiveShareTimeLimitPOJO getNextActivity() {
        return nextActivity;
    }

    public void setCurrentActivity(ActiveShareTimeLimitPOJO currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public void setNextActivity(ActiveShareTimeLimitPOJO nextActivity) {
        this.nextActivity = nextActivity;
    }


}
