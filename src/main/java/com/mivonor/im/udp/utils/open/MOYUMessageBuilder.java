/*
 * Builds outgoing MOYUMessage objects, one factory per content type. Every factory goes through
 * create, which stamps the app key, the current session id, the user's nickname and avatar, the
 * server clock's time, a fresh random UUID and the sending status. Structured contents are
 * serialized to JSON with one shared Gson and carried as the payload string; text and menu entries
 * go in unchanged. Session id, nickname and avatar must be set in ImSession before building, since
 * create reads them at call time.
 */
package com.mivonor.im.udp.utils.open;

import app.event.ImSession;
import app.im.config.ServerConfig;
import app.util.ServerClock;

import com.google.gson.Gson;
import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUMsgStatusEnum;
import com.mivonor.im.protocal.common.MOYUOrderPayload;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.im.protocal.common.MOYUVideoPayload;

import java.util.UUID;

/**
 * Makes the messages this user sends (userType 1; 2 is customer service) in the current session, and local hint lines.
 */
public class MOYUMessageBuilder {
    /**
     * Gson instances are thread-safe, so one static copy serves all factories.
     */
    private static final Gson GSON = new Gson();

    private static MOYUMessage create(String dataType, String payload) {
        ImSession session = ImSession.getInstance();
        MOYUMessage message = new MOYUMessage(ServerConfig.appKey, session.getSessionId(), 0, 1,
            session.getNickname(), session.getAvatar(), dataType, payload, ServerClock.getInstance().getServerTime());
        // Each call gets its own UUID, so two messages with the same text still differ.
        message.setUuid(UUID.randomUUID().toString());
        // Every built message starts as sending, including hint lines that are never sent.
        message.setStatus(MOYUMsgStatusEnum.sending);
        return message;
    }

    public static MOYUMessage createTextMsg(String text) {
        return create("text", text);
    }

    /** a quick-menu entry sent as the user's question */
    public static MOYUMessage createMenuMsg(String text) {
        return create("menu", text);
    }

    /** a centred system line (welcome texts); not sent */
    public static MOYUMessage createMiddleMsg(String text) {
        MOYUMessage message = create("hint", text);
        // Replaces the sender that create set; the hint keeps its UUID, time and sending status.
        message.setSenderID(-1);
        return message;
    }

    public static MOYUMessage createImgMsg(MOYUImagePayload.OriginalImageBean original, MOYUImagePayload.ThumbnailImageBean thumbnail) {
        return create("image", GSON.toJson(new MOYUImagePayload(original, thumbnail)));
    }

    public static MOYUMessage createVideoMsg(MOYUVideoPayload.VideoInfoBean videoInfo) {
        // Serializes the bean itself, so the JSON has path, videoUrl, snapshotUrl, width, height
        // and duration at top level, and by Gson's default it leaves null strings out.
        return create("video", GSON.toJson(videoInfo));
    }

    public static MOYUMessage createGoodsMSg(String goodsID, String goodsName, String goodsSku, String goodsPrice,
                                             String linkUrl, String thumbnailUrl) {
        // The payload constructor takes name, sku and price before the id, unlike this method's
        // parameters, so goodsID goes in fourth.
        return create("goods", GSON.toJson(new MOYUGoodsPayload(goodsName, goodsSku, goodsPrice, goodsID, linkUrl, thumbnailUrl)));
    }

    public static MOYUMessage createOrderMsg(String orderNo, String orderTime, String orderStatus, String goodsName,
                                             String goodsSku, int purchaseQuantity, String goodsPrice, String linkUrl,
                                             String thumbnailUrl) {
        return create("order", GSON.toJson(new MOYUOrderPayload(orderNo, orderTime, orderStatus, goodsName, goodsSku,
            purchaseQuantity, goodsPrice, linkUrl, thumbnailUrl)));
    }

    public static MOYUMessage createQuoteMSg(MOYUQuotePayload.QuoteMessageBean quoteMessage, MOYUQuotePayload.MessageBean message) {
        return create("quote", GSON.toJson(new MOYUQuotePayload(quoteMessage, message)));
    }
}
