/*
 * Combines an ordered array of AdapterSection objects into one list adapter. A position is mapped
 * to a section by walking the sections in order, skipping hidden ones and subtracting each visible
 * section's count; that section then supplies the item, view type, binding and click handling.
 * View types pack the section's array index into the high 16 bits and the section's own type into
 * the low 16 bits, so onCreateViewHolder can send holder creation back to the same section. Counts
 * and visibility are read again on every call, so there is no cached position table to keep in
 * sync.
 */
package com.mivonor.moyu.uikit.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.common.adapter.ItemClickListener;
import app.common.adapter.ItemDelegate;

/**
 * 适配器
 */
public class HybridAdapter extends BaseAdapter {

    /**
     * Keeps the caller's array itself rather than a copy, so later writes into that array change
     * which sections this adapter walks.
     */
    public HybridAdapter(AdapterSection... sections) {
        super(null);

        // Registered through super because this class's own setOnItemClickListener is an empty
        // override; both click kinds go through dispatchClick, differing only in the flag.
        super.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, Object data) {

                HybridAdapter.dispatchClick(HybridAdapter.this, false, view, position, data);
            }

            @Override
            public boolean onLongClick(View view, int position, Object data) {

                HybridAdapter.dispatchClick(HybridAdapter.this, true, view, position, data);
                // Long clicks always report false from here, whatever the section's listener
                // returns.
                return false;
            }
        });

        this.sections = sections;
        setDelegate(new ItemDelegate() {
            @Override
            public int getItemViewType(Object data, int position) {
                return 0;
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // 高16位为section索引，低16位为section内的视图类型
                int section = viewType >> 16;
                // Example: section index 2 with inner type 5 packs to 131077; 131077 >> 16 gives 2
                // and 131077 & 0xFFFF gives 5. The -1 from an unmapped position gives section -1,
                // fails the range check and yields null.
                int type = viewType & 0xFFFF;
                if (section >= 0 && section < sections.length) {
                    return sections[section].createViewHolder(parent, type);
                }
                return null;
            }
        });
    }


    /**
     * Array order defines position order; hidden sections stay in the array but take no positions.
     */
    private final AdapterSection[] sections;

    public static void dispatchClick(HybridAdapter adapter, boolean isLongClick, View view, int position, Object data) {
        adapter.dispatchToSection(isLongClick, view, position, data);
    }

    /**
     * With sections A(3), hidden B(5) and C(4), position 5 skips A (offset becomes 2), skips B,
     * and reaches C as offset 2. Positions past the last visible section are dropped without any
     * call.
     */
    private void dispatchToSection(boolean isLongClick, View view, int position, Object data) {
        int offset = position;
        for (AdapterSection section : sections) {
            if (AdapterSection.isHidden(section)) {
                continue;
            }

            int count = section.getCount();
            if (offset < count) {
                AdapterSection.dispatchClick(section, isLongClick, view, offset, data);
                return;
            }

            offset -= count;
        }
    }

    /**
     * Returns a new array of sections, then data, then others, leaving both inputs unchanged; a
     * null array counts as empty, so 2 sections and 1 other give length 4 with data at index 2.
     */
    public static AdapterSection[] insertSection(AdapterSection data, AdapterSection[] sections, AdapterSection[] others) {
        AdapterSection[] dst = new AdapterSection[(sections != null ? sections.length : 0) + 1 + (others != null ? others.length : 0)];
        int dstOffset = 0;
        if (sections != null) {
            System.arraycopy(sections, 0, dst, 0, sections.length);
            dstOffset += sections.length;
        }
        dst[dstOffset++] = data;
        if (others != null) {
            System.arraycopy(others, 0, dst, dstOffset, others.length);
        }
        return dst;
    }

    /**
     * Uses the same walk as dispatchToSection and returns null when the position lies past every
     * visible section.
     */
    @Override
    public final Object getData(int position) {
        int offset = position;
        for (AdapterSection section : sections) {
            if (AdapterSection.isHidden(section)) {
                continue;
            }

            int count = section.getCount();
            if (offset < count) {
                return section.getItem(offset);
            }

            offset -= count;
        }

        return null;
    }

    /**
     * Sums only visible sections, so A(3), hidden B(5) and C(4) give 7.
     */
    @Override
    public final int getItemCount() {
        int count = 0;
        for (AdapterSection section : sections) {
            if (AdapterSection.isHidden(section)) {
                continue;
            }
            count += section.getCount();
        }
        return count;
    }

    /**
     * The packed index is the slot in the full array, hidden ones included, so onCreateViewHolder
     * indexes the same array. Only inner types 0 to 65535 survive the 16-bit mask: an inner -1
     * comes back as 65535.
     */
    @Override
    public final int getItemViewType(int position) {
        int offset = position;
        for (int index = 0; index < sections.length; index++) {
            AdapterSection section = sections[index];
            if (AdapterSection.isHidden(section)) {
                continue;
            }

            int count = section.getCount();
            if (offset < count) {
                return (index << 16) | (section.getItemViewType(offset) & 0xFFFF);
            }

            offset -= count;
        }

        return -1;
    }

    /**
     * Empty, so the dispatching listener set in the constructor can't be replaced from outside.
     */
    @Override
    public final void setOnItemClickListener(ItemClickListener listener) {
    }

    /**
     * 获取某个section在此适配器的数据中的位置
     *
     * @param section 某个 AdapterSection
     * @return -1表示这个section不存在此适配器中，否则返回位置
     */
    public final int indexOfSection(AdapterSection section) {
        // Compares by reference. A hidden section returns -1 even when present, and with A(3)
        // first, C after a hidden B starts at 3.
        int offset = 0;
        for (AdapterSection s : sections) {
            if (AdapterSection.isHidden(s)) {
                continue;
            }

            if (s == section) {
                return offset;
            }

            offset += s.getCount();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int offset = position;
        for (AdapterSection section : sections) {
            if (AdapterSection.isHidden(section)) {
                continue;
            }

            int count = section.getCount();
            if (offset < count) {
                // The cast holds for holders made by sections, since createViewHolder returns a
                // DataFreeViewHolder.
                section.bindViewHolder((DataFreeViewHolder) holder, offset);
                listenClick(holder);
                return;
            }

            offset -= count;
        }

        // Reached only when the position is past every visible section.
        super.onBindViewHolder(holder, position);
    }

    /**
     * One contiguous run of positions inside a HybridAdapter. Subclasses supply the count, types,
     * items, holder creation and binding, while this base keeps the visibility flag and the click
     * listener.
     */
    public abstract static class AdapterSection<T> {

        public static final int NONE = -1;

        private ItemClickListener clickListener;
        /**
         * Defaults to false, so a new section is visible.
         */
        private boolean hidden;

        public final void setClickListener(ItemClickListener listener) {
            this.clickListener = listener;
        }

        public AdapterSection() {
            this(null);
        }

        public AdapterSection(ItemClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * Clicks are ignored while no listener is set, and the listener's long-click return value
         * is discarded.
         */
        private void notifyClick(boolean isLongClick, View view, int position, Object data) {
            if (clickListener == null) {
                return;
            }

            if (isLongClick) {
                clickListener.onLongClick(view, position, data);
            } else {
                clickListener.onClick(view, position, data);
            }
        }

        /**
         * Looks only at getCount, so a hidden section with items is not empty.
         */
        public boolean isEmpty() {
            return getCount() == 0;
        }

        /**
         * 设置此section是否显示
         *
         * @param visible 显示
         */
        public final void setVisible(boolean visible) {
            this.hidden = !visible;
        }

        /**
         * 此section里的内容个数
         *
         * @return >= 0
         */
        public abstract int getCount();

        /**
         * 此section内某个位置的视图类型
         *
         * @param position 索引
         * @return 视图类型
         */
        public abstract int getItemViewType(int position);

        /**
         * 获取Item
         *
         * @param position 索引
         * @return Item
         */
        public abstract T getItem(int position);

        /**
         * ViewHolder构建器
         *
         * @param parent   RecyclerView
         * @param viewType 视图类型
         * @return ViewHolder
         */
        public abstract DataFreeViewHolder<T> createViewHolder(ViewGroup parent, int viewType);

        /**
         * 绑定View和数据
         *
         * @param target   目标View
         * @param position 索引
         */
        public abstract void bindViewHolder(DataFreeViewHolder<T> target, int position);

        /**
         * 将数据绑定到ViewHolder
         *
         * @param viewHolder 已创建的ViewHolder.
         * @param data       数据
         */
        public void bindItem(DataFreeViewHolder<T> viewHolder, T data) {
            viewHolder.bindViewHolder(data);
        }

        /**
         * Static accessor that lets the outer adapter read the private flag.
         */
        public static boolean isHidden(AdapterSection section) {
            return section.hidden;
        }

        /**
         * Public bridge to the private notifyClick, used by the outer adapter's dispatch.
         */
        public static void dispatchClick(AdapterSection target, boolean isLongClick, View view, int position, Object data) {
            target.notifyClick(isLongClick, view, position, data);
        }
    }
}
