/*
 * A two-group size filter grid, EU/Chinese sizes first and then US sizes, backed by the shared
 * ScreenValues. initData builds a label-to-sizes map from the fragment arguments. buildSizes turns
 * it into rows, marking each size that ScreenValues already holds, and initView hands those rows
 * to a grid adapter. The "all" button turns red when no size is held; tapping it clears both size
 * lists and asks the FiltrateScreenAct host to fetch data again. setScreenValues must be called
 * before initView or refreshSizes.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.FiltrateScreenAct;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenSizePOJO;

import app.adapter.FiltrateSizeAdapter;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 尺码筛选：欧码（中国码）、美码
 */
public class ScreenSizeFragment extends GLParentFragment {
    private View rootView;
    private FiltrateSizeAdapter sizeAdapter;
    /**
     * Rows from the last refreshSizes. The adapter is given a separately built list, not this one.
     */
    private List<ScreenSizePOJO> sizes = new ArrayList<>();
    /**
     * Group label to sizes. A group is only present when its argument list was non-empty.
     */
    private Map<String, List<String>> sizeGroups;
    private ScreenValues screenValues;
    private TextView allButton;
    /**
     * Set in onCreateView. Before that, refreshSizes only stores rows, because the adapter and
     * button don't exist yet.
     */
    private boolean viewCreated;

    public ScreenSizeFragment() {
    }

    /**
     * The button is red only when both the EU and US lists are empty or null. Each call replaces
     * the previous click listener.
     */
    private void initAllButton() {
        boolean allHolding = CollectionUtils.isCollectionEmpty(this.screenValues.getEuSizeList()) && CollectionUtils.isCollectionEmpty(screenValues.getUsSizeList());
        int res = allHolding ? R.color.standard_red : R.color.standard_text_black;
        this.allButton.setTextColor(ResUtil.getColor(res));
        allButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                allButton.setTextColor(ResUtil.getColor(R.color.standard_red));
                screenValues.clearEuSize();
                screenValues.clearUsSize();
                sizeAdapter.notifyDataSetChanged();
                ((FiltrateScreenAct) mContext).initFetchData();
                // Reports the click to the analytics auto-track helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * EU rows come first, then US rows, each tagged with its group label and whether ScreenValues
     * holds that size. A null held list counts as empty. For example, EU [38, 39] with 39 held and
     * US [7] gives (EU,38,false), (EU,39,true), (US,7,false).
     */
    private List<ScreenSizePOJO> buildSizes(Map<String, List<String>> sizeGroups) {
        List<ScreenSizePOJO> sizes = new ArrayList<>();
        List<String> holdingEuSizes = screenValues.getEuSizeList();
        // This label must match the key written in initData character for character, or the group
        // is skipped.
        List<String> allEuSizes = sizeGroups.get("欧码（中国码)");
        if (null == holdingEuSizes) {
            holdingEuSizes = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(allEuSizes)) {
            for (String size : allEuSizes) {
                boolean isHolding = holdingEuSizes.contains(size);
                sizes.add(new ScreenSizePOJO("欧码（中国码)", size, isHolding));
            }
        }

        List<String> holdingUsSizes = screenValues.getUsSizeList();
        List<String> allUsSizes = sizeGroups.get("美码");
        if (null == holdingUsSizes) {
            holdingUsSizes = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(allUsSizes)) {
            for (String size : allUsSizes) {
                boolean isHolding = holdingUsSizes.contains(size);
                sizes.add(new ScreenSizePOJO("美码", size, isHolding));
            }
        }

        return sizes;
    }

    public void refreshSizes(Map<String, List<String>> sizeGroups) {
        List<ScreenSizePOJO> sizes = buildSizes(sizeGroups);
        this.sizes.clear();
        this.sizes.addAll(sizes);
        if(viewCreated){
            // The adapter gets a fresh list and the button colour is recomputed from the current
            // ScreenValues.
            sizeAdapter.setSizes(buildSizes(sizeGroups));
            initAllButton();
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public void initData() {
        this.sizeGroups = new HashMap<>();
        // A missing list leaves its group out, but missing arguments throw.
        ArrayList<String> euSizeList = getArguments().getStringArrayList("euSizeList");
        ArrayList<String> usSizeList = getArguments().getStringArrayList("usSizeList");
        if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
            this.sizeGroups.put("欧码（中国码)", euSizeList);
        }
        if (!CollectionUtils.isCollectionEmpty(usSizeList)) {
            this.sizeGroups.put("美码", usSizeList);
        }
    }

    @Override
    public void initView() {
        allButton = findView(rootView, R.id.screen_type_all);
        StickyGridHeadersGridView lv = findView(rootView, R.id.sticky_list);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starts empty; the rows are set after the column count is known.
        sizeAdapter = new FiltrateSizeAdapter(mContext, new ArrayList<ScreenSizePOJO>(), allButton);
        sizeAdapter.setScreenValues(screenValues);
        // Integer division of the screen width less 80dp by the adapter's total width. For
        // example, 840px with a total width of 200 gives 4 columns.
        lv.setNumColumns((DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(80.0F)) / sizeAdapter.getTotalWidth());
        sizeAdapter.setSizes(buildSizes(sizeGroups));
        lv.setAdapter(sizeAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_griview, container, false);
        // Lets refreshSizes push rows to the adapter once the view exists.
        viewCreated = true;
        return rootView;
    }
}
