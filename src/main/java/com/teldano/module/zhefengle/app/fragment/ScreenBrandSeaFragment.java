/*
 * Shows the letter-grouped brand filter inside GLActiveDetailNewActivity, which it requires as
 * host: onCreateView, resetFilter and onClickItem all cast to it. Brand groups arrive only through
 * updateBrands, since initData reads no arguments. setChildList flattens them, setLetters indexes
 * where each letter starts, and the adapter shows them with sticky headers. Each tap toggles a
 * brand in the shared ScreenValues and calls the host's initFilter; back and confirm just hide the
 * host's llAll panel. setScreenValues must be called before initView, since setChildList reads
 * selections without a null check.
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
import com.teldano.module.zhefengle.app.adapter.BrandRecommendSimpleNewAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandChildPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandPOJO;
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

public class ScreenBrandSeaFragment extends GLParentFragment implements ItemClickListener {

    private View rootView;
    /**
     * Cast in onCreateView; onNoFastClick uses it to hide the host's llAll panel.
     */
    private GLActiveDetailNewActivity activity;

    // 品牌容器
    private UltimateRecyclerView recyclerView;

    /**
     * Its letters are the keys of letterPositions; touching one scrolls to that letter's first
     * row.
     */
    private EnLetterView letterBar;
    private ImageView backButton;                   // 返回
    private TextView titleView;                     // 标题
    private TextView resetView;                     // 重置
    private TextView sureView;                      // 确定
    private LinearLayout topLayout;

    private BrandRecommendSimpleNewAdapter adapter;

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

    // 所有选中过的品牌
    public HashMap<Long, String> selectedBrandNames;

    /** 重置 */
    private void resetFilter() {
        // Unselects every row and clears the brands in screenValues. No row is marked afterwards,
        // because this list has no 全部 entry.
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).setSelect(false);
        }

        adapter.notifyDataSetChanged();

        screenValues.clearBrand();
        ((GLActiveDetailNewActivity) mContext).initFilter();

        AnalyticsEvents.trackEventPair(mContext, "Screen", "Brand", "全部");
    }

    private void setAdapter() {
        adapter = new BrandRecommendSimpleNewAdapter(mContext, new ArrayList<>(), this);
        adapter.updateData(childList);

        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);

        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 构建字母索引对应的<Letter, Integer>
     */
    private void setLetters() {
        // Records the first row index of each run of equal keys. Example: keys [A, B, B, D] give
        // {A=0, B=1, D=3}. The map's insertion order becomes the letter bar's order.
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
     * Flattens brandPojos into childList in group order, stamping each brand with its group's key
     * and keyId. This changes the child objects the caller passed in. Groups stay contiguous,
     * which setLetters depends on.
     */
    private void setChildList() {
        childList.clear();

        for (int i = 0; i < brandPojos.size(); i++) {
            ScreenBrandPOJO brandChildPOJO = brandPojos.get(i);
            List<ScreenBrandChildPOJO> brandList = brandChildPOJO.getBrands();

            for (int j = 0; j < brandList.size(); j++) {
                brandList.get(j).setKey(brandChildPOJO.getKey());
                brandList.get(j).setKeyId(brandChildPOJO.getKeyId());
            }

            childList.addAll(brandList);
        }

        // 设置已选项
        if (screenValues.getBrandIds().size() > 0) {
            // Throws if screenValues is still null, so setScreenValues has to come first.
            setSelected();
        }
    }

    /**
     * 根据已选项的数据还原选中的条件
     */
    private void setSelected() {
        // For each stored id, marks the first row carrying that brand id and stops scanning for
        // it.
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

    public static UltimateRecyclerView getRecyclerView(ScreenBrandSeaFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * 刷新数据
     */
    public void updateBrands(List<ScreenBrandPOJO> brandPojos) {
        // Copies the given groups. Rows, letters and adapter are rebuilt only once the view
        // exists; otherwise initView builds from the stored copy.
        this.brandPojos.clear();

        this.brandPojos.addAll(brandPojos);

        // 确保试图加载
        if (viewCreated) {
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
        // Unlike the argument-driven fragments, nothing is loaded here: brandPojos stays empty
        // until updateBrands is called.
        selectedBrandNames = new HashMap<>();
    }

    @Override
    public void initView() {
        TextView textView = (TextView) findView(rootView, R.id.character);

        letterBar = (EnLetterView) findView(rootView, R.id.letter_bar);
        letterBar.setTextView(textView);

        letterBar.setTextSize(10); // 字体大小
        backButton = (ImageView) findView(rootView, R.id.img_back);
        titleView = (TextView) findView(rootView, R.id.tv_title);
        resetView = (TextView) findView(rootView, R.id.tv_reset);
        sureView = (TextView) findView(rootView, R.id.tv_sure);

        topLayout = (LinearLayout) findView(rootView, R.id.ll_top);
        // Pushes the header below the status bar by that bar's height.
        LayoutUtil.setTopMargin(topLayout, DeviceUtils.getStatusBarHeight());

        titleView.setText("所有品牌");

        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.sticky_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        letterBar.setOnTouchingLetterChangedListener(new LetterIndexListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                Integer pos = letterPositions.get(s);
                if (pos != null) {
                    getRecyclerView(ScreenBrandSeaFragment.this).scrollVerticallyToPosition(pos);
                }
            }
        });

        // Must follow the view lookups above, since setLetters writes to letterBar and setAdapter
        // to recyclerView.
        setChildList();
        setLetters();
        setAdapter();

        // All five views route taps through FastClickGuard to onNoFastClick; only img_back,
        // tv_reset and tv_sure have a case there.
        FastClickGuard.setOnNoFastClickListener(backButton, this);
        FastClickGuard.setOnNoFastClickListener(resetView, this);
        FastClickGuard.setOnNoFastClickListener(sureView, this);
        FastClickGuard.setOnNoFastClickListener(topLayout, this);
        FastClickGuard.setOnNoFastClickListener(titleView, this);
    }

    @Override
    public void onClickItem(int position, View view) {
        // Every position is a brand, with no 全部 row to skip.
        ScreenBrandChildPOJO brandPojo = childList.get(position);

        boolean select = !brandPojo.isSelect();
        brandPojo.setSelect(select);

        String brand = brandPojo.getBrandName();
        if (select) { // 选中
            // Selecting stores the name and id in screenValues and records them in
            // selectedBrandNames; unselecting removes from screenValues by name only.
            screenValues.setBrand(brand, brandPojo.getBrandId());
            selectedBrandNames.put(brandPojo.getBrandId(), brand);
        } else {
            screenValues.removeBrand(brand);
        }

        // Row state lives on each object, so a full refresh redraws the toggled row before the
        // host re-filters.
        adapter.notifyDataSetChanged();

        ((GLActiveDetailNewActivity) mContext).initFilter();

        AnalyticsEvents.trackEventPair(mContext, "Screen", "Brand", brand);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_enletterview_new, container, false);

        // The cast throws unless the fragment sits in a GLActiveDetailNewActivity.
        activity = (GLActiveDetailNewActivity) getActivity();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onNoFastClick(View v) {
        // Back and confirm both just hide the host panel, since every tap has already applied its
        // selection.
        switch (v.getId()) {
            case R.id.img_back:
                activity.llAll.setVisibility(View.GONE);

                break;

            case R.id.tv_reset:
                resetFilter();
                break;

            case R.id.tv_sure:
                activity.llAll.setVisibility(View.GONE);
                break;
        }
    }
}
