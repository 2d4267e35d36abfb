/*
 * Carries the rules block for a group buy. It holds a detail link, an info image and its size
 * ratio, an icon and its size ratio, a title, and the rule text as a list of strings. Getters and
 * setters pass each value through unchanged.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupBuyRuleInfoPOJO implements Serializable {
    private String detailUrl;
    private String groupBuyInfoImg;
    /**
     * Each image has its own double ratio field, and the pairs are independent, so changing
     * groupBuyInfoImg leaves groupBuyInfoImgProportion as it was.
     */
    private double groupBuyInfoImgProportion;
    private String icon;
    private double iconProportion;
    /**
     * Rule text arrives as separate strings, one per element, so callers decide how to join or
     * number them; the list is null until set.
     */
    private List<String> ruleText;
    private String title;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getGroupBuyInfoImg() {
        return groupBuyInfoImg;
    }

    public void setGroupBuyInfoImg(String groupBuyInfoImg) {
        this.groupBuyInfoImg = groupBuyInfoImg;
    }

    public double getGroupBuyInfoImgProportion() {
        return groupBuyInfoImgProportion;
    }

    public void setGroupBuyInfoImgProportion(double groupBuyInfoImgProportion) {
        this.groupBuyInfoImgProportion = groupBuyInfoImgProportion;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getIconProportion() {
        return iconProportion;
    }

    public void setIconProportion(double iconProportion) {
        this.iconProportion = iconProportion;
    }

    public List<String> getRuleText() {
        return ruleText;
    }

    public void setRuleText(List<String> ruleText) {
        this.ruleText = ruleText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
