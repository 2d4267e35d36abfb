/*
 * Shows one record's comments as a paged list and lets the signed-in user post a comment, reply to
 * someone else's comment, or delete their own. initData reads the record id, owner id and comment
 * count from the launching intent. initView builds the list, the pull-to-refresh header and the
 * load-more footer, then requests page one. Pull-to-refresh and scroll loading both go through
 * RecyclerViewScrollListener.doRequestData into fetchCommentList, which shares mPage,
 * mFristCommentId and isLoadMore with its response callbacks. Text is typed in a separate input
 * activity, and its result comes back through onActivityResult to either doSend or the draft
 * field. Posting and deleting adjust mTotalNum, which is set as this activity's result.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLCommentListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CommentListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowDetailReplyPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.ActionSheet;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.album.logic.ActionSheetHelper;
import app.album.logic.AtUserSpanHelper;
import app.album.logic.TitleBar;
import app.callback.ItemClickListener;
import app.common.util.UserSession;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import app.bottomsheet.callback.BottomSheetDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 菌团的评论列表详情
 */
public class GLJunTuanCommentActivity extends GLParentActivity implements ItemClickListener {

    /**
     * Extra keys for the launching intent. INTENT_COMMENT_NUM is also the key under which
     * setTotalNum returns the updated count.
     */
    public static final String INTENT_SP_RECORD_ID = "SPRecordId";
    public static final String INTENT_SP_USER_ID = "SPUserId";
    public static final String INTENT_COMMENT_NUM = "CommentNum";

    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    /**
     * Holds the draft and the hint, which may carry a reply prefix. Both are passed to the input
     * activity, and checkCommentVal reads the draft before sending.
     */
    public EmojiconTextView tvInputComment = null;
    private TextView tvSendMsg = null;

    private GLCommentListAdapter mAdapter = null;
    private View mFooterView = null;
    public static BottomSheetDialog builder;
    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Next page to request. It starts at 1, a refresh sets it back to 1, and it advances only
     * after a successful response, so a failed page is requested again on the next try.
     */
    private int mPage = 1;
    /**
     * -1 stays when the intent has no record id, and the value is then sent to the server
     * unchanged.
     */
    private long mSPRecordId = -1;
    private long mSPUserId = -1;
    /**
     * Id of the comment at the top of the list, taken from page one or from a newly posted
     * comment. Later pages send it as historyRecordId; -1 means none is known yet.
     */
    private long mFristCommentId = -1;
    /**
     * Set to true once the input activity has been opened. onClickItem then treats the next
     * comment tap as "cancel reply" instead of opening the input again.
     */
    private boolean isShowInput = false;
    /**
     * 键盘弹出时，listview需要高度
     */
    private int mRootBottom = 0;
    /**
     * Adapter position of the comment being replied to. The layout listener scrolls to it when the
     * keyboard shrinks the list, and any drag resets it to 0.
     */
    private int mSelectedPosition = 0;

    /**
     * Comment being replied to. When it is non-null, doSend adds its author as replyUserId. It is
     * cleared after a successful send or a cancelling tap.
     */
    private CommentListPOJO mReplayCommentList = null;
    private SVProgressHUD svProgressHUD;
    private ActionSheetHelper mActionSheetLogic = null;
    private Window window;

    /**
     * Total from the last page response, then moved by +1 or -1 in setTotalNum for each post or
     * delete.
     */
    private long mTotalNum;


    @Override
    public void initData() {
        Intent intent = getIntent();
        // The other extras are read only when the record id is present. Otherwise the field
        // defaults stay (-1, -1, 0).
        if (intent.hasExtra(INTENT_SP_RECORD_ID)) {
            mSPRecordId = intent.getLongExtra(INTENT_SP_RECORD_ID, -1L);
            mSPUserId = intent.getLongExtra(INTENT_SP_USER_ID, -1L);
            mTotalNum = intent.getLongExtra(INTENT_COMMENT_NUM, 0);
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_comment_list_layout);
        window = this.getWindow();
        svProgressHUD = new SVProgressHUD(mContext);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        initHeader();

        tvInputComment = (EmojiconTextView) findView(R.id.tvInputComment);
        tvSendMsg = (TextView) findView(R.id.tvSendMsg);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // The empty view may be absent from the layout, so its text is set only when it exists.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            tvEmptyText.setText(ResUtil.getString(R.string.comment_is_empty));
        }
        mAdapter = new GLCommentListAdapter(mContext, "菌团评论页", null, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        // Hidden until the first response decides between the empty view and the data.
        urvList.hideEmptyView();
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        // Inflated without attaching to the list so the adapter can place it as its load-more
        // footer. success puts it back when a first page reports 20 or more items.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);
        initRefresh();

        // Dismissed by stopRefresh, which every outcome of the page request reaches.
        LoadingUtil.showLoading(mContext);
        fetchCommentList();
    }


