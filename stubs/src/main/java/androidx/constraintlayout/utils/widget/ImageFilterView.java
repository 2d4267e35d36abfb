// Stand-in for ImageFilterView of androidx.constraintlayout 2.x, whose resources this build's aapt cannot read (1.1.3 is used); written from its callers.
package androidx.constraintlayout.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView; the library's colour filters and rounding are not reproduced.
 */
public class ImageFilterView extends ImageView {

    public ImageFilterView(Context context) {
        super(context);
    }

    public ImageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
