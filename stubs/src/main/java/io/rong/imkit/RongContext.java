// Stand-in for RongCloud IMKit's RongContext (the RongCloud SDK is not served by Maven Central):
// exists once RongIM.init has run, and holds the providers that draw messages and list rows.
package io.rong.imkit;

import android.content.Context;
import android.text.SpannableString;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.ConversationRowProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * One instance, made by the first call to the package-private init and kept after that, serves the
 * whole app; getInstance gives null until init runs.
 */
public class RongContext {

    private static RongContext sInstance;

    private final Context context;
    private final IContainerItemProvider<?> conversationRow = new ConversationRowProvider();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new HashMap<>();

    private RongContext(Context context) {
        this.context = context;
    }

    static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new RongContext(context);
        }
    }

    public static synchronized RongContext getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    /** The same row provider draws every conversation type. */
    public IContainerItemProvider<?> getConversationTemplate(String conversationType) {
        return conversationRow;
    }

    /**
     * The type argument is ignored, so every type reads the tag on the single row provider (empty
     * conversationType, portraitPosition 1), unlike IMKit, which keeps a tag for each registered
     * type.
     */
    public ConversationProviderTag getConversationProviderTag(String conversationType) {
        return conversationRow.getClass().getAnnotation(ConversationProviderTag.class);
    }

    public synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("ProviderTag missing on " + provider.getClass().getName());
        }
        messageTemplates.put(tag.messageContent(), provider);
    }

    public synchronized IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> contentClass) {
        return messageTemplates.get(contentClass);
    }

    /** The provider's summary of a message body, or its text for the built-in bodies. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CharSequence getContentSummary(MessageContent content) {
        if (content == null) {
            return null;
        }
        IContainerItemProvider.MessageProvider provider = getMessageTemplate(content.getClass());
        if (provider != null) {
            return provider.getContentSummary(content);
        }
        if (content instanceof TextMessage) {
            return new SpannableString(((TextMessage) content).getContent());
        }
        if (content instanceof InformationNotificationMessage) {
            return new SpannableString(((InformationNotificationMessage) content).getMessage());
        }
        if (content instanceof ImageMessage) {
            return new SpannableString("[image]");
        }
        return null;
    }
}
