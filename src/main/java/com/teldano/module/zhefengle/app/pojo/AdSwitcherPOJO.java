/*
 * Holds the ad display switches: a main open flag, a wait value and two flags for banner slots,
 * all read and written through plain accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class AdSwitcherPOJO implements Serializable {

    public int getWait() {
        return wait;
    }

    public boolean isIndex_banner() {
        return index_banner;
    }

    public boolean isInformation_banner() {
        return information_banner;
    }

    public boolean isOpen() {
        return open;
    }

    public void setIndex_banner(boolean index_banner) {
        this.index_banner = index_banner;
    }

    public void setInformation_banner(boolean information_banner) {
        this.information_banner = information_banner;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }

    @Override
    public String toString() {
        // Prints all four fields, with open and wait first, so the whole switch state appears in
        // one log line.
        return "AdSwitcherPOJO{" +
                "open=" + open +
                ", wait=" + wait +
                ", index_banner=" + index_banner +
                ", information_banner=" + information_banner +
                '}';
    }

    private boolean open;//true打开open，false关闭
    /**
     * This is an int with no unit enforced here, and it stays 0 when it is never set.
     */
    private int wait;//启动页广告的时间
    private boolean index_banner;//true打开banner广告位广告，false关闭
    private boolean information_banner;//true打开信息提醒广告位广告，false关闭
}
