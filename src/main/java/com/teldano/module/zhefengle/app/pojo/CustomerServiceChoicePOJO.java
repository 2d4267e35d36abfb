/*
 * Holds an int choice, a tip string and a path string, each read and written through plain
 * accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class CustomerServiceChoicePOJO implements Serializable {

    /**
     * choice is a raw int with no range check; an unset value reads as 0, so 0 cannot be told
     * apart from a missing value.
     */
    private int choice;
    private String choiceTip;
    private String moyu_path; // 访问链接

    public int getChoice() {
        return choice;
    }

    public String getChoiceTip() {
        return choiceTip;
    }

    public String getMoyu_path() {
        return moyu_path;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public void setChoiceTip(String choiceTip) {
        this.choiceTip = choiceTip;
    }

    public void setMoyu_path(String moyu_path) {
        this.moyu_path = moyu_path;
    }
}
