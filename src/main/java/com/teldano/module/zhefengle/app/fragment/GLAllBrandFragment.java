/*
 * Shows every brand as one alphabetised list with sticky letter headers and a side letter bar.
 * newInstance stores the brand groups in the arguments and initData reads them back. initView then
 * builds the list, adapter and bar before calling refreshData, which flattens the groups into
 * adapter rows and maps each letter to its first row. Touching a letter scrolls to that row,
 * scrolling highlights the letter of the top visible row, and tapping a row opens a filtered
 * search. The static getters give the anonymous listeners access to the shared list, adapter, bar
 * and map.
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
import com.teldano.module.zhefengle.app.adapter.GLAllBrandAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BrandIndexInnerPOJO;
import com.teldano.module.zhefengle.app.pojo.BrandIndexListPOJO;
import com.teldano.module.zhefengle.app.view.EnLetterView;

import app.callback.ItemClickListener;
import app.callback.LetterIndexListener;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.RecyclerUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GLAllBrandFragment extends GLParentFragment implements ItemClickListener {

    private View rootView = null;
    private UltimateRecyclerView brandList;
    private GLAllBrandAdapter brandAdapter = null;
    private EnLetterView letterBar;
    /**
     * Maps each letter key to the adapter position of its first row. Its insertion order follows
     * the list order and sets the letters shown on the bar.
     */
    private LinkedHashMap<String, Integer> letterIndex = null;
    private List<BrandIndexListPOJO> brands = null;

    /**
     * Used by the listeners inside initView to reach this instance's fields.
     */
    public static UltimateRecyclerView getBrandList(GLAllBrandFragment gl) {
        return gl.brandList;
    }

    public static GLAllBrandAdapter getBrandAdapter(GLAllBrandFragment gl) {
        return gl.brandAdapter;
    }

    public static LinkedHashMap getLetterIndex(GLAllBrandFragment gl) {
        return gl.letterIndex;
    }

    public static EnLetterView getLetterBar(GLAllBrandFragment gl) {
        return gl.letterBar;
    }

    /**
     * The groups travel as a Serializable under "param-value", the same key initData reads back.
     */
    public static GLAllBrandFragment newInstance(ArrayList<BrandIndexListPOJO> brands) {
        Bundle args = new Bundle();
        args.putSerializable("param-value", brands);
        GLAllBrandFragment fragment = new GLAllBrandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Without arguments, brands stays null and refreshData later returns early, leaving the
        // list empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            brands = (List<BrandIndexListPOJO>) bundle.getSerializable("param-value");
        }
    }

    /**
     * 刷新品牌数据
     */
    private void refreshData() {
        // Both the adapter and a non-empty brand list are needed, so this does nothing until
        // initView has built the adapter and initData has loaded brands.
        if (brandAdapter == null) {
            return;
        }
        if (CollectionUtils.isCollectionEmpty(brands)) {
            return;
        }

        List<BrandIndexInnerPOJO> list = new ArrayList<>();
        // Null groups and groups with no inner items are skipped, and the rest are joined in
        // order. For example, groups A with two rows and B with one row give three rows.
        for (BrandIndexListPOJO pojo : brands) {
            if (pojo == null || CollectionUtils.isCollectionEmpty(pojo.getInnerPOJOs())){
                continue;
            }
            list.addAll(pojo.getInnerPOJOs());
        }
        brandAdapter.clear();
        brandAdapter.setData(list);
        brandAdapter.notifyDataSetChanged();

        // 2、加吸顶Header
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(brandAdapter);
        // The sticky header decoration is built on the adapter, which is then set on the list
        // again after the decoration is added.
        brandList.addItemDecoration(decoration);

        brandList.setAdapter(brandAdapter);

        // 记录每个字母首次出现的位置
        if (letterIndex == null) {
            letterIndex = new LinkedHashMap<>();
        }
        letterIndex.clear();
        // Rows arrive grouped by key, so a key change marks a new letter's first row: keys
        // A,A,B,C,C give {A=0, B=2, C=3}. Null rows are skipped without updating lastKey. If a key
        // comes back after another key, put moves its position to the later row, but the map keeps
        // its first-inserted order.
        String lastKey = "";
        int count = brandAdapter.getAdapterItemCount();
        for (int i = 0; i < count; i++) {
            BrandIndexInnerPOJO pojo = brandAdapter.getItem(i);
            if (pojo == null) {
                continue;
            }
            String key = pojo.getKey();
            if (!key.equals(lastKey)) {
                letterIndex.put(key, i);
            }
            lastKey = key;
        }
        // The bar shows the letters in the map's insertion order.
        letterBar.setLetters(letterIndex.keySet().toArray(new String[] {}));
    }

    @Override
    public void initView() {

        brandList = findView(rootView, R.id.sticky_list);
        brandList.setHasFixedSize(true);
        brandList.setSaveEnabled(true);
        brandList.setClipToPadding(false);
        brandList.setVerticalScrollBarEnabled(false);
        final LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        brandList.setLayoutManager(layoutManager);
        brandAdapter = new GLAllBrandAdapter(mContext, null, this);
        brandList.setAdapter(brandAdapter);


        letterBar = findView(rootView, R.id.letter_bar);
        TextView character = findView(rootView, R.id.character);
        letterBar.setTextView(character);
        // An empty map, or a letter missing from it, leaves the list where it is.
        letterBar.setOnTouchingLetterChangedListener(new LetterIndexListener(){
            @Override
            public void onTouchingLetterChanged(String s) {
                if (getLetterIndex(GLAllBrandFragment.this) == null || getLetterIndex(GLAllBrandFragment.this).size() <=0) {
                    return;
                }
                Integer pos = (Integer) getLetterIndex(GLAllBrandFragment.this).get(s);
                if (pos != null) {
                    getBrandList(GLAllBrandFragment.this).scrollVerticallyToPosition(pos);
                }
            }

        });

        brandList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerUtil.getFirstVisiblePosition(recyclerView);

                if (getLetterIndex(GLAllBrandFragment.this) != null) {
                    getLetterIndex(GLAllBrandFragment.this).size();
                }

                // A negative position means no row is visible yet, so there is no key to select.
                // Otherwise the top row's key becomes the bar's selected letter.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition < 0) {
                    return;
                }
                BrandIndexInnerPOJO pojo = getBrandAdapter(GLAllBrandFragment.this).getData().get(firstVisibleItemPosition);
                String key = pojo.getKey();
                getLetterBar(GLAllBrandFragment.this).setSelectKey(key);
            }
        });

        refreshData();
    }

    @Override
    public void onClickItem(int position, View view) {
        // Position is an adapter position in the flattened list. The item's mask key opens the
        // search, and the page refer marks the brand entry.
        BrandIndexInnerPOJO pojo = brandAdapter.getItem(position);
        GLViewPageDataModel model = new GLViewPageDataModel("分类搜索页");
        model.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
        ActivityLauncher.openHaitaoFiltrateByMask(mContext, pojo.getMaskKey(), model);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching it; initView finds the list and the bar
        // inside this view.
        rootView = inflater.inflate(R.layout.screen_recycleview, container, false);
        return rootView;
    }
}
