// Stand-in for RongCloud IMKit's @ConversationProviderTag (the RongCloud SDK is not served by Maven
// Central): the conversation type a list-row provider draws and where the portrait goes (1 left,
// 2 right, 3 none).
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {
    String conversationType();

    int portraitPosition() default 1;
}
