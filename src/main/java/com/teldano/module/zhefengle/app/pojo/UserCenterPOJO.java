/*
 * Describes one personal-center menu entry as a title, an icon and the page jump to open, with
 * getters and setters and no equality of its own.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class UserCenterPOJO implements Serializable {
	
	private String title;
	private String icon;
	private BasePageJumpPOJO jump;
	
	public UserCenterPOJO(){
		
	}
	
	/**
	 * Fills all three fields in one call. super() only runs Object's constructor.
	 */
	public UserCenterPOJO(String title, String icon, BasePageJumpPOJO jump) {
		super();
		this.title = title;
		this.icon = icon;
		this.jump = jump;
	}

	public String getIcon() {
		return icon;
	}

	public BasePageJumpPOJO getJump() {
		return jump;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setJump(BasePageJumpPOJO jump) {
		this.jump = jump;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
