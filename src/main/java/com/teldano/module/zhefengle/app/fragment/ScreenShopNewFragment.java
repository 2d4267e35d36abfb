/*
 * Shows a letter-indexed list of shops under sticky headers and lets the user toggle shops in or
 * out of a shared filter. Groups of shops, each with a letter key, are flattened into one row list
 * by updateShops, and updateLetters turns the same groups into letter-to-row jumps for the side
 * letter bar. Touching a letter scrolls the list, and on API 23 and above scrolling highlights the
 * letter of the top row. Each tap or reset writes to the ScreenValues object and asks the host
 * activity to rebuild its filter. onCreateView must run before initView, and setScreenValues
 * before any tap or reset.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLSeriesRecommendNewActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;
import com.teldano.module.zhefengle.app.adapter.ShopIndexListNewAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenShopChildPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenShopPOJO;
import com.teldano.module.zhefengle.app.view.EnLetterView;

import app.callback.ItemClickListener;
import app.callback.LetterIndexListener;
import app.util.AnalyticsEvents;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按官网筛选
 */
public class ScreenShopNewFragment extends GLParentFragment implements ItemClickListener {
    private ImageView backView;
    private TextView titleView;
    private TextView resetView;
    private TextView sureView;
    private View rootView;
    private EnLetterView letterBar;
    /**
     * Maps each group key to the row index of its first shop in shopChildren. A LinkedHashMap
     * keeps the keys in group order, which is the order the letter bar receives.
     */
    public Map<String, Integer> letterPositions = new LinkedHashMap<String, Integer>();
    private UltimateRecyclerView recyclerView;
    /**
     * Kept as a field so the scroll listener can ask it for the first visible row.
     */
    public LinearLayoutManager layoutManager;
    private ShopIndexListNewAdapter adapter;
    private Activity activity;
    /**
     * The list object is reused; setShopGroups and initData only change its contents.
     */
    private List<ScreenShopPOJO> shopGroups = new ArrayList<>();
    /**
     * Every group's shops in group order. The adapter is built on this very list, so an adapter
     * position is also an index here, which onClickItem relies on.
     */
    private List<ScreenShopChildPOJO> shopChildren = new ArrayList<>();
    private ScreenValues screenValues;
    /**
     * Shop id to shop name for shops switched on by taps. It is created in initData, so a tap
     * before initData would throw.
     */
    public HashMap<Long, String> selectedShopNames;
    private LinearLayout topLayout;
    /**
     * Set in onCreateView. Before that, setShopGroups only stores the groups, because the adapter
     * and letter bar don't exist yet.
     */
    private boolean viewCreated = false;

    public ScreenShopNewFragment() {
    }

    /**
     * Reset: unmarks every row, empties the shops held in ScreenValues, then lets the host
     * recompute its filter.
     */
    private void clearSelection() {
        for (int i = 0; i < shopChildren.size(); i++) {
            ScreenShopChildPOJO shopChild = shopChildren.get(i);
            shopChild.setSelect(false);
        }
        // Rows are drawn from each shop's select flag, so a full redraw is needed to show the
        // cleared marks.
        adapter.notifyDataSetChanged();
        this.screenValues.clearShop();
        // Only these two host types are told to refresh; with any other host the filter is not
        // recomputed.
        if (mContext instanceof HaitaoFiltrateNewAct) {
            ((HaitaoFiltrateNewAct) mContext).initFilter();
        } else if (mContext instanceof GLSeriesRecommendNewActivity) {
            ((GLSeriesRecommendNewActivity) mContext).initFilter();
        }

        // The reset is logged with "全部" in place of a shop name.
        AnalyticsEvents.trackEventPair(mContext, "Screen", "OfficialName", "全部");
    }

    /**
     * The sticky-header decoration reads its headers from the same adapter. Both wrap
     * shopChildren, so they must be built after updateShops has filled it.
     */
    private void initAdapter() {
        adapter = new ShopIndexListNewAdapter(mContext, shopChildren, this);
        StickyRecyclerHeadersDecoration gvBaseDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(gvBaseDecoration);
        recyclerView.setAdapter(adapter);
    }

