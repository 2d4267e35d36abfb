/*
 * Holds one group chat notice: an id, text content, notice and author icons, an author name, a
 * page-jump target and two flags. Accessors return and store each field directly.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 群聊公告通知，置顶跳转通知
 */

public class GroupChatNoticePOJO implements Serializable {
    private long id;
    private String content;
    private String noticeIcon;
    private String authorIcon;
    private String authorName;
    /**
     * transitionInfo is the only nested object and is null until set, so code that jumps on a tap
     * has to check it first.
     */
    private BasePageJumpPOJO transitionInfo;
    /**
     * allShow and isRead default to false when never set, as Java booleans do.
     */
    private boolean allShow;
    private boolean isRead;

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNoticeIcon() {
        return noticeIcon;
    }

    public void setNoticeIcon(String noticeIcon) {
        this.noticeIcon = noticeIcon;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public boolean isAllShow() {
        return allShow;
    }

    public void setAllShow(boolean allShow) {
        this.allShow = allShow;
    }

    /**
     * The field is named isRead but its accessors are isRead() and setRead(boolean). Code that
     * maps by field name and code that maps by accessor name therefore see different names for the
     * same value.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
