package recycler.sticky.orientation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list's scroll direction, LinearLayout.VERTICAL or LinearLayout.HORIZONTAL.
 */
public interface OrientationProvider {
    int getOrientation(RecyclerView recyclerView);
}
