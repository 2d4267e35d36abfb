/*
 * Wraps one page of CommentListPOJO entries together with a long total and an int page count.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInCommentPOJO implements Serializable {
    private List<CommentListPOJO> list;
    /**
     * Neither total nor totalPage is computed from the list or from each other. Each holds
     * whatever was last set, or 0 if it was never set.
     */
    private long total;
    private int totalPage;

    public List<CommentListPOJO> getList() {
        return this.list;
    }

    public long getTotal() {
        return this.total;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public void setList(List<CommentListPOJO> list) {
        this.list = list;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
