/*
 * Shows a two-pane category browser: a first-level list, and next to it the second-level entries
 * of whichever first-level item is selected. onCreateView inflates the root view that initView
 * then searches, so initView must run after it. initView builds both adapters, and setCategoryData
 * fills the first list, selects item 0 and binds that item's children into the second list. Taps
 * on first-level rows rebind the second list, while taps inside second-level rows come back to
 * this fragment's onClickItem, which opens a keyword search or the brand list.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLFirstCategoryAdapter;
import com.teldano.module.zhefengle.app.adapter.SecondCategoryAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AggregationCategoriesPOJO;
import com.teldano.module.zhefengle.app.pojo.BrandIndexListPOJO;
import com.teldano.module.zhefengle.app.pojo.ChildCategoryPOJO;

import app.callback.ItemClickListener;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类Fragment
 *
 */
public class GLCategoryFragment extends GLParentFragment implements ItemClickListener {

    /**
     *  第二级分类容器
     */
    private RecyclerView secondCategoryRecycler = null;
    /**
     *  第一级分类容器
     */
    private UltimateRecyclerView firstCategoryRecycler = null;

    private GLFirstCategoryAdapter mFirstCategoryAdapter = null;

    private SecondCategoryAdapter mSecondCategoryAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Stored by every setCategoryData call, even one with no categories, and copied into a new
     * list when the brand row is tapped.
     */
    private List<BrandIndexListPOJO> mBrandList = null;
    private View mRootView = null;


    public static void refreshSecondCategories(GLCategoryFragment fragment, AggregationCategoriesPOJO currentSecondCategories) {
        fragment.bindSecondCategories(currentSecondCategories);
    }

    /**
     * Replaces the second list's content with the children of the given first-level category; a
     * null category, or a call before initView has created the adapter, leaves the list as it is.
     * Setting the adapter again and scheduling the layout animation makes the rows replay the
     * anim_sort_item entry animation on the next layout.
     */
    private void bindSecondCategories(AggregationCategoriesPOJO currentSecondCategories) {
        if (currentSecondCategories != null && mSecondCategoryAdapter != null) {
            mSecondCategoryAdapter.clear();
            mSecondCategoryAdapter.populateData(currentSecondCategories);
            secondCategoryRecycler.setAdapter(mSecondCategoryAdapter);
            secondCategoryRecycler.scheduleLayoutAnimation();
        }
    }


    public static GLFirstCategoryAdapter getFirstCategoryAdapter(GLCategoryFragment fragment){
        return fragment.mFirstCategoryAdapter;
    }

    @Override
    public void initData() {
    }

    /**
     * Counts laid-out child views rather than adapter items. It therefore stays true until both
     * lists have actually drawn at least one row, and also before initView has found them.
     */
    public boolean isCategoryEmpty() {
        return firstCategoryRecycler == null || firstCategoryRecycler.getChildCount() == 0 || secondCategoryRecycler == null || secondCategoryRecycler.getChildCount() == 0;
    }

    /**
     * Expects initView to have created the adapter and found the list, since neither is checked
     * for null here.
     */
    public void notifySecondCategoryChanged() {
        mSecondCategoryAdapter.notifyDataSetChanged();
        secondCategoryRecycler.scheduleLayoutAnimation();

    }

    /**
     * A null or empty first-level list returns right after brandList is stored and leaves the old
     * categories on screen. Otherwise position 0 becomes the selected item, so with categories [A,
     * B, C] the second list shows A's children.
     */
    public void setCategoryData(List<AggregationCategoriesPOJO> firstLevelCategories,
                                List<BrandIndexListPOJO> brandList) {
        this.mBrandList = brandList;
        if(CollectionUtils.isCollectionEmpty(firstLevelCategories)){
            return;
        }
        AggregationCategoriesPOJO currentSecondCategories = null;
        if (mFirstCategoryAdapter != null) {
            mFirstCategoryAdapter.clear();
            mFirstCategoryAdapter.appendData(firstLevelCategories);
            mFirstCategoryAdapter.notifyDataSetChanged();
            mFirstCategoryAdapter.setSelectedPosition(0);
            currentSecondCategories = mFirstCategoryAdapter.getItem(0);
        }
        bindSecondCategories(currentSecondCategories);
    }

