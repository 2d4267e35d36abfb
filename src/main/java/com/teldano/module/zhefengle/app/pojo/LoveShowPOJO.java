/*
 * Holds one page of a showcase list: a title image, tag and topic lists each with its own
 * proportion, a ShowProductPOJO result list, and paging counters. It is a serializable bean with
 * plain accessors only, and no method computes one field from another.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * @desription 爱秀精品列表
 */
public class LoveShowPOJO implements Serializable {

    private String titleImg;// 标题图
    /**
     * limit, page, total and totalPage are stored as received; nothing checks page against
     * totalPage or that rsList holds at most limit items.
     */
    private int limit;// 显示几条
    private int page;// 第几页
    /**
     * tagProportion, topicProportion and titleImgProportion are three independent doubles, one per
     * image area, each 0.0 until set.
     */
    private double tagProportion; // 比例
    private List<JunTuanTagPOJO> tagList;// 标签列表
    private double topicProportion; // 比例
    private List<JunTuanTopicPOJO> topicList;// 话题列表
    private List<ShowProductPOJO> rsList;// 列表
    private double titleImgProportion;
    private int total;// 总条数
    private int totalPage;// 总页数

    public int getLimit() {
        return limit;
    }

    public int getPage() {
        return page;
    }

    public List<ShowProductPOJO> getRsList() {
        return rsList;
    }

    public List<JunTuanTagPOJO> getTagList() {
        return tagList;
    }

    public double getTagProportion() {
        return tagProportion;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public double getTitleImgProportion() {
        return titleImgProportion;
    }

    public List<JunTuanTopicPOJO> getTopicList() {
        return topicList;
    }

    public double getTopicProportion() {
        return topicProportion;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRsList(List<ShowProductPOJO> rsList) {
        this.rsList = rsList;
    }

    public void setTagList(List<JunTuanTagPOJO> tagList) {
        this.tagList = tagList;
    }

    public void setTagProportion(double tagProportion) {
        this.tagProportion = tagProportion;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public void setTitleImgProportion(double titleImgProportion) {
        this.titleImgProportion = titleImgProportion;
    }

    public void setTopicList(List<JunTuanTopicPOJO> topicList) {
        this.topicList = topicList;
    }

    public void setTopicProportion(double topicProportion) {
        this.topicProportion = topicProportion;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
