/*
 * Shows a sticky-header grid of EU and US sizes in a filter panel, with back, reset and confirm
 * buttons. initData turns the two string lists in the arguments into sizeMap. initView then reads
 * sizeMap together with the shared ScreenValues selection to build ScreenSizePOJO rows for
 * SeriesSizeAdapter. onCreateView must run before initView because it sets rootView, and
 * setScreenValues must be called before initView or updateSizes because buildSizeList reads the
 * selection from it. Button taps go through FastClickGuard to onNoFastClick, which hides or
 * refreshes the host's filter panel when the host is HaitaoFiltrateNewAct or
 * GLSeriesRecommendNewActivity.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLSeriesRecommendNewActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenSizePOJO;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import app.adapter.SeriesSizeAdapter;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选的尺码页
 */
public class ScreenSizeNewFragment extends GLParentFragment {
    private View rootView;
    /**
     * Set in onCreateView; updateSizes pushes rows to the adapter only once this is true.
     */
    private boolean viewCreated;
    private Activity activity;
    private List<ScreenSizePOJO> sizeList = new ArrayList<>();
    /**
     * Maps a size-type label to its size names, and holds only the keys whose argument list was
     * non-empty.
     */
    private Map<String, List<String>> sizeMap;
    /**
     * Selection state that is also given to the adapter; reset clears its EU and US lists.
     */
    private ScreenValues screenValues;
    private SeriesSizeAdapter adapter;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvReset;
    private TextView tvSure;
    private LinearLayout topLayout;

    /**
     * Builds rows in a fixed order: every 欧码（中国码) size first, then every 美码 size. Each row is
     * marked selected when the matching screenValues list contains that name by equals. A key that
     * is missing or maps to an empty list adds no rows. For example, EU sizes [S, M, L] with
     * selected EU [M] and no US key give three rows, with only M selected.
     */
    private List<ScreenSizePOJO> buildSizeList(Map<String, List<String>> sizeMap) {
        List<ScreenSizePOJO> sizeList = new ArrayList<>();
        String sizeType;
        List<String> sizeNamelist;
        List<String> selectedList;
        boolean isSelected;
        ScreenSizePOJO sizePOJO;
        selectedList = screenValues.getEuSizeList();
        sizeNamelist = sizeMap.get("欧码（中国码)");
        // Replacing a null selection with an empty list keeps the contains call below from
        // throwing.
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(sizeNamelist)) {
            sizeType = "欧码（中国码)";
            for (String sizeName : sizeNamelist) {
                isSelected = false;
                if (selectedList.contains(sizeName)) {
                    isSelected = true;
                }
                sizePOJO = new ScreenSizePOJO(sizeType, sizeName, isSelected);
                sizeList.add(sizePOJO);
            }
        }
        // Same steps for US sizes, appended after the EU rows so the EU group stays first.
        selectedList = screenValues.getUsSizeList();
        sizeNamelist = sizeMap.get("美码");
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(sizeNamelist)) {
            sizeType = "美码";
            for (String sizeName : sizeNamelist) {
                isSelected = false;
                if (selectedList.contains(sizeName)) {
                    isSelected = true;
                }
                sizePOJO = new ScreenSizePOJO(sizeType, sizeName, isSelected);
                sizeList.add(sizePOJO);
            }
        }
        return sizeList;
    }

    /**
     * Stores the rebuilt rows in sizeList and, once onCreateView has run, hands a freshly built
     * list to the adapter.
     */
    public void updateSizes(Map<String, List<String>> sizeMap) {
        List<ScreenSizePOJO> newSizes = buildSizeList(sizeMap);
        sizeList.clear();
        sizeList.addAll(newSizes);
        if (viewCreated) {
            List<ScreenSizePOJO> sizes = buildSizeList(sizeMap);
            adapter.setSizes(sizes);
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public void initData() {
        // A new map is made on each call, so sizes from an earlier call do not carry over.
        sizeMap = new HashMap<String, List<String>>();
        // getArguments must be non-null here; a list that is absent or empty leaves its key out of
        // sizeMap.
        ArrayList<String> euSizeList = getArguments().getStringArrayList("euSizeList");
        ArrayList<String> usSizeList = getArguments().getStringArrayList("usSizeList");
        if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
            sizeMap.put("欧码（中国码)", euSizeList);
        }
        if (!CollectionUtils.isCollectionEmpty(usSizeList)) {
            sizeMap.put("美码", usSizeList);
        }
    }

    @Override
    public void initView() {
        StickyGridHeadersGridView listView = findView(rootView, R.id.sticky_list);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Created empty; the rows are set once the column count is known.
        adapter = new SeriesSizeAdapter(mContext, new ArrayList<>());
        // Receives the same ScreenValues instance the rows are built from and that reset later
        // clears.
        adapter.setScreenValues(screenValues);
        topLayout = findView(rootView, R.id.ll_top);
        // Pushes the top bar below the status bar.
        LayoutUtil.setTopMargin(topLayout, DeviceUtils.getStatusBarHeight());
        imgBack = findView(rootView, R.id.img_back);
        tvTitle = findView(rootView, R.id.tv_title);
        tvReset = findView(rootView, R.id.tv_reset);
        tvSure = findView(rootView, R.id.tv_sure);
        tvTitle.setText("所有尺码");
        // The column count is the screen width less 80dp, divided by the adapter's total width,
        // using integer division. For example, a 1080px screen at 3x density leaves 1080 − 240 =
        // 840, and a width of 200 gives 4 columns with 40px left over. A width larger than the
        // space left gives 0.
        listView.setNumColumns(
                (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(80.0F)) / adapter.getTotalWidth());
        adapter.setSizes(buildSizeList(sizeMap));
        listView.setAdapter(adapter);

        // All five views share onNoFastClick, but the top bar and title match no branch there, so
        // taps on them change nothing.
        FastClickGuard.setOnNoFastClickListener(imgBack, this);
        FastClickGuard.setOnNoFastClickListener(tvSure, this);
        FastClickGuard.setOnNoFastClickListener(tvReset, this);
        FastClickGuard.setOnNoFastClickListener(topLayout, this);
        FastClickGuard.setOnNoFastClickListener(tvTitle, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_griview_new, container, false);
        activity = getActivity();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onNoFastClick(View view) {
        int id = view.getId();
        // Back and confirm both only hide the host's llAll panel, and only for the two host types
        // checked; other hosts are left untouched.
        if (id == R.id.img_back) {
            if (activity instanceof HaitaoFiltrateNewAct) {
                ((HaitaoFiltrateNewAct) activity).llAll.setVisibility(View.GONE);
            } else if (activity instanceof GLSeriesRecommendNewActivity) {
                ((GLSeriesRecommendNewActivity) activity).llAll.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_reset) {
            // Clears both size selections, redraws the grid, then asks the host to rebuild its
            // filter through initFilter.
            screenValues.clearEuSize();
            screenValues.clearUsSize();
            adapter.notifyDataSetChanged();
            if (activity instanceof HaitaoFiltrateNewAct) {
                ((HaitaoFiltrateNewAct) activity).initFilter();
            } else if (activity instanceof GLSeriesRecommendNewActivity) {
                ((GLSeriesRecommendNewActivity) activity).initFilter();
            }
        } else if (id == R.id.tv_sure) {
            if (activity instanceof HaitaoFiltrateNewAct) {
                ((HaitaoFiltrateNewAct) activity).llAll.setVisibility(View.GONE);
            } else if (activity instanceof GLSeriesRecommendNewActivity) {
                ((GLSeriesRecommendNewActivity) activity).llAll.setVisibility(View.GONE);
            }
        }
    }

}
