/*
 * Shows a paged list of comments for one item whose id arrives in the starting Intent. Users can
 * pull to refresh, load more pages, post a comment or reply, and delete their own comments.
 * initData reads the extras, then initView builds the list and the scroll listener and fires the
 * first fetchCommentList. mPage, isLoadMore and mRequestSeq are shared by refresh and load-more,
 * and decide which response is applied and which page comes next. Text is typed on a separate
 * input screen whose result returns through onActivityResult. Every count change goes through
 * setTotalNum, which updates the title and the result Intent.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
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
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.ActionSheet;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.album.logic.ActionSheetHelper;
import app.album.logic.AtUserSpanHelper;
import app.album.logic.TitleBar;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 评论列表
 * </pre>
 */
public class GLZuiInCommentActivity extends GLParentActivity implements ItemClickListener {

    /**
     * Extra key for the item id, sent as informationId by the list, send and delete requests; if
     * the extra is absent, mInformationId stays -1.
     */
    public static final String INTENT_CHOICE_ID = "choiceId";

    /**
     * Extra key that seeds isShowInput. While that flag is true, the next comment click only
     * cancels the pending reply, and the back icon hides the input first.
     */
    public static final String INTENT_SHOW_KEYBOARD = "showKeyboard";

    /**
     * Extra key for the starting comment count; setTotalNum also uses it as the key of the updated
     * count in the result Intent.
     */
    public static final String INTENT_COMMENT_NUM = "CommentNum";

    private SVProgressHUD svProgressHUD;
    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private EmojiconTextView tvInputComment = null;
    private TextView tvSendMsg = null;
    private GLCommentListAdapter mAdapter = null;
    private View mFooterView = null;

    private RecyclerViewScrollListener mScrollListener = null;

    /**
     * Next page to request: reset to 1 by a refresh and advanced only by an applied successful
     * list response.
     */
    private int mPage = 1;
    // 页面id
    private long mInformationId = -1L;
    // 是否显示键盘
    private boolean isShowInput = false;
    /**
     * Count shown in the title, raised by 1 on send and lowered by 1 on delete; below 20, the
     * first page is treated as the whole list.
     */
    private long mTotalNum;
    /**
     * Bottom of the list recorded at the first global layout; 0 means it has not been recorded
     * yet.
     */
    private int mRootBottom = 0;
    /**
     * Adapter position of the comment being replied to, used as the scroll target when the list
     * shrinks; reset to 0 by a drag, a successful send or a cancelled reply.
     */
    private int mSelectedPosition = 0;
    //被评论的人
    private CommentListPOJO mReplayCommentList = null;
    /**
     * Created on the first delete prompt and reused afterwards.
     */
    private ActionSheetHelper mActionSheetLogic = null;

    private boolean isLoadMore = false;
    // Increases with every list request; only the answer of the latest one is applied.
    private int mRequestSeq = 0;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Only when the id extra is present are the other two extras read; otherwise the defaults
        // -1, false and 0 remain.
        if (intent.hasExtra(INTENT_CHOICE_ID)) {
            mInformationId = intent.getLongExtra(INTENT_CHOICE_ID, -1);
            isShowInput = intent.getBooleanExtra(INTENT_SHOW_KEYBOARD, false);
            mTotalNum = intent.getLongExtra(INTENT_COMMENT_NUM, 0);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_worthbuy_commentlist);

        svProgressHUD = new SVProgressHUD(mContext);
        pflRefresh = findView(R.id.pflRefresh);
        urvList = findView(R.id.urvList);
        initHeader();
        tvInputComment = findView(R.id.tvInputComment);
        tvSendMsg = findView(R.id.tvSendMsg);

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The empty view may be null, and its icon and text are set only when it exists.
        View emptyView = urvList.getEmptyView();
        if (null != emptyView) {
            TextView tvEmptyText = findView(emptyView, R.id.tvEmptyText);
            ImageView ivEmpty = findView(emptyView, R.id.ivEmptyImg);
            ivEmpty.setBackgroundResource(R.drawable.ic_empty_view);
            tvEmptyText.setText(ResUtil.getString(R.string.comments_is_empty));
        }
        mAdapter = new GLCommentListAdapter(mContext, "最iN评论页", null, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);
        // Hidden at start so it cannot appear before the first response; success shows it only for
        // an empty first page.
        urvList.hideEmptyView();

        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        // Inflated once and kept, so success can reattach it as the load-more footer when the
        // total is 20 or more.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);

