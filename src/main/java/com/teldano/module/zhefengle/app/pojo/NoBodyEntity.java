package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Reply of a plain GET (ad tracking URLs) whose body is ignored.
 */
public class NoBodyEntity implements Serializable {
}
