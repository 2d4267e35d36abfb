/*
 * Builds the rows of a goods detail list: a spacer, a web-rendered description with an optional
 * translation and advert image, a heading with one row per detail image, attribute and size-chart
 * panels, a price-history chart, a recommendation banner and staggered goods cells. appendDetail
 * turns one GoodsDetailMorePOJO into AdapterItem rows in that order in mData, skipping optional
 * ones, and appendRecommendList and appendNoMore add more rows afterwards. getItemViewType reads
 * each row's viewType, onCreateViewHolder picks a holder per type and onBindViewHolder fills it,
 * giving every row except the goods cells the full width. The attributes, size-chart and
 * price-history panels are single views kept in fields and moved into whichever holder binds their
 * row. Translation state is shared across the adapter: updateTransition stores a result, and the
 * intro holder's toggle switches between source and translated text.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLCustomViewHolder;
import com.teldano.module.zhefengle.app.adapter.viewholder.GLGoodsItemViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.DetailTransitionInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailMorePOJO;
import com.teldano.module.zhefengle.app.pojo.ItemAttributePOJO;
import com.teldano.module.zhefengle.app.pojo.ItemImagePOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemTransPOJO;
import com.teldano.module.zhefengle.app.pojo.SizeChartPOJO;
import com.teldano.module.zhefengle.app.pojo.SkuHistoryPricePOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.view.GLDetailHistoryPriceView;
import com.teldano.module.zhefengle.app.view.GLDetailItemAttributesView;
import com.teldano.module.zhefengle.app.view.GLSizeChartView;
import com.teldano.module.zhefengle.app.view.GLWebView;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.SchemaUriUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.AppLog;
import app.util.NumberUtil;
import app.util.AdvertClickAction;
import app.util.ResUtil;
import app.util.TextViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GLImageAndTextAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLImageAndTextAdapter.AdapterItem> {

    /**
     * Translation display states. ORIGINAL is the start and the value clear restores; TRANSLATED
     * is set when a translation is shown; AUTO_TRANSLATING is set when the user switches from the
     * translation back to the source text, and it then binds the same way as ORIGINAL.
     */
    private static final int STATE_ORIGINAL = 1000;
    private static final int STATE_AUTO_TRANSLATING = 1001;
    private static final int STATE_TRANSLATED = 1002;

    /**
     * Shared by every intro holder and changed both by updateTransition and by the toggle in
     * IntroViewHolder.onNoFastClick, so a rebind restores whichever text the user last chose.
     */
    private int translationState = STATE_ORIGINAL;
    /**
     * Last translation accepted by updateTransition; while it is null, a toggle click is forwarded
     * to the base holder handling instead of switching text.
     */
    private ItemTransPOJO itemTrans = null;
    /**
     * Collects every detail image URL from all appendDetail calls, unlike the per-call list that
     * the image rows hold.
     */
    private final List<String> imageUrls = new ArrayList<>();
    /**
     * Gets each detail image's aspect ratio as a string, in the same order as imageUrls.
     */
    private List<String> aspectRatios = new ArrayList<>();
    private List<ItemImagePOJO> imagePojos = new ArrayList<>();
    /**
     * These three panels are one view each for the whole adapter, created by the ensure methods
     * and re-parented into whichever holder binds their row.
     */
    private GLDetailItemAttributesView itemAttributesView = null;
    private GLSizeChartView sizeChartView = null;
    private GLDetailHistoryPriceView historyPriceView = null;
    /**
     * Passed unchanged to every GLGoodsItemViewHolder made for the goods cells.
     */
    private final GLViewPageDataModel viewPageData;
    private final GLDetailHistoryPriceView.OnHistoryPriceCallback historyPriceCallback;

    /**
     * The history panel is created here rather than on demand because appendDetail adds a history
     * row for every response, so the view has to exist before any bind and before
     * updateHistoryPriceChart.
     */
    public GLImageAndTextAdapter(Context context,
                                 GLViewPageDataModel viewPageData,
                                 GLDetailHistoryPriceView.OnHistoryPriceCallback historyPriceCallback,
                                 ItemClickListener listener) {
        super(context, listener);
        this.historyPriceCallback = historyPriceCallback;
        this.viewPageData = viewPageData;
        ensureHistoryPriceView();
    }

    /**
     * Creates the price-history panel once, at full width and content height, and attaches the
     * callback given to the constructor; later calls do nothing while the field is set.
     */
    private void ensureHistoryPriceView() {
        if (null == historyPriceView) {
            historyPriceView = new GLDetailHistoryPriceView(this.mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            historyPriceView.setLayoutParams(layoutParams);
            historyPriceView.setHistoryPriceCallback(historyPriceCallback);
        }
    }

    /**
     * Creates the attributes panel on first use; appendDetail calls it only when the goods have
     * attributes, so the field stays null until then.
     */
    private void ensureItemAttributesView() {
        if (null == itemAttributesView) {
            itemAttributesView = new GLDetailItemAttributesView(this.mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemAttributesView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same lazy creation for the size chart, plus 10 dp of top and bottom padding; appendDetail
     * calls it only when the response reports a size chart and carries its data.
     */
    private void ensureSizeChartView() {
        if (null == sizeChartView) {
            sizeChartView = new GLSizeChartView(this.mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            sizeChartView.setLayoutParams(layoutParams);
            final int padding = DeviceUtils.dpToPx(10.0F);
            sizeChartView.setPadding(0, padding, 0, padding);
        }
    }

    /**
     * Row types stored in AdapterItem.viewType; getItemViewType returns them, and
     * onCreateViewHolder and onBindViewHolder switch on them alongside the inherited VIEW_TYPES
     * values.
     */
    public class ViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, AdapterItem>.VIEW_TYPES {
        public static final int TYPE_SPACE = 6;
        public static final int TYPE_INTRO = 7;
        public static final int TYPE_TITLE = 8;
        public static final int TYPE_IMAGE = 9;
        public static final int TYPE_ATTRIBUTES = 10;
        public static final int TYPE_SIZE_CHART = 11;
        public static final int TYPE_HISTORY = 12;
        public static final int TYPE_RECOMMEND_TITLE = 100;
        public static final int TYPE_NO_MORE = 101;

        private ViewTypes() {
            super();
        }
    }

    /**
     * One row of the list. viewType is fixed at construction and decides which other fields are
     * read: goodsItem for goods cells, the reason, URL, translate and transition fields for the
     * intro, the image fields for detail images, and recommendImg with imgProportion for the
     * banner.
     */
    public static class AdapterItem {
        public final int viewType;
        public USAListPOJO goodsItem;
        private String detailTitle;
        private String recommendReason;
        private String recommendImg;
        private ItemImagePOJO imagePojo;
        private int bottomPadding;
        private List<String> imageUrls;
        private boolean supportTranslate;
        private int imageIndex;
        private double imgProportion;
        public DetailTransitionInfoPOJO transitionInfo;
        /**
         * Index the row had in mData when it was appended, taken as the list size just before the
         * add.
         */
        public int position;

        public AdapterItem(int viewType) {
            this.viewType = viewType;
        }

        /**
         * The accessors are static and take the row as their first argument; each setter stores
         * the value and returns it unchanged.
         */
        public static String getDetailTitle(AdapterItem self) {
            return self.detailTitle;
        }

        public static String setDetailTitle(AdapterItem self, String value) {
            self.detailTitle = value;
            return value;
        }

        public static String getRecommendReason(AdapterItem self) {
            return self.recommendReason;
        }

        public static String setRecommendReason(AdapterItem self, String value) {
            self.recommendReason = value;
            return value;
        }

        public static String getRecommendImg(AdapterItem self) {
            return self.recommendImg;
        }

        public static String setRecommendImg(AdapterItem self, String value) {
            self.recommendImg = value;
            return value;
        }

        public static ItemImagePOJO getImagePojo(AdapterItem self) {
            return self.imagePojo;
        }

        public static ItemImagePOJO setImagePojo(AdapterItem self, ItemImagePOJO value) {
            self.imagePojo = value;
            return value;
        }

        public static List<String> getImageUrls(AdapterItem self) {
            return self.imageUrls;
        }

        public static List<String> setImageUrls(AdapterItem self, List<String> value) {
            self.imageUrls = value;
            return value;
        }

        public static boolean isSupportTranslate(AdapterItem self) {
            return self.supportTranslate;
        }

        public static boolean setSupportTranslate(AdapterItem self, boolean value) {
            self.supportTranslate = value;
            return value;
        }

        public static int getBottomPadding(AdapterItem self) {
            return self.bottomPadding;
        }

        public static int setBottomPadding(AdapterItem self, int value) {
            self.bottomPadding = value;
            return value;
        }

        public static int getImageIndex(AdapterItem self) {
            return self.imageIndex;
        }

        public static int setImageIndex(AdapterItem self, int value) {
            self.imageIndex = value;
            return value;
        }

        public static double getImgProportion(AdapterItem self) {
            return self.imgProportion;
        }

        public static double setImgProportion(AdapterItem self, double value) {
            self.imgProportion = value;
            return value;
        }

    }

    /**
     * Adds a closing row after all others; like the other append methods, it calls no notify
     * method itself.
     */
    public void appendNoMore() {
        AdapterItem item = new AdapterItem(ViewTypes.TYPE_NO_MORE);
        mData.add(item);
    }

    /**
     * Resets the shared translation fields before the base class empties the rows, so the next
     * description starts untranslated and a toggle click is forwarded again rather than switching
     * text.
     */
    @Override
    public void clear() {
        itemTrans = null;
        translationState = STATE_ORIGINAL;
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * Reads the type from the row itself; when getItem gives null for a position, the base class's
     * type is used.
     */
    @Override
    public int getItemViewType(int position) {
        AdapterItem item = getItem(position);
        if (null != item) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Inflates the waterfall goods cell; the NORMAL branch of onBindViewHolder casts its holder to
     * GLGoodsItemViewHolder.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        return new GLGoodsItemViewHolder(view, mContext, viewPageData, "detailGoods");
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Types not matched below are passed to the base class.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewTypes.TYPE_SPACE) {
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            return new SpaceViewHolder(view);
        } else if (viewType == ViewTypes.TYPE_INTRO) {
            View view = mInflater.inflate(R.layout.item_goods_introduction, parent, false);
            return new IntroViewHolder(view, mListItemClickListener);
        } else if (viewType == ViewTypes.TYPE_TITLE) {
            View view = mInflater.inflate(R.layout.item_goods_detail_item_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == ViewTypes.TYPE_IMAGE) {
            View view = mInflater.inflate(R.layout.item_goods_detail_image, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == ViewTypes.TYPE_ATTRIBUTES
                || viewType == ViewTypes.TYPE_SIZE_CHART
                || viewType == ViewTypes.TYPE_HISTORY) {
            // The three panel types get an empty full-width RelativeLayout; the panel itself is
            // added at bind time, because one panel instance moves between holders.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout rootLayout = new RelativeLayout(mContext);
            rootLayout.setLayoutParams(layoutParams);
            return new GLCustomViewHolder(rootLayout);
        } else if (viewType == ViewTypes.TYPE_RECOMMEND_TITLE) {
            View view = mInflater.inflate(R.layout.item_goods_detail_recommend_title, parent, false);
            return new RecommendViewHolder(view);
        } else if (viewType == ViewTypes.TYPE_NO_MORE) {
            View view = mInflater.inflate(R.layout.item_comment_no_more, parent, false);
            return new UltimateRecyclerviewViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The row is looked up with the header offset removed, while the type comes from the raw
        // position through getItemViewType.
        int dataPosition = hasHeaderView() ? position - 1 : position;
        int viewType = getItemViewType(position);
        AdapterItem item = getItem(dataPosition);
        switch (viewType) {
            // header
            case VIEW_TYPES.HEADER:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            // footers span the full width
            case VIEW_TYPES.FOOTER:
            case VIEW_TYPES.CHANGED_FOOTER:
                StaggeredGridLayoutManager.LayoutParams fullSpanParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fullSpanParams.setFullSpan(true);
                holder.itemView.setLayoutParams(fullSpanParams);
                break;
            // recommended goods item
            case VIEW_TYPES.NORMAL:
                // Goods cells are the only rows that explicitly clear full span, so they sit in
                // the staggered columns; the cast below requires the list to use a
                // StaggeredGridLayoutManager.
                GLGoodsItemViewHolder goodsItemViewHolder = (GLGoodsItemViewHolder) holder;
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(false);
                goodsItemViewHolder.bind(item.goodsItem);
                break;
            case ViewTypes.TYPE_SPACE:
                setFullSpan(holder.itemView);
                break;
            case ViewTypes.TYPE_INTRO:
                setFullSpan(holder.itemView);
                IntroViewHolder introViewHolder = (IntroViewHolder) holder;
                introViewHolder.bind(position, item);
                break;
            case ViewTypes.TYPE_TITLE:
                setFullSpan(holder.itemView);
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.bind(item);
                break;
            case ViewTypes.TYPE_IMAGE:
                setFullSpan(holder.itemView);
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.bind(position, item);
                break;
            case ViewTypes.TYPE_ATTRIBUTES:
                setFullSpan(holder.itemView);
                GLCustomViewHolder customViewHolder = (GLCustomViewHolder) holder;
                // The holder is emptied first and the shared panel is detached from any earlier
                // parent, since a view can have only one parent and addView on a view that still
                // has one throws IllegalStateException.
                customViewHolder.rootLayout.removeAllViews();
                if (null != itemAttributesView) {
                    if (null != itemAttributesView.getParent()) {
                        ((ViewGroup) itemAttributesView.getParent()).removeView(itemAttributesView);
                    }
                    customViewHolder.rootLayout.addView(itemAttributesView);
                }
                break;
            case ViewTypes.TYPE_SIZE_CHART:
                setFullSpan(holder.itemView);
                GLCustomViewHolder sizeChartViewHolder = (GLCustomViewHolder) holder;
                // Same detach-and-add as the attributes row, for the shared size chart panel.
                sizeChartViewHolder.rootLayout.removeAllViews();
                if (null != sizeChartView) {
                    if (null != sizeChartView.getParent()) {
                        ((ViewGroup) sizeChartView.getParent()).removeView(sizeChartView);
                    }
                    sizeChartViewHolder.rootLayout.addView(sizeChartView);
                }
                break;
            case ViewTypes.TYPE_HISTORY:
                setFullSpan(holder.itemView);
                GLCustomViewHolder historyViewHolder = (GLCustomViewHolder) holder;
                historyViewHolder.rootLayout.removeAllViews();
                // The constructor creates this panel, so the row always gets a chart view.
                if (null != historyPriceView) {
                    if (null != historyPriceView.getParent()) {
                        ((ViewGroup) historyPriceView.getParent()).removeView(historyPriceView);
                    }
                    historyViewHolder.rootLayout.addView(historyPriceView);
                }
                break;
            case ViewTypes.TYPE_RECOMMEND_TITLE:
                setFullSpan(holder.itemView);
                RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
                recommendViewHolder.bind(item);
                break;
            case ViewTypes.TYPE_NO_MORE:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the description HTML in a GLWebView, an optional advert image beneath it, and a toggle
     * that switches between source and translated text using the adapter's shared translation
     * fields.
     */
    public class IntroViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Description HTML of the bound row; when empty, showAutoTranslation changes nothing.
         */
        private String originalText = null;
        private final GLWebView webView;
        private final TextView translationView;
        private final RelativeLayout translationLayout;
        private final View translationLine;
        private final TextView translationToggle;
        private final ImageView advImage;
        /**
         * URLs of the images inside the description, used to open the image viewer from the page.
         */
        private List<String> imageUrls = null;
        /**
         * Opens the image viewer at the first picture on finger-up and returns false, so the touch
         * is not consumed.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ActivityLauncher.openReviewImages(GLImageAndTextAdapter.this.mContext,
                            0,
                            imageUrls);
                }
                return false;
            }
        };

        public IntroViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            webView = (GLWebView) ResUtil.findView(itemView, R.id.wvWebOrgText);
            translationView = (TextView) ResUtil.findView(itemView, R.id.tvTransText);
            translationLayout = (RelativeLayout) ResUtil.findView(itemView, R.id.rlTranslation);
            translationLine = ResUtil.findView(itemView, R.id.viewLine);
            translationToggle = (TextView) ResUtil.findView(itemView, R.id.tvTranslation);
            advImage = (ImageView) ResUtil.findView(itemView, R.id.ivAdv);

            webView.setDisableLongClick(false);
            // Text zoom is a percentage of the default size, so the description renders at 85
            // percent.
            webView.getSettings().setTextZoom(85);
            // Links tapped in the description go through SchemaUriUtils. A true result stops the
            // WebView from loading the URL itself.
            webView.setOverrideUrlCallback(new GLWebView.IWebViewOverrideUrlCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return SchemaUriUtils.handleWebUrl(GLImageAndTextAdapter.this.mContext, view, false, url);
                }
            });
            // Exposes JsBridge to page script under the name Android, so the description's script
            // can call Android.show with an image URL.
            webView.addJavascriptInterface(new JsBridge(), "Android");
            TextViewUtil.setUnderline(translationToggle);
            // The toggle's clicks arrive at this holder's onNoFastClick.
            FastClickGuard.setOnNoFastClickListener(translationToggle, this);
        }

        /**
         * Hides the translated text and its divider and sets the toggle label to the
         * automatic-translation text; returns false and changes nothing when the description is
         * empty, and onNoFastClick then leaves the state as it was.
         */
        private boolean showAutoTranslation() {
            if (!TextUtils.isEmpty(this.originalText)) {
                translationToggle.setText(ResUtil.getString(R.string.automatic_translation));
                translationView.setVisibility(View.GONE);
                translationLine.setVisibility(View.GONE);
                return true;
            }
            return false;
        }

        /**
         * Fills and shows the translated description from itemTrans and sets the toggle label to
         * the view-original text; returns false and changes nothing when no translation with text
         * is stored.
         */
        private boolean showOriginalText() {
            if (null != itemTrans && !TextUtils.isEmpty(itemTrans.getTransDesc())) {
                translationToggle.setText(ResUtil.getString(R.string.view_original_text));
                translationView.setText(itemTrans.getTransDesc());
                translationView.setVisibility(View.VISIBLE);
                translationLine.setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        }

        /**
         * Linear search using equals; returns 0 both for a match at the start and for no match, so
         * an unknown URL opens the viewer at the first image. The list must be non-null.
         */
        public int indexOf(String item, List<String> list) {
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).equals(item)) {
                    return index;
                }
            }
            return 0;
        }

        public class JsBridge {

            private JsBridge() {
            }

            @JavascriptInterface
            public void show(String pos) {
                // pos is matched as an image URL against the row's list to find the start index;
                // for example, with three URLs and pos equal to the third, the viewer opens at
                // index 2.
                int curlPos = indexOf(pos, imageUrls);
                // The gallery is the review-image viewer, opened at the tapped picture.
                ActivityLauncher.openReviewImages(GLImageAndTextAdapter.this.mContext, curlPos, imageUrls);
            }
        }

        /**
         * Loads the description into the web view, sizes and wires the advert image, then restores
         * the toggle and translation text from the adapter-wide state, so a rebind after
         * updateTransition or a toggle click shows the text last chosen.
         */
        public void bind(int position, final AdapterItem item) {
            this.mPosition = position;
            originalText = AdapterItem.getRecommendReason(item);
            this.imageUrls = AdapterItem.getImageUrls(item);
            webView.setBodyData(originalText);
            AppLog.debug("wvWebOrgText", originalText);
            DetailTransitionInfoPOJO bottomTransitionInfo = item.transitionInfo;
            // The advert image is shown only when transition info carries an image URL; every
            // other case hides it, so a recycled holder does not keep an earlier row's image.
            if (null != bottomTransitionInfo) {
                if (null != bottomTransitionInfo && !TextUtils.isEmpty(bottomTransitionInfo.getImgUrl())) {
                    advImage.setVisibility(View.VISIBLE);
                    final int imageWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20.0F);
                    // Height keeps the image's proportion at the content width, which is the
                    // screen width less 20 dp; for example, 1020 px wide with a proportion of 3
                    // gives 340 px.
                    final int imageHeight = (int) (imageWidth * 1.0f / bottomTransitionInfo.getImgProportion());
                    LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) advImage.getLayoutParams();
                    imageLayoutParams.width = imageWidth;
                    imageLayoutParams.height = imageHeight;
                    advImage.setLayoutParams(imageLayoutParams);
                    ImageUtil.setImageViewScale(imageWidth, imageHeight, advImage);
                    ImageLoaderHelper.displayDefault(bottomTransitionInfo.getImgUrl(), advImage);
                    // The listener is replaced on each bind and reads transitionInfo from the row
                    // captured by this bind.
                    FastClickGuard.setOnNoFastClickListener(advImage, new FastClickGuard.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View view) {
                            AdvertClickAction.handleClick(GLImageAndTextAdapter.this.mContext, item.transitionInfo);
                        }
                    });
                } else {
                    advImage.setVisibility(View.GONE);
                }
            } else {
                advImage.setVisibility(View.GONE);
            }
            // ORIGINAL and AUTO_TRANSLATING both show only the source text; TRANSLATED also shows
            // the stored translation.
            if (translationState == STATE_ORIGINAL || translationState == STATE_AUTO_TRANSLATING) {
                showAutoTranslation();
            } else if (translationState == STATE_TRANSLATED) {
                showOriginalText();
            }
            // The toggle area appears only for rows whose data allows translation; the text state
            // set above is applied even when the area is hidden.
            if (AdapterItem.isSupportTranslate(item)) {
                translationLayout.setVisibility(View.VISIBLE);
            } else {
                translationLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNoFastClick(View view) {
            int viewId = view.getId();
            // Toggle cycle: with no stored translation, the click goes to the base holder
            // handling, and the text changes only once updateTransition supplies one. With a
            // translation, ORIGINAL or AUTO_TRANSLATING moves to TRANSLATED, and TRANSLATED moves
            // to AUTO_TRANSLATING. The state changes only when the show method reports that it
            // changed the views.
            if (viewId == R.id.tvTranslation) {
                if (translationState == STATE_ORIGINAL || translationState == STATE_AUTO_TRANSLATING) {
                    if (itemTrans == null) {
                        super.onNoFastClick(view);
                    } else if (showOriginalText()) {
                        translationState = STATE_TRANSLATED;
                    }
                } else if (translationState == STATE_TRANSLATED) {
                    if (showAutoTranslation()) {
                        translationState = STATE_AUTO_TRANSLATING;
                    }
                }
            } else {
                // Any other view registered with this holder keeps the base class's click
                // behaviour.
                super.onNoFastClick(view);
            }
        }
    }

    /**
     * Shows the heading text stored on a TYPE_TITLE row.
     */
    public class TitleViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) ResUtil.findView(itemView, R.id.tvDetailItemTitle);
        }

        public void bind(AdapterItem item) {
            titleView.setText(AdapterItem.getDetailTitle(item));
        }
    }

    public class ImageViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Position of this image among the detail images of one appendDetail call; 0 marks the
         * first, which gets the top margin.
         */
        public int imageIndex = 0;
        private List<String> detailImageUrls = null;
        private final ImageView imageView;
        private final View spaceView;
        /**
         * Content width, screen width less 20 dp, computed once per holder.
         */
        private final int imageWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20.0F);

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.ivDetailImage);
            spaceView = ResUtil.findView(itemView, R.id.viewSpace);
            FastClickGuard.setOnNoFastClickListener(imageView, this);
        }

        @Override
        public void onNoFastClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.ivDetailImage) {
                // imageIndex counts within one detailImageList, and detailImageUrls holds the URLs
                // of that same list.
                ActivityLauncher.openReviewImages(GLImageAndTextAdapter.this.mContext,
                        imageIndex,
                        detailImageUrls);
            } else {
                super.onNoFastClick(view);
            }
        }

        public void bind(int position, AdapterItem item) {
            this.mPosition = position;
            this.imageIndex = AdapterItem.getImageIndex(item);
            this.detailImageUrls = AdapterItem.getImageUrls(item);
            ItemImagePOJO imagePojo = AdapterItem.getImagePojo(item);
            String imageUrl = imagePojo.getImageUrl();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Only the first detail image gets a 10 dp gap above it; the images after it sit
            // directly below one another.
            if (imageIndex == 0) {
                layoutParams.topMargin = DeviceUtils.dpToPx(10.0F);
            } else {
                layoutParams.topMargin = 0;
            }
            itemView.setLayoutParams(layoutParams);
            // A positive bottom padding from the data shows the spacer under the image at the
            // height NumberUtil.halfScaled returns for it; zero or less hides the spacer.
            int bottomPadding = AdapterItem.getBottomPadding(item);
            if (bottomPadding > 0) {
                int padding = NumberUtil.halfScaled(bottomPadding);
                LinearLayout.LayoutParams spaceLayoutParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                spaceLayoutParams.height = padding;
                spaceView.setLayoutParams(spaceLayoutParams);
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
            // Height follows the stored aspect ratio at the content width; for example, 1020 px
            // wide at a ratio of 0.75 gives 1360 px. A ratio of 0 leaves the height at 0 instead
            // of dividing by it.
            float aspectRatio = imagePojo.getAspectRatio();
            int imageHeight = 0;
            if (aspectRatio != 0) {
                imageHeight = (int) (imageWidth * 1.0f / aspectRatio);
            }
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = imageHeight;
            imageView.setLayoutParams(imageLayoutParams);
            ImageUtil.setImageViewScale(imageWidth, imageHeight, imageView);
            ImageLoaderHelper.displayDefault(imageUrl, imageView);
        }
    }

    /**
     * Banner above the recommended goods, drawn at the full screen width rather than the content
     * width.
     */
    public class RecommendViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView imageView;
        private final int screenWidth = DeviceUtils.getScreenWidth();

        public RecommendViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.ivRecommend);
        }

        public void bind(AdapterItem item) {
            // The image fills the screen width; for example, 1080 px with a proportion of 2.5
            // gives 432 px. A proportion of 0 leaves the height at 0 instead of dividing by it.
            double imgProportion = AdapterItem.getImgProportion(item);
            int imageHeight = 0;
            if (imgProportion != 0) {
                imageHeight = (int) (screenWidth * 1.0f / imgProportion);
            }
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageLayoutParams.width = screenWidth;
            imageLayoutParams.height = imageHeight;
            imageView.setLayoutParams(imageLayoutParams);
            ImageUtil.setImageViewScale(screenWidth, imageHeight, imageView);
            ImageLoaderHelper.displayDefault(AdapterItem.getRecommendImg(item), imageView);
        }
    }

    /**
     * Spacer row holder with no views to fill; onBindViewHolder only sets its span and does not
     * call bindPosition.
     */
    public class SpaceViewHolder extends UltimateRecyclerviewViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }

        public void bindPosition(int nPosition) {
            mPosition = nPosition;
        }
    }

    /**
     * Forwards new price history and SKU selection to the shared panel; because the constructor
     * creates that panel, the update reaches it whether or not its row has been bound yet.
     */
    public void updateHistoryPriceChart(SkuHistoryPricePOJO historyPricePojo, ItemSkuPOJO itemSku, ItemSkuPOJO.ItemSku currentSelectedSku) {
        if (null != historyPriceView) {
            historyPriceView.setHistoryPriceChart(historyPricePojo, itemSku, currentSelectedSku);
        }
    }

    /**
     * Appends rows in a fixed order: spacer, intro, image heading and images, attributes, size
     * chart, price history, recommendation banner, then the goods. Rows whose data is missing or
     * empty are skipped, except the spacer and history rows, which are added for every response. A
     * null argument adds nothing, and no notify call is made here.
     */
    public void appendDetail(GoodsDetailMorePOJO goodsDetailMore) {
        if (null == goodsDetailMore) {
            return;
        }
        {
            AdapterItem item = new AdapterItem(ViewTypes.TYPE_SPACE);
            item.position = CollectionUtils.sizeOf(mData);
            mData.add(item);
        }

        // The intro row needs non-empty description text; its image list, translate flag and
        // advert info come from the same response.
        String recommendReason = goodsDetailMore.getRecommendReason();
        if (!TextUtils.isEmpty(recommendReason)) {
            AdapterItem item = new AdapterItem(ViewTypes.TYPE_INTRO);
            AdapterItem.setRecommendReason(item, recommendReason);
            AdapterItem.setImageUrls(item, goodsDetailMore.getRecommendReasonImg());
            AdapterItem.setSupportTranslate(item, goodsDetailMore.isSupportTranslate());
            item.position = CollectionUtils.sizeOf(mData);
            //底部广告图
            item.transitionInfo = goodsDetailMore.getBottomTransitionInfo();
            mData.add(item);
        }

        List<ItemImagePOJO> detailImageList = goodsDetailMore.getDetailImageList();
        if (!CollectionUtils.isCollectionEmpty(detailImageList)) {
            AdapterItem titleItem = new AdapterItem(ViewTypes.TYPE_TITLE);
            AdapterItem.setDetailTitle(titleItem, ResUtil.getString(R.string.goods_detail_image));
            titleItem.position = CollectionUtils.sizeOf(mData);
            mData.add(titleItem);

            // All image rows of this call share the one detailUrls list, which is still growing as
            // the loop runs; once the loop ends, every row refers to the full list, so with three
            // images the second row opens the viewer at index 1 of three.
            int position = 0;
            List<String> detailUrls = new ArrayList<>();
            for (ItemImagePOJO detailImage : detailImageList) {
                // imageUrls and aspectRatios grow across calls, unlike detailUrls, which is new
                // for each call.
                imageUrls.add(detailImage.getImageUrl());
                detailUrls.add(detailImage.getImageUrl());
                aspectRatios.add(String.valueOf(detailImage.getAspectRatio()));
                AdapterItem item = new AdapterItem(ViewTypes.TYPE_IMAGE);
                AdapterItem.setImagePojo(item, detailImage);
                AdapterItem.setImageUrls(item, detailUrls);
                AdapterItem.setImageIndex(item, position);
                AdapterItem.setBottomPadding(item, goodsDetailMore.getBottomPadding());
                item.position = CollectionUtils.sizeOf(mData);
                mData.add(item);
                ++position;
            }
        }

        List<ItemAttributePOJO> itemAttributes = goodsDetailMore.getItemAttributes();
        if (!CollectionUtils.isCollectionEmpty(itemAttributes)) {
            AdapterItem attributesItem = new AdapterItem(ViewTypes.TYPE_ATTRIBUTES);
            attributesItem.position = CollectionUtils.sizeOf(mData);
            mData.add(attributesItem);

            // The single attributes panel is created if needed and receives this response's
            // attributes.
            ensureItemAttributesView();
            if (null != itemAttributesView) {
                itemAttributesView.setItemAttributes(itemAttributes);
            }
        }

        SizeChartPOJO sizeChartPOJO = goodsDetailMore.getSizeChart();
        // The size chart row needs both the flag and the chart data.
        if (goodsDetailMore.isHasSizeChart() && null != sizeChartPOJO) {
            AdapterItem sizeChartItem = new AdapterItem(ViewTypes.TYPE_SIZE_CHART);
            sizeChartItem.position = CollectionUtils.sizeOf(mData);
            mData.add(sizeChartItem);

            ensureSizeChartView();
            if (null != sizeChartView) {
                sizeChartView.setSizeChart(true, sizeChartPOJO);
            }
        }

        {
            // The history row is added for every response; its panel gets data only through
            // updateHistoryPriceChart.
            AdapterItem item = new AdapterItem(ViewTypes.TYPE_HISTORY);
            item.position = CollectionUtils.sizeOf(mData);
            mData.add(item);
        }

        List<USAListPOJO> recommendList = goodsDetailMore.getRecommendList();
        if (!CollectionUtils.isCollectionEmpty(recommendList)) {
            // The banner row comes before the goods and is added only when there are goods to
            // follow it.
            AdapterItem titleItem = new AdapterItem(ViewTypes.TYPE_RECOMMEND_TITLE);
            AdapterItem.setRecommendImg(titleItem, goodsDetailMore.getTitleImg());
            AdapterItem.setImgProportion(titleItem, goodsDetailMore.getImgProportion());
            titleItem.position = CollectionUtils.sizeOf(mData);
            mData.add(titleItem);
        }

        appendRecommendList(recommendList);
    }

    /**
     * Stores a translation only when it has text and the row at position is the intro row, then
     * marks TRANSLATED and rebinds that row so the intro holder shows it; any other input is
     * ignored. position is passed unchanged to both getItem and notifyItemChanged.
     */
    public void updateTransition(int position, ItemTransPOJO itemTrans) {
        if (null != itemTrans && !TextUtils.isEmpty(itemTrans.getTransDesc())) {
            AdapterItem item = getItem(position);
            if (item.viewType == ViewTypes.TYPE_INTRO) {
                this.translationState = STATE_TRANSLATED;
                this.itemTrans = itemTrans;
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Adds one NORMAL goods row per entry, in list order; a null or empty list adds nothing. The
     * method is public, so more goods can be appended after appendDetail.
     */
    public void appendRecommendList(List<USAListPOJO> recommendList) {
        if (!CollectionUtils.isCollectionEmpty(recommendList)) {
            for (USAListPOJO goodsItem : recommendList) {
                // view type 0 is a regular goods item
                AdapterItem item = new AdapterItem(VIEW_TYPES.NORMAL);
                item.goodsItem = goodsItem;
                item.position = CollectionUtils.sizeOf(mData);
                mData.add(item);
            }
        }
    }
}