        initRefresh();
        // Dismissed through stopRefresh when the first list request answers.
        LoadingUtil.showLoading(mContext);
        fetchCommentList();
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.comment_list);
        // Reads mTotalNum, so initData must already have filled it when initView runs.
        setNavbarTitle(mTotalNum);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    // The input is hidden before finishing only when it is flagged as open.
                    if (isShowInput) {
                        hideInput(tvInputComment);
                        isShowInput = false;
                    }
                    ActivityNavigator.getInstance().finishActivity(GLZuiInCommentActivity.this);
                } else if (viewId == TitleBar.CLICK_TITLE) {
                    backTop();
                }
            }
        });
    }

    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull refresh is allowed at any scroll position.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skipped while a refresh is already running. Load type 1 makes doRequestData
                // restart from page 1.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    public boolean isBackTop() {
        // True when the first visible item is not position 0, that is, when the list has scrolled
        // away from the top.
        return urvList != null && RecyclerUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }


    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }


    /**
     * doRequestData is called with mLoadType set: 1 comes from onRefreshBegin, and 2 asks for the
     * next page.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup ptrFrameLayout) {
            super(ptrFrameLayout);
        }

        @Override
        public void doRequestData() {
            // A refresh resets the page and the adapter's last update time and is not blocked by
            // isLoadMore, so it can overlap a load-more; mRequestSeq drops whichever answer is
            // older.
            if (mLoadType == 1) {
                mPage = 1;
                mAdapter.resetLastUpdateTime();
                fetchCommentList();
            } else if (mLoadType == 2) {
                // A load-more is ignored while any list request is outstanding.
                if (!isLoadMore) {
                    fetchCommentList();
                }
            }
        }

    }

    private void fetchCommentList() {
        // Set before the request and cleared when the request answers. While it is true, a
        // load-more from the scroll listener (mLoadType 2) is skipped.
        isLoadMore = true;
        // Example: a load-more takes seq 3, then a refresh takes seq 4; when the answer for 3
        // arrives, mRequestSeq is 4, so that answer is dropped.
        final int seq = ++mRequestSeq;
        // Sent with the page number; a refresh resets it on the adapter first.
        long lastUpdateTime = mAdapter.getLastUpdateTime();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("informationId", mInformationId);
        map.put("page", mPage);
        map.put("lastUpdateTimeStamp", lastUpdateTime);
        map.put("apiv", 1);
        // The map is signed before sending. Results are observed on the main thread, because the
        // callbacks touch views and adapter state.
        addSubscription(RetrofitClient.createService().postCommentList("bestin/comment_list.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<CommentListPOJO>>(mContext) {

                    @Override
                    public void success(GsonResult<List<CommentListPOJO>> result) {
                        super.success(result);
                        // A stale answer returns before isLoadMore, mPage or the refresh state are
                        // touched, since those belong to the newer request, whose callbacks call
                        // stopRefresh.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        List<CommentListPOJO> commentListPOJOS = result.getModel();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(commentListPOJOS);
                        // Page 1 means the first load or a refresh, so the adapter content is
                        // replaced rather than appended to.
                        if (mPage == 1) {
                            if (isEmpty) {
                                // An empty first page stops further loading and shows the empty
                                // view; no no-more item is appended.
                                setNotMores();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                mAdapter.clear();
                                mAdapter.setData(commentListPOJOS);
                                //当评论数小于20的情况
                                if (mTotalNum < 20L) {
                                    // With fewer than 20 comments in total, the first page counts
                                    // as the whole list: the no-more item is appended and the
                                    // footer disabled.
                                    if (mPage == 1 && commentListPOJOS.size() > 0) {
                                        mAdapter.appendNoMore();
                                        mAdapter.disableFooterView();
                                    } else {
                                        //所有数据已获取加载更多
                                        setNotMore();
                                    }
                                } else {
                                    // With 20 or more, the footer is reattached so the next page
                                    // can be loaded by scrolling.
                                    mAdapter.setCustomLoadMoreView(mFooterView);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page means everything is loaded, so further loading
                            // stops and the no-more item is shown.
                            if (isEmpty) {
                                //当前没有数据关闭加载更多
                                setNotMore();
                            }
                            // The count before appending is the insertion start. Example: 21 items
                            // plus 10 new ones gives notifyItemRangeInserted(21, 10).
                            int itemCount = mAdapter.getItemCount();

                            if (isEmpty) {
                                itemCount -= 1;
                            }
                            if (!isEmpty) {
                                mAdapter.setData(commentListPOJOS);
                                mAdapter.notifyItemRangeInserted(itemCount, mAdapter.getItemCount() - itemCount);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // After an applied answer, the page advances; for example, a refresh
                        // leaves mPage at 2 for the next load-more.
                        isLoadMore = false;
                        mPage++;
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<List<CommentListPOJO>> result) {
                        // The failure paths end the refresh and clear isLoadMore without advancing
                        // mPage, so the next load-more asks for the same page again.
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        // The same handling as failure: the adapter is redrawn only past the first
                        // page.
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
    }

    /**
     * Stops the listener from loading more and replaces the load footer with the no-more item.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (null != mAdapter) {
            mAdapter.disableFooterView();
            mAdapter.appendNoMore();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The empty-first-page variant: it only stops loading and redraws, so the empty view shows
     * without a no-more item.
     */
    private void setNotMores() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {
        // Both views route their clicks to onNoFastClick through FastClickGuard.
        FastClickGuard.setOnNoFastClickListener(tvInputComment, this);
        FastClickGuard.setOnNoFastClickListener(tvSendMsg, this);
        urvList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                urvList.getGlobalVisibleRect(rect);
                // The first layout records the bottom. Example: 1800 is recorded, and a later
                // visible bottom of 1000 with a reply target set scrolls to mSelectedPosition.
                if (mRootBottom == 0) {
                    mRootBottom = urvList.getBottom();
                } else {
                    // 列表可见区域变小时滚动到被回复的评论
                    if (rect.bottom < mRootBottom && mReplayCommentList != null) {
                        urvList.smoothScrollToPosition(mSelectedPosition);
                    }
                }
            }
        });

        urvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag resets the reply position to 0. Returning false lets the list still
                // handle the touch.
                if(event.getAction() == MotionEvent.ACTION_MOVE && mSelectedPosition != 0) {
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
                setInputCommentFocus();
                break;
            case R.id.tvSendMsg:
                // Null from checkCommentVal is ignored by doSend's empty check.
                String newComment = checkCommentVal();
                doSend(newComment);
                break;

            default:
                break;
        }
    }

    /**
     * Requires login and a trimmed length from 1 to 255. For example, "   " trims to 0 and "please
     * enter" is shown, while 256 characters show the too-long message. The untrimmed text is
     * returned.
     */
    private String checkCommentVal() {
        if (!ActivityLauncher.ensureLoggedIn(mContext)) {
            return null;
        }
        String newComment = tvInputComment.getText().toString();
        int length = newComment.trim().length();
        if (length <= 0) {
            String str = ResUtil.getString(R.string.please_entry_comment);
            svProgressHUD.showInfoWithStatus(str);
            return null;
        }

        if (length > 255) {
            String str = ResUtil.getString(R.string.max_entry_comment);
            svProgressHUD.showInfoWithStatus(str);
            return null;
        }
        return newComment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_ENTER_CODE is the request code given to openCommentInput in setInputCommentFocus. A result
        // with either code carries the text, and the flag decides between sending it and putting
        // it back into the field as a draft.
        if (requestCode == GLCommentInputActivity.REQUEST_ENTER_CODE
                && (resultCode == GLCommentInputActivity.RESULT_CLOSE_CODE
                || resultCode == GLCommentInputActivity.RESULT_SEND_CODE)) {
            // A result without extras is ignored.
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String commentContent = bundle.getString("intent-Comment-Content");
            // A missing flag reads as false, so the text goes back into the field as a draft.
            boolean sendFlag = bundle.getBoolean("flag");
            if (sendFlag) {
                doSend(commentContent);
            } else {
                setCommentContent(commentContent);
            }
        }
    }

    /**
     * When a reply target is set, replyUserId is added. On success the reply state is cleared, the
     * new comment is prepended, the list scrolls to the top and the count goes up by one.
     */
    private void doSend(final String comment) {
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        // Cleared when sending, so the next comment click starts a reply instead of cancelling
        // one.
        isShowInput = false;
        LoadingUtil.showLoading(mContext);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("informationId", mInformationId);
        map.put("content", comment);

        if (mReplayCommentList != null) {
            map.put("replyUserId", mReplayCommentList.getUserId());
        }
        addSubscription(RetrofitClient.createService().postCommentList2("bestin/add_information_comment.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CommentListPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CommentListPOJO> result) {
                        super.success(result);
                        mSelectedPosition = 0;
                        mReplayCommentList = null;
                        resetInputComment();
                        LoadingUtil.dismissLoading(mContext);
                        String str = ResUtil.getString(R.string.comment_success);
                        svProgressHUD.showSuccessWithStatus(str);
                        CommentListPOJO commentListPOJO = result.getModel();
                        if (null != commentListPOJO) {
                            mAdapter.prependComment(commentListPOJO);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The prepended comment sits at position 0.
                        urvList.smoothScrollToPosition(0);
                        setTotalNum(1);
                    }
                }));
    }

    /**
     * Restores the default hint in place of a reply hint.
     */
    private void resetInputComment() {
        tvInputComment.setHint(ResUtil.getString(R.string.write_comments));
        tvInputComment.setText("");
    }

    /**
     * An empty draft also restores the default hint.
     */
    private void setCommentContent(String comment) {
        if (!TextUtils.isEmpty(comment)) {
            tvInputComment.setText(comment);
        } else {
            resetInputComment();
        }
    }

    /**
     * 设置键盘焦点
     */
    private void setInputCommentFocus() {
        // The current text and hint are passed so the input screen opens with the draft and any
        // reply hint; the result returns to onActivityResult under REQUEST_ENTER_CODE.
        CharSequence content = tvInputComment.getText();
        CharSequence hint = tvInputComment.getHint();
        ActivityLauncher.openCommentInput(mContext, content, hint,
                GLCommentInputActivity.REQUEST_ENTER_CODE);
        // Set so the next comment click cancels instead of opening another reply.
        isShowInput = true;
    }

    /**
     * The avatar opens the author's home page. The comment body offers deletion when the author is
     * the session user and starts a reply otherwise.
     */
    @Override
    public void onClickItem(int pos, final View view) {
        GLCommentListAdapter.DataItem dataItem = mAdapter.getItem(pos);
        final int position = pos;
        CommentListPOJO commentListPOJO = dataItem.commentListPOJO;
        long userId = commentListPOJO.getUserId();
        switch (view.getId()) {
            case R.id.ivUserAvatar:
                GLViewPageDataModel stateModel = new GLViewPageDataModel("最In评论页");
                ActivityLauncher.openHomePage(mContext, userId, stateModel);
                break;
            case R.id.llCommentItemParent:
            case R.id.tvUserComment:
            case R.id.rlCommentItem:
                if (!ActivityLauncher.ensureLoggedIn(mContext)) {
                    return;
                }
                // While the input is flagged open, a click only cancels the pending reply and
                // clears the field.
                if (isShowInput) {
                    isShowInput = false;
                    resetInputComment();
                    mReplayCommentList = null;
                    mSelectedPosition = 0;
                    return;
                }
                if (userId == UserSession.getUserId(mContext)) {
                    long commentId = commentListPOJO.getCommentId();
                    delActionDialog(commentId, position);
                } else {
                    // The position is kept for the layout-triggered scroll, and the comment for
                    // replyUserId in doSend.
                    mSelectedPosition = position;
                    mReplayCommentList = commentListPOJO;
                    String replay = ResUtil.getString(R.string.replay);
                    replay += commentListPOJO.getUserName();
                    tvInputComment.setHint(replay);
                    setInputCommentFocus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 of the sheet's buttons triggers the delete.
     */
    private void delActionDialog(final long commentId, final int delPosition) {
        if (mActionSheetLogic == null) {
            mActionSheetLogic = new ActionSheetHelper(this,
                    getSupportFragmentManager());
        }
        String delTitle =
                ResUtil.getString(R.string.delete_comment_tips);
        mActionSheetLogic.showDeleteSheet(delTitle, new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        doDel(commentId, delPosition);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        });
    }

    /**
     * On success, the item at the position captured when the sheet was opened is removed, and the
     * count drops by one.
     */
    private void doDel(final long commentId, final int delPosition) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("informationId", mInformationId);
        map.put("commentId", commentId);
        addSubscription(RetrofitClient.createService().postBoolean("bestin/delete_information_comment.html", RetrofitClient.signParams(mContext, map))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {

                    @Override
                    public void success(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.success(result);
                        String str = ResUtil.getString(R.string.delete_comment_success);
                        svProgressHUD.showSuccessWithStatus(str);
                        mAdapter.remove(delPosition);
                        setTotalNum(-1);
                    }

                    @Override
                    public void failure(GsonResult<Boolean> result) {
                        LoadingUtil.dismissLoading(mContext);
                        super.failure(result);
                    }
                }));
    }

    /**
     * Adds a delta, for example 5 plus 1 gives 6. The title is updated, and RESULT_OK carries the
     * new count under INTENT_COMMENT_NUM.
     */
    private void setTotalNum(int total) {
        mTotalNum += total;
        setNavbarTitle(mTotalNum);
        Intent intent = new Intent();
        intent.putExtra(INTENT_COMMENT_NUM, mTotalNum);
        setResult(RESULT_OK, intent);
    }

    /**
     * A count above 0 is put before the title text; 0 or a negative count shows the title alone.
     */
    private void setNavbarTitle(long num) {
        String str = ResUtil.getString(R.string.comment_list);
        String numStr;
        if (num > 0) {
            numStr = num + "条" + str;
        } else {
            numStr = str;
        }
        mToolbarLogic.setTitle(numStr);
    }

    /**
     * Resets the listener's refresh flag, clears isLoadMore, hides the loading view and closes the
     * pull header; every fetchCommentList callback calls it except a dropped stale success.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        isLoadMore = false;
        LoadingUtil.dismissLoading(mContext);
        if (null != pflRefresh) {
            pflRefresh.refreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the helper's cache before the base class tears down.
        AtUserSpanHelper.clearCache();
        super.onDestroy();
    }
}
