/*
 * Shows a three-column grid of size options and tracks the selection through each
 * SizeConditionBean's select flag. setSizeList supplies the beans, and the SkuListAdapter is built
 * over the current list when onCreateView runs. selectSizes, resetSelection and getSelectedSizes
 * then read or change those flags through the list and the adapter. When the adapter reports a
 * selection count, a GLSeriesRecommendNewActivity host receives it; a GLActiveDetailNewActivity
 * host is only stored in activity. The static context set by newInstance is shared by every
 * instance and cleared in onDestroy when it is the destroyed fragment's activity.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLActiveDetailNewActivity;
import com.teldano.module.zhefengle.app.act.GLSeriesRecommendNewActivity;
import com.teldano.module.zhefengle.app.adapter.SkuListAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.view.MyRecycleview;

import java.util.ArrayList;
import java.util.List;

public class SkuListFragment extends Fragment {

    /**
     * Shared by all instances and set by newInstance. Cleared when a fragment hosted by it is
     * destroyed.
     */
    private static Context context;

    /**
     * Set only through bindActivity, from the filter listener.
     */
    private GLParentActivity activity;
    private MyRecycleview recyclerView;
    /**
     * Starts empty so the selection methods work before setSizeList. The adapter is built from
     * whichever list is current when onCreateView runs.
     */
    private List<CategorySizeListPOJO.SizeConditionBean> sizeList = new ArrayList<>();
    private SkuListAdapter adapter;

    /**
     * Returns the context last passed to newInstance; null if none was passed or onDestroy cleared
     * it.
     */
    public static Context getHostContext() {
        return context;
    }


    /**
     * Stores a in f and returns the same a, so a caller can bind and use the host in one
     * expression.
     */
    public static GLParentActivity bindActivity(SkuListFragment f, GLParentActivity a) {
        f.activity=a;
        return a;
    }
    public SkuListFragment() {
    }

    /**
     * Overwrites the shared static context for all instances; the new fragment carries no
     * arguments.
     */
    public static SkuListFragment newInstance(Context c) {
        context = c;
        return new SkuListFragment();
    }

    /**
     * A null sizeList leaves nothing to clear.
     */
    private void deselectAll() {
        if(sizeList==null) {
            return;
        }
        for (int i = 0; i < sizeList.size(); i++) {
            sizeList.get(i).setSelect(false);
        }
    }
    
    /**
     * Delegates to the adapter, which exists only after onCreateView.
     */
    public List<String> getSelectedSizes(){
        return adapter.getSelectedSizes();
    }

    /**
     * Makes the given sizes the only selection. It clears every flag, then marks the bean whose
     * getSize() matches each request. For sizes ["M","XL"] over beans S, M, L, only M ends up
     * selected because XL has no match. Null or empty input just clears, and the redraw is skipped
     * while the adapter is not built.
     */
    public void selectSizes(List<String> sizes){
        deselectAll();

        if(sizes==null || sizes.size()==0 ){
             if(adapter!=null){
                 adapter.notifyDataSetChanged();
             }
            return;
        }
        for(int i=0;i<sizes.size();i++){
           for(int j=0;j<sizeList.size();j++){
               // The break stops at the first match, so a repeated size in sizeList leaves later
               // copies unselected; a size repeated in sizes re-marks the same bean.
               if(sizes.get(i).equals(sizeList.get(j).getSize())){
                   sizeList.get(j).setSelect(true);
                   break;
               }
           }
        }

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Compared by identity: only a context equal to this fragment's activity is cleared, so a
        // context set for another host stays.
        if (context != null && context == getActivity()) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sku_list, container, false);

        recyclerView = (MyRecycleview) view.findViewById(R.id.recycleView);
        // Three size cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);


        recyclerView.setLayoutManager(layoutManager);
        adapter = new SkuListAdapter(getContext(), sizeList);
        adapter.setFilterListener(new SkuListAdapter.FilterListener() {
            @Override
            public void onFilterSelected(int selectedCount  ) {
                // 选中了
                Context host = getActivity();
                if(host instanceof GLSeriesRecommendNewActivity){
                    ((GLSeriesRecommendNewActivity) host).setSureCount( selectedCount);
                }else if(host instanceof GLActiveDetailNewActivity){
                    bindActivity(SkuListFragment.this,(GLActiveDetailNewActivity) host);
                }
            }
        });
        
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Clears every selection flag and redraws. The adapter is used without a check, so call this
     * only after onCreateView.
     */
    public void resetSelection() {
        for (int i = 0; i < sizeList.size(); i++) {
            sizeList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Replaces the list reference without notifying the adapter; call before onCreateView so the
     * adapter is built over this list.
     */
    public void setSizeList(ArrayList<CategorySizeListPOJO.SizeConditionBean> sizeList) {
        this.sizeList = sizeList;
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * DO NOT MODIFY IT.
     * Aspect Injection Automatically by Sensors.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
