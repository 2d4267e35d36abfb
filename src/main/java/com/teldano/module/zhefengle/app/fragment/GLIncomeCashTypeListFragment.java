/*
 * Lists the user's income records for one cash type, page by page, from the income list endpoint,
 * with IncomeScrollListener driving the paging. newInstance stores the cash type in the arguments,
 * and initData copies it into cashType, which every request sends. initView requests page 1. A
 * pull-up raises page before requesting it, and every error callback on a later page lowers it
 * again. The first page replaces the list, later pages append to it, and each resume after the
 * first reloads from page 1.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLIncomeCashTypeListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.common.GLIncomeCashTypeEnum;
import com.teldano.module.zhefengle.app.pojo.UserIncomeListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLIncomeCashTypeListFragment extends GLParentFragment {
    private View rootView = null;
    private UltimateRecyclerView recyclerView = null;
    private GLIncomeCashTypeListAdapter adapter = null;
    private View loadMoreView = null;
    private IncomeScrollListener scrollListener = null;
    /**
     * Last page requested. Load-more raises it before the request, and errors on pages above 1
     * lower it again, so after any outcome it names the last page that loaded.
     */
    private int page = 1;
    /**
     * Stays at the all-types value until initData reads the fragment arguments. loadPage reads it
     * at call time.
     */
    private int cashType = GLIncomeCashTypeEnum.ALL.value;

    /**
     * Lets onResume skip its reload on the first resume, since initView already requests page 1.
     */
    private boolean firstResume = true;

    public static GLIncomeCashTypeListFragment newInstance(int cashType) {
        Bundle args = new Bundle();
        // initData reads this same key and falls back to the all-types value when the key is
        // absent.
        args.putInt("param-value", cashType);
        GLIncomeCashTypeListFragment fragment = new GLIncomeCashTypeListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView() {
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        initRecyclerView();
        // page is reset along with the request for page 1, so the success callback's page == 1
        // check treats the response as a fresh list.
        page = 1;
        loadPage(1);
    }

    /**
     * toPage is the value sent to the server. The callbacks, however, branch on the page field as
     * it stands when the response arrives.
     */
    private void loadPage(int toPage) {
        long uid = UserSession.getUserId(mContext);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("page", toPage);
        p.put("cashType", cashType);
        p.put("userId", uid);

        addSubscription(RetrofitClient.createFallbackService().postUserIncomeList("income/income_list.html", RetrofitClient.signParams(mContext, p))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<UserIncomeListPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<UserIncomeListPOJO>> result) {
                        super.success(result);
                        List<UserIncomeListPOJO> incomeList = result.getModel();
                        onRequestDone();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(incomeList);
                        if (page == 1) {
                            // The result is appended right after the clear, whether or not it is
                            // empty. When it is empty, the empty view is shown instead.
                            adapter.clear();
                            adapter.appendData(incomeList);
                            if (isEmpty) {
                                disableLoadMore();
                                recyclerView.showEmptyView();
                            } else {
                                recyclerView.hideEmptyView();
                                // More than 4 items keeps the progress footer and paging on; 4 or fewer ends
                                // paging at once.
                                if (incomeList.size() > 4) {
                                    if (scrollListener != null) {
                                        // Clears a no-more flag left by an earlier short or empty
                                        // list, so a refresh that now has enough rows lets paging
                                        // resume.
                                        scrollListener.setNotMore(false);
                                    }
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                } else {
                                    disableLoadMore();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page ends paging and drops the footer. It then
                            // notifies the position equal to the item count; for example, 25 rows
                            // gives notifyItemChanged(25).
                            if (isEmpty) {
                                disableLoadMore();
                                adapter.disableFooterView();
                                int posStart = adapter.getItemCount();
                                adapter.notifyItemChanged(posStart);
                            } else {
                                // The inserted range is the growth in item count. For example, 10
                                // rows before and 20 after inserts 10 rows at position 10.
                                int posStart = adapter.getItemCount();
                                adapter.appendData(incomeList);
                                adapter.notifyItemRangeInserted(posStart, adapter.getItemCount() - posStart);
                            }
                        }
                    }

                    @Override
                    public void failure(GsonResult<List<UserIncomeListPOJO>> p) {
                        // On later pages the page counter steps back so the failed page is asked
                        // for again, and a full redraw updates the load-more footer after the
                        // error.
                        onRequestDone();
                        if (page != 1) {
                            page--;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.failure(p);
                    }

                    @Override
                    public void requestTimeout() {
                        onRequestDone();
                        if (page != 1) {
                            page--;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        onRequestDone();
                        if (page != 1) {
                            page--;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void tokenExpired() {
                        onRequestDone();
                        if (page != 1) {
                            page--;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.tokenExpired();
                    }
                }));
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new GLIncomeCashTypeListAdapter(mContext, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The listener is built on the list itself and starts with load-more allowed.
        scrollListener = new IncomeScrollListener(recyclerView);
        scrollListener.setCanLoadMore(true);
        scrollListener.setPauseOnScrollLoading(false);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.hideEmptyView();
        // Inflated with the list as parent for its layout params but not attached. The success
        // path sets it as the footer only when a first page has more than 4 rows.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
    }

    /**
     * Only flags the listener as having no more pages. Where needed, callers remove the footer
     * themselves.
     */
    private void disableLoadMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
    }

    /**
     * Shared by the success path and every error path: it ends the listener's refresh state and
     * hides any loading dialog.
     */
    private void onRequestDone() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
    }

    public boolean isScrolled() {
        return recyclerView != null && RecyclerUtil.getScrollY(recyclerView.mRecyclerView) != 0;
    }

    public class IncomeScrollListener extends GLBaseRecyclerViewScrollListener {

        public IncomeScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // Load type 1 restarts at page 1. Load type 2 raises page before requesting: after
            // page 3 loads it asks for page 4, and an error brings the counter back to 3. There is
            // no in-flight check, so each load-more event sends a request.
            if (mLoadType == 1) {
                // 下拉刷新
                page = 1;
                GLIncomeCashTypeListFragment.this.loadPage(page);
            } else if (mLoadType == 2) {
                // 上拉加载
                page++;
                GLIncomeCashTypeListFragment.this.loadPage(page);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_income_layout, container, false);
        return rootView;
    }

    @Override
    public void initData() {
        // Arguments are optional. Without them, cashType keeps its all-types default.
        Bundle args = getArguments();
        if (args != null) {
            cashType = args.getInt("param-value", GLIncomeCashTypeEnum.ALL.value);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag. Every later resume resets to page 1 and reloads,
        // so returning to the fragment shows fresh data.
        if (firstResume) {
            firstResume = false;
        } else {
            page = 1;
            loadPage(1);
        }
    }
}
