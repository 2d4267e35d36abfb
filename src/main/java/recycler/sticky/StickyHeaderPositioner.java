/*
 * Computes where a sticky header is drawn over a RecyclerView. getHeaderRect places the header
 * just before its item but clamps it at the leading padding edge, then, when handleTouch is set,
 * pushes it back once the next section's header reaches it. Header ids come from the adapter,
 * header views from the child lookup, spacing from the margin provider and the axis from the
 * orientation provider, all fixed at construction. Vertical and horizontal branches mirror each
 * other, swapping top and height for left and width.
 */
package recycler.sticky;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import recycler.sticky.child.ChildViewLookup;
import recycler.sticky.margin.MarginProvider;
import recycler.sticky.orientation.OrientationProvider;

public class StickyHeaderPositioner {
    private final StickyHeaderAdapter adapter;
    /**
     * The view it returns for an adapter position is treated as that position's header view and
     * compared by identity with the header being placed.
     */
    private final ChildViewLookup childLookup;
    private final OrientationProvider orientation;
    private final MarginProvider margins;

    public StickyHeaderPositioner(StickyHeaderAdapter adapter, ChildViewLookup childLookup, OrientationProvider orientation, MarginProvider margins) {
        this.adapter = adapter;
        this.childLookup = childLookup;
        this.orientation = orientation;
        this.margins = margins;
    }

    /**
     * Puts the header right before child, separated by its trailing margin, but never before the
     * leading padding (counted only when clipping) plus leading margin. Vertical example, zero
     * margins and padding, 40px header: child top 200 gives top 160; child top -50 gives max(-90,
     * 0) = 0, so the header stays pinned.
     */
    private Rect computeHeaderRect(RecyclerView recyclerView, View header, View child, int orientation) {
        int left, top;
        Rect margin = margins.getMargins(header);

        if (orientation == LinearLayout.VERTICAL) {
            left = child.getLeft() + margin.left;
            top = Math.max(child.getTop() - header.getHeight() - margin.bottom,
                    getTopClipPadding(recyclerView) + margin.top);
        } else {
            top = child.getTop() + margin.top;
            left = Math.max(child.getLeft() - header.getWidth() - margin.right,
                    getLeftClipPadding(recyclerView) + margin.left);
        }

        return new Rect(left, top, left + header.getWidth(), top + header.getHeight());
    }

    /**
     * Returns the first child in layout order that belongs to another header or starts past this
     * header's trailing edge, or null when every child (or no child) qualifies as beneath.
     */
    private View findNonOverlappingChild(RecyclerView recyclerView, View header) {
        int orientation = this.orientation.getOrientation(recyclerView);

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (!isChildBeneath(recyclerView, child, header, orientation)) return child;
        }

