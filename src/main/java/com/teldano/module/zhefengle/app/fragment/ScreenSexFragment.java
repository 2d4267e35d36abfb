/*
 * Lists sex options vertically and marks those matching the sex type stored in a shared
 * ScreenValues. The host must set that object through setScreenValues before initView or
 * updateSexList runs. Options arrive first from the "list" argument and later through
 * updateSexList.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.ScreenSexAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.ScreenSexPOJO;

import java.util.ArrayList;
import java.util.List;

public class ScreenSexFragment extends GLParentFragment {
    private View rootView;
    private ScreenSexAdapter adapter;
    private ScreenValues screenValues;
    private List<ScreenSexPOJO> sexList = new ArrayList<>();
    private boolean viewCreated = false;

    /**
     * Only sets flags and never clears them, so an option already marked stays marked even when
     * its value no longer matches. Every matching option is marked, not just the first.
     */
    private void selectCurrentSex() {
        for (int i = 0; i < sexList.size(); i++) {
            if (sexList.get(i).getValue() == screenValues.getSexType()) {
                sexList.get(i).setSelect(true);
            }
        }
    }

    public void updateSexList(List<ScreenSexPOJO> sexes) {
        sexList.clear();
        sexList.addAll(sexes);
        // Before onCreateView only the list is replaced; initView marks the selection when the
        // view is built.
        if (viewCreated) {
            selectCurrentSex();
            adapter.notifyDataSetChanged();

        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        ArrayList<ScreenSexPOJO> list = bundle.getParcelableArrayList("list");
        sexList.addAll(list);
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) findView(rootView, R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        selectCurrentSex();
        // The adapter receives sexList and the shared ScreenValues.
        adapter = new ScreenSexAdapter(mContext, sexList);
        adapter.setScreenValues(screenValues);
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_sex, container, false);
        viewCreated = true;
        return rootView;
    }
}
