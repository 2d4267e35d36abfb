/*
 * Offers a price range filter built from screen_price_new: a two-column grid of presets plus
 * minimum and maximum fields, all tied to a ScreenValues handed in through setScreenValues before
 * initView or updatePrices. Stored bounds are copied into the fields when the view is built.
 * applyPriceFilter parses the fields, saves a range whose minimum is not above its maximum and
 * asks the FiltrateScreenAct host to reload.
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

public class ScreenPriceSeaFragment extends GLParentFragment {
    private View rootView;
    private ScreenPriceAdapter adapter;
    private ScreenValues screenValues;
    private EditText minEdit;
    private EditText maxEdit;
    private List<ScreenPricePOJO> priceList = new ArrayList<>();
    private boolean viewCreated = false;

    /**
     * Casting to int drops the fraction, so 150.5 gives "150".
     */
    private String formatPrice(double price){
        return String.valueOf((int) price);
    }

    public void applyPriceFilter() {
        try {
            // Blank fields stand for no bound and give -1. The length test is on untrimmed text,
            // so " " reaches parseInt as "" and throws.
            int min = minEdit.getText().toString().length() > 0 ? Integer.parseInt(minEdit.getText().toString().trim()) : -1;
            int max = maxEdit.getText().toString().length() > 0 ? Integer.parseInt(maxEdit.getText().toString().trim()) : -1;

            // With min 30 and max 10, or with a typed min and an empty max (-1), the fields revert
            // to the saved bounds and no reload is requested.
            if (min > max) {
                minEdit.setText(formatPrice(screenValues.getMinPrice()));
                maxEdit.setText(formatPrice(screenValues.getMaxPrice()));
            } else {
                screenValues.setMinPrice(min);
                screenValues.setMaxPrice(max);
                ((FiltrateScreenAct) mContext).initFetchData();
            }
        } catch (Exception e) {
            // Bad input only logs a stack trace; the saved range is kept.
            e.printStackTrace();
        }
    }



    /**
     * Replaces the list contents. View updates wait for onCreateView and assume initView has set
     * up the fields and adapter.
     */
    public void updatePrices(List<ScreenPricePOJO> prices) {
        priceList.clear();
        priceList.addAll(prices);
        if (viewCreated) {
            // A maximum of zero or less leaves both fields untouched, and a -1 minimum is never
            // written.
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
        ArrayList<ScreenPricePOJO> list = bundle.getParcelableArrayList("list");
        // Added to whatever priceList holds; a null list from missing arguments makes addAll
        // throw.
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
        // Tapping the price_layout area casts the activity to FiltrateScreenAct and closes input.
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
        rootView = inflater.inflate(R.layout.screen_price_new, container, false);
        viewCreated = true;
        return rootView;
    }


    public class EnterKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Runs on both the down and up events of Enter; returning false keeps normal EditText
            // key handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                FiltrateScreenAct act = (FiltrateScreenAct) mContext;
                act.closeInput();
            }
            return false;
        }
    }


}
