/*
 * Holds one entry with an int id and type, a typeName, a key, display text and a BasePageJumpPOJO
 * in jump, with plain accessors and Serializable support.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class SearchItemPOJO implements Serializable {
	private int id;
	/**
	 * When set, this object is serialized along with the item, so its class must also be
	 * serializable for that to succeed.
	 */
	private BasePageJumpPOJO jump;
	private String key;
	private String text;
	private int type;
	private String typeName;
	
	public int getId() {
		return id;
	}
	
	public BasePageJumpPOJO getJump() {
		return jump;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getText() {
		return text;
	}
	
	public int getType() {
		return type;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setJump(BasePageJumpPOJO jump) {
		this.jump = jump;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	
	
	
}
