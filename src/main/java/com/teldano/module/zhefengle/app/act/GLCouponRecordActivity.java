/*
 * Shows coupon history in two swipeable tabs, used and overdue, each backed by a GLCouponFragment
 * of the matching list type. initCouponType fills an insertion-ordered map from tab position to
 * type and label. The pager adapter reads that map for its count and titles, and it builds
 * fragments lazily, caching them by position in a second map. SlidingTabLayout is bound to the
 * pager, and a page-change listener shows the image only under the selected tab. Tab titles start
 * with a count of zero until setTabTitle rewrites one; the page-view model from the extras goes to
 * analytics.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLCouponFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.view.SlidingTabLayout;

import app.share.ActivityNavigator;
import app.util.ResUtil;
import app.util.SensorsTracker;

import java.util.LinkedHashMap;

/**
 * 优惠券使用记录
 */
public class GLCouponRecordActivity extends GLParentActivity {

    private SlidingTabLayout stlSlidingTabs = null;
    private ViewPager vpViewPager = null;


    /**
     * Keys are tab positions 0 and 1. Every lookup uses get(position), so the keys must run 0..n-1
     * with no gaps.
     */
    private LinkedHashMap<Integer, GLCouponRecordActivity.CounponTypeTab> mCouponTypeTabs = null;
    /**
     * Created and filled on demand by the adapter's getItem; it stays null until the first page is
     * built.
     */
    private LinkedHashMap<Integer, GLCouponFragment> mFragments = null;
    private GLViewPageDataModel mViewPageDataModel = null;


    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_coupon_records_layout);
        stlSlidingTabs = (SlidingTabLayout) findView(R.id.stlSlidingTabs);
        vpViewPager = (ViewPager) findView(R.id.vpViewPager);
        initHeaderBar();
        initTab();
        setSenDataProperties();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.coupons_usage_records));
        mToolbarLogic.setRightText("");
        // Toolbar clicks are handed to handleToolbarClick, which ignores every view id except one.
        mToolbarLogic.setOnViewClickListener(viewId -> {
            handleToolbarClick(viewId);
        });
    }

    private void initTab() {
        initCouponType();
        // A limit equal to the tab count (2 here) keeps every page alive, so neither fragment is
        // torn down while the other is shown.
        vpViewPager.setOffscreenPageLimit(mCouponTypeTabs.size());
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mCouponTypeTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                CounponTypeTab counponTypeTab = mCouponTypeTabs.get(position);
                // The map is created on the first getItem call rather than up front.
                if (mFragments == null) {
                    mFragments = new LinkedHashMap<>();
                }
                // Returning the cached instance means repeated calls for a position yield the same
                // fragment, keeping mFragments in step with what is displayed.
                GLCouponFragment couponRecordFragment = mFragments.get(position);
                if (couponRecordFragment == null) {
                    couponRecordFragment = GLCouponFragment.newInstance(counponTypeTab.getListType());
                    mFragments.put(position, couponRecordFragment);
                }
                return couponRecordFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Initial label, for example "<used>(0)", until setTabTitle supplies a real count.
                return mCouponTypeTabs.get(position)
                                      .getTypeName() + "(0)";
            }
        };
        vpViewPager.setAdapter(fragmentPagerAdapter);
        // Each tab uses a custom layout with a text view and an image view; the image is what
        // onPageSelected shows and hides.
        stlSlidingTabs.setCustomTabView(R.layout.tab_tab_coupon_records, R.id.tvTab, R.id.ivTab);
        // Dimension resources are resolved to pixels: 15dp for left and right padding, 10dp for
        // top and bottom.
        int paddingLeftRight = getResources().getDimensionPixelOffset(R.dimen.dim_15dp);
        int paddingTop = getResources().getDimensionPixelOffset(R.dimen.dim_10dp);
        stlSlidingTabs.setPaddingSpace(paddingLeftRight, paddingLeftRight, paddingTop, paddingTop);
        stlSlidingTabs.setDistributeEvenly(true);
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        stlSlidingTabs.setSelectedIndicatorColors(ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(14, ResUtil.getColor(R.color.zfl_light_gray),
                ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(ResUtil.getColor(R.color.standard_white));
        // Every callback returns the same value for all positions; an int colour of 0 is fully
        // transparent.
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return 0;
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                return 0;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }
        });
        stlSlidingTabs.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {
            @Override
            public int getBottomBorderThickness() {
                return 0;
            }

            // Only the selected indicator has a non-zero thickness; the bottom border is 0.
            @Override
            public int getSelectedIndicatorThickness() {
                return 2;
            }
        });
        stlSlidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides every tab's image first, so that after the selected one is shown exactly
                // one is visible.
                for (int i = 0; i < mCouponTypeTabs.size(); i++) {
                    stlSlidingTabs.getTitleImageView(i)
                                  .setVisibility(View.INVISIBLE);
                }
                stlSlidingTabs.getTitleImageView(position)
                              .setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        stlSlidingTabs.setViewPager(vpViewPager);
        // Page 0 is already current, so this does not fire onPageSelected; that is why the first
        // tab's image is made visible by hand on the next line.
        vpViewPager.setCurrentItem(0, false);
        stlSlidingTabs.getTitleImageView(0)
                      .setVisibility(View.VISIBLE);
    }

    private void initCouponType() {
        mCouponTypeTabs = new LinkedHashMap<>();
        // Position 0 maps to used coupons and position 1 to overdue; each tab's list type comes
        // from GLCouponActivity's constants.
        mCouponTypeTabs.put(0,
                new CounponTypeTab(GLCouponActivity.COUPON_TYPE_USED, ResUtil.getString(R.string.used)));
        mCouponTypeTabs.put(1,
                new CounponTypeTab(GLCouponActivity.COUPON_TYPE_OVERDUE, ResUtil.getString(R.string.overdue)));
    }

    private void handleToolbarClick(int viewId) {
        // 10001: 返回按钮
        if (viewId == 10001) {
            ActivityNavigator.getInstance().finishActivity(GLCouponRecordActivity.this);
        }
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, "优惠券使用记录页", mViewPageDataModel);
    }

    public GLViewPageDataModel getViewPageDataModel() {
        return mViewPageDataModel;
    }

    private void backTop() {
        int pos = vpViewPager.getCurrentItem();
        if (mFragments != null && mFragments.size() > pos) {
            GLCouponFragment couponFragment = mFragments.get(pos);
            if (couponFragment.isRecyclerScrolled()) {
                couponFragment.scrollToTop();
            }
        }
    }

    public void setTabTitle(int position, long count) {
        // Returns without change if tabs are not built yet or the position is past the last tab.
        if (mCouponTypeTabs == null || mCouponTypeTabs.size() <= position) {
            return;
        }
        String couponTypeName = mCouponTypeTabs.get(position)
                                               .getTypeName();
        String title = couponTypeName;
        // A negative count drops the bracket. For example, position 1 with count 3 gives
        // "<overdue>(3)", and count -1 gives just "<overdue>".
        if (count >= 0) {
            title = title + "(" + count + ")";
        }
        stlSlidingTabs.updateTitleView(position, title);
    }

    public class CounponTypeTab {
        /**
         * Holds one of GLCouponActivity's COUPON_TYPE values; it is passed to
         * GLCouponFragment.newInstance.
         */
        private final int mListType;
        private final String mTypeName;

        public CounponTypeTab(int type, String name) {
            mListType = type;
            mTypeName = name;
        }

        public int getListType() {
            return mListType;
        }

        public String getTypeName() {
            return mTypeName;
        }
    }
}
