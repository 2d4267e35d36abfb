/*
 * Feeds a list of fixed-width goods cards and see-more cards from SharePOJO entries, where getType
 * picks the layout: 0 for goods, -1 for see more. Each goods card gets its width and margins from
 * its list index, so the first and last cards get wider outer gaps. Its price text is filled
 * through the unit_price format string. Taps on either card kind pass through FastClickGuard to
 * the ItemClickListener given to the constructor.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;

import app.callback.ItemClickListener;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

public class GLActiveShareTimeGoodsAdapter extends
        UltimateViewAdapter<UltimateRecyclerviewViewHolder, SharePOJO> {

    /**
     * Compared with SharePOJO.getType(); -1 marks the see-more card.
     */
    public static final int TYPE_GOODS = 0;
    public static final int TYPE_SEE_MORE = -1;

    private final DisplayImageOptions imageOptions = ImageUtil.placeholderOptions( Bitmap.Config.RGB_565 );
    /**
     * Card width: 104dp converted to pixels once per adapter.
     */
    private final int goodsWidth =  DeviceUtils.dpToPx(104f);
    private final int goodsHeight = DeviceUtils.dpToPx(83f);
    private final int imageSize = DeviceUtils.dpToPx(83f);
    /**
     * Outer gap placed left of the first card and right of the last; the other cards use a 5dp
     * left margin.
     */
    private final int itemSpacing = DeviceUtils.dpToPx(10f);
    /**
     * Format string that bindGoods fills with the trimmed price text.
     */
    private final String unitPriceFormat = ResUtil.getString(R.string.unit_price);

    public GLActiveShareTimeGoodsAdapter(Context context,
            ItemClickListener listener) {
        super(context,listener);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(
            ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder,
            int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(
            ViewGroup parent) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // Both branches return the data size, so the count equals the number of SharePOJO entries.
        int pos = getDataSize();
        return pos > 1 ? pos : pos;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the library's default view type.
        if(mData.get(position) != null ) {
            return mData.get(position).getType();
        }else{
            return super.getItemViewType( position );
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // With positions inside the list the modulo leaves them unchanged. Example: with 5
        // entries, position 3 maps to 3.
        int pos = position % mData.size();
        SharePOJO item = getItem(pos);
        // The holder cast matches because getItemViewType reads the same getType value.
        if(item.getType() == TYPE_GOODS) {
            GoodsViewHolder myHolder = (GoodsViewHolder) holder;
            myHolder.bindGoods(pos, item);
        } else if(item.getType() == TYPE_SEE_MORE) {
            SeeMoreViewHolder mHolder = (SeeMoreViewHolder) holder;
            mHolder.bindSeeMore();
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        if(viewType == TYPE_GOODS) {
            View view = mInflater.inflate(R.layout.item_cloverflow_gallery_scroll_view,
                    parent, false);
            return new GoodsViewHolder(view,mListItemClickListener);
        }
        if( viewType == TYPE_SEE_MORE ) {
            View view = mInflater.inflate(R.layout.item_limit_time_see_more,
                    parent, false);
            return new SeeMoreViewHolder(view,mListItemClickListener);
        } else {
            // Any other type goes to the superclass.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public class GoodsViewHolder extends UltimateRecyclerviewViewHolder{

        private final TextView priceView;
        private final TextView originalPriceView;
        private final TextView goodsTitle;
        private final ImageView goodsImage;

        public GoodsViewHolder(View itemView,ItemClickListener listener) {
            super(itemView,listener);
            // Looks up the card views once. Taps on the card layout that pass FastClickGuard reach
            // the listener given here.
            LinearLayout goodsLayout = ResUtil.findView(itemView,R.id.llScrollGoodsView);
            goodsImage = ResUtil.findView(itemView, R.id.ivGoodsImg);
            goodsTitle = ResUtil.findView(itemView,R.id.tvGoodsTitle);
            priceView = ResUtil.findView(itemView,R.id.tvPrice);
            originalPriceView = ResUtil.findView(itemView, R.id.tvOrgPrice);
            FastClickGuard.setOnNoFastClickListener(goodsLayout,this);
        }

        /**
         * Margins are set on every bind because a recycled holder keeps its previous position's
         * params. Example with 3 entries: card 0 gets a left margin of 10dp, card 1 a left margin
         * of 5dp, and card 2 a left margin of 5dp and a right margin of 10dp.
         */
        public void bindGoods(int position, SharePOJO item) {
            // Stores the list index in the inherited mPosition field.
            mPosition = position;
            int paddingValue = DeviceUtils.dpToPx(5f);
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)
                    this.itemView.getLayoutParams();
            lp.width = goodsWidth;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if( position == 0 ){
                lp.leftMargin = itemSpacing;
            }else{
                lp.leftMargin = paddingValue;
            }
            lp.rightMargin = 0;
            if( position == mData.size()-1 ){
                lp.rightMargin = itemSpacing;
            }
            this.itemView.setLayoutParams(lp);

            String url = item.getImgUrl();

            Glide.with( mContext ).asBitmap().load( url ).apply( GlideLoader.baseOptions() ).into( goodsImage );
            // The current price is rounded to two decimals before trimming; the original price is
            // only trimmed.
            double price = NumberUtil.roundToTwoDecimals(item.getPrice());
            String priceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(price));
            SpannableString styledPriceStr = new SpannableString(priceStr);
            // Shrinks the first character of the formatted price to 10sp, converted to pixels
            // because AbsoluteSizeSpan(int) takes pixels.
            styledPriceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(mContext, 10f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(styledPriceStr);

            double oriPrice = item.getOriPrice();
            String oriPriceStr = String.format(unitPriceFormat, NumberUtil.toTrimmedString(oriPrice));
            originalPriceView.setText(oriPriceStr);

            TextViewUtil.setStrikeThrough(originalPriceView);

            goodsTitle.setText(item.getItemTitle());
        }
    }

    /**
     * The see-more card has no per-item data. bindSeeMore does nothing, and the card only forwards
     * taps on its seeMore layout.
     */
    public class SeeMoreViewHolder extends UltimateRecyclerviewViewHolder{

        private LinearLayout seeMoreLayout;

        public SeeMoreViewHolder(View itemView,ItemClickListener listener) {
            super(itemView,listener);
            seeMoreLayout = ResUtil.findView(itemView,R.id.seeMore);
            FastClickGuard.setOnNoFastClickListener(seeMoreLayout,this);
        }

        public void bindSeeMore() {
        }

    }

}
