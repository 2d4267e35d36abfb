package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Goods that cannot be sent to the chosen address. No member is read yet.
 */
public class AddressNotSendPOJO implements Serializable {
}
