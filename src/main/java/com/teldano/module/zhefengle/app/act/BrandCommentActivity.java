/*
 * Shows one page of same-brand comments for a share and lets the user like or unlike any of them.
 * initData reads the share id and the page-view model from the intent, and initView builds the
 * list and the pull-to-refresh header. fetchData posts the share id to
 * comment/brand_comment_list.html, and on success setData refills the adapter in one go. A pull
 * refresh calls fetchData again through RecyclerViewScrollListener, and stopRefresh ends the
 * header and the loading indicator when the request terminates. A tap on a like icon calls setZan,
 * which toggles the like on the server and, on success, updates every row that shows that comment.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLBrandGoodsCommentAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsBrandCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.album.logic.TitleBar;
import app.share.ActivityNavigator;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BrandCommentActivity extends GLParentActivity implements ItemClickListener {

    private PtrFrameLayout mPtrFrameLayout;
    private GLBrandGoodsCommentAdapter mAdapter;
    private RecyclerViewScrollListener mScrollListener;
    private UltimateRecyclerView mRecyclerView;
    private GLViewPageDataModel mViewPageDataModel;
    /**
     * The share whose brand comments are listed; it is the only request parameter.
     */
    private long mShareId;
    private GoodsBrandCommentPOJO commentListPOJO;
    /**
     * A second adapter position showing the same comment as the tapped row, or -1 when there is
     * none. setZan sets it and its success callback reads it.
     */
    public int num = -1;
    public static final String INTENT_SHARE_ID = "shareId";

    private String mPageName = "同品牌评价页";

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            // Casting the bundle value to long unboxes it, so when extras exist they must hold a
            // long under shareId, or this throws.
            mShareId = (long) bundle.get(INTENT_SHARE_ID);
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.fragment_goods_comment);
        mInflater = LayoutInflater.from(mContext);
        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mAdapter = new GLBrandGoodsCommentAdapter(mContext, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hideEmptyView();
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        // The whole list arrives in one response, so scrolling never asks for more and only a pull
        // refresh reloads.
        mScrollListener.setCanLoadMore(false);
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);
        initRefresh();

        setSenDataProperties();
        // The first load starts right away, with the loading indicator shown until it ends.
        fetchData();
        initHeaderBar();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("同品牌评论");

        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(BrandCommentActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.zan_image:
                // 赞某个评论
                setZan(position);
                break;
        }
    }

    private void setZan(final int position) {
        // Reset so that a value from an earlier tap never carries over.
        num = -1;
        // 真正要处理的评论
        final GoodsCommentPOJO p = mAdapter.getItem(position).comment;

        GLBrandGoodsCommentAdapter mAdapter = this.mAdapter;
        // Both maps take a comment id to an adapter index. A comment found at an index other than
        // the tapped one has a second row that must also be updated.
        HashMap<Long, Integer> commentIndexById = mAdapter.commentIndexById;
        HashMap<Long, Integer> goodsIndexById = mAdapter.goodsIndexById;
        /**
         * 点赞的位置，有可能不是原来的位置 如： 原始所有评论：[xxxx -- 前四项为商品评论，下标0-3，5项为中间评论，下标4--8] 1、点击赞了下标7对应的评论 2、点击取消了 下标0对应的商品评论
         */
        if (num == -1 && commentIndexById.get(p.getCommentId()) != null) {
            if (commentIndexById.get(p.getCommentId()) == position) {
                num = -1;// 如果值相等，表明是在原来的位置，通知更新的时候，就取原来的位置就可以了
            } else {
                num = commentIndexById.get(p.getCommentId());
            }
        }
        // Example: tapping position 7 for a comment that is at index 7 in commentIndexById and at
        // index 2 in goodsIndexById leaves num at -1 after the first check. The second check then
        // sets num to 2, so rows 7 and 2 are both updated.
        if (num == -1 && goodsIndexById.get(p.getCommentId()) != null) {
            if (goodsIndexById.get(p.getCommentId()) == position) {
                num = -1;// 如果值相等，表明是在原来的位置，通知更新的时候，就取原来的位置就可以了
            } else {
                num = goodsIndexById.get(p.getCommentId());
            }
        }

        if (p == null) {
            return;
        }
        // 赞评论为1 不赞评论为0
        final int zan = (0 == p.getIsUseful()) ? 1 : 0;

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("commentId", p.getCommentId());
        params.put("commentGroupId", p.getCommentGroupId());
        params.put("zanStatus", zan);

        LoadingUtil.showLoading(mContext);
        this.addSubscription(RetrofitClient.createFallbackService().postString("comment/zan_comment.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        // Local state changes only after the server accepts the toggle, adding 1
                        // to the count for a like and subtracting 1 for an unlike.
                        p.setIsUseful(zan);
                        p.setUsefulNum(p.getUsefulNum() + (zan == 0 ? -1 : 1));
                        // The other copy is a separate item in the adapter, so it gets the same
                        // change and its own redraw.
                        if (num != -1) {
                            GoodsCommentPOJO pojo = mAdapter.getItem(num).comment;
                            pojo.setIsUseful(zan);
                            pojo.setUsefulNum(pojo.getUsefulNum() + (zan == 0 ? -1 : 1));
                            mAdapter.notifyItemChanged(num);
                        }
                        mAdapter.notifyItemChanged(position);
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }

    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull is ignored while a load is already running, so requests do not stack.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull refresh is allowed whatever the list's scroll position.
                return true;
            }
        });
    }

    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void doRequestData() {
            // Reloads the full list through fetchData, since there is no paging.
            fetchData();
        }
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }


    private void fetchData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", mShareId);
        LoadingUtil.showLoading(mContext);
        this.addSubscription(RetrofitClient.createFallbackService().postGoodsBrandComment("comment/brand_comment_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        stopRefresh();
                    }
                })
                .subscribe(new ApiSubscriber<GoodsBrandCommentPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<GoodsBrandCommentPOJO> result) {
                        super.success(result);
                        commentListPOJO = null;

                        commentListPOJO = result.getModel();
                        setData(commentListPOJO);
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }


    private void setData(GoodsBrandCommentPOJO commentListPOJO) {
        // The adapter is cleared before the new data goes in, so a refresh replaces the list
        // instead of appending to it.
        mAdapter.clear();
        mAdapter.setComments(commentListPOJO);
        if (CollectionUtils.isCollectionEmpty(mAdapter.getList())) {
            mRecyclerView.showEmptyView();
        } else {
            // The no-more footer is added only for a non-empty list; an empty list shows the empty
            // view instead.
            mAdapter.appendNoMore();// 设置无更多
            mRecyclerView.hideEmptyView();
        }
        mAdapter.notifyDataSetChanged();
        // stopRefresh also runs from doOnTerminate in fetchData, so after a successful load it
        // runs twice.
        stopRefresh();
    }

    private void stopRefresh() {
        // The null checks let this run before initView has built these views.
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }
}
