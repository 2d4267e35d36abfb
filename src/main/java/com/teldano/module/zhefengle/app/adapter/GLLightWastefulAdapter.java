/*
 * Fills a vertical list in which each row shows one recommendation group: a title, a product
 * count, an author name, a rounded cover image with labels, and a horizontal inner list of
 * products. Each bind builds a fresh GLRelateRecommendAdapter and fills it with the row's shares,
 * laid out as a head card, a count card, one card per product and a more card. A per-holder scroll
 * listener darkens the inner list as it scrolls and turns the activity's static pull-to-refresh
 * view off during horizontal movement. Product, head and more cards open other screens with the
 * row's id, proportion and page model.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLLightWastefulActivity;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecLuxuryListPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.image.FadeInRoundedBitmapDisplayer;
import app.util.ActivityLauncher;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：轻奢低消适配器
 */
public class GLLightWastefulAdapter
        extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, AuthorRecLuxuryListPOJO> {

    private final double ratio;

    private Context context;
    private GLViewPageDataModel pageModel;
    private final int screenWidth;

    /**
     * Built once in the constructor and shared by the cover images of all rows, so a bind reuses
     * these options instead of building new ones.
     */
    private final DisplayImageOptions roundedOptions;

    public GLLightWastefulAdapter(Context context, double ratio, List<AuthorRecLuxuryListPOJO> data,
                                  ItemClickListener itemClickListener, GLViewPageDataModel pageModel){
        super(context, data, itemClickListener);
        this.ratio = ratio;
        // pageModel is handed to each row's inner adapter and from there to every screen opened
        // from a product, head or more card.
        this.pageModel = pageModel;
        this.context = context;
        screenWidth = DeviceUtils.getScreenWidth();
        roundedOptions = ImageUtil.displayerOptions(R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
                new FadeInRoundedBitmapDisplayer(5, 500));
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int pos) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header support is left empty: no holder is created, header binding does nothing and
        // every header id is 0.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.item_lightwasteful_layout, parent, false);
        // Every normal row is created as the outer ViewHolder, which onBindViewHolder later casts
        // back to for binding.
        return new ViewHolder(v, mListItemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        final int viewType = getItemViewType(position);

        // Only normal rows carry data; header, footer and changed-footer rows are stretched across
        // the full span, and the footer rows get no other binding.
        switch (viewType) {
            case VIEW_TYPES.NORMAL:
                ((ViewHolder)viewHolder).bind(position, getItem(position));
                break;
            case VIEW_TYPES.HEADER:
                setFullSpan(viewHolder.itemView);
                onBindHeaderViewHolder(viewHolder, position);
                break;
            case VIEW_TYPES.FOOTER:
            case VIEW_TYPES.CHANGED_FOOTER:
                // take full row
                setFullSpan(viewHolder.itemView);
                break;
        }
    }

    /**
     * 商品列表
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements FastClickGuard.OnNoFastClickListener{
        /**
         * Running sum of the inner list's horizontal dx since the last bind, read by
         * ScrollListener to derive the background tint.
         */
        public int scrollOffset = 0; // 整个recyclerview滚动开来的距离
        /**
         * Divisor in the tint formula; with 255 the tint alpha comes out about equal to the scroll
         * offset in pixels.
         */
        public int maxAlpha = 255;

        /** 存储商品标签控件 */
        private RelativeLayout labelListLayout;
        /** 存储商品标签辅助对象 */
        private ProductLabelLayouter labelLayouter;
        /** 商品图片 */
        private final ImageView imageView;
        /** 主图下方的关联商品 */
        private final UltimateRecyclerView recyclerView;
        private RelativeLayout containerLayout;
        private GLBaseRecyclerViewScrollListener scrollListener;

        private final TextView titleView;
        private final TextView goodsNumView;
        private final TextView authorNameView;
        /**
         * Looks up child views once per holder; the label layouter and the fast-click hookup on
         * the cover image last as long as the holder.
         */
        public ViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            containerLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlContainer);
            labelListLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList);
            imageView = (ImageView) ResUtil.findView(view, R.id.ivImage);
            recyclerView = (UltimateRecyclerView) ResUtil.findView(view, R.id.urvList);
            labelLayouter = new ProductLabelLayouter(mContext);

            // Routes taps on the cover image through FastClickGuard, with this holder as the
            // listener.
            FastClickGuard.setOnNoFastClickListener(imageView, this);

            titleView = (TextView) ResUtil.findView(view, R.id.tv_title);
            goodsNumView = (TextView) ResUtil.findView(view, R.id.tv_goods_num);
            authorNameView = (TextView) ResUtil.findView(view, R.id.tv_authro_name);
        }

        /**
         * Runs on every bind, recycled holders included, so every view that shows row data is
         * overwritten here rather than in the constructor.
         */
        public void bind(int position, AuthorRecLuxuryListPOJO pojo) {
            mPosition = position;
            //标题
            titleView.setText(pojo.getTitle());
            //商品数
            goodsNumView.setText(pojo.getTotalShareNum() + "款商品");
            //导购名称
            authorNameView.setText(pojo.getAuthorName());
            
            // 图片大小控制
            int width = DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(mContext, 20);
            // The label box is the screen width less 20dp, by a fixed 200dp height; it is only
            // passed to the label layouter and is not applied to the image view. On a 1080px
            // screen at density 3, the width is 1080 - 60 = 1020px and the height is 600px.
            int height = DensityUtils.dpToPx(mContext, 200);

            // Loads the cover with the adapter's shared rounded options.
            ImageLoaderHelper.displayWithOptions(pojo.getImgUrl(), imageView, roundedOptions);

            //标签信息
            labelListLayout.setVisibility(View.GONE);
            // The label layer is hidden and emptied before layout, so labels from an earlier row
            // in a recycled holder are not left behind.
            labelListLayout.removeAllViews();
            List<LabelPOJO> labelPOJOList = pojo.getLabelPOJOList();
            labelLayouter.layoutLabelsAbsolute(labelListLayout, width, height, labelPOJOList);

            // Layout settings are reapplied on every bind; the horizontal LinearLayoutManager
            // makes the related goods scroll sideways inside the vertical row.
            recyclerView.setHasFixedSize(false);
            recyclerView.setSaveEnabled(true);
            recyclerView.setClipToPadding(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            // A new inner adapter is made per bind, so its item list starts empty and setItems
            // fills it only with this row's shares.
            GLRelateRecommendAdapter adapter = new GLRelateRecommendAdapter(context, pageModel);
            recyclerView.setAdapter(adapter);
            adapter.setItems(pojo.getShares(), pojo.getAuthorRecId(), pojo.getProportion(), pojo.getTotalShareNum());
            // The inner list starts again at its first item, so the offset and tint start from zero.
            scrollOffset = 0;
            recyclerView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            // The listener updates this holder's scrollOffset and recyclerView rather than values
            // from a particular row, so the same instance stays valid after the holder is rebound.
            if (scrollListener == null) {
                scrollListener = new ScrollListener(recyclerView);
                scrollListener.setPauseOnScrollLoading(false);
                // One listener is added per holder and kept across binds.
                recyclerView.addOnScrollListener(scrollListener);
            }
        }

        /**
         * Tied to one holder: it adds each horizontal dx to the holder's scrollOffset, tints the
         * inner list, and switches the activity's static pull-to-refresh view on and off.
         */
        public class ScrollListener extends GLBaseRecyclerViewScrollListener {

            public ScrollListener(ViewGroup mRecyclerView) {
                super(mRecyclerView);
            }

            @Override
            public void doRequestData() {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state change, including the final change to idle, turns pull-to-refresh back
                // on, so it is enabled again once the inner list stops, even though onScrolled
                // disabled it during movement.
                GLLightWastefulActivity.pflRefresh.setEnabled(true);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refresh is disabled only for frames with horizontal movement; a frame with only
                // vertical dy leaves it as it is.
                if (dx != 0){
                    GLLightWastefulActivity.pflRefresh.setEnabled(false);
                }

                scrollOffset += dx;
                // With maxAlpha 255 the formula gives about the offset itself: an offset of 80
                // gives alpha 80, a faint black. From 125 up the color is no longer updated, so
                // the last value under 125 stays until the offset drops below 125 again or the row
                // is rebound.
                int alpha = (int) (scrollOffset * 1.0f / maxAlpha * 255);
                if (alpha < 125){
                    ViewHolder.this.recyclerView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                }
            }
        }

            /**
             * 有关联产品
             */
            public class GLRelateRecommendAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLRelateRecommendAdapter.ItemData> {
                /**
                 * Same context and page model the outer adapter holds; product, head and more
                 * clicks pass them on to ActivityLauncher.
                 */
                private Context context;
                private GLViewPageDataModel pageModel;
                /**
                 * pageId, proportion and recommendCount hold the values from the last setItems
                 * call; head and more clicks read them at click time and the count card reads them
                 * when it binds.
                 */
                private Long pageId;
                private double proportion;
                private int recommendCount;

                public GLRelateRecommendAdapter(Context context, GLViewPageDataModel pageModel) {
                    super(context);
                    this.context = context;
                    this.pageModel = pageModel;
                }

                @Override
                public int getItemViewType(int position) {
                    // Each position's type is stored in its ItemData, so setItems decides the
                    // layout order; a position with no ItemData falls back to the base class's
                    // type.
                    ItemData itemData = getItem(position);
                    if (null != itemData) {
                        return itemData.viewType;
                    }
                    return super.getItemViewType(position);
                }

                /**
                 * Appends rather than replaces, so a second call on the same adapter would add
                 * another block. For two shares the list becomes head, count, share, share, more:
                 * five entries, with the products at positions 2 and 3. Null or empty shares add
                 * nothing, not even the head or more card.
                 */
                public void setItems(List<SharePOJO> datas, Long pageId, double proportion, int recommendCount){
                    this.recommendCount = recommendCount;
                    this.proportion = proportion;
                    this.pageId = pageId;
                    if (mData == null){
                        mData = new ArrayList<ItemData>();
                    }
                    if (datas != null && datas.size() > 0){
                        mData.add(new ItemData(ViewTypes.HEAD_TYPE));
                        mData.add(new ItemData(ViewTypes.COUNT_TYPE));
                        for (int i = 0; i < datas.size(); i++){
                            // Products use type 0, which onBindViewHolder handles as its product
                            // case.
                            ItemData itemData = new ItemData(0);
                            itemData.pojo = datas.get(i);
                            mData.add(itemData);
                        }
                        mData.add(new ItemData(ViewTypes.MORE_TYPE));
                    }
                }

                @Override
                public UltimateRecyclerviewViewHolder getViewHolder(View view, int pos) {
                    return new UltimateRecyclerviewViewHolder(view);
                }

                @Override
                public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                    return null;
                }

                @Override
                public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
                }

                @Override
                public long generateHeaderId(int position) {
                    return 0;
                }

                @Override
                public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
                    // Builds a ProductViewHolder, the holder the product case of onBindViewHolder
                    // casts to.
                    View v = mInflater.inflate(R.layout.item_fight_alone_scroll_view_change, parent, false);
                    return new ProductViewHolder(v, mListItemClickListener);
                }

                @Override
                public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
                    View v = null;
                    switch (viewType){
                        case ViewTypes.HEAD_TYPE:
                            v = mInflater.inflate(R.layout.item_home_recom_head, parent, false);
                            return new HeadViewHolder(v,mListItemClickListener);
                        case ViewTypes.COUNT_TYPE:
                            v = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                            return new GoodsCountHolder(v,mListItemClickListener);
                        case ViewTypes.MORE_TYPE:
                            v = mInflater.inflate(R.layout.item_fight_alone_more_view_change, parent, false);
                            return new MoreViewHolder(v,mListItemClickListener);
                        default:
                            // Types other than head, count and more, product type 0 included, are
                            // left to the base class.
                            return super.onCreateViewHolder(parent, viewType);
                    }
                }

                /**
                 * Adds the head, count and more types to the base type constants; these values
                 * must stay distinct from the product type 0 that setItems uses.
                 */
                public class ViewTypes extends VIEW_TYPES {
                    public static final int HEAD_TYPE = 10;
                    public static final int COUNT_TYPE = 11;
                    public static final int MORE_TYPE = 12;

                    private ViewTypes() {
                        super();
                    }
                }

                @Override
                public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
                    // Head and more items match no case here; their click handlers are set in
                    // their constructors and read pageId and proportion when clicked, so they need
                    // no binding.
                    final int viewType = getItemViewType(position);
                    final ItemData item = getItem(position);
                    switch (viewType) {
                        case 0:
                            setFullSpan(viewHolder.itemView);
                            ((ProductViewHolder) viewHolder).bind(item.pojo);
                            break;
                        case 1:
                            setFullSpan(viewHolder.itemView);
                            HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
                            break;
                        case ViewTypes.COUNT_TYPE:
                            setFullSpan(viewHolder.itemView);
                            GoodsCountHolder countHolder = (GoodsCountHolder) viewHolder;
                            // The card shows recommendCount, the row's total share number, which
                            // can differ from the number of shares actually listed.
                            countHolder.bind(recommendCount);
                            break;
                    }
                }

                /**
                 * One entry of the inner list: its view type and, for product entries only, the
                 * share; pojo stays null for the head, count and more entries.
                 */
                public class ItemData {
                    public int viewType;
                    public SharePOJO pojo;
                    public ItemData(int viewType) {
                        this.viewType = viewType;
                    }
                }

                @Override
                public int getAdapterItemCount() {
                    return getDataSize();
                }

                /**
                 * 商品Item
                 */
                public class ProductViewHolder extends UltimateRecyclerviewViewHolder{
                    private final ImageView goodsImageView;
                    /** 商品标题 */
                    private final TextView titleView;
                    /** 价格 */
                    private final TextView priceView;
                    /** 原价 */
                    private final TextView originalPriceView;
                    /**
                     * Format string read once per holder from resources and used for both prices,
                     * with the trimmed number as its argument.
                     */
                    private final String unitPriceFormat;
                    private final RelativeLayout containerLayout;
                    /** 存储商品标签控件 */
                    private final RelativeLayout labelListLayout;
                    private final LinearLayout scrollLayout;
                    /**
                     * RGB_565 stores two bytes per pixel and no alpha channel, half the memory of
                     * ARGB_8888 for the product thumbnails; each holder builds its own options.
                     */
                    private final DisplayImageOptions imageOptions = ImageUtil.optionsWithConfig(
                            R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg,
                            Bitmap.Config.RGB_565);
                    public ProductViewHolder(View view, ItemClickListener itemClickListener) {
                        super(view, itemClickListener);
                        goodsImageView = (ImageView) ResUtil.findView(view, R.id.ivGoodsImg);
                        titleView = (TextView) ResUtil.findView(view, R.id.tvGoodsTitle);
                        priceView = (TextView) ResUtil.findView(view, R.id.tvPrice);
                        originalPriceView = (TextView) ResUtil.findView(view, R.id.tvOrgPrice);

                        containerLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlGoodsContainer);
                        labelListLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlLableList);
                        unitPriceFormat = ResUtil.getString(R.string.unit_price);
                        scrollLayout = (LinearLayout) ResUtil.findView(view,R.id.llScrollGoodsView);
                    }

                    public void bind(final SharePOJO pojo) {
                        ImageLoaderHelper.displayWithOptions(pojo.getImgUrl(), goodsImageView, imageOptions);
                        // The price is rounded to two decimals before it is trimmed to a string
                        // and put into the unit price format.
                        double price = NumberUtil.roundToTwoDecimals(pojo.getPrice());
                        String priceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(price));
                        priceView.setText(priceStr);
                        double originalPrice = NumberUtil.roundToTwoDecimals(pojo.getOriPrice());
                        // A zero or missing original price is hidden.
                        if(0 == originalPrice){
                            originalPriceView.setVisibility(View.GONE);
                        }else {
                            // A non-zero original price is shown with a strike-through and made
                            // visible again, since a recycled holder may have hidden this view for
                            // an earlier product.
                            String originalPriceStr = String.format(unitPriceFormat,
                                    NumberUtil.toTrimmedString(originalPrice));
                            originalPriceView.setText(originalPriceStr);
                            TextViewUtil.setStrikeThrough(originalPriceView);
                            originalPriceView.setVisibility(View.VISIBLE);
                        }
                        titleView.setText(pojo.getItemTitle());
                        // The listener is replaced on every bind, so a click opens the detail page
                        // for the share bound now, not one from an earlier bind; the click is then
                        // reported to the analytics helper.
                        scrollLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                ActivityLauncher.openGoodsDetailSimple(context, pojo.getShareId(), pageModel);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }

                /**
                 * 更多Item
                 */
                public class MoreViewHolder extends UltimateRecyclerviewViewHolder{

                    private final LinearLayout moreLayout;

                    public MoreViewHolder(View v, ItemClickListener listener) {
                        super(v, listener);
                        moreLayout = (LinearLayout) ResUtil.findView(v, R.id.llClosetMore);

                        // Reads pageId and proportion from the adapter when clicked, so it uses
                        // the values from the latest setItems call; it opens the same series
                        // screen as the head card.
                        moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                ActivityLauncher.openSeriesRecommend(context, pageId, proportion, pageModel);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }

                    public void release() {
                    }
                }

                /**
                 *头部
                 */
                public class HeadViewHolder extends UltimateRecyclerviewViewHolder{

                    private final ImageView imageView;

                    public HeadViewHolder(View v, ItemClickListener listener) {
                        super(v, listener);
                        imageView = (ImageView) ResUtil.findView(v, R.id.img_default);
                        // Same target and arguments as the more card, so a tap on the head image
                        // and a tap on the more card lead to the same screen.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                ActivityLauncher.openSeriesRecommend(context,pageId,proportion,pageModel);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }
                    public void release() {
                    }
                }
                /**
                 * 商品数
                 */
                public class GoodsCountHolder extends UltimateRecyclerviewViewHolder{
                    private final TextView countView;
                    private final LinearLayout countLayout;

                    public GoodsCountHolder(View v, ItemClickListener listener) {
                        super(v, listener);
                        countView = (TextView) ResUtil.findView(v, R.id.tv_goods_num);
                        countLayout = (LinearLayout) ResUtil.findView(v, R.id.ll_goods_num);
                    }
                    public void bind (int goodsCount){
                        countView.setText("" + goodsCount);
                        // dataSize counts every inner item, the head, count and more cards
                        // included, and is captured when the card binds.
                        final int dataSize = getDataSize();
                        countLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // The scroll target is min(dataSize, 6) - 1. With one share there
                                // are 4 items and the list goes to position 3, the more card; with
                                // ten shares there are 13 items and it goes to position 5, the
                                // fourth product. With fewer than 3 items nothing scrolls.
                                if (dataSize >= 6){
                                    // ViewHolder.this.recyclerView is the inner list of the
                                    // enclosing row; this adapter can reach it because it is an
                                    // inner class of that holder.
                                    ViewHolder.this.recyclerView.smoothScrollToPosition(5);
                                }else if (dataSize == 5){
                                    ViewHolder.this.recyclerView.smoothScrollToPosition(4);
                                }else if (dataSize == 4){
                                    ViewHolder.this.recyclerView.smoothScrollToPosition(3);
                                }else if (dataSize == 3){
                                    ViewHolder.this.recyclerView.smoothScrollToPosition(2);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
            }
    }

}
