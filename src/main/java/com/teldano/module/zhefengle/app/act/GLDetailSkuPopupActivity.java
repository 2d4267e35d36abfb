/*
 * Shows a bottom-sheet popup where the user picks a product variant from up to two property groups
 * (A and B), sets a quantity, and then adds it to the cart or buys it. The chosen values, quantity
 * and sku id go back to the caller as an activity result. initData copies the launch extras into
 * fields, and initView either builds the buttons from the passed ItemSkuPOJO through initSpec or
 * fetches that data first. Each button tap runs onSpecBtnClick, then filtrateSpecBtn,
 * invalidateSpecBtn and checkConfirmBtn; the last one chains into checkBuyNum/valBuyNum,
 * setShowBuyBtn and checkPrice. All of them share mAVal, mBVal and mBuyNum, and mBuyNum is re-read
 * from the quantity field on each check. Picking another group item clears the selection, reloads
 * the detail and then the sku data, and broadcasts the new share id.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.moyu.uikit.common.util.sys.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailCouponPricePOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupItemPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLDetailGroupItemsView;
import com.teldano.module.zhefengle.app.view.GLSizeChartView;

import app.common.util.UserSession;
import app.common.NetworkToastUtil;
import app.util.statusbar.StatusBarHelper;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.ActivityTracker;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.FontUtils;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.album.logic.KeyboardHeightObserver;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.SafeParser;
import app.util.TextViewUtil;
import app.util.ToastUtils;
import app.util.WebTextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;

/**
 * describe：规格弹窗
 */
public class GLDetailSkuPopupActivity extends GLParentDiaActivity {

    /**
     * Keys of the extras that initData reads. A missing key falls back to the default given there;
     * for example, the type defaults to TYPE_ADD_TO_CART and the active status to -1.
     */
    public static final String INTENT_SHARE_ID = "shareId";
    public static final String INTENT_ITEM_SKU = "itemSku";
    public static final String INTENT_IS_NEW_OWN = "isNewOwn";
    public static final String INTENT_TYPE = "type";

    /**
     * Purchase-limit extras. mLimitNum is the last fallback after the sku-level limits in
     * setLimitNumText and valBuyNum, and its text is what the no-argument setLimitNumText shows.
     */
    public static final String INTENT_LIMIT_NUM = "intentLimitNum";
    public static final String INTENT_LIMIT_NUM_TEXT = "intentLimitNumText";
    public static final String INTENT_ACTIVE_STATUS = "intentActiveStatus";
    public static final String INTENT_IS_DISABLE_CART = "intentIsDisableCart";
    public static final String INTENT_IS_DISABLE_DIRECT_BUY = "intentIsDisableDirectBuy";
    /**
     * Thumbnail URL that setGoodsInfo shows when there is no sku image and no detail images.
     */
    public static final String INTENT_MAIN_IMG_URL = "itemMainThumbImgUrl";

    public static final String INTENT_HAS_SIZE_CHART = "hasSizeChart";
    public static final String INTENT_SIZE_CHART = "sizeChart";
    public static final String INTENT_PROMPT_TEXT = "strPromptText";

    /**
     * Request code used by toUserLoginOrRegisterAct and matched in onActivityResult to replay the
     * pending confirm.
     */
    public static final int REQUEST_LOGIN_OR_REGISTER = 0x0001;
    public static final int REQUEST_LOGIN = 0x2711;

    /**
     * Result codes. DEFAULT is set by initData when sku data is present, SELECTED by
     * confirmResult, ERROR when no sku data was passed, and BACKWITHDATA by
     * backGoodsDetailWithData when the popup is closed.
     */
    public static final int RESULT_CODE_DEFAULT = 0x0000;
    public static final int RESULT_CODE_SELECTED = 0x0001;
    public static final int RESULT_CODE_ERROR = 0x0002;
    public static final int RESULT_CODE_BACKWITHDATA = 0x0003;

    /**
     * Identify which action button was tapped. confirmResult echoes the value as "btnType" and
     * uses it to decide whether the login screen must come first.
     */
    public static final int BTN_NORMAL = 1000;
    public static final int BTN_ADD_TO_CART = 1001;
    public static final int BTN_BUY = 1002;
    public static final int TYPE_COMMON_DOUBLE = 0x00005;

    /**
     * Tell a CheckableHolder which property group it belongs to, so code can pick mAPropertyViews
     * or mBPropertyViews and know which of mAVal/mBVal to write.
     */
    private static final int TYPE_A = 0;
    private static final int TYPE_B = 1;

    /**
     * 添加购物车
     */
    public static final int TYPE_ADD_TO_CART = 0x0001;
    /**
     * 购买
     */
    public static final int TYPE_BUY = 0x0002;

    public static final int TYPE_ORG_BUY = 0x0003;

    /**
     * 跟团购
     */
    public static final int TYPE_GROUP_BUY = 0x0004;

    /**
     * Marker for a property that needs no choice. When a property name equals it, that property's
     * row is hidden and its value is set to the marker, so that stock and price lookups still get
     * a key for that side.
     */
    private final String noValue = "无需设置";
    /**
     * Request fields copied from the extras. They are used only when fetchGoodsDetailForHeader
     * rebuilds the detail request after a group-item switch.
     */
    private String href;
    private String fromUrl, fromUrlTitle;
    private String maskKey, fromKeyword, spRecordId, spUserId, fromActId, dateType;
    private String fromAuthorId, fromArticleId;
    /**
     * pageRefer is left out of that request when it equals GLPageReferEnum.UNKNOWN.value. referId
     * and groupBuyId are left out only when they are exactly -1; a missing extra reads as 0 and is
     * sent.
     */
    private int mPageRefer;
    private String mPushId;
    private long mReferId;

    /**
     * Holders of the A buttons, in display order. initSpec rebuilds the list and clearData empties
     * it.
     */
    private List<CheckableHolder> mAPropertyViews = new ArrayList<>();
    /**
     * Row holding the group-item picker. setSkuItem hides it when there are fewer than two group
     * items.
     */
    private LinearLayout llSkuContainer;
    private GLDetailGroupItemsView llImgIcon;
    private List<CheckableHolder> mBPropertyViews = new ArrayList<>();
    /**
     * Product detail passed by the caller. setLimitNumText, valBuyNum, checkBuyNum and
     * setShowBuyBtn read its sold-out flag, and a header refetch after a group-item switch updates
     * that flag.
     */
    private GoodsDetailPOJO mGoodsDetailPOJO;
    private long mGroupBuyId;
    private String mTabName;
    private String mModuleName;

    /**
     * Links one variant button to its value and its selection state. checked means selected;
     * disabled means the current selection in the other group has no sku for this value; outStock
     * means such a sku exists but has zero stock. onSpecBtnClick and filtrateSpecBtn write these
     * flags, and only invalidateSpecBtn turns them into visuals. The holder is also the button's
     * click listener.
     */
    public class CheckableHolder implements View.OnClickListener {

        private TextView textView;
        private String val;
        private boolean checked = false;
        private boolean disabled = false;
        private boolean outStock = false;
        /**
         * TYPE_A or TYPE_B; it decides which list holds this holder and which selected value a tap
         * updates.
         */
        private int type;