    private void setupScrollListener() {
        // The listener is only added on API 23 (M) and above; below that the letter bar does not
        // follow scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // This is -1 when no row is visible, for example on an empty list, hence the
                    // guard before get().
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition < 0) {
                        return;
                    }
                    // The key was stamped onto each shop by updateShops, so the highlighted letter
                    // is the group key of the top row.
                    String firstVisibleItemKey = adapter.getData().get(firstVisibleItemPosition).getKey(); //第一个可见的Item
                    letterBar.setSelectKey(firstVisibleItemKey);
                }
            });
        }
    }

    // 准备字母索引
    private void updateLetters() {
        letterPositions.clear();
        String lastLetter = "";
        int position = 0;
        for (int i = 0; i < shopGroups.size(); i++) {
            ScreenShopPOJO shopGroup = shopGroups.get(i);
            // Only the first group in a run of equal keys is recorded, and the value is the index
            // of its first shop in shopChildren.
            if (!shopGroup.getKey().equals(lastLetter)) {
                letterPositions.put(shopGroup.getKey(), position);
            }
            lastLetter = shopGroup.getKey();
            // The position grows by every group's size, even when the key was already recorded, so
            // it always points at the next group's first row. For example, A (2 shops), B (3
            // shops), C gives A→0, B→2, C→5.
            position += shopGroup.getShops().size();
        }
        Set<String> letters = letterPositions.keySet();
        // The letters go to the bar in the order they were first seen.
        letterBar.setLetters(letters.toArray(new String[letters.size()]));
    }

    /**
     * Rebuilds the flat row list from scratch. Each shop is tagged with its group's key and key
     * id, and the scroll listener reads the key back.
     */
    private void updateShops() {
        shopChildren.clear();
        for (int i = 0; i < shopGroups.size(); i++) {
            ScreenShopPOJO group = shopGroups.get(i);
            List<ScreenShopChildPOJO> children = group.getShops();
            for (int j = 0; j < children.size(); j++) {
                children.get(j).setKey(group.getKey());
                children.get(j).setKeyId(group.getKeyId());
            }
            shopChildren.addAll(children);
        }
        // Restoring only runs when ScreenValues holds at least one shop. If restoring throws, the
        // exception is printed and the rows stay as built.
        if(null != screenValues && null != screenValues.getShops() && screenValues.getShops().size() > 0){
            //恢复选择的筛选项
            try {
                restoreSelection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each saved name→id entry, marks the first row with that shop id. An id that is not in
     * the list marks nothing.
     */
    private void restoreSelection() {
        Map<String, Long> shopGroups = screenValues.getShops();
        for (Map.Entry<String, Long> entry: shopGroups.entrySet()) {
            // A null id would throw NullPointerException when unboxed; updateShops catches it.
            long id = entry.getValue();
            for (int i = 0; i < shopChildren.size(); i++) {
                if(shopChildren.get(i).getShopId() == id){
                    shopChildren.get(i).setSelect(true);
                    break;
                }
            }
        }
    }

    /**
     * Copies the contents of the given list, so a null argument throws. Once the view exists, the
     * rows and letters are rebuilt and the adapter gets the rebuilt list.
     */
    public void setShopGroups(List<ScreenShopPOJO> shopGroups) {
        this.shopGroups.clear();
        this.shopGroups.addAll(shopGroups);
        if(viewCreated){
            updateShops();
            updateLetters();
            adapter.setData(shopChildren);
        }
    }

    /**
     * The filter state shared with the host. onClickItem and clearSelection use it without a null
     * check.
     */
    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public void initData() {
        // Appends to the groups already stored. A missing "list" entry leaves them unchanged, but
        // missing arguments throw.
        ArrayList<ScreenShopPOJO> stringArrayList = getArguments().getParcelableArrayList("list");
        if (null != stringArrayList) {
            shopGroups.addAll(stringArrayList);
        }
        this.selectedShopNames = new HashMap<Long, String>();
    }

    @Override
    public void initView() {
        TextView overlay = findView(rootView, R.id.character);
        letterBar = findView(rootView, R.id.letter_bar);
        backView = findView(rootView, R.id.img_back);
        titleView = findView(rootView, R.id.tv_title);
        resetView = findView(rootView, R.id.tv_reset);
        sureView = findView(rootView, R.id.tv_sure);
        letterBar.setTextView(overlay);
        letterBar.setTextSize(10);
        topLayout = findView(rootView, R.id.ll_top);
        titleView.setText("所有官网");

        // 适配顶部状态栏
        LayoutUtil.setTopPadding(findView(rootView, R.id.parent), DeviceUtils.getStatusBarHeight());

        recyclerView = findView(rootView, R.id.sticky_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        letterBar.setOnTouchingLetterChangedListener(new LetterIndexListener() {
            // 按下屏幕中间的选中字母，recyclerView 跳入该分类
            @Override
            public void onTouchingLetterChanged(String s) {
                // A letter with no recorded row is ignored.
                Integer i = letterPositions.get(s);
                if (i != null) {
                    recyclerView.scrollVerticallyToPosition(i);
                }
            }
        });

        // Rows and letters are built before initAdapter wraps shopChildren. The scroll listener
        // comes last because it reads the adapter and layoutManager fields.
        updateShops();
        updateLetters();
        initAdapter();
        setupScrollListener();

        // All five views route to onNoFastClick. The top layout and title ids match none of its
        // branches, so taps on them do nothing there.
        FastClickGuard.setOnNoFastClickListener(backView, this);
        FastClickGuard.setOnNoFastClickListener(resetView, this);
        FastClickGuard.setOnNoFastClickListener(sureView, this);
        FastClickGuard.setOnNoFastClickListener(topLayout, this);
        FastClickGuard.setOnNoFastClickListener(titleView, this);

    }

    @Override
    public void onClickItem(int position, View view) {
        // The position indexes shopChildren directly, which holds as long as the adapter shows
        // that same list.
        ScreenShopChildPOJO shopChild = shopChildren.get(position);
        String showName = shopChild.getShopName();
        shopChild.setSelect(!shopChild.isSelect());

        if (shopChild.isSelect()) {
            // ScreenValues is keyed by shop name (setShop, removeShop), while selectedShopNames is
            // keyed by shop id.
            screenValues.setShop(showName, shopChild.getShopId());
            selectedShopNames.put(shopChild.getShopId(), showName);
        } else {
            screenValues.removeShop(showName);
            selectedShopNames.remove(shopChild.getShopId());
        }
        adapter.notifyDataSetChanged();
        if (mContext instanceof HaitaoFiltrateNewAct) {
            ((HaitaoFiltrateNewAct) mContext).initFilter();
        } else if (mContext instanceof GLSeriesRecommendNewActivity) {
            ((GLSeriesRecommendNewActivity) mContext).initFilter();
        }

        // The shop name is logged both when it is selected and when it is unselected.
        AnalyticsEvents.trackEventPair(mContext, "Screen", "OfficialName", showName);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_enletterview_new, container, false);
        // Stored for onNoFastClick, which checks the host type to hide its llAll panel.
        activity = this.getActivity();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        // Back and confirm both just hide the host's llAll panel. Every tap has already updated
        // ScreenValues, so confirm commits nothing further.
        if (id == R.id.img_back) {
            if (activity instanceof HaitaoFiltrateNewAct) {
                ((HaitaoFiltrateNewAct) activity).llAll.setVisibility(View.GONE);
            } else if (activity instanceof GLSeriesRecommendNewActivity) {
                ((GLSeriesRecommendNewActivity) activity).llAll.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_reset) {
            clearSelection();
        } else if (id == R.id.tv_sure) {
            if (activity instanceof HaitaoFiltrateNewAct) {
                ((HaitaoFiltrateNewAct) activity).llAll.setVisibility(View.GONE);
            } else if (activity instanceof GLSeriesRecommendNewActivity) {
                ((GLSeriesRecommendNewActivity) activity).llAll.setVisibility(View.GONE);
            }
        }
    }

}
