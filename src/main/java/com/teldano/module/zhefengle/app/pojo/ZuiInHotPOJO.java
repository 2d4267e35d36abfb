/*
 * Gathers a hot-information screen: a list of ZuiInHotBannerPOJO banners that share one proportion
 * value, a list of ZuiInHotListPOJOS entries and an int ad position.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInHotPOJO implements Serializable{
	
	/**
	 * A bare int with no range check. It reads 0 if never set, and nothing here relates it to the
	 * size of either list.
	 */
	private int adPosition;//广告轮播位
	
	private double hotBannerProportion;//最热顶部BANNER比
	
	private List<ZuiInHotBannerPOJO> hotBanners;//最热资讯—顶部BANNER
	
	private List<ZuiInHotListPOJOS> hotInformations;//最热资讯

	public int getAdPosition() {
		return adPosition;
	}

	public double getHotBannerProportion() {
		return hotBannerProportion;
	}

	public List<ZuiInHotBannerPOJO> getHotBanners() {
		return hotBanners;
	}

	public List<ZuiInHotListPOJOS> getHotInformations() {
		return hotInformations;
	}

	public void setAdPosition(int adPosition) {
		this.adPosition = adPosition;
	}

	public void setHotBannerProportion(double hotBannerProportion) {
		this.hotBannerProportion = hotBannerProportion;
	}

	public void setHotBanners(List<ZuiInHotBannerPOJO> hotBanners) {
		this.hotBanners = hotBanners;
	}

	public void setHotInformations(List<ZuiInHotListPOJOS> hotInformations) {
		this.hotInformations = hotInformations;
	}

	
}
