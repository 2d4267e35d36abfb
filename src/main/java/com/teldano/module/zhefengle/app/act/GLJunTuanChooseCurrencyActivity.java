/*
 * Shows a list of currencies fetched from the server and returns the one the user taps to the
 * calling screen. initView sets up the list and its adapter, registering this activity as the row
 * click listener, then sets up the toolbar and starts the fetch. The response is handed to the
 * adapter on the main thread. A tap reads the adapter row at that position and finishes with
 * RESULT_OK, carrying the item.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLJuntuanCurrencyAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.CurrencyPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.callback.ItemClickListener;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;

import java.util.LinkedHashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class GLJunTuanChooseCurrencyActivity extends GLParentActivity implements ItemClickListener {
    /**
     * Extra key under which the chosen CurrencyPOJO is placed in the result Intent.
     */
    public static final String INTENT_SELECTED_CURRENCY = "SelectedCurrency";
    private UltimateRecyclerView mRecyclerView;
    private GLJuntuanCurrencyAdapter mAdapter;


    @Override
    public void initView() {
        setContentView(R.layout.activity_juntuan_choose_currency);
        mRecyclerView = this.findView(R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        // The adapter receives this activity as its ItemClickListener, so row taps arrive in
        // onClickItem.
        mAdapter = new GLJuntuanCurrencyAdapter(this.mContext, this);
        mRecyclerView.setAdapter(mAdapter);
        // The empty-state message is set only when the recycler provides an empty view.
        View tView = mRecyclerView.getEmptyView();
        if (tView != null) {
            TextView tvEmptyText = findView(tView, R.id.tvEmptyText);
            tvEmptyText.setText("服务器有点不给力，请稍后重试");
        }

        initHeader();
        // Runs after the adapter is attached, because the success callback writes into mAdapter.
        fetchData();

    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("选择币种");

        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {

                // 10001 is the toolbar's left (back) button
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    GLJunTuanChooseCurrencyActivity.this.onBackPressed();
                }
            }
        });
    }


    @Override
    public void initData() {

    }

    private void fetchData() {
        // The request sends no parameters of its own; this empty map only goes through
        // RetrofitClient.signParams.
        LinkedHashMap<String, Object> signedPropertyMap = new LinkedHashMap<>();
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the adapter is touched from the UI thread.
        this.addSubscription(RetrofitClient.createFallbackService().postCurrencyList("/suggest/currency_suggest.html", RetrofitClient.signParams(mContext, signedPropertyMap)).subscribeOn(
                rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<CurrencyPOJO>>(this.mContext) {

            @Override
            public void success(GsonResult<List<CurrencyPOJO>> result) {
                super.success(result);

                List<CurrencyPOJO> data = result.getModel();
                mAdapter.appendData(data);

                mAdapter.notifyDataSetChanged();
            }

        }));
    }


    @Override
    public void onClickItem(int position, View view) {

        // Only taps on the currency_layout view select a currency; clicks on other views in the
        // row are ignored.
        if (view.getId() == R.id.currency_layout) {
            CurrencyPOJO item = mAdapter.getItem(position);

            Intent intent = new Intent();
            intent.putExtra(INTENT_SELECTED_CURRENCY, item);
            // The result is set before finish so that the caller receives the selected item.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }


    }
}
