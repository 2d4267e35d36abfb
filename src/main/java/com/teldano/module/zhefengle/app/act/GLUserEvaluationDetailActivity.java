/*
 * Shows a paged list of comments for one shareId, 20 per page, with pull-to-refresh, load-more on
 * scroll, tag filtering and like toggling. mPage holds the last page the server returned, and
 * fetchData always asks for mPage + 1. Setting mPage to 0 therefore reloads page 1. setData
 * replaces the list when the server reports page 1 and appends otherwise. Pull-to-refresh and
 * load-more both go through RecyclerViewScrollListener.doRequestData. Every response path ends in
 * stopRefresh, which clears the listener's refresh flag and the loading dialog.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLGoodsCommentAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentListPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentStatisticPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.album.logic.TitleBar;
import app.util.LoadingUtil;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desp 显示评论详情
 */
public class GLUserEvaluationDetailActivity extends GLParentActivity implements ItemClickListener {


    public static final String INTENT_SHARE_ID = "shareId"; //传递的参数

    //每次点击tag时候都请求服务器刷新数据 int page, int tags, 可以置顶tags为0, page为1


    private UltimateRecyclerView mRecyclerView;
    private View mFooterView; //自定义底部navi
    private PtrFrameLayout mPtrFrameLayout; //刷新布局

    private String mPageName = "用户评价页";
    /**
     * Starts at 0 before any load. After a response it equals the page number the server reported,
     * never the one requested.
     */
    private int mPage; //请求参数page
    /**
     * 0 asks the server for every comment. A tapped tag sets its own value, and later refreshes
     * and load-mores keep that filter.
     */
    private int mTags; //请求参数tags
    private long mShareId; //shareID
    private GLGoodsCommentAdapter mAdapter;
    private GoodsCommentListPOJO commentListPOJO;

