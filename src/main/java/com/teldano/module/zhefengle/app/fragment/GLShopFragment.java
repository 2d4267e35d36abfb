/*
 * Shows shop groups in a four-column vertical staggered grid and turns taps on them into screen
 * launches. onCreateView and initView bind the views, and updateShops then refills the adapter.
 * The adapter calls back into the two onClickItem methods: one handles the all-categories row, and
 * the other handles a shop addressed by group position and item position.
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
import com.teldano.module.zhefengle.app.adapter.GLCategoryShopAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AggregationShopsPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopIndexListPOJO;
import com.teldano.module.zhefengle.app.pojo.SimpleShoplistPOJO;

import app.callback.PositionItemClickListener;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GLShopFragment extends GLParentFragment implements PositionItemClickListener {
    private View rootView = null;
    private UltimateRecyclerView recyclerView = null;
    private StaggeredGridLayoutManager layoutManager = null;
    public GLCategoryShopAdapter categoryAdapter = null;
    private List<ShopIndexListPOJO> shopList = null;

    /**
     * Counts the attached child views, not the adapter items. So it stays true after initView
     * until the grid has laid out at least one row.
     */
    public boolean isEmpty() {
        return recyclerView == null || recyclerView.getChildCount() == 0;
    }

    /**
     * The shopList reference is stored even when the adapter does not exist yet, so a later
     * all-categories tap can still use it; the groups are dropped in that case. hasNormalData is
     * false for a null or empty list and goes to the adapter together with the groups.
     */
    public void updateShops(List<AggregationShopsPOJO> shopGroups, List<ShopIndexListPOJO> shopList) {
        this.shopList = shopList;
        boolean hasNormalData = !CollectionUtils.isCollectionEmpty(shopList);

        if (null != categoryAdapter) {
            categoryAdapter.clear();
            categoryAdapter.addShopGroups(shopGroups, hasNormalData);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {

        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        // The adapter starts with null data, so no rows appear until updateShops runs. Passing
        // this routes the adapter's taps to the onClickItem methods.
        categoryAdapter = new GLCategoryShopAdapter(mContext, null, this);
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);
        GLDividerGridItemDecoration itemDecoration = new GLDividerGridItemDecoration(mContext);
        recyclerView.addItemDecoration(itemDecoration);

    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.llAllCategory:
                // The launcher gets a fresh ArrayList holding the same shops, not the fragment's
                // own list object.
                ArrayList<ShopIndexListPOJO> tempList = new ArrayList<ShopIndexListPOJO>();
                tempList.addAll(shopList);
                ActivityLauncher.openAllShopList(mContext, tempList);
                break;
            default:
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_caterogy_layout, container, false);
        return rootView;
    }

    /**
     * Does nothing before initView has bound the list.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
    }

    @Override
    public void onClickItem(int positionA, int positionB, View view) {
        // The shop is looked up before the view id is checked. A null result only skips the launch
        // for the two logo views, and any other id returns without doing anything.
        SimpleShoplistPOJO shopPOJO = categoryAdapter.getShop(positionA, positionB);
        switch (view.getId()) {
            case R.id.ivBrandAndShopLogo:
            case R.id.llBrandAndShopLogo:
                if (shopPOJO != null) {
                    // The page data carries this page's title and the shop refer value into the
                    // filter screen, which is opened by the shop's mask key.
                    GLViewPageDataModel pageData = new GLViewPageDataModel("分类搜索页");
                    pageData.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
                    ActivityLauncher.openHaitaoFiltrateByMask(mContext, shopPOJO.getMaskKey(), pageData);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void initData() {
    }
}
