/*
 * Holds one shared item inside a favorites detail: current and original price strings, a title, an
 * image url, a label list and a share id. Each is read and written directly.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏详情里的共享信息POJO
 * 
 */

public class CollectSharePOJO implements Serializable{
	/**
	 * The price is text, so a value such as "19.90" is kept exactly as received; parse it before
	 * comparing it with oriPrice.
	 */
	private String price ;
	
	private String oriPrice ;
	/**
	 * 分享标题
	 */
	private String itemTitle ;
	/**
	 * 分享图片
	 */
	private String imgUrl;
	
	/**
	 * Stored by reference, and null until setLabelPOJOList runs.
	 */
	private List<LabelPOJO> labelPOJOList;
	
	private long shareId;

	public String getPrice() {
		return price;
	}

	public String getOriPrice() {
		return oriPrice;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * @param price 价格
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @param oriPrice 原始价格
	 */
	public void setOriPrice(String oriPrice) {
		this.oriPrice = oriPrice;
	}

	/**
	 * @param itemTitle 商品标题
	 */
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	/**
	 * @param imgUrl 图片连接
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getShareId() {
		return shareId;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public List<LabelPOJO> getLabelPOJOList() {
		return labelPOJOList;
	}

	public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
		this.labelPOJOList = labelPOJOList;
	}

}