    private GLViewPageDataModel mViewPageDataModel = null; //客户端Sa使用的参数
    private RecyclerViewScrollListener mScrollListener; //自定义的滑动监听

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_eval_detail_layout);
        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mAdapter = new GLGoodsCommentAdapter(mContext, this); //用来装载View的适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hideEmptyView(); //隐藏空列表文字

        // The listener is shared state: initRefresh reads and sets its refresh flag and mLoadType,
        // and setData toggles its not-more flag.
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setCanLoadMore(true); //允许加载更多
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // The footer is inflated without being attached. setData hands the same view back to the
        // adapter whenever more pages remain, after setNotMore has disabled it.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false); //设置进度条
        mAdapter.setCustomLoadMoreView(mFooterView);
        initRefresh(); //初始化刷新
        initHeaderBar();
        setSenDataProperties();
        // fetchData reads mShareId, mTags and mPage, which initData fills from the extras.
        fetchData();
    }

    @Override
    public void initData() {
        Bundle params = this.getIntent().getExtras();
        if (params != null) {
            mViewPageDataModel = (GLViewPageDataModel) params.get("param-value-viewpage");
            // The cast unboxes a Long, so the extras must hold a Long under "shareId". A missing
            // or differently typed value throws here.
            mShareId = (long) params.get(INTENT_SHARE_ID);
        }
        mPage = 0; //初始化第0页
        mTags = 0; //拿到全部的评价信息, 服务器的处理方式
    }

    /**
     * 请求方法  获取刷新数据
     */
    private void fetchData() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("shareId", mShareId);
        params.put("tags", mTags);
        // Asks for the page after the last one loaded: mPage 0 requests page 1, and after page 3
        // it requests page 4.
        params.put("page",mPage + 1);
        params.put("limit",20);
        // The dialog is shown for every request, including pulls and load-more. success hides it
        // through setData, and the error paths hide it through stopRefresh.
        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient.createService().postGoodsCommentList("comment/item_group_comment_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<GoodsCommentListPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<GoodsCommentListPOJO> result) {
                        super.success(result);
                        commentListPOJO  = null;
                        commentListPOJO = result.getModel();
                        setData(commentListPOJO);
                        LoadingUtil.dismissLoading(mContext); //取消弹出框
                    }

                    // Network errors, API failures and token expiry all call stopRefresh, so the
                    // pull header closes and the next pull is accepted.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<GoodsCommentListPOJO> result) {
                        super.failure(result);
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        stopRefresh();
                    }
                }));
    }

    /**
     * 初始化header
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("同品牌评价");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLUserEvaluationDetailActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * 用户评论上下拉刷新
     */
    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start at any scroll position, not only at the top of the list.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrPtrFrameLayout) {
                // Pulls are ignored while a request is in flight. mLoadType 1 marks the request as
                // a refresh, so doRequestData resets the page first.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 对获取的数据进行装载
     */
    private void setData(GoodsCommentListPOJO pojo) {
        // The server's page number replaces mPage, so the next load-more continues after it. On
        // the last page, load-more is turned off. Otherwise load-more and the footer are
        // re-enabled, which matters after a tag switch.
        mPage = pojo.getPage();
        if (mPage == pojo.getTotalPage()) {
            setNotMore();
        } else {
            mScrollListener.setNotMore(false);
            mAdapter.setCustomLoadMoreView(mFooterView);
        }
        // Page 1 covers first load, pull refresh and tag switch, and clears the list before
        // filling it. Any later page is appended.
        if (mPage == 1) {
            if (mAdapter != null) {
                mAdapter.clear();
                mAdapter.setCommentListData(pojo); //列表数据
                mAdapter.notifyDataSetChanged(); //刷新适配器
            }

        } else {
            // The old row count is taken before appending: 20 rows plus a 20-row page gives an
            // insert of 20 rows at position 20.
            int start = mAdapter.getItemCount();
            mAdapter.appendNewestComments(pojo);
            // This reports every row the page adds, starting at the old end.
            mAdapter.notifyItemRangeInserted(start, mAdapter.getItemCount() - start);
        }

        // Clearing the refresh flag here and on every failure is what lets the next pull start a
        // request.
        stopRefresh();
    }

    /**
     * 内部EXT类对scrollListener的具体实现
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup pRefreshLayout) {
            super(pRefreshLayout);
        }

        @Override
        public void doRequestData() { //刷新和加载更多都会调用, mLoadType 为1时是刷新
            // A load-more leaves mPage alone, so fetchData asks for the next page. A refresh sets
            // it to 0 so fetchData asks for page 1.
            if (mLoadType == 1) {
                mPage = 0; //初始状态为第一页
            }
            fetchData(); //重新刷新数据
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Clearing the flag lets onRefreshBegin accept the next pull, and refreshComplete closes
        // the pull header.
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * 没有更多数据
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            // Stops the scroll listener from asking for more pages. Removing the footer changes
            // the row layout, so the whole adapter is redrawn.
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.disableFooterView(); //禁用底部
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 发送数据属性来 观察页面变化情况
     */
    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }


    /**
     * 点赞时需要同步刷新的同一评论的另一位置, -1 表示没有
     */
    public int num = -1;

    private void setZan(final int position) { //点赞单个Postion
        // Reset on every tap. commentPositions maps a comment id to one stored position. If that
        // position is not the tapped one, num takes it so both rows are updated. Example: if
        // comment 77 is stored at position 15 and the user taps it at position 2, num becomes 15.
        // Tapping position 15 leaves num at -1.
        num = -1;
        final GoodsCommentPOJO commentInfo = mAdapter.getItem(position).comment;
        HashMap<Long, Integer> commentPositions = mAdapter.commentPositions;
        if (num == -1 && commentPositions.get(commentInfo.getCommentId()) != null){
            if (commentPositions.get(commentInfo.getCommentId()) == position){
              num = -1;
            }else {
                num = commentPositions.get(commentInfo.getCommentId());
            }
        }
        if (commentInfo == null) {
            return;
        }
        // The request sends the opposite of the current state: 0 becomes a like (1), and any other
        // value becomes an unlike (0).
        final int isUseful;
        if (commentInfo.getIsUseful() == 0) {
            isUseful = 1; //点赞
        } else {
            isUseful = 0; //取消点赞
        }
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("commentId", commentInfo.getCommentId());
        params.put("commentGroupId", commentInfo.getCommentGroupId());
        params.put("zanStatus", isUseful);
        LoadingUtil.showLoading(mContext); //显示加载框

        addSubscription(RetrofitClient.createService().postString("comment/zan_comment.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {

                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        // The local copy is updated only after the server accepts. The count moves
                        // by one instead of being reloaded: 4 likes become 5 on a like and 3 on an
                        // unlike.
                        commentInfo.setIsUseful(isUseful);
                        commentInfo.setUsefulNum(commentInfo.getUsefulNum() + (isUseful == 0 ? -1 : 1));
                        if (num != -1){
                            // The other row gets the same status. Its count changes by one from
                            // its own value, then both rows are redrawn.
                            GoodsCommentPOJO goodsCommentPOJO = mAdapter.getItem(num).comment;
                            goodsCommentPOJO.setIsUseful(isUseful);
                            goodsCommentPOJO.setUsefulNum(goodsCommentPOJO.getUsefulNum() + (isUseful == 0 ? -1 : 1));
                            mAdapter.notifyItemChanged(num);
                        }
                        mAdapter.notifyItemChanged(position); //刷新同步position
                        LoadingUtil.dismissLoading(mContext); //停止动画
                    }
                }));
    }

    /**
     * adapter接口函数回调
     */
    @Override
    public void onClickItem(int Position, View view) {
        // Only the like image is handled by id. Any other clicked view counts as a tag button when
        // its view tag is set.
        switch (view.getId()) {
            case R.id.zan_image:
                setZan(Position);
                break;


            default:
                GoodsCommentStatisticPOJO.CommentTagPOJO goodsCommentPOJO = (GoodsCommentStatisticPOJO.CommentTagPOJO) view.getTag();
                if (goodsCommentPOJO != null) {
                    // A new tag with page 0 makes fetchData load page 1 of that filter, and
                    // setData then replaces the list instead of appending.
                    mTags = goodsCommentPOJO.getTagValue(); //置顶tags参数
                    mPage = 0; //重置page
                    fetchData(); //刷新
                }
                break;
        }
    }
}
