package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Exchange-code texts of the static resources. No member is read yet.
 */
public class FavoCodeDocPOJO implements Serializable {
}
