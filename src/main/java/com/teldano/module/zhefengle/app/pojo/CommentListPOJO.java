/*
 * Carries one entry of a comment list: identifiers, the author's name, avatar and labels, the
 * text, the users it mentions, two time strings and a numeric update stamp. Every field is read
 * and written through a matching getter and setter that store or return the value as is, with no
 * validation or conversion.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 精选评论列表数据
 */
public class CommentListPOJO implements Serializable {


    /**
     * List fields hold the reference passed to the setter, so the getter returns that same list
     * and changes made on either side are seen by both. An unset list is null, not empty.
     */
    private List<AtUsersPOJO> atUsers;

    /**
     * The identifiers are long, so values beyond int range fit. Each reads 0 when never set, which
     * cannot be told apart from a real zero.
     */
    private long choiceId;
    private long commentId;
    /**
     * commentTime and createTime are kept as text in whatever format they are given, while
     * lastUpdateTimeStamp is a number; nothing here converts between them.
     */
    private String commentTime;
    private String content;
    private String createTime;
    private long id;
    private long lastUpdateTimeStamp;
    private String replayUserName;
    private long spRecordId;
    private long spUserId;
    private String userAvatar;
    private long userId;
    private List<LabelPOJO> userLabelList;
    private String userName;

    public List<AtUsersPOJO> getAtUsers() {
        return atUsers;
    }

    public long getChoiceId() {
        return choiceId;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public String getReplayUserName() {
        return replayUserName;
    }

    public long getSpRecordId() {
        return spRecordId;
    }

    public long getSpUserId() {
        return spUserId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public List<LabelPOJO> getUserLabelList() {
        return userLabelList;
    }

    public String getUserName() {
        return userName;
    }

    public void setAtUsers(List<AtUsersPOJO> atUsers) {
        this.atUsers = atUsers;
    }

    public void setChoiceId(long choiceId) {
        this.choiceId = choiceId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdateTimeStamp(long lastUpdateTimeStamp) {
        this.lastUpdateTimeStamp = lastUpdateTimeStamp;
    }

    public void setReplayUserName(String replayUserName) {
        this.replayUserName = replayUserName;
    }

    public void setSpRecordId(long spRecordId) {
        this.spRecordId = spRecordId;
    }

    public void setSpUserId(long spUserId) {
        this.spUserId = spUserId;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserLabelList(List<LabelPOJO> userLabelList) {
        this.userLabelList = userLabelList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
