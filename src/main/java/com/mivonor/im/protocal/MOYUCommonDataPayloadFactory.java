/*
 * Turns the JSON text of a COMMON_DATA packet into a MOYUMessage, and a message's payload string
 * into the bean for its type. Each typed method only names its target type, a Class or, for lists,
 * a TypeToken, and hands it with the text to the generic parse. That parse is the single place
 * where a null result stands for missing or bad input, so every caller has to check for null.
 */
package com.mivonor.im.protocal;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mivonor.im.protocal.common.MOYUComplexPayload;
import com.mivonor.im.protocal.common.MOYUEvaluatePayload;
import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUOrderPayload;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.im.protocal.common.MOYUTextWithLinksAndSelfServicesPayload;
import com.mivonor.im.protocal.common.MOYUVideoPayload;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads a COMMON_DATA packet's message and the JSON payloads of the message types.
 * Each parse answers null for empty or malformed JSON.
 */
public class MOYUCommonDataPayloadFactory {
    /**
     * Built once and reused by every parse call below.
     */
    private static final Gson GSON = new Gson();

    /**
     * T comes from the caller's assignment and is not checked against type here, so the two must
     * agree at each call site.
     */
    public static <T> T parse(String json, Type type) {
        // A null or empty string returns before Gson is reached.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static MOYUMessage parseMOYUMessage(String data) {
        return parse(data, MOYUMessage.class);
    }

    public static MOYUQuotePayload parseQuote(String payload) {
        return parse(payload, MOYUQuotePayload.class);
    }

    public static MOYUGoodsPayload parseGoods(String payload) {
        return parse(payload, MOYUGoodsPayload.class);
    }

    public static MOYUOrderPayload parseOrder(String payload) {
        return parse(payload, MOYUOrderPayload.class);
    }

    public static MOYUImagePayload parseImage(String payload) {
        return parse(payload, MOYUImagePayload.class);
    }

    /**
     * Answers the nested VideoInfoBean, not MOYUVideoPayload, so the payload text must be that
     * inner object on its own.
     */
    public static MOYUVideoPayload.VideoInfoBean parseVideo(String payload) {
        return parse(payload, MOYUVideoPayload.VideoInfoBean.class);
    }

    /**
     * The anonymous TypeToken subclass keeps the element type at runtime; with plain List.class
     * Gson would build map elements instead of MOYUComplexPayload. A JSON object here instead of
     * an array falls into the catch and gives null.
     */
    public static List<MOYUComplexPayload> parseComplex(String payload) {
        return parse(payload, new TypeToken<List<MOYUComplexPayload>>() {
        }.getType());
    }

    public static MOYUTextWithLinksAndSelfServicesPayload parseTextWithLinksAndSelfServicesPayload(String payload) {
        return parse(payload, MOYUTextWithLinksAndSelfServicesPayload.class);
    }

    public static MOYUEvaluatePayload parseMOYUEvaluatePayload(String payload) {
        return parse(payload, MOYUEvaluatePayload.class);
    }
}
