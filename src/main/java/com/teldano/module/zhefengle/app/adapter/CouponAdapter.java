/*
 * Shows a coupon list with two row kinds, chosen by each CouponHandlerPOJO's type. Type 0 rows
 * read a PendingCouponListBean and switch the receive view and background by isGet. Type 1 rows
 * read a CouponListBean. Both bind paths fill the amount, limit tip, count and time range, and
 * restore the holder's saved line limit and margins before MaxLineTextView's overflow callback may
 * widen the count to two lines. A section title appears only on the first row of each type. Taps
 * on the receive view go to OnItemClickListener2 with the row's type, data and bound position.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CouponHandlerPOJO;
import com.teldano.module.zhefengle.app.pojo.CouponNewPOJO;
import com.teldano.module.zhefengle.app.view.MaxLineTextView;

import app.util.DensityUtils;
import app.util.FontUtils;
import app.util.AppLog;
import app.util.WebTextUtil;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CouponHandlerPOJO> coupons;
    /**
     * Callback for receive-view taps. type is the row's view type (0 or 1), and position is the
     * adapter position captured when the row was bound.
     */
    public interface OnItemClickListener2{
        void onItemClick(int type,CouponHandlerPOJO pojo,int position);
    }
    /**
     * The click handlers call this directly, so it must be non-null by the time a receive view is
     * tapped.
     */
    private OnItemClickListener2 listener;

    public CouponAdapter(Context context, List<CouponHandlerPOJO> coupons, OnItemClickListener2 listener) {
        this.context = context;
        this.coupons = coupons;
        this.listener = listener;
    }

    /**
     * Binds a type 0 row. The rightDes and rightTime margins are reset first and change only when
     * the count text overflows.
     */
    private void bindGetCoupon(GetCouponHolder getCouponHolder, int position){
        final CouponHandlerPOJO pojo = coupons.get(position);
        final CouponNewPOJO.PendingCouponListBean couponListBean = pojo.getPendingCouponListBean();
        // Example: a coupon value of 50 becomes the text "¥50", passed together with a size of
        // 25sp converted to pixels.
        String fullPrice = String.valueOf(couponListBean.getCouponValue());
        WebTextUtil.applyFontSizeSpans(getCouponHolder.money, "¥" + fullPrice, DensityUtil.sp2px(context, 25));


        getCouponHolder.leftDes.setText(couponListBean.getPriceLimitTip());
        // Resets the count view and restores the line limit and margins captured in the holder's
        // constructor. Without this, a recycled holder would keep the two-line settings from an
        // earlier overflowing row.
        getCouponHolder.rightDes.resetStatus();
        getCouponHolder.rightDes.setMaxLines(getCouponHolder.rightDesMaxLines);
        setTopMargin(getCouponHolder.rightDes, getCouponHolder.rightDesTopMargin);
        setBottomMargin(getCouponHolder.rightTime, getCouponHolder.rightTimeBottomMargin);
        getCouponHolder.rightDes.setTextStr(couponListBean.getCouponNum(), new MaxLineTextView.OutLineListener() {
            @Override
            public void onOutLine() {
                // On overflow the count view gets two lines, a 14dp top margin above it and a 13dp
                // bottom margin below the time view.
                getCouponHolder.rightDes.refreshStatus();
                getCouponHolder.rightDes.setMaxLines(2);
                setTopMargin(getCouponHolder.rightDes, DensityUtils.dpToPx(context,14));
                setBottomMargin(getCouponHolder.rightTime, DensityUtils.dpToPx(context,13));
            }
        });
        // The time range joins the start and end with the hengqq string resource.
        String s = couponListBean.getStartTime() + context.getString(R.string.hengqq)
                + couponListBean.getEndTime();
        getCouponHolder.rightTime.setText(s);
        // isGet decides both the receive view and the background. INVISIBLE keeps the receive
        // view's space, so the row layout does not shift.
        if(pojo.isGet()){
            getCouponHolder.receive.setVisibility(View.INVISIBLE);
            getCouponHolder.couponBg.setBackgroundResource(R.drawable.bg_pended_new);
        }else{
            getCouponHolder.receive.setVisibility(View.VISIBLE);
            getCouponHolder.couponBg.setBackgroundResource(R.drawable.bg_new_coupon_list);
        }
        getCouponHolder.receive.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // position is the value captured at bind time, not re-read when the tap happens.
                listener.onItemClick(getItemViewType(position),pojo,position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only the first row of this type shows the section title. Other rows must hide it,
        // because holders are recycled.
        if(isFirstOfType(position,pojo.getType())){
            getCouponHolder.titleLayout.setVisibility(View.VISIBLE);
        }else{
            getCouponHolder.titleLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns true when any row has type 0. bindUseCoupon uses it to decide whether the type 1
     * title keeps its top margin.
     */
    private boolean hasGetCoupon(){
        for (int i = 0; i < coupons.size(); i++) {
            if(coupons.get(i).getType() == 0){
                return true;
            }
        }
        return false;
    }
    /**
     * Finds the first index holding the given type and compares it with position. If no row has
     * that type, first stays 0. Example: types [0, 0, 1, 1] give first = 2 for type 1, so position
     * 2 is first and position 3 is not.
     */
    private boolean isFirstOfType(int position,int type){
        int first = 0;
        for (int i = 0; i < coupons.size(); i++) {
            if(coupons.get(i).getType() == type){
                first = i;
                break;
            }
        }
        if(position == first){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Both margin helpers require the view's layout params to be MarginLayoutParams. Passing the
     * params back through setLayoutParams requests a new layout so the margin takes effect.
     */
    private void setBottomMargin(View v, int bottomMargin) {
        ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.bottomMargin = bottomMargin;
        v.setLayoutParams(params);
    }

    private void setTopMargin(View v, int topMargin) {
        ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.topMargin = topMargin;
        v.setLayoutParams(params);
    }

    private void bindUseCoupon(UseCouponHolder useCouponHolder, int position){
        final CouponHandlerPOJO pojo = coupons.get(position);
        final CouponNewPOJO.CouponListBean couponListBean = pojo.getCouponListBean();
        String fullPrice = String.valueOf(couponListBean.getCouponValue());

        WebTextUtil.applyFontSizeSpans(useCouponHolder.money,"¥" + fullPrice,DensityUtil.sp2px(context, 25));

        useCouponHolder.leftDes.setText(couponListBean.getPriceLimitTip());
        useCouponHolder.rightDes.resetStatus();
        useCouponHolder.rightDes.setMaxLines(useCouponHolder.rightDesMaxLines);
        setTopMargin(useCouponHolder.rightDes, useCouponHolder.rightDesTopMargin);
        setBottomMargin(useCouponHolder.rightTime, useCouponHolder.rightTimeBottomMargin);
        useCouponHolder.rightDes.setTextStr(couponListBean.getCouponNum(), new MaxLineTextView.OutLineListener() {
            @Override
            public void onOutLine() {
                // Logs the count text that overflowed before the two-line settings are applied.
                AppLog.debug("outline__", couponListBean.getCouponNum());
                useCouponHolder.rightDes.refreshStatus();
                useCouponHolder.rightDes.setMaxLines(2);
                setTopMargin(useCouponHolder.rightDes, DensityUtils.dpToPx(context,14));
                setBottomMargin(useCouponHolder.rightTime, DensityUtils.dpToPx(context,13));
            }
        });

        // The use-coupon time joins with a plain hyphen, so a start "A" and an end "B" read "A-B".
        String s = couponListBean.getStartTime() + "-" + couponListBean.getEndTime();
        useCouponHolder.rightTime.setText(s);
        useCouponHolder.receive.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onItemClick(getItemViewType(position),pojo,position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if(isFirstOfType(position,pojo.getType())){
            // With no type 0 section above it, the type 1 title's top margin is set to 0, so the
            // list does not open with a gap.
            if(!hasGetCoupon()){
                setTopMargin(useCouponHolder.titleLayout,0);
            }
            useCouponHolder.titleLayout.setVisibility(View.VISIBLE);
        }else{
            useCouponHolder.titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * The view type is the data's type field. Only 0 and 1 have layouts and binders.
     */
    @Override
    public int getItemViewType(int position) {
        return coupons.get(position).getType();
    }

    public List<CouponHandlerPOJO> getList(){
        return coupons;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of any other type are left unbound.
        int itemViewType = getItemViewType(position);
        if(itemViewType == 0){
            bindGetCoupon((GetCouponHolder) holder, position);
        }else if(itemViewType == 1){
            bindUseCoupon((UseCouponHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_coupon_get, parent, false);
            return new GetCouponHolder(itemView);
        }else if(viewType == 1){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_coupon_use, parent, false);
            return new UseCouponHolder(itemView);
        }
        // Any type other than 0 or 1 gets no holder, so the list is expected to contain only those
        // two types.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The super call runs the full onBindViewHolder(holder, position) even when payloads are
        // present. The code below therefore re-applies the receive state on top of a complete
        // bind.
        super.onBindViewHolder(holder, position, payloads);
        int itemViewType = getItemViewType(position);
        if(itemViewType == 0){
            GetCouponHolder getCouponHolder = (GetCouponHolder) holder;
            CouponHandlerPOJO pojo = coupons.get(position);
            if(pojo.isGet()){
                getCouponHolder.receive.setVisibility(View.INVISIBLE);
                getCouponHolder.couponBg.setBackgroundResource(R.drawable.bg_pended_new);
            }else{
                getCouponHolder.receive.setVisibility(View.VISIBLE);
                getCouponHolder.couponBg.setBackgroundResource(R.drawable.bg_new_coupon_list);
            }
        }
    }

    public class GetCouponHolder extends RecyclerView.ViewHolder{
        public TextView couponTitle;
        public TextView couponSubTitle;
        public TextView money;
        public TextView leftDes;
        public MaxLineTextView rightDes;
        public TextView rightTime;
        public TextView receive;
        public LinearLayout couponBg;
        public LinearLayout leftLayout;
        public LinearLayout titleLayout;
        /**
         * Line limit and margins as inflated from the layout, saved once so each bind can undo the
         * overflow adjustments.
         */
        public int rightDesMaxLines;
        public int rightDesTopMargin;
        public int rightTimeBottomMargin;

        public GetCouponHolder(View itemView) {
            super(itemView);
            couponTitle = (TextView) itemView.findViewById(R.id.couponTitle);
            couponSubTitle = (TextView) itemView.findViewById(R.id.couponSubTitle);
            money = (TextView) itemView.findViewById(R.id.money);
            leftDes = (TextView) itemView.findViewById(R.id.leftDes);
            rightDes = itemView.findViewById(R.id.rightDes);
            rightTime = (TextView) itemView.findViewById(R.id.rightTime);
            receive = (TextView) itemView.findViewById(R.id.receive);
            couponBg = (LinearLayout)itemView.findViewById(R.id.couponBg);
            leftLayout = itemView.findViewById(R.id.left);
            titleLayout = itemView.findViewById(R.id.titleLin);
            rightDesMaxLines = rightDes.getMaxLines();
            rightDesTopMargin = ((ViewGroup.MarginLayoutParams) rightDes.getLayoutParams()).topMargin;
            rightTimeBottomMargin = ((ViewGroup.MarginLayoutParams) rightTime.getLayoutParams()).bottomMargin;
            // One loaded typeface is shared by the amount, tip, count and time views of this
            // holder.
            final Typeface typeface = FontUtils.loadTypeface(itemView.getContext());
            money.setTypeface(typeface);
            leftDes.setTypeface(typeface);
            rightDes.setTypeface(typeface);
            rightTime.setTypeface(typeface);
        }
    }
    /**
     * Holds the same views and saved defaults as GetCouponHolder, inflated from the use-coupon
     * layout.
     */
    public class UseCouponHolder extends RecyclerView.ViewHolder{
        public TextView couponTitle;
        public TextView couponSubTitle;
        public TextView money;
        public TextView leftDes;
        public MaxLineTextView rightDes;
        public TextView rightTime;
        public TextView receive;
        public LinearLayout couponBg;
        public LinearLayout leftLayout;
        public LinearLayout titleLayout;
        public int rightDesMaxLines;
        public int rightDesTopMargin;
        public int rightTimeBottomMargin;

        public UseCouponHolder(View itemView) {
            super(itemView);
            couponTitle = (TextView) itemView.findViewById(R.id.couponTitle);
            couponSubTitle = (TextView) itemView.findViewById(R.id.couponSubTitle);
            money = (TextView) itemView.findViewById(R.id.money);
            leftDes = (TextView) itemView.findViewById(R.id.leftDes);
            rightDes = itemView.findViewById(R.id.rightDes);
            rightTime = (TextView) itemView.findViewById(R.id.rightTime);
            receive = (TextView) itemView.findViewById(R.id.receive);
            couponBg = (LinearLayout)itemView.findViewById(R.id.couponBg);
            leftLayout = itemView.findViewById(R.id.left);
            titleLayout = itemView.findViewById(R.id.titleLin);
            rightDesMaxLines = rightDes.getMaxLines();
            rightDesTopMargin = ((ViewGroup.MarginLayoutParams) rightDes.getLayoutParams()).topMargin;
            rightTimeBottomMargin = ((ViewGroup.MarginLayoutParams) rightTime.getLayoutParams()).bottomMargin;
            final Typeface typeface = FontUtils.loadTypeface(itemView.getContext());
            money.setTypeface(typeface);
            leftDes.setTypeface(typeface);
            rightDes.setTypeface(typeface);
            rightTime.setTypeface(typeface);

        }
    }
}
