/*
 * Maps integer activity codes to enum constants and Chinese display labels: valueOf(int) turns a
 * code into a constant and readableName() labels it.
 */
package com.teldano.module.zhefengle.app.common;

public enum GLActiveTypeEnum {

    UNKONW(-1),
    ACTIVE_SHARE_LIMIT(4),
    ACTIVE_GROUP_BUY(5);

    public final int value;

    GLActiveTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String). Any code other than 4 or 5, including -1 itself,
     * maps to UNKONW.
     */
    public static GLActiveTypeEnum valueOf(int value) {
        switch (value) {
            case 4:
                return ACTIVE_SHARE_LIMIT;
            case 5:
                return ACTIVE_GROUP_BUY;
            default:
                return UNKONW;
        }
    }

    public String readableName() {
        switch (value) {
            case 4:
                return "限时免邮";
            case 5:
                return "限时组团";
            // UNKONW gets an empty label, so callers receive blank text rather than a placeholder.
            default:
                return "";
        }
    }


}
