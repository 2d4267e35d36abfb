/*
 * Shows a two-wheel picker for a product's two SKU attributes and returns the matching SKU to the
 * caller. initData reads the SKU data and any preselected SKU from the intent; initView binds the
 * views and calls setSkuData, which labels the wheels, fills them and turns each to the value of
 * the preselected or default SKU. Confirm maps the wheel positions back to values, finds the SKU
 * whose two values match, and finishes with RESULT_OK; cancel or a tap on the root container
 * finishes without setting a result.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO.ItemSku;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO.ValueSku;
import com.wheel.widget.WheelView;

import app.share.ActivityNavigator;
import app.util.statusbar.StatusBarHelper;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;
import wheel.ext.core.OnWheelChangedListener;
import wheel.ext.core.adapters.SkuWheelAdapter;
import wheel.ext.core.adapters.WheelViewAdapter;

import java.util.List;

public class GLDetailSelectedSkuActivity extends GLParentActivity implements
        OnWheelChangedListener {

    private RelativeLayout rlParentContainer = null;
    private TextView tvCancel = null;
    private TextView tvConfirm = null;
    private TextView tvAName = null;
    private TextView tvBName = null;
    private WheelView wvAValue = null;
    private WheelView wvBValue = null;

    /**
     * Holds the two attribute names, the value list for each wheel and the full SKU list.
     */
    private ItemSkuPOJO mItemSkuPOJO = null;
    /**
     * SKU to preselect, from the intent or else the POJO's default; setConfirm replaces it only
     * when a match is found and returns it either way.
     */
    private ItemSku mSelectedItemSku = null;

    private ValueSku getValueSku(int position, List<ValueSku> list) {
        // Guards against a null list and positions outside it, returning null so callers fall back
        // to the 无需设置 placeholder.
        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    private void setConfirm() {
        if (mItemSkuPOJO != null) {
            int aPosition = wvAValue.getCurrentItem();
            int bPosition = wvBValue.getCurrentItem();

            List<ValueSku> aList = mItemSkuPOJO.getaVals();
            List<ValueSku> bList = mItemSkuPOJO.getbVals();

            ValueSku mValueASku = getValueSku(aPosition, aList);
            ValueSku mValueBSku = getValueSku(bPosition, bList);

            // The placeholder stands in for a wheel with no value, so such a SKU matches only if
            // its own value for that attribute is the same text.
            String aString = mValueASku == null ? "无需设置" : mValueASku.getValue();
            String bString = mValueBSku == null ? "无需设置" : mValueBSku.getValue();

            List<ItemSku> skuList = mItemSkuPOJO.getSkus();
            int size = skuList.size();
            // Takes the first SKU whose two values both match, ignoring case; wheels at red and M
            // pick the first SKU with aVal red and bVal M. With no match the earlier selection is
            // returned unchanged.
            for (int i = 0; i < size; i++) {
                ItemSku mItemSku = skuList.get(i);
                if (mItemSku.getaVal().equalsIgnoreCase(aString)
                        && mItemSku.getbVal().equalsIgnoreCase(bString)) {
                    mSelectedItemSku = mItemSku;
                    break;
                }
            }
        }
        // The result is set even when mItemSkuPOJO is null, carrying whatever SKU came in with the
        // intent.
        Intent mIntent = new Intent();
        mIntent.putExtra("param-value", mSelectedItemSku);
        this.setResult(Activity.RESULT_OK, mIntent);
        ActivityNavigator.getInstance().finishActivity(this);
    }

    /**
     * 根据选择的sku确定默认的引用
     */
    private void setSkuData() {
        if (mItemSkuPOJO != null) {
            String aName = mItemSkuPOJO.getaName();
            String bName = mItemSkuPOJO.getbName();

            String aString = "";
            String bString = "";

            // An empty attribute name shows the placeholder as that wheel's label.
            if (TextUtils.isEmpty(aName)) {
                aString = "无需设置";
            } else {
                aString = aName;
            }

            if (TextUtils.isEmpty(bName)) {
                bString = "无需设置";
            } else {
                bString = bName;
            }

            tvAName.setText(aString);
            tvBName.setText(bString);

            // With no preselected SKU in the intent, the POJO's default decides where the wheels
            // start.
            if (mSelectedItemSku == null) {
                mSelectedItemSku = mItemSkuPOJO.getDefaultSku();
            }

            List<ValueSku> aList = mItemSkuPOJO.getaVals();
            List<ValueSku> bList = mItemSkuPOJO.getbVals();

            WheelViewAdapter SkuWheelAdapterA = new SkuWheelAdapter(this, aList);
            // Both wheels use text size 14.
            SkuWheelAdapterA.setTextSize(14);
            WheelViewAdapter SkuWheelAdapterB = new SkuWheelAdapter(this, bList);
            SkuWheelAdapterB.setTextSize(14);
            // 遍历dataList 确认default的值
            wvAValue.setViewAdapter(SkuWheelAdapterA);
            wvBValue.setViewAdapter(SkuWheelAdapterB);

            // Each wheel turns to the first value equal, ignoring case, to the selected SKU's
            // value, or to position 0 when none matches; an empty list leaves its wheel where it
            // is.
            if (!CollectionUtils.isCollectionEmpty(aList)) {
                int position = 0;
                int toalSize = aList.size();
                for (int i = 0; i < toalSize; i++) {
                    ValueSku mValueSku = aList.get(i);
                    if (mValueSku.getValue().equalsIgnoreCase(
                            mSelectedItemSku.getaVal())) {
                        position = i;
                        break;
                    }
                }
                wvAValue.setCurrentItem(position);
            }

            if (!CollectionUtils.isCollectionEmpty(bList)) {
                int position = 0;
                int toalSize = bList.size();
                for (int i = 0; i < toalSize; i++) {
                    ValueSku mValueSku = bList.get(i);
                    if (mValueSku.getValue().equalsIgnoreCase(
                            mSelectedItemSku.getbVal())) {
                        position = i;
                        break;
                    }
                }
                wvBValue.setCurrentItem(position);
            }

        }
    }

    /**
     * Nothing happens while the wheels turn; positions are read only in setConfirm.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void initData() {
        // The status bar is made transparent and given the dim background color.
        StatusBarHelper mHelper = new StatusBarHelper(this);
        mHelper.setTransparent(true);
        mHelper.setStatusBarColor(ResUtil.getColor(R.color.alpha_bg_black));

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mItemSkuPOJO = (ItemSkuPOJO) bundle.get("param-value");
            mSelectedItemSku = (ItemSku) bundle.get("param-value1");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_checked_size_chart_popu);

        rlParentContainer = (RelativeLayout) findView(R.id.rlParentContainer);
        tvCancel = (TextView) findView(R.id.tvCancel);
        tvConfirm = (TextView) findView(R.id.tvConfirm);
        tvAName = (TextView) findView(R.id.tvAName);
        tvBName = (TextView) findView(R.id.tvBName);
        wvAValue = (WheelView) findView(R.id.wvAValue);
        wvBValue = (WheelView) findView(R.id.wvBValue);

        // 设置sku的数据
        setSkuData();
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(rlParentContainer, this);
        FastClickGuard.setOnNoFastClickListener(tvCancel, this);
        FastClickGuard.setOnNoFastClickListener(tvConfirm, this);

        wvAValue.addChangingListener(this);
        wvBValue.addChangingListener(this);
    }

    @Override
    public void onNoFastClick(View view) {
        getWindow().getDecorView().clearFocus();
        switch (view.getId()) {
            // A tap on the root container behaves like cancel; neither path sets a result.
            case R.id.rlParentContainer:
            case R.id.tvCancel:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.tvConfirm:
                setConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public void finish() {
        // The slide-out animation is set after super.finish and replaces the default exit
        // transition.
        super.finish();
        // 设置过度为上下
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

}
