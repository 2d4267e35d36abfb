/*
 * Builds the one-line text shown for a quoted chat message and the JSON payload used when quoting
 * one. renderMessage flattens a message's payload by data type into plain text, delegating quote
 * messages to renderQuote, which flattens the inner referenced message instead; both store the
 * result in lastQuote, which getLastQuote returns, and both prefix the text with a nickname from
 * buildQuotePrefix. renderReferenceStatus shows the quoted text, or a deleted or recalled
 * placeholder, depending on the message's reference display status. toPayloadJson re-parses a
 * message's payload into a Gson tree according to its data type.
 */
package app.chat.message;

import app.event.ImSession;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUComplexPayload;
import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUOrderPayload;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.im.protocal.common.MOYUTextWithLinksAndSelfServicesPayload;
import com.mivonor.moyu.uikit.api.core.MOYUUIKit;
import com.mivonor.moyu.uikit.business.session.emoji.MoonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * 功能: 引用消息展示工具
 */
public class QuoteMessageRenderer {

    /**
     * Last quote built by renderMessage or renderQuote; each render call overwrites it, so
     * getLastQuote reflects only the most recent one.
     */
    private MOYUQuotePayload.QuoteMessageBean lastQuote;
    private static QuoteMessageRenderer instance;

    private QuoteMessageRenderer() {
    }

    /**
     * Lazily creates the renderer once; all callers share it and therefore share lastQuote.
     */
    public static QuoteMessageRenderer getInstance() {
        if (instance == null) {
            instance = new QuoteMessageRenderer();
        }
        return instance;
    }

    /**
     * 构建引用显示的昵称前缀
     */
    private String buildQuotePrefix(MOYUMessage message, boolean hasHead) {
        String nickName;
        MOYUQuotePayload payload = MOYUCommonDataPayloadFactory.parseQuote(message.getPayload());
        String head = "| ";
        // Nickname is chosen in order: the quoted message's nickname when the payload parses as a
        // quote with a quote message, then the sender's own nickname when the sender is customer
        // service, otherwise the current session's nickname. Example: hasHead true and nickname N
        // gives "| N: ".
        if (payload != null && payload.getQuoteMessage() != null) {
            nickName = (hasHead ? head : "") + payload.getQuoteMessage().getNickname() + ": ";
        } else if (isCustomerService(message)) {
            nickName = (hasHead ? head : "") + message.getNickname() + ": ";
        } else {
            nickName = (hasHead ? head : "") + ImSession.getInstance().getNickname() + ": ";
        }
        return nickName;
    }

    private String stripHtmlTags(String content) {
        // Images are replaced before the general strip so they leave a marker; example: "<p>hi<img
        // src=x></p>" becomes "<p>hi[图片]</p>", then "hi[图片]". The reluctant match removes each tag
        // on its own instead of everything between the first < and the last >.
        content = content.replaceAll("<img.+?>", "[图片]");
        return content.replaceAll("<.+?>", "");
    }

