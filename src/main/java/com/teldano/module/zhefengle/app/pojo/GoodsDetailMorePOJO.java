/*
 * Carries the extra part of a mobile goods detail page as a serializable bean with only the
 * default constructor: detail images, attributes, size chart, recommendations, a title image and
 * layout values. Every field is set and read through plain getters and setters with no checks, so
 * unset references stay null and unset numbers or flags stay 0 or false.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 移动端商品详情-更多Pojo
 */
public class GoodsDetailMorePOJO implements Serializable {

	/**
	 * Defaults to 0 when never set, and the setter accepts any int, negative values included.
	 */
	private int bottomPadding;

	private DetailTransitionInfoPOJO bottomTransitionInfo;

	private List<ItemImagePOJO> detailImageList;

	/**
	 * Set on its own, since nothing here ties it to sizeChart, so the flag can be true while
	 * sizeChart is null.
	 */
	private boolean hasSizeChart;

	// double，图片比例
	private double imgProportion;

	private List<ItemAttributePOJO> itemAttributes;

	private List<USAListPOJO> recommendList;

	private String recommendReason;

	private List<String> recommendReasonImg;

	private SizeChartPOJO sizeChart;

	/**
	 * 是否支持翻译
	 */
	private boolean supportTranslate;

	// 标题图片
	private String titleImg;

	public int getBottomPadding() {
		return bottomPadding;
	}

	public DetailTransitionInfoPOJO getBottomTransitionInfo() {
		return bottomTransitionInfo;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller's changes to it show up in
	 * this object, and the list setters likewise keep the caller's list.
	 */
	public List<ItemImagePOJO> getDetailImageList() {
		return detailImageList;
	}

	public double getImgProportion() {
		return imgProportion;
	}

	public List<ItemAttributePOJO> getItemAttributes() {
		return itemAttributes;
	}

	public List<USAListPOJO> getRecommendList() {
		return recommendList;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public List<String> getRecommendReasonImg() {
		return recommendReasonImg;
	}

	public SizeChartPOJO getSizeChart() {
		return sizeChart;
	}

	public String getTitleImg() {
		return titleImg;
	}

	/**
	 * Uses the is prefix for a boolean getter, so bean tools see the property as hasSizeChart.
	 */
	public boolean isHasSizeChart() {
		return hasSizeChart;
	}

	public boolean isSupportTranslate() {
		return supportTranslate;
	}

	public void setBottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	public void setBottomTransitionInfo(DetailTransitionInfoPOJO bottomTransitionInfo) {
		this.bottomTransitionInfo = bottomTransitionInfo;
	}

	public void setDetailImageList(List<ItemImagePOJO> detailImageList) {
		this.detailImageList = detailImageList;
	}

	public void setHasSizeChart(boolean hasSizeChart) {
		this.hasSizeChart = hasSizeChart;
	}

	public void setImgProportion(double imgProportion) {
		this.imgProportion = imgProportion;
	}

	public void setItemAttributes(List<ItemAttributePOJO> itemAttributes) {
		this.itemAttributes = itemAttributes;
	}

	public void setRecommendList(List<USAListPOJO> recommendList) {
		this.recommendList = recommendList;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	public void setRecommendReasonImg(List<String> recommendReasonImg) {
		this.recommendReasonImg = recommendReasonImg;
	}

	public void setSizeChart(SizeChartPOJO sizeChart) {
		this.sizeChart = sizeChart;
	}

	public void setSupportTranslate(boolean supportTranslate) {
		this.supportTranslate = supportTranslate;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

}
