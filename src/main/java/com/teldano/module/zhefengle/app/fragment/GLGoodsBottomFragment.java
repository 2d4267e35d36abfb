/*
 * Hosts a two-page ViewPager for the goods detail bottom area, with an image-and-text page at
 * index 0 and a question-and-answer page at index 1. newInstanceWithSku packs the item id, sku and
 * view-page model into the arguments, and initData reads them back. initView then builds both
 * child fragments from the stored fields and attaches them through a FragmentPagerAdapter. The
 * public setters store values and forward them to the image-and-text child once it exists; before
 * that, setupFragments passes the stored values on. Selecting a page asks that child to run its
 * pending load.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO;

import app.callback.GoodsReviewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * FilePath: com.teldano.module.zhefengle.app.fragment.GLGoodsBottomFragment
 * <p>
 * Description: 商品详情底部
 */
public class GLGoodsBottomFragment extends GLParentFragment implements ViewPager.OnPageChangeListener {

    /**
     * Bundle key for the sku object; the item id and view-page model use the literal keys
     * "param-value" and "param-value-viewpage", which initData must read back with the same
     * strings.
     */
    public static final String EXTRA_ITEM_SKU_POJO = "intent-itemSkuPOJO";

    /**
     * skuId is not carried in the arguments; it stays 0 unless setSkuId is called.
     */
    private long itemId = 0;
    private long skuId = 0;

    private GLViewPageDataModel pageDataModel = null;

    private ItemSkuPOJO itemSku = null;
    private GoodsReviewListener detailListener = null;

    private ViewPager viewPager = null;
    private List<Fragment> fragments = null;
    private GLGoodsDetailImageAndTextFragment imageTextFragment = null;
    private GLGoodsDetailAnswerAndQuestionFragment answerQuestionFragment = null;

    /**
     * Clears and refills the list so a repeated call never leaves more than two pages; the add
     * order fixes the page indices that onPageSelected relies on.
     */
    private void setupFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        fragments.clear();

        imageTextFragment = GLGoodsDetailImageAndTextFragment.newInstance(itemId, skuId, itemSku, pageDataModel);
        // The child gets whatever detailListener holds at this moment, since setDetailListener
        // does not forward a listener set later.
        imageTextFragment.setCallback(detailListener);
        answerQuestionFragment = GLGoodsDetailAnswerAndQuestionFragment.newInstance(pageDataModel);

        fragments.add(imageTextFragment);
        fragments.add(answerQuestionFragment);
    }

    public static GLGoodsBottomFragment newInstance(long itemId, GLViewPageDataModel model) {
        // Stores a null sku in the arguments, so initData leaves itemSku null.
        return newInstanceWithSku(itemId, null, model);
    }

    public static GLGoodsBottomFragment newInstanceWithSku(long itemId, ItemSkuPOJO itemSku, GLViewPageDataModel model) {
        GLGoodsBottomFragment fragment = new GLGoodsBottomFragment();
        Bundle args = new Bundle();
        args.putLong("param-value", itemId);
        args.putSerializable(EXTRA_ITEM_SKU_POJO, itemSku);
        args.putSerializable("param-value-viewpage", model);
        fragment.setArguments(args);
        return fragment;
    }

    private void scrollAnswerToTop() {
        if (answerQuestionFragment != null) {
            answerQuestionFragment.scrollToTop();
        }
    }

    private void refreshImageText() {
        if (imageTextFragment != null) {
            imageTextFragment.scrollToTop();
        }
    }

    public void refreshAll() {
        refreshImageText();
        scrollAnswerToTop();
    }

    public void reloadImageText() {
        if (imageTextFragment != null) {
            imageTextFragment.requestRefresh();
        }
    }

    /**
     * A null sku is ignored, and the call does nothing before initView has created the
     * image-and-text child.
     */
    public void applySku(ItemSkuPOJO.ItemSku newSku) {
        if (newSku == null) return;
        if (imageTextFragment != null) {
            imageTextFragment.loadPriceForSku(newSku);
        }

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemId = bundle.getLong("param-value");
            itemSku = (ItemSkuPOJO) bundle.getSerializable(EXTRA_ITEM_SKU_POJO);
            pageDataModel = (GLViewPageDataModel) bundle.getSerializable("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        setupFragments();

        // With only two pages, a limit of 2 keeps the page that is not shown attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });
        viewPager.addOnPageChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root view is cast directly, so it must be a ViewPager; initView depends on
        // this field being set.
        viewPager = (ViewPager) inflater.inflate(R.layout.fragment_goods_detail_bottom_new, container, false);
        return viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires only on a selection change, so the page shown first is not loaded through this
        // path; each child uses its own pending flag to decide whether a load is still due.
        if (position == 0) {
            imageTextFragment.loadIfPending();
        } else if (position == 1) {
            answerQuestionFragment.loadPendingData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setDetailListener(GoodsReviewListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
        if (imageTextFragment != null) {
            imageTextFragment.setItemId(skuId);
        }
    }

    /**
     * A null argument is ignored and the previous sku is kept; autoRefresh is passed through
     * unchanged to the child.
     */
    public void setItemSku(ItemSkuPOJO itemSize, boolean autoRefresh) {
        if (itemSize != null) {
            this.itemSku = itemSize;

            if (imageTextFragment != null) {
                imageTextFragment.setItemSku(this.itemSku, autoRefresh);
            }
        }
    }

    /**
     * The item id is forwarded through the child's setShareId.
     */
    public void setItemId(long itemId) {
        this.itemId = itemId;
        if (imageTextFragment != null) {
            imageTextFragment.setShareId(itemId);
        }
    }

    /**
     * Switches the page and then scrolls both children back to the top; refreshAll only calls
     * scrollToTop on each child.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        refreshAll();
    }
}
