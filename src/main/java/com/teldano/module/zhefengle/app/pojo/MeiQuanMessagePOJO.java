/*
 * Holds a message summary: the name and avatar of the last sender, the latest message text, and
 * counts of messages and new friends, each with a plain getter and setter.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class MeiQuanMessagePOJO implements Serializable {
    private String lastFormUserAvatar;
    private String lastFormUserName;

    public String getLastFormUserAvatar() {
        return lastFormUserAvatar;
    }

    public String getLastFormUserName() {
        return lastFormUserName;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public String getMessageText() {
        return messageText;
    }

    public int getNewFriendsNum() {
        return newFriendsNum;
    }

    /**
     * These fields sit after the getters that read them; Java allows this, and moving them changes
     * nothing. The two counts read 0 until set, so a 0 cannot tell "none" from "never set".
     */
    private int messageNum;
    private String messageText;
    private int newFriendsNum;

    public void setLastFormUserAvatar(String lastFormUserAvatar) {
        this.lastFormUserAvatar = lastFormUserAvatar;
    }

    public void setLastFormUserName(String lastFormUserName) {
        this.lastFormUserName = lastFormUserName;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setNewFriendsNum(int newFriendsNum) {
        this.newFriendsNum = newFriendsNum;
    }


}
