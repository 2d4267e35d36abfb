/*
 * Shows message items in one of three layouts chosen by imgType: 0 gives text only, 1 a large
 * image, and any other value a small image. onCreateViewHolder inflates the matching layout and
 * holder for each type. onBindViewHolder hands each row to a bind method that fills the title,
 * text and time, loads the image through Glide with 3dp rounded corners and sets a debounced click
 * handler. Each bind method also shows or hides a mask depending on isShowAct. Clicks on active
 * items go to the shared mListItemClickListener, and inactive items show a toast instead. Static
 * accessors hand mContext and the listener to the anonymous click handlers.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.MessageCommonPOJO;

import app.callback.ItemClickListener;
import app.callback.ReloadListener;
import app.common.NetworkToastUtil;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ResUtil;

import java.util.List;

public class GLCommonMessageListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, MessageCommonPOJO> {

    private final String TAG = "GLCommonMessageListAdapter";
    private int imageWidth;
    private int imageHeight;
    private final float imageRatio = 2.5f;
    private ReloadListener clickCallback;

    /**
     * Row type values returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public final int TYPE_BIG_IMAGE = 1000;
    public final int TYPE_SMALL_IMAGE = 1001;
    public final int TYPE_TEXT = 1002;

    public GLCommonMessageListAdapter(Context context, List<MessageCommonPOJO> list, ItemClickListener listener, ReloadListener clickCallback) {
        super(context, list, listener);
        this.clickCallback = clickCallback;
        // Width is the screen width minus 20dp and height is width / 2.5. For example, a 1080px
        // screen with 20dp = 60px gives 1020 wide and 408 high, with the fraction dropped by the
        // int cast.
        imageWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20);
        imageHeight = (int) ((float) imageWidth / imageRatio);
    }

    @Override
    public long generateHeaderId(int pos) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewholder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageCommonPOJO item = getItem(position);
        if (item != null) {
            if (item.getImgType() == 0) {
                return TYPE_TEXT;
            } else if (item.getImgType() == 1) {
                return TYPE_BIG_IMAGE;
            } else {
                return TYPE_SMALL_IMAGE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void setFullSpan(View itemView) {
        if (itemView != null)
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                itemView.setLayoutParams(params);
            }
    }


    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int customHeaderViewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {

        // Uses the raw position with no header offset, matching getItemViewType, which also uses
        // it unshifted.
        switch (getItemViewType(position)) {
            case 2:
            case 3: {
                // Unlike setFullSpan, this sets staggered-grid params without checking the view's
                // current params type.
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                holder.itemView.setLayoutParams(params);
                break;
            }
            case 1: {
                // header
                setFullSpan2(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            }
            // The casts hold because onCreateViewHolder built the holder class that matches the
            // same type value.
            case TYPE_BIG_IMAGE: {
                bindBigImageItem((BigImageViewHolder) holder, position);
                break;
            }
            case TYPE_SMALL_IMAGE: {
                bindSmallImageItem((SmallImageViewHolder) holder, position);
                break;
            }
            case TYPE_TEXT: {
                bindTextItem((TextItemViewHolder) holder, position);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        if (viewType == TYPE_BIG_IMAGE) {
            View view = mInflater.inflate(R.layout.item_type_bigimage_text, parent, false);
            holder = new BigImageViewHolder(mContext, view, mListItemClickListener);
        } else if (viewType == TYPE_SMALL_IMAGE) {
            View view = mInflater.inflate(R.layout.item_type_smallimage_text, parent, false);
            holder = new SmallImageViewHolder(mContext, view, mListItemClickListener);
        } else if (viewType == TYPE_TEXT) {
            View view = mInflater.inflate(R.layout.item_type_text, parent, false);
            holder = new TextItemViewHolder(mContext, view, mListItemClickListener);
        } else {
            // Types other than the three message layouts are created by the base adapter.
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    private void bindTextItem(final TextItemViewHolder holder, final int position) {
        // Reads mData directly by adapter position, the same index getItemViewType used.
        final MessageCommonPOJO item = mData.get(position);
        holder.desView.setText(item.getContent());
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getTime());


        // The handler is set on each bind and captures this item and position, so a recycled view
        // acts on the row it now shows.
        FastClickGuard.setOnNoFastClickListener(holder.itemView, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Only active items reach the item click listener; inactive ones show a toast and
                // never call it.
                if (item.isShowAct()) {
                    getTextClickListener(GLCommonMessageListAdapter.this).onClickItem(position, holder.itemView);
                } else {
                    NetworkToastUtil.showToast(getTextContext(GLCommonMessageListAdapter.this), "活动已结束");
                }
            }
        });
        //活动已下架
        if (!item.isShowAct()) {
            showMasking(holder);
        } else {
            hideMasking(holder);
        }

    }

    /**
     * Takes the base holder type and casts it; it is only called from bindTextItem, with text
     * holders.
     */
    private void showMasking(final UltimateRecyclerviewViewHolder holder) {
        TextItemViewHolder itemViewHolder = ((TextItemViewHolder) holder);
        itemViewHolder.maskingView.setVisibility(View.VISIBLE);
    }

    private void hideMasking(final UltimateRecyclerviewViewHolder holder) {
        TextItemViewHolder itemViewHolder = ((TextItemViewHolder) holder);
        itemViewHolder.maskingView.setVisibility(View.GONE);
    }

    private void bindSmallImageItem(final SmallImageViewHolder holder, final int position) {

        final MessageCommonPOJO item = mData.get(position);
        holder.contentView.setText(item.getContent());
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getTime());


        // The small image uses placeholderOptions, while the big image uses baseOptions; both
        // round the corners to 3dp.
        Glide.with(mContext).load(item.getImg()).apply(GlideLoader.placeholderOptions().transform(new RoundedCorners(DensityUtils.dpToPx(mContext, 3f)))).into(holder.imageView);

        FastClickGuard.setOnNoFastClickListener(holder.itemView, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (item.isShowAct()) {
                    getSmallImageClickListener(GLCommonMessageListAdapter.this).onClickItem(position, holder.itemView);
                } else {
                    NetworkToastUtil.showToast(getSmallImageContext(GLCommonMessageListAdapter.this), "活动已结束");
                }
            }
        });

        //活动已下架
        if (!item.isShowAct()) {
            // Inactive items get grey title and content text plus the mask; active ones restore
            // the black title, dark-grey content and hidden mask, so recycled rows show no
            // leftover styling.
            applyInactiveStyleSmall(holder);
        } else {
            applyActiveStyleSmall(holder);
        }

    }

    private void applyInactiveStyleSmall(UltimateRecyclerviewViewHolder holder) {
        SmallImageViewHolder itemViewHolder = ((SmallImageViewHolder) holder);
        itemViewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.btn_disabled_text_grey));
        itemViewHolder.contentView.setTextColor(mContext.getResources().getColor(R.color.btn_disabled_text_grey));
        itemViewHolder.maskingView.setVisibility(View.VISIBLE);
    }

    private void applyActiveStyleSmall(UltimateRecyclerviewViewHolder holder) {
        SmallImageViewHolder itemViewHolder = ((SmallImageViewHolder) holder);
        itemViewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.standard_text_black));
        itemViewHolder.contentView.setTextColor(mContext.getResources().getColor(R.color.zfl_dark_grey));
        itemViewHolder.maskingView.setVisibility(View.GONE);
    }

    private void bindBigImageItem(final BigImageViewHolder holder, final int position) {
        final MessageCommonPOJO item = mData.get(position);
        holder.desView.setText(item.getContent());
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getTime());

        // Size is worked out per item from its own proportion rather than the fixed 2.5 used in
        // the constructor. For example, width 1020 with proportion 2 gives a height of 510,
        // truncated by the int cast.
        int imageWidth = DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(mContext, 20);
        int imageHeight = (int) (imageWidth / item.getImgProportion());
        // The existing params object is changed and set back so the view takes the new size.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height = imageHeight;
        params.width = imageWidth;
        holder.imageView.setLayoutParams(params);


        ViewGroup.LayoutParams maskParams = holder.maskingView.getLayoutParams();
        // The mask keeps its own params and is given the same size as the image, imageWidth by
        // imageHeight.
        maskParams.height = imageHeight;
        maskParams.width = imageWidth;
        holder.maskingView.setLayoutParams(maskParams);


        // The image loads after the view has been sized, into the width and height set above.
        Glide.with(mContext).load(item.getImg()).apply(GlideLoader.baseOptions().transform(new RoundedCorners(DensityUtils.dpToPx(mContext, 3f)))).into(holder.imageView);

        FastClickGuard.setOnNoFastClickListener(holder.itemView, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (item.isShowAct()) {
                    getBigImageClickListener(GLCommonMessageListAdapter.this).onClickItem(position, holder.itemView);
                } else {
                    NetworkToastUtil.showToast(getBigImageContext(GLCommonMessageListAdapter.this), "活动已结束");
                }
            }
        });

        //活动已下架
        if (!item.isShowAct()) {
            applyInactiveStyleBig(holder);
        } else {
            applyActiveStyleBig(holder);
        }

    }

    /**
     * Same treatment as the small-image variant, applied to desView instead of contentView.
     */
    private void applyInactiveStyleBig(UltimateRecyclerviewViewHolder holder) {
        BigImageViewHolder itemViewHolder = ((BigImageViewHolder) holder);
        itemViewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.btn_disabled_text_grey));
        itemViewHolder.desView.setTextColor(mContext.getResources().getColor(R.color.btn_disabled_text_grey));
        itemViewHolder.maskingView.setVisibility(View.VISIBLE);
    }

    private void applyActiveStyleBig(UltimateRecyclerviewViewHolder holder) {
        BigImageViewHolder itemViewHolder = ((BigImageViewHolder) holder);
        itemViewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.standard_text_black));
        itemViewHolder.desView.setTextColor(mContext.getResources().getColor(R.color.zfl_dark_grey));
        itemViewHolder.maskingView.setVisibility(View.GONE);
    }

    /**
     * Looks up its views once by id; bindTextItem fills only the three text views and the mask.
     */
    public class TextItemViewHolder extends UltimateRecyclerviewViewHolder {
        public Context context;
        public ImageView imageView; //图片
        public TextView titleView;//标题
        public TextView desView; //描述
        public TextView timeView; //时间
        public LinearLayout maskingView; //已下架

        public TextItemViewHolder(Context context, View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            this.context = context;
            imageView = (ImageView) ResUtil.findView(view, R.id.image);
            titleView = (TextView) ResUtil.findView(view, R.id.title);
            desView = (TextView) ResUtil.findView(view, R.id.des);
            timeView = (TextView) ResUtil.findView(view, R.id.time);
            maskingView = (LinearLayout) ResUtil.findView(view, R.id.masking);

        }
    }

    public class SmallImageViewHolder extends UltimateRecyclerviewViewHolder {
        public Context context;
        public ImageView imageView;
        public TextView contentView;
        public TextView titleView;
        public TextView timeView;
        public LinearLayout maskingView; //已下架

        public SmallImageViewHolder(Context context, View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            this.context = context;
            titleView = (TextView) ResUtil.findView(view, R.id.title);
            imageView = (ImageView) ResUtil.findView(view, R.id.image);
            contentView = (TextView) ResUtil.findView(view, R.id.content);
            timeView = (TextView) ResUtil.findView(view, R.id.time);
            maskingView = (LinearLayout) ResUtil.findView(view, R.id.masking);

        }
    }

    public class BigImageViewHolder extends UltimateRecyclerviewViewHolder {
        public Context context;
        public ImageView imageView;
        public TextView titleView;
        public TextView desView;
        public TextView timeView;
        public LinearLayout maskingView; //已下架

        public BigImageViewHolder(Context context, View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            this.context = context;
            imageView = (ImageView) ResUtil.findView(view, R.id.image);
            titleView = (TextView) ResUtil.findView(view, R.id.title);
            desView = (TextView) ResUtil.findView(view, R.id.des);
            timeView = (TextView) ResUtil.findView(view, R.id.time);
            maskingView = (LinearLayout) ResUtil.findView(view, R.id.masking);

        }
    }


    //##############################START 以下是访问mContext和mListItemClickListener的access方法##############################
    public static ItemClickListener getBigImageClickListener(GLCommonMessageListAdapter adapter) {
        return adapter.mListItemClickListener;
    }

    /**
     * The three listener getters return the same mListItemClickListener field, whichever layout
     * calls them.
     */
    public static ItemClickListener getSmallImageClickListener(GLCommonMessageListAdapter adapter) {
        return adapter.mListItemClickListener;
    }

    public static ItemClickListener getTextClickListener(GLCommonMessageListAdapter adapter) {
        return adapter.mListItemClickListener;
    }

    /**
     * The three context getters return the same mContext field; the bind methods use them for the
     * toasts on inactive items.
     */
    public static Context getBigImageContext(GLCommonMessageListAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getSmallImageContext(GLCommonMessageListAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getTextContext(GLCommonMessageListAdapter adapter) {
        return adapter.mContext;
    }



}
