// Stand-in for Umeng share's UMWeb (Umeng share is not served by Maven Central): a web link to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
