/*
 * Lists categories for a filter screen hosted by FiltrateScreenAct, with a 全部 row at position 0
 * ahead of the categories passed in as the "list" parcelable argument. onCreateView creates
 * categoryList and that row, so it must run before initData, which fills the list, and before
 * initView, which hands the list to CategoryIndexAdapter under sticky headers. Tapping a row
 * writes the chosen category ids and display name into the shared ScreenValues, or clears them for
 * the 全部 row. The host then refetches its data and an analytics event is logged.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.FiltrateScreenAct;
import com.teldano.module.zhefengle.app.adapter.CategoryIndexAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;

import app.callback.ItemClickListener;
import app.util.AnalyticsEvents;

import java.util.ArrayList;
import java.util.List;

public class ScreenTypeFragment extends GLParentFragment implements ItemClickListener {
    /** 全部的品类标识 */
    private ScreenCategoryPOJO allCategory;
    /**
     * Given to the adapter through updateData; position 0 holds the 全部 row once onCreateView has
     * run.
     */
    private List<ScreenCategoryPOJO> categoryList;
    private CategoryIndexAdapter adapter;
    private View rootView;
    private UltimateRecyclerView recyclerView;
    /**
     * Becomes true in onCreateView, and updateCategories touches the adapter only after that.
     */
    private boolean viewCreated = false;

    private ScreenValues screenValues;

    /**
     * Clears the category ids and type name, redraws, refetches through the host and logs "全部".
     * mContext must be a FiltrateScreenAct or the cast throws.
     */
    private void resetCategory() {
        screenValues.removeCateInfo();
        screenValues.setTypeName("");
        adapter.notifyDataSetChanged();
        ((FiltrateScreenAct) mContext).initFetchData();
        AnalyticsEvents.trackEventPair(mContext, "Screen", "Category", "全部");
    }


    public void updateCategories(List<ScreenCategoryPOJO> categories) {
        // Covers calls made before onCreateView has created the list.
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        categoryList.clear();
        // allCategory is null until onCreateView, so an earlier call yields no 全部 row.
        if (allCategory != null) {
            categoryList.add(0, allCategory);
        }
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
        // categoryList and allCategory come from onCreateView, so this must run after it.
        categoryList.add(0, allCategory);
        categoryList.addAll(dataList);
    }

    @Override
    public void initView() {
        adapter = new CategoryIndexAdapter(mContext, this);
        adapter.updateData(categoryList);
        adapter.setScreenValues(screenValues);
        recyclerView = findView(rootView, R.id.urvList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Sticky headers are drawn from the same adapter the list uses.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClickItem(int position, View view) {
        // Position 0 is the 全部 row and clears the category; every other position selects its own
        // category.
        if (position > 0) {
            ScreenCategoryPOJO screenCategoryPOJO = adapter.getItem(position);
            screenValues.setCateInfo(screenCategoryPOJO.getFirstCateId(), screenCategoryPOJO.getSecondCateId());
            String typeName;
            // The name follows the level actually set, and a second id of 0 means a first-level
            // pick. For example, ids (12, 0) show the first-level name, while (12, 34) show the
            // second-level name.
            if (screenValues.getSecondId() == 0) {
                typeName = screenCategoryPOJO.getFirstCateName();
            } else {
                typeName = screenCategoryPOJO.getSecondCateName();
            }
            screenValues.setTypeName(typeName);
            ((FiltrateScreenAct) mContext).initFetchData();
            AnalyticsEvents.trackEventPair(mContext, "Screen", "Category", typeName);
        } else {
            resetCategory();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_brand_and_shop_layout, container, false);
        categoryList = new ArrayList<>();
        allCategory = new ScreenCategoryPOJO();
        allCategory.setSecondCateName("全部");
        // Given first id -1 and the name 全部; onClickItem never reads these ids, since position 0
        // resets instead.
        allCategory.setFirstCateId(-1);
        viewCreated = true;
        return rootView;
    }

}
