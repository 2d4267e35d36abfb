package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Waterfall (recommendation) data of the cart reply. No member is read yet.
 */
public class ShopCarWaterFallPOJO implements Serializable {
}
