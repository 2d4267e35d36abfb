/*
 * Holds one page of topic summaries together with its page and limit values, using plain getters
 * and setters.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class JunTuanTopicListPOJO implements Serializable {
    private int page;
    private int limit;
    /**
     * Held by reference, and null until set.
     */
    private List<JunTuanTopicInfoPOJO> topicList;

    public int getLimit() {
        return limit;
    }

    public int getPage() {
        return page;
    }

    public List<JunTuanTopicInfoPOJO> getTopicList() {
        return topicList;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTopicList(List<JunTuanTopicInfoPOJO> topicList) {
        this.topicList = topicList;
    }

}
