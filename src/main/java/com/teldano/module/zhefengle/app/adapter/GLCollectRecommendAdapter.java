/*
 * Drives a vertical list of recommendation cards, each with a cover image, title, product count,
 * author name and a nested horizontal strip of goods. setRecommendData wraps each
 * CollectDetailRecommendPOJO in an ItemData of view type 0, and appendNoMore adds a footer row.
 * Cards are created by onCreateViewHolder(parent). Their bind clears and refills one inner
 * GLRelateRecommendAdapter per card, which lays out a head row, a count row, the goods and a
 * "more" row. A per-card scroll listener keeps a running horizontal distance, tints the strip's
 * background from it, and disables the refresh layout held in a static field of
 * GLRecommendFragment.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewHomeScrollListener;
import com.teldano.module.zhefengle.app.fragment.GLRecommendFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CollectDetailRecommendPOJO;
import com.teldano.module.zhefengle.app.pojo.CollectRecommendPOJO;
import com.teldano.module.zhefengle.app.pojo.CollectSharePOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.view.MyHorizonList;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.ActivityLauncher;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

/*
    收集商品详情页面的推荐商品列表
 */
public class GLCollectRecommendAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCollectRecommendAdapter.ItemData> {
    /**
     * Kept so each card can build its own horizontal LinearLayoutManager and inner adapter with
     * the same context.
     */
    private Context context;
    /**
     * Handed to every inner adapter, which passes it on to the goods detail and series recommend
     * screens.
     */
    private GLViewPageDataModel pageModel;

    public GLCollectRecommendAdapter(Context context, GLViewPageDataModel pageDataModel) {
        super(context);
        this.context = context;
        this.pageModel = pageDataModel;
    }

    /**
     * NO_MORE (5) marks the footer row and is kept apart from type 0, which setRecommendData uses
     * for recommendation cards.
     */
    public class NoMoreViewTypes extends VIEW_TYPES {
        public static final int NO_MORE = 5;

        private NoMoreViewTypes() {
            super();
        }
    }

    /**
     * The footer item carries no pojo, and onBindViewHolder binds only type 0, so the footer row
     * gets no binding. The adapter is not notified here, so the caller must refresh it after
     * appending.
     */
    public void appendNoMore() {
        GLCollectRecommendAdapter.ItemData itemData = new GLCollectRecommendAdapter.ItemData(NoMoreViewTypes.NO_MORE);
        mData.add(itemData);
    }

    /**
     * Pairs a row's view type with its data; pojo stays null for the footer row.
     */
    public class ItemData {
        public CollectDetailRecommendPOJO pojo;
        public int viewType;

