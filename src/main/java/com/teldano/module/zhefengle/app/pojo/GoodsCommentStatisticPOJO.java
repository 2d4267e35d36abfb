/*
 * Holds the review summary for one product. It carries item and share ids, a name, the main image
 * and thumbnail addresses, a price, a score, the good rate both as text and as a double, a comment
 * group id, and a list of CommentTagPOJO tags. Each tag has a name, a selected flag, an int value
 * and a count text.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * <商品评价统计>
 */
public class GoodsCommentStatisticPOJO implements Serializable {
    private long itemId;
    private long shareId;
    private String shareName;
    private String mainImgUrl;
    private String mainThumbImgUrl;
    /**
     * The price is a double, so values such as 0.1 are not exact and need rounding before display.
     */
    private double price;
    private int score;
    /**
     * goodRate and goodRateValue are independent fields, and nothing keeps the text matching the
     * number.
     */
    private String goodRate;
    private double goodRateValue;
    private long commentGroupId;
    private List<CommentTagPOJO> tags;

    public long getCommentGroupId() {
        return commentGroupId;
    }

    public String getGoodRate() {
        return goodRate;
    }

    public double getGoodRateValue() {
        return goodRateValue;
    }

    public long getItemId() {
        return itemId;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public String getMainThumbImgUrl() {
        return mainThumbImgUrl;
    }

    public double getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }

    public long getShareId() {
        return shareId;
    }

    public String getShareName() {
        return shareName;
    }

    public List<CommentTagPOJO> getTags() {
        return tags;
    }

    public void setCommentGroupId(long commentGroupId) {
        this.commentGroupId = commentGroupId;
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }

    public void setGoodRateValue(double goodRateValue) {
        this.goodRateValue = goodRateValue;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public void setMainThumbImgUrl(String mainThumbImgUrl) {
        this.mainThumbImgUrl = mainThumbImgUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setTags(List<CommentTagPOJO> tags) {
        this.tags = tags;
    }

    /**
     * CommentTagPOJO is an inner, non-static class, so every tag holds a hidden reference to the
     * GoodsCommentStatisticPOJO it was created from. It can only be built through an outer
     * instance, as outer.new CommentTagPOJO(). Java serialization of a tag also writes that
     * enclosing object.
     */
    public class CommentTagPOJO implements Serializable {
        private String tagName;
        /**
         * Each tag has its own flag, and nothing here limits how many tags are selected at once.
         */
        private boolean selected;
        private int tagValue;
        /**
         * The count is a String, so any arithmetic on it needs parsing first.
         */
        private String count;

        public String getCount() {
            return count;
        }

        public String getTagName() {
            return tagName;
        }

        public int getTagValue() {
            return tagValue;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setTagValue(int tagValue) {
            this.tagValue = tagValue;
        }
    }
}
