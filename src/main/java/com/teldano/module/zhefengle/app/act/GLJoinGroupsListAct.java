/*
 * Lists the users who joined one group buy, given by the groupBuyId extra, under a goods header
 * row, with pull-to-refresh and paged loading. fetchData posts the page number, the group id and
 * an anchor record id. The success callback resets the adapter on page 1 and appends rows on later
 * pages, treating any page with fewer than 20 users as the last. Pull-to-refresh and scroll
 * loading both go through RecyclerViewScrollListener.doRequestData, which sets mPage back to 0 for
 * a refresh before fetchData pre-increments it. mPage, mFirstRecordId and the listener's refresh
 * and no-more flags are shared by these paths, and stopRefresh clears the refresh state after
 * responses.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLGroupJoinUserAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GroupBuyUserPojo;
import com.teldano.module.zhefengle.app.pojo.JoinGroupsPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.album.logic.TitleBar;
import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLJoinGroupsListAct extends GLParentActivity implements ItemClickListener {
    
    public static final String INTENT_GROUP_BUY_ID = "groupBuyId";
    
    /**
     * Number of the page last requested, counting from 1; it is pre-incremented in fetchData and
     * stepped back on a timeout or connection failure, so the next attempt asks for the same page.
     */
    private int mPage;
    
    private UltimateRecyclerView urvList;
    private GLGroupJoinUserAdapter mAdapter;
    private PtrFrameLayout pflRefresh;
    
    // 底部加载更多滚动条
    private View mFooterView;
    
    private RecyclerViewScrollListener mScrollListener;
    
    /**
     * Id of the first user on a full first page, sent as historyRecordId with each request; it
     * stays 0 until such a page arrives and is not reset by a refresh.
     */
    private long mFirstRecordId;
    
    /**
     * -1 when the extras lack the key, and 0 when the intent has no extras at all.
     */
    private long mGroupBuyId;
    
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mPageName = "参团用户页";
    
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGroupBuyId = bundle.getLong(INTENT_GROUP_BUY_ID, -1);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_join_groups_list);

        initHeader();

        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The empty view may be missing, so its text is set only when it exists.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            tvEmptyText.setText("还没有参团人员哦");
        }
        mAdapter = new GLGroupJoinUserAdapter(mContext, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        // 先隐藏空视图
        urvList.hideEmptyView();
        
        // Its doRequestData is the entry point that pull-to-refresh below also uses.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        
        // 初始化底部加载更多状态view
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        // 加载更多滚动条
        mAdapter.setCustomLoadMoreView(mFooterView);

        initRefresh();

        // Dismissed by stopRefresh once a response arrives.
        LoadingUtil.showLoading(mContext);
        fetchData();
        setSenDataProperties();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("参团用户");
        mToolbarLogic.setLeftCount(8);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {

            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                case TitleBar.CLICK_LEFT_ICON:
                    ActivityNavigator.getInstance().finishActivity(GLJoinGroupsListAct.this);
                    break;
                case TitleBar.CLICK_TITLE:
                    // Tapping the title scrolls the list back to the top.
                    backTop();
                    break;
                default:
                    break;
                }
            }
        });
    }

    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull is ignored while a request is in flight; otherwise load type 1 makes
                // doRequestData restart from page 1.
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

    private void fetchData() {
        // Without a context no signed request can be built, so nothing is sent.
        if(mContext == null) {
            // mContext 为空时直接跳出
            return;
        }
        Map<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("historyRecordId", mFirstRecordId);
        // Pre-increment: after a refresh mPage is 0, so page 1 is sent and mPage becomes 1.
        parameters.put("page", ++mPage);
        parameters.put("groupBuyId",mGroupBuyId);
        addSubscription(RetrofitClient.createFallbackService().postJoinGroups("groupbuy/new_join_group_buy_list.html", RetrofitClient.signParams(mContext, parameters))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JoinGroupsPOJO>(mContext) {

                    @Override
                    public void requestTimeout() {
                        // Rolls back the increment, e.g. a timed-out request for page 3 leaves
                        // mPage at 2, so the retry asks for page 3 again.
                        mPage--;
                        stopRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        super.tokenExpired();
                    }

                    @Override
                    public void connectFailed() {
                        mPage--;
                        stopRefresh();
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<JoinGroupsPOJO> gsonResult) {
                        stopRefresh();
                        super.failure(gsonResult);
                    }

                    @Override
                    public void success(GsonResult<JoinGroupsPOJO> gsonResult) {
                        super.success(gsonResult);
                        
                        JoinGroupsPOJO joinGroupsPOJO = gsonResult.getModel();
                        // The model is dereferenced without a null check, so a successful response
                        // must carry one.
                        List<GroupBuyUserPojo> models = joinGroupsPOJO.getGroupBuyUserList();
                        boolean empty = CollectionUtils.isCollectionEmpty(models);
                        int size = empty ? 0 : models.size();
                        // On page 1 the adapter is cleared, then one of three cases is chosen by
                        // comparing the user count with the page size of 20.
                        if (mPage == 1) {
                            mAdapter.clear();
                            if (empty) {
                                // With no users, only the empty view is shown and the goods header
                                // is not added.
                                setNotMore();
                                urvList.showEmptyView();
                            } else if (size < 20) {
                                setNotMore();
                                mAdapter.addGoodsHeader(joinGroupsPOJO.getGroupBuyItemInfo());
                                mAdapter.addUsers(models);
                                mAdapter.appendNoMore();
                                mAdapter.disableFooterView();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A full page of 20 users scrolls to the top, puts the footer
                                // back, and records the first user's id as the anchor for later
                                // requests.
                                backTop();
                                urvList.hideEmptyView();
                                mAdapter.setCustomLoadMoreView(mFooterView);
                                mAdapter.addGoodsHeader(joinGroupsPOJO.getGroupBuyItemInfo());
                                mAdapter.addUsers(models);
                                mAdapter.notifyDataSetChanged();
                                mFirstRecordId = models.get(0).getId();
                            }
                        } else {
                            // A later page with fewer than 20 users ends paging with a no-more
                            // row; a full page only reports its inserted range.
                            if (size < 20) {
                                setNotMore();
                                mAdapter.addUsers(models);
                                mAdapter.appendNoMore();
                                mAdapter.disableFooterView();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // The old count is read before adding, so the inserted range
                                // starts at the first new row, e.g. 21 rows plus 20 new gives an
                                // insert at 21 of 20 rows.
                                int oldCount = mAdapter.getAdapterItemCount();
                                mAdapter.addUsers(models);
                                mAdapter.notifyItemRangeInserted(oldCount, size);
                            }
                        }
                        // Called after every successful response, so new pulls and scroll loads
                        // are accepted again.
                        stopRefresh();
                    }

                }));
        
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }
    
    private void backTop() {
        if(urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if(mScrollListener != null){
            mScrollListener.resetTotalYScrolled();
        }
    }
    
    /**
     * Clears the in-flight flag, dismisses the loading indicator and closes the pull header; each
     * step skips views that are not built yet.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if(pflRefresh != null){
            pflRefresh.refreshComplete();
        }
    }
    
    /**
     * Stops further scroll loads until a refresh.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        
    }

    /**
     * Scroll listener whose data requests go straight to the activity's fetchData, sharing mPage
     * with it.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener{

        public RecyclerViewScrollListener(ViewGroup parentView) {
            super(parentView);
        }

        @Override
        public void doRequestData() {
            if (mLoadType == 1) {// 下拉刷新
                mPage = 0;
            }
            fetchData();
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.goods_item:
                // The view's tag must hold a Long goods id; a null or other type throws when it is
                // unboxed or cast.
                long goodsId = (Long) view.getTag();
                ActivityLauncher.openGoodsDetailSimple(mContext, goodsId, mViewPageDataModel);
                break;
            default:
                break;
        }
    }
}
