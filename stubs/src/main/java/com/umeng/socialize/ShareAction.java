// Stand-in for Umeng share's ShareAction (Umeng share is not served by Maven Central). The
// platform SDKs are not rebuilt: share() hands the text and media to the chosen target's app
// through a plain ACTION_SEND intent. The callback gets onStart, then onResult once the target app
// was started, onCancel when that app is not there to take it, or onError when there is nothing
// to share or the start fails.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private final ShareContent content = new ShareContent();
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareAction withMedia(com.umeng.socialize.media.UMediaObject media) {
        content.mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareContent getShareContent() {
        return content;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void share() {
        SHARE_MEDIA target = platform;
        if (target == null) {
            return;
        }
        UMShareListener listener = callback;
        if (listener != null) {
            listener.onStart(target);
        }
        Intent intent = buildIntent();
        if (intent == null) {
            if (listener != null) {
                listener.onError(target, new IllegalStateException("nothing to share"));
            }
            return;
        }
        intent.setPackage(target.getTargetPackage());
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                listener.onCancel(target);
            }
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(target, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(target);
        }
    }

    /** Returns null when there is neither text nor media. */
    private Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content.mMedia instanceof UMImage && ((UMImage) content.mMedia).asFileImage() != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(((UMImage) content.mMedia).asFileImage()));
            if (content.mText != null) {
                intent.putExtra(Intent.EXTRA_TEXT, content.mText);
            }
            return intent;
        }
        StringBuilder text = new StringBuilder();
        if (content.mMedia instanceof BaseMediaObject) {
            BaseMediaObject media = (BaseMediaObject) content.mMedia;
            if (media.getTitle() != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            }
            append(text, media.getDescription() != null ? media.getDescription() : content.mText);
            append(text, media.toUrl());
        } else {
            append(text, content.mText);
        }
        if (text.length() == 0) {
            return null;
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }

    private static void append(StringBuilder text, String part) {
        if (part != null && part.length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
    }
}
