/*
 * Fills a staggered grid of similar goods: a full-width card for the original item, a full-width
 * title row, single-column goods cells and an optional full-width end-of-list row. Each ListEntry
 * pairs a view type with an optional USAListPOJO. getItemViewType reads that type back,
 * onCreateViewHolder(parent, viewType) picks the layout and holder, and onBindViewHolder sets the
 * span and binds the data. setHeaderPojo must come before setGoodsList, which copies headerPojo
 * into the original-item entry. setPageData must come before goods cells are created, since each
 * cell receives pageData when it is built. setGoodsList, addGoods and appendNoMore only append to
 * mData and do not notify the adapter themselves.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.view.GLShopCartLabelView;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.FontUtils;
import app.util.GlideLoader;
import app.util.PriceSpanUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class SimilarGoodsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SimilarGoodsAdapter.ListEntry> {
    private Context context;
    private USAListPOJO headerPojo;
    private GLViewPageDataModel pageData;

    public SimilarGoodsAdapter(Context context, List<ListEntry> dataList, ItemClickListener listener) {
        super(context, dataList, listener);
        this.context = context;
        this.mListItemClickListener = listener;
    }

    public void appendNoMore() {
        // The end-of-list entry carries no pojo; it is only laid out as a full-width row.
        ListEntry entry = new ListEntry(ViewTypes.TYPE_NO_MORE);
        mData.add(entry);
    }

    @Override
    public int getAdapterItemCount() {
        // The count comes from the inherited getDataSize rather than from mData directly.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry carries its own type; a null entry falls back to the base adapter's type for
        // that position.
        ListEntry item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Pairs a row type with its data; pojo stays null for title and end-of-list rows.
     */
    public class ListEntry {
        public int viewType;
        public USAListPOJO pojo;

        public ListEntry(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Each pojo becomes a type-0 entry appended after whatever is already in mData, so later pages
     * of goods extend the grid.
     */
    public void addGoods(List<USAListPOJO> dataList) {
        for (USAListPOJO pojo : dataList) {
            // 0 is the plain goods item type
            ListEntry entry = new ListEntry(0);
            entry.pojo = pojo;
            mData.add(entry);
        }
    }

    /**
     * Creates the list on first use, then appends the original-item entry, the title entry and the
     * goods in that display order; entries from an earlier call stay ahead of them.
     */
    public void setGoodsList(List<USAListPOJO> dataList) {
        if (null == mData) {
            mData = new ArrayList<ListEntry>();
        }

        ListEntry originEntry = new ListEntry(ViewTypes.TYPE_ORIGINAL);
        // headerPojo is read at this moment, so a later setHeaderPojo does not change this entry.
        originEntry.pojo = headerPojo;
        mData.add(originEntry);

        ListEntry title = new ListEntry(ViewTypes.TYPE_TITLE);
        mData.add(title);

        addGoods(dataList);
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position reports the same header id, so no group headers split the goods.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setHeaderPojo(USAListPOJO pojo) {
        this.headerPojo = pojo;
    }

    public void setPageData(GLViewPageDataModel pageDataModel) {
        this.pageData = pageDataModel;
    }

    /**
     * Extends the library's VIEW_TYPES so types 4, 5 and 6 are added beside the base types;
     * onBindViewHolder treats 0 as a goods cell and 2 and 3 as full-width rows.
     */
    public class ViewTypes extends UltimateViewAdapter.VIEW_TYPES {
        public static final int TYPE_ORIGINAL = 4;
        public static final int TYPE_TITLE = 5;
        public static final int TYPE_NO_MORE = 6;

        private ViewTypes() {
            super();
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        ListEntry item = getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                // The cast assumes the item view sits in a StaggeredGridLayoutManager; goods cells
                // take a single column.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(false);
                GLGoodsItemViewHolder gVh = (GLGoodsItemViewHolder) holder;
                gVh.bind(item.pojo);
            }
            break;
            case ViewTypes.TYPE_ORIGINAL: {
                setFullSpan(holder.itemView);
                GoodsViewHolder gVH = (GoodsViewHolder) holder;
                gVH.bind(position, item.pojo);
            }
            break;
            case ViewTypes.TYPE_TITLE:
                setFullSpan(holder.itemView);
                break;
            // Types 2, 3 and the end-of-list row span all columns and bind no data.
            case 2:
            case 3:
            case ViewTypes.TYPE_NO_MORE:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each goods cell gets pageData as it is at creation time, so a later setPageData only
        // reaches cells created afterwards.
        View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        return new GLGoodsItemViewHolder(view, context, pageData);
    }


    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder vh;

        // Custom types get their own layouts and holders; any other type, including the goods type
        // 0, is delegated to the base adapter.
        switch (viewType) {
            case ViewTypes.TYPE_ORIGINAL:
                View view = mInflater.inflate(R.layout.item_similar_goods_original, parent, false);
                vh = new GoodsViewHolder(view, mListItemClickListener);
                break;
            case ViewTypes.TYPE_TITLE:
                View titleView = mInflater.inflate(R.layout.item_similar_title, parent, false);
                vh = new TitleViewHolder(titleView, mListItemClickListener);
                break;
            case ViewTypes.TYPE_NO_MORE:
                View noMoreView = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
                vh = new UltimateRecyclerviewViewHolder(noMoreView);
                break;
            default:
                vh = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    public class GoodsViewHolder extends UltimateRecyclerviewViewHolder {

        private GLShopCartLabelView labelView;
        private TextView titleText;
        private TextView priceText;
        private ImageView imageView;
        private View container;
        private TextView soldOutText;


        public GoodsViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            container = ResUtil.findView(itemView, R.id.rlGoodsItem);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg);
            soldOutText = (TextView) ResUtil.findView(itemView, R.id.tvUnderShelf);
            labelView = (GLShopCartLabelView) ResUtil.findView(itemView, R.id.flShareLimitLable);
            titleText = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle);
            priceText = (TextView) ResUtil.findView(itemView, R.id.tvGoodsPrice);
            // The price font is loaded into each holder when it is created.
            priceText.setTypeface(FontUtils.loadTypeface(context));
            // Taps are registered on the goods container rather than on the whole item view.
            FastClickGuard.setOnNoFastClickListener(container, this);
        }

        public void bind(int position, USAListPOJO pojo) {
            mPosition = position;
            Glide.with(context).load(pojo.getItemImgUrl()).apply(GlideLoader.baseOptions()).into(imageView);

            // Both branches set the sold-out marker, so a reused holder does not keep the previous
            // item's state.
            if (pojo.isSoldOut()) {
                soldOutText.setVisibility(View.VISIBLE);
            } else {
                soldOutText.setVisibility(View.GONE);
            }
            // Without labels the title is set at once; with labels it is set only after the label
            // view has been laid out.
            if (CollectionUtils.isCollectionEmpty(pojo.getLabelList())) {
                titleText.setText(pojo.getItemTitle());
            } else {
                labelView.setActiveShareLimitLable(pojo.getLabelList());
                // Posting waits until the label view has laid out its children, so getRight on the
                // last label gives its real position.
                labelView.post(new Runnable() {
                    @Override
                    public void run() {
                        // pad the title with spaces so it starts after the labels
                        int childCount = labelView.getChildCount();
                        StringBuilder sb = new StringBuilder();
                        if (childCount > 0) {
                            float spaceWidth = titleText.getPaint().measureText(" ");
                            // Example: last label right edge 95px and space width 10px gives count
                            // 9, and the loop appends 10 spaces, so the title text begins just
                            // past the labels.
                            int count = (int) (labelView.getChildAt(childCount - 1).getRight() / spaceWidth);
                            for (int i = 0; i < count + 1; i++) {
                                sb.append(" ");
                            }
                        }
                        sb.append(pojo.getItemTitle());
                        titleText.setText(sb.toString());
                    }
                });
            }
            // The price is prefixed with a yuan sign, and PriceSpanUtil receives two text sizes of
            // 10dp and 18dp converted to pixels.
            String content = "¥" + pojo.getItemCurPrice();
            CharSequence spannableString = PriceSpanUtil.buildPriceSpan(content,
                    DensityUtils.dpToPx(context, 10.0F),
                    DensityUtils.dpToPx(context, 18.0F));
            priceText.setText(spannableString);

        }
    }

    public class TitleViewHolder extends UltimateRecyclerviewViewHolder {
        public TitleViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
        }
    }
}
