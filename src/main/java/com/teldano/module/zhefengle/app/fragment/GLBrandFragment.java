/*
 * Shows aggregated brand groups in a four-column staggered grid with dividers. initView builds the
 * list and adapter. refreshBrands later replaces the adapter's groups and keeps the full brand
 * list. A click on the all-category view passes that list to the full brand list screen.
 * isListEmpty and scrollToTop let callers inspect or reset the grid.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLCategoryBrandAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.AggregationBrandsPOJO;
import com.teldano.module.zhefengle.app.pojo.BrandIndexListPOJO;

import app.callback.PositionItemClickListener;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GLBrandFragment extends GLParentFragment implements PositionItemClickListener {

    private View rootView = null;
    private UltimateRecyclerView brandList = null;
    private StaggeredGridLayoutManager layoutManager = null;
    private GLCategoryBrandAdapter brandAdapter = null;
    private List<BrandIndexListPOJO> brands = null;

    /**
     * Counts laid-out child views, not adapter items, and reports empty before initView has run.
     */
    public boolean isListEmpty() {
        return brandList == null || brandList.getChildCount() == 0;
    }

    /**
     * brandsAll is stored even when the adapter does not exist yet. isFullData is true only when
     * brandsAll has at least one entry, so null or an empty list gives false.
     */
    public void refreshBrands(List<AggregationBrandsPOJO> brandPOJOs, List<BrandIndexListPOJO> brandsAll) {
        this.brands = brandsAll;
        boolean isFullData = !CollectionUtils.isCollectionEmpty(brandsAll);
        if (brandAdapter != null) {
            brandAdapter.clear();
            brandAdapter.addBrandGroups(brandPOJOs, isFullData);
            brandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        brandList = findView(rootView, R.id.urvList);
        brandList.setHasFixedSize(true);
        brandList.setSaveEnabled(true);
        brandList.setClipToPadding(false);
        brandAdapter = new GLCategoryBrandAdapter(mContext, null, this);
        // Four columns stacked vertically, with the divider decoration added after the adapter is
        // set.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        brandList.setLayoutManager(layoutManager);
        brandList.setAdapter(brandAdapter);
        GLDividerGridItemDecoration itemDecoration = new GLDividerGridItemDecoration(mContext);
        brandList.addItemDecoration(itemDecoration);
    }

    @Override
    public void onClickItem(int position, View view) {
        // Only the all-category view reacts. It copies the brands kept by refreshBrands into a new
        // ArrayList for the launcher.
        if (view.getId() == R.id.llAllCategory) {
            ArrayList<BrandIndexListPOJO> tmp = new ArrayList<>();
            tmp.addAll(brands);
            ActivityLauncher.openAllBrandList(mContext, tmp);
        }
    }

    /**
     * Clicks on child positions are ignored.
     */
    @Override
    public void onClickItem(int position, int childPosition, View view) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_caterogy_layout, container, false);
        return rootView;
    }

    /**
     * Does nothing before initView has found the list.
     */
    public void scrollToTop() {
        if (brandList != null) {
            brandList.scrollVerticallyToPosition(0);
        }
    }
}
