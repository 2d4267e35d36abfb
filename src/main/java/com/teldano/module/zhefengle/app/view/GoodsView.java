/*
 * Binds one product record into a card whose image area is half the screen wide with a 3:2 height.
 * The constructor inflates the layout, finds the child views and sizes the container and image
 * from that cell width. setValue then fills everything from a USAListPOJO. It loads the main image
 * with Glide and fires OnImgLoadFinishCallBack whether the load succeeds or fails. It also lays
 * out labels, sets the title, price, country icon and shop name, and either shows a discount with
 * the struck-through original price or hides it, plus a sold-out marker.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;

import app.album.logic.ProductLabelLayouter;
import app.util.DeviceUtils;
import app.util.GlideLoader;
import app.util.ResUtil;

import java.util.List;

public class GoodsView extends RelativeLayout {
    public interface OnImgLoadFinishCallBack {
        void onLoadFinish();
    }

    /**
     * Kept for the Glide calls and the label layouter in setValue.
     */
    private Context mContext;
    private ProductLabelLayouter mLableViewLogic;

    /**
     * Worked example: on a 1080 px wide screen the cell is 540 px wide and mHeight is 810 px.
     */
    private int mCellWidth;
    private int mHeight;
    private String mDiscount;

    private USAListPOJO mUsaListPOJO;
    /**
     * The same drawable serves as Glide's placeholder and its error image.
     */
    private int resId;

    private OnImgLoadFinishCallBack mOnImgLoadFinishCallBack;
    private RelativeLayout rlGoodsParent;
    private RelativeLayout rlGoodsContainer;
    private RelativeLayout rlLableList;
    private ImageView ivGoodsImg;
    private TextView tvSoldOut;
    private TextView tvGoodsTitle;
    private TextView tvGoodsPrice;

    private LinearLayout llDiscount;
    private TextView tvDiscount;
    private TextView tvOriPrice;


    private ImageView ivShopIcon;
    private TextView tvGoodsShop;

    public GoodsView(Context context) {
        this(context, null);
    }

    public GoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_waterfall_layout, this);
        mCellWidth = DeviceUtils.getScreenWidth() / 2;
        // The 1.0f makes the 3/2 step floating point, so an odd width such as 541 gives 811.5,
        // truncated to 811, instead of integer rounding.
        mHeight = (int) (mCellWidth * 1.0f * 3 / 2);
        mDiscount = ResUtil.getString(R.string.discount);
        resId = R.drawable.shape_round_white_bg;
        rlGoodsParent = (RelativeLayout) ResUtil.findView(rootView, R.id.rlGoodsParent);
        rlGoodsContainer = (RelativeLayout) ResUtil.findView(rootView, R.id.rlGoodsContainer);
        rlLableList = (RelativeLayout) ResUtil.findView(rootView, R.id.rlLableList);
        ivGoodsImg = (ImageView) ResUtil.findView(rootView, R.id.ivGoodsImg);
        tvSoldOut = (TextView) ResUtil.findView(rootView, R.id.tvSoldOut);
        tvGoodsTitle = (TextView) ResUtil.findView(rootView, R.id.tvGoodsTitle);
        tvGoodsPrice = (TextView) ResUtil.findView(rootView, R.id.tvGoodsPrice);

        llDiscount = (LinearLayout) ResUtil.findView(rootView, R.id.llDiscount);
        tvDiscount = (TextView) ResUtil.findView(rootView, R.id.tvDiscount);
        tvOriPrice = (TextView) ResUtil.findView(rootView, R.id.tvOriPrice);

        ivShopIcon = (ImageView) ResUtil.findView(rootView, R.id.ivShopIcon);
        tvGoodsShop = (TextView) ResUtil.findView(rootView, R.id.tvGoodsShop);

        LayoutParams containerParams = (LayoutParams) rlGoodsContainer.getLayoutParams();
        containerParams.width = mCellWidth;
        containerParams.height = mHeight;
        rlGoodsContainer.setLayoutParams(containerParams);

        // The image is 9 dp narrower than its container but just as tall.
        int margin = DeviceUtils.dpToPx(9);
        int imgWidthSize = mCellWidth - margin;

        LayoutParams imgParams = (LayoutParams) ivGoodsImg.getLayoutParams();
        imgParams.width = imgWidthSize;
        imgParams.height = mHeight;
        ivGoodsImg.setLayoutParams(imgParams);

        mLableViewLogic = new ProductLabelLayouter(mContext);
    }

    public void setOnImgLoadFinishCallBack(OnImgLoadFinishCallBack callBack) {
        mOnImgLoadFinishCallBack = callBack;
    }

    /**
     * A null record returns here, so the views keep whatever they showed before.
     */
    public void setValue(USAListPOJO pojo) {
        mUsaListPOJO = pojo;
        if (mUsaListPOJO == null) {
            return;
        }
        String itemImgUrl = mUsaListPOJO.getItemImgUrl();
        // A custom target is used so that both the failure and the success path reach the finish
        // callback.
        Glide.with(mContext)
                .load(itemImgUrl)
                .apply(new RequestOptions().placeholder(resId).error(resId))// 加载图片前的默认占位图、加载失败的默认图
                .into(new DrawableImageViewTarget(ivGoodsImg) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (mOnImgLoadFinishCallBack != null) {
                            mOnImgLoadFinishCallBack.onLoadFinish();
                        }

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        if (mOnImgLoadFinishCallBack != null) {
                            mOnImgLoadFinishCallBack.onLoadFinish();
                        }
                    }
                });
        // Labels are hidden and removed first so a reused card shows none from the previous
        // product; the layouter gets the full cell size to place them.
        rlLableList.setVisibility(View.GONE);
        rlLableList.removeAllViews();
        List<LabelPOJO> labelList = mUsaListPOJO.getLabelList();
        mLableViewLogic.layoutLabelsByDirection(rlLableList, mCellWidth, mHeight, labelList);

        tvGoodsTitle.setText(mUsaListPOJO.getItemTitle());

        String itemCurPrice = mUsaListPOJO.getItemCurPrice();

        String itemOriPrice = mUsaListPOJO.getItemOriPrice();

        tvGoodsPrice.setText("¥" + itemCurPrice);

        String countryImgUrl = mUsaListPOJO.getCountryImgUrl();
        Glide.with(mContext)
                .load(countryImgUrl)
                .apply(GlideLoader.baseOptions().transform(new RoundedCorners(1)))
                .into(ivShopIcon);

        tvGoodsShop.setText(mUsaListPOJO.getShopName());

        String discount = mUsaListPOJO.getDiscount();
        // The discount string gets the localized suffix from R.string.discount appended.
        if (!TextUtils.isEmpty(discount)) {
            tvDiscount.setText(discount + mDiscount);
            llDiscount.setVisibility(VISIBLE);
            tvOriPrice.setVisibility(VISIBLE);
            tvOriPrice.setText("¥" + itemOriPrice);
            // setFlags replaces every paint flag with strike-through alone, which is why
            // anti-aliasing is switched back on in the next line.
            tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriPrice.getPaint().setAntiAlias(true);
        } else {
            tvDiscount.setText("");
            tvOriPrice.setText("");
            // INVISIBLE keeps the discount row's space, so cards with and without a discount keep
            // the same height; tvOriPrice keeps its visibility but its text is cleared.
            llDiscount.setVisibility(INVISIBLE);
        }
        boolean soldOut = mUsaListPOJO.isSoldOut();
        tvSoldOut.setVisibility(soldOut ? VISIBLE : GONE);
    }
}