    /**
     * 初始化标题栏
     */
    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.comment_list));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON: // 返回按钮
                        // Leaves through the navigator instead of calling finish() directly.
                        ActivityNavigator.getInstance().finishActivity(GLJunTuanCommentActivity.this);
                        break;
                    case TitleBar.CLICK_TITLE: // 回到顶部
                        backTop();
                        break;
                    default:
                        break;

                }
            }

        });
    }


    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        //添加头部刷新控件，同时此headview需要继承一个接口；
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //设置刷新动作；
                if (!mScrollListener.isRefresh()) {
                    // Load type 1 makes doRequestData reset mPage to 1 before fetching. The
                    // isRefresh check ignores a second pull while one is running, and stopRefresh
                    // clears the flag when the request ends.
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }

            // Returning true lets a pull start at any scroll position of the list.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //用于判断是否开始下拉刷新动作；
                return true;
            }
        });

    }

    @Override
    public void onClickItem(final int pos, final View mView) {
        /*
         * 用户点击头像，进入个人主页；
         * 用户点击评论，进行回复或删除；
         */
        CommentListPOJO commentListPOJO = mAdapter.getItem(pos).commentListPOJO;
        // Author of the tapped comment. It decides between delete (own comment) and reply, and it
        // is the target of the avatar tap.
        final long userId = commentListPOJO.getUserId();
        switch (mView.getId()) {
            case R.id.llCommentItemParent:
            case R.id.rlCommentItem:
            case R.id.tvUserComment:
                // Reply and delete need a signed-in user. When ensureLoggedIn reports false, the
                // tap is dropped.
                if (!ActivityLauncher.ensureLoggedIn(mContext)) return;
                if (isShowInput) { //输入框显示，那么就一定不能再次弹出，而是应该被清除；
                    isShowInput = false;
                    resetInputComment();
                    mReplayCommentList = null;
                    mSelectedPosition = 0;
                } else {
                    long myUserId = UserSession.getUserId(mContext);
                    // Comparing with the session user id: a match offers deletion, anything else
                    // starts a reply to that author.
                    if (userId == myUserId) {
                        //删除评论
                        delActionDialog(commentListPOJO.getId(), pos);
                    } else {
                        mSelectedPosition = pos;
                        mReplayCommentList = commentListPOJO;
                        // The hint becomes the reply string followed by the author's name, and
                        // setInputCommentFoucus passes it to the input activity.
                        String prefix = ResUtil.getString(R.string.replay) + commentListPOJO.getUserName();
                        tvInputComment.setHint(prefix);
                        setInputCommentFoucus();
                    }
                }
                break;
            case R.id.ivUserAvatar: // 查看用户主页
                // Clears the input flag so the next comment tap opens input again instead of
                // cancelling a reply.
                isShowInput = false;
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel("最In评论页");
                ActivityLauncher.openHomePage(mContext, userId, pageDataModel);
                break;
            default:
                break;

        }
    }

    /**
     * 自定义滚动监听事件，继承于GLBaseRecyclerViewScrollListener
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {


        public RecyclerViewScrollListener(ViewGroup vgRefresh) {
            super(vgRefresh);

        }

        @Override
        public void doRequestData() {
            // 1：刷新，2：加载更多
            if (mLoadType == 1) {
                mPage = 1;
                fetchCommentList();
            } else if (mLoadType == 2) {
                if (!isLoadMore) {
                    fetchCommentList();
                }

            }
        }

    }


    private boolean isLoadMore = false;

    private void fetchCommentList() {
        // The flag stays true until the request finishes. While it is true, doRequestData skips
        // load-more requests, so scrolling cannot start a second page fetch on top of a running
        // one.
        isLoadMore = true;
        // LinkedHashMap keeps the parameters in insertion order when they are handed to
        // signParams.
        final Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", 1);
        params.put("spRecordId", mSPRecordId);
        params.put("page", mPage);
        params.put("limit", 20);
        params.put("apiv", 3);
        // historyRecordId goes only with page 2 onward and only when a first comment id is known.
        // Example: mPage 2 with mFristCommentId -1 sends no historyRecordId.
        if (mPage != 1) {
            if (mFristCommentId != -1) {
                params.put("historyRecordId", mFristCommentId);
            }
        }

        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views directly. The subscription is registered through addSubscription.
        addSubscription(RetrofitClient.createService().postShowDetailReply("meiquan/show_product_comment_list.html",
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShowDetailReplyPOJO>(mContext) {

                    @Override
                    public void tokenExpired() {
                        // Every failure path calls stopRefresh so that refresh and load-more can
                        // be tried again. mPage is not advanced, so the same page is requested
                        // next time. For later pages the adapter is redrawn so the footer updates.
                        stopRefresh();
                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void failure(GsonResult<ShowDetailReplyPOJO> result) {
                        stopRefresh();
                        if (mPage != 1 && null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<ShowDetailReplyPOJO> result) {
                        super.success(result);
                        ShowDetailReplyPOJO model = result.getModel();
                        // isEmpty decides both branches below: an empty first page shows the empty
                        // view, and an empty later page ends paging.
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(model.getList());
                        mTotalNum = model.getTotal();
                        if (mPage == 1) {
                            if (isEmpty) {
                                // Marks the listener as finished without changing the footer,
                                // because the empty view takes the list's place.
                                setNotMores();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                List<CommentListPOJO> dataList = model.getList();
                                if (null != dataList) {
                                    // Records the newest comment's id so that later pages can pass
                                    // it as historyRecordId.
                                    mFristCommentId = dataList.get(0).getId();
                                }
                                // Cleared first so that a refresh replaces the list instead of
                                // adding a second copy.
                                mAdapter.clear();
                                mAdapter.setData(dataList);
                                // The total decides the footer. Example: total 8 appends the
                                // no-more row and disables the footer, total 15 goes through
                                // setNotMore, and total 25 keeps the load-more footer for further
                                // pages.
                                if (model.getTotal() < 20) {
                                    if (mPage == 1 && model.getTotal() < 10) {
                                        mAdapter.appendNoMore();
                                        mAdapter.disableFooterView();
                                    } else {
                                        setNotMore();
                                    }
                                } else {
                                    mAdapter.setCustomLoadMoreView(mFooterView);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isEmpty) {
                                setNotMore();
                            }
                            // The count is taken before setData adds the new page, and this old
                            // count is the position given to notifyItemInserted.
                            int itemCount = mAdapter.getItemCount();
                            if (isEmpty) {
                                itemCount--;
                            }
                            if (!isEmpty) {
                                mAdapter.setData(model.getList());
                                mAdapter.notifyItemInserted(itemCount);

                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                        // Runs only on success. The load-more lock is released, then the page
                        // advances (2 after the first page), then the refresh and loading UI
                        // close.
                        isLoadMore = false;
                        mPage++;
                        stopRefresh();

                    }
                }));
    }


    @Override
    public void setListener() {
        // Both views route through FastClickGuard to onNoFastClick, so rapid repeated taps are
        // filtered.
        FastClickGuard.setOnNoFastClickListener(tvInputComment, this);
        FastClickGuard.setOnNoFastClickListener(tvSendMsg, this);

        urvList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                urvList.getGlobalVisibleRect(r);
                // The first layout records the list's bottom as the baseline. On later layouts, a
                // visible bottom above that baseline is read as the keyboard being up. Example:
                // baseline 1800 and visible bottom 1000 scroll to the reply target, but only while
                // a reply is pending.
                if (mRootBottom == 0) {
                    mRootBottom = urvList.getBottom();
                } else {
                    if (r.bottom < mRootBottom) { // 键盘弹出
                        if (mReplayCommentList != null) { //点击回复; 弹出键盘；
                            urvList.smoothScrollToPosition(mSelectedPosition);
                        }
                    }
                }
            }
        });
        urvList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Any drag drops the saved reply position so a later keyboard layout does not
                    // jump back to it. Returning false leaves the touch to the list's own
                    // scrolling.
                    mSelectedPosition = 0;
                }
                return false;
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvInputComment:
                setInputCommentFoucus();
                break;
            case R.id.tvSendMsg:
                // checkCommentVal returns null for invalid input, and doSend ignores null or empty
                // text, so nothing is sent in that case.
                doSend(checkCommentVal());
                break;
            default:
                break;
        }
    }

    /**
     * 设置成获取焦点状态
     */
    private void setInputCommentFoucus() {
        // The current draft and hint go to the input activity. Its answer arrives in
        // onActivityResult under REQUEST_ENTER_CODE.
        CharSequence originContent = tvInputComment.getText();
        CharSequence hint = tvInputComment.getHint();
        ActivityLauncher.openCommentInput(mContext, originContent, hint, GLCommentInputActivity.REQUEST_ENTER_CODE);

        isShowInput = true;
    }


    /**
     * 重置输入框
     */
    private void resetInputComment() {
        tvInputComment.setHint(ResUtil.getString(R.string.write_comments));
        tvInputComment.setText("");
    }

    /**
     * A non-empty draft is kept in the field. An empty one also restores the default hint,
     * removing any reply prefix from it.
     */
    private void setCommentContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            tvInputComment.setText(content);
        } else {
            resetInputComment();
        }
    }

    /**
     * 检查评论内容
     *
     * @return
     */
    private String checkCommentVal() {
        // Returns null when not signed in, and doSend then does nothing.
        if (!ActivityLauncher.ensureLoggedIn(mContext)) return null;
        String txtMsg = tvInputComment.getText().toString();
        // Length is measured after trimming, but the untrimmed text is returned. Example: "   "
        // gives 0 and shows the please-enter tip, while 256 non-blank characters exceed 255 and
        // show the max-length tip.
        int len = txtMsg.trim().length();
        String tips = null;
        if (len <= 0) {
            tips = ResUtil.getString(R.string.please_entry_comment);
            svProgressHUD.showInfoWithStatus(tips);
            return null;
        } else if (len > 255) {
            tips = ResUtil.getString(R.string.max_entry_comment);
            svProgressHUD.showInfoWithStatus(tips);
            return null;
        }
        return txtMsg;
    }

    private void delActionDialog(final long commentId, final int pos) {
        // The helper is created on first use and reused for later delete prompts.
        if (mActionSheetLogic == null) mActionSheetLogic = new ActionSheetHelper(this, getSupportFragmentManager());
        String tips = ResUtil.getString(R.string.delete_comment_tips);
        mActionSheetLogic.showDeleteSheet(tips, new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int position) {
                // Only the first button (index 0) of the delete sheet removes the comment. Other
                // buttons and dismissal do nothing.
                if (position == 0) {
                    doDel(commentId, pos);
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        });
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @param pos
     */
    private void doDel(final long commentId, final int pos) {
        final Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", "delete");
        // Deletion identifies the comment together with its record and the record's owner.
        params.put("spRecordId", mSPRecordId);
        params.put("spUserId", mSPUserId);
        params.put("commentId", commentId);

        addSubscription(RetrofitClient.createService().postBoolean("meiquan/delete_comment_show_product.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Boolean>(mContext) {

                    @Override
                    public void failure(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.success(result);
                        String tips = ResUtil.getString(R.string.delete_comment_success);
                        svProgressHUD.showSuccessWithStatus(tips);
                        // Removes the position captured when the sheet opened, then lowers the
                        // returned count by one.
                        mAdapter.remove(pos);
                        setTotalNum(-1);
                    }
                }));
    }

    private void doSend(String txtMsg) {
        // Covers null from checkCommentVal and empty content returned by the input activity.
        if (TextUtils.isEmpty(txtMsg)) return;

        isShowInput = false;
        LoadingUtil.showLoading(mContext);
        long userId = UserSession.getUserId(mContext);

        final Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", 1);
        params.put("spRecordId", mSPRecordId);
        params.put("spUserId", mSPUserId);
        params.put("content", txtMsg);
        params.put("userId", userId);
        // Present only while replying. Without it the post is a plain comment on the record.
        if (null != mReplayCommentList) {
            params.put("replyUserId", mReplayCommentList.getUserId());
        }

        addSubscription(RetrofitClient.createService().postCommentList2("meiquan/insert_show_product_comment.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<CommentListPOJO>(mContext) {
                    @Override
                    public void connectFailed() {
                        LoadingUtil.dismissLoading(mContext);
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        LoadingUtil.dismissLoading(mContext);
                        super.requestTimeout();
                    }

                    @Override
                    public void failure(GsonResult<CommentListPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }

                    @Override
                    public void success(GsonResult<CommentListPOJO> result) {
                        super.success(result);
                        // Reply target, draft and hint are cleared only on success. After a
                        // failure they stay, so the user can send again.
                        mSelectedPosition = 0;
                        mReplayCommentList = null;
                        resetInputComment();
                        LoadingUtil.dismissLoading(mContext);
                        String tips = ResUtil.getString(R.string.comment_success);
                        NetworkToastUtil.showToast(mContext, tips);
                        CommentListPOJO commentList = result.getModel();
                        if (commentList != null) {
                            // The new comment goes to the top of the list and becomes the first
                            // comment id for later pages. Then the list scrolls to position 0 and
                            // the count rises by one.
                            mFristCommentId = commentList.getId();
                            mAdapter.prependComment(commentList);
                            mAdapter.notifyDataSetChanged();
                        }

                        urvList.smoothScrollToPosition(0);
                        setTotalNum(1);
                    }
                }));

    }

    /**
     * 设置成功刷新状态
     */
    private void stopRefresh() {
        // Shared end point of every page request. It clears the refresh and load-more flags,
        // dismisses the loading indicator and closes the pull header.
        if (null != mScrollListener) {
            mScrollListener.setRefresh(false);
        }
        isLoadMore = false;
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) pflRefresh.refreshComplete();

    }


    /**
     * Ends paging: the listener stops asking for more, and the footer is swapped for the no-more
     * row.
     */
    private void setNotMore() {
        if (null != mScrollListener) {
            mScrollListener.setNotMore(true);
        }
        if (null != mAdapter) {
            mAdapter.disableFooterView();
            mAdapter.appendNoMore();
            mAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Ends paging without touching the footer. It is used when the first page is empty and the
     * empty view is shown.
     */
    private void setNotMores() {
        if (null != mScrollListener) {
            mScrollListener.setNotMore(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 回到顶部
     */
    public void backTop() {
        if (null != urvList) {
            // The listener's accumulated scroll is reset as well, so its distance matches the jump
            // to the top.
            urvList.scrollVerticallyToPosition(0);
        }
        if (null != mScrollListener) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * 是否已离开顶部，即滚动距离是否不为0
     */
    public boolean isBackTop() {
        if (null != urvList) {
            // Returns true when the list is scrolled away from the top. It also returns false
            // before the list exists.
            return RecyclerUtil.getScrollY(urvList.mRecyclerView) != 0;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GLCommentInputActivity.REQUEST_ENTER_CODE) {
            // Only close and send results are handled. Any other result code leaves the draft as
            // it was.
            if (resultCode == GLCommentInputActivity.RESULT_CLOSE_CODE || resultCode == GLCommentInputActivity.RESULT_SEND_CODE) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String content = extras.getString("intent-Comment-Content");
                    // A true "flag" means the user sent from the input screen, so the text is
                    // posted at once. Otherwise it is kept as the draft.
                    if (extras.getBoolean("flag")) {
                        doSend(content);
                    } else {
                        setCommentContent(content);
                    }
                }

            }
        }
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void onDestroy() {
        // The span helper's cache is cleared before the base class tears the activity down.
        AtUserSpanHelper.clearCache();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回传评论数据参数
     */
    private void setTotalNum(int num) {
        // Applies the change and sets the new count as the result each time, so the caller gets
        // the latest value. Example: 12 becomes 13 after a post.
        mTotalNum += num;
        Intent intent = new Intent();
        intent.putExtra(INTENT_COMMENT_NUM, mTotalNum);
        this.setResult(RESULT_OK, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setNavbarTitle(long num) {
        String title = ResUtil.getString(R.string.comment_list);
        // The count prefix appears only for positive values. Example: 5 gives "5条" followed by the
        // list title, while 0 keeps the plain title.
        if (num > 0) {
            title = num + "条" + title;
        }
        mToolbarLogic.setTitle(title);
    }

}
