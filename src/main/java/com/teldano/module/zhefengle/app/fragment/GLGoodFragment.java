/*
 * Lists the comments for one shared item inside GLUserGoodsEvaluationDetailActivity, with tag
 * filtering, pull-to-refresh, paging on scroll and like toggling. initView reads shareId and the
 * page-view model from the host activity, builds the list, reports the page view and loads the
 * first page. loadComments always requests page + 1. applyCommentList then stores the page number
 * the server returned, so page tracks the last page loaded, and resetting it to 0 (on refresh or a
 * tag click) restarts at page 1 and replaces the list. A like toggle changes the comment object
 * only after the server call succeeds, and it is copied to a second row that holds the same
 * comment id.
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
import com.teldano.module.zhefengle.app.adapter.GLGoodsCommentAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentListPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentStatisticPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gets row clicks from GLGoodsCommentAdapter, which receives this fragment as its listener in
 * initView.
 */
public class GLGoodFragment extends GLParentFragment implements ItemClickListener {
    private View rootView;
    private UltimateRecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private GLGoodsCommentAdapter adapter;
    private View loadMoreView;
    /**
     * Host activity. initView casts getActivity() to this type, so the fragment relies on being
     * hosted there.
     */
    private GLUserGoodsEvaluationDetailActivity activity;
    private GoodScrollListener scrollListener;
    private LayoutInflater inflater;
    /**
     * Page name sent with the page-view event.
     */
    private String pageName = "用户评价页";
    private GLViewPageDataModel viewPageDataModel = null;
    /**
     * Id of the shared item whose comments are listed. It is copied from the host activity once,
     * in initView.
     */
    private long shareId;
    /**
     * Tag filter sent as "tags". It is 0 by default and is replaced by the value of a clicked tag
     * view.
     */
    private int commentTag;
    /**
     * Last page number applied from a response. 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    private int page;
    /**
     * Model from the latest successful response.
     */
    private GoodsCommentListPOJO commentList;
    public int highlightedPosition = -1;// 点赞之后被赞选项，在当前列表中的位置。


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // shareId and viewPageDataModel must be read from the activity before the first request,
        // which uses them.
        this.activity = (GLUserGoodsEvaluationDetailActivity) getActivity();
        page = 0; // 初始页码为0
        commentTag = 0; // 商品评价 标签，默认0
        shareId = activity.mShareId;
        viewPageDataModel = activity.mViewPageDataModel;
        inflater = LayoutInflater.from(mContext);
        refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);
        recyclerView = (UltimateRecyclerView) findView(rootView, R.id.urvList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new GLGoodsCommentAdapter(mContext, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.hideEmptyView();

        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView iv_emptyImg = (ImageView) findView(emptyView, R.id.ivEmptyImg);
            TextView tv_emptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            iv_emptyImg.setImageResource(R.drawable.empty_comment);
            tv_emptyText.setText(ResUtil.getString(R.string.comment_list_is_empty));
        }
        // 在onScrolled的时候，可以获取到 totalDy 或者 totalDx
        scrollListener = new GoodScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true); // 是否可以加载更多
        scrollListener.setPauseOnScrollLoading(false);
        recyclerView.addOnScrollListener(scrollListener);
        loadMoreView = inflater.inflate(R.layout.bottom_progressbar, recyclerView, false);
        adapter.setCustomLoadMoreView(loadMoreView);

        // The refresh handler, the report and the first request come after the list and listener
        // are set up, because their callbacks touch both.
        setupRefresh(); // 设置上下拉刷新
        reportPageView(); // 上报页面浏览
        loadComments(); // 调用接口，获取数据
    }

    /**
     * 加载/获取 评论列表
     */
    private void loadComments() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", shareId);
        params.put("tags", commentTag);
        // Requests the page after the last one loaded, at most 20 comments per page.
        params.put("page", page + 1);
        params.put("limit", 20); // 最大 20
        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient.createFallbackService().postGoodsCommentList("comment/item_group_comment_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<GoodsCommentListPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<GoodsCommentListPOJO> commentListGsonResult) {
                        // After the base handling, the cached model is replaced and applied.
                        // applyCommentList also stops the refresh state.
                        super.success(commentListGsonResult);
                        commentList = null; // 首先清空当前缓存数据
                        commentList = commentListGsonResult.getModel();
                        applyCommentList(commentList); // 应用评论列表
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void failure(GsonResult<GoodsCommentListPOJO> result) {
                        super.failure(result);
                        // Errors only stop the refresh animations and the loading dialog. page is
                        // unchanged, so a retry asks for the same page.
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        stopRefreshing();
                    }
                }));
    }

    /**
     * 把评论列表数据应用到 adapter
     */
    private void applyCommentList(GoodsCommentListPOJO commentListPOJO) {
        // The server's page number overwrites the local counter, so later requests continue from
        // what was actually returned.
        page = commentListPOJO.getPage(); // 当前评论的页码
        int totalPage = commentListPOJO.getTotalPage(); // 总的页数
        // Page 1 comes from the first load, a refresh or a tag change, so the old data is cleared
        // before setCommentListData.
        if (page == 1) { // 第一页
            if (adapter != null) {
                adapter.clear(); // 根据评分和标签去刷新列表时，必须要把adapter里的数据清空
                adapter.setCommentListData(commentListPOJO);
                adapter.notifyDataSetChanged(); // 刷新列表
            }
        } else {
            // Later pages are appended, and only the added range is notified, starting at the old
            // item count.
            int insertIndex = adapter.getItemCount();
            adapter.appendNewestComments(commentListPOJO);
            adapter.notifyItemRangeInserted(insertIndex, adapter.getItemCount() - insertIndex);
        }
        // Paging ends only when the returned page equals totalPage. Example: with totalPage 3,
        // pages 1 and 2 reattach the progress footer, and page 3 shows the empty view when there
        // are no comment items, or the no-more footer otherwise.
        if (page == totalPage) {
            boolean isListEmpty = CollectionUtils.isCollectionEmpty(adapter.getCommentItems()); // 评论列表为空
            if (isListEmpty) {
                recyclerView.showEmptyView();
            } else {
                showNoMoreFooter(); // 显示“已经全部加载完， 没有更多内容”
                recyclerView.hideEmptyView();
            }
        } else {
            if (scrollListener != null) {
                // Needed because an earlier filter may have ended paging with setNotMore(true).
                scrollListener.setNotMore(false); // 还有更多，重新启用加载更多
            }
            adapter.setCustomLoadMoreView(loadMoreView);
        }
        // Each applied response ends the refresh and load-more state.
        stopRefreshing();
    }


    /**
     * 设置上下拉刷新控制
     */
    private void setupRefresh() {
        final PullRefreshHeader pullRefreshHeader = new PullRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(pullRefreshHeader); // 设置刷新头部
        refreshLayout.addPtrUIHandler(pullRefreshHeader); // 添加 Ptr UI Handler
        // 更新列表下拉刷新
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the list is at its top.
                return !recyclerView.mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a running refresh is ignored. Load type 1 makes doRequestData
                // reset page to 0, so page 1 is fetched.
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1; // 下拉刷新
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * 显示没有更多的页脚视图
     */
    private void showNoMoreFooter() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true); // 禁用加载更多
        }
        if (adapter != null) {
            adapter.disableFooterView(); // 禁用下面的 custom footer
            adapter.appendNoMore(); // 使用blank footer view ("已经全部加载完，没有更多信息")
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 上报页面浏览数据
     */
    private void reportPageView() {
        SensorsTracker.trackViewPageWithModel(mContext, pageName, viewPageDataModel);
    }

    /**
     * 点赞 或者取消
     *
     * @param position
     */
    private void toggleZan(final int position) {
        // Reset so that a row mirrored by an earlier toggle is not updated again.
        highlightedPosition = -1;
        GLGoodsCommentAdapter.CommentItem commentItem = adapter.getItem(position);
        final GoodsCommentPOJO commentPOJO = commentItem.comment;
        // commentPositions maps a comment id to a row index. When that index differs from the
        // clicked row, the same comment also sits at that row and is mirrored there. Example:
        // clicked row 7 with the map giving 2 sets highlightedPosition to 2. A map value of 7
        // leaves it at -1.
        HashMap<Long, Integer> commentPositions = adapter.commentPositions;
        if (highlightedPosition == -1 && commentPositions.get(commentPOJO.getCommentId()) != null) {
            // 同一条评论在列表中的另一个位置
            if (commentPositions.get(commentPOJO.getCommentId()) == position) {
                highlightedPosition = -1;
            } else {
                highlightedPosition = commentPositions.get(commentPOJO.getCommentId());
            }
        }
        if (commentPOJO == null) {
            return;
        }
        // Toggles against the current state: isUseful 0 sends 1 (like), and any other value sends
        // 0 (unlike).
        final int zanStatus = commentPOJO.getIsUseful() == 0 ? 1 : 0; // 1表赞，0表取消点赞
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("commentId", commentPOJO.getCommentId());
        params.put("commentGroupId", commentPOJO.getCommentGroupId());
        params.put("zanStatus", zanStatus); // 1表赞，0表取消点赞
        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient.createFallbackService().postString("comment/zan_comment.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> stringGsonResult) {
                        super.success(stringGsonResult);
                        // Local state changes only after the server accepts the call. Example:
                        // isUseful 0 with usefulNum 5 becomes isUseful 1 with 6, and unliking from
                        // 6 gives 5.
                        commentPOJO.setIsUseful(zanStatus);
                        int usefulNum = commentPOJO.getUsefulNum();
                        commentPOJO.setUsefulNum(usefulNum + (zanStatus == 0 ? -1 : 1));

                        if (highlightedPosition != -1) {
                            // 同步列表中另一个位置上同一条评论的点赞状态
                            GLGoodsCommentAdapter.CommentItem commentItem1 = adapter.getItem(highlightedPosition);
                            // The same status and ±1 change are applied to the other row holding
                            // this comment.
                            GoodsCommentPOJO editComment = commentItem1.comment;
                            editComment.setIsUseful(zanStatus);
                            int usefulNum1 = editComment.getUsefulNum();
                            editComment.setUsefulNum(usefulNum1 + (zanStatus == 0 ? -1 : 1)); // 1是赞，0是没有赞
                            adapter.notifyItemChanged(highlightedPosition, "item_change");
                        }

                        // The "item_change" payload is passed so the adapter can rebind the row
                        // partially instead of in full.
                        adapter.notifyItemChanged(position, "item_change"); // 对某个位置进行局部更新
                        LoadingUtil.dismissLoading(mContext);
                    }
                }));
    }

    /**
     * 停止刷新和加载更多动画
     */
    private void stopRefreshing() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false); // 加载更多，loading 的变化，设置当前not loading
        }
        LoadingUtil.dismissLoading(mContext); // 隐藏loading。
        if (refreshLayout != null) {
            refreshLayout.refreshComplete(); // 隐藏刷新控件
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_comment, container, false);
        return rootView;
    }

    @Override
    public void onClickItem(int position, View view) {
        // The like icon or like text toggles the like. Any other clicked view is handled as a tag
        // filter whose tag holds a CommentTagPOJO.
        switch (view.getId()) {
            case R.id.zan_image:
            case R.id.zan_text:
                toggleZan(position);   // 赞和取消赞
                break;
            default:
                GoodsCommentStatisticPOJO.CommentTagPOJO commentTag = (GoodsCommentStatisticPOJO.CommentTagPOJO) view.getTag();
                // A view without a tag is ignored. Otherwise the filter changes and page is reset
                // to 0, so loadComments fetches page 1 and replaces the list.
                if (commentTag != null) {
                    this.commentTag = commentTag.getTagValue();
                    page = 0;
                    loadComments();
                }
                break;
        }
    }

    /**
     * An inner class, so it resets the fragment's page field directly.
     */
    public class GoodScrollListener extends GLBaseRecyclerViewScrollListener {

        public GoodScrollListener(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void doRequestData() {
            // Load type 1 restarts from page 1. Any other load type requests the page after the
            // last one loaded.
            if (mLoadType == 1) {
                page = 0; // 刷新，请求第一页数据
            }
            loadComments();
        }
    }
}
