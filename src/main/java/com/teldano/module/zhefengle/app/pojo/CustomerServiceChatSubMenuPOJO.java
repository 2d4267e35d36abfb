/*
 * Holds one sub-menu entry: content and title text plus a link stored as a BasePageJumpPOJO.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class CustomerServiceChatSubMenuPOJO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String  content;
    /**
     * link stays null until set, so an entry with only a title and content has no jump target.
     */
    private BasePageJumpPOJO link;
    private String  title;

    public String getContent() {
        return content;
    }

    public BasePageJumpPOJO getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(BasePageJumpPOJO link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
