// Stand-in for RongCloud IMKit's AsyncImageView (the RongCloud SDK is not served by Maven Central):
// shows the default portrait, and the portrait at a URL through Universal Image Loader when that
// loader has been set up.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String imageUrl, int defaultResId) {
        if (defaultResId > 0) {
            setImageResource(defaultResId);
        }
        if (imageUrl != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(imageUrl, this);
        }
    }
}
