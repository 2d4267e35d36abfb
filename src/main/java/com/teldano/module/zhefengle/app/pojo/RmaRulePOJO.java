/*
 * Holds a rule's display text, a separate warning text and a list of RmaRuleLinkPOJO entries, with
 * plain getters and setters and no checks or defaults.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class RmaRulePOJO implements Serializable {

    /**
     * Stays null until setLink runs, and getLink returns the same list instance that was set.
     */
    private List<RmaRuleLinkPOJO> link;
    private String text;
    private String warningText;

    public List<RmaRuleLinkPOJO> getLink() {
        return link;
    }

    public String getText() {
        return text;
    }

    public String getWarningText() {
        return warningText;
    }

    public void setLink(List<RmaRuleLinkPOJO> link) {
        this.link = link;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWarningText(String warningText) {
        this.warningText = warningText;
    }

}
