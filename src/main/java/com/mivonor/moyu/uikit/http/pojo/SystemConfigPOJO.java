/*
 * Groups configuration into a top-level goodsStayTimeMs value and three nested beans, each a
 * static Serializable class with its own getters and setters. A nested bean is null when it was
 * never set, so callers must check getSystemPrompt, getCustomerConfig and getRobotConfig before
 * reading through them. Flags and timeouts are numbers rather than booleans, and this class does
 * not interpret them.
 */
package com.mivonor.moyu.uikit.http.pojo;

import java.io.Serializable;

public class SystemConfigPOJO implements Serializable {

    private SystemPromptBean systemPrompt;
    /**
     * A long, so an unset value reads as 0 rather than null.
     */
    private long goodsStayTimeMs;
    private CustomerConfigBean customerConfig;
    private RobotConfigBean robotConfig;

    public CustomerConfigBean getCustomerConfig() {
        return customerConfig;
    }

    public long getGoodsStayTimeMs() {
        return goodsStayTimeMs;
    }

    public RobotConfigBean getRobotConfig() {
        return robotConfig;
    }

    public SystemPromptBean getSystemPrompt() {
        return systemPrompt;
    }

    public void setCustomerConfig(CustomerConfigBean customerConfig) {
        this.customerConfig = customerConfig;
    }

    public void setGoodsStayTimeMs(long goodsStayTimeMs) {
        this.goodsStayTimeMs = goodsStayTimeMs;
    }

    public void setRobotConfig(RobotConfigBean robotConfig) {
        this.robotConfig = robotConfig;
    }

    public void setSystemPrompt(SystemPromptBean systemPrompt) {
        this.systemPrompt = systemPrompt;
    }

    /**
     * Static, so instances can be created without an enclosing SystemConfigPOJO.
     */
    public static class RobotConfigBean implements Serializable {

        /**
         * Integer fields may be null. Assigning a getter's result to an int unboxes it and throws
         * NullPointerException when the value is null, for example int t = getLastRemindTimeout()
         * when nothing was set.
         */
        private Integer lastRemindTimeout;
        private Integer robotSessionTimeout;
        /**
         * A primitive int, so unlike the Integer fields it defaults to 0 and never returns null.
         */
        private int robotEnabled;

        public Integer getLastRemindTimeout() {
            return lastRemindTimeout;
        }

        public int getRobotEnabled() {
            return robotEnabled;
        }

        public Integer getRobotSessionTimeout() {
            return robotSessionTimeout;
        }

        public void setLastRemindTimeout(Integer lastRemindTimeout) {
            this.lastRemindTimeout = lastRemindTimeout;
        }

        public void setRobotEnabled(int robotEnabled) {
            this.robotEnabled = robotEnabled;
        }

        public void setRobotSessionTimeout(Integer robotSessionTimeout) {
            this.robotSessionTimeout = robotSessionTimeout;
        }
    }

    public static class SystemPromptBean implements Serializable {

        /**
         * The three Enabled flags are nullable Integers. Check them for null and compare them with
         * equals, because == on boxed Integers compares references outside the small cached range.
         */
        private Integer companyGreetingEnabled;
        private Integer companyWelcomeMsgEnabled;
        private Integer sessionConclusionEnabled;
        private String companyGreeting;
        private String companyWelcomeMsg;
        private String sessionConclusion;
        /**
         * A primitive int that defaults to 0 when never set, unlike the nullable flags above.
         */
        private int showReadFlag;


        public String getCompanyGreeting() {
            return companyGreeting;
        }

        public Integer getCompanyGreetingEnabled() {
            return companyGreetingEnabled;
        }

        public String getCompanyWelcomeMsg() {
            return companyWelcomeMsg;
        }

        public Integer getCompanyWelcomeMsgEnabled() {
            return companyWelcomeMsgEnabled;
        }

        public String getSessionConclusion() {
            return sessionConclusion;
        }

        public Integer getSessionConclusionEnabled() {
            return sessionConclusionEnabled;
        }

        public int getShowReadFlag() {
            return showReadFlag;
        }

        public void setCompanyGreeting(String companyGreeting) {
            this.companyGreeting = companyGreeting;
        }

        public void setCompanyGreetingEnabled(Integer companyGreetingEnabled) {
            this.companyGreetingEnabled = companyGreetingEnabled;
        }

        public void setCompanyWelcomeMsg(String companyWelcomeMsg) {
            this.companyWelcomeMsg = companyWelcomeMsg;
        }

        public void setCompanyWelcomeMsgEnabled(Integer companyWelcomeMsgEnabled) {
            this.companyWelcomeMsgEnabled = companyWelcomeMsgEnabled;
        }

        public void setSessionConclusion(String sessionConclusion) {
            this.sessionConclusion = sessionConclusion;
        }

        public void setSessionConclusionEnabled(Integer sessionConclusionEnabled) {
            this.sessionConclusionEnabled = sessionConclusionEnabled;
        }

        public void setShowReadFlag(int showReadFlag) {
            this.showReadFlag = showReadFlag;
        }
    }

    public static class CustomerConfigBean implements Serializable {

        /**
         * Every field except timeoutRemind is a nullable Integer. None is range checked, so a zero
         * or negative remindCount is stored as given.
         */
        private Integer unreplyAutoEndEnabled;
        /**
         * The only String in this bean; it is held as text and may be null.
         */
        private String timeoutRemind;
        private Integer remindCount;
        private Integer visiterUnreplyTimeout;
        private Integer lastRemindSend;

        public Integer getLastRemindSend() {
            return lastRemindSend;
        }

        public Integer getRemindCount() {
            return remindCount;
        }

        public String getTimeoutRemind() {
            return timeoutRemind;
        }

        public Integer getUnreplyAutoEndEnabled() {
            return unreplyAutoEndEnabled;
        }

        public Integer getVisiterUnreplyTimeout() {
            return visiterUnreplyTimeout;
        }

        public void setLastRemindSend(Integer lastRemindSend) {
            this.lastRemindSend = lastRemindSend;
        }

        public void setRemindCount(Integer remindCount) {
            this.remindCount = remindCount;
        }

        public void setTimeoutRemind(String timeoutRemind) {
            this.timeoutRemind = timeoutRemind;
        }

        public void setUnreplyAutoEndEnabled(Integer unreplyAutoEndEnabled) {
            this.unreplyAutoEndEnabled = unreplyAutoEndEnabled;
        }

        public void setVisiterUnreplyTimeout(Integer visiterUnreplyTimeout) {
            this.visiterUnreplyTimeout = visiterUnreplyTimeout;
        }
    }
}
