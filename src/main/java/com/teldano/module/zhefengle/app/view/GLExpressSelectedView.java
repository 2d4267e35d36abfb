/*
 * Renders shipping choices grouped by country and tracks which item is chosen in each group.
 * setSupportExpress rebuilds everything: each group gets a header with a title and an info icon,
 * and setExpressItem fills it with one ExpressViewHolder per item, carrying over the earlier
 * choice for that country. Holders are indexed in mHolders by country, and the chosen holder per
 * country lives in mCheckedHolders, which survives rebuilds. Taps reach a holder's onNoFastClick,
 * which checks the tapped row and unchecks its siblings through setChecked; setChecked updates
 * mCheckedHolders, restyles the row and notifies the OnExpressChangedListener. getCheckedExpress
 * serialises the choices to JSON.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.ColorAndTextLabelPOJO;
import com.teldano.module.zhefengle.app.pojo.ExpressSelectorGroupPOJO;
import com.teldano.module.zhefengle.app.pojo.ExpressSelectoryItemPOJO;

import app.common.NetworkToastUtil;
import app.util.AdvertClickAction;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;
import app.util.WebTextUtil;
import app.api.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLExpressSelectedView extends LinearLayout {

    /**
     * Display states passed to setExpressItemStatus. Any value other than ITEM_CHECKED or
     * ITEM_READ_ONLY is drawn as the normal state.
     */
    private static final int ITEM_NORMAL = 100;
    private static final int ITEM_READ_ONLY = 101;
    private static final int ITEM_CHECKED = 102;

    private final LayoutInflater mInflater;
    /**
     * Item holders per group, keyed by the group's getCountry() and kept in group order. Every
     * setSupportExpress rebuilds this map.
     */
    private LinkedHashMap<String, List<ExpressViewHolder>> mHolders = null;
    /**
     * Holds at most one chosen holder per country, because setChecked(true, ...) replaces the
     * entry for its country. It is created lazily in setChecked. A rebuild prunes it but does not
     * clear it, except when the new list is empty.
     */
    private LinkedHashMap<String, ExpressViewHolder> mCheckedHolders = null;
    private int mExpressItemCount = 0;
    /**
     * True when the last setSupportExpress received a list that CollectionUtils.isCollectionEmpty
     * treats as empty. In that case getCheckedExpress skips its toast check.
     */
    private boolean isNullExpressList = false;
    private final Context mContext;
    private OnExpressChangedListener mExpressChangedListener = null;


    public GLExpressSelectedView(Context context) {
        this(context, null);
    }

    public GLExpressSelectedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLExpressSelectedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the item rows of one group inside llExpressType and then registers them in mHolders
     * under the group's country.
     */
    private void setExpressItem(LinearLayout llExpressType, ExpressSelectorGroupPOJO expressSelectorGroupPOJO) {
        View view;
        ExpressViewHolder expressViewHolder;

        List<ExpressSelectoryItemPOJO> expressSelectoryItemPOJOList = expressSelectorGroupPOJO.getItems();
        String country = expressSelectorGroupPOJO.getCountry();
        List<ExpressViewHolder> holderList = new ArrayList<>();

        ExpressViewHolder checkedExpressViewHolder = null;
        // 已经选择了的物流
        if (mCheckedHolders != null) {
            // mCheckedHolders keeps the earlier choice per country across setSupportExpress. It is
            // taken out here and put back only when an item of the same getType is checked again,
            // along with whether its fee loaded.
            checkedExpressViewHolder = mCheckedHolders.remove(country);
        }

        int count = expressSelectoryItemPOJOList.size();
        boolean isFetchDataSuccess;
        for (int i = 0; i < count; i++) {
            isFetchDataSuccess = false;
            ExpressSelectoryItemPOJO expressSelectoryItemPOJO = expressSelectoryItemPOJOList.get(i);
            // When an earlier choice exists for this country, it overrides each item's own checked
            // flag: only items whose getType matches are checked, and all others are unchecked.
            // For example, with an earlier choice of the same type as the second of three items,
            // only the second is checked. With no earlier choice, the checked flags that came with
            // the data stand.
            if (checkedExpressViewHolder != null) {
                if (expressSelectoryItemPOJO.getType() == checkedExpressViewHolder.mItemPOJO.getType()) {
                    expressSelectoryItemPOJO.setChecked(true);
                    isFetchDataSuccess = checkedExpressViewHolder.isFetchDataSuccess();
                } else {
                    expressSelectoryItemPOJO.setChecked(false);
                }
            }

            view = mInflater.inflate(R.layout.item_express_selected_item_layout, llExpressType, false);
            // Position i is the row's index in holderList. onNoFastClick relies on this to tell
            // the tapped row from its siblings.
            expressViewHolder = new ExpressViewHolder(view, i, expressSelectorGroupPOJO, expressSelectoryItemPOJO);
            expressViewHolder.setValue();
            // This must follow setValue. setValue may call setChecked, which resets the loaded
            // flag to false, so setting the flag afterwards restores the carried-over state.
            expressViewHolder.setFetchDataSuccess(isFetchDataSuccess);
            holderList.add(expressViewHolder);

            llExpressType.addView(view);
        }

        // The group's list is stored only after all its rows are built and added to the layout.
        mHolders.put(country, holderList);
    }

    /**
     * 设置支持的快递
     */
    private void setExpressView(ExpressSelectorGroupPOJO expressSelectorGroupPOJO) {
        // The group view is attached to this layout before its rows are built, so groups appear in
        // list order.
        View view = mInflater.inflate(R.layout.item_express_selected_layout, this, false);
        TextView tvExpressTypeTitle = ResUtil.findView(view, R.id.tvExpressTypeTitle);
        ImageView ivInformation = ResUtil.findView(view, R.id.ivInformation);
        LinearLayout llExpressType = ResUtil.findView(view, R.id.llExpressType);
        llExpressType.removeAllViews();

        tvExpressTypeTitle.setText(expressSelectorGroupPOJO.getName());


        addView(view);

        BasePageJumpPOJO basePageJumpPOJO = expressSelectorGroupPOJO.getTransitionInfo();
        // Taps on the info icon, passed through FastClickGuard, hand the group's getTransitionInfo
        // value to AdvertClickAction.handleClick.
        FastClickGuard.setOnNoFastClickListener(ivInformation, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                AdvertClickAction.handleClick(mContext, basePageJumpPOJO);
            }
        });

        setExpressItem(llExpressType, expressSelectorGroupPOJO);
    }

    /**
     * 获取当前被选择的快递
     */
    public String getCheckedExpress() {
        // Unless the last list was empty, at least one country must have a choice; otherwise a
        // toast is shown and null is returned. Only one chosen country is needed, not one per
        // group. With an empty list the result comes from getCheckedExpressAllowEmpty, which gives
        // null because setSupportExpress cleared the choices.
        if (!isNullExpressList && (mCheckedHolders == null || mCheckedHolders.isEmpty())) {
            NetworkToastUtil.showToast(mContext, "请选择物流");
            return null;
        }

        return getCheckedExpressAllowEmpty();
    }

    /**
     * 选择不检测
     */
    public String getCheckedExpressAllowEmpty() {
        // Returns null when nothing is chosen. Otherwise it returns a JSON object mapping each
        // country key to the getType of its chosen item, so two chosen countries give an object
        // with two entries. The HashMap does not keep the order of mCheckedHolders.
        String json = null;
        if (!CollectionUtils.isMapEmpty(mCheckedHolders)) {
            ExpressSelectoryItemPOJO expressSelectoryItemPOJO;
            Map<String, Object> expressMap = new HashMap<>();

            for (Map.Entry<String, ExpressViewHolder> entry : mCheckedHolders.entrySet()) {
                expressSelectoryItemPOJO = entry.getValue().mItemPOJO;
                expressMap.put(entry.getKey(), expressSelectoryItemPOJO.getType());
            }
            json = JsonUtil.toJson(expressMap);
        }

        return json;
    }

    /**
     * Reflects the last setSupportExpress call only.
     */
    public boolean isNullExpressList() {
        return isNullExpressList;
    }

    /**
     * 物流改变接口回调
     */
    public interface OnExpressChangedListener {
        /**
         * 物流改变
         *
         * @param isChecked true-手动改变，false-数据填充
         */
        void onExpressChanged(boolean isChecked);

    }

    public void setExpressChangedListener(OnExpressChangedListener expressChangedListener) {
        this.mExpressChangedListener = expressChangedListener;
    }

    /**
     * 设置已选物流的快递费用是否加载成功
     *
     * @param isSuccess true-请求快递成功
     */
    public void setFetchDataSuccess(boolean isSuccess) {
        // Applies the fee load result to every currently chosen holder at once. onNoFastClick
        // reads this flag to decide whether a tap on an already checked row checks it again.
        if (mCheckedHolders != null) {
            for (ExpressViewHolder expressViewHolder : mCheckedHolders.values()) {
                expressViewHolder.setFetchDataSuccess(isSuccess);
            }
        }
    }


    /**
     * 支持的快递列表
     */
    public void setSupportExpress(List<ExpressSelectorGroupPOJO> expressSelectorGroupPOJOList) {
        // Full rebuild: all views and item holders are discarded, but mCheckedHolders is kept so
        // setExpressItem can restore each country's earlier choice.
        removeAllViews();
        mExpressItemCount = 0;
        // 清空holder
        if (mHolders == null) {
            mHolders = new LinkedHashMap<>();
        }

        mHolders.clear();
        ExpressSelectorGroupPOJO expressSelectorGroupPOJO;
        isNullExpressList = CollectionUtils.isCollectionEmpty(expressSelectorGroupPOJOList);
        // An empty list hides this view and forgets all choices.
        if (isNullExpressList) {
            if (mCheckedHolders != null) {
                mCheckedHolders.clear();
            }
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        int size = expressSelectorGroupPOJOList.size();
        for (int i = 0; i < size; i++) {
            expressSelectorGroupPOJO = expressSelectorGroupPOJOList.get(i);
            if (!expressSelectorGroupPOJO.isReadonly()) {
                mExpressItemCount++;
            }
            setExpressView(expressSelectorGroupPOJO);
        }
        // Drops choices for countries that are absent from the new list, so only countries that
        // now have rows remain chosen.
        if (mCheckedHolders != null) {
            mCheckedHolders.keySet().retainAll(mHolders.keySet());
        }
    }


    /**
     * 物流条目
     */
    public class ExpressViewHolder implements FastClickGuard.OnNoFastClickListener {

        private final LinearLayout llExpressSelectedItem;
        private final ImageView ivChecked;

        /* 物流类型 */
        private final TextView tvExpressType;

        /* 国际运输 */
        private final TextView tvInternationalTransport;
        /* 国际运输-优惠信息 */
        private final TextView tvExpFavouredInfo;
        /* 国际运输-最高点 */
        private final TextView tvExpPoint;
        /*  国际运输-原金额 */
        private final TextView tvExpAmountOri;
        /* 国际运输-现金额 */
        private final TextView tvExpAmount;

        /* 税金*/
        private final TextView tvTaxation;
        /* 税金-优惠信息 */
        private final TextView tvTaxFavouredInfo;
        /* 最高点 */
        private final TextView tvTaxPoint;
        /* 原金额 */
        private final TextView tvTaxAmountOri;
        // 税金-现金额
        private final TextView tvTaxAmount;

        /* 分割线 */
        private final View viewCenterLine;

        /* 提示*/
        private final TextView tvNotice;

        /**
         * 条目POJO
         */
        private final ExpressSelectoryItemPOJO mItemPOJO;
        /**
         * 分组POJO
         */
        private final ExpressSelectorGroupPOJO mSelectorGroupPOJO;

        /**
         * Index of this row within its group's holderList.
         */
        private final int mPosition;

        /**
         * The last status passed to setExpressItemStatus.
         */
        private int mItemStatus;
        /**
         * Changed only by setChecked. Rows with a read-only item never pass through its branches,
         * so they keep false.
         */
        private boolean mChecked;

        /**
         * Whether the fee for this choice has loaded. Every setChecked on a selectable row resets
         * it, and setFetchDataSuccess sets it from outside.
         */
        private boolean mFetchDataSuccess = false;

        /**
         * Looks up all row views once. Both the tick icon and the whole row send their taps to
         * this holder's onNoFastClick.
         */
        public ExpressViewHolder(View view, int position, ExpressSelectorGroupPOJO selectorGroupPOJO,
                ExpressSelectoryItemPOJO itemPOJO) {
            this.mPosition = position;
            this.mSelectorGroupPOJO = selectorGroupPOJO;
            this.mItemPOJO = itemPOJO;

            llExpressSelectedItem = ResUtil.findView(view, R.id.llExpressSelectedItem);
            ivChecked = ResUtil.findView(view, R.id.ivChecked);

            tvExpressType = ResUtil.findView(view, R.id.tvExpressType);

            tvInternationalTransport = ResUtil.findView(view, R.id.tvInternationalTransport);
            tvExpFavouredInfo = ResUtil.findView(view, R.id.tvExpFavouredInfo);
            tvExpPoint = ResUtil.findView(view, R.id.tvExpPoint);
            tvExpAmountOri = ResUtil.findView(view, R.id.tvExpAmountOri);
            tvExpAmount = ResUtil.findView(view, R.id.tvExpAmount);

            tvTaxation = ResUtil.findView(view, R.id.tvTaxation);
            tvTaxFavouredInfo = ResUtil.findView(view, R.id.tvTaxFavouredInfo);
            tvTaxPoint = ResUtil.findView(view, R.id.tvTaxPoint);
            tvTaxAmountOri = ResUtil.findView(view, R.id.tvTaxAmountOri);
            tvTaxAmount = ResUtil.findView(view, R.id.tvTaxAmount);

            viewCenterLine = ResUtil.findView(view, R.id.viewCenterLine);

            tvNotice = ResUtil.findView(view, R.id.tvNotice);

            // 快递类型勾选
            FastClickGuard.setOnNoFastClickListener(ivChecked, this);
            // 快递类型勾选
            FastClickGuard.setOnNoFastClickListener(llExpressSelectedItem, this);
        }

        /**
         * 获取底部提示信息标签
         */
        private String getLabelText(boolean isReadOnly, List<ColorAndTextLabelPOJO> list) {

            StringBuilder sb = new StringBuilder();

            String colorHex;
            String text;
            ColorAndTextLabelPOJO colorAndTextLabelPOJO;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                colorAndTextLabelPOJO = list.get(i);
                text = colorAndTextLabelPOJO.getText();
                // Labels with empty text are skipped, so a list made only of such labels yields an
                // empty string, and setInfoAndLabel then falls back to the plain info text.
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                String format = ResUtil.getString(R.string.info_label_text);
                colorHex = colorAndTextLabelPOJO.getForeground();
                // An empty foreground falls back to a fixed colour. Read-only rows override every
                // label with another fixed colour, whatever the label says.
                if (TextUtils.isEmpty(colorHex)) {
                    colorHex = "#e61128";
                }
                if (isReadOnly) {
                    colorHex = "#898989";
                }
                // Each label is formatted through R.string.info_label_text with its hash-prefixed
                // colour and its text. The joined result is parsed as HTML by setInfoAndLabel.
                sb.append(String.format(format, WebTextUtil.addHashPrefix(colorHex), text));
            }
            return sb.toString();
        }


        public boolean isChecked() {
            return mChecked;
        }

        public boolean isFetchDataSuccess() {
            return mFetchDataSuccess;
        }

        /**
         * 选中状态
         */
        private void setCheckedStatus() {
            // Only the type name differs in colour from setNormalStatus. A checked row otherwise
            // differs from a normal row only by its background and tick icon.
            llExpressSelectedItem.setEnabled(true);
            ivChecked.setEnabled(true);

            llExpressSelectedItem.setBackgroundResource(R.drawable.shape_round_express_checked);
            ivChecked.setImageResource(R.drawable.icon_checked);

            int redColor = ResUtil.getColor(R.color.zfl_red);
            int grayColor = ResUtil.getColor(R.color.zfl_light_gray);
            int blackColor = ResUtil.getColor(R.color.zfl_black);

            tvExpressType.setTextColor(redColor);

            tvInternationalTransport.setTextColor(grayColor);
            tvExpFavouredInfo.setTextColor(blackColor);
            tvExpPoint.setTextColor(grayColor);
            tvExpAmountOri.setTextColor(blackColor);
            tvExpAmount.setTextColor(blackColor);

            tvTaxation.setTextColor(grayColor);
            tvTaxFavouredInfo.setTextColor(blackColor);
            tvTaxPoint.setTextColor(grayColor);
            tvTaxAmountOri.setTextColor(blackColor);
            tvTaxAmount.setTextColor(blackColor);

            tvNotice.setTextColor(grayColor);
            viewCenterLine.setBackgroundColor(ResUtil.getColor(R.color.zfl_dividing_line));
        }

        /**
         * 设置优惠信息以及各类费用
         */
        private void setFavouredInfoAndPrice() {
            // 价格格式
            String strTmp = ResUtil.getString(R.string.unit_price);
            //国际运费优惠信息
            String expFavouredInfo = mItemPOJO.getExpFavouredInfo();
            if (TextUtils.isEmpty(expFavouredInfo)) {
                tvExpFavouredInfo.setVisibility(GONE);
            } else {
                tvExpFavouredInfo.setVisibility(VISIBLE);
                tvExpFavouredInfo.setText(expFavouredInfo);
            }

            // 国际运费 原金额
            double expAmountOri = NumberUtil.roundToTwoDecimals(mItemPOJO.getExpAmountOri());
            // 国际运费 现金额
            double expAmount = NumberUtil.roundToTwoDecimals(mItemPOJO.getExpAmount());
            // Amounts are compared after NumberUtil.roundToTwoDecimals, and the original price
            // appears, struck through, only when the two values differ. For example, an original
            // of 25 and a current of 20 show the struck 25 beside 20, while 20 and 20 hide the
            // original.
            if (expAmountOri == expAmount) {
                tvExpAmountOri.setVisibility(GONE);
            } else {
                tvExpAmountOri.setVisibility(VISIBLE);
                tvExpAmountOri.setText(String.format(strTmp, NumberUtil.toTrimmedString(expAmountOri)));
                TextViewUtil.setStrikeThrough(tvExpAmountOri);
            }

            // The current amount is always shown, formatted through R.string.unit_price.
            tvExpAmount.setText(String.format(strTmp, NumberUtil.toTrimmedString(expAmount)));

            // 税金优惠信息

            String taxFavouredInfo = mItemPOJO.getTaxFavouredInfo();
            if (TextUtils.isEmpty(taxFavouredInfo)) {
                tvTaxFavouredInfo.setVisibility(GONE);
            } else {
                tvTaxFavouredInfo.setVisibility(VISIBLE);
                tvTaxFavouredInfo.setText(taxFavouredInfo);
            }

            // 税金原金额
            double taxAmountOri = NumberUtil.roundToTwoDecimals(mItemPOJO.getTaxAmountOri());
            // 税金现金额
            double taxAmount = NumberUtil.roundToTwoDecimals(mItemPOJO.getTaxAmount());

            // Tax follows the same rule as the shipping fee: the original tax is shown struck
            // through only when its rounded value differs from the current one.
            if (taxAmountOri == taxAmount) {
                tvTaxAmountOri.setVisibility(GONE);
            } else {
                tvTaxAmountOri.setVisibility(VISIBLE);
                tvTaxAmountOri.setText(String.format(strTmp, NumberUtil.toTrimmedString(taxAmountOri)));
                TextViewUtil.setStrikeThrough(tvTaxAmountOri);
            }

            tvTaxAmount.setText(String.format(strTmp, NumberUtil.toTrimmedString(taxAmount)));
        }

        /**
         * 快递提示信息以及标签
         */
        private void setInfoAndLabel(boolean isReadOnly) {
            // Without labels, or when every label is empty, the info is shown as plain text.
            String itemPOJOInfo = mItemPOJO.getInfo();
            List<ColorAndTextLabelPOJO> labelPOJOList = mItemPOJO.getLabels();
            if (CollectionUtils.isCollectionEmpty(labelPOJOList)) {
                tvNotice.setText(itemPOJOInfo);
            } else {
                String infoLabelText = getLabelText(isReadOnly, labelPOJOList);
                if (TextUtils.isEmpty(infoLabelText)) {
                    tvNotice.setText(itemPOJOInfo);
                } else {
                    // When labels produce text, the info is placed in front and the whole string
                    // is parsed with Html.fromHtml, so any markup inside the info is interpreted
                    // as well.
                    String resultInfo = itemPOJOInfo + infoLabelText;
                    tvNotice.setText(Html.fromHtml(resultInfo));
                }
            }
        }

        /**
         * 原始状态
         */
        private void setNormalStatus() {
            llExpressSelectedItem.setEnabled(true);
            ivChecked.setEnabled(true);

            llExpressSelectedItem.setBackgroundResource(R.drawable.shape_round_express_normal);
            ivChecked.setImageResource(R.drawable.icon_unchecked);

            int grayColor = ResUtil.getColor(R.color.zfl_light_gray);
            int blackColor = ResUtil.getColor(R.color.zfl_black);

            tvExpressType.setTextColor(blackColor);

            tvInternationalTransport.setTextColor(grayColor);
            tvExpFavouredInfo.setTextColor(blackColor);
            tvExpPoint.setTextColor(grayColor);
            tvExpAmountOri.setTextColor(blackColor);
            tvExpAmount.setTextColor(blackColor);

            tvTaxation.setTextColor(grayColor);
            tvTaxFavouredInfo.setTextColor(blackColor);
            tvTaxPoint.setTextColor(grayColor);
            tvTaxAmountOri.setTextColor(blackColor);
            tvTaxAmount.setTextColor(blackColor);

            tvNotice.setTextColor(grayColor);
            viewCenterLine.setBackgroundColor(ResUtil.getColor(R.color.zfl_dividing_line));
        }

        /**
         * 只读状态
         */
        private void setReadOnlyStatus() {
            // Disabling both tap targets stops touch taps from reaching onNoFastClick for this
            // row. All texts are drawn in the single grey6 colour.
            llExpressSelectedItem.setEnabled(false);
            ivChecked.setEnabled(false);

            llExpressSelectedItem.setBackgroundResource(R.drawable.shape_round_express_readonly);
            ivChecked.setImageResource(R.drawable.icon_disable);

            int grayColor = ResUtil.getColor(R.color.grey6);

            tvExpressType.setTextColor(grayColor);
            tvInternationalTransport.setTextColor(grayColor);
            tvExpFavouredInfo.setTextColor(grayColor);
            tvExpPoint.setTextColor(grayColor);
            tvExpAmountOri.setTextColor(grayColor);
            tvExpAmount.setTextColor(grayColor);

            tvTaxation.setTextColor(grayColor);
            tvTaxFavouredInfo.setTextColor(grayColor);
            tvTaxPoint.setTextColor(grayColor);
            tvTaxAmountOri.setTextColor(grayColor);
            tvTaxAmount.setTextColor(grayColor);

            tvNotice.setTextColor(grayColor);

            viewCenterLine.setBackgroundColor(ResUtil.getColor(R.color.grey18));
        }

        /**
         * 设置快递类型勾选状态
         *
         * @param checked 是否选择
         */
        public void setChecked(boolean checked, boolean userSelectedExpress) {

            // Created here on the first call, which can happen while setValue fills the first
            // list.
            if (mCheckedHolders == null) {
                mCheckedHolders = new LinkedHashMap<>();
            }

            // A read-only item keeps its state and style and fires nothing.
            if (mItemPOJO.isReadonly()) {
                // 当前项分组和条目只读时，无法勾选
            } else if (mSelectorGroupPOJO.isReadonly() && !mItemPOJO.isReadonly()) {
                //当前项分组只读时，可以勾选
                this.mChecked = checked;
                // Any check or uncheck marks the fee as not loaded until setFetchDataSuccess is
                // called again.
                mFetchDataSuccess = false;
                String country = mSelectorGroupPOJO.getCountry();
                int status = ITEM_NORMAL;
                if (checked) {
                    // Checking replaces any holder already stored for this country. Unchecking
                    // leaves the map untouched and fires no callback, so the stored choice only
                    // moves when another row is checked.
                    mCheckedHolders.put(country, this);
                    status = ITEM_CHECKED;
                    if (mExpressChangedListener != null) {
                        // userSelectedExpress is true for taps and false when setValue fills in
                        // data.
                        mExpressChangedListener.onExpressChanged(userSelectedExpress);
                    }
                }
                // 通知UI变更
                setExpressItemStatus(status);
            } else {
                // 当前项条目时，可以勾选
                this.mChecked = checked;
                // Same handling as the branch above; this branch covers rows whose group is not
                // read-only.
                mFetchDataSuccess = false;
                String country = mSelectorGroupPOJO.getCountry();
                int status = ITEM_NORMAL;
                if (checked) {
                    mCheckedHolders.put(country, this);
                    status = ITEM_CHECKED;
                    if (mExpressChangedListener != null) {
                        mExpressChangedListener.onExpressChanged(userSelectedExpress);
                    }
                }
                // 通知UI变更
                setExpressItemStatus(status);
            }
        }

        /**
         * 状态
         *
         * @param status 条目状态
         */
        public void setExpressItemStatus(int status) {
            // The status is stored before the row is restyled. Only the three states above have
            // styles.
            this.mItemStatus = status;
            switch (mItemStatus) {
                case ITEM_CHECKED:
                    // 选中状态
                    setCheckedStatus();
                    break;
                case ITEM_READ_ONLY:
                    // 只读状态
                    setReadOnlyStatus();
                    break;
                default:
                    // 正常状态
                    setNormalStatus();
                    break;
            }
        }

        public void setFetchDataSuccess(boolean isFetchDataSuccess) {
            this.mFetchDataSuccess = isFetchDataSuccess;
        }

        @Override
        public void onNoFastClick(View v) {
            // The tick icon and the whole row share this handler, so either tap target changes the
            // choice.
            switch (v.getId()) {
                case R.id.ivChecked:
                case R.id.llExpressSelectedItem:
                    // 快递勾选变化
                    if (mHolders == null) {
                        return;
                    }

                    // A group with a single item ignores taps once it is checked, so its only
                    // option can never be unchecked.
                    if (mSelectorGroupPOJO.getItems().size() == 1 && isChecked()) {
                        // 只有一项不允许禁用
                        return;
                    }

                    // Looks up the current rows of this row's group by country, so a holder from a
                    // discarded list that finds no rows does nothing.
                    String country = mSelectorGroupPOJO.getCountry();
                    List<ExpressViewHolder> holderList = mHolders.get(country);
                    if (CollectionUtils.isCollectionEmpty(holderList)) {
                        return;
                    }

                    int count = holderList.size();
                    // With rows 0 to 2 and row 0 checked, a tap on row 2 unchecks rows 0 and 1 and
                    // checks row 2. mCheckedHolders then maps the country to row 2, and the
                    // listener receives true exactly once.
                    for (int i = 0; i < count; i++) {
                        ExpressViewHolder holder = holderList.get(i);

                        // A tap on the row that is already checked checks it again only while its
                        // fee has not loaded. That re-check resets the flag and fires
                        // onExpressChanged(true) again. Once the fee has loaded, the tap changes
                        // nothing on this row.
                        if (mPosition == i) {
                            // 已经勾选，并且加载快递费用成功时，不再重复勾选
                            if (!holder.isChecked() || !holder.isFetchDataSuccess()) {
                                // Checked with userSelectedExpress true, so the listener learns
                                // that the change came from a tap.
                                holder.setChecked(true, true);
                            }
                        } else {
                            // 取消勾选
                            holder.setChecked(false, true);
                        }
                    }
                    break;
            }
        }

        /**
         * 快递item相关数据填入UI
         */
        public void setValue() {
            // A row is read-only whenever its item is read-only, whatever its group says. Such
            // rows never change state in setChecked, so they never enter mCheckedHolders.
            tvExpressType.setText(mItemPOJO.getName());
            boolean isReadOnly = true;
            if (mSelectorGroupPOJO.isReadonly() && mItemPOJO.isReadonly()) {
                // 当前项分组和条目只读时，无法勾选
                setExpressItemStatus(ITEM_READ_ONLY);
            } else if (!mSelectorGroupPOJO.isReadonly() && mItemPOJO.isReadonly()) {
                // 当前分组非只读，但当前项只读
                setExpressItemStatus(ITEM_READ_ONLY);
            } else {
                // 普通配置属性
                isReadOnly = false;
                // Selectable rows take their checked flag from the POJO, which setExpressItem may
                // already have overridden, and report it with userSelectedExpress false. A checked
                // row therefore fires onExpressChanged(false) while the list is being built.
                setChecked(mItemPOJO.isChecked(), false);
            }
            // 快递属性信息
            setFavouredInfoAndPrice();
            // 设置提示信息以及标签
            setInfoAndLabel(isReadOnly);
        }
    }
}
