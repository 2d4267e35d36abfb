/*
 * Carries two message strings through plain getters and setters; both start as null, and nothing
 * checks them.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ActFavocodePOJO implements Serializable {

    public String getAlterMsg1() {
        return alterMsg1;
    }

    public String getAlterMsg2() {
        return alterMsg2;
    }

    public void setAlterMsg1(String alterMsg1) {
        this.alterMsg1 = alterMsg1;
    }

    public void setAlterMsg2(String alterMsg2) {
        this.alterMsg2 = alterMsg2;
    }

    private String alterMsg1;
    private String alterMsg2;
}
