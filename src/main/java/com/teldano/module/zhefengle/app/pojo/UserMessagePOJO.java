/*
 * Holds one user message. It records the sender's avatar, id and name, the message's own id, and
 * the record it points to along with that record's type and owner. It also holds the text content,
 * an image URL, a creation time and a message type. It is a plain serializable holder with getters
 * and setters and no logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class UserMessagePOJO implements Serializable{
	
	private String fromUserAvatar;
	/**
	 * The ids are longs that read 0 when not set, so 0 is what an unfilled id looks like to a
	 * reader.
	 */
	private long fromUserId;
	private String fromUserName;
	private long id;
	private long recordId;
	private String content;
	/**
	 * Kept as text rather than a date type.
	 */
	private String createTime;
	private String imgUrl;
	/**
	 * recordType and msgType are int codes with no range checks here.
	 */
	private int recordType;
	private long recordUserId;
	private int msgType;
	public String getContent() {
		return content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getFromUserAvatar() {
		return fromUserAvatar;
	}
	public long getFromUserId() {
		return fromUserId;
	}
	public String getFromUserName() {
		return fromUserName;
	}
	public long getId() {
		return id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public int getMsgType() {
		return msgType;
	}
	public long getRecordId() {
		return recordId;
	}
	public int getRecordType() {
		return recordType;
	}
	public long getRecordUserId() {
		return recordUserId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setFromUserAvatar(String fromUserAvatar) {
		this.fromUserAvatar = fromUserAvatar;
	}
	public void setFromUserId(long fromUserId) {
		this.fromUserId = fromUserId;
	}
	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
	public void setRecordUserId(long recordUserId) {
		this.recordUserId = recordUserId;
	}

}
