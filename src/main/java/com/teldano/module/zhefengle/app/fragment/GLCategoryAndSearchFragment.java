/*
 * Shows a search box and a radio tab row over a three-page pager, and keeps tab and page in step:
 * swiping checks the matching radio button, and checking a button moves the pager. initView reads
 * rootView, so it needs onCreateView to have run first; it binds the pager, shows the cached
 * category reply, then requests a fresh one. Each reply reaches the pages through postCategories,
 * which defers showCategories to the pager's message queue. Pressing search with non-blank text
 * opens the keyword search, marked as coming from the search page.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CategoryConditionPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLCacheCategoryUtils;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类页: a search box over three pages, categories ({@link GLCategoryFragment}), brands
 * ({@link GLBrandFragment}) and shops ({@link GLShopFragment}), all filled from
 * category/category_ext.html. The last reply is cached, so the pages show at once next time.
 */
public class GLCategoryAndSearchFragment extends GLHomeBaseFragment {

    /**
     * Page name given to the GLViewPageDataModel sent with a keyword search.
     */
    private static final String TAG = "分类页";

    private View rootView;
    private EditText searchInput;
    private RadioGroup tabGroup;
    private ViewPager viewPager;

    /**
     * In pager order: categories, brands, shops.
     */
    private List<Fragment> tabFragments;
    /**
     * Held beside tabFragments so showCategories can call each page's own setter.
     */
    private GLCategoryFragment categoryFragment;
    private GLBrandFragment brandFragment;
    private GLShopFragment shopFragment;

    public static GLCategoryAndSearchFragment newInstance() {
        return new GLCategoryAndSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored so initView can find every child view through it.
        return rootView = inflater.inflate(R.layout.fragment_category_and_search, container, false);
    }

    /**
     * Shows page 0 (categories), 1 (brands) or 2 (shops); other positions do nothing.
     */
    public void selectTab(int position) {
        // A null tabGroup means initView has not run; position is used as the radio button's child
        // index, the same index the checked-change listener turns back into a pager page.
        if (tabGroup == null || position < 0 || position >= tabGroup.getChildCount()) {
            return;
        }
        // RadioGroup.check on the button already checked fires no event, and the pager ignores a
        // move to its current page, so the two listeners stop after one round.
        tabGroup.check(tabGroup.getChildAt(position).getId());
    }

    @Override
    public void initView() {
        searchInput = (EditText) findView(rootView, R.id.etCategorySearch);
        tabGroup = (RadioGroup) findView(rootView, R.id.rgCategoryTab);
        viewPager = (ViewPager) findView(rootView, R.id.vpCategory);

        ((RadioButton) findView(rootView, R.id.rbCategory)).setText(R.string.tab_category);
        ((RadioButton) findView(rootView, R.id.rbBrand)).setText(R.string.all_brand);
        ((RadioButton) findView(rootView, R.id.rbShop)).setText(R.string.all_shop);
        // Checked before the listener below is set, so no page change is requested while the pager
        // has no adapter.
        tabGroup.check(R.id.rbCategory);

        categoryFragment = new GLCategoryFragment();
        brandFragment = new GLBrandFragment();
        shopFragment = new GLShopFragment();
        tabFragments = new ArrayList<>();
        tabFragments.add(categoryFragment);
        tabFragments.add(brandFragment);
        tabFragments.add(shopFragment);

        // With three pages, a limit of 2 keeps both neighbouring pages alive, so all three stay
        // created while any one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance held in tabFragments for the position instead of building a
                // new one.
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild turns the checked button back into a page; the button at child
                // index 1 gives page 1.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false for other actions leaves them to the default handling.
                    return false;
                }
                String keyword = v.getText().toString().trim();
                // Input that is blank after trim opens nothing, yet the action is still consumed
                // below.
                if (!TextUtils.isEmpty(keyword)) {
                    GLViewPageDataModel dataModel = new GLViewPageDataModel(TAG);
                    dataModel.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);
                    ActivityLauncher.openSearchByKeyword(mContext, keyword, dataModel);
                }
                return true;
            }
        });
        // initData runs before initView, so the cached and fetched lists are loaded here, once
        // the pager is bound.
        postCategories(GLCacheCategoryUtils.getInstance().getCategoryConditionPOJO());
        // The cached reply shows first, and the network reply later replaces it.
        loadCategories();
    }

    private void loadCategories() {
        Map<String, Object> params = new LinkedHashMap<>();
        addSubscription(RetrofitClient.getApiService().postCategoryCondition("category/category_ext.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<CategoryConditionPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CategoryConditionPOJO> result) {
                        super.success(result);
                        CategoryConditionPOJO condition = result.getModel();
                        // The cache is refreshed only when fetch returns true; the new reply is
                        // shown either way.
                        if (GLCacheCategoryUtils.getInstance().fetch(condition)) {
                            GLCacheCategoryUtils.getInstance().refresh();
                        }
                        postCategories(condition);
                    }
                }));
    }

    /**
     * The pages build their lists once the pager has added them, so a reply is handed over on
     * the pager's message queue, after its layout.
     */
    private void postCategories(final CategoryConditionPOJO condition) {
        // Uses viewPager, so it is only valid after initView has found it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                showCategories(condition);
            }
        });
    }

    /**
     * Hands each page its part of the reply; a null reply changes nothing.
     */
    private void showCategories(CategoryConditionPOJO condition) {
        if (condition == null) {
            return;
        }
        // Brands and shops each get their own index list, while the category page is passed the
        // brand indexes.
        categoryFragment.setCategoryData(condition.getAggregationCategories(), condition.getBrandIndexes());
        brandFragment.refreshBrands(condition.getAggregationBrands(), condition.getBrandIndexes());
        shopFragment.updateShops(condition.getAggregationShops(), condition.getShopIndexes());
    }
}
