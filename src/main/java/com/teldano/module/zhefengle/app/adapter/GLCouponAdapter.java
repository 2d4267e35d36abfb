/*
 * Shows a list of coupons in a RecyclerView, with an optional end-of-list row after them. Each row
 * is a CouponItem, and its type field drives getItemViewType: appendCoupons adds type-0 coupon
 * rows and appendNoMore adds a type-6 row. onCreateViewHolder and onBindViewHolder branch on those
 * types. CouponViewHolder fills one coupon card. updateStatus picks the colours and stamp from the
 * coupon status, and a tap on the detail title opens or closes the detail panel and swaps the
 * arrow and card background to match. Neither append method calls a notify method itself.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CouponListPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponPOJO;
import com.mivonor.moyu.uikit.common.util.SpanUtils;

import app.album.logic.CustomLinksLogic;
import app.callback.ItemClickListener;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.FontUtils;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLCouponAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCouponAdapter.CouponItem> {
    /**
     * View type of the end-of-list row. Coupon rows use TYPE_COUPON (0), so the two types never
     * collide.
     */
    private static final int TYPE_NO_MORE = 6;

    public GLCouponAdapter(Context context, List<CouponListPOJO> couponList, ItemClickListener listener) {
        super(context, null, listener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * Each row's view type comes from its CouponItem. The base class decides only when getItem
     * yields null for the position.
     */
    @Override
    public int getItemViewType(int position) {
        CouponItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        return super.getItemViewType(position);
    }

    /**
     * Wraps each coupon of the response in a TYPE_COUPON CouponItem and appends them in order. A
     * null or empty coupon list leaves the rows unchanged, but the backing list is still created
     * if it was null.
     */
    public void appendCoupons(CouponPOJO couponPOJO) {
        List<CouponListPOJO> list = couponPOJO.getCouponList();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            CouponItem couponItem;
            for (int i = 0, len = list.size(); i < len; i++) {
                couponItem = new CouponItem(TYPE_COUPON);
                couponItem.pojo = list.get(i);
                mData.add(couponItem);
            }
        }
    }

    /**
     * Adds the end-of-list row. It relies on mData already existing, as it does after any
     * appendCoupons call, and calling it twice adds two such rows.
     */
    public void appendNoMore() {
        CouponItem item = new CouponItem(TYPE_NO_MORE);
        mData.add(item);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // data index without the header row; the view type is still read at the adapter position
        int itemPosition = position;
        if (hasHeaderView()) {
            itemPosition = position - 1;
        }
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            // Only coupon rows carry a pojo, so only they are cast to CouponViewHolder and bound,
            // using the header-adjusted index.
            case TYPE_COUPON:
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                CouponItem item = getItem(itemPosition);
                couponViewHolder.bindData(itemPosition, item.pojo);
                break;
            // Types 2 and 3 are bound only by making the row span the full width. TYPE_NO_MORE
            // matches no case and needs no binding.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    /**
     * Builds the coupon card holder and passes the adapter's item click listener into it.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_coupon_layout, parent, false);
        return new CouponViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_NO_MORE:
                View view2 = mInflater.inflate(R.layout.item_favour_no_more, parent, false);
                return new UltimateRecyclerviewViewHolder(view2);
            default:
                break;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    /**
     * One row of the list. type is the view type, and pojo is set only for coupon rows; it stays
     * null for the end-of-list row.
     */
    public static class CouponItem {
        public int type;
        public CouponListPOJO pojo;

        public CouponItem(int type) {
            this.type = type;
        }
    }

    private static final int TYPE_COUPON = 0;

    public class CouponViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Looks up every view of the card once. Taps on the top part of the card go through this
         * holder's click handling, with rapid repeats filtered.
         */
        public CouponViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            couponBg = (RelativeLayout) ResUtil.findView(view, R.id.rlCouponBg);
            topLayout = (ConstraintLayout) ResUtil.findView(view, R.id.rlTopCoupon);
            couponValue = (TextView) ResUtil.findView(view, R.id.tvCouponValue);
            priceLimitTip = (TextView) ResUtil.findView(view, R.id.tvPriceLimitTip);
            couponName = (TextView) ResUtil.findView(view, R.id.tvCouponName);
            expiryDate = (TextView) ResUtil.findView(view, R.id.tvExpiryDate);
            detailInfoTitle = (TextView) ResUtil.findView(view, R.id.tvDetailInfo);
            expiryStatus = (TextView) ResUtil.findView(view, R.id.tvExpiryStatus);
            toUsedView = (TextView) ResUtil.findView(view, R.id.tvToUsed);
            statusImage = (ImageView) ResUtil.findView(view, R.id.ivCouponStatusImg);
            detailLayout = (LinearLayout) ResUtil.findView(view, R.id.llDetailInfo);
            dateLimitTip = (TextView) ResUtil.findView(view, R.id.tvDateLimitTip);
            goodsLimitTip = (TextView) ResUtil.findView(view, R.id.tvGoodsLimitTip);

            FastClickGuard.setOnNoFastClickListener(topLayout, this);
        }

        private final TextView couponValue;
        private final TextView priceLimitTip;
        private final TextView couponName;
        private final TextView expiryDate;
        private final TextView detailInfoTitle;
        private final TextView expiryStatus;
        private final TextView toUsedView;
        private final ImageView statusImage;
        private final ConstraintLayout topLayout;
        private final LinearLayout detailLayout;
        private final TextView dateLimitTip;
        private final TextView goodsLimitTip;
        private final RelativeLayout couponBg;

        /**
         * Fills the card for one coupon and records position for click callbacks. Top padding is
         * set on every bind, 5dp for the first row and 0 otherwise, because a recycled view keeps
         * the padding of its last row. The detail-title click is registered again on each bind, so
         * the lambda toggles using the pojo now shown rather than one from an earlier row.
         */
        public void bindData(int position, final CouponListPOJO pojo) {
            this.mPosition = position;
            couponBg.setPadding(0, DensityUtils.dpToPx(mContext, position == 0 ? 5f : 0), 0, 0);
            updateStatus(pojo.getStatus(), pojo);
            // The coupon value is rounded to two decimals before NumberUtil turns it into text.
            String couponValueStr = NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(pojo.getCouponValue()));
            couponValue.setText(couponValueStr);
            couponValue.setTypeface(FontUtils.loadTypeface(mContext));
            String priceLimitStr = pojo.getPriceLimitTip();
            // When there is no price limit text the line is hidden, so it takes no space.
            if (TextUtils.isEmpty(priceLimitStr)) {
                priceLimitTip.setVisibility(View.GONE);
            } else {
                priceLimitTip.setVisibility(View.VISIBLE);
                priceLimitTip.setText(priceLimitStr);
            }

            couponName.setText(pojo.getCouponNum());

            // Builds one spanned text: the label in light grey, then the start and end time joined
            // by 至 in dark grey.
            CharSequence text = new SpanUtils(mContext)
                    .append(ResUtil.getString(R.string.expiry_date))
                    .setForegroundColor(ResUtil.getColor(R.color.zfl_light_gray))
                    .append(String.format("%s至%s", pojo.getStartTime(), pojo.getEndTime()))
                    .setForegroundColor(ResUtil.getColor(R.color.zfl_dark_grey)).create();
            dateLimitTip.setText(text);

            CustomLinksLogic.setLinkText(mContext, expiryDate, pojo.getUseTimeTips());

            // Uses the same two-colour layout for the goods limit: a grey label, then the share
            // limit tip.
            CharSequence limitText = new SpanUtils(mContext)
                    .append(ResUtil.getString(R.string.goods_limit))
                    .setForegroundColor(ResUtil.getColor(R.color.zfl_light_gray))
                    .append(pojo.getShareLimitTip())
                    .setForegroundColor(ResUtil.getColor(R.color.zfl_dark_grey)).create();
            goodsLimitTip.setText(limitText);

            FastClickGuard.setOnNoFastClickListener(detailInfoTitle, v -> toggleDetail(pojo, v));
        }


        /**
         * Opens or closes the detail panel. The arrow is chosen from the visibility before the
         * flip: GONE means the panel is about to open, so the opening arrow is used. The arrow's
         * bounds are its minimum size plus 2px each way. The card background is chosen after the
         * flip: status 1 gets the red set and any other status the grey set, with the shadow
         * variant while the panel is open.
         */
        private void toggleDetail(CouponListPOJO pojo, View v) {
            Drawable drawable = mContext.getResources().getDrawable(detailLayout.getVisibility() == View.GONE ? R
                    .drawable.icon_right_arrow_gray_opening : R.drawable.icon_right_arrow_gray_closed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth() + 2, drawable.getMinimumHeight() + 2);
            detailInfoTitle.setCompoundDrawables(null, null, drawable, null);
            detailLayout.setVisibility(detailLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            if (pojo.getStatus() == 1) {
                topLayout.setBackgroundResource(detailLayout.getVisibility() == View.VISIBLE ? R.drawable.ic_coupon_red_shadow : R.drawable
                        .ic_coupon_red);
            } else {
                topLayout.setBackgroundResource(detailLayout.getVisibility() == View.VISIBLE ? R.drawable.ic_coupon_grey_shadow : R.drawable
                        .ic_coupon_grey);
            }
        }

        /**
         * Status 1 shows a red card, the soon-to-expire mark only when isWillOverdue is true, and
         * the use button only when a jump exists. Any other status shows a grey card with a stamp:
         * the used image for 2, the overdue image otherwise. The background reads detailLayout's
         * current visibility, which bindData does not reset, so a recycled card keeps its open or
         * closed panel and the matching shadow.
         */
        private void updateStatus(int status, CouponListPOJO pojo) {
            statusImage.setVisibility(View.GONE);
            if (status == 1) {
                statusImage.setVisibility(View.GONE);
                topLayout.setBackgroundResource(detailLayout.getVisibility() == View.VISIBLE ? R.drawable.ic_coupon_red_shadow : R.drawable
                        .ic_coupon_red);
                expiryStatus.setVisibility(pojo.isWillOverdue() ? View.VISIBLE : View.GONE);
                // INVISIBLE rather than GONE keeps the button's space, so the card layout does not
                // shift.
                toUsedView.setVisibility(pojo.getJump() == null ? View.INVISIBLE : View.VISIBLE);
            } else {
                expiryStatus.setVisibility(View.GONE);
                toUsedView.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.VISIBLE);
                topLayout.setBackgroundResource(detailLayout.getVisibility() == View.VISIBLE ? R.drawable.ic_coupon_grey_shadow : R.drawable
                        .ic_coupon_grey);
                if (status == 2) {
                    statusImage.setImageResource(R.drawable.ic_coupon_used);
                } else {
                    statusImage.setImageResource(R.drawable.ic_conpon_overdue);
                }
            }
        }

    }
}