    @Override
    public void initView() {
        firstCategoryRecycler = (UltimateRecyclerView) findView(mRootView, R.id.rlFirstCategory);
        secondCategoryRecycler = (RecyclerView) findView(mRootView, R.id.rlSecondCategory);

        firstCategoryRecycler.setHasFixedSize(true);
        firstCategoryRecycler.setSaveEnabled(true);
        firstCategoryRecycler.setClipToPadding(false);

        secondCategoryRecycler.setHasFixedSize(true);
        secondCategoryRecycler.setSaveEnabled(true);
        secondCategoryRecycler.setClipToPadding(false);

        // The first adapter starts with no data; setCategoryData fills it later.
        mFirstCategoryAdapter = new GLFirstCategoryAdapter(mContext, null, new FirstCategoryClickListener());
        layoutManager = new LinearLayoutManager(mContext);
        firstCategoryRecycler.setLayoutManager(layoutManager);
        firstCategoryRecycler.setAdapter(mFirstCategoryAdapter);

        // Passing this fragment as the listener routes taps inside second-level rows to
        // onClickItem below.
        mSecondCategoryAdapter = new SecondCategoryAdapter(mContext, this);
        secondCategoryRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        secondCategoryRecycler.setAdapter(mSecondCategoryAdapter);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mContext, R.anim.anim_sort_item);
        secondCategoryRecycler.setLayoutAnimation(controller);
    }

    /**
     * Handles taps on first-level rows. It reads the tapped category, marks it as selected and
     * rebinds the second list with it, using the outer fragment's static helpers.
     */
    public class FirstCategoryClickListener implements ItemClickListener{

        @Override
        public void onClickItem(int position, View view) {
            AggregationCategoriesPOJO categoriesPOJO = getFirstCategoryAdapter(GLCategoryFragment.this).getItem(position);
            getFirstCategoryAdapter(GLCategoryFragment.this).setSelectedPosition(position);
            refreshSecondCategories(GLCategoryFragment.this, categoriesPOJO);
        }

    }

    /**
     * Branches on the id of the tapped view inside a second-level row. The category_layout and
     * category_container cases open a keyword search, the brand case opens the full brand list,
     * and any other id does nothing.
     */
    @Override
    public void onClickItem(int position, View v) {
        SecondCategoryAdapter.CategoryItem category = mSecondCategoryAdapter.getItem(position);
        // Both search cases carry this same statistics model, tagged with the hot-category page
        // referrer.
        GLViewPageDataModel statisticsBizDataModel = new GLViewPageDataModel("分类搜索页");
        statisticsBizDataModel.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
        switch (v.getId()) {
            case R.id.category_layout:
                String maskKey = category.maskKey;
                ActivityLauncher.openHaitaoFiltrateByKeyword(mContext, maskKey, statisticsBizDataModel);
                break;
            case R.id.brand:
                ArrayList<BrandIndexListPOJO> list = new ArrayList<>();
                list.addAll(mBrandList);
                ActivityLauncher.openAllBrandList(mContext, list);
                break;
            case R.id.category_container:
                ChildCategoryPOJO childCategoryPOJO = category.childCategory;
                // Rows without a child category ignore the tap.
                if (childCategoryPOJO != null) {
                    String keyword = childCategoryPOJO.getMaskKey();
                    ActivityLauncher.openHaitaoFiltrateByKeyword(mContext, keyword, statisticsBizDataModel);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView=inflater.inflate(R.layout.fragment_category_layout, container, false);
        return mRootView;
    }

    /**
     * Refreshes the second list whenever the base class runs a lazy load, which also replays its
     * layout animation.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        notifySecondCategoryChanged();
    }
}
