/*
 * Runs a keyword search screen that pages through results from a search endpoint. A request is
 * started by the keyboard search action, or by the inner scroll listener's refresh and load-more
 * calls, and all of them go through search() into fetchData(). The activity and its inner listener
 * share mPage, and the adapter keeps a last timestamp and a last id that go out with each request,
 * so callers reset them before asking for page 1. A first page replaces the adapter contents and
 * decides whether load-more stays enabled, and later pages are appended. Item clicks open an
 * information or topic screen, or toggle a topic follow through FollowZanHelper.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInSearchAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.model.GLZuiinSearchDataItem;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInSearchResultPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.callback.PositionItemClickListener;
import app.album.logic.FollowZanHelper;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.TextViewUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLZuiInSearchActivity extends GLParentActivity implements PositionItemClickListener, TextWatcher, TextView.OnEditorActionListener {

    /**
     * Name handed to mViewPageDataModel.copy() on every item click, so the opened screen is given
     * this page's name.
     */
    private String mPageName = "最iN搜索页";
    /**
     * Set only in initData from the launch extras, and stays null when there are no extras.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private UltimateRecyclerView urvList = null;
    private EditText etKeyword = null;
    private RelativeLayout rlCancel = null;
    private ImageView ivCancel = null;
    private TextView tvCancel = null;

    private GLZuiInSearchAdapter mAdapter = null;
    /**
     * Created in initList with no footer view, because the footer is shown through the adapter's
     * custom load-more view instead.
     */
    private RecyclerViewScrollListener mScrollListener = null;
    private View mFooterView = null;
    /**
     * 1-based page number. A new search, a text edit and a refresh set it to 1, load-more adds
     * one, and a failed later page takes one away.
     */
    private int mPage = 1;
    /**
     * Created in initData, before any follow click can reach doFollow.
     */
    private FollowZanHelper mZuiInLogic = null;

    /**
     * 关注/取消关注
     */
    private void doFollow(final ZuiInTopicListPOJO pojo, final ImageView ivFollow) {
        // The listener is replaced on every call, so a result updates only the topic and icon from
        // the latest click. A failed request leaves both the followed flag and the icon unchanged.
        this.mZuiInLogic.setFollowListener(new FollowZanHelper.OnFollowListener() {
            @Override
            public void onFollow(boolean isFollow, boolean isSuccess) {
                // isFollow,是否是关注操作，还是取消关注
                if (isFollow) {
                    // 是：关注
                    if (isSuccess) {
                        pojo.setFollowed(true);
                        mZuiInLogic.animateFollowIcon(true, ivFollow);
                    }
                } else {
                    // 否：取消关注
                    if (isSuccess) {
                        pojo.setFollowed(false);
                        mZuiInLogic.animateFollowIcon(false, ivFollow);
                    }
                }
            }
        });

        long topicId = pojo.getTopicId();
        // The current flag picks the request (followed means cancel, otherwise add), and the flag
        // is only flipped later in the listener, after success.
        if (pojo.isFollowed()) {
            this.mZuiInLogic.cancelTopicFollow(topicId);
        } else {
            this.mZuiInLogic.addTopicFollow(topicId);
        }
    }

    /**
     * Sends page, text, a limit of 20, and the adapter's last timestamp and last id. For page 1
     * these two values have been reset by the caller, and for later pages they continue from the
     * rows already loaded.
     */
    private void fetchData(String text) {
        long lastUpdateTimeStamp = this.mAdapter.getLastUpdateTimeStamp();
        long lastInformationId = this.mAdapter.getLastInformationId();
        // LinkedHashMap keeps the parameters in insertion order when they are iterated for
        // signing.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", this.mPage);
        params.put("text", text);
        params.put("limit", 20);
        params.put("lastUpdateTimeStamp", lastUpdateTimeStamp);
        params.put("lastId", lastInformationId);
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch the adapter and views directly.
        this.addSubscription(RetrofitClient.createService().postZuiInSearchResult("bestin/search_result.html", RetrofitClient.signParams(this.mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ZuiInSearchResultPOJO>(this.mContext) {

                    @Override
                    public void connectFailed() {
                        // Every failure path, including a timeout or an expired token, runs
                        // fetchFailure before the base handler, so the loading state and page
                        // count are settled first.
                        fetchFailure();
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<ZuiInSearchResultPOJO> result) {
                        fetchFailure();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        fetchFailure();
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<ZuiInSearchResultPOJO> result) {
                        ZuiInSearchResultPOJO model = result.getModel();
                        List<ZuiInInformationListPOJO> informationList = model.getInformationList();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(informationList);
                        // Page 1 starts from an empty adapter, so a new query never mixes with
                        // earlier results.
                        if (mPage == 1) {
                            mAdapter.clear();
                            if (isEmpty) {
                                setNotMore();
                            } else {
                                int size = informationList.size();
                                // The first page keeps the load-more footer only when it has more
                                // than 4 items. For example, 3 results count as the end. The
                                // footer and load-more are set again here because an earlier
                                // search may have disabled them.
                                if (size > 4) {
                                    mScrollListener.setNotMore(false);
                                    mAdapter.setCustomLoadMoreView(mFooterView);
                                } else {
                                    setNotMore();
                                }
                            }
                            // The first page is added from the whole result model, while later
                            // pages add only the information list.
                            mAdapter.appendSearchResult(model);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page ends load-more but keeps mPage, so no further
                            // page is requested.
                            if (isEmpty) {
                                setNotMore();
                            } else {
                                // The count is taken before appending, so notifyItemRangeInserted
                                // starts at the first new row.
                                int postion = mAdapter.getItemCount();
                                mAdapter.appendInformation(informationList);
                                mAdapter.notifyItemRangeInserted(postion, mAdapter.getItemCount() - postion);
                            }
                        }
                        // Runs for both branches, clearing the listener's refresh flag and the
                        // loading dialog.
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        fetchFailure();
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * Only a failed later page redraws the list and steps mPage back, so the next load asks for
     * that page again. A failed first page leaves the current contents as they are.
     */
    private void fetchFailure() {
        stopRefresh();
        // The null check covers a failure arriving before initList has created the adapter.
        if (this.mPage != 1 && this.mAdapter != null) {
            this.mPage--;
            this.mAdapter.notifyDataSetChanged();
        }
    }

    private void initList() {
        this.urvList.setHasFixedSize(true);
        this.urvList.setSaveEnabled(true);
        this.urvList.setClipToPadding(false);
        this.mAdapter = new GLZuiInSearchAdapter(this.mContext, this);
        this.urvList.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.urvList.setAdapter(this.mAdapter);
        this.mScrollListener = new RecyclerViewScrollListener(null);
        this.mScrollListener.setCanLoadMore(true);
        this.urvList.addOnScrollListener(mScrollListener);

        // The parent is passed only for layout parameters and attachToRoot is false, because the
        // adapter places the footer itself.
        this.mFooterView = LayoutInflater.from(this.mContext).inflate(R.layout.bottom_progressbar, this.urvList, false);
        this.mAdapter.setCustomLoadMoreView(this.mFooterView);
    }

    private void search() {
        Editable editable = this.etKeyword.getText();
        // An empty keyword sends no request and only dismisses the loading dialog, so the current
        // list and mPage stay as they are.
        if (TextUtils.isEmpty(editable)) {
            LoadingUtil.dismissLoading(this.mContext);
        } else {
            this.fetchData(editable.toString());
        }
    }

    /**
     * Stops load-more in the listener and removes the footer, then redraws the whole list so the
     * footer row disappears.
     */
    private void setNotMore() {
        if (this.mScrollListener != null) {
            this.mScrollListener.setNotMore(true);
        }
        if (this.mAdapter != null) {
            this.mAdapter.disableFooterView();
            this.mAdapter.notifyDataSetChanged();
        }
    }

    private void stopRefresh() {
        if (this.mScrollListener != null) {
            this.mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(this.mContext);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Clearing the box hides the cancel control and empties the list. Any other edit only
        // shows the control and resets mPage and the timestamp. No request is sent until the
        // search key is pressed.
        if (text.length() == 0) {
            this.rlCancel.setVisibility(View.GONE);

            this.mAdapter.clear();
            this.mAdapter.notifyDataSetChanged();
        } else {
            this.rlCancel.setVisibility(View.VISIBLE);
            this.mPage = 1;
            this.mAdapter.resetLastUpdateTimeStamp();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The closing screen slides out to the right, with no enter animation for the screen
        // below.
        this.overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void initData() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // The view-page model is read from the extra named "param-value-viewpage".
            this.mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }

        this.mZuiInLogic = new FollowZanHelper(this.mContext);
    }

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_zuiin_search_layout);
        this.urvList = (UltimateRecyclerView) this.findView(R.id.urvList);
        this.etKeyword = (EditText) this.findView(R.id.etKeyword);
        this.rlCancel = (RelativeLayout) this.findView(R.id.rlCancel);
        this.ivCancel = (ImageView) this.findView(R.id.ivCancel);
        this.tvCancel = (TextView) this.findView(R.id.tvCancel);

        this.initList();
    }

    @Override
    public void onClickItem(int position, View v) {
        GLZuiinSearchDataItem item = this.mAdapter.getItem(position);
        ZuiInInformationListPOJO mInformationListPOJO = item.mInformationListPOJO;

        // A fresh copy carrying this page's name is made for each click and passed to the screen
        // that opens.
        GLViewPageDataModel viewPageDataModel = this.mViewPageDataModel.copy(this.mPageName);
        int viewId = v.getId();
        // Only the image, the row and the title open the information screen. Rows without
        // information data are ignored.
        if (viewId == R.id.ivInformationImg || viewId == R.id.llTopicItem || viewId == R.id.tvInformationTitle) {
            if (mInformationListPOJO != null) {
                ActivityLauncher.openZuiInInformation(this.mContext, mInformationListPOJO.getInformationId(), viewPageDataModel);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.hideInput(this.etKeyword);

            // Page, timestamp and last id are reset first so a new query starts from page 1.
            this.mPage = 1;
            this.mAdapter.resetLastUpdateTimeStamp();
            this.mAdapter.resetLastInformationId();
            this.search();

        }
        // Returning false reports the action as not handled, so the editor's default handling
        // still runs after the search.
        return false;
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.etKeyword:

                TextViewUtil.focusInput(this.etKeyword, false);
                break;
            case R.id.rlCancel:
            case R.id.ivCancel:

                // Setting empty text triggers afterTextChanged, which hides the cancel control and
                // empties the list.
                this.etKeyword.setText("");
                break;
            case R.id.tvCancel:

                // The cancel text leaves the screen the same way the back key does.
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        // Clicks on these views go through FastClickGuard, which passes them on to onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(this.etKeyword, this);
        FastClickGuard.setOnNoFastClickListener(this.rlCancel, this);
        FastClickGuard.setOnNoFastClickListener(this.ivCancel, this);
        FastClickGuard.setOnNoFastClickListener(this.tvCancel, this);
        this.etKeyword.addTextChangedListener(this);
        this.etKeyword.setOnEditorActionListener(this);
    }

    @Override
    public void onClickItem(int position, int subPosition, View v) {
        // subPosition indexes into the topic list of the row at position.
        GLZuiinSearchDataItem item = this.mAdapter.getItem(position);
        List<ZuiInTopicListPOJO> topicListPOJOs = item.mTopicListPOJOs;

        GLViewPageDataModel viewPageDataModel = this.mViewPageDataModel.copy(this.mPageName);
        switch (v.getId()) {
            case R.id.ivRecommentFollow:
                if (!CollectionUtils.isCollectionEmpty(topicListPOJOs)) {
                    // The list is checked only for emptiness, so subPosition must be a valid index
                    // into it.
                    ZuiInTopicListPOJO pojo = topicListPOJOs.get(subPosition);
                    if (pojo != null) {
                        this.doFollow(pojo, (ImageView) v);
                    }
                }
                break;
            case R.id.ivTopicImg:
            case R.id.rlTopicItem:
            case R.id.tvTopicName:
                if (!CollectionUtils.isCollectionEmpty(topicListPOJOs)) {
                    ZuiInTopicListPOJO pojo = topicListPOJOs.get(subPosition);
                    if (pojo != null) {
                        ActivityLauncher.openZuiInSubject(this.mContext, pojo.getTopicId(), viewPageDataModel);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence c, int s, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence c, int s, int b, int count) {

    }

    /**
     * An inner, non-static class, so it reads and changes the activity's mPage and adapter
     * directly.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup footerView) {
            super(footerView);
        }

        @Override
        public void doRequestData() {
            // Load type 1 restarts from page 1 with the timestamp and last id reset. Type 2 moves
            // to the next page, and a failure moves it back in fetchFailure.
            if (this.mLoadType == 1) {
                // refresh
                mPage = 1;
                mAdapter.resetLastUpdateTimeStamp();
                mAdapter.resetLastInformationId();
                search();
            } else if (this.mLoadType == 2) {
                // loadMore
                mPage++;
                search();
            }
        }

    }

}