        return null;
    }

    /**
     * Padding counts only when the layout manager clips to padding; otherwise headers pin at the
     * view edge, 0.
     */
    private int getLeftClipPadding(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        return (layoutManager.getClipToPadding()) ? recyclerView.getPaddingLeft() : 0;
    }

    private int getTopClipPadding(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        return (layoutManager.getClipToPadding()) ? recyclerView.getPaddingTop() : 0;
    }

    /**
     * Valid positions run from 0 to getItemCount() - 1, so NO_POSITION (-1) is invalid.
     */
    private boolean isInvalidPosition(int pos) {
        return pos < 0 || pos >= adapter.getItemCount();
    }

    /**
     * True when the first non-beneath child starts a new section after item 0 and the leading edge
     * of that section's header, its top margin included, lies before the current header's trailing
     * edge plus padding and margins. Vertical example, zero margins and padding, 40px headers,
     * current bottom 40: a sibling at top 70 gives y = 70 - 40 = 30 < 40, so true.
     */
    private boolean isHeaderOverlapping(RecyclerView recyclerView, View header) {
        View sibling = findNonOverlappingChild(recyclerView, header);
        int position = recyclerView.getChildAdapterPosition(sibling);

        if (position == RecyclerView.NO_POSITION) return false;

        if (position > 0 && isHeaderPosition(position)) {
            View siblingHeader = childLookup.getChildView(recyclerView, position);
            Rect siblingMargin = margins.getMargins(siblingHeader);
            Rect headerMargin = margins.getMargins(header);

            if (orientation.getOrientation(recyclerView) == LinearLayout.VERTICAL) {
                int y = sibling.getTop() - siblingMargin.bottom - siblingHeader.getHeight() - siblingMargin.top;

                if (y < recyclerView.getPaddingTop() + header.getBottom() + headerMargin.top + headerMargin.bottom)
                    return true;
            } else {
                int x = sibling.getLeft() - siblingMargin.right - siblingHeader.getWidth() - siblingMargin.left;

                if (x < recyclerView.getPaddingLeft() + header.getRight() + headerMargin.left + headerMargin.right)
                    return true;
            }
        }

        return false;
    }

    /**
     * Beyond matching headers, the child counts as beneath only when its leading edge less its
     * layout margin is not past the header's trailing edge plus margins: with header bottom 40 and
     * zero margins, top 40 is beneath and top 41 is not.
     */
    private boolean isChildBeneath(RecyclerView recyclerView, View child, View header, int orientation) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect headerMargin = margins.getMargins(header);
        int childPosition = recyclerView.getChildAdapterPosition(child);

        // Only a child whose own header is this header can lie beneath it
        if (childPosition == RecyclerView.NO_POSITION
                || childLookup.getChildView(recyclerView, childPosition) != header) {
            return false;
        }

        if (orientation == LinearLayout.VERTICAL) {
            if (child.getTop() - params.topMargin > header.getBottom() + headerMargin.bottom + headerMargin.top) {
                return false;
            }
        } else {
            if (child.getLeft() - params.leftMargin > header.getRight() + headerMargin.right + headerMargin.left) {
                return false;
            }
        }

        return true;
    }

    /**
     * Moves rect back by the overlap with the next section's header. Example, zero margins and
     * padding, 40px headers, next child top 70: margin = 70 - 40 - 40 = -10, below totalOffset 0,
     * so rect.top goes from 0 to -10 and the header ends at 30, where the next one begins.
     */
    private void adjustHeaderRect(RecyclerView recyclerView, int orientation, Rect rect, View header,
                                  View nonOverlappingChild, View nonOverlappingChildHeader) {
        Rect childMargin = margins.getMargins(nonOverlappingChildHeader);
        Rect headerMargin = margins.getMargins(header);

        if (orientation == LinearLayout.VERTICAL) {
            int totalOffset = headerMargin.top + headerMargin.bottom
                    + getTopClipPadding(recyclerView);
            int margin = nonOverlappingChild.getTop() - nonOverlappingChildHeader.getHeight() -
                    childMargin.bottom - childMargin.top - header.getHeight() - totalOffset;

            if (margin < totalOffset) rect.top += margin;
        } else {
            int totalOffset = headerMargin.left + headerMargin.right
                    + getLeftClipPadding(recyclerView);
            int margin = nonOverlappingChild.getLeft() - nonOverlappingChildHeader.getWidth() -
                    childMargin.right - childMargin.left - header.getWidth() - totalOffset;

            if (margin < totalOffset) rect.left += margin;
        }
    }

    /**
     * Determines the proper location for the requested view.
     *
     * @param recyclerView Parent {@link RecyclerView} of the view decoration is being drawn to.
     * @param header {@link View} header to be made sticky
     * @param child {@link View} representing the adapter header position.
     * @param handleTouch Whether to shift the header when the next header pushes against it.
     * @return A {@link Rect} containing the location parameters for the {@link View}.
     */
    public Rect getHeaderRect(RecyclerView recyclerView, View header, View child, boolean handleTouch) {
        int orientation = this.orientation.getOrientation(recyclerView);
        Rect rect = computeHeaderRect(recyclerView, header, child, orientation);

        if (handleTouch && isHeaderOverlapping(recyclerView, header)) {
            // A true result from isHeaderOverlapping on the same layout means this child has a
            // valid position that starts a section, so the header lookup below gets a real
            // position.
            View nonOverlappingChild = findNonOverlappingChild(recyclerView, header);
            int position = recyclerView.getChildAdapterPosition(nonOverlappingChild);
            View nonOverlappingHeader = childLookup.getChildView(recyclerView, position);

            adjustHeaderRect(recyclerView, orientation, rect, header, nonOverlappingChild, nonOverlappingHeader);
        }

        return rect;
    }

    /**
     * Determines if an item in a list should have a header that is different from the previous item.
     *
     * @param position The adapter position of the item in question.
     * @return True if the item should have a header different from the previous item.
     */
    public boolean isHeaderPosition(int position) {
        if (isInvalidPosition(position)) {
            return false;
        }

        long headerId = adapter.getHeaderId(position);

        // Negative ids mean no header. With ids [1, 1, 2], position 0 is true, 1 false and 2 true
        // because 2 differs from 1.
        if (headerId < 0) {
            return false;
        }

        if (position == 0) {
            return true;
        } else {
            return headerId != adapter.getHeaderId(position - 1);
        }
    }
}
