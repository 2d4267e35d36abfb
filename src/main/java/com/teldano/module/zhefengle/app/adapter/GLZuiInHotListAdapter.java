/*
 * Builds a hot-information feed from one page object plus later batches. appendHotPage adds an
 * optional banner row and then one row per information entry, appendInformations adds further
 * entries, and appendNoMore ends the list with a marker row. Each entry's title is measured with a
 * Paint and sent to a wide layout or the normal one according to its width.
 * onCreateViewHolder(parent, viewType) inflates a layout per type, and onBindViewHolder casts the
 * holder back and passes it the HotListItem field that type fills. The banner proportion is read
 * when a banner holder is created; the ads callback is read at bind time.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInHotBannerViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInHotTypeViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLZuiInHotViewHolder;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotBannerPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotListPOJOS;
import com.teldano.module.zhefengle.app.pojo.ZuiInHotPOJO;

import app.callback.ItemClickListener;
import app.common.util.AdRequestBuilder;

import java.util.List;

public class GLZuiInHotListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLZuiInHotListAdapter.HotListItem> {
    /**
     * Ratio given to each GLZuiInHotBannerViewHolder when it is created. 1.875 applies until
     * appendHotPage stores the page's value, and holders already built keep the ratio they
     * received.
     */
    private double bannerProportion = 1.875;
    /**
     * Handed to each banner holder at bind time. It stays null until setBannerCallback is called.
     */
    private AdRequestBuilder bannerCallback;
    /**
     * Read through getCursorId; clear() and resetCursor() set it back to 0.
     */
    private long cursorId = 0;

    public GLZuiInHotListAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public void clear() {
        // The cursor is reset together with the rows, so a cleared adapter reports 0.
        resetCursor();
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        HotListItem item = getItem(position);
        return item != null ? item.viewType : super.getItemViewType(position);
    }

    public long getCursorId() {
        return cursorId;
    }

    public void resetCursor() {
        this.cursorId = 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public void setBannerCallback(AdRequestBuilder callback) {
        this.bannerCallback = callback;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        HotListItem item = getItem(position);
        int type = getItemViewType(position);
        // Each case's cast assumes the holder class that onCreateViewHolder built for that type.
        // Java rejects duplicate case labels, so the custom type values cannot equal any
        // VIEW_TYPES constant used here. TYPE_NO_MORE has no case, so those rows are only
        // inflated, never bound.
        switch (type) {
            case VIEW_TYPES.NORMAL:
                setFullSpan(holder.itemView);
                ((GLZuiInHotViewHolder) holder).bindData(position, item.informationItem);
                break;
            case VIEW_TYPES.HEADER:
                setFullSpan(holder.itemView);
                // Header rows go to onBindHeaderViewHolder, which binds nothing.
                onBindHeaderViewHolder(holder, position);
                break;
            case HotListTypes.TYPE_HOT_TYPE_2:
                setFullSpan(holder.itemView);
                ((GLZuiInHotTypeViewHolder) holder).bindData(position, item.wideInformationItem);
                break;
            case VIEW_TYPES.FOOTER:
            // Footer rows only get full span.
            case VIEW_TYPES.CHANGED_FOOTER:
                setFullSpan(holder.itemView);
                break;
            case HotListTypes.TYPE_BANNER:
                setFullSpan(holder.itemView);
                GLZuiInHotBannerViewHolder bannerViewHolder = (GLZuiInHotBannerViewHolder) holder;
                // Posters are bound first, then the current bannerCallback is attached as the ads
                // helper.
                bannerViewHolder.bindPosters(position, item.banners);
                bannerViewHolder.setAdsHelper(bannerCallback);
                break;
        }
    }

    /**
     * A null page adds nothing. Otherwise the proportion is stored first, so a banner holder
     * created for this page's banner row gets the new ratio.
     */
    public void appendHotPage(ZuiInHotPOJO pojo) {
        if (pojo == null) return;
        bannerProportion = pojo.getHotBannerProportion();
        // The banner row is added only for a non-empty list, and it always comes before this
        // page's information rows.
        if (pojo.getHotBanners() != null) {
            List<ZuiInHotBannerPOJO> banners = pojo.getHotBanners();
            if (banners.size() > 0) {
                HotListItem item = new HotListItem(HotListTypes.TYPE_BANNER);
                item.banners = banners;
                mData.add(item);
            }
        }

        if (pojo.getHotInformations() != null) {
            List<ZuiInHotListPOJOS> data = pojo.getHotInformations();
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    // Title width picks the layout. Each title is measured with a new default
                    // Paint; bounds wider than 165 pixels give a TYPE_HOT_TYPE_2 wide row,
                    // anything else a NORMAL row. So 200 goes wide, while 120 or exactly 165 stays
                    // normal.
                    String webString = data.get(i).getInformationTitle();
                    Paint p = new Paint();
                    Rect rect = new Rect();
                    p.getTextBounds(webString, 0, webString.length(), rect);
                    if (rect.width() > 165) {
                        HotListItem item = new HotListItem(HotListTypes.TYPE_HOT_TYPE_2);
                        item.wideInformationItem = data.get(i);
                        mData.add(item);
                    }else {
                        HotListItem item = new HotListItem(VIEW_TYPES.NORMAL);
                        item.informationItem = data.get(i);
                        mData.add(item);
                    }
                }
            }
        }

    }

    /**
     * Applies the same width rule as appendHotPage but leaves the banner rows and bannerProportion
     * alone. Null or empty input adds nothing.
     */
    public void appendInformations(List<ZuiInHotListPOJOS> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String webString = data.get(i).getInformationTitle();
                Paint p = new Paint();
                Rect rect = new Rect();
                p.getTextBounds(webString, 0, webString.length(), rect);
                if (rect.width() > 165) {
                    HotListItem item = new HotListItem(HotListTypes.TYPE_HOT_TYPE_2);
                    item.wideInformationItem = data.get(i);
                    mData.add(item);
                }else {
                    HotListItem item = new HotListItem(VIEW_TYPES.NORMAL);
                    item.informationItem = data.get(i);
                    mData.add(item);
                }
            }
        }
    }

    /**
     * Adds one TYPE_NO_MORE row at the current end; anything appended later goes after it.
     */
    public void appendNoMore() {
        HotListItem item = new HotListItem(HotListTypes.TYPE_NO_MORE);
        mData.add(item);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // 这个对应的是默认是Normal类型的item需要显示
        View convertView = mInflater.inflate(R.layout.item_zui_hot_type_1, parent, false);
        // Holder for NORMAL rows, matching the GLZuiInHotViewHolder cast in onBindViewHolder.
        return new GLZuiInHotViewHolder(mContext, convertView, mListItemClickListener);
    }


    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Custom types get their own layouts. The banner holder takes bannerProportion as it
        // stands at the moment of creation.
        switch (viewType) {
            case HotListTypes.TYPE_HOT_TYPE_2:
                view = mInflater.inflate(R.layout.item_zui_hot_type_2, parent, false);
                return new GLZuiInHotTypeViewHolder(mContext, view, mListItemClickListener);
            case HotListTypes.TYPE_BANNER:
                view = mInflater.inflate(R.layout.item_zui_in_banner, parent, false);
                return new GLZuiInHotBannerViewHolder(mContext, view, bannerProportion);
            case HotListTypes.TYPE_NO_MORE:
                view = mInflater.inflate(R.layout.item_comments_no_more, parent, false);
                // The end marker gets full span here because onBindViewHolder has no case for it.
                setFullSpan(view);
                return new UltimateRecyclerviewViewHolder(view);
        }
        // Remaining types, including NORMAL, header and footers, are left to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Row model where viewType decides which field is filled: informationItem for NORMAL,
     * wideInformationItem for TYPE_HOT_TYPE_2, banners for TYPE_BANNER, and none for TYPE_NO_MORE.
     */
    public class HotListItem {
        public int viewType;
        public ZuiInHotListPOJOS informationItem;
        public List<ZuiInHotBannerPOJO> banners;
        public ZuiInHotListPOJOS wideInformationItem;

        public HotListItem(int type) {
            viewType = type;
        }
    }

    /**
     * Adds this feed's view types to those of VIEW_TYPES; the private constructor means it only
     * serves as a holder of constants.
     */
    public final class HotListTypes extends VIEW_TYPES {
        public static final int TYPE_NO_MORE = 5;
        /**
         * Banner
         */
        public static final int TYPE_BANNER = 1000;
        /**
         * 宽的type2
         */
        public static final int TYPE_HOT_TYPE_2 = 1001;

        private HotListTypes() {
            super();
        }
    }
}
