package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Reply of adding goods to the cart.
 */
public class CartAddPOJO implements Serializable {

    private int count;

    public int getCount() {
        return count;
    }
}
