/*
 * Describes a grid module with an optional main image, a background, a proportion, a column count,
 * a main jump target, and a list of LayoutBaseGridPOJO cells. equals and hashCode both use all
 * seven fields, so two modules are equal only when their main image settings, layout values and
 * cell lists all match.
 */
package com.teldano.module.zhefengle.app.pojo;

import app.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

public class LayoutMixGridPOJO implements Serializable {
    private String mainImageUrl; // 背景图URL
    /**
     * Stored apart from mainImageUrl, so a URL may be set while showing stays false.
     */
    private boolean mainImageShow; // 是否展示主图，true:展示，false:不展示
    private double proportion; // 主图比例
    private String backGround;
    /**
     * Not checked against baseGrids.size(); zero or a negative count is kept as given.
     */
    private int columnNum;
    private BasePageJumpPOJO transitionInfo; // 主图跳转
    private List<LayoutBaseGridPOJO> baseGrids; // 单图Bean

    /**
     * Compares the three primitive fields first, using Double.compare for proportion so NaN
     * matches NaN, and then the four reference fields through ObjectUtil.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || (getClass() != o.getClass())) return false;

        LayoutMixGridPOJO that = (LayoutMixGridPOJO) o;

        return mainImageShow == that.mainImageShow && Double.compare(that.proportion, proportion) == 0
                && columnNum == that.columnNum && ObjectUtil.equals(mainImageUrl, that.mainImageUrl)
                && ObjectUtil.equals(backGround, that.backGround)
                && ObjectUtil.equals(transitionInfo, that.transitionInfo)
                && ObjectUtil.equals(baseGrids, that.baseGrids);

    }

    public String getBackGround() {
        return backGround;
    }

    public List<LayoutBaseGridPOJO> getBaseGrids() {
        return baseGrids;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public double getProportion() {
        return proportion;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    @Override
    public int hashCode() {
        // The field order differs from equals, which is harmless because all seven fields appear
        // in both, so equal modules still hash alike.
        return ObjectUtil.hash(mainImageUrl, mainImageShow, proportion, backGround, transitionInfo, baseGrids, columnNum);
    }

    public boolean isMainImageShow() {
        return mainImageShow;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public void setBaseGrids(List<LayoutBaseGridPOJO> baseGrids) {
        this.baseGrids = baseGrids;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setMainImageShow(boolean mainImageShow) {
        this.mainImageShow = mainImageShow;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

}
