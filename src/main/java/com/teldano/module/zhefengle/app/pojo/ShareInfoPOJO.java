/*
 * Plain serializable holder of four independent strings, each exposed through a getter and setter
 * with no validation, so any field not yet set reads as null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ShareInfoPOJO implements Serializable {
	
	private String no;
	
	private String text;
	
	private String title;
	
	private String yes;

	public String getNo() {
		return no;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getYes() {
		return yes;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setYes(String yes) {
		this.yes = yes;
	}

}
