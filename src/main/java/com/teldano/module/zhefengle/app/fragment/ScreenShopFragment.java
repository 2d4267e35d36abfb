/*
 * Shows shops grouped by letter key in a sticky-header list with a side letter bar, and keeps the
 * chosen shops in a shared ScreenValues. The grouped shopList is flattened into childShops, with a
 * "全部" entry at position 0 standing for no shop filter. letterIndex maps each key to its first
 * position there so the bar can scroll to it. setScreenValues must come before initView or
 * updateShopList, and every item click updates ScreenValues and asks the FiltrateScreenAct host to
 * fetch again.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.FiltrateScreenAct;
import com.teldano.module.zhefengle.app.adapter.ShopIndexListAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenShopChildPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenShopPOJO;
import com.teldano.module.zhefengle.app.view.EnLetterView;

import app.callback.ItemClickListener;
import app.callback.LetterIndexListener;
import app.util.AnalyticsEvents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScreenShopFragment extends GLParentFragment implements ItemClickListener {
    private View rootView;
    private EnLetterView letterBar;
    private UltimateRecyclerView recyclerView;
    private ShopIndexListAdapter shopAdapter;
    private List<ScreenShopPOJO> shopList = new ArrayList<>();
    private ScreenValues screenValues;
    private List<ScreenShopChildPOJO> childShops = new ArrayList<>();
    private boolean viewCreated = false;
    /**
     * A-Z索引以及对应的位置
     */
    public Map<String, Integer> letterIndex = new LinkedHashMap<>();

    /**
     * Handles a click on "全部": it clears every flag, selects position 0, empties the shop filter
     * and refetches. get(0) relies on buildChildShops always adding that entry first.
     */
    private void resetShopSelection() {
        for (int i = 0; i < childShops.size(); i++) {
            childShops.get(i).setSelect(false);
        }
        childShops.get(0).setSelect(true);
        shopAdapter.notifyDataSetChanged();
        screenValues.clearShop();
        ((FiltrateScreenAct) mContext).initFetchData();
        AnalyticsEvents.trackEventPair(mContext, "Screen", "OfficialName", "全部");
    }

    private void setupShopList() {
        // Needs childShops filled and recyclerView assigned; the sticky headers are drawn from the
        // same adapter.
        shopAdapter = new ShopIndexListAdapter(mContext, childShops, this);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(shopAdapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(shopAdapter);
    }
    /**
     * 填充索引映射 A-Z索引以及其对应位置的map
     */
    private void buildLetterIndex() {
        letterIndex.clear();
        String lastKey = "";
        // Records the childShops position of the first shop in each run of equal keys.
        // Positions index childShops, where position 0 is "全部".
        int position = 1;
        // Example: groups A(3 shops), A(2), B(4) put A→1 and move to 4, skip the second A and
        // reach 6, then put B→6. A key that comes back after a different key is overwritten with
        // its later position, though LinkedHashMap keeps its first place in the letter order.
        for (int i = 0; i < shopList.size(); i++) {
            ScreenShopPOJO entity = shopList.get(i);
            if (!entity.getKey().equals(lastKey)) {
                letterIndex.put(entity.getKey(), position);
            }
            lastKey = entity.getKey();
            position += entity.getShops().size();
        }

        // The bar lists letters in first-seen order from shopList, not sorted.
        letterBar.setLetters(letterIndex.keySet().toArray(new String[]{}));
    }

    /**
     * 从一级列表中填充二级列表
     */
    private void buildChildShops() {
        childShops.clear();
        // Rebuilt from scratch on each call, so position 0 is always "全部" and real shops start at
        // 1, the numbering buildLetterIndex assumes.
        ScreenShopChildPOJO shopAll = new ScreenShopChildPOJO("全部", "", -1, -1, false);
        childShops.add(shopAll);
        for (int i = 0; i < shopList.size(); i++) {
            ScreenShopPOJO pojo = shopList.get(i);
            List<ScreenShopChildPOJO> list = pojo.getShops();
            for (int j = 0; j < list.size(); j++) {
                // Stamps each child with its group's key and keyId so a flat row still carries its
                // group.
                list.get(j).setKey(pojo.getKey());
                list.get(j).setKeyId(pojo.getKeyId());
            }
            childShops.addAll(list);
        }

        // With no stored shops "全部" is selected. Otherwise a throw while restoring is only
        // printed, leaving whatever flags were set so far.
        if (screenValues.getShops().size() > 0) {
            try {
                restoreSelectedShops();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            childShops.get(0).setSelect(true);
        }
    }

    /**
     * For each stored shop id, marks the first child with that id and skips ids with no match.
     * Unboxing a null map value throws, which buildChildShops catches.
     */
    private void restoreSelectedShops() {
        for (Map.Entry<String, Long> entry : screenValues.getShops().entrySet()) {
            long id = entry.getValue();
            for (int j = 0; j < childShops.size(); j++) {
                if (childShops.get(j).getShopId() == id) {
                    childShops.get(j).setSelect(true);
                    break;
                }
            }
        }
    }

    public void updateShopList(List<ScreenShopPOJO> shops) {
        shopList.clear();
        shopList.addAll(shops);
        // Before onCreateView only shopList is replaced; initView builds the rest from it.
        if (viewCreated) {
            buildChildShops();
            buildLetterIndex();
            shopAdapter.setData(childShops);
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        ArrayList<ScreenShopPOJO> list = bundle.getParcelableArrayList("list");
        shopList.addAll(list);
    }

    @Override
    public void initView() {
        TextView letterTextView = (TextView) findView(rootView, R.id.character);
        letterBar = (EnLetterView) findView(rootView, R.id.letter_bar);
        letterBar.setTextView(letterTextView);
        letterBar.setTextSize(10);

        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.sticky_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        letterBar.setOnTouchingLetterChangedListener(new LetterIndexListener() {
            @Override
            public void onTouchingLetterChanged(final String letter) {
                // Letters with no entry in letterIndex are ignored.
                Integer index = letterIndex.get(letter);
                if (index != null) {
                    recyclerView.scrollVerticallyToPosition(index);
                }
            }
        });
        // buildLetterIndex writes to letterBar and setupShopList uses recyclerView, so both views
        // are found first above.
        buildChildShops();
        buildLetterIndex();
        setupShopList();
    }

    @Override
    public void onClickItem(int id, View view) {
        // id is used as the row position in childShops. Position 0 is "全部", and anything above it
        // toggles one shop, keyed by its name in ScreenValues.
        if (id > 0) {
            ScreenShopChildPOJO pojo = childShops.get(id);
            String officialName = pojo.getShopName();
            pojo.setSelect(!pojo.isSelect());
            if (pojo.isSelect()) {
                screenValues.setShop(officialName, pojo.getShopId());
            } else {
                screenValues.removeShop(officialName);
            }
            // Picking or dropping any real shop clears the "全部" flag; a refetch and an analytics
            // event follow each toggle.
            childShops.get(0).setSelect(false);
            shopAdapter.notifyDataSetChanged();
            ((FiltrateScreenAct) mContext).initFetchData();
            AnalyticsEvents.trackEventPair(mContext, "Screen", "OfficialName", officialName);
        } else {
            resetShopSelection();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_enletterview, container, false);
        viewCreated = true;
        return rootView;
    }
}
