/*
 * Holds one row of a message list: type id and name, title and content, a count, an image URL with
 * its width and height, and two time strings. Every member is a plain getter or setter, so the
 * object keeps exactly what is set on it.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class MessageCenterPOJO implements Serializable {
    /**
     * creatTime and time are separate strings; this class neither parses nor relates them, so each
     * must be set on its own.
     */
    private String creatTime;
    /**
     * Image height and width are stored apart from imgUrl; a zero in either is also what an unset
     * field reads.
     */
    private int imgHigh;
    private String imgUrl;
    private int imgWidth;
    /**
     * An int held alongside imgUrl; this class does not choose between the two.
     */
    private int localDrawRes;
    private String msgContent;
    /**
     * The count is stored as given; nothing here keeps it non-negative or ties it to msgContent.
     */
    private int msgCount;
    private int msgTypeId;
    private String msgTypeName;
    private String time;
    private String title;

    public String getCreatTime() {
        return creatTime;
    }

    public int getImgHigh() {
        return imgHigh;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getLocalDrawRes() {
        return localDrawRes;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public int getMsgTypeId() {
        return msgTypeId;
    }

    public String getMsgTypeName() {
        return msgTypeName;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setImgHigh(int imgHigh) {
        this.imgHigh = imgHigh;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setLocalDrawRes(int localDrawRes) {
        this.localDrawRes = localDrawRes;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setMsgTypeId(int msgTypeId) {
        this.msgTypeId = msgTypeId;
    }

    public void setMsgTypeName(String msgTypeName) {
        this.msgTypeName = msgTypeName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
