/*
 * Maps message data types to the binder class that renders them. The static block fills the map
 * when the class loads; getItemClass resolves a message to its class, looking through quotes to
 * the quoted message's type and falling back to MsgViewHolderUnknown. getAllItemClasses returns
 * the registered classes plus the custom and unknown ones.
 */
package app.chat.message.item;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageItemRegistry {
    /**
     * Registering an existing type replaces its class; several types share one binder.
     */
    private static HashMap<String, Class<? extends MessageItemBinder>> typeMap = new HashMap<>();
    /**
     * Private, so only getAllItemClasses reads it; getItemClass does not return it.
     */
    private static Class<? extends MessageItemBinder> customItemClass;

    static {
        register("text", MsgViewHolderText.class);
        register("text_revert", RevertTextMessageHolder.class);
        // 图片消息
        register("image", PictureMessageHolder.class);
        // 视频消息
        register("video", VideoMessageViewHolder.class);
        // 图文消息（带链接）
        register("textWithLinks", MsgViewHolderTextWithLinks.class);
        register("selfService", MsgViewHolderTextWithLinks.class);
        register("order", OrderMessageHolder.class);
        register("goods", GoodsMessageHolder.class);
        register("complex", ComplexMessageItem.class);
        register("rich", RichTextMessageHolder.class);
        // 通知类消息
        register("hint", NotificationMessageHolder.class);
        // 排队超时消息
        register("timeout_hint", NotificationMessageHolder.class);
        // 人工接入消息
        register("reception_hint", NotificationMessageHolder.class);
        register("cs_greeting", MsgViewHolderText.class);
        register("menu", MsgViewHolderText.class);
        // 满意度评价消息
        register("evaluation", EvaluateMessageItem.class);
        register("evaluation_text", MsgViewHolderText.class);
    }

    public static void register(String type, Class<? extends MessageItemBinder> viewHolder) {
        typeMap.put(type, viewHolder);
    }
    // 设置自定义消息的 ViewHolder
    public static void setCustomItemClass(Class<? extends MessageItemBinder> itemClass) {
        customItemClass = itemClass;
    }

    /**
     * A quote is rendered by the binder of the quoted message's type, e.g. a quote of a complex
     * message resolves to ComplexMessageItem, which then reads the quoted payload itself. Types
     * absent from the map fall back to MsgViewHolderUnknown.
     */
    public static Class<? extends MessageItemBinder> getItemClass(MOYUMessage message) {
        String type = message.getDataType();
        if (type.equals("quote")) {
            MOYUQuotePayload quotePayload = MOYUCommonDataPayloadFactory
                    .parseQuote(message.getPayload());
            MOYUQuotePayload.MessageBean moyuMessage = quotePayload.getMessage();
            type = moyuMessage.getDataType();
        }
        Class<? extends MessageItemBinder> viewHolderClass;
        viewHolderClass = typeMap.get(type);
        if (viewHolderClass == null) {
            return MsgViewHolderUnknown.class;
        }
        return viewHolderClass;
    }


    /**
     * Returns the direct superclass when it is a MsgAttachment, otherwise the first implemented
     * interface that is, otherwise null.
     */
    private static Class<? extends MsgAttachment> findAttachmentSuperType(Class<? extends MsgAttachment> clazz) {
        Class<? extends MsgAttachment> superClass = (Class<? extends MsgAttachment>) clazz.getSuperclass();
        if (superClass != null && MsgAttachment.class.isAssignableFrom(superClass)) {
            return superClass;
        }
        Class<?>[] interfaces = clazz.getInterfaces();
        for (int i = 0, len = interfaces.length; i < len; i++) {
            if (MsgAttachment.class.isAssignableFrom(interfaces[i])) {
                return (Class<? extends MsgAttachment>) interfaces[i];
            }
        }

        return null;
    }

    /**
     * 获取所有的Item Class
     */
    public static List<Class<? extends MessageItemBinder>> getAllItemClasses() {
        List<Class<? extends MessageItemBinder>> classes = new ArrayList<>();

        // values() repeats a class that several types share, so the list can contain duplicates.
        classes.addAll(typeMap.values());

        // 添加自定义类型
        if (customItemClass != null) {
            classes.add(customItemClass);
        }

        // 添加未知类型
        classes.add(MsgViewHolderUnknown.class);

        return classes;
    }
}
