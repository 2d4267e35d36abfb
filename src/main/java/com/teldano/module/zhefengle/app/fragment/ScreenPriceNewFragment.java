/*
 * Lets the user pick a price range from a two-column grid of presets, or type it into minimum and
 * maximum fields inflated from screen_price_new. The range lives in a shared ScreenValues that
 * setScreenValues must provide before initView or updatePrices. initView writes the stored bounds
 * into the fields, and applyPriceFilter parses them back, saves a valid range and casts mContext
 * to FiltrateScreenAct to refetch. The tap and Enter handlers check the host type first and do
 * nothing outside a FiltrateScreenAct.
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

public class ScreenPriceNewFragment extends GLParentFragment {
    private View rootView;
    private ScreenPriceAdapter adapter;
    private ScreenValues screenValues;
    private EditText minEdit;
    private EditText maxEdit;
    private List<ScreenPricePOJO> priceList = new ArrayList<>();
    private boolean viewCreated = false;

    /**
     * Drops the fraction by int cast, so 12.7 becomes "12" and -1.0 becomes "-1".
     */
    private String formatPrice(double price){
        return String.valueOf((int) price);
    }

    public void applyPriceFilter() {
        try {
            // Empty text maps to -1, the no-bound marker. Text of spaces only survives the length
            // check, trims to empty and makes parseInt throw.
            int min = minEdit.getText().toString().length() > 0 ? Integer.parseInt(minEdit.getText().toString().trim()) : -1;
            int max = maxEdit.getText().toString().length() > 0 ? Integer.parseInt(maxEdit.getText().toString().trim()) : -1;

            // min "80" with max "20" hits this branch: both fields are refilled from ScreenValues
            // and no fetch happens. An empty max (-1) under a typed min does the same.
            if (min > max) {
                minEdit.setText(formatPrice(screenValues.getMinPrice()));
                maxEdit.setText(formatPrice(screenValues.getMaxPrice()));
            } else {
                screenValues.setMinPrice(min);
                screenValues.setMaxPrice(max);
                ((FiltrateScreenAct) mContext).initFetchData();
            }
        } catch (Exception e) {
            // Parse failures are only printed; nothing is stored.
            e.printStackTrace();
        }
    }



    /**
     * The list is always replaced, but the fields and adapter are touched only after onCreateView,
     * and by then initView must have assigned them.
     */
    public void updatePrices(List<ScreenPricePOJO> prices) {
        priceList.clear();
        priceList.addAll(prices);
        if (viewCreated) {
            // Mirrors initView: the max is shown only when positive, and the min only alongside it
            // and when not -1.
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
        // Items are appended to priceList; without a "list" argument this is null and addAll
        // throws.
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
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on mContext while the cast is on getActivity(). Outside a
                // FiltrateScreenAct the tap does nothing.
                if (mContext instanceof FiltrateScreenAct) {
                    FiltrateScreenAct act = (FiltrateScreenAct) getActivity();
                    act.closeInput();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.screen_price_new, container, false);
        viewCreated = true;
        return rootView;
    }


    public class EnterKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter triggers this on key down and key up alike. Returning false leaves the key
            // event unconsumed for the field.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (mContext instanceof FiltrateScreenAct) {
                    FiltrateScreenAct act = (FiltrateScreenAct) mContext;
                    act.closeInput();
                }
            }
            return false;
        }
    }


}
