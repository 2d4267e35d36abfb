package com.teldano.module.zhefengle.app.common;

/**
 * Income list filter sent as cashType: 0 all entries, 1 expected (not yet settled) income,
 * 2 income already credited.
 */
public enum GLIncomeCashTypeEnum {

    ALL(0),
    PREINCOME(1),
    REALIZED_INCOME(2);

    public final int value;

    GLIncomeCashTypeEnum(int value) {
        this.value = value;
    }
}
