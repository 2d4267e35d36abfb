/*
 * Turns a list of recommended shares into a flat row list for an UltimateRecyclerView.
 * setRecommendData wraps an author header, a goods-count header, one row per recommendation and a
 * trailing more row, each as an ItemData tagged with a view type. getItemViewType reads that tag
 * back, the two-argument onCreateViewHolder inflates a layout and holder per header type, and
 * onBindViewHolder casts the holder by type and fills it. The count in the second header comes
 * from recommendCount, which is set in the same call that builds the rows.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.RecommendSharesPOJO;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

public class GLRelateRecommendAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLRelateRecommendAdapter.ItemData> {
    private Context context;
    private List<RecommendSharesPOJO> recommendList;
    /**
     * Number of recommendations from the last setRecommendData call, or 0 for a null list. The
     * goods-count header shows this number.
     */
    private int recommendCount;
    private Long pageId;
    private GLViewPageDataModel pageModel;

    public GLRelateRecommendAdapter(Context context, GLViewPageDataModel pageModel, ItemClickListener listener) {
        super(context, listener);
        this.context = context;
        this.pageModel = pageModel;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * 获取Item类型
     */
    @Override
    public int getItemViewType(int position) {
        // Each row carries its own type in ItemData. When getItem gives null for a position, the
        // base class decides the type instead.
        GLRelateRecommendAdapter.ItemData itemData = getItem(position);
        if (itemData != null) {
            return itemData.viewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Rows are appended to any existing mData rather than replacing it, so a second call lists the
     * headers, goods and more rows again, while recommendCount reflects only the latest list. For
     * a list of three items it adds six rows: author head (10), goods head (11), three goods rows
     * (0) and more (12). Refreshing the view is left to the caller.
     */
    public void setRecommendData(List<RecommendSharesPOJO> recommendList, Long pageId) {
        this.recommendList = recommendList;
        this.recommendCount = recommendList == null ? 0 : recommendList.size();
        this.pageId = pageId;
        // mData may still be null if the base adapter was built without a list, so it is created
        // on first use.
        if (null == mData) {
            mData = new ArrayList<>();
        }
        // A null or empty list adds no rows at all, not even the headers, while recommendCount
        // becomes 0.
        if (null != recommendList && recommendList.size() > 0) {
            // 添加头部作者信息
            ItemData headData = new ItemData(HeaderTypes.TYPE_AUTHOR_HEAD);
            mData.add(headData);

            // 添加头部商品栏信息
            headData = new ItemData(HeaderTypes.TYPE_GOODS_HEAD);
            mData.add(headData);

            // 推荐的商品
            for (int i = 0; i < recommendList.size(); i++) {
                ItemData itemData = new ItemData(0);
                itemData.pojo = recommendList.get(i);
                mData.add(itemData);
            }

            // 查看更多推荐
            headData = new ItemData(HeaderTypes.TYPE_MORE);
            mData.add(headData);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Type and row are looked up from the same position, so the pojo used below belongs to the
        // type being bound.
        final int viewType = getItemViewType(position);
        final ItemData itemData = getItem(position);
        switch (viewType) {
            case 1:
                setFullSpan(holder.itemView);
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                break;
            case HeaderTypes.TYPE_GOODS_HEAD:
                // setFullSpan makes the row take the full width when a staggered grid lays the
                // list out. Each case that binds data here does so.
                setFullSpan(holder.itemView);
                GoodsNumViewHolder goodsNumViewHolder = (GoodsNumViewHolder) holder;
                // The header shows the recommendation count rather than anything from its own
                // ItemData, which has no pojo.
                goodsNumViewHolder.setGoodsNum(recommendCount);
                break;
            case 0:
                setFullSpan(holder.itemView);
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
                // Only type 0 rows carry a pojo, set in setRecommendData.
                goodsViewHolder.bind(itemData.pojo);
                break;
            // Author-head and more rows need no per-position data, so nothing is bound for them.
            case HeaderTypes.TYPE_MORE:
            case HeaderTypes.TYPE_AUTHOR_HEAD:
            default:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Builds the holder for plain goods rows. Every goods row uses the same layout and the
        // shared item click listener.
        View view = mInflater.inflate(R.layout.item_fight_alone_scroll_view_change, parent, false);
        return new GoodsViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Each header constant maps to its own layout and holder. Any other type, including goods
        // rows of type 0, is left to the base class.
        switch (viewType) {
            case HeaderTypes.TYPE_AUTHOR_HEAD:
                view = mInflater.inflate(R.layout.item_authro_recom_head, parent, false);
                return new ImageViewHolder(view, mListItemClickListener);
            case HeaderTypes.TYPE_GOODS_HEAD:
                view = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                return new GoodsNumViewHolder(view, mListItemClickListener);
            case HeaderTypes.TYPE_MORE:
                view = mInflater.inflate(R.layout.item_fight_alone_more_view_change, parent, false);
                return new MoreViewHolder(view, mListItemClickListener);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public long generateHeaderId(int i) {
        // The sticky-header hooks are inert: the same id for every position, no header holder and
        // an empty header bind.
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder headerViewHolder, int i) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    /**
     * One row of the list: the view type that drives holder creation and binding, plus the
     * recommendation for goods rows. The pojo stays null for the header and more rows.
     */
    public class ItemData {
        public int viewType;
        public RecommendSharesPOJO pojo;

        public ItemData(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Row types added by this adapter on top of the base VIEW_TYPES. Goods rows use 0 instead.
     */
    public class HeaderTypes extends VIEW_TYPES {
        public static final int TYPE_AUTHOR_HEAD = 10;
        public static final int TYPE_GOODS_HEAD = 11;
        public static final int TYPE_MORE = 12;

        private HeaderTypes() {
            super();
        }
    }


    public class MoreViewHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout moreLayout;

        public MoreViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            moreLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llClosetMore);
            // Clicks on the more layout reach the holder through FastClickGuard rather than a
            // plain click listener.
            FastClickGuard.setOnNoFastClickListener(moreLayout, this);
        }

        public void release() {

        }
    }

    public class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Built per holder, passing the same rounded white drawable for all three drawable
         * arguments. RGB_565 bitmaps take two bytes per pixel instead of four.
         */
        private final DisplayImageOptions imageOptions = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
        private final TextView titleText;
        private final ImageView imageView;
        private final TextView priceText;
        private final TextView origPriceText;
        private final RelativeLayout goodsContainer;
        private final RelativeLayout labelList;
        private final LinearLayout scrollGoodsView;
        private final String priceFormat;

        public GoodsViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg);
            titleText = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle);
            priceText = (TextView) ResUtil.findView(itemView, R.id.tvPrice);
            origPriceText = (TextView) ResUtil.findView(itemView, R.id.tvOrgPrice);
            goodsContainer = (RelativeLayout) ResUtil.findView(itemView, R.id.rlGoodsContainer);
            labelList = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList);
            priceFormat = ResUtil.getString(R.string.unit_price);
            scrollGoodsView = (LinearLayout) ResUtil.findView(itemView, R.id.llScrollGoodsView);
            // Clicks are hooked on the outer llScrollGoodsView layout, not on the image or text
            // views.
            FastClickGuard.setOnNoFastClickListener(scrollGoodsView, this);
        }

        public void bind(RecommendSharesPOJO pojo) {
            // pojo must not be null, since getImgUrl is called on it directly.
            ImageLoaderHelper.displayWithOptions(pojo.getImgUrl(), imageView, imageOptions);
            // 显示当前价格
            double price = NumberUtil.roundToTwoDecimals(Double.parseDouble(pojo.getPrice()));
            // The local priceText shadows the field of the same name, hence this.priceText on the
            // next line.
            String priceText = String.format(priceFormat, NumberUtil.toTrimmedString(price));
            this.priceText.setText(priceText);

            // 原始价格
            double origPrice = NumberUtil.roundToTwoDecimals(Double.parseDouble(pojo.getOriPrice()));
            // The test compares the rounded original price with an exact double literal. Any other
            // value, including 0, is shown.
            if (2.131756495E9 == origPrice) {
                // 特殊值时隐藏原价
                origPriceText.setVisibility(View.GONE);
            } else {
                String origText = String.format(priceFormat, NumberUtil.toTrimmedString(origPrice));
                origPriceText.setText(origText);
                TextViewUtil.setStrikeThrough(origPriceText);
                // Visibility is set in both branches because holders are recycled. Without this, a
                // row that once hid its original price would keep it hidden for the next item.
                origPriceText.setVisibility(View.VISIBLE);
            }
            // 商品名称
            titleText.setText(pojo.getItemTitle());

        }
    }

    public class GoodsNumViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView goodsNumText;
        private final LinearLayout goodsNumLayout;

        public GoodsNumViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            goodsNumText = (TextView) ResUtil.findView(itemView, R.id.tv_goods_num);
            goodsNumLayout = (LinearLayout) ResUtil.findView(itemView, R.id.ll_goods_num);

            FastClickGuard.setOnNoFastClickListener(goodsNumLayout, this);
        }

        public void setGoodsNum(int count) {
            // Concatenating with an empty string turns the int into text. Passing the int straight
            // to setText would be taken as a string resource id.
            goodsNumText.setText("" + count);
        }

        public void release() {

        }
    }

    public class ImageViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView imageView;

        public ImageViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.img_default);
            // Only the image view gets the click hookup for the author header.
            FastClickGuard.setOnNoFastClickListener(imageView, this);
        }

        public void release() {

        }
    }
}
