/*
 * Holds the payload of link-text and self-service messages as a serializable bean: a title, a body
 * text and a list of link lines.
 */
package com.mivonor.im.protocal.common;

import java.io.Serializable;
import java.util.List;

/** Payload of "textWithLinks" and "selfService" messages: a title and link lines. */
public class MOYUTextWithLinksAndSelfServicesPayload implements Serializable {
    private String title;
    private String text;
    /**
     * Each entry is one link line; the field stays null when nothing set it.
     */
    private List<String> links;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getLinks() {
        return links;
    }

}
