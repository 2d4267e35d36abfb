/*
 * Shows brand filter options as one flat list grouped by letter, with a leading 全部 row, and
 * applies each tap to a shared ScreenValues before asking the hosting FiltrateScreenAct to
 * refetch. Brand groups arrive in the "list" argument (initData) or through updateBrands.
 * setChildList flattens them and restores selections, setLetters records where each letter starts,
 * and setAdapter binds the rows with sticky headers. setScreenValues must be called before
 * initView, because setChildList reads the brand selections without a null check. Selection state
 * lives on the row objects themselves, so after a tap the adapter only needs notifyDataSetChanged.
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
import com.teldano.module.zhefengle.app.adapter.BrandRecommendSimpleAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandChildPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandPOJO;
import com.teldano.module.zhefengle.app.view.EnLetterView;

import app.callback.ItemClickListener;
import app.callback.LetterIndexListener;
import app.util.AnalyticsEvents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 字母分区的品牌条件
 */
public class ScreenBrandFragment extends GLParentFragment implements ItemClickListener {

   
    private View rootView;
    
    // 品牌容器
    private UltimateRecyclerView recyclerView;
    
    /**
     * Its letters are exactly the keys of letterPositions, set by setLetters; touching one scrolls
     * to that letter's first row.
     */
    private EnLetterView letterBar;
    
    private BrandRecommendSimpleAdapter adapter;
    
    // 品牌分区数据集
    private List<ScreenBrandPOJO> brandPojos = new ArrayList<>();
    
    // 品牌集合
    private List<ScreenBrandChildPOJO> childList = new ArrayList<>();
    
    /** 筛选的值 */
    private ScreenValues screenValues;
    
    // 标识方法调用时，视图是否被创建
    private boolean viewCreated = false;
    
    /** 某个key对应的item位置 */
    public Map<String, Integer> letterPositions = new LinkedHashMap<>();
    
