/*
 * Shows a list of ZuiInCutListPOJO products as item rows (type 0), with an optional trailing "no
 * more" row (type 5). setData wraps each product in a ZuiInCutItem and appends it. getItemViewType
 * returns the row's itemType, and the two-argument onCreateViewHolder picks the "no more" layout
 * or defers to the base class. Binding fills a ViewHolder from the product and registers click
 * handlers. The handlers report to the listener set through setItemListener, which is read at
 * click time. The button text comes from keyword, which is read at bind time.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ZuiInCutListPOJO;

import app.album.logic.ProductLabelLayouter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;

import java.util.List;

public class ZuiInCutAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ZuiInCutAdapter.ZuiInCutItem> {
    /**
     * Lays out each product's label badges inside the row's label container.
     */
    private LayoutInflater inflater;
    private ProductLabelLayouter labelHelper;

    private String keyword;
    private ItemClickListener itemListener;

    /**
     * Adds the "no more" row type to the base view types. The private constructor stops instances
     * from being created outside the adapter.
     */
    public final class ZuiInCutTypes extends VIEW_TYPES {
        /**
         * 最后一行，没有更多
         */
        public static final int noMoreType = 5;

        private ZuiInCutTypes() {
            super();
        }
    }

    /**
     * One row. pojo is null for the "no more" row.
     */
    public class ZuiInCutItem {
        // 5 no more
        public int itemType;
        public ZuiInCutListPOJO pojo;

        public ZuiInCutItem(int itemType) {
            this.itemType = itemType;
        }
    }

    public ZuiInCutAdapter(Context context) {
        super(context);

        inflater = LayoutInflater.from(mContext);
        labelHelper = new ProductLabelLayouter(mContext);
    }

    /**
     * Receives taps on a row body and on its enter button, together with the bound position.
     */
    public interface ItemClickListener {
        void onItemClicked(View v, int position);
        void onEnterClicked(View view, int position);
    }

    /**
     * 在列表最后添加“没有更多”行
     */
    public void appendNoMore() {
        // Appends to mData without notifying the view.
        ZuiInCutItem dataItem = new ZuiInCutItem(ZuiInCutTypes.noMoreType);
        mData.add(dataItem);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets header id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ZuiInCutItem item = getItem(position);
        // When getItem yields null, the base adapter's type is used.
        return item != null ? item.itemType : super.getItemViewType(position);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Adds to the existing rows rather than replacing them, one appendData call per product.
     */
    public void setData(List<ZuiInCutListPOJO> datas) {
        for (ZuiInCutListPOJO pojo : datas) {
            ZuiInCutItem dataItem = new ZuiInCutItem(0);
            dataItem.pojo = pojo;
            appendData(dataItem);
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Only type 0 rows are bound. The "no more" row keeps its layout as inflated.
        if (getItemViewType(position) == 0) {
            ZuiInCutItem item = getItem(position);
            ((ViewHolder)holder).bindItem(position, item.pojo);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates the product row used for the default type.
        View view = inflater.inflate(R.layout.item_zui_in_cut, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the "no more" type is handled here; every other type is left to the base adapter.
        if (viewType == ZuiInCutTypes.noMoreType) {
            View view = inflater.inflate(R.layout.item_comments_no_more, parent, false);
            return new UltimateRecyclerviewViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        private View rootView;
        private ImageView imageView;
        private RelativeLayout labelLayout;
        private TextView titleText;
        private TextView stockText;
        private TextView enterText;
        private TextView newPriceText;
        private TextView oldPriceText;
        private ImageView emptyImage;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            imageView = itemView.findViewById(R.id.item_zui_in_cut_img);
            labelLayout = itemView.findViewById(R.id.item_zui_in_cut_label);
            titleText = itemView.findViewById(R.id.item_zui_in_cut_title);
            stockText = itemView.findViewById(R.id.item_zui_in_cut_stock);
            enterText = itemView.findViewById(R.id.item_zui_in_cut_enter);
            newPriceText = itemView.findViewById(R.id.item_zui_in_cut_new_price);
            oldPriceText = itemView.findViewById(R.id.item_zui_in_cut_old_price);
            emptyImage = itemView.findViewById(R.id.item_zui_in_cut_empty);
            // Strike-through is added to the paint's existing flags.
            // It is set once per holder, not on each bind.
            oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public void bindItem(int position, final ZuiInCutListPOJO pojo) {
            Glide.with(mContext).load(pojo.getItemPCMainImage()).into(imageView);
            // Labels are placed inside a square box 110dp on each side.
            int len = DeviceUtils.dpToPx(110f);
            labelHelper.layoutLabelsAbsolute(labelLayout, len, len, pojo.getLabelPOJOList());

            String title = pojo.getItemTitle();
            // A null title or status becomes an empty string, so a recycled row never keeps old
            // text.
            titleText.setText(title != null ? title : "");

            String stock = pojo.getItemStatus();
            stockText.setText(stock != null ? stock : "");

            String keywords = keyword;
            // Uses the keyword given to setKeyword, or the literal fallback when none was set.
            enterText.setText(keywords != null ? keywords : "去砍价");

            // The (int) casts drop any fractional part; for example, 19.9 is shown as 19. The old
            // price is drawn with the strike-through set in the constructor.
            int minPrice = (int)pojo.getMinPrice();
            newPriceText.setText(String.valueOf(minPrice));

            int curPrice = (int)pojo.getCurPrice();
            oldPriceText.setText("原价 ¥" + curPrice);

            // A stock count of zero or less shows the sold-out overlay from getOverImgUrl.
            // Otherwise the overlay is hidden, and setVisibility is called only when the view is
            // not already gone.
            if (pojo.getStockNum() <= 0) {
                emptyImage.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(pojo.getOverImgUrl()).into(emptyImage);
            } else {
                if (emptyImage.getVisibility() != View.GONE) {
                    emptyImage.setVisibility(View.GONE);
                }
            }

            // New handlers are registered on every bind and capture this bind's position, so a
            // recycled holder reports its current row.
            FastClickGuard.setOnNoFastClickListener(rootView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClicked(view, position);
                    }
                }
            });

            FastClickGuard.setOnNoFastClickListener(enterText, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    if (itemListener != null) {
                        itemListener.onEnterClicked(view, position);
                    }
                }
            });
        }
    }
}
