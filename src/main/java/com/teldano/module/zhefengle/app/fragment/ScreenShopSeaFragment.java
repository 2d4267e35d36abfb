/*
 * Shows a letter-indexed shop list under sticky headers for a GLActiveDetailNewActivity host,
 * where tapping a row toggles that shop in the shared ScreenValues filter. updateShops flattens
 * the groups into rows, tags each row with its group key and re-marks saved selections.
 * updateLetters records the first row of each letter for the side bar, which scrolls the list on
 * touch. Taps and resets update ScreenValues and call the host's initFilter, while back and
 * confirm hide its llAll panel. onCreateView must run before initView, and setScreenValues before
 * any tap or reset.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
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
 * 按官网筛选（GLActiveDetailNewActivity）
 */
public class ScreenShopSeaFragment extends GLParentFragment implements ItemClickListener {
    private ImageView backView;// 左上方箭头
    private TextView titleView;
    private TextView resetView;
    private TextView sureView;
    private View rootView;
    private EnLetterView letterBar;
    /**
     * Group key to the row of that group's first shop, kept in group order for the letter bar.
     */
    public Map<String, Integer> letterPositions = new LinkedHashMap<String, Integer>();
    private UltimateRecyclerView recyclerView;
    private ShopIndexListNewAdapter adapter;
    /**
     * Set by a cast in onCreateView, so any other host type fails there with ClassCastException.
     */
    private GLActiveDetailNewActivity activity;
    private List<ScreenShopPOJO> shopGroups = new ArrayList<>();
    /**
     * The adapter wraps this very list, so adapter positions index it directly.
     */
    private List<ScreenShopChildPOJO> shopChildren = new ArrayList<>();
    private ScreenValues screenValues;
    /**
     * Shop id to shop name for shops switched on by taps. It is created in initData.
     */
    public HashMap<Long, String> selectedShopNames;
    private LinearLayout topLayout;
    /**
     * Until onCreateView sets this, setShopGroups only stores groups, because the adapter and
     * letter bar don't exist yet.
     */
    private boolean viewCreated = false;

    public ScreenShopSeaFragment() {
    }

    /**
     * Reset: unmarks every row, empties the shops in ScreenValues and has the host rebuild its
     * filter.
     */
    private void clearSelection() {
        for (int i = 0; i < shopChildren.size(); i++) {
            ScreenShopChildPOJO shopChild = shopChildren.get(i);
            shopChild.setSelect(false);
        }
        // Rows draw from each shop's select flag, so the marks only disappear after this redraw.
        adapter.notifyDataSetChanged();
        this.screenValues.clearShop();
        ((GLActiveDetailNewActivity) mContext).initFilter();

        // The reset is logged with "全部" in place of a shop name.
        AnalyticsEvents.trackEventPair(mContext, "Screen", "OfficialName", "全部");
    }

    /**
     * Both the adapter and the sticky-header decoration wrap shopChildren, so this runs after
     * updateShops.
     */
    private void initAdapter() {
        adapter = new ShopIndexListNewAdapter(mContext, shopChildren, this);
        StickyRecyclerHeadersDecoration gvBaseDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(gvBaseDecoration);
        recyclerView.setAdapter(adapter);
    }

    // 准备字母索引
    private void updateLetters() {
        letterPositions.clear();
        String lastLetter = "";
        int row = 0;
        for (int i = 0; i < shopGroups.size(); i++) {
            ScreenShopPOJO shopGroup = shopGroups.get(i);
            // Only the first group in a run of equal keys is recorded, as the row of its first shop.
            // For example, keys A (2 shops), A (1 shop), B give A→0 and B→3.
            if (!shopGroup.getKey().equals(lastLetter)) {
                letterPositions.put(shopGroup.getKey(), row);
            }
            lastLetter = shopGroup.getKey();
            row += shopGroup.getShops().size();
        }
        Set<String> letters = letterPositions.keySet();
        // The bar shows the letters in first-seen order.
        letterBar.setLetters(letters.toArray(new String[letters.size()]));
    }

    /**
     * Rebuilds the rows from scratch and stamps each shop with its group's key and key id, then
     * restores the saved selections.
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
        // Restoring only runs when shops are saved. A failure is printed and the rows stay as
        // built.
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
     * Marks the first row whose id equals each saved id. Ids not in the list mark nothing, and a
     * null id throws on unboxing, which updateShops catches.
     */
    private void restoreSelection() {
        Map<String, Long> shopGroups = screenValues.getShops();
        for (Map.Entry<String, Long> entry: shopGroups.entrySet()) {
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
     * Copies the list contents, so a null argument throws. Once the view exists, the rows, letters
     * and adapter data are all rebuilt.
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
     * Used without a null check by onClickItem and clearSelection.
     */
    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public void initData() {
        // Replaces the stored groups with the "list" argument. The argument is required, because
        // addAll throws on null.
        ArrayList<ScreenShopPOJO> stringArrayList = getArguments().getParcelableArrayList("list");
        shopGroups.clear();
        shopGroups.addAll(stringArrayList);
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
        topLayout = findView(rootView, R.id.ll_top);
        letterBar.setTextView(overlay);
        letterBar.setTextSize(10);
        titleView.setText("所有官网");

        // 适配顶部状态栏
        LayoutUtil.setTopMargin(topLayout, DeviceUtils.getStatusBarHeight());

        recyclerView = findView(rootView, R.id.sticky_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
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


        // Rows and letters must exist before initAdapter wraps shopChildren.
        updateShops();
        updateLetters();
        initAdapter();

        // Only the back, reset and confirm ids are handled in onNoFastClick; taps on the top
        // layout and title fall through.
        FastClickGuard.setOnNoFastClickListener(backView, this);
        FastClickGuard.setOnNoFastClickListener(resetView, this);
        FastClickGuard.setOnNoFastClickListener(sureView, this);
        FastClickGuard.setOnNoFastClickListener(topLayout, this);
        FastClickGuard.setOnNoFastClickListener(titleView, this);
    }

    @Override
    public void onClickItem(int position, View view) {
        // The adapter position indexes shopChildren because the adapter was built on that list.
        ScreenShopChildPOJO shopChild = shopChildren.get(position);
        String showName = shopChild.getShopName();
        shopChild.setSelect(!shopChild.isSelect());

        if (shopChild.isSelect()) {
            // ScreenValues is keyed by shop name, while selectedShopNames is keyed by shop id.
            screenValues.setShop(showName, shopChild.getShopId());
            selectedShopNames.put(shopChild.getShopId(), showName);
        } else {
            screenValues.removeShop(showName);
            selectedShopNames.remove(shopChild.getShopId());
        }
        // A full redraw shows the flipped mark.
        adapter.notifyDataSetChanged();
        ((GLActiveDetailNewActivity) mContext).initFilter();

        // The shop name is logged on both select and unselect.
        AnalyticsEvents.trackEventPair(mContext, "Screen", "OfficialName", showName);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_enletterview_new, container, false);
        activity = (GLActiveDetailNewActivity) this.getActivity();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        // Confirm only hides the panel, because each tap has already written to ScreenValues.
        if (id == R.id.img_back) {
            activity.llAll.setVisibility(View.GONE);
        } else if (id == R.id.tv_reset) {
            clearSelection();
        } else if (id == R.id.tv_sure) {
            activity.llAll.setVisibility(View.GONE);
        }
    }

}