    /**
     * Handles a tap on row 0: unselects every row, marks only 全部, empties the brand part of
     * screenValues and has the host refetch. It relies on row 0 being the 全部 entry that
     * setChildList always adds. mContext must be a FiltrateScreenAct, or the cast throws.
     */
    private void clickAll() {
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).setSelect(false);
        }
        childList.get(0).setSelect(true);
        adapter.notifyDataSetChanged();
        
        screenValues.clearBrand();
        ((FiltrateScreenAct) mContext).initFetchData();

        AnalyticsEvents.trackEventPair(mContext, "Screen", "Brand", "全部");
    }
    
    private void setAdapter() {
        // The adapter starts with an empty list and is then handed childList; updateBrands later
        // passes the same childList again after rebuilding it.
        adapter = new BrandRecommendSimpleAdapter(mContext, new ArrayList<>(), this);
        adapter.updateData(childList);
        
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        
        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.setAdapter(adapter);
    }
    
    
    /**
     * 构建字母索引对应的<Letter, Integer>
     */
    private void setLetters() {
        // Records the first row index of each run of equal keys, comparing only with the previous
        // row. Example: keys [A, A, B, C] give {A=0, B=2, C=3}, and LinkedHashMap keeps that order
        // for the letter bar. A key that came back later would overwrite its index but keep its
        // first place in the order.
        letterPositions.clear();
        String oldLetter = "";
        
        for (int i = 0; i < childList.size(); i++) {
            ScreenBrandChildPOJO pojo = childList.get(i);
            
            if (!pojo.getKey().equals(oldLetter)) {
                letterPositions.put(pojo.getKey(), i);
            }
            
            oldLetter = pojo.getKey();
        }
        
        letterBar.setLetters(letterPositions.keySet().toArray(new String[]{}));
    }
    
    /**
     * Rebuilds childList from brandPojos: row 0 is a fresh 全部 entry, then each group's brands in
     * order, each stamped with its group's key and keyId. The stamping changes the child objects
     * held in brandPojos, which are the ones the caller passed in.
     */
    private void setChildList() {
        // 第一个position位置始终是全部
        childList.clear();
        ScreenBrandChildPOJO pojo = new ScreenBrandChildPOJO("", "全部", "", -1, -1, false);

        childList.add(pojo);
        
        for (int i = 0; i < brandPojos.size(); i++) {
            ScreenBrandPOJO brandChildPOJO = brandPojos.get(i);
            List<ScreenBrandChildPOJO> brandList = brandChildPOJO.getBrands();
            
            for (int j = 0; j < brandList.size(); j++) {
                brandList.get(j).setKey(brandChildPOJO.getKey());
                brandList.get(j).setKeyId(brandChildPOJO.getKeyId());
            }
            
            // Groups are appended whole, so rows with the same key stay contiguous, which is what
            // setLetters relies on.
            childList.addAll(brandList);
        }
        
        // 设置已选项
        if (screenValues.getBrandIds().size() > 0) {
            setSelected();
        } else { // 没有已选项时默认全部已选
            // With no stored brand, the 全部 row is the one shown as selected.
            childList.get(0).setSelect(true);
        }
    }
    
    /**
     * 根据已选项的数据还原选中的条件
     */
    private void setSelected() {
        // For each stored id, marks the first row with that brand id and stops scanning for it;
        // rows are matched by id, not by name.
        Set<Map.Entry<String, Long>> entrys = screenValues.getBrandIds().entrySet();
        
        for (Map.Entry<String, Long> entry : entrys) {
            long brandId = entry.getValue();
            
            for (int i = 0; i < childList.size(); i++) {
                ScreenBrandChildPOJO brandPojo = childList.get(i);
                
                if (brandPojo.getBrandId() == brandId) {
                    childList.get(i).setSelect(true);
                    break;
                }
            }
        }
    }
    
    public static UltimateRecyclerView getRecyclerView(ScreenBrandFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * 刷新数据
     */
    public void updateBrands(List<ScreenBrandPOJO> brandPojos) {
        // Copies the given groups into this fragment's own list. If the view does not exist yet,
        // they wait there for initView to build rows from.
        this.brandPojos.clear();

        this.brandPojos.addAll(brandPojos);

        // 确保试图加载
        if (viewCreated) {
            // Order matters: rows first, then letter positions computed from those rows, then the
            // adapter refresh.
            setChildList();
            setLetters();
            adapter.updateData(childList);
        }
    }
    
    /**
     * 设置筛选值的实体
     * @param screenValues 筛选值的实体
     */
    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }
    
    @Override
    public void initData() {
        // Arguments must carry a "list" of brand groups; a missing bundle or list throws here.
        Bundle bundle = getArguments();

        ArrayList<ScreenBrandPOJO> brandPojos = bundle.getParcelableArrayList("list");

        this.brandPojos.addAll(brandPojos);

    }
    
    @Override
    public void initView() {
        TextView textView = (TextView) findView(rootView, R.id.character);
        
        letterBar = (EnLetterView) findView(rootView, R.id.letter_bar);
        letterBar.setTextView(textView);

        letterBar.setTextSize(10); // 字体大小
        
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.sticky_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Letters missing from letterPositions give null and are ignored rather than scrolled to.
        letterBar.setOnTouchingLetterChangedListener(new LetterIndexListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                Integer pos = letterPositions.get(s);
                if (pos != null) {
                    getRecyclerView(ScreenBrandFragment.this).scrollVerticallyToPosition(pos);
                }
            }
        });
        
        // Runs after the recycler view and letter bar are found, since setLetters and setAdapter
        // write to them.
        setChildList();
        setLetters();
        setAdapter();
    }

    @Override
    public void onClickItem(int position, View v) {
        // Row 0 is 全部 and resets everything; any other row toggles one brand.
        if (position > 0) {
            ScreenBrandChildPOJO brandPojo = childList.get(position);
            
            boolean select = !brandPojo.isSelect();
            brandPojo.setSelect(select);
            
            String brand = brandPojo.getBrandName();
            if (select) { // 选中
                // Selecting stores both name and id in screenValues; unselecting removes by name
                // only.
                screenValues.setBrand(brand, brandPojo.getBrandId());
            } else {
                screenValues.removeBrand(brand);
            }
            
            // 取消全部选项
            childList.get(0).setSelect(false);
            // 刷新列表
            adapter.notifyDataSetChanged();
            // 刷新商品列表数据
            ((FiltrateScreenAct) mContext).initFetchData();
            AnalyticsEvents.trackEventPair(mContext, "Screen", "Brand", brand);
        } else {
            clickAll();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_enletterview, container, false);

        // Set once the layout exists, which lets updateBrands rebuild rows directly instead of
        // only storing data.
        viewCreated = true;
        return rootView;
    }
}