    /**
     * 渲染引用消息
     */
    public void renderMessage(TextView tv, MOYUMessage message) {
        String payload = message.getPayload();
        String dateType = message.getDataType();
        // Each case rewrites payload into display text; cases that break without assigning keep
        // the raw payload string, as menu, text, evaluation_text and cs_greeting do.
        switch (dateType) {
            case "order":
                MOYUOrderPayload orderPayload = MOYUCommonDataPayloadFactory.parseOrder(payload);
                // A null parse result shows an empty string instead of the raw order JSON.
                payload = orderPayload != null ? orderPayload.getGoodsName() : "";
                break;
            case "goods":
                MOYUGoodsPayload goodsPayload = MOYUCommonDataPayloadFactory.parseGoods(payload);
                payload = goodsPayload != null ? goodsPayload.getGoodsName() : "";
                break;
            case "complex":
                String complexPayload = "";
                List<MOYUComplexPayload> complexPayloads = MOYUCommonDataPayloadFactory.parseComplex(payload);
                // Text parts are joined with a trailing space and images add a marker with none;
                // example: text a, image, text b gives "a [图片]b ".
                for (MOYUComplexPayload pl : complexPayloads) {
                    String pl_type = pl.getType();
                    if (pl_type.equals("text")) {
                        complexPayload = complexPayload + pl.getPayload().getAsString() + " ";
                    } else if (pl_type.equals("image")) {
                        complexPayload = complexPayload + "[图片]";
                    }
                }
                payload = complexPayload;
                break;
            case "image":
                payload = "[图片]";
                break;
            case "rich":
                payload = stripHtmlTags(payload);
                break;
            case "textWithLinks":
            case "selfService":
                MOYUTextWithLinksAndSelfServicesPayload selfServicePayload = MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(payload);
                // When parsing fails the raw payload string is kept as the display text.
                if (selfServicePayload == null) {
                    break;
                }
                String textWithLinkstyle = selfServicePayload.getTitle() != null ? selfServicePayload.getTitle() : "";
                // Links are appended after the title, each followed by a space; example: title T
                // with links x and y gives "Tx y ".
                for (String link : selfServicePayload.getLinks()) {
                    textWithLinkstyle = textWithLinkstyle + link + " ";
                }
                payload = textWithLinkstyle;
                break;
            case "evaluation":
                payload = "[评价]";
                break;
            case "quote":
                // Passes hasHead false, so the prefix has no leading bar, matching the other types
                // rendered here.
                renderQuote(tv, message, false);
                return; // 这种消息显示自己管理内容，不使用下面这段统一展示效果。
            case "menu":
            case "text":
            case "evaluation_text":
            case "cs_greeting":
                break;
            default:
                // 未知类型不显示内容
                payload = "";
                break;
        }
        // Records this message's id, nickname, user type and data type with the flattened text, so
        // the stored quote carries display text rather than the original payload.
        lastQuote = new MOYUQuotePayload.QuoteMessageBean(
                message.getMessageID(),
                message.getNickname(),
                message.getUserType(),
                message.getDataType(),
                payload
        );
        MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), tv, buildQuotePrefix(message, false) + payload, 0);
        // LinkMovementMethod makes clickable spans in the TextView respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 渲染引用消息内部的引用消息
     */
    public void renderQuote(TextView tv, MOYUMessage message, boolean hasHead) {
        // This reads payload.getMessage(), the message that the quote refers to, while
        // renderReferenceStatus reads getQuoteMessage(). The inner payload is read with
        // getAsString, which requires a JSON string primitive. An unlisted inner type, such as
        // "quote", or a payload that fails to parse or has no message, leaves type and content as
        // "", so only the prefix is shown.
        MOYUQuotePayload payload = MOYUCommonDataPayloadFactory.parseQuote(message.getPayload());
        MOYUQuotePayload.MessageBean quoteMessage = payload != null ? payload.getMessage() : null;
        JsonElement quoteMessagePayload = quoteMessage != null ? quoteMessage.getPayload() : null;
        String type = "";
        String content = "";
        // Switches on the inner message's data type; a null inner message switches on the empty
        // string, which matches no case.
        switch (quoteMessage != null ? quoteMessage.getDataType() : "") {
            case "complex":
                type = "complex";
                String complexPayload = "";
                // Unlike renderMessage, images here add "[图片] " with a trailing space; example:
                // text a then image gives "a [图片] ".
                List<MOYUComplexPayload> complexPayloads = MOYUCommonDataPayloadFactory.parseComplex(quoteMessagePayload.getAsString());
                for (MOYUComplexPayload pl : complexPayloads) {
                    String pl_type = pl.getType();
                    if (pl_type.equals("text")) {
                        complexPayload = complexPayload + pl.getPayload().getAsString() + " ";
                    } else if (pl_type.equals("image")) {
                        complexPayload = complexPayload + "[图片] ";
                    }
                }
                content = complexPayload;
                break;
            case "rich":
                type = "rich";
                content = stripHtmlTags(quoteMessagePayload.getAsString());
                break;
            case "order":
                type = "order";
                MOYUOrderPayload orderPayload = MOYUCommonDataPayloadFactory.parseOrder(quoteMessagePayload.getAsString());
                content = orderPayload != null ? orderPayload.getGoodsName() : "";
                break;
            case "evaluation":
                type = "evaluation";
                content = "[评价]";
                break;
            case "cs_greeting":
                type = "cs_greeting";
                content = quoteMessagePayload.getAsString();
                break;
            case "menu":
                type = "menu";
                content = quoteMessagePayload.getAsString();
                break;
            case "textWithLinks":
                type = "textWithLinks";
                MOYUTextWithLinksAndSelfServicesPayload textWithLinkPayload = MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(quoteMessagePayload.getAsString());
                String textWithLinkstyle = "";
                if (textWithLinkPayload == null) {
                    // A textWithLinks payload that fails to parse falls back to the raw inner
                    // string.
                    textWithLinkstyle = quoteMessagePayload.getAsString();
                } else {
                    textWithLinkstyle = textWithLinkPayload.getTitle() != null ? textWithLinkPayload.getTitle() : "";
                    for (String link : textWithLinkPayload.getLinks()) {
                        textWithLinkstyle = textWithLinkstyle + link + " ";
                    }
                }
                content = textWithLinkstyle;
                break;
            case "goods":
                type = "goods";
                MOYUGoodsPayload goodsPayload = MOYUCommonDataPayloadFactory.parseGoods(quoteMessagePayload.getAsString());
                content = goodsPayload != null ? goodsPayload.getGoodsName() : "";
                break;
            case "evaluation_text":
                type = "evaluation_text";
                content = quoteMessagePayload.getAsString();
                break;
            case "image":
                type = "image";
                content = "[图片]";
                break;
            case "text":
                type = "text";
                content = quoteMessagePayload.getAsString();
                break;
            case "selfService":
                type = "selfService";
                MOYUTextWithLinksAndSelfServicesPayload selfServicePayload = MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(quoteMessagePayload.getAsString());
                String selfServiceStyle = "";
                if (selfServicePayload == null) {
                    selfServiceStyle = quoteMessagePayload.getAsString();
                } else {
                    selfServiceStyle = selfServicePayload.getTitle() != null ? selfServicePayload.getTitle() : "";
                    for (String link : selfServicePayload.getLinks()) {
                        selfServiceStyle = selfServiceStyle + link + " ";
                    }
                }
                content = selfServiceStyle;
                break;
        }

        // The stored quote keeps the outer message's id, nickname and user type but the inner
        // message's type and flattened content.
        lastQuote = new MOYUQuotePayload.QuoteMessageBean(
                message.getMessageID(),
                message.getNickname(),
                message.getUserType(),
                type,
                content
        );
        // Unlike renderMessage, the caller chooses whether the nickname prefix starts with the
        // bar.
        MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), tv, buildQuotePrefix(message, hasHead) + content, 0);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 判断客服（用户类型 2）
     */
    public boolean isCustomerService(MOYUMessage message) {
        // Only user type 2 counts as customer service; every other value returns false.
        return message.getUserType() == 2;
    }


    public MOYUQuotePayload.QuoteMessageBean getLastQuote() {
        return lastQuote;
    }

    /**
     * 构建引用消息的负载 JSON
     */
    public JsonElement toPayloadJson(MOYUMessage message) {
        JsonElement payloadJson = null;
        Gson gson = new Gson();
        // Data types not listed here leave payloadJson null, so callers get null for unknown
        // types.
        switch (message.getDataType()) {
            case "text":
            case "cs_greeting":
            case "evaluation_text":
            case "menu":
                // Plain-text types are wrapped as a JSON string primitive holding the raw payload
                // rather than being parsed.
                payloadJson = new JsonPrimitive(message.getPayload());
                break;
            case "image":
                payloadJson = gson.toJsonTree(MOYUCommonDataPayloadFactory.parseImage(message.getPayload()));
                break;
            case "order":
                MOYUOrderPayload orderPayload = MOYUCommonDataPayloadFactory.parseOrder(message.getPayload());
                payloadJson = gson.toJsonTree(orderPayload);
                break;
            case "goods":
                MOYUGoodsPayload goodsPayload = MOYUCommonDataPayloadFactory.parseGoods(message.getPayload());
                payloadJson = gson.toJsonTree(goodsPayload);
                break;
            case "complex":
            case "rich":
            case "quote":
                // rich and quote payloads go through the same complex-list parser as complex ones.
                List<MOYUComplexPayload> complexPayload = MOYUCommonDataPayloadFactory.parseComplex(message.getPayload());
                payloadJson = gson.toJsonTree(complexPayload);
                break;
            case "evaluation":
                payloadJson = gson.toJsonTree(MOYUCommonDataPayloadFactory.parseMOYUEvaluatePayload(message.getPayload()));
                break;
            case "textWithLinks":
            case "selfService":
                MOYUTextWithLinksAndSelfServicesPayload selfServicesPayload = MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(message.getPayload());
                payloadJson = gson.toJsonTree(selfServicesPayload);
                break;
        }
        return payloadJson;
    }

    /**
     * 消息收到引用信息后根据引用的消息呈现消息
     */
    public void renderReferenceStatus(TextView tv, MOYUMessage message) {
        MOYUQuotePayload payload = MOYUCommonDataPayloadFactory.parseQuote(message.getPayload());
        // A payload that does not parse as a quote, or has no quote message, shows an empty quoted
        // text after the prefix.
        String referenceMessagePayload = payload != null && payload.getQuoteMessage() != null ? payload.getQuoteMessage().getPayload() : "";
        int referenceStatus = message.getReferenceDisplayStatus();
        // Status 0 shows prefix and quoted text, 1 a deleted placeholder, 2 a recalled
        // placeholder; for any other value no text is passed to MoonUtil, though the movement
        // method is still set.
        if (referenceStatus == 0) {
            //昵称: 引用内容
            MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), tv, buildQuotePrefix(message, true) + referenceMessagePayload, 0);
        } else if (referenceStatus == 1) {
            MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), tv, "[消息被删除]", 0);
        } else if (referenceStatus == 2) {
            MoonUtil.identifyFaceExpression(MOYUUIKit.getContext(), tv, "[消息被撤回]", 0);
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
