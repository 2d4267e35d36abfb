/*
 * Holds two integer tag limits as plain fields; neither is enforced in this class, and both read 0
 * until a setter or deserializer assigns them.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class StaticResTagPOJO implements Serializable {

	/**
	 * 单个标签最长长度
	 */
	private int tagLengthLimit;

	/**
	 * 标签个数限制
	 */
	private int tagNumLimit;

	public int getTagLengthLimit() {
		return tagLengthLimit;
	}

	public int getTagNumLimit() {
		return tagNumLimit;
	}

	public void setTagLengthLimit(int tagLengthLimit) {
		this.tagLengthLimit = tagLengthLimit;
	}

	public void setTagNumLimit(int tagNumLimit) {
		this.tagNumLimit = tagNumLimit;
	}

}
