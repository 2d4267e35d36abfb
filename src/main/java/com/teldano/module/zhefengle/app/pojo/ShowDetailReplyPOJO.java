package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of replies to a community post.
 */
public class ShowDetailReplyPOJO implements Serializable {

    private List<CommentListPOJO> list;
    private int total;

    public List<CommentListPOJO> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
