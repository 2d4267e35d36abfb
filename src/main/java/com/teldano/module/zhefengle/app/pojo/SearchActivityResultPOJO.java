/*
 * Holds an activity's id, name, content text, image, icon URL and a double proportion, with
 * getters, setters and Serializable support.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class SearchActivityResultPOJO implements Serializable {
	private String actContent;
	private long actId;
	private String actImg;
	private String actName;
	private String iconUrl;
	/**
	 * Defaults to 0.0 and has no range check, so any value given to setProportion, including
	 * negative, NaN or infinity, is kept as is.
	 */
	private double proportion;
	
	public String getActContent() {
		return actContent;
	}
	
	public long getActId() {
		return actId;
	}
	
	public String getActImg() {
		return actImg;
	}
	
	public String getActName() {
		return actName;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public double getProportion() {
		return proportion;
	}
	
	public void setActContent(String actContent) {
		this.actContent = actContent;
	}
	
	public void setActId(long actId) {
		this.actId = actId;
	}
	
	public void setActImg(String actImg) {
		this.actImg = actImg;
	}
	
	public void setActName(String actName) {
		this.actName = actName;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public void setProportion(double proportion) {
		this.proportion = proportion;
	}
	
}
