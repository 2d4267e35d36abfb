// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSdkNavigatorBar, the editor's title bar; written from its callers.
package org.lasque.tusdk.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TuSdkNavigatorBar extends LinearLayout {

    public TuSdkNavigatorBar(Context context) {
        super(context);
    }

    public TuSdkNavigatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
