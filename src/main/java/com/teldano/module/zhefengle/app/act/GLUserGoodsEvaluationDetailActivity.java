/*
 * Shows two comment lists side by side in a ViewPager with a SlidingTabLayout: comments on this
 * item and comments on the same brand. The page uses its own header instead of the shared toolbar,
 * pushed below the status bar. initData copies the shareId and the page-view model from the extras
 * into public fields. Each tab has an image that is visible only on the selected tab. The back
 * button goes through a fast-click guard.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.GLBrandGoodFragment;
import com.teldano.module.zhefengle.app.fragment.GLGoodFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.view.SlidingTabLayout;

import app.share.ActivityNavigator;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户商品评价, 内部帮iu实现了两个单独的列表
 */
public class GLUserGoodsEvaluationDetailActivity extends GLParentActivity {


    private ViewPager viewPager;

    private ImageView iv_back;


    public static final String INTENT_SHARE_ID = "shareId"; //传递的参数


    public GLViewPageDataModel mViewPageDataModel = null; //客户端Sa使用的参数

    /**
     * Read from the same "shareId" extra as GLUserEvaluationDetailActivity, so the caller must
     * pass a Long.
     */
    public long mShareId; //shareID

    //viewpager tablayout
    private SlidingTabLayout stlSlidingTabs;

    //fragment lists
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_goods_eval_detail_layout);
        iv_back = (ImageView) findView(R.id.iv_back);
        RelativeLayout user_center_header_relativelayout = (RelativeLayout) findView(R.id.layout_header);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) user_center_header_relativelayout.getLayoutParams();
        // With hasToolbar false, the header's top margin is set to the status bar height so it
        // starts below the bar.
        params.topMargin = DeviceUtils.getStatusBarHeight();
        user_center_header_relativelayout.setLayoutParams(params);

        // The fragments must exist before the pager is set up, because getItem indexes
        // fragmentList. Their order must match the titles: 0 is this item, 1 is the brand.
        initFragmentData();
        initViewPager();

    }

    @Override
    public void initData() {
        Bundle params = this.getIntent().getExtras();
        if (params != null) {
            mViewPageDataModel = (GLViewPageDataModel) params.get("param-value-viewpage");
            mShareId = (long) params.get(INTENT_SHARE_ID);
        }

    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    private void initFragmentData() {
        fragmentList.add(new GLGoodFragment());
        fragmentList.add(new GLBrandGoodFragment());

    }


    private void initViewPager() {
        // Find the view pager that will allow the user to swipe between fragments
        stlSlidingTabs = (SlidingTabLayout) findViewById(R.id.stlSlidingTabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // getCount comes from this array, so its length and order must match fragmentList.
        String[] titles = new String[]{"该商品评价", "同品牌评价"};

        // The limit is larger than the two pages, so both fragments stay attached while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new GLSlidingTabsViewPagerAdapter(getSupportFragmentManager(), titles));
        stlSlidingTabs.setCustomTabView(R.layout.tab_text_and_image_layout, R.id.tvTab, R.id.ivTab);
        stlSlidingTabs.setSpace(DeviceUtils.dpToPx(-5.0F), DeviceUtils.dpToPx(-5.0F), 0, 0);
        stlSlidingTabs.setDistributeEvenly(true);
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        stlSlidingTabs.setSelectedIndicatorColors(ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(16, ResUtil.getColor(R.color.black1), ResUtil.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(ResUtil.getColor(R.color.standard_white)); //设置tab对应的背景颜色
        // Every color and width here is 0. As an Android color int, 0 is fully transparent.
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }

            @Override
            public int getUnderlineWidth(int position) {
                return 0;
            }

            @Override
            public int getUnderlineColor(int position) {
                return 0;
            }

            @Override
            public int getIndicatorColor(int position) {
                return 0;
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }
        });
        stlSlidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //tab 的变色
            @Override
            public void onPageSelected(int position) {
                // Every tab's image is hidden first and then only the selected one is shown. The
                // loop assumes one tab per entry in fragmentList.
                for (int num = 0; num < fragmentList.size(); num++)
                    stlSlidingTabs.getTitleImageView(num).setVisibility(View.INVISIBLE);
                stlSlidingTabs.getTitleImageView(position).setVisibility(View.VISIBLE);
            }
        });
        stlSlidingTabs.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {
            @Override
            public int getBottomBorderThickness() {
                return 0;
            }

            @Override
            public int getSelectedIndicatorThickness() {
                return 2;
            }
        });
        stlSlidingTabs.setViewPager(viewPager);
        // The page listener only handles later selections, so the first tab's image is made
        // visible here.
        stlSlidingTabs.getTitleImageView(0).setVisibility(View.VISIBLE);
    }


    public class GLSlidingTabsViewPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles;

        public GLSlidingTabsViewPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            //返回view
            if (fragmentList == null) {
                //预防性处理
                initFragmentData();
            }
            // Returns the instances built in initFragmentData. FragmentPagerAdapter asks for an
            // item only when the fragment manager has none stored for that position.
            return fragmentList.get(position);
        }
    }


    @Override
    public void setListener() {
        // Clicks pass through the guard, which calls onNoFastClick on this activity.
        FastClickGuard.setOnNoFastClickListener(iv_back,this);
    }

    @Override
    public void onNoFastClick(View pClickView) {
        switch (pClickView.getId()) {
            case R.id.iv_back:
                ActivityNavigator.getInstance().finishActivity(GLUserGoodsEvaluationDetailActivity.this);
                break;
            default:
                break;
        }

    }
}