        public ItemData(int viewType) {
            this.viewType = viewType;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * Returns the type stored on the item, so cards report 0 and the footer reports NO_MORE; the
     * base adapter decides only when getItem yields null.
     */
    @Override
    public int getItemViewType(int position) {
        GLCollectRecommendAdapter.ItemData data = getItem(position);
        if (data != null) {
            return data.viewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Appends rather than replaces: two calls with three entries each leave six card rows. pojo
     * itself must be non-null because getDataList is called on it first. A null or empty data list
     * adds nothing. No change notification is sent.
     */
    public void setRecommendData(CollectRecommendPOJO pojo) {
        List<CollectDetailRecommendPOJO> dataList = pojo.getDataList();
        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                CollectDetailRecommendPOJO detailRecommendPOJO = dataList.get(i);
                // Type 0 routes the row to the card holder in onCreateViewHolder(parent) and to
                // binding in onBindViewHolder.
                GLCollectRecommendAdapter.ItemData itemData = new GLCollectRecommendAdapter.ItemData(0);
                itemData.pojo = detailRecommendPOJO;
                mData.add(itemData);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Binds only type 0. The cast to RecommendItemViewHolder relies on type-0 rows having been
     * created by onCreateViewHolder(parent). setFullSpan lets the card take the full row width.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int type = getItemViewType(position);
        GLCollectRecommendAdapter.ItemData itemData = getItem(position);

        if (type == 0) {
            setFullSpan(holder.itemView);
            RecommendItemViewHolder infoViewHolder = (RecommendItemViewHolder) holder;
            CollectDetailRecommendPOJO recommendPOJO = itemData.pojo;
            infoViewHolder.bind(recommendPOJO);

        }
    }

    /**
     * NO_MORE rows get the plain "no more" layout. Every other type is left to the base
     * UltimateViewAdapter.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case NoMoreViewTypes.NO_MORE:
                View commentNoMore = mInflater.inflate(R.layout.item_comment_no_more, viewGroup, false);
                viewHolder = new UltimateRecyclerviewViewHolder(commentNoMore);
                break;
            default:
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
        }
        return (UltimateRecyclerviewViewHolder) viewHolder;
    }

    /**
     * Inflates one recommendation card and passes the base adapter's item click listener to its
     * holder.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        RecommendItemViewHolder viewHolder = null;
        View itemView = null;

        itemView = mInflater.inflate(R.layout.item_collect_recommend, parent, false);
        viewHolder = new RecommendItemViewHolder(itemView, mListItemClickListener);
        return viewHolder;
    }


    /**
     * Returns the same id 0 for every position and no header holder, so this adapter draws no
     * sticky headers.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewholder, int position) {
        return;
    }


    /**
     * One card. It owns a single inner adapter for its lifetime, and bind clears and refills that
     * adapter on each reuse.
     */
    public class RecommendItemViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Placeholder options for the card's cover image, which is loaded through
         * ImageLoaderHelper in bind.
         */
        private final DisplayImageOptions options = ImageUtil.placeholderOptionsRgb565();

        /**
         * Inner adapter for a card's horizontal strip. Its fields are set by setRecommendData and
         * read later by the head, count and more rows, including inside click handlers.
         */
        public class GLRelateRecommendAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLRelateRecommendAdapter.ItemData> {
            private Context context;
            private GLViewPageDataModel pageModel;
            /**
             * pageId and proportion are read when the head or "more" row is tapped, so they always
             * reflect the latest setRecommendData call.
             */
            private Long pageId;
            private double proportion;
            private List<CollectSharePOJO> recommendList;
            /**
             * The total share count shown in the count row. It is taken from the card's total
             * rather than from the size of recommendList.
             */
            private int recommendCount;

            /**
             * Types 10 to 12 are kept apart from 0, which marks goods rows.
             */
            public class ViewTypes extends VIEW_TYPES {
                public static final int TYPE_HEAD = 10;
                public static final int TYPE_HEAD_GOODS = 11;
                public static final int TYPE_MORE = 12;

                private ViewTypes() {
                    super();
                }
            }

            public class ItemData {
                public int viewType;
                public CollectSharePOJO pojo;

                public ItemData(int viewType) {
                    this.viewType = viewType;
                }
            }

            public GLRelateRecommendAdapter(Context context, GLViewPageDataModel pageModel) {
                super(context);
                this.context = context;
                this.pageModel = pageModel;
            }

            @Override
            public int getAdapterItemCount() {
                return getDataSize();
            }

            @Override
            public int getItemViewType(int position) {
                GLRelateRecommendAdapter.ItemData data = getItem(position);
                if (data != null) {
                    return data.viewType;
                } else {
                    return super.getItemViewType(position);
                }
            }

            /**
             * Builds the rows in this order: head, count, one goods row per share, then "more".
             * For example, two shares give five rows: 0 head, 1 count, 2 and 3 goods, 4 more. An
             * empty or null list adds no rows at all, not even the head. Rows are appended, so the
             * caller must clear the adapter first, as RecommendItemViewHolder.bind does.
             */
            public void setRecommendData(List<CollectSharePOJO> recommendList, Long pageId, double proportion, int recommendCount) {
                this.recommendList = recommendList;
                this.recommendCount = recommendCount;
                this.proportion = proportion;
                this.pageId = pageId;

                if (mData == null) {
                    mData = new ArrayList<>();
                }

                if (recommendList != null && recommendList.size() > 0) {
                    GLRelateRecommendAdapter.ItemData itemData = new GLRelateRecommendAdapter.ItemData(ViewTypes.TYPE_HEAD);
                    mData.add(itemData);
                    GLRelateRecommendAdapter.ItemData headItemData = new GLRelateRecommendAdapter.ItemData(ViewTypes.TYPE_HEAD_GOODS);
                    mData.add(headItemData);

                    for (int i = 0; i < recommendList.size(); i++) {
                        CollectSharePOJO sharePOJO = recommendList.get(i);
                        GLRelateRecommendAdapter.ItemData goodsItemData = new GLRelateRecommendAdapter.ItemData(0);
                        goodsItemData.pojo = sharePOJO;
                        mData.add(goodsItemData);
                    }

                    GLRelateRecommendAdapter.ItemData moreItemData = new GLRelateRecommendAdapter.ItemData(ViewTypes.TYPE_MORE);
                    mData.add(moreItemData);
                }
            }

            @Override
            public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
                return new UltimateRecyclerviewViewHolder(view);
            }

            /**
             * Goods rows bind their share and the count row binds recommendCount. The head and
             * "more" rows read adapter fields only when clicked, so they need nothing bound here.
             */
            @Override
            public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
                int type = getItemViewType(position);
                GLRelateRecommendAdapter.ItemData itemData = getItem(position);

                switch (type) {
                    case 0:
                        setFullSpan(holder.itemView);
                        GoodsViewHolder infoViewHolder = (GoodsViewHolder) holder;
                        CollectSharePOJO collectSharePOJO = itemData.pojo;
                        infoViewHolder.bind(collectSharePOJO);
                        break;

                    case 1:
                        setFullSpan(holder.itemView);
                        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                        break;

                    case ViewTypes.TYPE_HEAD_GOODS:
                        setFullSpan(holder.itemView);
                        CountViewHolder countViewHolder = (CountViewHolder) holder;
                        countViewHolder.bind(recommendCount);
                        break;
                }

            }

            /**
             * The head, count and "more" rows each inflate their own layout and holder. Goods rows
             * (type 0) fall through to the base adapter.
             */
            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                RecyclerView.ViewHolder viewHolder = null;
                switch (viewType) {
                    case ViewTypes.TYPE_HEAD:
                        View headView = mInflater.inflate(R.layout.item_authro_recom_collect_head, viewGroup, false);
                        viewHolder = new HeadViewHolder(headView, mListItemClickListener);
                        break;
                    case ViewTypes.TYPE_HEAD_GOODS:
                        View headGoods = mInflater.inflate(R.layout.item_authro_recom_head_goods, viewGroup, false);
                        viewHolder = new CountViewHolder(headGoods, mListItemClickListener);
                        break;
                    case ViewTypes.TYPE_MORE:
                        View moreView = mInflater.inflate(R.layout.item_fight_alone_more_view_collect, viewGroup, false);
                        viewHolder = new GLRelateRecommendAdapter.MoreViewHolder(moreView, mListItemClickListener);
                        break;
                    default:
                        viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                        break;
                }
                return (UltimateRecyclerviewViewHolder) viewHolder;
            }

            /**
             * Inflates one goods tile for the horizontal strip.
             */
            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
                GoodsViewHolder viewHolder = null;
                View itemView = null;

                itemView = mInflater.inflate(R.layout.item_fight_alone_scroll_view_change, parent, false);
                viewHolder = new GoodsViewHolder(itemView, mListItemClickListener);
                return viewHolder;
            }


