/*
 * Carries one home-page share block: config id, jump URL, start and end times as strings,
 * background image and proportion, type code, total share count, author, title, a distance value,
 * and lists of SharePOJO entries and labels. It extends GLLocalTimerTaskPOJO and adds only plain
 * accessors and a toString. It does not declare Serializable itself, so whether Java serialization
 * accepts it depends on the parent.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

/**
 * @desription 首页分享列表
 */
public class LayoutClosetPOJO extends GLLocalTimerTaskPOJO {
    private long id; // 首页配置id
    private String requestUrl; // 跳转Url
    /**
     * ratio and proportion are separate doubles; nothing here derives one from the other.
     */
    private double ratio; // 比率
    /**
     * Held as a String rather than a date type; no method here parses it or checks that startTime
     * comes before endTime.
     */
    private String endTime; // 结束时间
    private String startTime; // 开始时间
    private String imgUrl; // 背景图片url
    private double proportion; // 图片宽高比
    private int dataType; // 首页分享类型
    private int totalShareNum; // 总这个配置的总分享数量
    private String authorName; // 作者名称
    private String title; // 标题
    /**
     * Only stored, read back through getmDistance and setmDistance, and printed; no logic here
     * uses it.
     */
    private int mDistance;
    /**
     * No method keeps totalShareNum equal to shares.size(); the count and the list are set on
     * their own.
     */
    private List<SharePOJO> shares;
    private List<LabelPOJO> labelPOJOList;// 标签列表

    public String getAuthorName() {
        return authorName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }



    public String getImgUrl() {
        return imgUrl;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public double getProportion() {
        return proportion;
    }

    public double getRatio() {
        return ratio;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public List<SharePOJO> getShares() {
        return shares;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalShareNum() {
        return totalShareNum;
    }

    public int getmDistance() {
        return mDistance;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }



    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setShares(List<SharePOJO> shares) {
        this.shares = shares;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalShareNum(int totalShareNum) {
        this.totalShareNum = totalShareNum;
    }

    public void setmDistance(int mDistance) {
        this.mDistance = mDistance;
    }

    /**
     * Prints every field declared here, including both lists through their own toString. Nothing
     * from GLLocalTimerTaskPOJO appears, since super.toString() is not called.
     */
    @Override
    public String toString() {
        return "LayoutClosetPOJO{id=" + id + ", requestUrl='" + requestUrl + "', ratio=" + ratio + ", endTime='" + endTime + "', startTime='" + startTime + "', imgUrl='" + imgUrl + "', proportion=" + proportion
         + ", dataType=" + dataType + ", totalShareNum=" + totalShareNum + ", authorName='" + authorName + "', title='" + title + "', mDistance=" + mDistance + ", shares=" + shares + ", labelPOJOList="
                + labelPOJOList + "}";
    }
}
