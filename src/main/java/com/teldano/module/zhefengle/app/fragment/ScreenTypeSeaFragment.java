/*
 * Shows a category picker inside the host GLActiveDetailNewActivity's filter panel and writes the
 * chosen category into a shared ScreenValues object. Rows come from the "list" fragment argument
 * or from updateCategories and are drawn by CategoryIndexNewAdapter under sticky headers.
 * onCreateView creates categoryList, inflates rootView and sets viewCreated, so initData and
 * initView rely on it having run first. A row tap or reset updates ScreenValues, redraws the
 * adapter, calls the activity's initFilter and logs an analytics event; sure and back only hide
 * the activity's llAll panel.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
import com.teldano.module.zhefengle.app.adapter.CategoryIndexNewAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;

import app.callback.ItemClickListener;
import app.util.AnalyticsEvents;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenTypeSeaFragment extends GLParentFragment implements ItemClickListener {
    private UltimateRecyclerView recyclerView;
    /**
     * Reassigned to a new empty list in onCreateView, so anything stored here before the view is
     * created is dropped.
     */
    private List<ScreenCategoryPOJO> categoryList;
    private CategoryIndexNewAdapter categoryAdapter;
    /**
     * Set in onCreateView; updateCategories pushes data into the adapter only once this is true.
     */
    private boolean viewCreated=false;
    /**
     * Host captured in onCreateView; onNoFastClick hides its llAll panel.
     */
    private GLActiveDetailNewActivity activity;

    private ImageView backImage;
    private TextView titleText;
    private TextView resetText;
    private TextView sureText;
    private LinearLayout topLayout;

    private View rootView;
    /**
     * Shared filter state supplied by the caller through setScreenValues; initView passes the same
     * object to the adapter.
     */
    private ScreenValues screenValues;

    /**
     * Clears the category choice: drops the cate ids, empties typeName, redraws rows and has the
     * activity rebuild its filter before logging the reset label under the Screen/Category event
     * pair.
     */
    private void resetCategory() {
        this.screenValues.removeCateInfo();
        screenValues.setTypeName("");
        categoryAdapter.notifyDataSetChanged();
        ((GLActiveDetailNewActivity)mContext).initFilter();
        AnalyticsEvents.trackEventPair(mContext,"Screen", "Category","全部");
    }

    /**
     * Clears, then copies the given categories into categoryList, creating it if null, so the list
     * object stays the same. A null argument makes addAll throw.
     */
    public void updateCategories(List<ScreenCategoryPOJO> categories) {
        if (this.categoryList == null) {
            this.categoryList = new ArrayList<>();
        }
        this.categoryList.clear();
        this.categoryList.addAll(categories);

        if (viewCreated) {
            categoryAdapter.updateData(this.categoryList);
        }
    }


    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues=screenValues;
    }

    @Override
    public void initData() {
        // Appends the "list" parcelable array from the arguments, so entries already in
        // categoryList stay ahead of these.
        ArrayList<ScreenCategoryPOJO> list= this.getArguments().getParcelableArrayList("list");
        this.categoryList.addAll(list);
    }

    @Override
    public void initView() {
        categoryAdapter = new CategoryIndexNewAdapter(mContext,this);
        // The adapter receives its data and ScreenValues before the sticky header decoration,
        // which is built from this adapter, and before it is attached.
        categoryAdapter.updateData(categoryList);
        categoryAdapter.setScreenValues(screenValues);

        this.backImage = (ImageView) findView(rootView, R.id.img_back);
        this.titleText = (TextView) findView(rootView, R.id.tv_title);
        this.resetText = (TextView) findView(rootView, R.id.tv_reset);
        this.sureText = (TextView) findView(rootView, R.id.tv_sure);
        this.topLayout = (LinearLayout) findView(rootView, R.id.ll_top);

        // Pushes the top bar down by the status bar height so it sits below the status bar.
        LayoutUtil.setTopMargin(this.topLayout, DeviceUtils.getStatusBarHeight());

        titleText.setText("所有类目");

        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(categoryAdapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(categoryAdapter);

        // Taps pass through FastClickGuard to onNoFastClick; topLayout and titleText land in its
        // default branch and do nothing there.
        FastClickGuard.setOnNoFastClickListener(backImage, this);
        FastClickGuard.setOnNoFastClickListener(resetText, this);
        FastClickGuard.setOnNoFastClickListener(sureText, this);

        FastClickGuard.setOnNoFastClickListener(topLayout, this);
        FastClickGuard.setOnNoFastClickListener(titleText, this);
    }

    @Override
    public void onClickItem(int position, View v) {
        // Replaces any earlier category and clears sku sizes before storing the tapped row's ids.
        // A second id of 0 marks a first-level row: ids (12, 0) label it with firstCateName, while
        // (12, 34) use secondCateName.
        ScreenCategoryPOJO categoryData = categoryAdapter.getItem(position);
        this.screenValues.removeCateInfo();
        this.screenValues.clearSkuSize();
        this.screenValues.setCateInfo(categoryData.getFirstCateId(),categoryData.getSecondCateId());

        String titleName;
        if (screenValues.getSecondId()==0) {          // 一级类目
            titleName=categoryData.getFirstCateName();
        }else{
            titleName=categoryData.getSecondCateName();
        }
        this.screenValues.setTypeName(titleName);
        // Same refresh, initFilter and logging sequence as resetCategory, but with the chosen
        // name.
        categoryAdapter.notifyDataSetChanged();
        ((GLActiveDetailNewActivity)mContext).initFilter();
        AnalyticsEvents.trackEventPair(mContext,"Screen", "Category",titleName);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.item_brand_and_shop_layout_new, container, false);
        categoryList =new ArrayList<>();
        // The host must be a GLActiveDetailNewActivity or this cast throws ClassCastException.
        activity= (GLActiveDetailNewActivity) getActivity();
        viewCreated=true;
        return rootView;

    }

    @Override
    public void onNoFastClick(View v) {
        // Sure and back both only hide the activity's llAll panel; only reset changes filter
        // state.
        switch (v.getId()) {
            case R.id.tv_sure:
                this.activity.llAll.setVisibility(View.GONE);
                break;
            case R.id.img_back:
                this.activity.llAll.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                resetCategory();
                break;
            default:
                break;
        }
    }


}
