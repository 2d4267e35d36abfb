/*
 * Lists a group's members page by page, with pull-to-refresh for the first page and load-more as
 * the list scrolls. The inner RecyclerViewScrollListener picks the page from mLoadType: 1 resets
 * mPage to 1 and 2 advances it. fetchData then posts op 1 to group_user for that page. mPage is
 * shared by the listener and the fetch callbacks. A successful first page clears the adapter, an
 * empty page stops further loading, and a failed later page steps mPage back so the same page is
 * requested again. Tapping a member opens that user's home page.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLGroupUserListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ChatUserInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupUserListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class GLGroupUserListActivtiy extends GLParentActivity implements ItemClickListener {

    private PtrFrameLayout pflRefresh = null;
    private GLGroupUserListAdapter mAdapter = null;
    private View mFooterView = null;

    private String mGroupId = "";
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Last requested page, counted from 1. Load-more raises it before the request, and a failed
     * request lowers it again.
     */
    private int mPage = 1;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_user_list);
        pflRefresh = findView(R.id.pflRefresh);
        UltimateRecyclerView urvList = findView(R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The adapter starts with no data, and this activity receives its item clicks through
        // onClickItem.
        mAdapter = new GLGroupUserListAdapter(mContext, null, this);
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        urvList.setLayoutManager(layout);
        urvList.setAdapter(mAdapter);
        // The listener gets the refresh layout and may load more. doRequestData turns its load
        // type into a page request.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);

        // The footer is inflated against the list for layout params but not attached. The adapter
        // takes it as its load-more view, and page-1 successes set it again.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);

        initHeader();
        initRefresh();

        LoadingUtil.showLoading(mContext);
        // The first load calls fetchData directly, so the listener's refresh flag stays false
        // during this request.
        mPage = 1;
        fetchData(mPage);
    }

    @Override
    public void initData() {
        Bundle bd = getIntent().getExtras();
        if (null != bd) {
            mGroupId = bd.getString("param-value");
        }
    }

    private void setTitle(String title) {
        mToolbarLogic.setTitle(title);
    }

    /**
     * 初始化底层标头控件
     */
    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    ActivityNavigator.getInstance().finishActivity(GLGroupUserListActivtiy.this);
                }
            }
        });

        // The plain title stays until the first response appends the member total.
        setTitle(ResUtil.getString(R.string.group_members));
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull is ignored while a refresh request is still running. stopRefresh clears
                // the flag again.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }
        });
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Runs first in every fetch callback and clears the listener's refresh flag, so a new pull
        // can start.
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
    }

    /**
     * 加载数据
     */
    private void fetchData(int page) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("op", 1);
        map.put("groupId", mGroupId);
        // Only group id and page are sent here; unlike the detail screen's requests, no userId.
        map.put("page", page);

        addSubscription(RetrofitClient.createFallbackService()
                .postGroupUserList("groupchat/group_user.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<GroupUserListPOJO>(mContext) {
                            @Override
                            public void failure(GsonResult<GroupUserListPOJO> result) {
                                stopRefresh();
                                // Example: load-more raised mPage from 2 to 3 and page 3 failed,
                                // so mPage returns to 2 and the next load-more asks for 3 again. A
                                // failed page 1 leaves mPage at 1.
                                if (mPage != 1 && mAdapter != null) {
                                    mPage--;
                                    mAdapter.notifyDataSetChanged();
                                }
                                super.failure(result);
                            }


                            @Override
                            public void success(GsonResult<GroupUserListPOJO> result) {
                                super.success(result);
                                stopRefresh();
                                // Page 1 (first load or pull) replaces the list and sets the
                                // footer again in case an earlier empty page disabled it.
                                if (mPage == 1) {
                                    mAdapter.setCustomLoadMoreView(mFooterView);
                                    mAdapter.clear();
                                }
                                GroupUserListPOJO model = result.getModel();
                                if (model != null) {
                                    // Example: a total of 25 gives the members title followed by
                                    // "(25)".
                                    String title = ResUtil.getString(R.string.group_members) + "(" + model.getTotal() + ")";
                                    setTitle(title);
                                    // An empty page marks the end of the list and hides the
                                    // footer; appendData still runs with that empty list.
                                    if (CollectionUtils.isCollectionEmpty(model.getList())) {
                                        setNotMore();
                                        mAdapter.disableFooterView();
                                    }
                                    mAdapter.appendData(model.getList());
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // A missing model also ends paging but leaves the list and
                                    // footer as they were.
                                    setNotMore();
                                }
                            }

                            @Override
                            public void connectFailed() {
                                stopRefresh();
                                if (mPage != 1 && mAdapter != null) {
                                    mPage--;
                                    mAdapter.notifyDataSetChanged();
                                }
                                super.connectFailed();
                            }

                            @Override
                            public void tokenExpired() {
                                stopRefresh();
                                if (mPage != 1 && mAdapter != null) {
                                    mPage--;
                                    mAdapter.notifyDataSetChanged();
                                }
                                super.tokenExpired();
                            }

                            @Override
                            public void requestTimeout() {
                                stopRefresh();
                                if (mPage != 1 && mAdapter != null) {
                                    mPage--;
                                    mAdapter.notifyDataSetChanged();
                                }
                                super.requestTimeout();
                            }
                        }
                ));
    }

    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.llGroupUserItem:
                // The position comes from the adapter callback. The home page gets a page-source
                // label literal.
                ChatUserInfoPOJO chatUserInfoPOJO = mAdapter.getItem(position);
                GLViewPageDataModel vpdModel = new GLViewPageDataModel("\u54c1\u724c\u7fa4\u7528\u6237\u5217\u8868\u9875");
                ActivityLauncher.openHomePage(mContext, chatUserInfoPOJO.getUserId(), vpdModel);
                break;
        }
    }

    /**
     * An inner, non-static class, so it can read and change the activity's mPage and call its
     * fetchData.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup pflRefresh) {
            super(pflRefresh);
        }

        @Override
        public void doRequestData() {
            // Load types other than 1 and 2 request nothing.
            if (mLoadType == 1) {
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == 2) {
                mPage++;
                fetchData(mPage);
            }
        }
    }
}
