/*
 * Carries one page of reviews as two lists, newest and chosen, together with the page number, the
 * page count and a statistics object.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of reviews of the goods.
 */
public class GoodsCommentListPOJO implements Serializable {

    /**
     * page and totalPage are ints as received, and nothing here checks that page stays within
     * totalPage.
     */
    private int page;
    private int totalPage;
    private List<GoodsCommentPOJO> newestComments;
    private List<GoodsCommentPOJO> chosenComments;
    private GoodsCommentStatisticPOJO commentStatistics;

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<GoodsCommentPOJO> getNewestComments() {
        return newestComments;
    }

    public List<GoodsCommentPOJO> getChosenComments() {
        return chosenComments;
    }

    public GoodsCommentStatisticPOJO getCommentStatistics() {
        return commentStatistics;
    }
}
