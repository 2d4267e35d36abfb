/*
 * Holds three Strings, img, time and context, with plain accessors. The time stays a String, so no
 * parsing, formatting or ordering of entries happens here.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class TraceListPOJO implements Serializable{

	private String img;
	private String time;
	private String context;


	public String getContext() {
		return context;
	}



	public String getImg() {
		return img;
	}



	public String getTime() {
		return time;
	}



	public void setContext(String context) {
		this.context = context;
	}



	public void setImg(String img) {
		this.img = img;
	}



	public void setTime(String time) {
		this.time = time;
	}


}
