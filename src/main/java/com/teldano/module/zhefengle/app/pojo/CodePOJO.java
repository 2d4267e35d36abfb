package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 发送短信之后返回
 * 
 */

public class CodePOJO implements Serializable{
	/**
	 * 是否注册过 1:注册过 0：没有注册过
	 */
	private int isRegister;
	/**
	 * 发送短息的时间（单位：秒）
	 */
	private int time;
	/**
	 * @return 是否注册过 1:注册过 0：没有注册过
	 */
	public int getIsRegister() {
		// 1 means registered and 0 means not registered. Other values are stored as given, so test
		// for == 1 explicitly.
		return isRegister;
	}
	/**
	 * @return 发送短息的时间（单位：秒）
	 */
	public int getTime() {
		return time;
	}
	/**
	 * @param isRegister 是否注册过 1:注册过 0：没有注册过
	 */
	public void setIsRegister(int isRegister) {
		this.isRegister = isRegister;
	}
	/**
	 * @param time 发送短息的时间（单位：秒）
	 */
	public void setTime(int time) {
		this.time = time;
	}
	
}
