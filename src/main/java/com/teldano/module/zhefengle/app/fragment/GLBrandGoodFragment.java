/*
 * Shows the brand-level comment list for the share id held by the hosting evaluation-detail
 * activity, and lets the user like or unlike a comment. initView needs the root view that
 * onCreateView inflated. It wires the adapter, empty view, scroll listener and pull-to-refresh,
 * then makes the first request. Each load posts the share id and replaces the adapter's whole
 * content with the result. A pull-down reloads through the scroll listener's doRequestData.
 * finishRefresh ends every load by clearing the listener's refresh flag, dismissing the loading
 * dialog and closing the header.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLUserGoodsEvaluationDetailActivity;
import com.teldano.module.zhefengle.app.adapter.GLBrandGoodsCommentAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsBrandCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GLBrandGoodFragment extends GLParentFragment implements ItemClickListener {
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private GLBrandGoodsCommentAdapter adapter;
    private BrandCommentScrollListener scrollListener;
    private GLUserGoodsEvaluationDetailActivity activity;
    private LayoutInflater inflater;
    private View rootView;
    private long shareId;
    private GoodsBrandCommentPOJO brandComment;
    private String pageTitle = "用户评价页";
    private GLViewPageDataModel dataModel = null;
    /**
     * Index of a second row that shows the same comment as the clicked row, or -1 when there is
     * none; onZanClicked recomputes it on each like click.
     */
    public int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_comment, container, false);
        return rootView;
    }

    @Override
    public void initView() {
        // The cast throws ClassCastException if the host is any other activity; the share id and
        // tracking model are read from it here.
        activity = (GLUserGoodsEvaluationDetailActivity) getActivity();
        shareId = activity.mShareId;
        dataModel = activity.mViewPageDataModel;
        inflater = LayoutInflater.from(mContext);
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new GLBrandGoodsCommentAdapter(mContext, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The empty view stays hidden until renderComments knows whether the list is empty.
        recyclerView.hideEmptyView();
        View view = recyclerView.getEmptyView();
        if (view != null) {
            ImageView imageView = (ImageView) findView(view, R.id.ivEmptyImg);
            TextView textView = (TextView) findView(view, R.id.tvEmptyText);
            imageView.setImageResource(R.drawable.empty_comment);
            textView.setText(ResUtil.getString(R.string.comment_list_is_empty));
        }
        // The listener must exist before setupRefresh, because onRefreshBegin reads its refresh
        // flag. Load-more is switched off, so only a pull-down refresh reloads the list.
        scrollListener = new BrandCommentScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(false);
        scrollListener.setPauseOnScrollLoading(false);
        recyclerView.addOnScrollListener(scrollListener);
        setupRefresh();

        // 埋点
        reportPageView();

        // The first load runs with the refresh flag unset, and finishRefresh still closes the
        // header and the loading dialog afterwards.
        fetchBrandComments();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickItem(int position, View view) {
        int id = view.getId();

        // Only taps on the like icon are handled; clicks on any other view are ignored.
        if (id == R.id.zan_image) {
            // 点赞
            onZanClicked(position);
        }
    }

    /**
     * On success the response replaces brandComment and is rendered; renderComments then calls
     * finishRefresh. On failure or error, finishRefresh alone runs, so the refresh flag is cleared
     * and a later pull can start a new request.
     */
    private void fetchBrandComments() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("shareId", shareId);

        LoadingUtil.showLoading(mContext);
        addSubscription(
                RetrofitClient.getApiService().postGoodsBrandComment(
                        "comment/brand_comment_list.html",
                        RetrofitClient.buildParams(mContext, map)
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<GoodsBrandCommentPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<GoodsBrandCommentPOJO> data) {
                        super.success(data);
                        brandComment = null;
                        brandComment = data.getModel();
                        renderComments(brandComment);
                        LoadingUtil.dismissLoading(GLBrandGoodFragment.this.mContext);
                    }

                    @Override
                    public void failure(GsonResult<GoodsBrandCommentPOJO> result) {
                        super.failure(result);
                        finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finishRefresh();
                    }
                })

        );
    }

    private void setupRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag blocks a second request while one is in flight; finishRefresh clears it
                // on success, failure and error.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }
        });
    }

    /**
     * The list is cleared and filled from the whole payload, so a refresh never appends to the old
     * rows. The no-more footer is added only when there are comments, and the adapter is notified
     * in both branches.
     */
    private void renderComments(GoodsBrandCommentPOJO commentPOJO) {
        adapter.clear();
        adapter.setComments(commentPOJO);
        if (CollectionUtils.isCollectionEmpty(adapter.getList())) {
            recyclerView.showEmptyView();
        } else {
            adapter.appendNoMore();
            recyclerView.hideEmptyView();
        }
        adapter.notifyDataSetChanged();
        finishRefresh();
    }

    private void reportPageView() {
        SensorsTracker.trackViewPageWithModel(mContext, pageTitle, dataModel);
    }

    /**
     * Like toggling updates the clicked row and, when the same comment also appears at another
     * index, that row too. The local data changes only after the server reports success.
     */
    private void onZanClicked(final int position) {
        selectedPosition = -1;
        final GoodsCommentPOJO comment = adapter.getItem(position).comment;

        final HashMap<Long, Integer> commentIndex = adapter.commentIndexById;
        final HashMap<Long, Integer> goodsIndex = adapter.goodsIndexById;
        // The comment id is looked up first in the comment index map and then in the goods index
        // map. For example, if the click is on position 3 and the comment map gives 7 for this id,
        // selectedPosition becomes 7. If the map gives 3, it stays -1 and the goods map is tried
        // with the same id.
        if (selectedPosition == -1 && commentIndex.get(comment.getCommentId()) != null) {
            if (commentIndex.get(comment.getCommentId()) == position) {
                selectedPosition = -1;
            } else {
                selectedPosition = commentIndex.get(comment.getCommentId());
            }
        }
        if (selectedPosition == -1 && goodsIndex.get(comment.getCommentId()) != null) {
            if (goodsIndex.get(comment.getCommentId()) == position) {
                selectedPosition = -1;
            } else {
                selectedPosition = goodsIndex.get(comment.getCommentId());
            }
        }
        if (comment == null) return;

        // The like state flips: 0 becomes 1 (like), and any other value becomes 0 (unlike).
        final int isUseful = comment.getIsUseful() == 0 ? 1 : 0;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("commentId", comment.getCommentId());
        map.put("commentGroupId", comment.getCommentGroupId());
        map.put("zanStatus", isUseful);

        LoadingUtil.showLoading(mContext);

        addSubscription(RetrofitClient.getApiService().postString("comment/zan_comment.html", RetrofitClient.buildParams(mContext, map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>(mContext) {
            @Override
            public void success(GsonResult<String> data) {
                super.success(data);

                // The count moves by one toward the new state. For example, usefulNum 5 with
                // isUseful changing from 0 to 1 gives 6.
                comment.setIsUseful(isUseful);
                int usefulNum = comment.getUsefulNum();
                usefulNum += (isUseful == 0 ? -1 : 1);
                comment.setUsefulNum(usefulNum);
                // The other row gets the same state and a one-step change to its own current
                // count, and it is redrawn separately from the clicked row.
                if (selectedPosition != -1) {
                    GoodsCommentPOJO thisComment = adapter.getItem(selectedPosition).comment;
                    thisComment.setIsUseful(isUseful);
                    int usefulNum1 = thisComment.getUsefulNum();
                    usefulNum1 += (isUseful == 0 ? -1 : 1);
                    thisComment.setUsefulNum(usefulNum1);
                    adapter.notifyItemChanged(selectedPosition);
                }
                adapter.notifyItemChanged(position);

                LoadingUtil.dismissLoading(GLBrandGoodFragment.this.mContext);
            }
        }));
    }

    /**
     * The null checks let this run even if initView has not yet assigned the listener or the
     * refresh layout.
     */
    private void finishRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * As an inner class, the listener reloads through the fragment's own fetchBrandComments.
     * onRefreshBegin calls doRequestData, which reloads the full list rather than fetching another
     * page.
     */
    public class BrandCommentScrollListener extends GLBaseRecyclerViewScrollListener {
        public BrandCommentScrollListener(ViewGroup parentView) {
            super(parentView);
        }

        @Override
        public void doRequestData() {
            fetchBrandComments();
        }
    }
}
