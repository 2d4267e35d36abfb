// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSdkRelativeLayout, the SDK's base relative layout; written from its callers.
package org.lasque.tusdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TuSdkRelativeLayout extends RelativeLayout {

    public TuSdkRelativeLayout(Context context) {
        super(context);
    }

    public TuSdkRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TuSdkRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
