/*
 * Holds page referral fields: a string and an int page refer, tab and module names with their
 * positions, a refer id and a push id. The positions and the refer id default to -1 and the int
 * refer to GLPageReferEnum.UNKNOWN.value, so an unset value differs from 0. copy builds a new
 * instance that keeps every field except the string refer, which it takes from its argument.
 */
package com.teldano.module.zhefengle.app.model;

import com.teldano.module.zhefengle.app.common.GLPageReferEnum;

import java.io.Serializable;

public class GLViewPageDataModel implements Serializable {
    private String moduleName;
    private int modulePosition = -1;
    private int pageRefer = GLPageReferEnum.UNKNOWN.value;
    private String pushId;
    private long referId = -1;
    private String strPageRefer;
    private String tabName;
    private int tabPosition = -1;
    public GLViewPageDataModel() {
    }

    public GLViewPageDataModel copy(String pageRefer) {
        // The String argument becomes the copy's strPageRefer, while the int pageRefer is copied
        // from this instance a few lines below; copy("x") on a model whose pageRefer is 3 gives
        // strPageRefer "x" and pageRefer 3.
        GLViewPageDataModel model = new GLViewPageDataModel(pageRefer);
        model.setTabName(getTabName());
        model.setModuleName(getModuleName());
        // This step is needed because the one-argument constructor leaves pageRefer at its default
        // UNKNOWN value.
        model.setPageRefer(getPageRefer());
        model.setReferId(getReferId());
        model.setTabPosition(getTabPosition());
        model.setModulePosition(getModulePosition());
        model.setPushId(getPushId());
        return model;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public int getModulePosition() {
        return this.modulePosition;
    }

    public int getPageRefer() {
        return this.pageRefer;
    }

    public String getPushId() {
        return this.pushId;
    }

    public long getReferId() {
        return this.referId;
    }

    public String getStrPageRefer() {
        return this.strPageRefer;
    }

    public String getTabName() {
        return this.tabName;
    }

    public int getTabPosition() {
        return this.tabPosition;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    public void setPageRefer(int pageRefer) {
        this.pageRefer = pageRefer;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setReferId(long referId) {
        this.referId = referId;
    }

    public void setStrPageRefer(String strPageRefer) {
        this.strPageRefer = strPageRefer;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public GLViewPageDataModel(String strPageRefer) {
        this.strPageRefer = strPageRefer;
    }

    /**
     * Leaves strPageRefer and pushId null, referId at -1 and pageRefer at UNKNOWN.
     */
    public GLViewPageDataModel(String tabName, int tabPosition, String moduleName, int modulePosition) {
        this.tabName = tabName;
        this.tabPosition = tabPosition;
        this.moduleName = moduleName;
        this.modulePosition = modulePosition;
    }

    /**
     * Same as the four-argument constructor, but it also sets strPageRefer.
     */
    public GLViewPageDataModel(String strPageRefer, String tabName, int tabPosition, String moduleName, int modulePosition) {
        this.strPageRefer = strPageRefer;
        this.tabName = tabName;
        this.tabPosition = tabPosition;
        this.moduleName = moduleName;
        this.modulePosition = modulePosition;
    }

}
