/*
 * Runs a search screen for picking a brand or a shop, returning either a server suggestion or the
 * user's own typed text as a SearchItemPOJO result. initData reads the search type from the
 * launching intent, and initView uses it to pick the hint and the add-new title. Every text change
 * either clears the list or sends a signed POST with the type and text, and the response replaces
 * the adapter's rows on the main thread. Tapping a row, or the add-new row, passes the item to
 * confirmSearch, which sets RESULT_OK and finishes so the caller's onActivityResult receives it.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLJunTuanSearchAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.SearchItemPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.ResUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class GLJunTuanSearchActivity extends GLParentActivity implements ItemClickListener {

    /**
     * Extra key for the chosen SearchItemPOJO; GLJunTuanShowGoodsActivity reads it for both its
     * shop and brand requests.
     */
    public static final String INTENT_SEARCH_RESULT = "SearchResult";
    /**
     * Extra key for the integer search type; it is also sent unchanged to the server as
     * searchType.
     */
    public static final String INTENT_SEARCH_TYPE = "SearchType";

    private EditText mKeyWordSerach;
    private View mClearView;
    private View mCancelView;
    private View mAddNewLayout;
    private TextView mAddNewTitle;
    private TextView mNewText;
    private UltimateRecyclerView mRecyclerView;

    /**
     * Latest editor text; it serves both as the query and as the value for a user-created entry.
     */
    private String mSearchText;
    private int mType;

    private GLJunTuanSearchAdapter mAdapter;

    /**
     * Does nothing for blank text, so tapping the add-new row on an empty field keeps the screen
     * open; the created item carries only text and no id.
     */
    private void addNewWord() {
        if(!WebTextUtil.isBlank(mSearchText)) {
            SearchItemPOJO searchItem = new SearchItemPOJO();
            searchItem.setText(mSearchText);
            confirmSearch(searchItem);
        }
    }

    /**
     * Closes this screen with RESULT_OK and the item under INTENT_SEARCH_RESULT; the caller tells
     * shop from brand by its own request code.
     */
    private void confirmSearch(SearchItemPOJO searchItem) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(INTENT_SEARCH_RESULT, searchItem);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives this activity as its ItemClickListener, so row taps arrive in
        // onClickItem.
        mAdapter = new GLJunTuanSearchAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void searchData() {
        // LinkedHashMap keeps insertion order, so signParams sees searchType before text.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("searchType", mType);
        params.put("text", mSearchText);
        // The request runs on the io scheduler and is observed on the main thread, because success
        // touches the adapter and the RecyclerView.
        addSubscription(RetrofitClient.createFallbackService().postSearchItemList("/suggest/text_search_type_suggest.html", RetrofitClient.signParams(mContext, params))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<List<SearchItemPOJO>>(mContext) {
                @Override
                public void success(GsonResult<List<SearchItemPOJO>> result) {
                    super.success(result);
                    List<SearchItemPOJO> searchItems = result.getModel();
                    // A null or empty result leaves the previous suggestions on screen rather than
                    // clearing them.
                    if (!CollectionUtils.isCollectionEmpty(searchItems)) {
                        // Clearing before appending replaces the list, so rows from earlier
                        // keystrokes do not pile up.
                        mAdapter.clear();
                        mAdapter.appendData(searchItems);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }));
    }

    @Override
    public void initData() {
        // 1 = brand search, 4 = shop search
        mType = getIntent().getIntExtra(INTENT_SEARCH_TYPE, 1);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_juntuan_search);
        mKeyWordSerach = (EditText) findView(R.id.key_word);
        mClearView = findView(R.id.search_input_clear);
        mCancelView = findView(R.id.search_cancel);
        mAddNewLayout = findView(R.id.add_new_layout);
        mAddNewTitle = (TextView) findView(R.id.add_new_text);
        mNewText = (TextView) findView(R.id.new_text);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        // Any type other than 1 or 4 keeps the hint and title from the layout.
        switch (mType) {
            case 1:
                mKeyWordSerach.setHint(ResUtil.getString(R.string.please_input_brand));
                mAddNewTitle.setText(ResUtil.getString(R.string.add_new_brand));
                break;
            case 4:
                mKeyWordSerach.setHint(ResUtil.getString(R.string.please_input_shop));
                mAddNewTitle.setText(ResUtil.getString(R.string.add_new_shop));
                break;
        }
        initRecyclerView();
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onClickItem(int position, View view) {
        // Only taps on the row's search_layout view select an item; other ids fall through.
        switch (view.getId()) {
            case R.id.search_layout:
                confirmSearch(mAdapter.getItem(position));
                break;
        }
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.search_input_clear:
                // Setting empty text triggers afterTextChanged, which hides this clear button and
                // empties the list.
                mKeyWordSerach.setText("");
                break;
            case R.id.search_cancel:
                onBackPressed();
                break;
            case R.id.add_new_layout:
                addNewWord();
                break;
        }
    }

    @Override
    public void setListener() {
        // FastClickGuard routes these taps to onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(mClearView, this);
        FastClickGuard.setOnNoFastClickListener(mCancelView, this);
        FastClickGuard.setOnNoFastClickListener(mAddNewLayout, this);
        mKeyWordSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchText = s.toString();
                // Mirrors the typed text in the add-new row, so the user sees what addNewWord
                // would return.
                mNewText.setText(mSearchText);
                // Empty text hides the clear button and empties the list without a request; any
                // other text starts a new search on every change.
                if(mSearchText.length() == 0) {
                    mClearView.setVisibility(View.GONE);
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mClearView.setVisibility(View.VISIBLE);
                    searchData();
                }
            }
        });
    }

}
