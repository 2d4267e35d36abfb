package com.teldano.module.zhefengle.app.model;

/**
 * Message-centre row types by name. The customer-service row has type id 5, the id that
 * the message-centre screens route to the customer-service chat.
 */
public enum MessageEnum {
    KEFU("客服消息", 5);

    private final String name;
    private final int index;

    MessageEnum(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /** Type id for a row name, or -1 when the name is not known. */
    public static int getIndex(String name) {
        for (MessageEnum e : values()) {
            if (e.name.equals(name)) {
                return e.index;
            }
        }
        return -1;
    }
}
