package com.tellevik.upbc.cashier;

/**
 * The cashier environment; its name is passed to the WeChat mini-program.
 */
public enum TellevikEnv {
    TEST,
    PROD
}
