/*
 * A serializable recommendation for a related author: author avatar and name, title, image and
 * proportion, a total share count, a list of recommended share cards and a list of labels. Nothing
 * here is computed or checked; each value is stored and returned by plain accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class RelatedAuthorRecommendPOJO implements Serializable {

    /**
     * id and proportion are boxed, so each is null until set and throws NullPointerException if
     * unboxed while null, e.g. double p = getProportion() on a fresh object.
     */
    private Long id;
    private String authorAvatar;
    private String authorName;
    private Double proportion;
    private String imgUrl;
    private String title;
    /**
     * totalShareNum is stored separately and is not tied to the size of shares; a list of 3 cards
     * can sit beside a total of 40.
     */
    private int totalShareNum;
    /**
     * The shares and labelPOJOList lists are stored and returned by reference and may be null.
     */
    private List<RecommendSharesPOJO> shares;
    private List<LabelPOJO> labelPOJOList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public Double getProportion() {
        return proportion;
    }

    public void setProportion(Double proportion) {
        this.proportion = proportion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalShareNum() {
        return totalShareNum;
    }

    public void setTotalShareNum(int totalShareNum) {
        this.totalShareNum = totalShareNum;
    }

    public List<RecommendSharesPOJO> getShares() {
        return shares;
    }

    public void setShares(List<RecommendSharesPOJO> shares) {
        this.shares = shares;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }
}