        /**
         * @param type 属性 a 或 b
         */
        private CheckableHolder(int type, TextView textView, String val) {
            this.type = type;
            this.textView = textView;
            this.val = val;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Clearing focus first takes focus off the quantity field before the selection
            // changes.
            getWindow().getDecorView().clearFocus();
            // Only sku_btn views are expected here. Any other id is still reported to the
            // click-tracking helper and then throws a RuntimeException.
            switch (v.getId()) {
                case R.id.sku_btn:
                    onSpecBtnClick(this);
                    break;
                default:
                    RuntimeException e = new RuntimeException(" - error in buyBtn click: view is not sku_btn");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    throw e;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }

    // 页面控件
    private View rlParentContainer = null;
    private ImageView ivClose = null;

    private LinearLayout llPropertyAContainer = null;
    private TextView tvPropertyAName = null;
    private FlowLayout flPropertyAValues = null;
    private TextView tvSizeTable = null;

    private ViewGroup llPropertyBContainer = null;
    private TextView tvPropertyBName = null;
    private FlowLayout flPropertyBValues = null;

    /**
     * Quantity input. checkBuyNum parses its text back into mBuyNum, so when that method runs,
     * whatever the field shows becomes the quantity.
     */
    private EditText etBuyNumContent = null;
    private TextView tvTotalPrice = null;
    private TextView tvSkuStock = null;
    private GLSizeChartView llSizeChart = null;

    /**
     * valBuyNum swaps the images and clickability of these two views to match the quantity bounds,
     * and a sold-out item disables both.
     */
    private ImageView ivBuyNumDecrease = null;
    private ImageView ivBuyNumIncrease = null;

    /**
     * tvAddOrBuy is the single action button, used when shareType is not 1 and mType is
     * TYPE_ADD_TO_CART or TYPE_BUY. tvAddToCart and tvPurchaseImmediately form the two-button
     * layout used otherwise. setShowBuyBtn shows tvGoodsSellOut in their place when nothing can be
     * bought.
     */
    private TextView tvAddOrBuy = null;
    private TextView tvLimitNumText = null;
    private TextView tvAddToCart = null;
    private TextView tvGoodsSellOut = null;
    private TextView tvPurchaseImmediately = null;

    /**
     * Line showing either the picked values or the property names still to pick, written by
     * setSelectedText.
     */
    private TextView mSelectedText;
    private ImageView goodsImage;

    /**
     * Coupon row. checkPrice shows it with the coupon of the selected sku or, when no single price
     * resolves, with defaultCouponPrice.
     */
    private TextView tvNormalCouponPrice;
    private TextView tvNormalTogether;
    private LinearLayout llNormalCouponPriceBg;

    private FlowLayout flSkuValues;
    /**
     * Transparent spacer above the sheet, sized in initView. Tapping it closes the popup the same
     * way ivClose does.
     */
    private View mHeaderSpace;

    /**
     * Source of all stock, price and sku lookups, keyed by the pair (mAVal, mBVal). When it is
     * null, fetchItemDetail fills it before initSpec runs.
     */
    private ItemSkuPOJO mItemSkuPOJO = null;
    private long mShareId = 0;
    /**
     * When true, checkBuyNum caps the quantity at 1 and skips the stock and limit clamping in
     * valBuyNum.
     */
    private boolean isNewOwn = false; //新人专享
    /**
     * Decides the button layout in setShowBuyBtn when shareType is not 1. TYPE_ADD_TO_CART and
     * TYPE_BUY give one button with their own label; any other value gives the two-button layout.
     */
    private int mType = TYPE_ADD_TO_CART;
    /**
     * Value lists of both properties. checkConfirmBtn requires a selection in a group only when
     * that group's list is non-empty.
     */
    private List<ItemSkuPOJO.ValueSku> mAVals = null;
    private List<ItemSkuPOJO.ValueSku> mBVals = null;

    //选中的内容
    private String mAName = null;
    /**
     * Selected values, null while nothing is chosen, or the noValue marker for a property without
     * a choice. They start from the "aVal"/"bVal" extras or the default sku, and initSpec turns
     * them into checked buttons.
     */
    private String mAVal = null;
    private String mBName = null;
    private String mBVal = null;
    /**
     * Quantity. It is 0 until a combination with stock is selected, at which point onSpecBtnClick
     * and initSpec raise it to 1.
     */
    private int mBuyNum = 0;
    private String mItemMainThumbImgUrl = null;
    /**
     * Holds the single URL of the image currently shown, so that tapping the picture opens that
     * same image in the viewer.
     */
    private List<String> mSkuUrls = new ArrayList<>();
    /**
     * Detail images. Only the first is used, as the fallback picture when the selected sku has no
     * image.
     */
    private List<String> mImgUrls;
    /**
     * Value 1 switches checkPrice to group-buy prices and setShowBuyBtn to the two-button layout.
     */
    private int mShareType;//不为1默认为普通购买
    /**
     * Item-level coupon, shown by checkPrice only when no single price resolves for the current
     * selection.
     */
    private GoodsDetailCouponPricePOJO defaultCouponPrice;
    /**
     * -1 means no status was given. Status 1 or 5 counts as started and 2 as over; over blocks
     * confirmResult.
     */
    private int mActiveStatus = -1; //活动状态

    /**
     * Item-level purchase limit, where 0 means none. It is the last fallback after the sku's and
     * the default sku's limits.
     */
    private int mLimitNum = 0;
    private String mLimitNumText = null;

    /**
     * Combined with the confirm state before being handed to setAddToCartEnabled and
     * setPurchaseImmediatelyEnabled.
     */
    private boolean isDisableCart = false;
    private boolean isDisableDirectBuy = false;

    /**
     * Closes without checking anything and returns the current selection, even a partial one. For
     * example, with only A picked, "bVal" is null and "buyNum" may still be 0. The full sku list
     * and the default sku go along so that the caller can rebuild its own display.
     */
    private void backGoodsDetailWithData() {
        Intent intent = new Intent();
        intent.putExtra("aVal", mAVal);
        intent.putExtra("bVal", mBVal);
        intent.putExtra("aName", mAName);
        intent.putExtra("bName", mBName);
        intent.putExtra("buyNum", mBuyNum);
        intent.putExtra("shareId", mShareId);
        // putExtra needs a Serializable, so the list returned by getSkus is cast; the cast fails
        // at runtime if that list type is not Serializable.
        intent.putExtra("skuList", (Serializable) mItemSkuPOJO.getSkus());
        intent.putExtra("defaultSku", mItemSkuPOJO.getDefaultSku());
        AppLog.debug("valuse__", mAVal + " " + mBVal + "__" + mBuyNum);
        setResult(RESULT_CODE_BACKWITHDATA, intent);
        finish();
    }

    /**
     * The exit animation is set right after super.finish, so that the sheet slides down instead of
     * using the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public String titleName() {
        return "商品详情";
    }

    /**
     * Copies the launch extras into fields that initView and the spec methods read later. Any
     * extra that is missing gets the default given here, or null/0.
     */
    @Override
    public void initData() {
        // A transparent status bar with a translucent black colour makes the area above the sheet
        // look like a dimmed overlay.
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTransparent(true); // 设置为透明色
        statusBarHelper.setStatusBarColor(ResUtil.getColor(R.color.alpha_bg_black)); // 设置半透明背景色
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mItemSkuPOJO = (ItemSkuPOJO) b.getSerializable(INTENT_ITEM_SKU);
            mShareId = b.getLong(INTENT_SHARE_ID, 0);
            isNewOwn = b.getBoolean(INTENT_IS_NEW_OWN, false);
            mType = b.getInt(INTENT_TYPE, TYPE_ADD_TO_CART);
            mLimitNum = b.getInt(INTENT_LIMIT_NUM, 0);
            mLimitNumText = b.getString(INTENT_LIMIT_NUM_TEXT, "");
            mActiveStatus = b.getInt(INTENT_ACTIVE_STATUS, -1);
            isDisableCart = b.getBoolean(INTENT_IS_DISABLE_CART, false);
            isDisableDirectBuy = b.getBoolean(INTENT_IS_DISABLE_DIRECT_BUY, false);
            mItemMainThumbImgUrl = b.getString(INTENT_MAIN_IMG_URL, "");
            // The detail object uses the literal key "mGoodsDetailPOJO", not one of the INTENT_
            // constants, so callers must use that exact name.
            mGoodsDetailPOJO = (GoodsDetailPOJO) b.getSerializable("mGoodsDetailPOJO");
            mShareType = mGoodsDetailPOJO.getShareType();
            mImgUrls = mGoodsDetailPOJO == null ? null : mGoodsDetailPOJO.getItemDetailImgUrls();
            defaultCouponPrice = (GoodsDetailCouponPricePOJO) b.getSerializable("defaultCouponPrice");

            href = b.getString("href");
            mGroupBuyId = b.getLong("groupBuyId");
            mTabName = b.getString("tabName");
            mModuleName = b.getString("moduleName");
            fromUrl = b.getString("fromUrl");
            fromUrlTitle = b.getString("fromUrlTitle");

            maskKey = b.getString("maskKey");
            fromKeyword = b.getString("fromKeyword");
            spRecordId = b.getString("spRecordId");
            spUserId = b.getString("spUserId");
            fromActId = b.getString("fromActId");
            dateType = b.getString("dateType");

            fromAuthorId = b.getString("fromAuthorId");
            fromArticleId = b.getString("fromArticleId");

            mPageRefer = b.getInt("pageRefer");
            mPushId = b.getString("pushId");
            mReferId = b.getLong("referId");

            // Restores a selection made earlier. initSpec replays these values as button taps;
            // buyNum is 0 when absent.
            mAVal = b.getString("aVal");
            mBVal = b.getString("bVal");
            mBuyNum = b.getInt("buyNum");
            AppLog.debug("buyNum__", mBuyNum + "___");
        }
        // Without sku data the popup ends with RESULT_CODE_ERROR. Otherwise RESULT_CODE_DEFAULT
        // stays in place until a later setResult replaces it.
        if (mItemSkuPOJO == null) {
            setResult(RESULT_CODE_ERROR);
            ActivityNavigator.getInstance().finishActivity(this);
        } else {
            setResult(RESULT_CODE_DEFAULT);
        }
    }


    /**
     * Prompt built by setSelectedText that lists the property names still unselected, for example
     * "请选择" plus the B name when only A is picked. confirmResult shows it as a toast when
     * confirming fails; it stays null until setSelectedText runs.
     */
    private StringBuilder userClickTopSkuLose;

    /**
     * Inflates the sheet, binds the views, sizes the header spacer, and then shows the spec
     * buttons either at once or after fetching the sku data.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_detail_sku_popup_layout);

        // Full width, content height and bottom gravity make the window sit as a sheet along the
        // bottom of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        rlParentContainer = findView(R.id.rlParentContainer);
        ivClose = (ImageView) findView(R.id.ivClose);
        TextView tvSkuHint = (TextView) findView(R.id.tvSkuHint);

        llPropertyAContainer = (LinearLayout) findView(R.id.llPropertyAContainer);
        tvPropertyAName = (TextView) findView(R.id.tvPropertyAName);
        llSizeChart = (GLSizeChartView) findView(R.id.llSizeChart);

        llPropertyBContainer = (ViewGroup) findView(R.id.llPropertyBContainer);
        tvPropertyBName = (TextView) findView(R.id.tvPropertyBName);
        flPropertyAValues = (FlowLayout) findView(R.id.flPropertyAValues);
        flPropertyBValues = (FlowLayout) findView(R.id.flPropertyBValues);
        etBuyNumContent = (EditText) findView(R.id.etBuyNumContent);
        tvSizeTable = (TextView) findView(R.id.tvSizeTable);
        ivBuyNumDecrease = (ImageView) findView(R.id.ivBuyNumDecrease);
        ivBuyNumIncrease = (ImageView) findView(R.id.ivBuyNumIncrease);
        tvAddOrBuy = (TextView) findView(R.id.tvAddOrBuy);
        tvLimitNumText = (TextView) findView(R.id.tvLimitNumText);
        tvAddToCart = (TextView) findView(R.id.tvAddToCart);
        tvGoodsSellOut = (TextView) findView(R.id.tvGoodsSellOut);
        tvPurchaseImmediately = (TextView) findView(R.id.tvPurchaseImmediately);
        tvTotalPrice = (TextView) findView(R.id.tvTotalPrice);
        llNormalCouponPriceBg = (LinearLayout) findView(R.id.llNormalCouponPriceBg);
        tvNormalCouponPrice = (TextView) findView(R.id.tvNormalCouponPrice);
        tvNormalTogether = (TextView) findView(R.id.tvNormalTogether);
        tvSkuStock = (TextView) findView(R.id.tvSkuStock);
        llSkuContainer = (LinearLayout) findView(R.id.llSkuContainer);
        llImgIcon = (GLDetailGroupItemsView) findView(R.id.llImgIcon);
        flSkuValues = (FlowLayout) findView(R.id.flSkuValues);
        goodsImage = (ImageView) findView(R.id.goods_image);
        mSelectedText = (TextView) findView(R.id.selected_value);

        // The spacer takes 20% of the available height. For example, 2000 px available gives a 400
        // px spacer, which pushes the sheet down and gives a tap target for closing.
        mHeaderSpace = findView(R.id.header_space);
        int bottomTabLayoutHeight = DeviceUtils.getAvailableHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderSpace.getLayoutParams();
        params.height = (int) (bottomTabLayoutHeight * 0.2);
        etBuyNumContent.setTypeface(FontUtils.loadTypeface(mContext));

        llSizeChart.setHeaderDividerDrawableId(R.drawable.standard_width_line_divider);
        llSizeChart.setHeaderCellTextColorId(R.color.zfl_dark_grey);
        llSizeChart.setHeaderCellBackgroundColorId(R.color.bg_dark_gray);
        llSizeChart.setHeaderCellLineBackgroundColorId(R.color.zfl_dividing_line);

        TextViewUtil.applyAppTypeface(tvSizeTable);
        tvSizeTable.setVisibility(View.GONE);

        // Shows the default sku's limit label before any selection exists; later calls switch it
        // to the selected sku.
        setLimitNumText(null, mItemSkuPOJO.getDefaultSku());

        // fetchItemDetail calls initSpec itself once the data arrives, so the spec buttons are
        // built on one path or the other.
        if (mItemSkuPOJO == null) {
            LoadingUtil.showLoading(mContext);
            fetchItemDetail();
        } else {
            initSpec();
        }
        // Builds the group-item picker from the detail passed in, or hides it.
        setSkuItem(mGoodsDetailPOJO);
    }

    /**
     * Every fixed control is routed through FastClickGuard to onNoFastClick, which filters rapid
     * repeat taps. The spec buttons are not registered here; each one gets its CheckableHolder as
     * listener in initSpec.
     */
    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(mHeaderSpace, this);
        FastClickGuard.setOnNoFastClickListener(ivClose, this);
        FastClickGuard.setOnNoFastClickListener(tvSizeTable, this);

