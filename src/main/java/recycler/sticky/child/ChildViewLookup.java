package recycler.sticky.child;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds the list's child view that shows the item at an adapter position, or null.
 */
public interface ChildViewLookup {
    View getChildView(RecyclerView parent, int position);
}
