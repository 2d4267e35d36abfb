/*
 * Describes one switch setting by key, name, int status, image URL and text, plus a separate
 * boolean enable flag. The int status and the boolean are stored independently, so nothing keeps
 * them in agreement.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class MessageSwitchPoJo implements Serializable {

    private String switchKey;
    private String switchName;
    private int switchStatus;
    private String imgUrl;
    private String text;
    /**
     * The field is named isEnable but its accessors are isEnable and setEnable, so JavaBeans-style
     * tools see a property called enable.
     */
    private boolean isEnable;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSwitchKey() {
        return switchKey;
    }

    public String getSwitchName() {
        return switchName;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSwitchKey(String switchKey) {
        this.switchKey = switchKey;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setText(String text) {
        this.text = text;
    }
}
