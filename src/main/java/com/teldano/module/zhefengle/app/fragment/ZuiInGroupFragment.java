/*
 * Shows a paged list of group-buy items under a header with a title and a total count, with
 * pull-to-refresh and loading of further pages on scroll. initView wires the list, adapter,
 * divider, paging scroll listener and refresh header, and lazyLoad fetches the first page only
 * while the adapter is empty. Both the pull gesture and the scroll listener go through
 * PagingScrollListener.doRequestData, which sets the shared page counter and calls loadData.
 * loadData replaces the list on page 1 or appends on later pages, and each outcome ends in
 * stopRefresh.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.ZuiInGroupAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.pojo.GroupBuyInfoListPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.DividerItemDecoration;
import com.teldano.module.zhefengle.app.view.header.ZuiInRefreshHeader;

import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.AdvertClickAction;
import app.util.CollectionUtils;
import app.util.LoadingUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZuiInGroupFragment extends GLParentFragment
{
    private View rootView;
    private TextView titleText, countText;
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private ZuiInGroupAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Shared by the pull handler and scroll paging; its refresh flag is set when a request starts
     * and cleared in stopRefresh, so the two cannot start overlapping requests.
     */
    private PagingScrollListener scrollListener;

    /**
     * Footer spinner inflated in initView and attached only when the first page returns more than
     * four items.
     */
    private View loadMoreView = null;

    /**
     * One-based page sent with each request; it is raised before a next-page load and lowered
     * again if that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zui_in_group, container, false);
        return rootView;
    }

    @Override
    public void initView() {
        recyclerView = findView(rootView, R.id.urvList);
        titleText = findView(rootView, R.id.zui_in_group_title);
        countText = findView(rootView, R.id.zui_in_group_count);
        refreshLayout = findView(rootView, R.id.pflRefresh);

        // Shows a count of zero until the first response replaces it in updateHeader.
        countText.setText(String.format(getString(R.string.count_goods_in_group), 0));

        adapter = new ZuiInGroupAdapter(mContext, new ItemClickListener() {
            @Override
            public void onClickItem(int position, View clickView) {
                Log.e("tag", "+++++++++");
                // The clicked item is looked up by adapter position, and its jump info decides
                // where AdvertClickAction navigates.
                AdvertClickAction.handleClick(mContext, adapter.getItem(position).pojo.getJumpInfoPOJO());
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                mContext, 1, R.drawable.line_divider));
        recyclerView.hideEmptyView();
        // Must be created before initRefresh, because the pull handler reads and drives this
        // listener.
        scrollListener = new PagingScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);

        initRefresh();

        // Inflated with the list as parent only for layout params; it is not attached here.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
    }

    @Override
    public void initData() {

    }

    private void initRefresh() {

        refreshLayout.disableWhenHorizontalMove(true);

        ZuiInRefreshHeader header = new ZuiInRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignores a pull while a request is already running, such as a next-page load.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Skips the fetch when items are already shown, so returning to the fragment does not
        // reset the list.
        if (hasNoData()) {
            loadData();
        }
    }

    public void loadData() {

        // LinkedHashMap keeps the parameters in insertion order when they are handed to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("orderType",  1);
        params.put("isFilterOfficalActivityType", 1);

        // The request runs on the io scheduler and callbacks come back on the main thread, so they
        // can update views; addSubscription registers the subscription with the fragment.
        addSubscription(RetrofitClient.createFallbackService()
                .postGroupBuyList("groupbuy/group_buy_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<GroupBuyListPOJO>(mContext) {

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        // Rolls back a failed next-page request: if page 3 fails, page returns to
                        // 2 and the next scroll asks for 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<GroupBuyListPOJO> result) {
                        super.failure(result);
                        if (page > 1) {
                            page--;
                        }
                        stopRefresh();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        if (page > 1) {
                            page--;
                        }
                        stopRefresh();
                    }

                    @Override
                    public void success(GsonResult<GroupBuyListPOJO> result) {
                        super.success(result);
                        updateHeader(result.getModel());
                        List<GroupBuyInfoListPOJO> list = result.getModel().getGroupBuyInfoList();

                        // A first page replaces the list: an empty one shows the empty view and
                        // ends paging, more than four items enable the footer, and four or fewer,
                        // such as 3, disable it.
                        if (page == 1) {
                            if (CollectionUtils.isCollectionEmpty(list)) {
                                recyclerView.showEmptyView();
                                disableLoadMore();
                            } else {
                                recyclerView.hideEmptyView();
                                if (list.size() > 4) {
                                    adapter.setCustomLoadMoreView(loadMoreView);
                                } else {
                                    disableLoadMore();
                                }
                            }
                            // setData appends on later pages, so the old items are cleared first
                            // to make this a replacement.
                            adapter.clear();
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page means there is nothing more to load.
                            if (CollectionUtils.isCollectionEmpty(list)) {
                                disableLoadMore();
                            } else {
                                // With 10 items shown and 10 appended, the range inserted starts
                                // at 10 and holds 10 items, so only the new rows are redrawn.
                                int sizePosition = adapter.getItemCount();
                                adapter.setData(list);
                                adapter.notifyItemRangeInserted(sizePosition, adapter.getItemCount() - sizePosition);
                            }
                        }

                        // Every callback ends here so the refresh flag is cleared and the next
                        // pull or scroll can request again.
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        if (page > 1) {
                            page--;
                        }
                        stopRefresh();
                    }
                }));
    }

    public boolean hasNoData() {
        // Checks the adapter's data count, which lazyLoad uses to decide on a first fetch.
        return adapter.getDataSize() == 0;
    }

    private void updateHeader(GroupBuyListPOJO groupBuyListPOJO) {
        String title = groupBuyListPOJO.getGroupBuyText();
        // A missing title is shown as empty text instead of passing null to the view.
        titleText.setText(title == null ? "" : title);

        countText.setText(String.format(getString(R.string.count_goods_in_group), groupBuyListPOJO.getTotalNum()));
    }

    private void disableLoadMore() {
        // Each part is guarded by a null check, so the call does nothing for parts not yet
        // created.
        if (scrollListener != null) {
            // Stops the listener from triggering further next-page loads; the footer is then
            // removed and the list redrawn.
            scrollListener.setNotMore(true);
        }

        if (adapter != null) {
            adapter.disableFooterView();
            adapter.notifyDataSetChanged();
        }
    }

    private void stopRefresh() {
        // Clears the in-flight flag, dismisses the loading indicator and closes the pull header,
        // in that order, whatever the request's outcome.
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    public class PagingScrollListener extends GLBaseRecyclerViewScrollListener
    {
        public PagingScrollListener(ViewGroup refreshViewGroup) {
            super(refreshViewGroup);
        }

        // load type 1 reloads from the first page, 2 loads the next page
        @Override
        public void doRequestData() {

            // Any load type other than 1 or 2 sends no request.
            if (mLoadType == 1) {
                page = 1;
                loadData();
            } else if (mLoadType == 2) {
                // Page is raised before loadData reads it; the failure callbacks undo this
                // increment.
                page++;
                loadData();
            }
        }
    }

    public void scrollToTop() {
        // Jumps straight to the first item with no offset, without animating.
        layoutManager.scrollToPositionWithOffset(0 , 0);
    }
}
