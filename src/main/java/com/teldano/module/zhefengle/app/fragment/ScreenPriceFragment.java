/*
 * Shows a two-column grid of price presets above minimum and maximum price fields, with the range
 * kept in a shared ScreenValues that setScreenValues must supply before initView or updatePrices
 * runs. initView copies the stored range into the fields. applyPriceFilter reads the fields back,
 * saves a valid range and asks the FiltrateScreenAct host to fetch data again.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.FiltrateScreenAct;
import com.teldano.module.zhefengle.app.adapter.ScreenPriceAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.manager.ScrollGridLayoutManager;
import com.teldano.module.zhefengle.app.pojo.ScreenPricePOJO;

import app.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenPriceFragment extends GLParentFragment {
    private View rootView;
    private ScreenPriceAdapter adapter;
    private ScreenValues screenValues;
    private EditText minEdit;
    private EditText maxEdit;
    private List<ScreenPricePOJO> priceList = new ArrayList<>();
    private boolean viewCreated = false;

    /**
     * The int cast truncates toward zero: 99.9 shows as "99" and the unset marker -1.0 as "-1".
     */
    private String formatPrice(double price){
        return String.valueOf((int) price);
    }

    public void applyPriceFilter() {
        try {
            // An empty field becomes -1, meaning no bound. Text of spaces alone passes the length
            // check but trims to an empty string, so parseInt throws into the catch.
            int min = minEdit.getText().toString().length() > 0 ? Integer.parseInt(minEdit.getText().toString().trim()) : -1;
            int max = maxEdit.getText().toString().length() > 0 ? Integer.parseInt(maxEdit.getText().toString().trim()) : -1;

            // An inverted range puts the stored bounds back and saves nothing. For example, min
            // "50" with an empty max compares 50 > -1 and lands here.
            if (min > max) {
                minEdit.setText(formatPrice(screenValues.getMinPrice()));
                maxEdit.setText(formatPrice(screenValues.getMaxPrice()));
            } else {
                screenValues.setMinPrice(min);
                screenValues.setMaxPrice(max);
                ((FiltrateScreenAct) mContext).initFetchData();
            }
        } catch (Exception e) {
            // Non-numeric text ends here with ScreenValues and the fields unchanged.
            e.printStackTrace();
        }
    }



    /**
     * Before onCreateView only the list changes. After it, the fields and adapter must already
     * have been assigned by initView.
     */
    public void updatePrices(List<ScreenPricePOJO> prices) {
        priceList.clear();
        priceList.addAll(prices);
        if (viewCreated) {
            // The maximum shows only when above zero, and the minimum only with it and only when
            // it is not the -1 marker.
            if (screenValues.getMaxPrice() > 0.0) {
                maxEdit.setText(formatPrice(screenValues.getMaxPrice()));
                if (screenValues.getMinPrice() != -1.0) {
                    minEdit.setText(formatPrice(screenValues.getMinPrice()));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Appends to priceList; a missing "list" argument returns null and addAll throws.
        ArrayList<ScreenPricePOJO> list = bundle.getParcelableArrayList("list");
        priceList.addAll(list);
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) findView(rootView, R.id.id_recyclerview);
        LinearLayout linearLayout = (LinearLayout) findView(rootView, R.id.price_layout);
        minEdit = (EditText) findView(rootView, R.id.price_min);
        maxEdit = (EditText) findView(rootView, R.id.price_max);
        TextViewUtil.applyAppTypeface(minEdit);
        TextViewUtil.applyAppTypeface(maxEdit);
        EnterKeyListener enterKeyListener = new EnterKeyListener();
        minEdit.setOnKeyListener(enterKeyListener);
        maxEdit.setOnKeyListener(enterKeyListener);
        if (screenValues.getMaxPrice() > 0.0) {
            maxEdit.setText(formatPrice(screenValues.getMaxPrice()));
            if (screenValues.getMinPrice() != -1.0) {
                minEdit.setText(formatPrice(screenValues.getMinPrice()));
            }
        }
        recyclerView.setLayoutManager(new ScrollGridLayoutManager(mContext, 2));
        adapter = new ScreenPriceAdapter(mContext, priceList, minEdit, maxEdit);
        adapter.setScreenValues(screenValues);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // A tap on the price_layout container closes input through the host, cast to
        // FiltrateScreenAct.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiltrateScreenAct act = (FiltrateScreenAct) getActivity();
                act.closeInput();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_price, container, false);
        viewCreated = true;
        return rootView;
    }


    public class EnterKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter fires onKey for both its down and up events, so closeInput may run twice.
            // Returning false lets the field handle the key too.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                FiltrateScreenAct act = (FiltrateScreenAct) mContext;
                act.closeInput();
            }
            return false;
        }
    }


}
