/*
 * Describes one message for display: title, content, type, time, an optional image with its size
 * and shape, a jump target, and a participation status. Only isShowAct derives a value; every
 * other member stores or returns a field unchanged.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class MessageCommonPOJO implements Serializable {
    /**
     * 标题
     */
    private String title;
    /**
     * 消息展示的内容
     */
    private String content;
    /**
     * 图片URL
     */
    private String img;
    /**
     * Stored independently of imgWidth and imgProportion; nothing here keeps the three consistent,
     * so a 300 by 200 image can still carry an imgProportion of 0.
     */
    private int imgHigh;
    /**
     * 图片的宽：高
     */
    private float imgProportion;
    /**
     * 消息类型ID
     */
    private int msgTypeId;
    /**
     * 消息类型名称
     */
    private String msgTypeName;
    private String time;
    private int imgWidth;//0无照片   height： -1拉伸至全屏
    private int imgType;// 1 矩形   2方形

    /**
     * Jump target for the message, null until setJumpUrl is called.
     */
    private BasePageJumpPOJO jumpUrl;

    /**
     * 返单活动参与状态
     * 		1.不展示  2：展示
     */
    // 如果是返单（返利）列表中，会出现这个参数
    private int actStatus;

    public int getActStatus() {
        return actStatus;
    }

    /**
     * True for every actStatus except 1, so the documented value 2 shows it, but so do 0 and any
     * other number; a fresh object, never given a status, returns true.
     */
    public boolean isShowAct() {
        return actStatus != 1;
    }


    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }


    public float getImgProportion() {
        return imgProportion;
    }

    public int getImgType() {
        return imgType;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public BasePageJumpPOJO getJumpUrl() {
        return jumpUrl;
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

    public int getImgHigh() {
        return imgHigh;
    }

    public void setImgHigh(int imgHigh) {
        this.imgHigh = imgHigh;
    }

    public void setActStatus(int actStatus) {
        this.actStatus = actStatus;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }


    public void setImgProportion(float imgProportion) {
        this.imgProportion = imgProportion;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setJumpUrl(BasePageJumpPOJO jumpUrl) {
        this.jumpUrl = jumpUrl;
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
