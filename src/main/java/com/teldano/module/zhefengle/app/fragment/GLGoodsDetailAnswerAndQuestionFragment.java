/*
 * Shows the question-and-answer list of a goods detail page and loads it at most once on demand.
 * initData copies the view-page model, pulls the tracking fields that requestAnswers sends, and
 * arms pendingLoad. initView sets the reload view to STATUS_LOADING and wires up the recycler view
 * and adapter. loadPendingData, or a tap on the reload view, shows the loading dialog, sets
 * loadingVisible and calls requestAnswers, whose callbacks refill the adapter, switch the reload
 * view's status and dismiss the dialog.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLAnswerAndQuestionAdapter;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AnswerAndQuestionPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：商品详情页面，答疑
 */

public class GLGoodsDetailAnswerAndQuestionFragment extends GLParentFragment {

    /**
     * Tracking values taken from the page model. Empty or null strings and a referId of -1 count
     * as absent, and requestAnswers leaves them out; pageRefer is left out only when it equals
     * GLPageReferEnum.UNKNOWN.value.
     */
    private GLViewPageDataModel pageModel = null;
    private String tabName = null;
    private String moduleName = null;
    private int pageRefer = -1;
    private String pushId = null;
    private long referId = -1;

    /**
     * Set in initData and cleared by the first loadPendingData call, so selecting the tab triggers
     * at most one request.
     */
    private boolean pendingLoad = false;
    /**
     * True while a request started by this fragment has raised the loading dialog; only success
     * clears it, so after a failure it stays true until a later success.
     */
    private boolean loadingVisible = false;
    private View rootView = null;
    private UltimateRecyclerView recyclerView = null;
    private GLReloadView reloadView = null;

    private GLAnswerAndQuestionAdapter adapter = null;

    /**
     * Parameters go into a LinkedHashMap, so they keep this insertion order when signed. pageType
     * is always 1, and each optional field is added only when present; for example, an empty
     * tabName means no tabName key is sent at all.
     */
    private void requestAnswers() {
        Map<String, Object> reqParams = new LinkedHashMap<>();

        reqParams.put("pageType", 1);
        if (!TextUtils.isEmpty(tabName)) {
            reqParams.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            reqParams.put("fromModuleName", moduleName);
        }
        if (pageRefer != GLPageReferEnum.UNKNOWN.value) {
            reqParams.put("pageRefer", pageRefer);
        }
        if (!TextUtils.isEmpty(pushId)) {
            reqParams.put("pushId", pushId);
        }
        if (referId != -1) {
            reqParams.put("referId", referId);
        }
        // Parameters are signed with the context before posting. The work runs on the io scheduler
        // and the callbacks run on the main thread, which lets them touch the adapter and views
        // directly.
        addSubscription(RetrofitClient.createFallbackService().postAnswerAndQuestionList("item/answer_and_question.html", RetrofitClient.signParams(mContext, reqParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<AnswerAndQuestionPOJO>>(mContext) {

                    // All non-success callbacks do the same three things: refresh the adapter,
                    // switch the reload view to STATUS_LOAD_FAILED only if this request raised the loader, and
                    // dismiss the loader. Then they pass on to the base handler.
                    @Override
                    public void connectFailed() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loadingVisible) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        hideProgress();

                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<List<AnswerAndQuestionPOJO>> result) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loadingVisible) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        hideProgress();

                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loadingVisible) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        hideProgress();

                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<List<AnswerAndQuestionPOJO>> result) {
                        // Clears before building so a retry replaces the list instead of appending
                        // to it. Unlike the other callbacks, this one uses adapter without a null
                        // check and relies on setupRecyclerView having run.
                        adapter.clear();
                        adapter.buildItems(result.getModel());
                        adapter.notifyDataSetChanged();
                        // The reload view switches to STATUS_LOAD_SUCCESS only when this fragment
                        // raised the loader, and the flag is reset here.
                        if (loadingVisible) {
                            loadingVisible = false;
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        }
                        hideProgress();
                    }

                    @Override
                    public void tokenExpired() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (loadingVisible) {
                            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        hideProgress();

                        super.tokenExpired();
                    }
                }));
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        // This is the only place adapter is assigned, which is why the non-success callbacks check
        // it for null.
        adapter = new GLAnswerAndQuestionAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The library's own empty view is hidden; loading and failure states are shown through
        // reloadView instead.
        recyclerView.hideEmptyView();

    }

    public static GLGoodsDetailAnswerAndQuestionFragment newInstance(GLViewPageDataModel pageDataModel) {
        GLGoodsDetailAnswerAndQuestionFragment fragment = new GLGoodsDetailAnswerAndQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("param-value-viewpage", pageDataModel);
        fragment.setArguments(args);
        return fragment;
    }

    private void hideProgress() {
        LoadingUtil.dismissLoading(mContext);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
    }

    /**
     * Returns false when no recycler view exists yet or the first visible position is 0, and true
     * otherwise.
     */
    public boolean canScrollUp() {
        if (recyclerView != null) {
            int firstItem = RecyclerUtil.getFirstVisiblePosition(recyclerView.mRecyclerView);
            if (firstItem == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // Loads the list only the first time the tab is shown
    public void loadPendingData() {
        // The flag is cleared before the request, so selecting the tab again does not repeat a
        // failed load; only the reload view's retry sends another request.
        if (pendingLoad) {
            pendingLoad = false;
            LoadingUtil.showLoading(mContext);
            loadingVisible = true;
            requestAnswers();
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageModel = (GLViewPageDataModel) bundle.getSerializable("param-value-viewpage");
        }
        if (pageModel != null) {
            // Works on the object returned by copy, called with a fixed label, and forces its page
            // refer to REFER_HAITAO_DETAIL. The pageRefer read below is therefore that value
            // whenever a model was passed.
            pageModel = pageModel.copy("\u5546\u54c1\u8be6\u60c5\u9875");
            pageModel.setPageRefer(GLPageReferEnum.REFER_HAITAO_DETAIL.value);
            this.tabName = pageModel.getTabName();
            this.moduleName = pageModel.getModuleName();
            this.pageRefer = pageModel.getPageRefer();
            this.pushId = pageModel.getPushId();
            this.referId = pageModel.getReferId();
        }

        // Armed even when no model was given; the request then carries pageType and at most
        // pageRefer.
        pendingLoad = true;
    }

    @Override
    public void initView() {
        // Relies on rootView from onCreateView. The reload view starts in STATUS_LOADING and stays
        // there until a response to a request that raised the loader changes it.
        reloadView = (GLReloadView) findView(rootView, R.id.llReloadView);
        reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        setupRecyclerView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_detail_answer_and_question, container, false);
        return rootView;
    }

    @Override
    public void initListener() {


        // Retry skips pendingLoad and always issues a new request. It resets the view to STATUS_LOADING, the
        // same status initView starts with.
        reloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                loadingVisible = true;
                requestAnswers();
            }
        });

    }
}
