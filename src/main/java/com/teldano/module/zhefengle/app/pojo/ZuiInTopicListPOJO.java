/*
 * Holds one topic entry for a list: name, image and its proportion, last update timestamp, item
 * count, id, whether the user follows it, and its information items. Getters and setters have no
 * checks, and informationList is stored and returned as the same reference. It implements
 * Serializable, so Java serialization of a topic also needs every element in informationList to be
 * serializable.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInTopicListPOJO implements Serializable{

    private String topicName;
    private String topicImg;
    private long lastUpdateTimeStamp;
    private int informationNum;
    private long topicId;
    private boolean followed;
    private double topicImgProportion;
    /**
     * Null until setInformationList is called; informationNum is set separately and is not derived
     * from this list's size.
     */
    private List<ZuiInInformationListPOJO> informationList;

    public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public double getTopicImgProportion() {
        return topicImgProportion;
    }

    public void setTopicImgProportion(double topicImgProportion) {
        this.topicImgProportion = topicImgProportion;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public void setLastUpdateTimeStamp(long lastUpdateTimeStamp) {
        this.lastUpdateTimeStamp = lastUpdateTimeStamp;
    }

    public void setInformationNum(int informationNum) {
        this.informationNum = informationNum;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setInformationList(List<ZuiInInformationListPOJO> informationList) {
        this.informationList = informationList;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public long getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    public int getInformationNum() {
        return informationNum;
    }

    public long getTopicId() {
        return topicId;
    }

    public List<ZuiInInformationListPOJO> getInformationList() {
        return informationList;
    }
}
