/*
 * Hosts two pages in a ViewPager, the bargain list (ZuiInCutFragment) and the group-buy list
 * (ZuiInGroupFragment), under a RadioGroup tab bar kept in step with the pager both ways.
 * initTabFragments reads the tab order and titles from static client config, and cutTabFirst
 * records which fragment sits at pager position 0. lazyLoad and onBackPressed use that flag to map
 * the current position to a fragment, fetching its data when empty or scrolling it to top.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;
import com.teldano.module.zhefengle.app.pojo.ZuiInOrderPOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最in页
 * <pre>
 *     包含两个Fragment
 *     1.{@link ZuiInCutFragment} 最In专区页
 *     2.{@link ZuiInGroupFragment} 最In拼团页
 * </pre>
 */
public class ZuiInFragment extends GLHomeBaseFragment {

    private static final String TAG = "最in页";


    private View rootView;

    private RadioGroup tabGroup;

    private ViewPager viewPager;

    /**
     * The pager's pages in display order; the adapter reads its items and count from this list.
     */
    private List<Fragment> tabFragments;

    /**
     * 最in专区的tabFragment
     */
    private ZuiInCutFragment cutFragment;
    /**
     * 最in拼团的tabFragment
     */
    private ZuiInGroupFragment groupFragment;

    /**
     * 默认显示最in专区的tab
     */
    private boolean cutTabFirst = true;

    /**
     * 获取ZuiInFragment的新实例
     */
    public static ZuiInFragment newInstance() {
        return new ZuiInFragment();
    }
    @Override
    public void onEventReceived(Context context, String eventAction) {
        super.onEventReceived(context, eventAction);
    }

    /**
     * Positions other than 0 and 1 are ignored. Checking a button fires onCheckedChanged, which
     * sets the pager to this same position.
     */
    public void selectTab(int position) {
        if (position == 0) {
            // The radio ids are tied to positions, not fragments: zui_in_cut_area is always
            // position 0 even when the group fragment sits there, since only the titles are
            // swapped.
            tabGroup.check(R.id.zui_in_cut_area);
        } else if (position == 1) {
            tabGroup.check(R.id.zui_in_group_area);
        }
    }

    @Override
    public void initView() {
        tabGroup = (RadioGroup) findView(rootView, R.id.zui_in_tab);
        viewPager = (ViewPager) findView(rootView, R.id.zui_in_pager);

        // 默认选择最in专区
        tabGroup.check(R.id.zui_in_cut_area);

        // initTabFragments sets titles on the tab group's children, so tabGroup must be found
        // first.
        initTabFragments();

        // Pages are child fragments of this one; the adapter returns the instances built in
        // initTabFragments by position.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_zui_in, container, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // With cutTabFirst, position 0 is the cut fragment and 1 the group fragment; otherwise the
        // two are swapped.
        int curPosition = viewPager.getCurrentItem();
        if (cutTabFirst) {
            // 默认显示，最in专区在第一个
            if (curPosition == 0) {
                // Only an added cut fragment is asked whether its list is empty before a request.
                if (cutFragment != null && cutFragment.isAdded()) {
                    if (cutFragment.isListEmpty()) {
                        cutFragment.requestCutList();
                    }
                }
            } else {
                if (groupFragment!=null&&groupFragment.hasNoData()) {
                    if (groupFragment.hasNoData()) {
                        groupFragment.loadData();
                    }
                }
            }
        } else {
            if (curPosition == 0) {
                // This branch also requires the group fragment's view to exist, which the
                // cut-first branch above does not check.
                if (groupFragment!=null&&groupFragment.getView()!=null&&groupFragment.hasNoData()) {
                    if (groupFragment.hasNoData()) {
                        groupFragment.loadData();
                    }
                }
            } else {
                if (cutFragment != null && cutFragment.isAdded()) {
                    if (cutFragment.isListEmpty()) {
                        cutFragment.requestCutList();
                    }
                }
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.zui_in_cut_area) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.zui_in_group_area) {
                    viewPager.setCurrentItem(1);
                }
                // Reports the checked tab to the Sensors Data analytics SDK.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }


    /**
     * 初始化tab的Fragment数据
     */
    private void initTabFragments() {
        // Each call builds the list again with new fragment instances.
        tabFragments = new ArrayList<>();
        // 初始化最In专区的tab
        cutFragment = new ZuiInCutFragment();

        // 初始化最In拼团的tab
        groupFragment = new ZuiInGroupFragment();

        // 根据客户端配置的tab来显示tab顺序
        ZuiInOrderPOJO tab = GLStaticResourceUtil.getInstance().getBargainGroupTab();
        // With no config, or with either entry missing, cutTabFirst stays true and the layout's
        // own titles stay.
        if (tab != null) {
            ZuiInOrderPOJO.ZuiInPOJO cutTab = tab.getCut_price();
            ZuiInOrderPOJO.ZuiInPOJO groupTab = tab.getGroup_buy();
            if (cutTab != null && groupTab != null) {
                int cutPriceOrder = cutTab.getOrder();
                int groupBuyOrder = groupTab.getOrder();
                // The lower order goes first and equal orders put the group tab first; cut 2 and
                // group 1 give false.
                cutTabFirst = cutPriceOrder < groupBuyOrder;

                // 设置tab标题
                String cutTabName = cutTab.getName();
                String groupTabName = groupTab.getName();
                if (cutTabFirst) {
                    // 如果最in专区是第一个tab
                    ((RadioButton) tabGroup.getChildAt(0)).setText(cutTabName == null ? "" : cutTabName);
                    ((RadioButton) tabGroup.getChildAt(1)).setText(groupTabName == null ? "" : groupTabName);
                } else {
                    // 如果最in拼团是第一个tab
                    ((RadioButton) tabGroup.getChildAt(0)).setText(groupTabName == null ? "" : groupTabName);
                    ((RadioButton) tabGroup.getChildAt(1)).setText(cutTabName == null ? "" : cutTabName);
                }
            }
        }

        // The fragment order matches the titles set above, so button 0 and page 0 show the same
        // content.
        if (cutTabFirst) {
            tabFragments.add(cutFragment);
            tabFragments.add(groupFragment);
        } else {
            tabFragments.add(groupFragment);
            tabFragments.add(cutFragment);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The pager is null until initView has run.
        if (viewPager == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        // A back press scrolls the current page to its top, mapping the position to a fragment
        // through cutTabFirst as lazyLoad does.
        switch (position) {
            case 0:
                if (cutTabFirst) {
                    if (cutFragment != null) {
                        cutFragment.scrollToTop();
                    }
                } else {
                    if (groupFragment != null) {
                        groupFragment.scrollToTop();
                    }
                }
                break;
            case 1:
                if (cutTabFirst) {
                    if (groupFragment != null) {
                        groupFragment.scrollToTop();
                    }
                } else {
                    if (cutFragment != null) {
                        cutFragment.scrollToTop();
                    }
                }
                break;
        }
    }
}
