/*
 * Shows one topic's detail as a header plus a three-column staggered grid of shown products,
 * fetched 20 at a time from a signed POST request. Pull-to-refresh and scroll load-more both end
 * in the inner listener's doRequestData. On a refresh (load type 1) it resets mPage to 0, and
 * fetchData then pre-increments it. A successful response either refills the adapter or appends to
 * it, and a failed one steps mPage back. The listener's refresh flag is set when a pull starts,
 * cleared by stopRefresh whatever the outcome, and checked before a new pull begins. Title-bar and
 * item clicks lead to sharing, publishing (after login) or a product's detail page.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.JunTuanTopicDetailAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.TopicShowProductPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.LoadingUtil;
import app.util.SensorsTracker;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class JunTuanTopicDetailAct extends GLParentActivity implements ItemClickListener {
    /**
     * Extra key holding the topic id, read with getLong in initData; when the key is missing,
     * Bundle returns 0.
     */
    public static final String INTENT_TOPIC_ID = "JunTuanTopicId";
    private PtrFrameLayout mPtrFrameLayout;
    private UltimateRecyclerView mRecyclerView;
    private RecyclerViewScrollListener mScrollListener;
    private JunTuanTopicDetailAdapter mAdapter;
    private GLShareUtil mShareUtil;
    private long mTopicId;
    /**
     * Last page number requested. It is raised before each request, so the first request asks for
     * page 1, set to 0 before a refresh, and lowered again when a request fails.
     */
    private int mPage;
    /**
     * Load-more footer, inflated once in initView and handed to the adapter again after each
     * first-page success clears it.
     */
    private View mFooterView;

    private String mPageName = "话题详情页";
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public String titleName() {
        return "菌团详情";
    }

    /**
     * Resets the listener's accumulated scroll distance along with the jump to position 0, so both
     * agree on where the list is.
     */
    private void backTop() {
        if (null != mRecyclerView) {
            mRecyclerView.scrollVerticallyToPosition(0);
        }
        if (null != mScrollListener) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Publishing needs a logged-in user: if autoLogin succeeds, the album opens with request code
     * 1000 and a click event is tracked; otherwise the login screen opens instead.
     */
    private void doDisplay() {
        if (UserSession.autoLogin()) {
            GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
            ActivityLauncher.openAlbum(mContext, 1000, model);
            AnalyticsEvents.trackEventPair(mContext, "Show", "Interaction", "发布");
        } else {
            ActivityLauncher.openLogin(mContext);
        }
    }

    /**
     * The share helper is made on first use and reused; only the topic id is sent when asking for
     * the share link.
     */
    private void doShare() {
        if (null == mShareUtil) {
            mShareUtil = new GLShareUtil(this);
        }

        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("topicId", mTopicId);
        mShareUtil.requestShareLink("/link/create_topic_detail_link.html", paramMap);
    }

    /**
     * Because mPage is raised before the request returns, each callback below must either keep the
     * new value or undo it. Results are delivered on the main thread, since every callback touches
     * views or the adapter.
     */
    private void fetchData() {
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("limit", 20);
        paramMap.put("page", ++mPage);
        paramMap.put("topicId", mTopicId);
        this.addSubscription(RetrofitClient.getService()
                .postJunTuanTopicDetail("/meiquan/get_topic_detail.html", RetrofitClient.signParams(mContext, paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JunTuanTopicDetailPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<JunTuanTopicDetailPOJO> model) {
                        // Failure also has to clear the refresh flag and close the header, or no
                        // later refresh can start, and step mPage back so the failed page is asked
                        // for again. A network error or timeout does the same.
                        mPage--;
                        stopRefresh();
                        super.failure(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPage--;
                        stopRefresh();
                        super.onError(e);
                    }

                    @Override
                    public void success(GsonResult<JunTuanTopicDetailPOJO> result) {
                        super.success(result);

                        JunTuanTopicDetailPOJO model = result.getModel();
                        // After a refresh, mPage went from 0 to 1, so this branch replaces the
                        // title, clears the adapter and sets the new header; pages 2 and later
                        // only append products.
                        if (mPage == 1) {
                            mToolbarLogic.setTitle(model.getTopicName());
                            mAdapter.clear();
                            mAdapter.setCustomLoadMoreView(mFooterView);
                            mAdapter.setTopicDetail(model);
                        } else {
                            mAdapter.appendProducts(model.getShowProductList());
                        }

                        // A page shorter than the limit of 20 is taken as the last one, e.g. 13
                        // items on page 3 stop load-more and hide the footer.
                        if (model.getShowProductList().size() < 20) {
                            setNotMore();
                        }
                        mAdapter.notifyDataSetChanged();
                        // Runs after notifyDataSetChanged so the loading dialog and refresh header
                        // close only once the new items are bound.
                        stopRefresh();
                    }
                }));
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setRightImage(R.drawable.icon_xiang_ji);
        mToolbarLogic.setRightIcon(R.drawable.icon_zhuan_fa);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int whichView) {
                switch (whichView) {
                    // left button: go back
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(JunTuanTopicDetailAct.this);
                        break;
                    // title bar tapped: scroll to top
                    case TitleBar.CLICK_TITLE:
                        backTop();
                        break;
                    // right button: share
                    case TitleBar.CLICK_RIGHT_ICON:
                        doShare();
                        break;
                    // right text: publish
                    case TitleBar.CLICK_RIGHT_IMAGE:
                        doDisplay();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initRefresh() {
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed from any scroll position, not only at the top.
                return true;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Skips the pull while a request is already running. Load type 1 makes
                // doRequestData reset mPage, so the fetch asks for page 1.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }
        });
    }

    /**
     * Stops load-more on the listener and removes the footer so no spinner stays at the end of the
     * list.
     */
    private void setNotMore() {
        if (null != mScrollListener) {
            mScrollListener.setNotMore(true);
        }
        mAdapter.disableFooterView();
    }

    @Override
    public void initData() {
        // Without extras, mTopicId stays 0 and the view-page model stays null for tracking.
        final Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mTopicId = bundle.getLong(INTENT_TOPIC_ID);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.juntuan_topic_detail_layout);

        // Called before the views are looked up; it only sets up the parent's toolbar.
        initHeaderBar();
        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.juntuan_frame);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        mAdapter = new JunTuanTopicDetailAdapter(mContext, this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);

        // GAP_HANDLING_NONE keeps items in their spans instead of moving them around to fill gaps.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hideEmptyView();

        // Given the pull frame so the base listener can work alongside pull-to-refresh.
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        mRecyclerView.addOnScrollListener(mScrollListener);

        GLStaggeredSpacesItemDecoration itemDecoration = new GLStaggeredSpacesItemDecoration(8, 8, 4, 4);
        mRecyclerView.addItemDecoration(itemDecoration);

        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        mAdapter.setCustomLoadMoreView(mFooterView);

        setSenDataProperties();
        initRefresh();
        // The loading dialog is shown once here and dismissed by stopRefresh after the first
        // response, error or failure.
        LoadingUtil.showLoading(mContext);
        fetchData();
    }

    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * Shared by all three request callbacks so that every outcome clears the refresh flag, hides
     * the dialog and closes the header.
     */
    private void stopRefresh() {
        if (null != mScrollListener) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (null != mPtrFrameLayout) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.topic_image:
                TopicShowProductPOJO pojo = (TopicShowProductPOJO) view.getTag();
                GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
                ActivityLauncher.openJunTuanDetail(mContext, pojo.getSpUserId(), pojo.getSpRecordId(), model);
                break;
            case R.id.topic_join:
                doDisplay();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * Not static, so that doRequestData can reset mPage and call fetchData on the outer activity.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // Load type 1 marks a pull-to-refresh, which restarts paging from the first page; any
            // other type continues with the next page.
            if (mLoadType == 1) {
                mPage = 0;
            }
            fetchData();
        }
    }
}
