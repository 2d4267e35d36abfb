// Stand-in for StickyGridHeaders's StickyGridHeadersGridView, from com.tonicartos:stickygridheaders, not served by Maven Central; written from its callers (class comment below).
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for StickyGridHeaders' grid (com.tonicartos:stickygridheaders, not served by Maven
 * Central). Given a StickyGridHeadersSimpleAdapter it starts every section on a new row under a
 * full-width header, and keeps the header of the section at the top pinned while the section
 * scrolls under it, pushed up by the next header. Other adapters are shown as in a GridView.
 */
public class StickyGridHeadersGridView extends GridView {
    private StickyGridHeadersSimpleAdapter sectionAdapter;
    private SectionedAdapter wrapper;
    private int columns = 1;
    private View stickyHeader;

    public StickyGridHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Header cells draw across the cells to their right.
        setClipChildren(false);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // GridView.AUTO_FIT (-1) and 0 both become one column here for the header and filler
        // layout, while GridView itself may still fit several cells per row. The library instead
        // works out the real column count when it measures.
        columns = Math.max(1, numColumns);
        if (wrapper != null) {
            wrapper.rebuild();
        }
    }

    /**
     * An OnItemClickListener set on this grid gets positions in the padded cell list, with header
     * and filler cells counted, because click callbacks are not wrapped here. The library instead
     * hands them the adapter's own item positions.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            sectionAdapter = (StickyGridHeadersSimpleAdapter) adapter;
            wrapper = new SectionedAdapter(sectionAdapter);
            stickyHeader = null;
            super.setAdapter(wrapper);
        } else {
            sectionAdapter = null;
            wrapper = null;
            super.setAdapter(adapter);
        }
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void measureFullWidth(View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth()), MeasureSpec.EXACTLY);
        int lpHeight = header.getLayoutParams().height;
        int heightSpec = lpHeight >= 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (wrapper == null || getChildCount() == 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        int section = wrapper.sectionOf(firstPosition);
        if (section < 0) {
            return;
        }
        View first = getChildAt(0);
        if (wrapper.isHeader(firstPosition) && first.getTop() >= getPaddingTop()) {
            return;
        }
        stickyHeader = sectionAdapter.getHeaderView(wrapper.sectionStart(section), stickyHeader, this);
        measureFullWidth(stickyHeader);
        stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            int position = firstPosition + i;
            if (position != firstPosition && wrapper.isHeader(position)) {
                top = Math.min(top, getChildAt(i).getTop() - stickyHeader.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** A cell that lays its header out across the whole grid width. */
    private final class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
            setClipChildren(false);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View header = getChildAt(0);
            measureFullWidth(header);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View header = getChildAt(0);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    /** Adds a header cell (with empty cells after it) before each section and pads its last row. */
    private final class SectionedAdapter extends BaseAdapter {
        private static final int ITEM = 0;
        private static final int HEADER = 1;
        private static final int FILLER = 2;

        private final StickyGridHeadersSimpleAdapter delegate;
        /** Per grid position: the kind of cell and the delegate position it stands for. */
        private final List<int[]> cells = new ArrayList<>();
        private final List<Integer> sectionStarts = new ArrayList<>();

        SectionedAdapter(StickyGridHeadersSimpleAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                }
            });
            build();
        }

        void rebuild() {
            build();
            notifyDataSetChanged();
        }

        private void build() {
            cells.clear();
            sectionStarts.clear();
            int count = delegate.getCount();
            int i = 0;
            while (i < count) {
                long id = delegate.getHeaderId(i);
                int section = sectionStarts.size();
                sectionStarts.add(i);
                cells.add(new int[]{HEADER, i, section});
                for (int f = 1; f < columns; f++) {
                    cells.add(new int[]{FILLER, i, section});
                }
                int inSection = 0;
                while (i < count && delegate.getHeaderId(i) == id) {
                    cells.add(new int[]{ITEM, i, section});
                    i++;
                    inSection++;
                }
                while (inSection % columns != 0) {
                    cells.add(new int[]{FILLER, i - 1, section});
                    inSection++;
                }
            }
        }

        boolean isHeader(int position) {
            return position >= 0 && position < cells.size() && cells.get(position)[0] == HEADER;
        }

        int sectionOf(int position) {
            return position >= 0 && position < cells.size() ? cells.get(position)[2] : -1;
        }

        int sectionStart(int section) {
            return sectionStarts.get(section);
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM ? delegate.getItem(cell[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM ? delegate.getItemId(cell[1]) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM && delegate.isEnabled(cell[1]);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM ? delegate.getItemViewType(cell[1]) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = cells.get(position);
            if (cell[0] == ITEM) {
                return delegate.getView(cell[1], convertView, parent);
            }
            if (cell[0] == HEADER) {
                HeaderCell holder = new HeaderCell(parent.getContext());
                holder.addView(delegate.getHeaderView(cell[1], null, holder));
                return holder;
            }
            View filler = new View(parent.getContext());
            filler.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return filler;
        }
    }
}
