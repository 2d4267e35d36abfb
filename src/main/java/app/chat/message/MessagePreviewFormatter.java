/*
 * Builds a short one-line preview from a message's type and content. Plain text passes through and
 * rich HTML is stripped. Complex and link payloads are parsed by the protocol factory, and their
 * parts are joined with spaces. Other known types map to fixed labels, and a null or unrecognized
 * type gives the unknown-message label.
 */
package app.chat.message;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUComplexPayload;
import com.mivonor.im.protocal.common.MOYUTextWithLinksAndSelfServicesPayload;

import java.util.List;

public class MessagePreviewFormatter {

    // 获取消息的预览内容
    public static String getMessagePreview(String type, String content) {
        if (type == null) {
            return "[未知消息]";
        }

        // 根据不同类型的消息进行处理
        switch (type) {
            case "text":
                return content;
            case "rich":
                // The img rule must run first, because the generic tag rule would otherwise delete
                // images; e.g. "<p>hi<img src=a></p>" becomes "hi[图片]". Both patterns are lazy, so
                // each match ends at the first '>'.
                return content.replaceAll("<img.+?>", "[图片]").replaceAll("<.+?>", "");
            case "image":
                return "[图片]";
            case "goods":
                return "[发送了一个商品]";
            case "order":
                return "[发送了一笔订单]";
            case "evaluation":
                return "[客服评价]";
            case "evaluation_text":
                return "[感谢您的评价]";
            case "complex":
                List<MOYUComplexPayload> complexPayloads = MOYUCommonDataPayloadFactory.parseComplex(content);
                // A null or empty parse falls back to the link label instead of an empty preview.
                if (complexPayloads == null || complexPayloads.size() == 0) {
                    return "[发送了一个链接]";
                }
                StringBuilder sb = new StringBuilder();
                for (MOYUComplexPayload payload : complexPayloads) {
                    String mType = payload.getType();
                    // Part types not listed here add nothing, and each appended piece ends with a
                    // space, so the preview does too.
                    if (mType.equals("text")) { // 处理文本消息
                        sb.append(payload.getPayload().getAsString()).append(" ");
                    } else if (mType.equals("image")) { // 处理图片消息
                        sb.append("[图片]").append(" ");
                    } else if (mType.equals("rich")) { // 富文本消息不加入预览
                    }
                }
                return sb.toString(); // 返回拼接后的内容
            case "textWithLinks":
            case "selfService":
                // 获取消息内容中的标题和链接
                MOYUTextWithLinksAndSelfServicesPayload linksPayload= MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(content);
                // When parsing yields null, the raw content is shown unchanged.
                if (linksPayload == null) {
                    return content;
                }

                String textWithLinks = "";
                if (linksPayload.getTitle() != null) {
                    textWithLinks += linksPayload.getTitle() + " ";
                }

                for (String s : linksPayload.getLinks()) {
                    textWithLinks += s + " ";
                }
                return textWithLinks;
            default:
                return "[未知消息]";
        }
    }
}
