// Stand-in for EaseMob's EMMessageBody (the EaseMob SDK is not served by Maven Central).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
