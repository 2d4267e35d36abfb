// Stand-in for Umeng share's UMediaObject (Umeng share is not served by Maven Central): content
// that a ShareAction can carry.
package com.umeng.socialize.media;

public interface UMediaObject {
    String toUrl();
}
