/*
 * Keeps the decrease button, buy-count text and increase button of one quantity control together;
 * all three are set once through the constructor, and there are no setters.
 */
package com.teldano.module.zhefengle.app.model;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

/**
 * 商品加减按钮相关view
 */
public class GLShopCartTagModel implements Serializable {
    private ImageView ivDecrease;
    private ImageView ivIncrease;
    private TextView tvBuyNum;
    
    /**
     * The parameter order is decrease, count, increase, which differs from the order in which the
     * fields are declared.
     */
    public GLShopCartTagModel(ImageView ivDecrease, TextView tvBuyNum, ImageView ivIncrease) {
        this.ivDecrease = ivDecrease;
        this.tvBuyNum = tvBuyNum;
        this.ivIncrease = ivIncrease;
    }

    public ImageView getIvDecrease() {
        return ivDecrease;
    }

    public ImageView getIvIncrease() {
        return ivIncrease;
    }

    public TextView getTvBuyNum() {
        return tvBuyNum;
    }

}
