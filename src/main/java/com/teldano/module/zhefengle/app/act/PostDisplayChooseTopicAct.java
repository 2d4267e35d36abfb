/*
 * Lets a logged-in user search for and pick a topic, returning the chosen topic to the caller as
 * an extra under INTENT_SELECTED_TOPIC with RESULT_OK. Typing non-blank text sends a search
 * request on each text change. Clearing the text restores the list cached from the last
 * blank-query response without a request. fetchData captures the query it sent and drops any
 * response whose query no longer matches the current search text, so a slow response cannot
 * overwrite newer results. The page view is reported to analytics once, when the view is built.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.HotTopicChooseAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.FastClickGuard;
import app.util.WebTextUtil;
import app.util.SensorsTracker;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostDisplayChooseTopicAct extends GLParentActivity implements ItemClickListener {

    /**
     * Default Intent Name
     */
    public final static String INTENT_SELECTED_TOPIC = "SelectTopic";

    private HotTopicChooseAdapter mAdapter;

    private EditText mSearchText;
    private View mClearView;
    private View mCancelView;

    private String mSearchContent;
    private List<JunTuanTopicInfoPOJO> mAllTopicList;

    /**
     * Page-view analytics data taken from the launching intent's extras; it stays null when the
     * intent has no extras.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initView() {
        setContentView(R.layout.juntuan_hot_topic_layout);
        mSearchText = (EditText) findView(R.id.search_text);
        mClearView = findView(R.id.search_clear);
        mCancelView = findView(R.id.search_cancel);
        UltimateRecyclerView recyclerView = (UltimateRecyclerView) findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        mAdapter = new HotTopicChooseAdapter(mContext, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // Runs before any text is typed, so mSearchContent is still unset and this first request
        // is the one meant to fill mAllTopicList.
        fetchData();

        setSenDataProperties();

    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, "参与话题页", mViewPageDataModel);
    }


    private void fetchData() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("text", mSearchContent);
        // Copied into a final local so the callback can compare the query this request was sent
        // with against the search text when the response arrives.
        final String query = mSearchContent;
        addSubscription(
                RetrofitClient.getApiService().postJunTuanTopicInfoList("/meiquan/get_hot_topic.html", RetrofitClient.buildParams(mContext, map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<JunTuanTopicInfoPOJO>>(mContext) {
                            @Override
                            public void success(GsonResult<List<JunTuanTopicInfoPOJO>> result) {
                                super.success(result);
                                List<JunTuanTopicInfoPOJO> list = result.getModel();
                                boolean blankQuery = WebTextUtil.isBlank(query);
                                // Blank-query results are cached even when they arrive late, since
                                // the cache is what gets shown the next time the box is cleared.
                                if (blankQuery) {
                                    mAllTopicList = list;
                                }
                                // A response to an outdated query does not replace the list.
                                if (blankQuery ? !WebTextUtil.isBlank(mSearchContent) : !query.equals(mSearchContent)) {
                                    return;
                                }
                                // Clearing before appending makes the adapter show only this
                                // response's topics.
                                mAdapter.clear();
                                mAdapter.appendData(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        })
        );
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            // Only taps on the topic name select a topic; other views in the row do nothing here.
            case R.id.topic_name:
                confirmSelect(mAdapter.getItem(position));
                break;
        }

    }

    private void confirmSelect(JunTuanTopicInfoPOJO selectTopic) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_SELECTED_TOPIC, selectTopic);
        setResult(RESULT_OK, intent);
        // Hides the soft keyboard tied to the search box before the activity finishes.
        hideInput(mSearchText);
        finish();
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.search_clear:
                // Setting empty text triggers afterTextChanged, which hides this button and
                // restores the cached list.
                mSearchText.setText("");
                break;
            case R.id.search_cancel:
                hideInput(mSearchText);
                onBackPressed();
                break;
        }
    }

    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(mClearView, this);
        FastClickGuard.setOnNoFastClickListener(mCancelView, this);
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchContent = s.toString();
                // Blank text restores the cached full list locally instead of sending a request
                // with an empty query.
                if (WebTextUtil.isBlank(mSearchContent)) {
                    mClearView.setVisibility(View.GONE);
                    mAdapter.clear();
                    mAdapter.appendData(mAllTopicList);
                } else {
                    mClearView.setVisibility(View.VISIBLE);
                    // Each non-blank edit sends its own request; mSearchContent is updated first,
                    // so responses still in flight for earlier text see a mismatch and are
                    // dropped.
                    fetchData();
                }
            }
        });
    }

}
