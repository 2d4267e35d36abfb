package com.teldano.module.zhefengle.app.common;

/**
 * The bottom tabs a page link can switch to, by the tab index the link carries.
 */
public enum GLBridgeHomePageEnum {

    INDEX_TAB0(0),
    INDEX_TAB1(1),
    INDEX_TAB2(2),
    INDEX_TAB3(3),
    INDEX_TAB4(4),
    /**
     * Any other index; no tab is switched.
     */
    UNKNOWN(-1);

    public final int value;

    GLBridgeHomePageEnum(int value) {
        this.value = value;
    }

    /**
     * Never null: an index without a tab gives UNKNOWN.
     */
    public static GLBridgeHomePageEnum valueOf(int value) {
        for (GLBridgeHomePageEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
