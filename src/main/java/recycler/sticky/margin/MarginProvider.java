package recycler.sticky.margin;

import android.graphics.Rect;
import android.view.View;

/**
 * The margins around a sticky header view.
 */
public interface MarginProvider {
    Rect getMargins(View view);
}
