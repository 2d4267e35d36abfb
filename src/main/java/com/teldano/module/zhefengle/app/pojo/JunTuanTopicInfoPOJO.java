/*
 * Holds a topic's summary, namely its id, name, image URL, description, proportion and participant
 * count, through plain getters and setters. JunTuanTopicListPOJO carries a list of these.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 话题信息
 */
public class JunTuanTopicInfoPOJO implements Serializable {

    /**
     * Same fields as the start of JunTuanTopicDetailPOJO, without its paging values and lists, and
     * nothing here converts between the two.
     */
    private long topicId;
    private String topicName;
    private String topicImgUrl;
    private String topicDesc;
    private double proportion;
    private int participants;

    public int getParticipants() {
        return participants;
    }

    public double getProportion() {
        return proportion;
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

    public void setParticipants(int participants) {
        this.participants = participants;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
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

}
