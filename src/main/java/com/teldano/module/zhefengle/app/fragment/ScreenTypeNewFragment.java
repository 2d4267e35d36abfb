/*
 * Shows the category list for a filter panel hosted by HaitaoFiltrateNewAct or
 * GLSeriesRecommendNewActivity, with back, reset and confirm buttons in a top bar. onCreateView
 * creates the empty categoryList and caches the host. initData then appends the "list" parcelable
 * argument, and initView hands the list to CategoryIndexNewAdapter under sticky headers and wires
 * the buttons through FastClickGuard. Picking a row replaces the category and sku size in the
 * shared ScreenValues, redraws, asks the host to rebuild its filter and logs an analytics event;
 * reset clears the category in the same way. No 全部 row is prepended, so each row is a category
 * from the arguments.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.app.Activity;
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
import com.teldano.module.zhefengle.app.act.GLSeriesRecommendNewActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;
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

/**
 * 类目页面
 */
public class ScreenTypeNewFragment extends GLParentFragment implements ItemClickListener {
    /**
     * Created in onCreateView and passed to the adapter through updateData.
     */
    private List<ScreenCategoryPOJO> categoryList;
    private CategoryIndexNewAdapter adapter;
    private View rootView;
    private UltimateRecyclerView recyclerView;
    /**
     * Set in onCreateView; updateCategories touches the adapter only after that.
     */
    private boolean viewCreated = false;
    /**
     * Cached for the button handlers, which check its type before hiding the host panel.
     */
    private Activity activity;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvReset;
    private TextView tvSure;
    private LinearLayout topLayout;
    private ScreenValues screenValues;

    /**
     * Clears the category ids and type name, redraws, then has the host rebuild its filter. Hosts
     * of other types only get the redraw and the "全部" analytics event.
     */
    private void resetCategory() {
        screenValues.removeCateInfo();
        screenValues.setTypeName("");
        adapter.notifyDataSetChanged();
        if (mContext instanceof HaitaoFiltrateNewAct) {
            ((HaitaoFiltrateNewAct) mContext).initFilter();
        } else if (mContext instanceof GLSeriesRecommendNewActivity) {
            ((GLSeriesRecommendNewActivity) mContext).initFilter();
        }
        AnalyticsEvents.trackEventPair(mContext, "Screen", "Category", "全部");
    }


    public void updateCategories(List<ScreenCategoryPOJO> categories) {
        // Lets calls made before onCreateView still keep the list.
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        categoryList.clear();
        // Replaces the contents in place rather than assigning a new list.
        categoryList.addAll(categories);
        if (viewCreated) {
            adapter.updateData(categoryList);
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }


    @Override
    public void initData() {
        List<ScreenCategoryPOJO> dataList = getArguments().getParcelableArrayList("list");
        // Needs the list created in onCreateView and non-null arguments.
        categoryList.addAll(dataList);
    }

    @Override
    public void initView() {
        adapter = new CategoryIndexNewAdapter(mContext, this);
        adapter.updateData(categoryList);
        adapter.setScreenValues(screenValues);
        imgBack = findView(rootView, R.id.img_back);

        tvTitle = findView(rootView, R.id.tv_title);
        tvReset = findView(rootView, R.id.tv_reset);
        tvSure = findView(rootView, R.id.tv_sure);
        topLayout = findView(rootView, R.id.ll_top);
        // Offsets the top bar by the status bar height.
        LayoutUtil.setTopMargin(topLayout, DeviceUtils.getStatusBarHeight());
        tvTitle.setText("所有类目");
        recyclerView = findView(rootView, R.id.urvList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Headers are drawn from the same adapter the list uses.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(adapter);
        FastClickGuard.setOnNoFastClickListener(imgBack, this);
        FastClickGuard.setOnNoFastClickListener(tvReset, this);
        FastClickGuard.setOnNoFastClickListener(tvSure, this);
        // The top bar and title match no branch in onNoFastClick, so taps on them do nothing
        // there.
        FastClickGuard.setOnNoFastClickListener(topLayout, this);
        FastClickGuard.setOnNoFastClickListener(tvTitle, this);
    }

    @Override
    public void onClickItem(int position, View view) {
        // Every position selects a category here, including 0.
        ScreenCategoryPOJO screenCategoryPOJO = adapter.getItem(position);
        // The old category and any sku size choice are cleared first, so a size picked under the
        // previous category does not remain.
        screenValues.removeCateInfo();
        screenValues.clearSkuSize();
        screenValues.setCateInfo(screenCategoryPOJO.getFirstCateId(), screenCategoryPOJO.getSecondCateId());
        String typeName;
        // A second id of 0 after setCateInfo means a first-level pick, so the first-level name is
        // shown. For example, ids (8, 0) give the first name and (8, 21) give the second.
        if (screenValues.getSecondId() == 0) {
            typeName = screenCategoryPOJO.getFirstCateName();
        } else {
            typeName = screenCategoryPOJO.getSecondCateName();
        }
        screenValues.setTypeName(typeName);
        adapter.notifyDataSetChanged();
        if (mContext instanceof HaitaoFiltrateNewAct) {
            ((HaitaoFiltrateNewAct) mContext).initFilter();
        } else if (mContext instanceof GLSeriesRecommendNewActivity) {
            ((GLSeriesRecommendNewActivity) mContext).initFilter();
        }
        AnalyticsEvents.trackEventPair(mContext, "Screen", "Category", typeName);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_brand_and_shop_layout_new, container, false);
        categoryList = new ArrayList<>();
        activity = getActivity();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onNoFastClick(View view) {
        int id = view.getId();
        // Back and confirm both hide the host's llAll panel, while reset runs resetCategory.
        if (id == R.id.img_back) {
            if (activity instanceof HaitaoFiltrateNewAct) {
                ((HaitaoFiltrateNewAct) activity).llAll.setVisibility(View.GONE);
            } else if (activity instanceof GLSeriesRecommendNewActivity) {
                ((GLSeriesRecommendNewActivity) activity).llAll.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_reset) {
            resetCategory();
        } else if (id == R.id.tv_sure) {
            if (activity instanceof HaitaoFiltrateNewAct) {
                ((HaitaoFiltrateNewAct) activity).llAll.setVisibility(View.GONE);
            } else if (activity instanceof GLSeriesRecommendNewActivity) {
                ((GLSeriesRecommendNewActivity) activity).llAll.setVisibility(View.GONE);
            }
        }
    }
}
