/*
 * Lists reward income entries, one row per UserIncomeListPOJO. Each row shows the user's circular
 * avatar and nickname, the order fee with its label, the income status with its label, and the
 * amount. Both money values are rounded to two decimals and then trimmed into text. The order fee
 * is also placed into the unit-price string resource, which is loaded once in the constructor.
 * Positions shift by one when a header view is present.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.UserIncomeListPOJO;

import app.image.CircleBitmapDisplayer;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.List;

/**
 * 赏金类型明细列表
 */
public class GLIncomeCashTypeListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, UserIncomeListPOJO> {

    /**
     * Created once per adapter: the default avatar drawable fills all three image slots, decoding
     * uses RGB_565, and a circle displayer rounds each avatar.
     */
    private final DisplayImageOptions avatarOptions = ImageUtil.configOptionsWithDisplayer(R.drawable.ease_default_avatar,
            R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, Bitmap.Config.RGB_565, new CircleBitmapDisplayer());

    /**
     * Format pattern from R.string.unit_price, read once and applied to every order fee.
     */
    private final String unitPriceText;

    public GLIncomeCashTypeListAdapter(Context context, List<UserIncomeListPOJO> dataList) {
        super(context, dataList);
        this.unitPriceText = ResUtil.getString(R.string.unit_price);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        // A header view takes the first list position, so position 4 binds item 3; without one,
        // position and index match.
        int realPosition = position;
        if (hasHeaderView()) {
            realPosition = position - 1;
        }
        int itemViewType = getItemViewType(position);
        // Type 0 is an income row; types 2 and 3 only get a full span and no data.
        switch (itemViewType) {
            // 收益条目
            case 0:
                ((IncomeViewHolder) viewHolder).bindIncome(realPosition, getItem(realPosition));
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflatedView = mInflater.inflate(R.layout.item_cash_type_list_layout, parent, false);
        // Rows are created with the one-argument holder constructor, so no ItemClickListener is
        // passed to them.
        return new IncomeViewHolder(inflatedView);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder uerview, int viewType) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public class IncomeViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView orderPriceTitleView;
        private final TextView orderPriceView;
        private final TextView incomeTitleView;
        private final TextView incomeStatusView;
        private final TextView incomeAmountView;

        public IncomeViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) ResUtil.findView(itemView, R.id.ivUserAvatar);
            nameView = (TextView) ResUtil.findView(itemView, R.id.tvUserName);
            orderPriceTitleView = (TextView) ResUtil.findView(itemView, R.id.tvOrderPriceTitle);
            orderPriceView = (TextView) ResUtil.findView(itemView, R.id.tvOrderPriceAmount);
            incomeTitleView = (TextView) ResUtil.findView(itemView, R.id.tvIncomeTitle);
            incomeStatusView = (TextView) ResUtil.findView(itemView, R.id.tvIncomeStatus);
            incomeAmountView = (TextView) ResUtil.findView(itemView, R.id.tvIncomeAmount);
        }

        // 绑定数据
        public void bindIncome(int position, UserIncomeListPOJO userIncomeListPOJO) {
            // Kept in the holder so it matches the row shown after the holder is reused.
            this.mPosition = position;
            ImageLoaderHelper.displayWithOptions(userIncomeListPOJO.getUserAvatar(), avatarView, avatarOptions);
            nameView.setText(userIncomeListPOJO.getUserNick());
            // Labels come from each item's data with a colon added by WebTextUtil, rather than
            // from resources.
            String orderFeeName = WebTextUtil.addColon(userIncomeListPOJO.getOrderFeeName());
            orderPriceTitleView.setText(orderFeeName);


            // Fee text is built in three steps: round to two decimals, turn the result into
            // trimmed text, then insert it into the unit-price pattern.
            String orderFeeStr = NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(userIncomeListPOJO.getOrderFee()));
            String orderFeeName2 = String.format(unitPriceText, orderFeeStr);
            orderPriceView.setText(orderFeeName2);
            String incomeStatusName = WebTextUtil.addColon(userIncomeListPOJO.getIncomeStatusDescName());
            incomeTitleView.setText(incomeStatusName);
            incomeStatusView.setText(userIncomeListPOJO.getIncomeStatusDesc());
            // The amount goes through the same rounding and trimming and is shown with a leading
            // plus sign.
            incomeAmountView.setText(String.valueOf("+" + NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(userIncomeListPOJO.getAmount()))));
        }

    }
}
