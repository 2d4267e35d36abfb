/*
 * Writes a packet to JSON and reads packets and their data back with one shared Gson. Unlike the
 * payload parsers, nothing here catches errors, so malformed text throws to the caller.
 */
package com.mivonor.im.protocal;

import com.google.gson.Gson;
import com.mivonor.im.protocal.common.MOYURevert;

/**
 * Builds and reads packets.
 */
public class MOYUProtocalFactory {
    private static final Gson GSON = new Gson();

    public static String toBytes(MOYUProtocal p) {
        return GSON.toJson(p);
    }

    public static MOYUProtocal parse(String json) {
        return GSON.fromJson(json, MOYUProtocal.class);
    }

    public static <T> T parse(String data, Class<T> type) {
        return GSON.fromJson(data, type);
    }

    public static MOYURevert parsePRevert(String data) {
        return parse(data, MOYURevert.class);
    }
}