        FastClickGuard.setOnNoFastClickListener(ivBuyNumDecrease, this);
        FastClickGuard.setOnNoFastClickListener(ivBuyNumIncrease, this);
        FastClickGuard.setOnNoFastClickListener(tvAddToCart, this);
        FastClickGuard.setOnNoFastClickListener(tvPurchaseImmediately, this);
        FastClickGuard.setOnNoFastClickListener(tvAddOrBuy, this);
        FastClickGuard.setOnNoFastClickListener(goodsImage, this);
        FastClickGuard.setOnNoFastClickListener(tvGoodsSellOut, this);

        // Typed quantities are not checked while the user types. When the keyboard closes, the
        // text is parsed, clamped and written back, and the buttons are refreshed.
        KeyboardHeightObserver.register(this, new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                checkBuyNum();
                checkConfirmBtn();
            }
        });

    }

    @Override
    public void onNoFastClick(View v) {
        // 清掉输入框的焦点
        getWindow().getDecorView().clearFocus();
        // Dispatches on the id of the tapped control. Focus is cleared first so that a quantity
        // still being edited is not left in the field while an action runs.
        switch (v.getId()) {
            // The spacer and the close icon both hide the keyboard and return the current
            // selection with RESULT_CODE_BACKWITHDATA.
            case R.id.header_space:
            case R.id.ivClose:
                ActivityTracker.hideKeyboard(this);
                backGoodsDetailWithData();
                break;
            case R.id.ivBuyNumDecrease:
                decreaseBuyNum();
                break;
            case R.id.ivBuyNumIncrease:
                increaseBuyNum();
                break;
            // The single action button and add-to-cart go through the new-user check first;
            // purchase-immediately goes straight to confirmResult.
            case R.id.tvAddOrBuy:
                if (checkNewOwn()) {
                    confirmResult(BTN_NORMAL);
                }
                break;
            case R.id.tvAddToCart:
                if (checkNewOwn()) {
                    confirmResult(BTN_ADD_TO_CART);
                }
                break;
            case R.id.tvPurchaseImmediately:
                confirmResult(BTN_BUY);
                break;
            // Opens the image viewer at index 0 with the one URL setGoodsInfo last stored.
            case R.id.goods_image:
                ActivityLauncher.openReviewImages(mContext, 0, mSkuUrls);
                break;
            case R.id.tvGoodsSellOut:
                ToastUtils.showMessage("商品已售罄");
                break;
        }
    }

    /**
     * Returns true when UserSession.autoLogin() is false, leaving the login question to
     * confirmResult. Otherwise it returns false when there is no detail, and false with a toast
     * when the item is for new users only and the user does not count as new.
     */
    private boolean checkNewOwn() {
        if (!UserSession.autoLogin()) {
            return true;
        }

        if (mGoodsDetailPOJO == null) {
            return false;
        }
        // 新人专享商品需要让新人登录，才能购买
        if (mGoodsDetailPOJO.isNewOwn() && !UserSession.isNewPeople(this)) {
            if (mGoodsDetailPOJO.isNewOwn() && !UserSession.isNewPeople(this)) {
                NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.new_own_tips));
            }
            return false;
        }
        return true;
    }

    /**
     * Handles the return from the login screen. It reads "confirm" and "btnType", the keys
     * confirmResult put into the launch intent, and replays confirmResult with that button when
     * confirm is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN_OR_REGISTER && data != null) {
            boolean isOK = data.getBooleanExtra("confirm", false);
            int btnType = data.getIntExtra("btnType", BTN_NORMAL);
            if (isOK) {
                confirmResult(btnType);
            }
        }
    }


    /**
     * Sends the pending confirm data to the login/register screen under REQUEST_LOGIN_OR_REGISTER,
     * with "from" set to the detail page title.
     */
    public void toUserLoginOrRegisterAct(Intent intent) {
        intent.setComponent(new ComponentName(this, UserLoginOrRegisterAct.class));
        intent.putExtra("from", "商品详情");
        startActivityForResult(intent, REQUEST_LOGIN_OR_REGISTER);
    }

    /**
     * Inflates one button layout without attaching it; the caller adds it to the flow layout. The
     * title is trimmed, so a null value from the sku data would throw here.
     */
    private View createSkuBtnContainer(String title, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.haitao_detail_sku_button, parent, false);
        TextView textView = (TextView) findView(view, R.id.sku_btn);
        textView.setText(title.trim());

        return view;
    }

    /**
     * Builds the buttons of both property groups, fixes noValue properties, replays the
     * preselected values as taps, and then refreshes quantity, price, action buttons and summary.
     * It needs mItemSkuPOJO to be set and the views to be bound.
     */
    private void initSpec() {
        mAName = mItemSkuPOJO.getaName();
        mAVals = mItemSkuPOJO.getaVals();
        mBName = mItemSkuPOJO.getbName();
        mBVals = mItemSkuPOJO.getbVals();
        // A property row is shown only when its name is non-empty and is not the noValue marker;
        // otherwise the row is hidden.
        if (!TextUtils.isEmpty(mAName) && !mAName.equals(noValue)) {
            llPropertyAContainer.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llPropertyAContainer.getLayoutParams();
            // The top margin is 10 dp when there are at most one group item, and 15 dp when the
            // group-item picker is shown above it.
            if (CollectionUtils.isCollectionEmpty(mGoodsDetailPOJO.getGroupItems()) || mGoodsDetailPOJO.getGroupItems().size() <= 1) {
                marginLayoutParams.topMargin = DensityUtils.dpToPx(mContext, 10);
            } else {
                marginLayoutParams.topMargin = DensityUtils.dpToPx(mContext, 15);
            }
            llPropertyAContainer.setLayoutParams(marginLayoutParams);
            tvPropertyAName.setText(mAName);

            // 按属性名的高度设置查看尺码的高度
            tvPropertyAName.measure(0, 0);
            // measure(0, 0) measures with unspecified bounds, which gives the name's natural
            // height. That height is copied to the size-table link so that the two line up.
            ViewGroup.LayoutParams layoutParams = tvSizeTable.getLayoutParams();
            layoutParams.height = tvPropertyAName.getMeasuredHeight();
            tvSizeTable.setLayoutParams(layoutParams);
            int count = mAVals.size();
            // Removing old views and clearing the holder list keeps a rebuild after a refetch from
            // duplicating buttons.
            flPropertyAValues.removeAllViews();
            mAPropertyViews.clear();
            for (int i = 0; i < count; i++) {
                String val = mAVals.get(i).getValue();
                View btnContainer = createSkuBtnContainer(val, flPropertyAValues);
                flPropertyAValues.addView(btnContainer);

                TextView textView = (TextView) findView(btnContainer, R.id.sku_btn);
                // The same holder serves as the button's state and as its click listener, and
                // invalidateSpecBtn attaches it again on each redraw.
                CheckableHolder holder = new CheckableHolder(TYPE_A, textView, val);
                textView.setOnClickListener(holder);
                mAPropertyViews.add(holder);
            }
        } else {
            llPropertyAContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mBName) && !mBName.equals(noValue)) {
            llPropertyBContainer.setVisibility(View.VISIBLE);
            tvPropertyBName.setText(mBName);
            int count = mBVals.size();
            flPropertyBValues.removeAllViews();
            mBPropertyViews.clear();
            for (int i = 0; i < count; i++) {
                String val = mBVals.get(i).getValue();
                View btnContainer = createSkuBtnContainer(val, flPropertyBValues);
                flPropertyBValues.addView(btnContainer);
                TextView textView = (TextView) findView(btnContainer, R.id.sku_btn);
                CheckableHolder holder = new CheckableHolder(TYPE_B, textView, val);
                textView.setOnClickListener(holder);
                mBPropertyViews.add(holder);
            }
        } else {
            llPropertyBContainer.setVisibility(View.GONE);
        }

        // A property without a choice has no buttons, so its value is set to the marker. If the
        // other side's current value already has stock, the quantity starts at 1.
        if (noValue.equals(mAName)) {
            setAllSpecBtnUnChecked(TYPE_A);
            mAVal = noValue;
            if (mItemSkuPOJO.getStock(noValue, mBVal) > 0) {
                if (mBuyNum < 1) {
                    mBuyNum = 1;
                    etBuyNumContent.setText(String.valueOf(mBuyNum));
                }
            }
            checkConfirmBtn();
        }
        if (noValue.equals(mBName)) {
            setAllSpecBtnUnChecked(TYPE_B);
            mBVal = noValue;
            if (mItemSkuPOJO.getStock(mAVal, noValue) > 0) {
                if (mBuyNum < 1) {
                    mBuyNum = 1;
                    etBuyNumContent.setText(String.valueOf(mBuyNum));
                }
            }
            checkConfirmBtn();
        }
        // Writes the quantity even when it is 0; checkBuyNum later displays 0 as 1 unless the sku
        // is out of stock.
        etBuyNumContent.setText(String.valueOf(mBuyNum));
        // 选中默认的规格
        if (!TextUtils.isEmpty(mAVal) && !CollectionUtils.isCollectionEmpty(mAPropertyViews)) {
            for (CheckableHolder holder : mAPropertyViews) {
                if (holder.val.equals(mAVal)) {
                    onSpecBtnClick(holder);
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(mBVal) && !CollectionUtils.isCollectionEmpty(mBPropertyViews)) {
            for (CheckableHolder holder : mBPropertyViews) {
                if (holder.val.equals(mBVal)) {
                    onSpecBtnClick(holder);
                    break;
                }
            }
        }
        //初始化的时候过滤一遍
        filtrateAndInvalidateAllSpecBtn();
        // Final refresh of quantity, price, action buttons and summary. checkConfirmBtn runs
        // checkBuyNum and checkPrice again, so its results are the ones left on screen.
        checkBuyNum();
        checkPrice();
        checkConfirmBtn();
        setSelectedText();
    }

    /**************************************
     * Sku View Section
     **************************************/
    private void onSpecBtnClick(CheckableHolder holder) {
        int type = holder.type;

        if (holder.checked) {
            setSpecBtnChecked(holder, false);
        } else {
            // 刷新按钮组
            setAllSpecBtnUnChecked(type);
            setSpecBtnChecked(holder, true);
        }
        // Looks for the value still checked in the tapped group, which is null after a deselect,
        // and passes it on to filtrateSpecBtn to store.
        List<CheckableHolder> holderList = null;
        switch (type) {
            case TYPE_A:
                holderList = mAPropertyViews;
                break;
            case TYPE_B:
                holderList = mBPropertyViews;
                break;
        }
        String selectedPro = null;
        if (holderList != null) {
            for (CheckableHolder checkableHolder : holderList) {
                if (checkableHolder.checked) {
                    selectedPro = checkableHolder.val;
                }
            }
        }
        // filtrateSpecBtn updates mAVal/mBVal and the flags of the other group. Both groups are
        // then redrawn, because the tapped group's checked state also changed.
        filtrateSpecBtn(type, selectedPro);
        invalidateSpecBtn(mAPropertyViews);
        invalidateSpecBtn(mBPropertyViews);
        // The first time the selected pair has stock, the quantity goes from 0 to 1; a quantity
        // already 1 or higher is kept.
        if (mItemSkuPOJO.getStock(mAVal, mBVal) > 0) {
            if (mBuyNum < 1) {
                mBuyNum = 1;
                etBuyNumContent.setText(String.valueOf(mBuyNum));
            }
        }
        checkConfirmBtn();
        setSelectedText();
    }

    /**
     * @param type A: 0 B: 1
     */
    private List<CheckableHolder> filtrateSpecBtn(int type, String pro) {
        boolean skipA = false;
        boolean skipB = false;
        List<CheckableHolder> holderList = null;
        switch (type) {
            case TYPE_A:
                mAVal = pro;
                holderList = mBPropertyViews;
                break;
            case TYPE_B:
                mBVal = pro;
                holderList = mAPropertyViews;
                break;
        }
        if (mAVal == null) {
            skipA = true;
        }
        if (mBVal == null) {
            skipB = true;
        }
        final List<CheckableHolder> result = new ArrayList<>();
        ItemSkuPOJO.ItemSku itemSku = null;
        if (holderList != null && holderList.size() > 0) {
            for (CheckableHolder checkableHolder : holderList) {
                switch (type) {
                    // For a tap in A, each B button is checked against the pair (mAVal, its
                    // value); for a tap in B, each A button against (its value, mBVal).
                    case TYPE_A: {
                        int stock = mItemSkuPOJO.getStock(mAVal, checkableHolder.val);
                        itemSku = mItemSkuPOJO.getSelectItemSku(mAVal, checkableHolder.val);
                        if (itemSku != null) {
                            if (stock == 0 && !skipA) {
                                checkableHolder.disabled = false;
                                checkableHolder.outStock = true;
                            } else {
                                checkableHolder.outStock = false;
                                checkableHolder.disabled = false;
                            }
                        } else {
                            if (!skipA) {
                                checkableHolder.disabled = true;
                            } else {
                                checkableHolder.outStock = false;
                                checkableHolder.disabled = false;
                            }
                        }
                        break;
                    }
                    case TYPE_B: {
                        int stock = mItemSkuPOJO.getStock(checkableHolder.val, mBVal);
                        itemSku = mItemSkuPOJO.getSelectItemSku(checkableHolder.val, mBVal);
                        if (itemSku != null) {
                            if (stock == 0 && !skipB) {
                                checkableHolder.disabled = false;
                                checkableHolder.outStock = true;
                            } else {
                                checkableHolder.outStock = false;
                                checkableHolder.disabled = false;
                            }
                        } else {
                            if (!skipB) {
                                checkableHolder.disabled = true;
                            } else {
                                checkableHolder.outStock = false;
                                checkableHolder.disabled = false;
                            }
                        }
                        break;
                    }
                }
                // For an enabled button that is also checked, the limit label switches to the sku
                // of the new pair.
                if (!checkableHolder.disabled) {
                    AppLog.debug("yyyyy", "excute");
                    switch (type) {
                        case TYPE_A:
                            if (checkableHolder.checked) {
                                AppLog.debug("getSelectItemSku", "typeA " + mAVal + "   " + checkableHolder.val);
                                setLimitNumText(mItemSkuPOJO.getSelectItemSku(mAVal, checkableHolder.val), mItemSkuPOJO.getDefaultSku());
                            }
                            break;
                        case TYPE_B:
                            if (checkableHolder.checked) {
                                AppLog.debug("getSelectItemSku", "typeB " + checkableHolder.val + "   " + mBVal);
                                setLimitNumText(mItemSkuPOJO.getSelectItemSku(checkableHolder.val, mBVal), mItemSkuPOJO.getDefaultSku());
                            }
                            break;
                    }
                    result.add(checkableHolder);
                }
            }
        } else {

            switch (type) {
                case TYPE_A:
                    itemSku = mItemSkuPOJO.getSelectItemSku(mAVal, mBVal);
                    try {
                        if (mAPropertyViews != null) {
                            for (CheckableHolder checkableHolder : mAPropertyViews) {
                                String key = checkableHolder.val;
                                ItemSkuPOJO.ItemSku skuu = mItemSkuPOJO.getSelectItemSku(key, mBVal);
                                if (skuu != null) {
                                    if (skuu.getStock() == 0) {
                                        checkableHolder.outStock = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // If walking the A buttons throws, only the button equal to mAVal is
                        // marked, and only when the current pair's sku has zero stock.
                        if (itemSku != null) {
                            if (itemSku.getStock() == 0) {
                                if (mAPropertyViews != null) {
                                    for (CheckableHolder checkableHolder : mAPropertyViews) {
                                        if (checkableHolder.val.equals(mAVal)) {
                                            checkableHolder.outStock = true;
                                        }

                                    }
                                }
                            }
                        }
                    }

                    break;
                case TYPE_B:
                    itemSku = mItemSkuPOJO.getSelectItemSku(mAVal, mBVal);
                    break;
            }
            setLimitNumText(itemSku, mItemSkuPOJO.getDefaultSku());
        }
        return result;
    }


    /**
     * Picks the limit label in priority order: the given sku's limit if above 0, then the default
     * sku's, then mLimitNum, otherwise the label is hidden. For example, a sku limit of 0 and a
     * default limit of 3 shows the default sku's text. It then updates the picture, and finally
     * shows the no-stock text when the current pair's sku has zero stock or the item is sold out.
     */
    private void setLimitNumText(ItemSkuPOJO.ItemSku itemSku, ItemSkuPOJO.ItemSku defaultSku) {
        if (itemSku != null && itemSku.getLimitedBuyStock() > 0) {
            AppLog.debug("setLimitNumText", "具体的sku");
            tvLimitNumText.setText(itemSku.getLimitedBuyStockText());
            tvLimitNumText.setVisibility(View.VISIBLE);
        } else if (defaultSku != null && defaultSku.getLimitedBuyStock() > 0) {
            tvLimitNumText.setText(defaultSku.getLimitedBuyStockText());
            tvLimitNumText.setVisibility(View.VISIBLE);
            AppLog.debug("setLimitNumText", "默认的sku");
        } else if (mLimitNum > 0) {
            tvLimitNumText.setText(mLimitNumText);
            tvLimitNumText.setVisibility(View.VISIBLE);
            AppLog.debug("setLimitNumText", "商品详情传递进来的limitNum");
        } else {
            // INVISIBLE, not GONE, so the label keeps its space and the layout does not shift.
            tvLimitNumText.setVisibility(View.INVISIBLE);
            AppLog.debug("setLimitNumText", "隐藏");
        }
        if (itemSku != null && !TextUtils.isEmpty(itemSku.getSkuImage())) {
            setGoodsInfo(itemSku.getSkuImage(), "");
        } else {
            setGoodsInfo("", "");
        }

        //这里要获取最新的库存情况来判断，必须用getSelectItemSku
        ItemSkuPOJO.ItemSku itemSku2 = mItemSkuPOJO.getSelectItemSku(mAVal, mBVal);

        if ((itemSku2 != null && itemSku2.getStock() == 0) || mGoodsDetailPOJO.isSoldOut()) {
            tvLimitNumText.setText("暂无库存");
            tvLimitNumText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Writes the summary line. Example: names Colour and Size, with only A = "Red" picked, gives
     * "已选: Red"; with nothing picked it gives "请选: Colour、Size". It also rebuilds
     * userClickTopSkuLose from the names still unpicked, here "请选择Size". Names that are empty or
     * noValue are skipped.
     */
    private void setSelectedText() {
        if (!TextUtils.isEmpty(mAName) && !mAName.equals(noValue) ||
                !TextUtils.isEmpty(mBName) && !mBName.equals(noValue)) {
            StringBuilder sb = new StringBuilder();
            if ((!TextUtils.isEmpty(mAVal) && !mAVal.equals(noValue) ||
                    !TextUtils.isEmpty(mBVal) && !mBVal.equals(noValue))) {
                sb.append("已选: ");
                if (!TextUtils.isEmpty(mAVal) && !mAVal.equals(noValue)) {
                    sb.append(mAVal);
                    if (!TextUtils.isEmpty(mBVal) && !mBVal.equals(noValue)) {
                        sb.append("、");
                    }
                }
                if (!TextUtils.isEmpty(mBVal) && !mBVal.equals(noValue)) {
                    sb.append(mBVal);
                }
            } else {
                sb.append("请选: ");
                if (!TextUtils.isEmpty(mAName) && !mAName.equals(noValue)) {
                    sb.append(mAName);
                    if (!TextUtils.isEmpty(mBName) && !mBName.equals(noValue)) {
                        sb.append("、");
                    }
                }
                if (!TextUtils.isEmpty(mBName) && !mBName.equals(noValue)) {
                    sb.append(mBName);
                }
            }
            // The prompt lists each real property whose value is empty or noValue, with a space
            // between the two names when both are missing.
            userClickTopSkuLose = new StringBuilder();
            userClickTopSkuLose.append("请选择");
            if (!TextUtils.isEmpty(mAName) && !mAName.equals(noValue) && (TextUtils.isEmpty(mAVal) || mAVal.equals(noValue))) {
                userClickTopSkuLose.append(mAName);
                if (!TextUtils.isEmpty(mBName) && !mBName.equals(noValue) && (TextUtils.isEmpty(mBVal) || mBVal.equals(noValue))) {
                    userClickTopSkuLose.append(" ");
                }
            }
            if (!TextUtils.isEmpty(mBName) && !mBName.equals(noValue) && (TextUtils.isEmpty(mBVal) || mBVal.equals(noValue))) {
                userClickTopSkuLose.append(mBName);
            }
            mSelectedText.setVisibility(View.VISIBLE);
            mSelectedText.setText(sb.toString());
        } else {
            // Neither property is real, so only the text is set. The visibility and the earlier
            // prompt stay as they were.
            mSelectedText.setText("已选: 默认");
        }
    }

    /**
     * Picks the picture in this order: the sku image, skuUrl, the first detail image, then the
     * main thumbnail. Each branch records its URL through updateImageUrls before loading it with
     * Glide as a bitmap, so that the viewer opens the same image.
     */
    private void setGoodsInfo(String skuImage, String skuUrl) {
        ImageUtil.defaultOptions(R.drawable.icon_new_placeholder,
                R.drawable.icon_new_placeholder, R.drawable.icon_new_placeholder);
        if (!TextUtils.isEmpty(skuImage)) {
            updateImageUrls(skuImage);
            Glide.with(mContext)
                    .asBitmap()
                    .load(skuImage)
                    .apply(GlideLoader.baseOptions())
                    .into(goodsImage);
        } else if (!TextUtils.isEmpty(skuUrl)) {
            updateImageUrls(skuUrl);
            Glide.with(mContext)
                    .asBitmap()
                    .load(skuUrl)
                    .apply(GlideLoader.baseOptions())
                    .into(goodsImage);
        } else {
            if (!CollectionUtils.isCollectionEmpty(mImgUrls)) {
                updateImageUrls(mImgUrls.get(0));
                Glide.with(mContext)
                        .asBitmap()
                        .load(mImgUrls.get(0))
                        .apply(GlideLoader.baseOptions())
                        .into(goodsImage);
            } else {
                updateImageUrls(mItemMainThumbImgUrl);
                Glide.with(mContext)
                        .asBitmap()
                        .load(mItemMainThumbImgUrl)
                        .apply(GlideLoader.baseOptions())
                        .into(goodsImage);
            }
        }
    }

    /**
     * Leaves exactly one URL in the list.
     */
    private void updateImageUrls(String url) {
        mSkuUrls.clear();
        mSkuUrls.add(url);
    }

    /**
     * Clears the checked flag of each holder in one group. The visuals change only when
     * invalidateSpecBtn runs.
     */
    private void setAllSpecBtnUnChecked(int type) {
        List<CheckableHolder> holderList = null;
        switch (type) {
            case TYPE_A:
                holderList = mAPropertyViews;
                break;
            case TYPE_B:
                holderList = mBPropertyViews;
        }
        if (holderList != null) {
            for (CheckableHolder checkableHolder : holderList) {
                setSpecBtnChecked(checkableHolder, false);
            }
        }
    }

    /**
     * Sets only the flag; callers must redraw afterwards through invalidateSpecBtn.
     */
    private void setSpecBtnChecked(CheckableHolder holder, boolean checked) {
        holder.checked = checked;
    }

    /**
     * setFlags replaces all paint flags with the strike-through flag, so antialiasing is turned
     * back on right after. settextNomal removes only the strike bit and keeps the other flags.
     */
    private void setTextviewStrike(TextView textView) {
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    private void settextNomal(TextView textView) {
        textView.getPaint().setAntiAlias(true);
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Maps each holder's flags to a look. disabled gives grey, struck-through and not clickable.
     * Otherwise checked gives a red border, with an outlined variant when out of stock, and
     * unchecked gives either a grey border when out of stock or the plain style. Setting the click
     * listener again also makes the view clickable again in Android, which undoes an earlier
     * disabled state.
     */
    private void invalidateSpecBtn(List<CheckableHolder> holderList) {
        for (CheckableHolder checkableHolder : holderList) {
            if (checkableHolder.disabled) {
                checkableHolder.textView.setBackgroundResource(R.drawable.btn_sku_f9f9f9);
                checkableHolder.textView.setTextColor(ResUtil.getColor(R.color.zfl_light_gray));
                checkableHolder.textView.setClickable(false);
                setTextviewStrike(checkableHolder.textView);
            } else {
                if (checkableHolder.checked) {
                    if (checkableHolder.outStock) {
                        checkableHolder.textView.setBackgroundResource(R.drawable.shape_fff6f6_round_15_border_e61128_stroke);
                        checkableHolder.textView.setTextColor(ResUtil.getColor(R.color.zfl_red));
                        checkableHolder.textView.setOnClickListener(checkableHolder);
                        settextNomal(checkableHolder.textView);
                    } else {
                        checkableHolder.textView.setBackgroundResource(R.drawable.shape_fff6f6_round_15_border_e61128);
                        checkableHolder.textView.setTextColor(ResUtil.getColor(R.color.zfl_red));
                        settextNomal(checkableHolder.textView);
                    }
                } else {
                    if (checkableHolder.outStock) {
                        checkableHolder.textView.setBackgroundResource(R.drawable.shape_fff6f6_round_15_border_bbbbbb_stroke);
                        checkableHolder.textView.setTextColor(ResUtil.getColor(R.color.zfl_light_gray));
                        settextNomal(checkableHolder.textView);
                    } else {
                        checkableHolder.textView.setBackgroundResource(R.drawable.shape_f6f6f6_round_15);
                        checkableHolder.textView.setTextColor(ResUtil.getColor(R.color.standard_text_black));
                        settextNomal(checkableHolder.textView);
                    }
                }
                checkableHolder.textView.setOnClickListener(checkableHolder);
            }

        }
    }

    /**
     * Redraws both groups with the flags the holders already carry; the lookups in the loops do
     * not change any holder.
     */
    private void filtrateAndInvalidateAllSpecBtn() {
        for (CheckableHolder holder : mAPropertyViews) {
            if (mItemSkuPOJO.getbVals().size() > 0) {
                for (ItemSkuPOJO.ValueSku bval : mItemSkuPOJO.getbVals()) {
                    mItemSkuPOJO.getSelectItemSku(holder.val, bval.getValue());
                }
            } else {
                mItemSkuPOJO.getSelectItemSku(holder.val, null);
            }
        }
        invalidateSpecBtn(mAPropertyViews);
        for (CheckableHolder holder : mBPropertyViews) {
            if (mItemSkuPOJO.getaVals().size() > 0) {
                for (ItemSkuPOJO.ValueSku avalue : mItemSkuPOJO.getaVals()) {
                    mItemSkuPOJO.getStock(avalue.getValue(), holder.val);
                    ItemSkuPOJO.ItemSku selectItemSku = mItemSkuPOJO.getSelectItemSku(avalue.getValue(), holder.val);
                    if (selectItemSku != null) {
                        break;
                    }
                }
            } else {
                mItemSkuPOJO.getStock(null, holder.val);
                mItemSkuPOJO.getSelectItemSku(null, holder.val);
                break;
            }

        }


        invalidateSpecBtn(mBPropertyViews);
    }

    /**
     * Shows the price for the current pair, using group-buy prices when shareType is 1, with
     * negative values raised to 0. A price of 0 means no single price resolved, so a range over
     * all skus is shown instead. Example: skus at 59, 79 and 69 give min 59 and max 79. If the
     * pair matches a sku, that sku's price is shown; otherwise "¥59-79". The coupon row and the
     * button texts follow the same case.
     */
    private void checkPrice() {
        boolean isGroup = mShareType == 0x0001;
        AppLog.debug("shareType__", "type " + mShareType);
        double price = isGroup ? mItemSkuPOJO.getGroupBuyPrice(mAVal, mBVal) : mItemSkuPOJO.getPrice(mAVal, mBVal);

        if (price < 0) {
            price = 0;
        }

        String msg = null;

        if (price == 0) {
            List<ItemSkuPOJO.ItemSku> skus = mItemSkuPOJO.getSkus();
            double tempPrice;
            if (CollectionUtils.isCollectionEmpty(skus)) {
                // With no skus the label shows the clamped value, "¥0".
                msg = "¥" + NumberUtil.toTrimmedString(price);
            } else {
                // 初始化最大最小值
                tempPrice = isGroup && skus.get(0).getGroupBuyPrice() > 0 ? skus.get(0).getGroupBuyPrice() : skus.get(0).getPrice();//初始化最大值
                double temMaxpice = tempPrice;
                double tempMinPrice = tempPrice;//初始化最小值
                for (ItemSkuPOJO.ItemSku sku : skus) {//取出最大值跟最小值
                    tempPrice = isGroup && sku.getGroupBuyPrice() > 0 ? sku.getGroupBuyPrice() : sku.getPrice();
                    if (tempPrice > temMaxpice) {
                        temMaxpice = tempPrice;
                    } else if (tempPrice < tempMinPrice) {
                        tempMinPrice = tempPrice;
                    }
                }
                if (temMaxpice == tempMinPrice) {
                    msg = "¥" + NumberUtil.toTrimmedString(temMaxpice);
                } else {
                    ItemSkuPOJO.ItemSku itemSku = mItemSkuPOJO.getSelectItemSku(mAVal, mBVal);
                    if (itemSku != null) {
                        if (isGroup) {
                            msg = "¥" + NumberUtil.toTrimmedString(itemSku.getGroupBuyPrice());
                        } else {
                            msg = "¥" + NumberUtil.toTrimmedString(itemSku.getPrice());
                        }
                    } else {
                        msg = "¥" + NumberUtil.toTrimmedString(tempMinPrice) + "-" + NumberUtil.toTrimmedString(temMaxpice);
                    }
                }
            }

            // In the range case the coupon row uses the item-level default coupon. Only in
            // TYPE_BUY mode does tvAddOrBuy take the coupon-aware text; in cart mode it keeps the
            // label that setShowBuyBtn gave it.
            if (defaultCouponPrice != null) {
                llNormalCouponPriceBg.setVisibility(View.VISIBLE);
                showCouponPrice(defaultCouponPrice, tvNormalCouponPrice, tvNormalTogether);
                tvPurchaseImmediately.setText("领券团购");
                if (mType == TYPE_BUY) {

                    tvAddOrBuy.setText("领券购买");
                }
            } else {
                llNormalCouponPriceBg.setVisibility(View.GONE);
                tvPurchaseImmediately.setText("立即购买");
                if (mType == TYPE_BUY) {

                    tvAddOrBuy.setText("立即购买");
                }
            }
        } else {
            // A resolved price uses the coupon attached to the selected sku, and hides the row
            // when there is none.
            ItemSkuPOJO.ItemSku itemSku = mItemSkuPOJO.getSelectItemSku(mAVal, mBVal);
            if (itemSku == null || itemSku.getItemCouponInfo() == null) {
                llNormalCouponPriceBg.setVisibility(View.GONE);
                tvPurchaseImmediately.setText("立即购买");
                if (mType == TYPE_BUY) {
                    tvAddOrBuy.setText("立即购买");
                }
            } else {
                llNormalCouponPriceBg.setVisibility(View.VISIBLE);
                showCouponPrice(itemSku.getItemCouponInfo(), tvNormalCouponPrice, tvNormalTogether);
                tvPurchaseImmediately.setText("领券团购");
                if (mType == TYPE_BUY) {
                    tvAddOrBuy.setText("领券购买");
                }
            }
            msg = "¥" + NumberUtil.toTrimmedString(price);
        }
        // The price text goes through WebTextUtil.applyFontSizeSpans with a 25 sp size.
        WebTextUtil.applyFontSizeSpans(tvTotalPrice, msg, DensityUtils.spToPx(mContext, 25));
    }

    /**
     * Formats the after-coupon price into the unit_price string at 19 sp. The text after the price
     * is shown with a leading space, or hidden when empty.
     */
    private void showCouponPrice(GoodsDetailCouponPricePOJO itemCouponInfo, TextView tvNormalCouponPrice, TextView tvNormalBtw) {
        String couponAfterPrice = itemCouponInfo.getCouponAfterPrice();
        String priceWithSymbol = String.format(ResUtil.getString(R.string.unit_price), couponAfterPrice);
        WebTextUtil.applyFontSizeSpans(tvNormalCouponPrice, priceWithSymbol, DensityUtils.spToPx(mContext, 19));
        String textBehindPrice = itemCouponInfo.getTextBehindPrice();
        if (TextUtils.isEmpty(textBehindPrice)) {
            tvNormalBtw.setVisibility(View.GONE);
        } else {
            tvNormalBtw.setText(String.format(" %s", textBehindPrice));
            tvNormalBtw.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Clamps mBuyNum to the effective limit and to stock, then enables or disables the +/-
     * buttons. The limit comes from the selected sku if above 0, then the default sku, then
     * mLimitNum. Example: limit 5, stock 3, quantity 7 becomes 5 and then 3. Since stock is not
     * above the limit, the else-branch compares 3 with 3 and changes nothing, and + is disabled
     * because 3 >= 3.
     */
    private void valBuyNum(int stock) {
        int tempLimit = mLimitNum;
        ItemSkuPOJO.ItemSku itemSku = mItemSkuPOJO.getSelectItemSku(mAVal, mBVal);
        if (itemSku != null) {
            if (itemSku.getLimitedBuyStock() > 0) {
                tempLimit = itemSku.getLimitedBuyStock();
            } else {
                if (mItemSkuPOJO.getDefaultSku() != null && mItemSkuPOJO.getDefaultSku().getLimitedBuyStock() > 0) {
                    tempLimit = mItemSkuPOJO.getDefaultSku().getLimitedBuyStock();
                }
            }
        } else {
            if (mItemSkuPOJO.getDefaultSku() != null && mItemSkuPOJO.getDefaultSku().getLimitedBuyStock() > 0) {
                tempLimit = mItemSkuPOJO.getDefaultSku().getLimitedBuyStock();
            }
        }

        AppLog.debug("tempLimit__", tempLimit + " __");

        // The quantity is capped at the limit, and further at stock when the limit is above stock.
        if (mBuyNum > tempLimit && tempLimit > 0) {
            mBuyNum = tempLimit;
            //兼容限购数大于库存的极端情况
            if (tempLimit > stock) {
                mBuyNum = stock;
            }
        }

        // When the limit is tighter than stock, the local stock is lowered to the limit, so the +
        // check below stops at the limit. For example, limit 2 and stock 10 keep + enabled until
        // the quantity reaches 2.
        if (tempLimit > 0 && stock > tempLimit) {
            stock = tempLimit;
        } else if (mBuyNum > stock) {
            mBuyNum = stock;
        }

        // Minus is disabled at 1 or below, so the quantity cannot be lowered past 1 with the
        // button.
        if (mBuyNum <= 1) {
            ivBuyNumDecrease.setImageResource(R.drawable.sku_decrease_disable);
            ivBuyNumDecrease.setClickable(false);
        } else {
            ivBuyNumDecrease.setImageResource(R.drawable.sku_buy_num_decrease_btn_2);
            ivBuyNumDecrease.setClickable(true);
        }

        if (mBuyNum >= stock) {
            ivBuyNumIncrease.setImageResource(R.drawable.sku_increase_disable);
            ivBuyNumIncrease.setClickable(false);
        } else {
            ivBuyNumIncrease.setImageResource(R.drawable.sku_buy_num_increase_btn_2);
            ivBuyNumIncrease.setClickable(true);
        }

        // 不管库存是否满足,如果有售罄,直接变为不可点击
        if (mGoodsDetailPOJO.isSoldOut()) {
            ivBuyNumDecrease.setImageResource(R.drawable.sku_decrease_disable);
            ivBuyNumDecrease.setClickable(false);
            ivBuyNumIncrease.setImageResource(R.drawable.sku_increase_disable);
            ivBuyNumIncrease.setClickable(false);
        }

    }

    /**
     * Parses the field into mBuyNum, raises negative values to 0, then either caps at 1 for
     * new-user items or clamps through valBuyNum. It updates the stock label and writes the
     * quantity back. A 0 quantity is displayed as 1 while mBuyNum stays 0 until the next parse:
     * text "0" gives mBuyNum 0, and the field then shows "1".
     */
    private void checkBuyNum() {
        //检查内容
        mBuyNum = SafeParser.toInt(etBuyNumContent.getText().toString());
        int stock = mItemSkuPOJO.getStock(mAVal, mBVal);
        if (mBuyNum < 0) {
            mBuyNum = 0;
        }
        //新人专享下mBuyNum 置为1
        if (isNewOwn) {
            if (mBuyNum > 1) {
                mBuyNum = 1;
            }
        } else {
            valBuyNum(stock);
        }
        // The sku_stock resource string is formatted with the stock count and rendered as HTML.
        tvSkuStock.setText(Html.fromHtml(String.format(ResUtil.getString(R.string.sku_stock), stock)));

        // 不管库存是否满足,如果有售罄,直接变为0,不可点加减
        ItemSkuPOJO.ItemSku itemSku = mItemSkuPOJO.getSelectItemSku(mAVal, mBVal);
        // An out-of-stock sku or a sold-out item forces the field to show 0.
        if ((itemSku != null && itemSku.getStock() == 0) || mGoodsDetailPOJO.isSoldOut()) {
            etBuyNumContent.setText(String.valueOf(0));
        } else {
            etBuyNumContent.setText(String.valueOf(mBuyNum == 0 ? 1 : mBuyNum));
        }
    }

    /**
     * Returns whether confirming is allowed. Each group with values must have a selection, the
     * quantity must be above 0 after checkBuyNum, and the new-user rule must pass; that rule shows
     * its toast on each call where it fails. It also refreshes the action buttons and the price,
     * which is why so many paths end by calling it.
     */
    private boolean checkConfirmBtn() {
        // Starts true unless A has values and none is selected.
        boolean result = !(!CollectionUtils.isCollectionEmpty(mAVals) && mAVal == null);
        if (!CollectionUtils.isCollectionEmpty(mBVals) && mBVal == null) {
            result = false;
        }
        checkBuyNum();
        if (mBuyNum <= 0) {
            result = false;
        }
        if (UserSession.autoLogin() && isNewOwn && !UserSession.isNewPeople(mContext)) {
            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.new_own_tips));
            result = false;
        }
        setShowBuyBtn(result);
        checkPrice();
        return result;
    }

    /**
     * Chooses which action buttons are visible. When confirming is not allowed but the current
     * pair does match a sku (for example zero stock), the sold-out button replaces them. When no
     * sku matches, usually because the selection is incomplete, the normal buttons stay, so that a
     * tap reaches confirmResult and shows the selection prompt.
     */
    private void setShowBuyBtn(boolean setResult) {
        AppLog.debug("show__", setResult + "__" + isDisableCart);
        if (mShareType == 0x0001) {
            //拼团
            tvAddOrBuy.setVisibility(View.GONE);
            tvAddToCart.setVisibility(View.VISIBLE);
            tvPurchaseImmediately.setVisibility(View.VISIBLE);
            setAddToCartEnabled(setResult && !isDisableCart);
            if (mGoodsDetailPOJO.isSoldOut()) {
                tvAddToCart.setVisibility(View.GONE);
                tvPurchaseImmediately.setVisibility(View.GONE);
                tvGoodsSellOut.setVisibility(View.VISIBLE);
            } else {
                if (!setResult) {
                    if (mItemSkuPOJO.getSelectItemSku(mAVal, mBVal) != null) {
                        tvAddToCart.setVisibility(View.GONE);
                        tvPurchaseImmediately.setVisibility(View.GONE);
                        tvGoodsSellOut.setVisibility(View.VISIBLE);
                    } else {
                        tvAddToCart.setVisibility(View.VISIBLE);
                        tvPurchaseImmediately.setVisibility(View.VISIBLE);
                        tvGoodsSellOut.setVisibility(View.GONE);
                    }
                } else {
                    tvGoodsSellOut.setVisibility(View.GONE);
                }
            }
        } else {
            //普通
            if (mType == TYPE_ADD_TO_CART) {
                tvAddOrBuy.setText(ResUtil.getString(R.string.add_to_cart));
                tvAddOrBuy.setVisibility(View.VISIBLE);
                tvAddToCart.setVisibility(View.GONE);
                tvPurchaseImmediately.setVisibility(View.GONE);
                setAddOrBuyEnabled(setResult);
                if (mGoodsDetailPOJO.isSoldOut()) {
                    tvAddOrBuy.setVisibility(View.GONE);
                    tvGoodsSellOut.setVisibility(View.VISIBLE);
                } else {
                    if (!setResult) {
                        if (mItemSkuPOJO.getSelectItemSku(mAVal, mBVal) != null) {
                            tvAddOrBuy.setVisibility(View.GONE);
                            tvGoodsSellOut.setVisibility(View.VISIBLE);
                        } else {
                            tvAddOrBuy.setVisibility(View.VISIBLE);
                            tvGoodsSellOut.setVisibility(View.GONE);
                        }
                    } else {
                        tvGoodsSellOut.setVisibility(View.GONE);
                    }
                }
            } else if (mType == TYPE_BUY) {
                tvAddOrBuy.setText(ResUtil.getString(R.string.purchase_immediately));
                tvAddOrBuy.setVisibility(View.VISIBLE);
                tvAddToCart.setVisibility(View.GONE);
                tvPurchaseImmediately.setVisibility(View.GONE);
                setAddOrBuyEnabled(setResult);
                if (mGoodsDetailPOJO.isSoldOut()) {
                    tvAddOrBuy.setVisibility(View.GONE);
                    tvGoodsSellOut.setVisibility(View.VISIBLE);
                } else {
                    if (!setResult) {
                        if (mItemSkuPOJO.getSelectItemSku(mAVal, mBVal) != null) {
                            tvAddOrBuy.setVisibility(View.GONE);
                            tvGoodsSellOut.setVisibility(View.VISIBLE);
                        } else {
                            tvAddOrBuy.setVisibility(View.VISIBLE);
                            tvGoodsSellOut.setVisibility(View.GONE);
                        }
                    } else {
                        tvGoodsSellOut.setVisibility(View.GONE);
                    }
                }
            } else {
                tvAddOrBuy.setText(ResUtil.getString(R.string.add_to_cart));
                tvAddOrBuy.setText(ResUtil.getString(R.string.purchase_immediately));
                tvAddOrBuy.setVisibility(View.GONE);
                tvAddToCart.setVisibility(View.VISIBLE);
                tvPurchaseImmediately.setVisibility(View.VISIBLE);
                setAddToCartEnabled(setResult && !isDisableCart);
                if (mGoodsDetailPOJO.isSoldOut()) {
                    tvAddToCart.setVisibility(View.GONE);
                    tvPurchaseImmediately.setVisibility(View.GONE);
                    tvGoodsSellOut.setVisibility(View.VISIBLE);
                } else {
                    if (!setResult) {
                        if (mItemSkuPOJO.getSelectItemSku(mAVal, mBVal) != null) {
                            tvAddToCart.setVisibility(View.GONE);
                            tvPurchaseImmediately.setVisibility(View.GONE);
                            tvGoodsSellOut.setVisibility(View.VISIBLE);
                        } else {
                            tvAddToCart.setVisibility(View.VISIBLE);
                            tvPurchaseImmediately.setVisibility(View.VISIBLE);
                            tvGoodsSellOut.setVisibility(View.GONE);
                        }
                    } else {
                        tvGoodsSellOut.setVisibility(View.GONE);
                    }
                }
            }

        }
        // Runs on every layout path, with the direct-buy flag combined into the confirm state.
        setPurchaseImmediatelyEnabled(setResult && !isDisableDirectBuy);
    }

    /**
     * Applies the enabled red style and leaves the view enabled.
     */
    private void setAddOrBuyEnabled(boolean setResult) {
        tvAddOrBuy.setEnabled(true);
        tvAddOrBuy.setBackgroundResource(R.drawable.shape_round_20_f42751_e61128);
        tvAddOrBuy.setTextColor(ResUtil.getColor(R.color.standard_white));
    }

    private void setPurchaseImmediatelyEnabled(boolean setResult) {
        tvPurchaseImmediately.setEnabled(true);
        tvPurchaseImmediately.setBackgroundResource(R.drawable.shape_round_20_f42751_e61128);
        tvPurchaseImmediately.setTextColor(ResUtil.getColor(R.color.standard_white));
    }

    /**
     * Applies the light red add-to-cart style with red text and leaves the view enabled.
     */
    private void setAddToCartEnabled(boolean setResult) {
        tvAddToCart.setEnabled(true);
        tvAddToCart.setBackgroundResource(R.drawable.shape_ffe0e0_to_ffe9e9_ridus22);
        tvAddToCart.setTextColor(ResUtil.getColor(R.color.zfl_red));
    }

    /**
     * The guard uses the stored quantity. checkBuyNum then re-reads the field before subtracting,
     * so a typed value is what gets lowered. The floor at 0 and checkConfirmBtn then bring the
     * rest of the sheet in line.
     */
    private void decreaseBuyNum() {
        if (mBuyNum <= 1) {
            return;
        }
        checkBuyNum();
        mBuyNum -= 1;
        if (mBuyNum < 0) {
            mBuyNum = 0;
        }
        etBuyNumContent.setText(String.valueOf(mBuyNum));
        checkConfirmBtn();
    }

    /**
     * Adds 1 and lets valBuyNum clamp it to the limit and stock before the value is written. At
     * the cap, the value is pushed back to the same number.
     */
    private void increaseBuyNum() {
        int stock = mItemSkuPOJO.getStock(mAVal, mBVal);
        mBuyNum += 1;
        valBuyNum(stock);
        etBuyNumContent.setText(String.valueOf(mBuyNum));
        checkConfirmBtn();
    }


    /**
     * Steps run in this order: an ended activity stops here with a toast; then checkConfirmBtn
     * must pass; then login is needed unless UserSession.autoLogin() is true or the case is
     * exempt. Example: with autoLogin false, BTN_ADD_TO_CART goes straight to the result, while
     * BTN_BUY, or BTN_NORMAL in TYPE_BUY mode, opens the login screen first. A successful confirm
     * returns RESULT_CODE_SELECTED and closes the popup.
     */
    private void confirmResult(int btnType) {
        AppLog.debug("log___", btnType + "  ");
        AppLog.debug("log___", tvAddOrBuy.getText().toString());
        if (checkActiveShareLimitOver()) {
            return;
        }
        boolean foundIt = checkConfirmBtn();
        if (foundIt) {
            // 判断是否登录
            if (UserSession.autoLogin() || (btnType != BTN_BUY && (mType == TYPE_ADD_TO_CART || btnType != BTN_NORMAL))) {
                Intent intent = new Intent();

                long skuId = 0L;
                // skuId stays 0, and no coupon is attached, when no sku matches the pair.
                ItemSkuPOJO.ItemSku itemSku = mItemSkuPOJO.getItemSku(mAVal, mBVal);

                if (itemSku != null) {
                    skuId = itemSku.getId();
                    intent.putExtra("selectCouponInfo", itemSku.getItemCouponInfo());
                }

                intent.putExtra("shareId", mShareId);
                intent.putExtra("aName", mAName);
                intent.putExtra("aVal", mAVal);
                intent.putExtra("bName", mBName);
                intent.putExtra("bVal", mBVal);
                intent.putExtra("buyNum", mBuyNum);
                intent.putExtra("skuId", skuId);
                intent.putExtra("btnType", btnType);
                intent.putExtra("shareType", mShareType);
                Intent srcIntent = getIntent();
                // A cart id is passed through only when the caller supplied one, so an
                // edit-from-cart flow can find its line; -1 is the fallback read.
                if (srcIntent.hasExtra("shoppingCartId")) {
                    long shoppingCartId = srcIntent.getLongExtra("shoppingCartId", -1l);
                    intent.putExtra("shoppingCartId", shoppingCartId);
                }

                setResult(RESULT_CODE_SELECTED, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("confirm", true);
                intent.putExtra("btnType", btnType);
                toUserLoginOrRegisterAct(intent);
            }
        } else {
            // Shows the prompt from setSelectedText; nothing appears if it was never built.
            if (userClickTopSkuLose != null) {
                ToastUtils.showMessage(userClickTopSkuLose.toString());
            }

        }
    }

    /**
     * Requests the sku data for mShareId with the signed parameters, on the io scheduler, and
     * delivers the result on the main thread. On success it replaces mItemSkuPOJO, takes the
     * default sku's values as the selection, resets the quantity to 0 and rebuilds through
     * initSpec. The failure callback does nothing, so the sheet keeps what it showed.
     */
    private void fetchItemDetail() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", mShareId);
        //商品详情sku信息
        params.put("op", "sku");
        params.put("apiv", 3);
        addSubscription(RetrofitClient
                .createFallbackService()
                .postItemSku("item_detail.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ItemSkuPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<ItemSkuPOJO> result) {
                        super.success(result);
                        mItemSkuPOJO = result.getModel();
                        ItemSkuPOJO.ItemSku defaultSku = mItemSkuPOJO.getDefaultSku();
                        // The default sku's values become the preselection that initSpec replays
                        // as taps.
                        mAVal = defaultSku.getaVal();
                        mBVal = defaultSku.getbVal();
                        mBuyNum = 0;
                        setLimitNumText(null, mItemSkuPOJO.getDefaultSku());
                        initSpec();
                    }

                    @Override
                    public void failure(GsonResult<ItemSkuPOJO> result) {
                    }
                }));
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    /**
     * The back key is ignored. The sheet closes only through the close controls or a confirm.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Subscribes to the action that carries a new activity status for this item.
     */
    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.cn.on_detailActiveShareLimit_action");
        return filter;
    }

    /**
     * Takes the new status from "param-value", with -1 when absent. It then redraws the item-level
     * limit label and refreshes quantity and price, so a status that has ended blocks the next
     * confirm.
     */
    @Override
    public void onStickyNotify(Context context, Intent intent) {
        if ("module.zhefengle.cn.on_detailActiveShareLimit_action".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mActiveStatus = bundle.getInt("param-value", -1);
                setLimitNumText();
                checkBuyNum();
                checkPrice();
            }
        }
    }

    /**
     * Shows the ended toast and returns true when the status is 2; confirmResult then stops before
     * any other check.
     */
    private boolean checkActiveShareLimitOver() {
        if (isActiveOverByStatus()) {
            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.detal_is_over_tips));
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true when the status counts as started or ended; otherwise it shows the not-started
     * toast and returns false.
     */
    private boolean checkActiveShareLimitStart() {
        if (isActiveStartByStatus() || isActiveOverByStatus()) {
            return true;
        } else {
            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.detal_is_start_tips));
            return false;
        }
    }

    /**
     * 根据状态来判断（已开始）
     */
    private boolean isActiveStartByStatus() {
        // Status 1 or 5 counts as started.
        return mActiveStatus != -1 && (mActiveStatus == 1 || mActiveStatus == 5);
    }

    /**
     * 根据状态来判断（已结束）
     */
    private boolean isActiveOverByStatus() {
        return mActiveStatus != -1 && mActiveStatus == 2;
    }


    /**
     * Started statuses (1, 5) never equal the ended status (2), so this returns the same value as
     * isActiveStartByStatus.
     */
    private boolean isPurchaseLimitByStaus() {
        if (this.isActiveStartByStatus() && !isActiveOverByStatus()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses only the item-level limit, and unlike the two-argument overload it also needs a
     * non-empty text. Otherwise the label is made invisible.
     */
    private void setLimitNumText() {
        if (mLimitNum > 0 && !TextUtils.isEmpty(mLimitNumText))//如果限购
        {
            tvLimitNumText.setText(mLimitNumText);
            tvLimitNumText.setVisibility(View.VISIBLE);
        } else {
            tvLimitNumText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the group-item row when there is no detail or fewer than two items. Otherwise it shows
     * the items in big mode and handles a pick by loading that item.
     */
    private void setSkuItem(GoodsDetailPOJO goodsDetailPOJO) {
        if (goodsDetailPOJO == null) {
            llSkuContainer.setVisibility(View.GONE);
            return;
        }

        List<GroupItemPOJO> groupItemPOJOS = goodsDetailPOJO.getGroupItems();
        if (CollectionUtils.isCollectionEmpty(groupItemPOJOS) || groupItemPOJOS.size() == 1) {
            llSkuContainer.setVisibility(View.GONE);
        } else {
            for (GroupItemPOJO item : groupItemPOJOS) {
                if (TextUtils.isEmpty(item.getSkuName())) {
                    break;
                }
            }

            if (!CollectionUtils.isCollectionEmpty(mGoodsDetailPOJO.getGroupItems())) {
                llImgIcon.setType(GLDetailGroupItemsView.MODE_BIG);
                llImgIcon.setGroupItemDatas(mShareId, mGoodsDetailPOJO.getGroupItems());
                llImgIcon.setItemCheckedListener(new GLDetailGroupItemsView.ItemCheckedListener() {
                    @Override
                    public void onItemChecked(long sId) {
                        // Picking the item already shown does nothing.
                        if (mShareId == sId) {
                            return;
                        }
                        // The selection is cleared and mShareId is set before the request, because
                        // fetchItemDetail reads mShareId once the detail comes back. The broadcast
                        // tells the detail page underneath to switch to the same item.
                        clearData();
                        mShareId = sId;
                        fetchGoodsDetailForHeader(mShareId);
                        mShareId = sId;
                        Intent intent = new Intent();
                        intent.setAction("modulezhefengle.cn.refresh_goods_detail_content");
                        intent.putExtra("shareId", sId);
                        mContext.sendBroadcast(intent);
                    }
                });
            } else {
                llSkuContainer.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Drops the holders and the selection. The views are rebuilt when the sku fetch succeeds and
     * initSpec runs again.
     */
    private void clearData() {
        mAPropertyViews.clear();
        mBPropertyViews.clear();
        mAName = null;
        mAVal = null;
        mBName = null;
        mBVal = null;
        mBuyNum = 0;

    }

    /**
     * Builds the detail request for shareId, adding uToken when href is set, fixed apiv 12 and
     * pageType 1, and each tracking field only when present. The id strings are parsed with
     * Long.parseLong, so a non-numeric value throws NumberFormatException before any request is
     * sent.
     */
    private void fetchGoodsDetailForHeader(long shareId) {

        Map<String, Object> params = new LinkedHashMap<>();
        if (href != null) {
            params.put("uToken", href);
            params.put("shareId", shareId);
        } else {
            params.put("shareId", shareId);
        }

        params.put("apiv", 12);

        if (mGroupBuyId != -1) {
            params.put("groupBuyId", mGroupBuyId);
        }

        params.put("pageType", 1);

        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }

        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (fromUrl != null) {
            params.put("fromUrl", fromUrl);
        }
        if (fromUrlTitle != null) {
            params.put("fromUrlTitle", fromUrlTitle);
        }
        if (maskKey != null) {
            params.put("maskKey", maskKey);
        }
        if (fromKeyword != null) {
            params.put("fromKeyword", fromKeyword);
        }
        if (spRecordId != null) {
            params.put("fromShowId", Long.parseLong(spRecordId));
        }
        if (spUserId != null) {
            params.put("fromShowUserId", Long.parseLong(spUserId));
        }
        // With dateType "1" the activity id is sent under the fromAuthorId key. If fromAuthorId is
        // also present, the put below replaces it, since a map keeps the last value for a key.
        if (fromActId != null) {
            if ("1".equals(dateType)) {
                params.put("fromAuthorId", Long.parseLong(fromActId));
            } else {
                params.put("fromActId", Long.parseLong(fromActId));
            }

        }
        if (fromAuthorId != null) {
            params.put("fromAuthorId", Long.parseLong(fromAuthorId));
        }
        if (fromArticleId != null) {
            params.put("fromArticleId", Long.parseLong(fromArticleId));
        }

        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            params.put("pageRefer",mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId",mPushId);
        }
        if (mReferId != -1){
            params.put("referId",mReferId);
        }
        addSubscription(RetrofitClient
                .createFallbackService()
                .postGoodsDetail("item/item_detail.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<GoodsDetailPOJO>(mContext) {
                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<GoodsDetailPOJO> result) {
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }

                    // Copies the fresh item's images, sold-out flag, share type, coupon and limit
                    // into this popup's state, then fetches the sku data for the new mShareId.
                    // Only the sold-out flag is written into mGoodsDetailPOJO, so its group items
                    // stay the same. A null model leaves everything as it was.
                    @Override
                    public void success(GsonResult<GoodsDetailPOJO> result) {
                        super.success(result);
                        GoodsDetailPOJO goodsDetailPOJO = result.getModel();
                        if (goodsDetailPOJO == null) {
                            return;
                        }
                        mItemMainThumbImgUrl = goodsDetailPOJO.getItemMainThumbImgUrl();
                        // 商品详情数据
                        mImgUrls = goodsDetailPOJO == null ? null : goodsDetailPOJO.getItemDetailImgUrls();
                        mGoodsDetailPOJO.setSoldOut(goodsDetailPOJO.isSoldOut());
                        mShareType = goodsDetailPOJO.getShareType();
                        defaultCouponPrice = goodsDetailPOJO.getItemCouponInfo();
                        mLimitNum = goodsDetailPOJO.getLimitNum();
                        mLimitNumText = goodsDetailPOJO.getLimitNumText();
                        fetchItemDetail();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                    }
                }));
    }

}
