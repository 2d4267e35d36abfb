package com.mivonor.im.protocal;

import com.google.gson.Gson;
import com.mivonor.im.protocal.common.MOYUMessage;

/**
 * The data of a COMMON_DATA packet: the message as JSON (its parent packet is left out).
 */
public class MOYUCommonDataFactory {
    public static String createCommonData(MOYUMessage message) {
        return new Gson().toJson(message);
    }
}
