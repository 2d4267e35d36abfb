// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuNormalFilterView, the editor's filter bar; written from its callers.
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.util.AttributeSet;
import org.lasque.tusdk.core.view.TuSdkRelativeLayout;

public class TuNormalFilterView extends TuSdkRelativeLayout {

    public TuNormalFilterView(Context context) {
        super(context);
    }

    public TuNormalFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
