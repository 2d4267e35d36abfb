package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Membership privileges page of the static resources.
 */
public class MembershipPrivilegesPOJO implements Serializable {

    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
