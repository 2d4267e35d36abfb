/*
 * A bottom dialog that lists selectable goods in tabs, one page per tab from goodsType. Each page
 * is a GoodsListFragment that shares one click listener. A pick builds a goods message from the
 * payload and sends it through the container's proxy, then closes the dialog. onCreateView sets up
 * the window, inflates the layout, attaches the tab styling listener, fills the pager and wires
 * the close button. The goods, activity and container come only through the three-argument
 * constructor; an instance the framework recreates without them dismisses itself in onCreate.
 */
package com.mivonor.moyu.uikit.business.session.view.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.udp.utils.open.MOYUMessageBuilder;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.actions.pojo.GoodsTypeItemPOJO;
import com.mivonor.moyu.uikit.business.session.actions.pojo.MOYUGoodsTypePOJO;
import com.mivonor.moyu.uikit.business.session.adapter.LazyFragmentAdapter;
import com.mivonor.moyu.uikit.business.session.adapter.MOYUServiceGoodsListAdapter;
import com.mivonor.moyu.uikit.business.session.fragment.GoodsListFragment;
import com.mivonor.moyu.uikit.business.session.module.Container;
import com.mivonor.moyu.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.mivonor.moyu.uikit.common.util.sys.DensityUtil;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择公共商品
 */
public class GoodsDefaultDialogFragment extends DialogFragment {

    /**
     * Context used for resolving colours and drawables in the tab styling.
     */
    private FragmentActivity activity;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView titleView;

    private ImageView closeButton;

    /**
     * Source of the title and tabs; null only in the framework-recreated instance.
     */
    private MOYUGoodsTypePOJO goodsType;

    /**
     * Its proxy sends the chosen goods message into the chat.
     */
    private Container container;


    /**
     * Builds one fragment per tab, in the same order as getTabTitles, so page i and title i belong
     * together.
     */
    private List<Fragment> buildFragments() {

        MOYUServiceGoodsListAdapter.OnGoodsClickListener listener = payload -> {
            onGoodsSelected(payload);
        };

        List<GoodsTypeItemPOJO> tabs = goodsType.getTabs();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(GoodsListFragment.newInstance(tabs.get(i), listener));
        }
        return fragments;
    }

    /**
     * 处理商品列表点击事件，发送商品消息
     * @param payload
     */
    private void onGoodsSelected(MOYUGoodsPayload payload) {
        // Passes the payload fields in the order the builder takes them, then closes the dialog
        // after sending.
        container.proxy.sendMessage(MOYUMessageBuilder.createGoodsMSg(
                payload.getGoodsID(),
                payload.getGoodsName(),
                payload.getGoodsSku(),
                payload.getGoodsPrice(),
                payload.getLinkUrl(),
                payload.getThumbnailUrl()));

        dismiss();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(v -> {
            onCloseClick(v);
        });
    }

    private void setupTabs() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab view is set on first use in either callback, and each callback
                // restyles it completely, so whichever state a tab reaches first looks right.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item_text);
                }
                AbsNimLog.i("oo__", "select:"+tab.getText().toString());
                View tabCustomView = tab.getCustomView();
                View tabIndicator = tabCustomView.findViewById(R.id.tab_indicator);
                TextView tabText = (TextView) tabCustomView.findViewById(R.id.tab_text);
                tabText.setTextSize(14);
                tabText.setTypeface(tabText.getTypeface(), Typeface.BOLD);
                tabText.setTextColor(getResources().getColor(R.color.color_E61128));
                tabText.setText(tab.getText());
                tabText.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                // Swaps the indicator drawable and text colour between the selected and unselected
                // looks.
                tabIndicator.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_goods_list_dialog_tab_icdiat));
                // Reports the selection to the analytics helper after styling.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item_text);
                }
                AbsNimLog.i("oo__", "unselect:"+tab.getText().toString());
                View tabCustomView = tab.getCustomView();
                View tabIndicator = tabCustomView.findViewById(R.id.tab_indicator);
                TextView tabText = (TextView) tabCustomView.findViewById(R.id.tab_text);
                tabText.setTextSize(14);
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabText.setTextColor(getResources().getColor(R.color.color_999999));
                tabText.setText(tab.getText());
                tabText.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                tabIndicator.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_goods_list_dialog_tab_icdiat_unselect));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AbsNimLog.i("oo__", "reselect:"+tab.getText().toString());
            }
        });
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        // Closes the dialog, then records the click for analytics.
        getDialog().dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface GoodsPayloadListener {
        
        void onGoodsSelected(MOYUGoodsPayload payload);
    }

    /**
     * Titles come from the same tab list and order as the fragments.
     */
    private List<String> getTabTitles() {
        List<GoodsTypeItemPOJO> tabs = goodsType.getTabs();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            list.add(tabs.get(i).getTabTitle());
        }
        return list;
    }

    /**
     * 设置viewpager
     */
    private void setupViewPager() {
        // Only the visible page reaches resumed. Setting the offscreen limit to the page count
        // keeps every created page alive, so switching tabs does not rebuild its list.
        LazyFragmentAdapter adapter = new LazyFragmentAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        List<Fragment> fragments = buildFragments();
        adapter.setFragments(fragments);
        adapter.setTitles(getTabTitles());
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        // Tabs are filled from the pager, so the listener attached in setupTabs is already in
        // place for that initial selection.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupDialogWindow() {
        //无标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false); //外部是否关闭弹窗
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, 590 dp tall, anchored to the bottom with a slide animation style.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.dp2px(590);
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        //透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup runs first, while the dialog still has no content.
        setupDialogWindow();
        View view = inflater.inflate(R.layout.layout_goods_list, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabLayout);
        titleView = view.findViewById(R.id.tvTitle);
        closeButton = view.findViewById(R.id.ivClose);
        // goodsType must be non-null here; only the three-argument constructor supplies it.
        titleView.setText(goodsType.getTitle());
        setupTabs();
        setupViewPager();
        bindListeners();
        return view;
    }

    /**
     * Keeps direct references rather than arguments in a Bundle, so none of these survive
     * recreation.
     */
    public GoodsDefaultDialogFragment(FragmentActivity activity, MOYUGoodsTypePOJO goodsType, Container container) {
        this.activity = activity;
        this.goodsType = goodsType;
        this.container = container;
    }

    /**
     * For the framework, which makes the dialog again when its activity is recreated. The goods and
     * the chat they go to are not kept, so such a copy closes at once instead of showing.
     */
    public GoodsDefaultDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (goodsType == null) {
            // The state-loss variant lets the dismissal run while the activity is being restored.
            dismissAllowingStateLoss();
        }
    }

    /**
     * These lifecycle overrides call super first and then forward the event to the analytics
     * fragment tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
