// Stand-in for EaseMob's EMImageMessageBody (the EaseMob SDK is not served by Maven Central): an
// image kept at a local URI; there is no file server to upload it to.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUri;

    public EMImageMessageBody(String localUri) {
        this.localUri = localUri;
    }

}
