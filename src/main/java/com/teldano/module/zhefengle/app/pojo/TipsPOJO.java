/*
 * Adds four popup text Strings (number, title, body and confirm-button text) on top of the
 * page-jump data inherited from BasePageJumpPOJO, each with a getter and setter that only read or
 * assign it. Unset fields stay null, because nothing here fills in defaults.
 */
package com.teldano.module.zhefengle.app.pojo;

public class TipsPOJO extends BasePageJumpPOJO {
    private String tipNo;//弹窗编号
    private String tipTitle;//弹窗标题
    private String tipText;//弹窗正文
    private String confirmText;//确认按钮文案


    public String getConfirmText() {
        return confirmText;
    }

    public String getTipNo() {
        return tipNo;
    }

    public String getTipText() {
        return tipText;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setTipNo(String tipNo) {
        this.tipNo = tipNo;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }
}
