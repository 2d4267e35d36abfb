/*
 * Describes one second-level menu channel: an id, a menu name, a numeric type, light and fixed
 * flags, and an image with its proportion. Every accessor reads or writes its field directly.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 发现二级菜单的item
 * 
 */

public class ChannelItem implements Serializable{
	
	/**
	 * 频道ID
	 */
	private long id;
	
	/**
	 * 菜单名称
	 */
	private String menuName;
	/**
	 * 频道类型
	 */
	private long type;
	/**
	 * 频道的标示
	 */
	private boolean light;
	/**
	 * 固定不可取消
	 */
	private boolean fixed;

	private String image;

	/**
	 * Defaults to 0.0f when never set, which gives zero or infinite sizes if the value is used
	 * directly as a multiplier or divisor.
	 */
	private float imageProportion;

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public float getImageProportion() {
		return imageProportion;
	}

	public String getMenuName() {
		return menuName;
	}

	public long getType() {
		return type;
	}

	/**
	 * The boolean fields use is-prefixed getters, which gives bean properties named fixed and
	 * light.
	 */
	public boolean isFixed() {
		return fixed;
	}

	public boolean isLight() {
		return light;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageProportion(float imageProportion) {
		this.imageProportion = imageProportion;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public void setType(long type) {
		this.type = type;
	}

	
	
	

	
	
    
	
	
}
