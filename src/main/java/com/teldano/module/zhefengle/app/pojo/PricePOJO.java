package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Price range of a search mask. No member is read yet.
 */
public class PricePOJO implements Serializable {
}
