/*
 * Builds an order's settlement summary as a vertical stack of inflated rows from data objects.
 * setBalanceInfo clears old children and hides the whole view when the list is empty. Otherwise it
 * adds a title row, whose insurance strip shows only for SAFE_SHOW with insurance data present,
 * and then one row per entry that has a key. In each row, every text is shown only when non-empty,
 * coloured from a data colour string, struck through when its flag parses to 1, and set through
 * CustomLinksLogic. An optional image is loaded with placeholder options built once in the
 * constructor.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.OrderSettlementInfoListPOJO;
import com.teldano.module.zhefengle.app.pojo.SafeProductInsurancePOJO;
import com.teldano.module.zhefengle.app.pojo.SettlementInfoKeyPOJO;
import com.teldano.module.zhefengle.app.pojo.SettlementInfoValuePOJO;

import app.album.logic.CustomLinksLogic;
import app.util.ImageLoaderHelper;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.NumberUtil;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.InsuranceViewBinder;
import app.util.TextViewUtil;

import java.util.List;

public class GLOrderBalanceInfoView extends LinearLayout {
    /**
     * setBalanceInfo compares isSafeOrder only with SAFE_SHOW, so every value other than 1, not
     * just SAFE_HIDE, hides the insurance strip.
     */
    public static final int SAFE_SHOW = 1;
    public static final int SAFE_HIDE = 2;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Built once per view and shared by the image of every row.
     */
    private final DisplayImageOptions mOptions;

    public GLOrderBalanceInfoView(Context context) {
        this(context, null);
    }

    public GLOrderBalanceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderBalanceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);

        // RGB_565 decodes at 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        mOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
    }

    public void setBalanceInfo(int isSafeOrder, SafeProductInsurancePOJO safeProductInsurancePOJO, List<OrderSettlementInfoListPOJO> orderSettlementInfoList) {
        // Clearing first makes a repeat call replace the rows instead of appending them, and
        // leaves the view empty in the early-return case.
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(orderSettlementInfoList)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        View titleView = mInflater.inflate(R.layout.item_balance_info_view_title, this, false);
        LinearLayout llSafeOrder = (LinearLayout) ResUtil.findView(titleView, R.id.llSafeOrder);
        View viewSafeBottomLine = ResUtil.findView(titleView, R.id.viewSafeBottomLine);
        // Both the flag and non-null insurance data are needed; if either is missing, the strip
        // and its bottom line are both hidden.
        if (isSafeOrder == SAFE_SHOW && safeProductInsurancePOJO != null) {
            llSafeOrder.setVisibility(View.VISIBLE);
            viewSafeBottomLine.setVisibility(View.VISIBLE);

            ImageView ivSafeIcon = (ImageView) ResUtil.findView(titleView, R.id.ivSafeIcon);
            TextView tvSafeOrderTitle = (TextView) ResUtil.findView(titleView, R.id.tvSafeOrderTitle);
            InsuranceViewBinder.bindInsuranceView(safeProductInsurancePOJO, ivSafeIcon, tvSafeOrderTitle);
        } else {
            llSafeOrder.setVisibility(View.GONE);
            viewSafeBottomLine.setVisibility(View.GONE);
        }
        // The title is added before the loop, so it is always the first child.
        addView(titleView);

        int size = orderSettlementInfoList.size();
        for (int i = 0; i < size; i++) {
            OrderSettlementInfoListPOJO infoListPOJO = orderSettlementInfoList.get(i);
            SettlementInfoKeyPOJO settlementInfoKeyPOJO = infoListPOJO.getKey();
            SettlementInfoValuePOJO settlementInfoValuePOJO = infoListPOJO.getValue();
            // An entry without a key is skipped even if it has a value, so the number of rows can
            // be less than the list size.
            if (settlementInfoKeyPOJO == null) {
                continue;
            }
            // Inflating against this with attachToRoot false gives the row LinearLayout params; it
            // is added explicitly at the end of the iteration.
            View view = mInflater.inflate(R.layout.item_balance_info_item, this, false);
            TextView tvBalanceTitle = (TextView) ResUtil.findView(view, R.id.tvBalanceTitle);
            TextView tvSubTitle = (TextView) ResUtil.findView(view, R.id.tvSubTitle);
            TextView tvBalance = (TextView) ResUtil.findView(view, R.id.tvBalance);
            TextView tvSubValue = (TextView) ResUtil.findView(view, R.id.tvSubValue);
            ImageView ivPingTaiBuBie = (ImageView) ResUtil.findView(view, R.id.ivPingTaiBuBie);
            // 标题
            String title = settlementInfoKeyPOJO.getMainTitle();
            if (!TextUtils.isEmpty(title)) {
                tvBalanceTitle.setVisibility(View.VISIBLE);
                tvBalanceTitle.setText(title);
                // The colour string goes through WebTextUtil.addHashPrefix and then
                // Color.parseColor, which throws IllegalArgumentException for a string it cannot
                // parse, so one bad colour aborts the whole call.
                tvBalanceTitle.setTextColor(Color.parseColor(WebTextUtil.addHashPrefix(settlementInfoKeyPOJO.getMainFontColor())));
            } else {
                tvBalanceTitle.setVisibility(View.GONE);
            }
            // 副标题
            String subTitle = settlementInfoKeyPOJO.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(subTitle);
                tvSubTitle.setTextColor(Color.parseColor(WebTextUtil.addHashPrefix(settlementInfoKeyPOJO.getSubFontColor())));
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
            // With no value object, the row shows only its titles, and the value views keep their
            // inflated default visibility.
            if (settlementInfoValuePOJO != null) {
                // 结算的主数据
                String mainValue = settlementInfoValuePOJO.getMainText();
                if (!TextUtils.isEmpty(mainValue)) {
                    tvBalance.setVisibility(View.VISIBLE);
                    tvBalance.setTextColor(Color.parseColor(WebTextUtil.addHashPrefix(settlementInfoValuePOJO.getMainFontColor())));

                    // Only a flag that parses to exactly 1 strikes the text; each row is freshly
                    // inflated, so no earlier strike needs clearing.
                    int isDel = NumberUtil.parseInt(settlementInfoValuePOJO.getMainStrikethrough());
                    if (isDel == 1) {
                        TextViewUtil.setStrikeThrough(tvBalance);
                    }
                    // The text is set after colour and strike styling, through CustomLinksLogic
                    // with this view's context.
                    CustomLinksLogic.setLinkText(mContext,tvBalance, mainValue);
                } else {
                    tvBalance.setVisibility(View.GONE);
                }

                // 结算的副数据
                String subValue = settlementInfoValuePOJO.getSubText();
                if (!TextUtils.isEmpty(subValue)) {
                    tvSubValue.setVisibility(View.VISIBLE);
                    tvSubValue.setTextColor(Color.parseColor(WebTextUtil.addHashPrefix(settlementInfoValuePOJO.getSubFontColor())));
                    int isDel = NumberUtil.parseInt(settlementInfoValuePOJO.getSubStrikethrough());
                    if (isDel == 1) {
                        TextViewUtil.setStrikeThrough(tvSubValue);
                    }
                    CustomLinksLogic.setLinkText(mContext,tvSubValue, subValue);
                } else {
                    tvSubValue.setVisibility(View.GONE);
                }

                // 结算的图片
                String mainImage = settlementInfoValuePOJO.getMainImage();
                // The image view is shown and loaded through ImageLoaderHelper with the shared
                // options only when the value carries an image string.
                if (!TextUtils.isEmpty(mainImage)) {
                    ivPingTaiBuBie.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayWithOptions(mainImage, ivPingTaiBuBie, mOptions);
                } else {
                    ivPingTaiBuBie.setVisibility(View.GONE);
                }
            }
            addView(view);
        }
    }
}
