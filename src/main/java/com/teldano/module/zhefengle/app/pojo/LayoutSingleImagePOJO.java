/*
 * Configures a single-image block: cover images, an icon, text, a jump URL, two padding values,
 * labels and a carousel interval range. It is serializable, but randomTimeValue is transient, so
 * Java serialization skips it and a deserialized copy holds 0 there until setRandomTimeValue is
 * called. Nothing here picks that value or checks it against the interval range.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class LayoutSingleImagePOJO implements Serializable {
    /**
     * A list of URLs rather than one; null and empty lists are both accepted without checks.
     */
    private List<String> coverImages; // 背景图URL
    private String iconImage; // 图标URL
    private String text; // 文字
    private String url; // 跳转URL
    private int imageBothSidePadding;// 图片两侧空白
    private int imageBottomPadding;// 图片底部空白
    private List<LabelPOJO> labelPOJOList; // 标签列表


    /**
     * No method enforces minTimeInterval <= maxTimeInterval; both are stored as given.
     */
    private int maxTimeInterval;// 轮播时间最大值
    private int minTimeInterval; // 轮播时间最小值
    /**
     * Written only by setRandomTimeValue, and 0 on a new object as for any int field.
     */
    private transient int randomTimeValue;// 不用传到服务器

    public List<String> getCoverImages() {
        return coverImages;
    }

    public String getIconImage() {
        return iconImage;
    }

    public int getImageBothSidePadding() {
        return imageBothSidePadding;
    }

    public int getImageBottomPadding() {
        return imageBottomPadding;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public int getMaxTimeInterval() {
        return maxTimeInterval;
    }

    public int getMinTimeInterval() {
        return minTimeInterval;
    }

    public int getRandomTimeValue() {
        return randomTimeValue;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setCoverImages(List<String> coverImages) {
        this.coverImages = coverImages;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public void setImageBothSidePadding(int imageBothSidePadding) {
        this.imageBothSidePadding = imageBothSidePadding;
    }

    public void setImageBottomPadding(int imageBottomPadding) {
        this.imageBottomPadding = imageBottomPadding;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public void setMaxTimeInterval(int maxTimeInterval) {
        this.maxTimeInterval = maxTimeInterval;
    }

    public void setMinTimeInterval(int minTimeInterval) {
        this.minTimeInterval = minTimeInterval;
    }

    public void setRandomTimeValue(int randomTimeValue) {
        this.randomTimeValue = randomTimeValue;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
