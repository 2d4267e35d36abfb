// Stand-in for RongCloud's InformationNotificationMessage (the RongCloud SDK is not served by
// Maven Central): a notice shown in a conversation, such as a service agent taking over.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    private final String message;

    public InformationNotificationMessage(String message) {
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    public String getMessage() {
        return message;
    }
}
