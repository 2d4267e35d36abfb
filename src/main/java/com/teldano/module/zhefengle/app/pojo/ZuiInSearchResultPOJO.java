/*
 * Carries search results split into information items and topic items, each held in a list that is
 * null until set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInSearchResultPOJO implements Serializable {
    /**
     * Because ZuiInInformationListPOJO extends ZuiInTopicListPOJO, code written against
     * ZuiInTopicListPOJO can read the elements of both lists.
     */
    private List<ZuiInInformationListPOJO> informationList;
    private List<ZuiInTopicListPOJO> topicList;

    public List<ZuiInInformationListPOJO> getInformationList() {
        return this.informationList;
    }

    public List<ZuiInTopicListPOJO> getTopicList() {
        return this.topicList;
    }

    public void setInformationList(List<ZuiInInformationListPOJO> informationList) {
        this.informationList = informationList;
    }

    public void setTopicList(List<ZuiInTopicListPOJO> topicList) {
        this.topicList = topicList;
    }
}
