package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * A link of an after-sales rule. No member is read yet.
 */
public class RmaRuleLinkPOJO implements Serializable {
}
