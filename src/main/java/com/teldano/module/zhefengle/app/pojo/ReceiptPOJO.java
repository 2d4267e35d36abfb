/*
 * A serializable page description holding share information and a page type code.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ReceiptPOJO implements Serializable{

    private ShareInfoPOJO shareInfo;
    //页面类型 3签到
    private int pageType;

    public ShareInfoPOJO getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoPOJO shareInfo) {
        this.shareInfo = shareInfo;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
