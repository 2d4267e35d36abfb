/*
 * Shows a sticky-header grid of EU and US sizes for filtering inside GLActiveDetailNewActivity,
 * with back, reset and confirm buttons. initData fills sizeMap from the argument lists, and
 * initView combines it with the shared ScreenValues selection through buildSizeList to feed
 * ActiveDetailSizeAdapter. onCreateView must come before initView because it inflates rootView and
 * caches the host. setScreenValues must come before any rows are built. Taps reach onNoFastClick
 * through FastClickGuard and act directly on the cached host.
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

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenSizePOJO;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import app.adapter.ActiveDetailSizeAdapter;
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
public class ScreenSizeSeaFragment extends GLParentFragment {
    private View rootView;
    private boolean viewCreated;
    /**
     * Cached in onCreateView with a cast, so the fragment must be hosted by
     * GLActiveDetailNewActivity or onCreateView throws ClassCastException.
     */
    private GLActiveDetailNewActivity activity;
    private List<ScreenSizePOJO> sizeList = new ArrayList<>();
    /**
     * Maps a size-type label to its size names; only non-empty argument lists get a key.
     */
    private Map<String, List<String>> sizeMap;
    private ScreenValues screenValues;
    private ActiveDetailSizeAdapter adapter;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvReset;
    private TextView tvSure;
    private LinearLayout topLayout;

    /**
     * Output order is every 欧码（中国码) row, then every 美码 row, and a name is selected when the
     * matching screenValues list contains it. Missing keys and empty lists add nothing. For
     * example, EU [36, 37] with selected [37] and US [6] with nothing selected give 36 unselected,
     * 37 selected, then 6 unselected.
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
        // A null selection is treated as empty so that contains cannot throw.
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
        // US rows are appended after the EU rows.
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
     * The adapter is touched only after onCreateView has set viewCreated; before that, the rows
     * are only kept in sizeList.
     */
    public void updateSizes(Map<String, List<String>> sizeMap) {
        List<ScreenSizePOJO> newSizes = buildSizeList(sizeMap);
        sizeList.clear();
        sizeList.addAll(newSizes);

        if (viewCreated) {
            List<ScreenSizePOJO> sizes = buildSizeList(sizeMap);
            adapter.setSizes(sizes);
            onSizesUpdated();
        }
    }

    private void onSizesUpdated() {

    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public void initData() {
        // Rebuilt from scratch on each call, and requires the arguments to be set.
        sizeMap = new HashMap<String, List<String>>();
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
        adapter = new ActiveDetailSizeAdapter(mContext, new ArrayList<>());
        // Shares the ScreenValues the rows are built from and that reset clears.
        adapter.setScreenValues(screenValues);
        imgBack = findView(rootView, R.id.img_back);
        tvTitle = findView(rootView, R.id.tv_title);
        tvReset = findView(rootView, R.id.tv_reset);
        tvSure = findView(rootView, R.id.tv_sure);
        topLayout = findView(rootView, R.id.ll_top);
        // Offsets the top bar by the status bar height.
        LayoutUtil.setTopMargin(topLayout, DeviceUtils.getStatusBarHeight());
        tvTitle.setText("所有尺码");
        // For example, a 1080px screen at 3x density minus 240px for 80dp leaves 840px, and a
        // total width of 280 yields 3 columns. Integer division drops any remainder, and a width
        // larger than 840 gives 0.
        listView.setNumColumns((DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(80.0F)) / adapter.getTotalWidth());//设置列数
        // Rows are built after the column count is set and before the adapter is attached.
        adapter.setSizes(buildSizeList(sizeMap));
        listView.setAdapter(adapter);


        FastClickGuard.setOnNoFastClickListener(imgBack, this);
        FastClickGuard.setOnNoFastClickListener(tvSure, this);
        FastClickGuard.setOnNoFastClickListener(tvReset, this);
        // The top bar and title ids match no branch in onNoFastClick, so taps on them do nothing
        // there.
        FastClickGuard.setOnNoFastClickListener(topLayout, this);
        FastClickGuard.setOnNoFastClickListener(tvTitle, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_griview_new, container, false);
        activity = (GLActiveDetailNewActivity) getActivity();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onNoFastClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            // Back and confirm both only hide the host's llAll panel.
            activity.llAll.setVisibility(View.GONE);
        } else if (id == R.id.tv_reset) {
            // Reset clears both size selections, redraws, then has the host rebuild its filter.
            screenValues.clearEuSize();
            screenValues.clearUsSize();
            adapter.notifyDataSetChanged();
            activity.initFilter();
        } else if (id == R.id.tv_sure) {
            activity.llAll.setVisibility(View.GONE);
        }

    }

}
