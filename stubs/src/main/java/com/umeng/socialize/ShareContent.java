// Stand-in for Umeng share's ShareContent (Umeng share is not served by Maven Central): the text
// and media a ShareAction currently carries.
package com.umeng.socialize;

import com.umeng.socialize.media.UMediaObject;

public class ShareContent {
    public String mText;
    public UMediaObject mMedia;
}
