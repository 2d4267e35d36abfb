// Stand-in for EaseMob's EMTextMessageBody (the EaseMob SDK is not served by Maven Central).
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