            @Override
            public long generateHeaderId(int position) {
                return 0;
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return null;
            }

            @Override
            public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewholder, int position) {
                return;
            }


            /**
             * Goods tile holder. widthPx is passed as both the width and the height of the label
             * area, so labels are laid out in a square region about 95dp wide.
             */
            public class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
                private final int widthPx = DeviceUtils.dpToPx(95.0F);
                private final int heightPx = DeviceUtils.dpToPx(94.0F);

                private final String unitFormat;
                private final ImageView imageView;
                private final TextView titleView;
                private final TextView priceView;
                private final TextView originalPriceView;
                private final RelativeLayout containerLayout;
                private final RelativeLayout labelLayout;
                private final DisplayImageOptions options = ImageUtil.optionsWithConfig(R.drawable.shape_round_white_bg,
                        R.drawable.shape_round_white_bg, R.drawable.shape_round_white_bg, Bitmap.Config.RGB_565);
                private final LinearLayout goodsLayout;
                private final ProductLabelLayouter labelLayouter;

                public GoodsViewHolder(View itemView, ItemClickListener itemClickListener) {
                    super(itemView, itemClickListener);


                    imageView = (ImageView) ResUtil.findView(itemView, R.id.ivGoodsImg);
                    titleView = (TextView) ResUtil.findView(itemView, R.id.tvGoodsTitle);
                    priceView = (TextView) ResUtil.findView(itemView, R.id.tvPrice);
                    originalPriceView = (TextView) ResUtil.findView(itemView, R.id.tvOrgPrice);
                    containerLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlGoodsContainer);
                    labelLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlLableList);
                    unitFormat = ResUtil.getString(R.string.unit_price);
                    goodsLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llScrollGoodsView);
                    // The label layouter is built with the outer adapter's context and reused
                    // across binds of this holder.
                    labelLayouter = new ProductLabelLayouter(context);
                }

                /**
                 * The image is loaded with Glide only when called on the main thread; otherwise
                 * the ImageView keeps its previous content. getPrice and getOriPrice must hold
                 * numeric text, because Double.parseDouble throws on null or non-numeric input.
                 * Each price is rounded to two decimals, trimmed by NumberUtil, and inserted into
                 * the unit_price format string.
                 */
                public void bind(final CollectSharePOJO pojo) {
                    String imgUrl = pojo.getImgUrl();
                    if (Util.isOnMainThread()) {
                        Glide.with(GLRelateRecommendAdapter.this.context).load(imgUrl).into(imageView);
                    }

                    double curPrice = NumberUtil.roundToTwoDecimals(Double.parseDouble(pojo.getPrice()));
                    String tempPrice = String.format(unitFormat, NumberUtil.toTrimmedString(curPrice));
                    priceView.setText(tempPrice);

                    double originalPrice = NumberUtil.roundToTwoDecimals(Double.parseDouble(pojo.getOriPrice()));
                    // Hides and empties the label container before laying out the new labels, so a
                    // recycled tile does not keep labels from an earlier share.
                    labelLayout.setVisibility(View.GONE);
                    labelLayout.removeAllViews();

                    List<LabelPOJO> labelPOJOList = pojo.getLabelPOJOList();
                    labelLayouter.layoutLabelsAbsolute(labelLayout, widthPx, widthPx, labelPOJOList);

                    // An original price that rounds to zero hides the struck-through price, so
                    // 0.004 hides it as well. Any other value is shown with a strike-through.
                    if (0 == originalPrice) {
                        originalPriceView.setVisibility(View.GONE);
                    } else {
                        String tempOrg = String.format(unitFormat, NumberUtil.toTrimmedString(originalPrice));
                        originalPriceView.setText(tempOrg);
                        TextViewUtil.setStrikeThrough(originalPriceView);
                        originalPriceView.setVisibility(View.VISIBLE);

                    }

                    titleView.setText(pojo.getItemTitle());

                    // The listener is replaced on every bind so the click captures the currently
                    // bound share's id.
                    goodsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            ActivityLauncher.openGoodsDetailSimple(GLRelateRecommendAdapter.this.context, pojo.getShareId(), GLRelateRecommendAdapter.this.pageModel);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                }
            }

            /**
             * Head row. Tapping its image opens the series recommend screen with the adapter's
             * current pageId, proportion and pageModel.
             */
            public class HeadViewHolder extends UltimateRecyclerviewViewHolder {
                private final ImageView imageView;

                public HeadViewHolder(View itemView, ItemClickListener itemClickListener) {
                    super(itemView, itemClickListener);


                    imageView = (ImageView) ResUtil.findView(itemView, R.id.img_default);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            ActivityLauncher.openSeriesRecommend(GLRelateRecommendAdapter.this.context, GLRelateRecommendAdapter.this.pageId, GLRelateRecommendAdapter.this.proportion, GLRelateRecommendAdapter.this.pageModel);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                }


                public void release() {
                }
            }

            /**
             * Count row. It shows the total number of goods, and tapping it scrolls the card's
             * horizontal strip.
             */
            public class CountViewHolder extends UltimateRecyclerviewViewHolder {
                private final TextView countView;
                private final LinearLayout countLayout;

                public CountViewHolder(View itemView, ItemClickListener itemClickListener) {
                    super(itemView, itemClickListener);


                    countView = (TextView) ResUtil.findView(itemView, R.id.tv_goods_num);
                    countLayout = (LinearLayout) ResUtil.findView(itemView, R.id.ll_goods_num);
                }

                /**
                 * The count is shown as plain decimal text. recyclerView here is the enclosing
                 * card's horizontal list. A count of 2 smooth-scrolls to position 5, and a count
                 * of 1 to position 4. Any other count jumps so that position 2, the first goods
                 * row, sits at the left edge with zero offset, and gives the strip a
                 * half-transparent black background.
                 */
                public void bind(final int count) {
                    countView.setText(count + "");

                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {


                            if (count == 2) {
                                recyclerView.smoothScrollToPosition(5);
                            } else if (count == 1) {
                                recyclerView.smoothScrollToPosition(4);
                            } else {

                                // The cast holds because the card's constructor installs a
                                // LinearLayoutManager on this list.
                                LinearLayoutManager logger = (LinearLayoutManager) recyclerView.getLayoutManager();
                                logger.scrollToPositionWithOffset(2, 0);
                                recyclerView.setBackgroundColor(Color.argb(125, 0, 0, 0));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }


            }


            /**
             * "More" row at the end of the strip. It opens the same series recommend screen as the
             * head row, with the same adapter fields.
             */
            public class MoreViewHolder extends UltimateRecyclerviewViewHolder {
                private final LinearLayout moreLayout;

                public MoreViewHolder(View itemView, ItemClickListener itemClickListener) {
                    super(itemView, itemClickListener);


                    moreLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llClosetMore);
                    moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            ActivityLauncher.openSeriesRecommend(GLRelateRecommendAdapter.this.context, GLRelateRecommendAdapter.this.pageId, GLRelateRecommendAdapter.this.proportion, GLRelateRecommendAdapter.this.pageModel);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                }


                public void release() {
                }
            }

        }

        private View rootView;
        public int scrollScale = 255;
        /**
         * Running horizontal offset of the strip. It is seeded from the pojo on each bind and
         * updated in onScrolled. Above zero tints the background; exactly zero clears it.
         */
        private int distance;

        private final ImageView imageView;
        private final TextView titleView;
        private final TextView descriptionView;
        private final TextView authorView;
        /**
         * Public so the nested CountViewHolder can scroll this list when its count row is tapped.
         */
        public final MyHorizonList recyclerView;
        private final GLRelateRecommendAdapter adapter;

        /**
         * Supplies the scroll callbacks used in bind; doRequestData is left empty, so this
         * listener triggers no data request of its own.
         */
        public class CollectScrollListener extends GLBaseRecyclerViewHomeScrollListener {
            public CollectScrollListener(ViewGroup layoutManager) {
                super(layoutManager);
            }

            @Override
            public void doRequestData() {
            }
        }

        /**
         * Runs once per card holder. It looks up the views, makes the strip a horizontal list and
         * attaches the single inner adapter that every later bind reuses.
         */
        public RecommendItemViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);

            imageView = (ImageView) ResUtil.findView(itemView, R.id.img_recommend);
            titleView = (TextView) ResUtil.findView(itemView, R.id.tv_title);
            descriptionView = (TextView) ResUtil.findView(itemView, R.id.tv_goods_num);
            authorView = (TextView) ResUtil.findView(itemView, R.id.tv_authro_name);
            recyclerView = (MyHorizonList) ResUtil.findView(itemView, R.id.urvList);


            // The strip's content size changes with each bound card, so fixed size is turned off.
            recyclerView.setHasFixedSize(false);
            recyclerView.setSaveEnabled(true);


            recyclerView.setClipToPadding(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GLCollectRecommendAdapter.this.context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The strip starts fully transparent; the scroll callbacks apply the dark tint later.
            recyclerView.setBackgroundColor(Color.parseColor("#00000000"));

            adapter = new GLRelateRecommendAdapter(GLCollectRecommendAdapter.this.context, GLCollectRecommendAdapter.this.pageModel);
            recyclerView.setAdapter(adapter);


        }

        /**
         * Fills the header texts, with the total share count followed by a Chinese suffix meaning
         * "items". It then resets the inner adapter. clear must come before setRecommendData,
         * because that method appends; without it, rows from the card this holder showed before
         * would remain. Setting the adapter again makes the list drop its old child views before
         * the new data is notified.
         */
        public void bind(CollectDetailRecommendPOJO detailRecommendPOJO) {
            ImageLoaderHelper.displayWithOptions(detailRecommendPOJO.getImgUrl(), imageView, options);
            titleView.setText(detailRecommendPOJO.getTitle());
            descriptionView.setText(detailRecommendPOJO.getTotalShareNum() + "款商品");
            authorView.setText(detailRecommendPOJO.getAuthorName());
            // Seeds the offset from the data, so a card bound with a positive distance shows the
            // tint as soon as its strip goes idle.
            distance = detailRecommendPOJO.getmDistance();

            if (detailRecommendPOJO != null) {
                adapter.clear();
                recyclerView.setAdapter(adapter);
                adapter.setRecommendData(detailRecommendPOJO.getShares(), detailRecommendPOJO.getId(), detailRecommendPOJO.getProportion(), detailRecommendPOJO.getTotalShareNum());
                adapter.notifyDataSetChanged();
            }


            // Every bind creates a new listener that captures this holder, so its callbacks read
            // and write this card's distance.
            GLBaseRecyclerViewHomeScrollListener onScrollListener = new CollectScrollListener(recyclerView);
            onScrollListener.setPauseOnScrollLoading(false);
            onScrollListener.setPauseOnScrollLoading(true);

            // Clearing first keeps recycled holders from piling up listeners from earlier binds;
            // without it, a single scroll would run every old callback.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(onScrollListener);

            onScrollListener.setScrollListener(new GLBaseRecyclerViewHomeScrollListener.ScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        // In every scroll state the fragment's static refreshLayout is disabled,
                        // so it must already exist whenever the strip scrolls. When idle, the tint
                        // follows distance: half-transparent black above zero, fully transparent
                        // otherwise.
                        case RecyclerView.SCROLL_STATE_IDLE:    // 当屏幕停止滚动

                            GLRecommendFragment.refreshLayout.setEnabled(false);
                            if (distance > 0) {
                                RecommendItemViewHolder.this.recyclerView.setBackgroundColor(Color.argb(125, 0, 0, 0));
                            } else {
                                RecommendItemViewHolder.this.recyclerView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                            }

                            break;

                        // While dragging or settling, the strip is always tinted, whatever the
                        // distance.
                        case RecyclerView.SCROLL_STATE_DRAGGING:    // 当有手指按下屏幕开始滚动
                            GLRecommendFragment.refreshLayout.setEnabled(false);
                            RecommendItemViewHolder.this.recyclerView.setBackgroundColor(Color.argb(125, 0, 0, 0));
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:        // 手指松开但是屏幕还在滚动状态

                            GLRecommendFragment.refreshLayout.setEnabled(false);
                            RecommendItemViewHolder.this.recyclerView.setBackgroundColor(Color.argb(125, 0, 0, 0));
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int leftMove, int dy) {

                    // leftMove is the horizontal scroll delta. For example, starting at 0, a delta
                    // of 30 gives 30 and turns the tint on, and a later delta of -30 brings it
                    // back to 0 and clears it.
                    distance = distance + leftMove;

                    // alpha for the scrolled distance; the result is not used
                    Math.abs((int) (distance * 1.0f / scrollScale * 255.0f));

                    // A negative distance matches neither branch, so the background stays as the
                    // last scroll event set it.
                    if (distance > 0) {
                        RecommendItemViewHolder.this.recyclerView.setBackgroundColor(Color.argb(125, 0, 0, 0));
                    } else if (distance == 0) {
                        RecommendItemViewHolder.this.recyclerView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }


                }
            });
        }


    }
}
