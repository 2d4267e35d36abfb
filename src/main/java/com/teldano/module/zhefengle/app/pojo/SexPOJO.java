package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Sex filter of a search mask. No member is read yet.
 */
public class SexPOJO implements Serializable {
}
