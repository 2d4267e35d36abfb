/*
 * Feeds a staggered two-column RecyclerView with collected posts, followed by an optional "no
 * more" footer. addData wraps each ShowProductPOJO in a ListItem of type 0, and appendNoMore adds
 * a footer ListItem of type 5. getItemViewType reads the type from the ListItem, and the creation
 * and binding methods branch on it. ProductViewHolder.bind sizes each card from its first image
 * and wires the click handlers. togglePraise posts a praise or cancel request, updates the product
 * only on success and then rebinds that row.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CollectFellPOJO;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.callback.ItemClickListener;
import app.common.util.UserSession;
import app.album.logic.CustomLinksLogic;
import app.network.api.RetrofitClient;
import app.network.api.ApiSubscriber;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.AnalyticsEvents;
import app.image.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class GLCollectFellAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCollectFellAdapter.ListItem> {

    /**
     * Built once per adapter and shared by every holder; it is passed to both the home-page launch
     * and the detail launch.
     */
    private final GLViewPageDataModel pageModel;
    private Context context;
    /**
     * Stays -1 until a card or its image is tapped, then holds that row's adapter position so a
     * caller can tell which row opened the detail screen (request code 2002).
     */
    private int clickedPosition = -1;
    private int lastPosition;
    /**
     * Passed to CustomLinksLogic only when a post has a topic name.
     */
    private String source;

    public GLCollectFellAdapter(Context context, String source) {
        super(context);
        this.context = context;
        this.source = source;
        pageModel = new GLViewPageDataModel("收藏页");
    }

    /**
     * The footer item has no product and uses type 5. The adapter is not notified here, so a
     * notify call must follow for the footer to appear.
     */
    public void appendNoMore() {
        mData.add(new ListItem(NoMoreItem.VIEW_TYPE_NO_MORE));
    }

    @Override
    public int getAdapterItemCount() {
        // Counts every ListItem in mData, including any footer.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int i) {
        // When no ListItem exists at i, the type falls back to the base adapter's value.
        ListItem listItem = getItem(i);
        if (listItem != null) {
            return listItem.viewType;
        }
        return super.getItemViewType(i);
    }

    //加入到Subscription
    public void addSubscription(Subscription s) {
        // The subscription is handed to whichever activity base hosts the adapter, tying the
        // request to that activity. Any other context leaves it unregistered.
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(s);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(s);
        }

    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    //添加列表数据
    public void addData(CollectFellPOJO dataList) {
        // A null or empty product list adds nothing. Each product is appended in order after the
        // existing items, and no notify call is made.
        List<ShowProductPOJO> productList = dataList.getDataList();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {
                // Type 0 marks a product row; onBindViewHolder matches it and the single-argument
                // onCreateViewHolder builds it.
                ListItem listItem = new ListItem(0);
                listItem.product = productList.get(i);
                mData.add(listItem);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int i) {
        // Type 0 rows take one column, and types 2 and 3 span all columns. The footer (type 5) is
        // already made full span when created, so it needs no binding.
        int viewType = getItemViewType(i);
        ListItem listItem = getItem(i);
        switch (viewType) {
            case 0:
                // This cast assumes the list uses a StaggeredGridLayoutManager. Clearing full span
                // matters because a recycled view may have been full span before.
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.setFullSpan(false);
                ((ProductViewHolder) holder).bind(listItem.product, i);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Product rows use the group-list item layout and report clicks to mListItemClickListener.
        View view = mInflater.inflate(R.layout.item_juntuan_list_layout, viewGroup, false);
        return new ProductViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The footer is full span from creation so it sits below both columns.
        if (viewType == NoMoreItem.VIEW_TYPE_NO_MORE) {
            View view = mInflater.inflate(R.layout.item_comment_no_more, viewGroup, false);
            setFullSpan(view);
            return new UltimateRecyclerviewViewHolder(view);
        } else {
            return super.onCreateViewHolder(viewGroup, viewType);
        }

    }

    /**
     * Headers are not used: every header id is 0, header binding does nothing and no header holder
     * is created.
     */
    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder ultimateRecyclerviewViewHolder, int i) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    /**
     * 集团列表item显示
     */
    public class ProductViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Views are looked up once per holder and reused on every bind. Only imageHeight changes
         * between binds.
         */
        private final CardView cardView;
        private final RelativeLayout imageContainer;
        private final ImageView productImage;
        private final TextView relatedText;
        private final TextView imageCountText;
        private final TextView contentText;
        private final LinearLayout authorAdvertLayout;
        private final ImageView authorAdvertImage;
        private final TextView userNameText;
        private final LinearLayout praiseLayout;
        private final ImageView praiseIcon;
        private final TextView praiseCountText;
        private final LinearLayout recommendLayout;
        private final ImageView recommendCountryImage;
        private final TextView recommendText;
        private final ImageView recommendHotImage;
        private final DisplayImageOptions imageOptions;
        private final int itemWidth;
        private int imageHeight;
        private int imagePadding;

        public ProductViewHolder(View view, ItemClickListener listener) {
            super(view, listener);
            // Subtracted from both width and height of the image and its container, leaving a
            // margin inside each card.
            imagePadding = DeviceUtils.dpToPx(12.0F);
            // Half the screen width, one per column; bind forces each item to this width.
            itemWidth = DeviceUtils.getScreenWidth() / 2;
            // Avatars use the default avatar drawable for the loading, empty and failed states,
            // decode as RGB_565 and are drawn as circles.
            imageOptions = ImageUtil.configOptionsWithDisplayer(
                    R.drawable.ease_default_avatar,
                    R.drawable.ease_default_avatar,
                    R.drawable.ease_default_avatar,
                    Bitmap.Config.RGB_565,
                    new CircleBitmapDisplayer());
            cardView = (CardView) ResUtil.findView(view, R.id.cvCardView);
            imageContainer = (RelativeLayout) ResUtil.findView(view, R.id.rlImage);
            productImage = (ImageView) ResUtil.findView(view, R.id.ivImage);
            relatedText = (TextView) ResUtil.findView(view, R.id.tvRelated);
            imageCountText = (TextView) ResUtil.findView(view, R.id.tvImageCount);
            contentText = (TextView) ResUtil.findView(view, R.id.tvContent);
            authorAdvertLayout = (LinearLayout) ResUtil.findView(view, R.id.llAuthorAdvert);
            authorAdvertImage = (ImageView) ResUtil.findView(view, R.id.ivAuthorAdvert);
            userNameText = (TextView) ResUtil.findView(view, R.id.tvUserName);
            praiseLayout = (LinearLayout) ResUtil.findView(view, R.id.llPraise);
            praiseIcon = (ImageView) ResUtil.findView(view, R.id.ivPraise);
            praiseCountText = (TextView) ResUtil.findView(view, R.id.tvPraiseCount);
            recommendLayout = (LinearLayout) ResUtil.findView(view, R.id.customer_recommend);
            recommendCountryImage = (ImageView) ResUtil.findView(view, R.id.customer_recommend_country);
            recommendText = (TextView) ResUtil.findView(view, R.id.customer_recommend_text);
            recommendHotImage = (ImageView) ResUtil.findView(view, R.id.customer_recommend_hot);

            FastClickGuard.setOnNoFastClickListener(authorAdvertLayout, this);
        }

        public void bind(final ShowProductPOJO product, final int position) {
            // The width is reset on every bind because the holder may be recycled from another
            // row.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);

            // A value of 1 shows the recommend strip with its two images. A null title is cleared
            // so a recycled row does not keep an older title.
            if (product.isBuyer() == 1) {
                recommendLayout.setVisibility(View.VISIBLE);
                Glide.with(context).load(product.getCountryImg()).into(recommendCountryImage);
                Glide.with(context).load(product.getBuyerImg()).into(recommendHotImage);
                if (product.getBuyerTitle() != null) {
                    recommendText.setText(product.getBuyerTitle());
                } else {
                    recommendText.setText("");
                }
            } else if (recommendLayout.getVisibility() != View.GONE) {
                recommendLayout.setVisibility(View.GONE);
            }

            //设置图片的长和宽
            List<ImagePOJO> imgUrl = product.getImgUrl();
            // Reset on every bind so a post without images does not inherit the previous row's
            // height. The proportion is width over height: with itemWidth 540 and proportion 0.75,
            // imageHeight is (int)(540 / 0.75) = 720.
            imageHeight = 0;
            if (!CollectionUtils.isCollectionEmpty(imgUrl) && imgUrl.size() > 0) {
                double proportion = imgUrl.get(0).getProportion();
                imageHeight = (int) (1f * itemWidth / proportion);
            }

            // Without a usable height, the image area falls back to a square of itemWidth.
            int imageSize = itemWidth;

            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            containerParams.width = itemWidth - imagePadding;
            if (imageHeight > 0) {
                // With a 36 px padding (12 dp at 3x density), the 720 example gives a container of
                // 504 by 684.
                containerParams.height = imageHeight - imagePadding;
            } else {
                containerParams.height = imageSize - imagePadding;
            }
            imageContainer.setLayoutParams(containerParams);

            // The image view is only resized and loaded when at least one image exists, and only
            // the first image is shown.
            if (!CollectionUtils.isCollectionEmpty(imgUrl)) {
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
                imageParams.width = itemWidth - imagePadding;

                if (imageHeight > 0) {
                    imageParams.height = imageHeight - imagePadding;
                } else {
                    imageParams.height = imageSize - imagePadding;
                }

                productImage.setLayoutParams(imageParams);

                ImagePOJO imagePOJO = imgUrl.get(0);

                // Glide is only called from the main thread; off it, no image is requested.
                if (Util.isOnMainThread()) {
                    if (position % 4 == 1) {
                        Glide.with(context).load(imagePOJO.getUrl()).into(productImage);
                    } else if (position % 4 == 2) {
                        Glide.with(context).load(imagePOJO.getUrl()).into(productImage);
                    } else if (position % 4 == 3) {
                        Glide.with(context).load(imagePOJO.getUrl()).into(productImage);
                    } else {
                        Glide.with(context).load(imagePOJO.getUrl()).into(productImage);
                    }
                }
            }

            // The related count is hidden at zero and shown as a number otherwise.
            int shareListCount = product.getShareListCount();
            if (shareListCount == 0) {
                relatedText.setVisibility(View.GONE);
            } else {
                relatedText.setVisibility(View.VISIBLE);
                relatedText.setText(String.valueOf(shareListCount));
            }
            // A null image list shows a count of 0.
            imageCountText.setText(String.valueOf(imgUrl == null ? 0 : imgUrl.size()));

            String topicName = product.getTopicName();
            String content = product.getContent();

            // Newlines become spaces so the content reads as one run of text.
            if (!TextUtils.isEmpty(content)) {
                content = content.replace("\n", " ");
            }
            if (TextUtils.isEmpty(topicName)) {
                contentText.setText(content);
            } else {
                // The topic name is joined to the content with two spaces. CustomLinksLogic
                // receives the topic id, the name and the adapter's source to render the combined
                // text.
                String shareTextWithTopic = topicName + "  " + content;
                CustomLinksLogic.setPageLinkText(context, contentText, product.getTopicId(), topicName, shareTextWithTopic, source);
            }

            ImageLoaderHelper.displayWithOptions(product.getUserAvatar(), authorAdvertImage, imageOptions);
            userNameText.setText(product.getUserName());

            // The icon reflects the current praise state, which togglePraise flips after a
            // successful request.
            if (product.isZaned()) {
                praiseIcon.setImageResource(R.drawable.icon_zan_red);
            } else {
                praiseIcon.setImageResource(R.drawable.icon_zan_default);
            }
            praiseCountText.setText(String.valueOf(product.getZanNum()));

            // Listeners are recreated on each bind, so they capture this bind's product and
            // position.
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePraise(product, position);
                }
            });

            authorAdvertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openHomePage(context, product.getUserId(), pageModel);
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is recorded before launching so it is set when the detail
                    // result comes back with request code 2002.
                    clickedPosition = position;
                    ActivityLauncher.openJunTuanDetailDefaultForResult(context, product.getUserId(), product.getId(),
                            product.isFollowed(), pageModel, 2002);
                }
            });

            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position;
                    ActivityLauncher.openJunTuanDetailDefaultForResult(context, product.getUserId(), product.getId(),
                            product.isFollowed(), pageModel, 2002);
                }
            });

        }
    }

    /**
     * Shows a loading indicator, then sends either a praise or a cancel request for the post.
     * Local state changes only in success.
     */
    private void togglePraise(final ShowProductPOJO product, final int position) {

        LoadingUtil.showLoading(context);

        // The state is captured before the request; success inverts it and moves the count in the
        // matching direction.
        final boolean isZan = product.isZaned();

        Map<String, Object> parameterMap = new LinkedHashMap<>();
        //操作类型
        parameterMap.put("op", 1);
        //当前用户
        parameterMap.put("userId", UserSession.getUserId(context));
        //mei圈作者用户Id
        parameterMap.put("spUserId", product.getUserId());

        parameterMap.put("spRecordId", product.getId());

        // An already praised post goes to the cancel endpoint, otherwise to the praise endpoint.
        String url = "meiquan/show_product_zan.html";
        if (isZan) {
            url = "meiquan/show_product_cancle_zan.html";
        }

        // Parameters are signed, the request runs on the IO scheduler and the result is delivered
        // on the main thread.
        Subscription subscription = RetrofitClient.createFallbackService().postMap(
                url, RetrofitClient.signParams(context, parameterMap)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Map<String, Object>>(context) {

            @Override
            public void success(GsonResult<Map<String, Object>> result) {
                //更新产品状态数据
                product.setZaned(!isZan);
                // For example, a post with 10 praises that was not praised becomes praised with
                // 11; a praised one drops to 9.
                long zanNum = product.getZanNum();
                if (isZan) {
                    zanNum--;
                } else {
                    zanNum++;
                }
                product.setZanNum(zanNum);

                // Rebinds only this row so the icon and count refresh from the updated product.
                notifyItemChanged(position);
                //点赞统计
                AnalyticsEvents.trackEventPair(context, "Show", "Interaction", "赞");
                // The loading indicator is dismissed in success, after the model and the row are
                // updated.
                LoadingUtil.dismissLoading(context);
            }
        });
        // Registered with the host activity so the request is tied to that activity.
        addSubscription(subscription);
    }

    /**
     * Pairs a view type with its product. Footer items leave product null, which is safe because
     * only type 0 rows read it.
     */
    public class ListItem {
        public ShowProductPOJO product;
        public int viewType;

        public ListItem(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Holds the footer type constant 5, which differs from the types 0, 2 and 3 that
     * onBindViewHolder handles.
     */
    public class NoMoreItem extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCollectFellAdapter.ListItem>.VIEW_TYPES {
        public static final int VIEW_TYPE_NO_MORE = 5;

        private NoMoreItem() {
            super();
        }
    }
}
