package com.mivonor.moyu.uikit.common.util.log.sdk.wrapper;

import com.mivonor.moyu.uikit.common.util.log.LogUtil;

/**
 * The kit's log entry point.
 */
public class AbsNimLog {
    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }
}
