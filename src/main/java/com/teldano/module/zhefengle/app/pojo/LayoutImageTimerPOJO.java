/*
 * Holds a timed image block: start and end times as strings, a config id, ratio and proportion, a
 * background image, a jump URL and a label list. It extends GLLocalTimerTaskPOJO, adds only plain
 * getters and setters, and does not declare Serializable itself. Each of its fields also appears
 * in LayoutClosetPOJO with the same name and type, but the two classes share no code beyond their
 * common parent.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

/**
 * @desription 定时器行为类
 */
public class LayoutImageTimerPOJO extends GLLocalTimerTaskPOJO {
    private double ratio; // 比率
    /**
     * The time strings are stored as given; no method parses them, validates them or checks their
     * order.
     */
    private String endTime; // 结束时间
    private String startTime; // 开始时间
    private long id; // 首页配置id
    private List<LabelPOJO> labelPOJOList;// 标签列表
    private String imgUrl; // 背景图片url
    private double proportion; // 图片宽高比
    private String requestUrl; // 跳转Url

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

    public String getStartTime() {
        return startTime;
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

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
