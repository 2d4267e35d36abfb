// Stand-in for RongCloud's MessageContent (the RongCloud SDK is not served by Maven Central): the
// base of every message body, with the sender's info when it is attached.
package io.rong.imlib.model;

public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
