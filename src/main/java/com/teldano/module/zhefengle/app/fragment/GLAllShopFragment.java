/*
 * Shows every shop as one alphabetised list with sticky letter headers and a horizontal letter
 * bar. newInstance packs the shop groups into the arguments and initData unpacks them. initView
 * sets up the list, adapter and bar, then calls refreshData, which flattens the groups into rows
 * and records the first row of each letter. Touching a letter scrolls to its row, scrolling marks
 * the letter of the top visible row as chosen, and tapping a row opens a filtered search. The
 * static getters let the anonymous listeners reach the shared fields.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLAllShopAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ShopIndexInnerPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopIndexListPOJO;
import com.teldano.module.zhefengle.app.view.HorizontalEnLetterView;

import app.callback.ItemClickListener;
import app.callback.LetterIndexListener;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.RecyclerUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GLAllShopFragment extends GLParentFragment implements ItemClickListener {

    private View rootView = null;
    private UltimateRecyclerView shopList;
    private GLAllShopAdapter shopAdapter = null;
    private HorizontalEnLetterView letterBar;
    /**
     * Maps each key to the adapter position of its first row; its insertion order sets the bar's
     * letters.
     */
    private LinkedHashMap<String, Integer> letterIndex = null;
    private List<ShopIndexListPOJO> shops = null;

    public static UltimateRecyclerView getShopList(GLAllShopFragment gl) {
        return gl.shopList;
    }

    public static GLAllShopAdapter getShopAdapter(GLAllShopFragment gl) {
        return gl.shopAdapter;
    }

    public static LinkedHashMap getLetterIndex(GLAllShopFragment gl) {
        return gl.letterIndex;
    }

    public static HorizontalEnLetterView getLetterBar(GLAllShopFragment gl) {
        return gl.letterBar;
    }

    /**
     * Stores the list under "param-value", the key initData reads.
     */
    public static GLAllShopFragment newInstance(ArrayList<ShopIndexListPOJO> shops) {
        Bundle args = new Bundle();
        args.putSerializable("param-value", shops);
        GLAllShopFragment fragment = new GLAllShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave shops null, and refreshData then shows nothing.
            shops = (List<ShopIndexListPOJO>) bundle.getSerializable("param-value");
        }
    }

    /**
     * 刷新店铺数据
     */
    private void refreshData() {
        // Runs only once initView has made the adapter and initData has supplied a non-empty shops
        // list.
        if (shopAdapter == null) {
            return;
        }
        if (CollectionUtils.isCollectionEmpty(shops)) {
            return;
        }

        List<ShopIndexInnerPOJO> list = new ArrayList<>();
        // Null or empty groups are dropped, and the rest are joined in order into a single row
        // list for the adapter.
        for (ShopIndexListPOJO pojo : shops) {
            if (pojo == null || CollectionUtils.isCollectionEmpty(pojo.getInnerPOJOs())){
                continue;
            }
            list.addAll(pojo.getInnerPOJOs());
        }
        shopAdapter.clear();
        // The adapter is cleared, given the new rows and told the whole set changed before the
        // header decoration and the adapter are attached.
        shopAdapter.replaceData(list);
        shopAdapter.notifyDataSetChanged();

        // 2、加吸顶Header
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(shopAdapter);
        shopList.addItemDecoration(decoration);

        shopList.setAdapter(shopAdapter);

        // 记录每个字母首次出现的位置
        if (letterIndex == null) {
            letterIndex = new LinkedHashMap<>();
        }
        letterIndex.clear();
        // A row whose key differs from the previous row's key starts a new letter: keys A,B,B,D
        // give {A=0, B=1, D=3}. Null rows are skipped and do not reset lastKey. A key that repeats
        // later in the list overwrites its position but keeps its original place in the order.
        String lastKey = "";
        int count = shopAdapter.getAdapterItemCount();
        for (int i = 0; i < count; i++) {
            ShopIndexInnerPOJO pojo = shopAdapter.getItem(i);
            if (pojo == null) {
                continue;
            }
            String key = pojo.getKey();
            if (!key.equals(lastKey)) {
                letterIndex.put(key, i);
            }
            lastKey = key;
        }
        letterBar.setLetters(letterIndex.keySet().toArray(new String[] {}));
    }

    @Override
    public void initView() {

        shopList = findView(rootView, R.id.sticky_list);
        shopList.setHasFixedSize(true);
        shopList.setSaveEnabled(true);
        shopList.setClipToPadding(false);
        shopList.setLayoutManager(new LinearLayoutManager(mContext));
        shopAdapter = new GLAllShopAdapter(mContext, null, this);
        shopList.setAdapter(shopAdapter);


        letterBar = findView(rootView, R.id.letter_bar);
        TextView character = findView(rootView, R.id.character);
        letterBar.setTextView(character);
        // Touching a letter scrolls to its recorded row; an empty map, or a letter with no entry,
        // does nothing.
        letterBar.setOnTouchingLetterChangedListener(new LetterIndexListener(){
            @Override
            public void onTouchingLetterChanged(String s) {
                if (getLetterIndex(GLAllShopFragment.this) == null || getLetterIndex(GLAllShopFragment.this).size() <=0) {
                    return;
                }
                Integer pos = (Integer) getLetterIndex(GLAllShopFragment.this).get(s);
                if (pos != null) {
                    getShopList(GLAllShopFragment.this).scrollVerticallyToPosition(pos);
                }
            }

        });

        shopList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The lookup runs only once the letter map has entries, which means refreshData
                // has filled the adapter. The top visible row's key is then marked on the bar.
                int firstVisibleItemPosition = RecyclerUtil.getFirstVisiblePosition(recyclerView);
                if (getLetterIndex(GLAllShopFragment.this) != null && getLetterIndex(GLAllShopFragment.this).size() > 0) {
                    ShopIndexInnerPOJO pojo = getShopAdapter(GLAllShopFragment.this).getItem(firstVisibleItemPosition);
                    getLetterBar(GLAllShopFragment.this).setChoose(pojo.getKey());
                }
            }
        });

        refreshData();
    }

    @Override
    public void onClickItem(int position, View view) {
        // The mask key of the clicked row opens the search screen; the refer marks
        // the shop entry.
        ShopIndexInnerPOJO pojo = shopAdapter.getItem(position);
        GLViewPageDataModel model = new GLViewPageDataModel("分类搜索页");
        model.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
        ActivityLauncher.openHaitaoFiltrateByMask(mContext, pojo.getMaskKey(), model);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the shop-specific layout; initView finds the sticky_list, letter_bar and character
        // views inside it.
        rootView = inflater.inflate(R.layout.screen_recycleview_shop, container, false);
        return rootView;
    }
}
