/*
 * Carries a topic's detail. It has the same id, name, image, description, proportion and
 * participant count as JunTuanTopicInfoPOJO, plus the page and limit of a paged result and two
 * lists, one of products shown under the topic and one of users. It has only getters and setters,
 * so values are stored and returned exactly as set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 话题详情
 */
public class JunTuanTopicDetailPOJO implements Serializable {

    /**
     * These six fields repeat JunTuanTopicInfoPOJO's with no shared type, so a change to one set
     * has to be made in the other as well.
     */
    private long topicId;
    private String topicName;
    private String topicImgUrl;
    private String topicDesc;
    private double proportion;
    private int participants;
    /**
     * Nothing checks these values; both stay 0 until set.
     */
    private int page;
    private int limit;
    /**
     * Both lists are held by reference and stay null until set, so callers need to check for null
     * before iterating.
     */
    private List<TopicShowProductPOJO> showProductList;
    private List<ChatUserInfoPOJO> userList;

    public int getLimit() {
        return limit;
    }

    public int getPage() {
        return page;
    }

    public int getParticipants() {
        return participants;
    }

    public double getProportion() {
        return proportion;
    }

    public List<TopicShowProductPOJO> getShowProductList() {
        return showProductList;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicImgUrl() {
        return topicImgUrl;
    }

    public String getTopicName() {
        return topicName;
    }

    public List<ChatUserInfoPOJO> getUserList() {
        return userList;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setParticipants(int participants) {
        this.participants = participants;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setShowProductList(List<TopicShowProductPOJO> showProductList) {
        this.showProductList = showProductList;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTopicImgUrl(String topicImgUrl) {
        this.topicImgUrl = topicImgUrl;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setUserList(List<ChatUserInfoPOJO> userList) {
        this.userList = userList;
    }

}
