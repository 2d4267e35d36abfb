/*
 * Holds a chat account name, its password and a VIP flag. Until filled, the strings are null and
 * vip is false.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * The user's customer-service chat account.
 */
public class EaseMobPOJO implements Serializable {

    private String account;
    private String password;
    private boolean vip;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isVip() {
        return vip;
    }
}
