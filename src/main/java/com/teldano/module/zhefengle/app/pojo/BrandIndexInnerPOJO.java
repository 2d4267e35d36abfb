/*
 * Holds one brand entry with its key, key id, brand id, name, image, maskKey and a list of label
 * layouts. It is a serializable bean with getters and setters and no equals or hashCode of its
 * own, so instances compare by identity.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class BrandIndexInnerPOJO implements Serializable{

	private String key;
	private int keyId;
	private long brandId;
	private String brandName;
	private String brandImg;
	private String maskKey;
	/**
	 * Null unless setLabels is called; addInnerPOJO in BrandIndexListPOJO leaves both this and
	 * maskKey unset.
	 */
	private List<CategoryLablePOJO> labels;
	public long getBrandId() {
		return brandId;
	}
	public String getBrandImg() {
		return brandImg;
	}
	public String getBrandName() {
		return brandName;
	}
	public String getKey() {
		return key;
	}
	public int getKeyId() {
		return keyId;
	}
	
	public List<CategoryLablePOJO> getLabels() {
		return labels;
	}
	public String getMaskKey() {
		return maskKey;
	}
	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}
	public void setBrandImg(String brandImg) {
		this.brandImg = brandImg;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}
	
	public void setLabels(List<CategoryLablePOJO> labels) {
		this.labels = labels;
	}
	public void setMaskKey(String maskKey) {
		this.maskKey = maskKey;
	}
	
}
