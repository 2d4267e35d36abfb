package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Reviews of goods of the same brand.
 */
public class GoodsBrandCommentPOJO implements Serializable {

    private List<GoodsCommentPOJO> brandComments;

    public List<GoodsCommentPOJO> getBrandComments() {
        return brandComments;
    }
}
