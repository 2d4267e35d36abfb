/*
 * Renders an order's goods grouped by shop. setGoodsItem inflates one block per shop, fills its
 * sub-order rows through setGoodsView and its promotion rows through setShopSalesActive, and hides
 * the whole view when the list is empty. mActiveType decides the behaviour. ACTIVE_CHECKED
 * registers goods and promotion states with the shared GLShopSalesLogic and lets the user toggle
 * promotions. ACTIVE_SHOW only displays the chosen promotions, plus package numbers and status
 * buttons. Clicks on promotion checkboxes and goods rows go to onNoFastClick, which reads each
 * view's tag to call setCheckedShopSales or the item-click listener.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLOrderStatusEnum;
import com.teldano.module.zhefengle.app.logic.GLShopCartLogic;
import com.teldano.module.zhefengle.app.logic.GLShopSalesLogic;
import com.teldano.module.zhefengle.app.pojo.DetailDescPOJO;
import com.teldano.module.zhefengle.app.pojo.DetailInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopOfOrderPOJO;
import com.teldano.module.zhefengle.app.pojo.SomeShopSalesActivitiesPOJO;
import com.teldano.module.zhefengle.app.pojo.SubOrderPOJO;

import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.DialogUtil;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;
import app.util.ResUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLOrderGoodsItemView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {
    /**
     * Mode where promotions render with checkboxes and goods and activity choices are pushed into
     * GLShopSalesLogic; it is also the starting value of mActiveType.
     */
    public static final int ACTIVE_CHECKED = 1;
    /**
     * Read-only mode: only activities the user already picked are listed, and sub-orders show
     * package numbers and logistics or refund buttons.
     */
    public static final int ACTIVE_SHOW = 2;
    /**
     * Format strings read once from resources: mOrderCountText receives the buy count, and
     * mAlreadyChoose is prefixed to chosen activity names in ACTIVE_SHOW.
     */
    private final String mOrderCountText;
    private final String mAlreadyChoose;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Replaced on each setGoodsItem call, which creates a fresh instance when none is passed, so
     * code reached after setGoodsItem never sees null here.
     */
    private GLShopSalesLogic mShopSalesLogic = null;
    private int mActiveType = ACTIVE_CHECKED;
    /**
     * Only read while rows are built, so setAllowClickItem must be called before setGoodsItem and
     * does not change rows already on screen.
     */
    private boolean isAllowClickItem = false;//是否允许点击item item元素
    private OnCheckedChanagedShopSalesListener mOnCheckedChanagedShopSalesListener = null;
    private IDetailGoodsItemClickListner mDetailGoodsItemClickListner = null;
    /**
     * RGB_565 stores two bytes per pixel and no alpha, which halves thumbnail memory compared with
     * ARGB_8888.
     */
    private final DisplayImageOptions mOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);

    public GLOrderGoodsItemView(Context context) {
        this(context, null);
    }

    public GLOrderGoodsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderGoodsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mOrderCountText = ResUtil.getString(R.string.order_count);
        mAlreadyChoose = ResUtil.getString(R.string.already_choose);

        // Vertical, so each shop block added by setGoodsItem stacks below the previous one.
        this.setOrientation(VERTICAL);
    }

    /**
     * Opens a tip dialog with the entry's title and description; the clicked view is accepted but
     * not used.
     */
    private void showDescDialog(DetailDescPOJO pojo, View v) {
        DialogUtil.showTipDialog(mContext, pojo.getTitle(), pojo.getDesc(), "知道了");
    }

    private String getSku(String json) {
        String name1 = null;
        String value1 = null;
        String name2 = null;
        String value2 = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            Map<String, String> map = gson.fromJson(json, type);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (name1 == null) {
                    name1 = entry.getKey();
                    value1 = entry.getValue();
                } else if (name2 == null) {
                    name2 = entry.getKey();
                    value2 = entry.getValue();
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(name1)) {
            sb.append(name1);
            sb.append(":");
            sb.append(value1);
            sb.append("　");
        }
        if (!TextUtils.isEmpty(name2)) {
            sb.append(name2);
            sb.append(":");
            sb.append(value2);
            sb.append("　");
        }
        return sb.toString();
    }

    /**
     * 设置选中
     */
    private void setCheckedShopSales(long shopId, SomeShopSalesActivitiesPOJO mShopSalesActivitysPOJO, ImageView ivCheck) {
        boolean isChecked = false;
        // Flips the activity's selected flag and mirrors the new value into the logic object, so a
        // second click on the same checkbox undoes the first.
        if (!mShopSalesActivitysPOJO.isCheckShopSales()) {
            mShopSalesActivitysPOJO.setCheckShopSales(true);
            mShopSalesLogic.setActivityChecked(shopId, true, mShopSalesActivitysPOJO);
        } else {
            mShopSalesActivitysPOJO.setCheckShopSales(false);
            mShopSalesLogic.setActivityChecked(shopId, false, mShopSalesActivitysPOJO);
        }

        // The icon and the optional listener both receive the state after the flip.
        isChecked = mShopSalesActivitysPOJO.isCheckShopSales();
        GLShopCartLogic.setCheckIcon(isChecked, ivCheck);
        if (mOnCheckedChanagedShopSalesListener != null) {
            mOnCheckedChanagedShopSalesListener.onCheckedChanaged(isChecked);
        }
    }

    /**
     * 订单内容
     */
    private void setGoodsView(LinearLayout llGoodsContainer, long shopId, List<SubOrderPOJO> itemOrders, DetailInfoPOJO mModuleDetailInfo) {
        View goodsItemView = null;
        SubOrderPOJO goods = null;
        int len = 0;
        View viewLine = null;
        RelativeLayout rlGoodsItem = null;
        ImageView ivGoodsImg = null;
        MaxLineTextView tvGoodsTitle = null;
        TextView tvGoodsPrice = null;
        TextView tvGoodsSizeDesc = null;
        TextView tvGoodsCount = null;
        TextView tvRefundStatusBtn = null;
        TextView tvViewLogistics = null;
        FrameLayout flFloat = null;
        TextView tvFloatText = null;

        // Rows are rebuilt from scratch on each call, one per entry in itemOrders.
        llGoodsContainer.removeAllViews();
        len = itemOrders.size();
        for (int i = 0; i < len; i++) {
            goods = itemOrders.get(i);

            // Only the checkable mode feeds goods to the logic object; display mode never touches
            // it in this method.
            if (mActiveType == ACTIVE_CHECKED) {
                mShopSalesLogic.addGoods(shopId, goods);
            }

            goodsItemView = mInflater.inflate(R.layout.item_order_list_goods_settlement_layout, llGoodsContainer, false);
            viewLine = ResUtil.findView(goodsItemView, R.id.viewLine);
            rlGoodsItem = (RelativeLayout) ResUtil.findView(goodsItemView, R.id.rlGoodsItem);
            ivGoodsImg = (ImageView) ResUtil.findView(goodsItemView, R.id.ivGoodsImg);
            tvGoodsTitle = (MaxLineTextView) ResUtil.findView(goodsItemView, R.id.tvGoodsTitle);
            tvGoodsPrice = (TextView) ResUtil.findView(goodsItemView, R.id.tvGoodsPrice);
            tvGoodsSizeDesc = (TextView) ResUtil.findView(goodsItemView, R.id.tvGoodsSizeDesc);
            tvGoodsCount = (TextView) ResUtil.findView(goodsItemView, R.id.tvGoodsCount);
            tvRefundStatusBtn = (TextView) ResUtil.findView(goodsItemView, R.id.tvRefundStatusBtn);
            tvViewLogistics = (TextView) ResUtil.findView(goodsItemView, R.id.tvViewLogistics);
            flFloat = (FrameLayout) ResUtil.findView(goodsItemView, R.id.flFloat);
            tvFloatText = (TextView) ResUtil.findView(goodsItemView, R.id.tvFloatText);

            final AUFlowLayout mFlowLayout = (AUFlowLayout) ResUtil.findView(goodsItemView, R.id.tips);

            //是否允许点击item 元素
            if (isAllowClickItem) {
                // The sub-order itself becomes the tag, which onNoFastClick casts back to
                // SubOrderPOJO for onSubItemClick.
                rlGoodsItem.setTag(goods);
                tvViewLogistics.setTag(goods);
                tvRefundStatusBtn.setTag(goods);

                FastClickGuard.setOnNoFastClickListener(rlGoodsItem, this);
                FastClickGuard.setOnNoFastClickListener(tvViewLogistics, this);
                FastClickGuard.setOnNoFastClickListener(tvRefundStatusBtn, this);
            }

            // The divider is hidden for the first row and shown on the rest, so separators appear
            // only between rows.
            if (i == 0) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }

            // Every goods row of a shop gets the same tip chips, built from the shop's detail
            // info.
            setTextFlow(mFlowLayout, mModuleDetailInfo);

            ImageLoaderHelper.displayWithOptions(goods.getMainImage(), ivGoodsImg, mOptions);
            // When the title fits on one line, the tip row is pushed down to an 11dp top margin;
            // the multi-line case keeps the margin as inflated.
            tvGoodsTitle.setTextStr(goods.getItemTitle(), new MaxLineTextView.LineListener() {
                @Override
                public void onOneLine() {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFlowLayout.getLayoutParams();
                    lp.topMargin = DensityUtils.dpToPx(mContext, 11.0F);
                    mFlowLayout.setLayoutParams(lp);
                }

                @Override
                public void onOutLine() {

                }
            });

            // The price is rounded to two decimals first, then turned into text by toTrimmedString
            // and prefixed with the currency sign.
            tvGoodsPrice.setText("¥" + NumberUtil.toTrimmedString(
                    NumberUtil.roundToTwoDecimals(goods.getCurrentPrice())
            ));
            tvGoodsCount.setText(String.format(mOrderCountText, goods.getBuyNum()));

            // Any exception from getSku, such as malformed JSON, only hides the size line and does
            // not abort the rest of the list.
            try {
                String sku = getSku(goods.getSkuMap());
                if (!TextUtils.isEmpty(sku)) {
                    tvGoodsSizeDesc.setVisibility(View.VISIBLE);
                    tvGoodsSizeDesc.setText(sku);
                } else {
                    tvGoodsSizeDesc.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tvGoodsSizeDesc.setVisibility(View.GONE);
            }

            //------------------------相关物流的设置------------------------------
            if (mActiveType == ACTIVE_SHOW) {
                //先默认不显示
                tvViewLogistics.setVisibility(View.GONE);
                tvRefundStatusBtn.setVisibility(View.GONE);

                // A package number shows the floating label; an empty or null one hides it.
                String packageNo = goods.getPackageNo();
                if (TextUtils.isEmpty(packageNo)) {
                    flFloat.setVisibility(View.GONE);
                } else {
                    flFloat.setVisibility(View.VISIBLE);
                    tvFloatText.setText(packageNo);
                }
                // Waiting-confirmation and finished sub-orders may show the logistics button.
                // Refund states show the refund button, with the status's readable name in white.
                // Other statuses keep both buttons hidden.
                GLOrderStatusEnum status = GLOrderStatusEnum.valueOf(goods.getSubOrderStatus());
                switch (status) {
                    case ORDER_STATUS_WAIT_CONFIRM:
                        setViewLogisticsVisibility(goods, tvViewLogistics);
                        break;
                    case ORDER_STATUS_FINISH:
                        //设置相应的物流信息
                        setViewLogisticsVisibility(goods, tvViewLogistics);
                        break;
                    case ORDER_STATUS_REFUND:
                    case ORDER_STATUS_REFUNDING:
                        tvRefundStatusBtn.setVisibility(View.VISIBLE);
                        tvRefundStatusBtn.setText(status.readableName());
                        tvRefundStatusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        break;
                    default:
                        break;
                }
            }

            llGoodsContainer.addView(goodsItemView);
        }
    }

    /**
     * 设置对应的商户促销活动
     *
     * @param userSelectedActivities map中只有满足条件的活动id
     */
    private void setShopSalesActive(LinearLayout ll_shop_active, final long shopId, List<SomeShopSalesActivitiesPOJO> mShopSalesActivitys, Map<String, String> userSelectedActivities) {
        View itemView = null;
        TextView tvSalesPromotions = null;
        ImageView ivSelectedActive = null;
        ImageView ivArrow = null;

        SomeShopSalesActivitiesPOJO mShopSalesActivitysPOJO = null;
        long activityId = 0;        //活动id
        long currentActUserSelectedId = 0;      //用户对应的活动id
        String actName = null;      //活动名称
        boolean isChecked = false;      //是否要选中

        ll_shop_active.removeAllViews();

        // A null map is treated as empty, so no activity ends up checked.
        if (userSelectedActivities == null) {
            userSelectedActivities = new LinkedHashMap<>();
        }

        for (int i = 0, len = mShopSalesActivitys.size(); i < len; i++) {
            mShopSalesActivitysPOJO = mShopSalesActivitys.get(i);
            itemView = mInflater.inflate(R.layout.item_shopcart_sales_active, ll_shop_active, false);

            ivSelectedActive = (ImageView) ResUtil.findView(itemView, R.id.ivSelectedActive);
            tvSalesPromotions = (TextView) ResUtil.findView(itemView, R.id.tvSalesPromotions);
            ivArrow = (ImageView) ResUtil.findView(itemView, R.id.ivArrow);

            // The arrow is never shown in this list.
            ivArrow.setVisibility(View.GONE);

            activityId = mShopSalesActivitysPOJO.getActId();
            // Reset for each activity so a match from the previous iteration does not carry over.
            isChecked = false;

            //选中对应的选项.由用户Map对象来判断
            for (Map.Entry<String, String> entry : userSelectedActivities.entrySet()) {
                // Key and value are both parsed as longs, and an activity is checked only when
                // key, value and its own id are all equal. For example, {"42":"42"} checks
                // activity 42, while {"42":"7"} checks nothing.
                long mapActivityId = NumberUtil.parseLong(entry.getKey());
                currentActUserSelectedId = NumberUtil.parseLong(entry.getValue());
                //如果键和值都相等就说明是当前的活动，即为用户最后选中的活动
                if (mapActivityId == currentActUserSelectedId && currentActUserSelectedId == activityId) {
                    isChecked = true;
                    break;
                }
            }

            actName = mShopSalesActivitysPOJO.getActName();
            // In checkable mode every activity gets a row. The map result overwrites any earlier
            // flag on the activity and is pushed into the logic object, whether checked or not.
            if (mActiveType == ACTIVE_CHECKED) {
                ivSelectedActive.setVisibility(View.VISIBLE);
                mShopSalesActivitysPOJO.setCheckShopSales(isChecked);
                GLShopCartLogic.setCheckIcon(isChecked, ivSelectedActive);
                tvSalesPromotions.setText(actName);
                mShopSalesLogic.setActivityChecked(shopId, isChecked, mShopSalesActivitysPOJO);
            } else if (mActiveType == ACTIVE_SHOW) {
                if (!isChecked) {
                    continue;//如果不展示，不执行下面的代码
                }
                ivSelectedActive.setVisibility(View.GONE);
                tvSalesPromotions.setText(mAlreadyChoose + actName);
                // Without the checkbox, the text gets a 10dp left margin instead.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvSalesPromotions.getLayoutParams();
                lp.leftMargin = DeviceUtils.dpToPx(10.0F);
                tvSalesPromotions.setLayoutParams(lp);
            }

            // Both the checkbox and the text carry the shop id and activity, but only the checkbox
            // gets a click listener. In ACTIVE_SHOW unchecked activities have already been
            // skipped, and the checkbox of a shown one is gone.
            ViewTagModel mSalesActivitiesModel = new ViewTagModel();
            mSalesActivitiesModel.setShopId(shopId);
            mSalesActivitiesModel.setShopSalesActive(mShopSalesActivitysPOJO);
            ivSelectedActive.setTag(mSalesActivitiesModel);
            tvSalesPromotions.setTag(mSalesActivitiesModel);
            FastClickGuard.setOnNoFastClickListener(ivSelectedActive, this);

            // skipped activities leave gaps, so append instead of inserting at i
            ll_shop_active.addView(itemView);
        }
    }

    /**
     * 设置店铺活动逻辑处理类
     */
    private void setShopSalesLogic(GLShopSalesLogic shopSalesLogic) {
        // Falls back to a new instance built from mContext when null.
        this.mShopSalesLogic = shopSalesLogic == null ? new GLShopSalesLogic(mContext) : shopSalesLogic;
    }

    /**
     * 设置相应的物流信息
     */
    private void setViewLogisticsVisibility(SubOrderPOJO goods, TextView tvViewLogistics) {
        // Hides the logistics button for sub-orders whose id is zero or negative, and shows it
        // otherwise.
        if (goods.getId() <= 0) {
            tvViewLogistics.setVisibility(View.GONE);
        } else {
            tvViewLogistics.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置商品明细条目的显示；
     *
     * @param activeType              ACTIVE_CHECKED(默认选中)或ACTIVE_SHOW(只展示)
     * @param mShopSalesLogic         促销活动逻辑处理类
     */
    public void setGoodsItem(int activeType, GLShopSalesLogic mShopSalesLogic, List<ShopOfOrderPOJO> mShopOfOrderPOJOs) {
        // The logic object and mode are stored before any row is built, because setGoodsView and
        // setShopSalesActive read both.
        setShopSalesLogic(mShopSalesLogic);
        this.mActiveType = activeType;

        ShopOfOrderPOJO mShopOfOrderPOJO = null;
        long shopId = 0;
        List<SomeShopSalesActivitiesPOJO> mShopSalesActivitys = null;
        View goodsView = null;
        TextView tvOrderShop = null;
        TextView tvShopDesc = null;
        LinearLayout llGoodsContainer = null;
        LinearLayout ll_shop_active = null;

        // Old shop blocks are removed first, so a null or empty list leaves the view both empty
        // and gone.
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(mShopOfOrderPOJOs)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        for (int i = 0, len = mShopOfOrderPOJOs.size(); i < len; i++) {
            mShopOfOrderPOJO = mShopOfOrderPOJOs.get(i);
            shopId = mShopOfOrderPOJO.getShopId();

            goodsView = mInflater.inflate(R.layout.item_goods_item_shop, this, false);

            tvOrderShop = (TextView) ResUtil.findView(goodsView, R.id.tvOrderShop);
            tvShopDesc = (TextView) ResUtil.findView(goodsView, R.id.tvShopDesc);
            llGoodsContainer = (LinearLayout) ResUtil.findView(goodsView, R.id.llGoodsItem);
            ll_shop_active = (LinearLayout) ResUtil.findView(goodsView, R.id.llShopSalesItem);

            tvOrderShop.setText(mShopOfOrderPOJO.getShopName());

            String shopDesc = mShopOfOrderPOJO.getShopDesc();

            if (TextUtils.isEmpty(shopDesc)) {
                tvShopDesc.setVisibility(View.GONE);
            } else {
                tvShopDesc.setText(shopDesc);
                tvShopDesc.setVisibility(View.VISIBLE);
            }

            // Goods rows are built before promotion rows, so in ACTIVE_CHECKED a shop's goods are
            // already in the logic object when its activity states are pushed.
            setGoodsView(llGoodsContainer, shopId, mShopOfOrderPOJO.getItemOrders(), mShopOfOrderPOJO.getShopModuleDetailInfo());

            mShopSalesActivitys = mShopOfOrderPOJO.getSomeShopSalesActivitys();
            // Shops without activities hide the promotion area and skip setShopSalesActive.
            if (CollectionUtils.isCollectionEmpty(mShopSalesActivitys)) {
                ll_shop_active.setVisibility(View.GONE);
            } else {
                ll_shop_active.setVisibility(View.VISIBLE);
                setShopSalesActive(ll_shop_active, shopId, mShopSalesActivitys, mShopOfOrderPOJO.getUserSelectedActs());
            }

            // After removeAllViews, index i equals the current child count, so blocks appear in
            // list order.
            addView(goodsView, i);
        }
    }

    /**
     * Fills a flow layout with one chip per detail-description entry, and tapping a chip opens a
     * dialog for that entry. A null detail info returns at once and leaves any existing chips in
     * place. The in-layout add and remove calls skip the usual relayout request, so requestLayout
     * and invalidate run once after the loop.
     */
    public void setTextFlow(AUFlowLayout mFlowLayout, DetailInfoPOJO mModuleDetailInfo) {

        if (mModuleDetailInfo == null) {
            return;
        }
        List<DetailDescPOJO> lists = mModuleDetailInfo.getDetailDesc();
        //设置流式布局
        DensityUtils.dpToPx(mContext, 15.0F);
        mFlowLayout.removeAllViewsInLayout();
        for (int i = 0; i < lists.size(); i++) {
            final DetailDescPOJO bean = lists.get(i);
            String desc = bean.getTitle();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View flowLayout = mInflater.inflate(R.layout.item_text_settlement_goods_tips, mFlowLayout, false);
            TextView textView = (TextView) flowLayout.findViewById(R.id.tv);
            textView.setText(desc);
            mFlowLayout.addViewInLayout(textView, i, textView.getLayoutParams());
            FastClickGuard.setOnNoFastClickListener(textView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    showDescDialog(bean, v);
                }
            });
        }

        mFlowLayout.requestLayout();
        mFlowLayout.invalidate();

    }

    /**
     * 设置checkView监听
     */
    public void setOnCheckedChanagedShopSalesListener(OnCheckedChanagedShopSalesListener mOnCheckedChanagedShopSalesListener) {
        this.mOnCheckedChanagedShopSalesListener = mOnCheckedChanagedShopSalesListener;
    }

    /**
     * Must be called before setGoodsItem to take effect.
     */
    public void setAllowClickItem(boolean isAllowClickItem) {
        this.isAllowClickItem = isAllowClickItem;
    }

    /**
     * Read at click time, so it can be set before or after setGoodsItem.
     */
    public void setDetailGoodsItemClickListner(IDetailGoodsItemClickListner mDetailGoodsItemClickListner) {
        this.mDetailGoodsItemClickListner = mDetailGoodsItemClickListner;
    }

    /**
     * 当前view内的所有点击事件处理
     *
     * @param v
     */
    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivSelectedActive://购物车中店铺的选中促销活动
                // Toggling only happens in ACTIVE_CHECKED and only when the checkbox carries the
                // ViewTagModel set by setShopSalesActive.
                if (v.getTag() != null) {
                    if (mActiveType == ACTIVE_CHECKED) {
                        ViewTagModel model = null;
                        model = (ViewTagModel) v.getTag();
                        if (model != null) {
                            setCheckedShopSales(model.getShopId(), model.getShopSalesActive(), (ImageView) v);
                        }
                    }
                }
                break;
            case R.id.rlGoodsItem:
            case R.id.tvViewLogistics:
            case R.id.tvRefundStatusBtn:
                // The tag was set to the sub-order in setGoodsView; without a listener the click
                // is ignored.
                SubOrderPOJO mGoods = (SubOrderPOJO) v.getTag();
                if (mDetailGoodsItemClickListner != null) {
                    mDetailGoodsItemClickListner.onSubItemClick(v, mGoods);
                }
                break;

            default:
                // Any other view routed here is expected to carry a ShopOfOrderPOJO tag, and a
                // null tag is passed through to the listener as is.
                ShopOfOrderPOJO mShopOfOrderPOJO = (ShopOfOrderPOJO) v.getTag();
                if (mDetailGoodsItemClickListner != null) {
                    mDetailGoodsItemClickListner.onShopItemClick(v, mShopOfOrderPOJO);
                }
                break;
        }
    }


    /**
     * 购物车点击监听
     */
    public interface OnCheckedChanagedShopSalesListener {
        void onCheckedChanaged(boolean isChecked);
    }

    public interface IDetailGoodsItemClickListner {
        void onShopItemClick(View v, ShopOfOrderPOJO shopOfOrder);

        void onSubItemClick(View v, SubOrderPOJO goods);
    }

    /**
     * Tag object that ties a promotion checkbox to its shop id and activity for the click handler;
     * the private constructor limits creation to the enclosing class.
     */
    public class ViewTagModel implements Serializable {
        private long shopId;
        private SomeShopSalesActivitiesPOJO mShopSalesActivitysPOJO;

        private ViewTagModel() {
        }

        public long getShopId() {
            return shopId;
        }

        public SomeShopSalesActivitiesPOJO getShopSalesActive() {
            return mShopSalesActivitysPOJO;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public void setShopSalesActive(SomeShopSalesActivitiesPOJO mActive) {
            this.mShopSalesActivitysPOJO = mActive;
        }
    }
}
