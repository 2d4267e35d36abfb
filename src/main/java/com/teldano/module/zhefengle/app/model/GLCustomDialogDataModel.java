/*
 * Holds what a custom dialog shows: a title, lines of content, a preferences key, and two flags
 * for whether the "no longer remind" and "got it" options appear.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;
import java.util.List;

public class GLCustomDialogDataModel implements Serializable {
    /**
     * Starts null, so getContent returns null until setContent is called.
     */
    private List<String> mContent = null;
    private String savePrefKey;
    private String title;
    /**
     * Both flags default to true, so both options appear unless they are turned off.
     */
    private boolean showNoLongerRemind = true;
    private boolean showGotIt = true;

    public List<String> getContent() {
        return this.mContent;
    }

    public String getSavePrefKey() {
        return this.savePrefKey;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isShowGotIt() {
        return this.showGotIt;
    }

    public boolean isShowNoLongerRemind() {
        return this.showNoLongerRemind;
    }

    public void setContent(List<String> content) {
        this.mContent = content;
    }

    public void setSavePrefKey(String savePrefKey) {
        this.savePrefKey = savePrefKey;
    }

    public void setShowGotIt(boolean showGotIt) {
        this.showGotIt = showGotIt;
    }

    public void setShowNoLongerRemind(boolean showNoLongerRemind) {
        this.showNoLongerRemind = showNoLongerRemind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
