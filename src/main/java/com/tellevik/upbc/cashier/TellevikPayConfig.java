package com.tellevik.upbc.cashier;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.EnumSet;
import java.util.Set;

/**
 * The cashier's one configuration, set once at start-up through builder(): the channels the
 * cashier leaves out, the environment and the WeChat API used to open the mini-program.
 */
public class TellevikPayConfig {
    private static final TellevikPayConfig INSTANCE = new TellevikPayConfig();

    private final Set<TellevikPayChannel> payChannelSet = EnumSet.noneOf(TellevikPayChannel.class);
    private TellevikEnv env = TellevikEnv.PROD;
    private IWXAPI iwxapi;

    private TellevikPayConfig() {
    }

    public static TellevikPayConfig builder() {
        return INSTANCE;
    }

    public TellevikPayConfig setEnv(TellevikEnv env) {
        this.env = env;
        return this;
    }

    public TellevikPayConfig setIWXAPI(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
        return this;
    }

    public Set<TellevikPayChannel> getPayChannelSet() {
        return payChannelSet;
    }

    public TellevikEnv getEnv() {
        return env;
    }

    public IWXAPI getIWXAPI() {
        return iwxapi;
    }
}
