/*
 * Shows a horizontal row of VIP package cards, one card per VipPackagePOJO, and tracks which card
 * is selected. setVipServicePackage inflates, sizes and spaces each card, records it in a
 * position-keyed map, selects the first card and routes taps through FastClickGuard. A tap reaches
 * onNoFastClick, which reads the card's Integer tag. setChecked then repaints every card, and
 * setCheckedSelector stores the new position and notifies the listener. setVipServicePackage must
 * run with a non-empty list before any tap can be handled, because the map is created there.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.VipPackagePOJO;

import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class GLVIPServicePackageView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {
    private final LayoutInflater mInflater;
    /**
     * Card records keyed by their index in the list, in the same order as the cards. It stays null
     * until the first non-empty list arrives and is emptied again for each new non-empty list.
     */
    private LinkedHashMap<Integer, ModelEntity> mModelEntity = null;
    /**
     * Per-card record holding the card's index, its inflated view, its data and whether it is the
     * selected card.
     */
    public static class ModelEntity implements Serializable{
        public boolean isChecked = false;
        public int mPosition;
        public View mView;
        public VipPackagePOJO mVipPackagePOJO;

        /**
         * Only putMap creates entries, one per card.
         */
        private ModelEntity() {}
    }

    private final int mScreenWidth;

    private final int mItemWidth;
    private final int mItemHeight;

    private OnPackageChangeListener mPackageChangeListener = null;
    /**
     * 选中item的postion
     */
    private int mCurrentPosition = 0;

    public GLVIPServicePackageView(Context context) {
        this(context, null);
    }

    public GLVIPServicePackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLVIPServicePackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        mScreenWidth = DeviceUtils.getScreenWidth();
        // Fixed card size in pixels. It is used both for each card's layout params and for the
        // centring margin computed in setVipServicePackage.
        mItemWidth = DeviceUtils.dpToPx(105.0F);
        mItemHeight = DeviceUtils.dpToPx(75.0F);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }
    /**
     * Reuses one map across calls, so cards from an earlier list never linger next to the new
     * ones.
     */
    private void initMap(){
        if(mModelEntity == null){
            mModelEntity = new LinkedHashMap<>();
        }
        mModelEntity.clear();
    }
    private void putMap(int position, View view, VipPackagePOJO vipPackagePOJO){
        // The first card starts checked, matching the setCheckedSelector(0, ...) call that
        // setVipServicePackage makes for index 0.
        boolean checked = position == 0;
        ModelEntity mModelEntity = new ModelEntity();
        mModelEntity.mPosition = position;
        mModelEntity.isChecked = checked;
        mModelEntity.mView = view;
        mModelEntity.mVipPackagePOJO = vipPackagePOJO;
        this.mModelEntity.put(position, mModelEntity);

    }
    private void setChecked(int position){
        // Tapping the card that is already selected does nothing, so the listener is not called
        // twice for the same choice.
        if(mCurrentPosition == position){
            return;
        }
        // Walks every card so that exactly the tapped one gets the selected background and all
        // others get the normal one.
        for(ModelEntity mModelEntity: this.mModelEntity.values()){
            if(mModelEntity.mPosition == position){
                mModelEntity.mView.setBackgroundResource(R.drawable.img_vip_service_item_selected);
                mModelEntity.isChecked = true;
                // Records the new position and fires OnPackageChangeListener with the tapped
                // card's data.
                setCheckedSelector(position,mModelEntity.mView,mModelEntity.mVipPackagePOJO);
            }else {
                mModelEntity.mView.setBackgroundResource(R.drawable.img_vip_service_item_normal);
                mModelEntity.isChecked = false;
            }
        }
    }
    private void setCheckedSelector(int position, View itemView, VipPackagePOJO vipPackage) {
        mCurrentPosition = position;
        itemView.setBackgroundResource(R.drawable.img_vip_service_item_selected);
        if (mPackageChangeListener != null) {
            mPackageChangeListener.onChanged(position, vipPackage);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        Object tag = v.getTag();
        if(tag == null){
            return;
        }
        // The tag is the Integer index set in setVipServicePackage, which is also the map key.
        int position = (Integer) tag;
        setChecked(position);
    }


    /**
     * 显示套餐数据
     *
     * @param packageList          套餐数据
     * @param packageChangeListener {@link com.teldano.module.zhefengle.app.view.GLVIPServicePackageView.OnPackageChangeListener}
     */
    public void setVipServicePackage(List<VipPackagePOJO> packageList, OnPackageChangeListener packageChangeListener) {
        mPackageChangeListener = packageChangeListener;
        // Old cards are dropped before the empty check, so an empty or null list leaves the row
        // empty and hidden.
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(packageList)) {
            setVisibility(GONE);
            return;
        }
        initMap();
        setVisibility(VISIBLE);


        View itemView;
        int leftMargin = DeviceUtils.dpToPx(10.0F);
        int rightMargin = leftMargin;
        TextView tvVipPackagePrice;
        TextView tvVipPackageText;
        VipPackagePOJO vipPackage;
        LayoutParams lp;
        int count = packageList.size();

        for (int i = 0; i < count; i++) {
            vipPackage = packageList.get(i);
            itemView = mInflater.inflate(R.layout.view_vip_service_package_layout, this, false);
            tvVipPackagePrice = (TextView) ResUtil.findView(itemView, R.id.tvVipPackagePrice);
            tvVipPackageText = (TextView) ResUtil.findView(itemView, R.id.tvVipPackageText);
            if (count <= 3) {
                // 套餐优惠区间居中显示
                leftMargin = rightMargin = (int) ((mScreenWidth - mItemWidth * count) * 1.0F / (count + 1));
            }
            lp = (LayoutParams) itemView.getLayoutParams();
            lp.width = mItemWidth;
            lp.height = mItemHeight;
            lp.leftMargin = leftMargin;
            // Only the last card gets a right margin, so each gap between two cards is one left
            // margin and is never doubled.
            if(i == count -1){
                lp.rightMargin = rightMargin;
            }else {
                lp.rightMargin = 0;
            }
            itemView.setLayoutParams(lp);
            tvVipPackagePrice.setText(vipPackage.getPrice());
            tvVipPackageText.setText(vipPackage.getVipInfo());
            itemView.setTag(i);
            putMap(i, itemView, vipPackage);
            // During setup the first card is selected and the listener receives position 0. Later
            // cards get the normal background.
            if(i == 0){
                setCheckedSelector(i, itemView, vipPackage);
            }else {
                itemView.setBackgroundResource(R.drawable.img_vip_service_item_normal);
            }
            FastClickGuard.setOnNoFastClickListener(itemView, this);
            addView(itemView);
        }
    }

    public interface OnPackageChangeListener {
        /**
         * 选中回调
         *
         * @param position 选中的position
         */
        void onChanged(int position, VipPackagePOJO vipPackage);
    }
}
