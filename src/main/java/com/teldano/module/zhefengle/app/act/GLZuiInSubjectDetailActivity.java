/*
 * Shows one topic's detail page: a first signed POST loads the topic header together with the
 * first page of information items, and a second endpoint appends further pages when the scroll
 * listener asks for more. Both requests share the page counter mPage, which advances after each
 * success, and the isLoadMore flag, which holds back load-more while any request is in flight.
 * Pull-to-refresh restarts from page 1, and the reload view retries fetchData. Scrolling feeds
 * setNavbarAmin, which fades the top bar from transparent to opaque white across the poster height
 * reported by the adapter. Header taps go through FastClickGuard to back-to-top, follow toggle,
 * share or finish.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInSubjectDetailAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLSubjectDetailDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.PositionItemClickListener;
import app.callback.PosterHeightListener;
import app.share.ActivityNavigator;
import app.album.logic.FollowZanHelper;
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

public class GLZuiInSubjectDetailActivity
   extends GLParentActivity
   implements PositionItemClickListener, PosterHeightListener {

    /**
     * Bridges the base listener to this activity's two requests: mLoadType 1 (set in
     * onRefreshBegin) reloads from page 1, and 2 requests the next page.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void doRequestData() {
            if (this.mLoadType == 1) {
                //刷新数据
                mPage = 1;
                // Resetting the adapter's timestamp means fetchData sends the reset value rather
                // than the one kept from earlier pages.
                mAdapter.resetLastUpdateTimeStamp();
                fetchData();
            }
            else if (this.mLoadType == 2) {
                //加载更多数据
                if (!isLoadMore) {
                    // Skipped while a request is running, so the same page is not requested twice;
                    // mPage only moves on success.
                    fetchZuiinInformationList();
                }
            }
        }
    }

    /**
     * Read from the "param-value" extra; stays 0 when the intent has no extras.
     */
    private long mTopicId = 0;
    private String mPageName = "最iN主题详情页";
    /**
     * Copied with mPageName whenever a child information or topic page is opened.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private ZuiInTopicDetailPOJO mTopicDetailPOJO = null;

    /**
     * 顶部头部
     */
    private RelativeLayout rlTop = null;
    private View viewNavLine = null;
    private RelativeLayout rlLeftLayout = null;
    private ImageView ivLeft = null;

    private LinearLayout llTitle = null;
    private TextView tvNavTitle = null;

    private RelativeLayout rlRightLayout = null;
    private ImageView ivRightIcon = null;
    private RelativeLayout rlShareLayout = null;
    private ImageView ivShare = null;

    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;

    private GLZuiInSubjectDetailAdapter mAdapter = null;
    private com.teldano.module.zhefengle.app.act.GLZuiInSubjectDetailActivity.RecyclerViewScrollListener mScrollListener = null;
    private View mFooterView = null;
    /**
     * Next page to request. Example: the first fetchData sends page 1 and on success sets 2; the
     * first load-more then sends page 2 and leaves 3.
     */
    private int mPage = 1;
    /**
     * True from the start of a request until its success or failure callback. While it is true, load-more
     * requests are held back.
     */
    private boolean isLoadMore;

    private GLReloadView llReloadView = null;

    /**
     * True while the reload view shows its loading state; the first success switches it to success
     * and a failure switches it to failed.
     */
    private boolean isFirstLoading = false;

    private GLShareUtil mShareUtil = null;

    private FollowZanHelper mZuiInLogic = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result so share callbacks can finish; mShareUtil exists only after the
        // share board has been opened once.
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 关注/取消关注操作
     */
    private boolean mIsFollow;

    /**
     * Installs the result listener on each call. The topic's followed flag and the icon animation
     * change only when status is true, and isFollow gives the direction. The request chosen
     * depends on the current followed flag.
     */
    private void doFollow() {
        mZuiInLogic.setFollowListener(new FollowZanHelper.OnFollowListener() {
            @Override
            public void onFollow(boolean isFollow, boolean status) {
                mIsFollow = isFollow;
                if (isFollow) {
                    if (status) {
                        mTopicDetailPOJO.setFollowed(true);
                        mZuiInLogic.animateFollowIcon(true, ivRightIcon);
                    }
                }
                else {
                    if (status) {
                        mTopicDetailPOJO.setFollowed(false);
                        mZuiInLogic.animateFollowIcon(false, ivRightIcon);
                    }
                }
            }
        });

        // With no topic detail loaded yet, neither a follow request nor the broadcast is issued.
        ZuiInTopicListPOJO topicInfo = mTopicDetailPOJO;
        if (topicInfo == null) {
            return;
        }
        long topicId = topicInfo.getTopicId();
        if (topicInfo.isFollowed()) {
            mZuiInLogic.cancelTopicFollow(topicId);
        }
        else {
            mZuiInLogic.addTopicFollow(topicId);
        }
        // The broadcast carries the topic id as a string, built by concatenating it onto an empty
        // string.
        Intent localIntent = new Intent("com.teldano.module.zhefengle.follow");
        localIntent.putExtra("mTopicId", "" + mTopicId);
        mContext.sendBroadcast(localIntent);
    }

    /**
     * 刷新数据
     */
    private void fetchData() {

        // Set before the request so scroll-triggered load-more is ignored until a callback clears
        // it.
        this.isLoadMore = true;
        long lastUpdateTimeStamp = mAdapter.getLastUpdateTimeStamp();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("topicId", mTopicId);
        params.put("page", mPage);
        // Twenty items per page, sent together with the adapter's last update timestamp.
        params.put("limit", 20);
        params.put("lastUpdateTimeStamp", lastUpdateTimeStamp);

        // The network call runs on the io scheduler, and callbacks are delivered on the main
        // thread because they change views and the adapter.
        addSubscription(
           RetrofitClient.createFallbackService().postZuiInTopicDetail("bestin/get_topic.html", RetrofitClient.signParams(mContext, params))
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new ApiSubscriber<ZuiInTopicDetailPOJO>(mContext) {
                  // Each failure variant first calls fetchFailure to clear isLoadMore and stop the
                  // indicators, then hands over to the base handling.
                  @Override
                  public void failure(GsonResult<ZuiInTopicDetailPOJO> result) {
                      fetchFailure();
                      super.failure(result);
                  }

                  @Override
                  public void connectFailed() {
                      fetchFailure();
                      super.connectFailed();
                  }

                  @Override
                  public void requestTimeout() {
                      fetchFailure();
                      super.requestTimeout();
                  }

                  @Override
                  public void tokenExpired() {
                      fetchFailure();
                      super.tokenExpired();
                  }

                  @Override
                  public void success(GsonResult<ZuiInTopicDetailPOJO> pojoGsonResult) {
                      // The model carries both the topic header and its first information list.
                      ZuiInTopicDetailPOJO topicDetailPOJO = pojoGsonResult.getModel();
                      List<ZuiInInformationListPOJO> informationList = topicDetailPOJO.getInformationList();
                      boolean isEmpty = CollectionUtils.isCollectionEmpty(informationList);
                      // Only a page-1 result rebuilds the header and the list; otherwise just the
                      // indicators, the flag and the counter below are updated.
                      if (mPage == 1) {
                          setTopicInfo(topicDetailPOJO);
                          // Scrolls to the top before clearing, so the navbar fade restarts from
                          // distance 0 for the new content.
                          if (isBackTop()) {
                              backTop();
                          }
                          mAdapter.clear();

                          if (isEmpty) {
                              setNotMores();// 没有数据
                          }
                          else {
                              mAdapter.setTopicDetail(topicDetailPOJO);
                              // Example: 3 items end the list at once with a no-more row, while 20
                              // keep the progress footer so scrolling to the end asks for page 2.
                              if (informationList.size() > 4) {// 一页加载20条，如果大于4条则显示加载更多
                                  mAdapter.setCustomLoadMoreView(mFooterView);
                              }
                              else {// 否则没有更多了
                                  setNotMore();
                              }
                          }
                          mAdapter.notifyDataSetChanged();
                      }
                      // Dismisses the loading dialog and closes the pull header before load-more
                      // is re-enabled.
                      stopRefresh();
                      isLoadMore = false;
                      mPage++;// 每次请求成功页数加1

                      // Runs only on the first load or after a reload tap; later successes leave
                      // the reload view alone.
                      if (isFirstLoading) {
                          isFirstLoading = false;
                          llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                      }
                  }
              }));
    }

    /**
     * 自动获取咨询列表
     */
    private void fetchZuiinInformationList() {
        // Uses the same parameters as fetchData but an endpoint that returns only the next list of
        // items.
        this.isLoadMore = true;
        long lastUpdateTimeStamp = mAdapter.getLastUpdateTimeStamp();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("topicId", mTopicId);
        params.put("page", mPage);
        params.put("limit", 20);
        params.put("lastUpdateTimeStamp", lastUpdateTimeStamp);

        addSubscription(
           RetrofitClient.createFallbackService()
              .postZuiInInformationList("bestin/information_list.html", RetrofitClient.signParams(mContext, params))
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new ApiSubscriber<List<ZuiInInformationListPOJO>>(mContext) {
                  @Override
                  public void failure(GsonResult<List<ZuiInInformationListPOJO>> result) {
                      fetchFailure();
                      super.failure(result);
                  }

                  @Override
                  public void connectFailed() {
                      fetchFailure();
                      super.connectFailed();
                  }

                  @Override
                  public void requestTimeout() {
                      fetchFailure();
                      super.requestTimeout();
                  }

                  @Override
                  public void tokenExpired() {
                      fetchFailure();
                      super.tokenExpired();
                  }

                  @Override
                  public void success(GsonResult<List<ZuiInInformationListPOJO>> pojoGsonResult) {
                      List<ZuiInInformationListPOJO> informationPOJOList = pojoGsonResult.getModel();
                      // An empty page is treated as the end of the data and replaces the footer
                      // with a no-more row.
                      if (CollectionUtils.isCollectionEmpty(informationPOJOList)) {
                          if ((flag = true)) {
                              setNotMore();
                          }
                      }
                      else {
                          // The inserted range comes from the difference in item count, so it
                          // covers whatever rows appendInformationList added. Example: 21 rows
                          // before and 41 after notifies 20 rows starting at 21.
                          int position = mAdapter.getItemCount();

                          mAdapter.appendInformationList(informationPOJOList);
                          mAdapter.notifyItemRangeInserted(position, mAdapter.getItemCount() - position);
                      }
                      // The counter advances even when the page was empty.
                      mPage++;
                      isLoadMore = false;
                      stopRefresh();
                  }
              }));
    }

    private boolean flag = true;

    /**
     * Because mPage is not advanced here, the next load-more or reload requests the same page
     * again.
     */
    private void fetchFailure() {
        if (this.isFirstLoading) {
            this.llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
        }
        this.isLoadMore = false;
        stopRefresh();
        // When past page 1, the whole list is redrawn.
        if (this.mPage != 1 && this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 去顶部
     */
    public void backTop() {
        // Scrolls to the first row, clears the listener's scroll total and mDistanceY, then
        // applies the fade for distance 0, which restores the transparent at-top bar.
        if (this.urvList != null) {
            this.urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
        mDistanceY = 0;
        setNavbarAmin(0);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTopicId = bundle.getLong("param-value", 0);
            // The model is read from "param-value-viewpage" and cast directly.
            mViewPageDataModel = (GLViewPageDataModel)bundle.get("param-value-viewpage");
        }

        // Created here so doFollow has a helper before any header tap can reach it.
        mZuiInLogic = new FollowZanHelper(mContext);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // Views are looked up before initHeader, initList and initRefresh, which use them.
        // isFirstLoading is set before refreshPage so its result updates the reload view.
        setContentView(R.layout.activity_zuiin_subject_detail);

        llReloadView = (GLReloadView)findView(R.id.llReloadView);
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);

        Toolbar mToolbar = (Toolbar)findView(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
        }
        //toolbar背景设为透明
        mToolbar.setBackgroundColor(ResUtil.getColor(R.color.transparent));

        rlTop = (RelativeLayout)findView(R.id.rlTop);
        viewNavLine = findView(R.id.viewNavLine);
        rlLeftLayout = (RelativeLayout)findView(R.id.rlLeftLayout);
        ivLeft = (ImageView)findView(R.id.ivLeft);
        llTitle = (LinearLayout)findView(R.id.llTitle);
        tvNavTitle = (TextView)findView(R.id.tvNavTitle);
        rlRightLayout = (RelativeLayout)findView(R.id.rlRightLayout);
        ivRightIcon = (ImageView)findView(R.id.ivRightIcon);
        rlShareLayout = (RelativeLayout)findView(R.id.rlShareLayout);
        ivShare = (ImageView)findView(R.id.ivShare);

        pflRefresh = (PtrFrameLayout)findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView)findView(R.id.urvList);

        this.isFirstLoading = true;
        initHeader();
        initList();
        initRefresh();
        refreshPage();
    }

    /**
     * 判断列表是否要返回顶部
     */
    public boolean isBackTop() {
        // True when the first visible row is not row 0; it stays false before the list exists.
        if (urvList != null && RecyclerUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onClickItem(int position, View view) {
        // The row's information item may be null; only the image, title or row container opens the
        // information page.
        GLSubjectDetailDataItem adapterData = mAdapter.getItem(position);
        ZuiInInformationListPOJO items = adapterData.mInformationListPOJO;
        GLViewPageDataModel currentViewPageModel = mViewPageDataModel.copy(mPageName);

        int viewId = view.getId();
        switch (viewId) {
            case R.id.ivInformationImg:
            case R.id.tvInformationTitle:
            case R.id.llTopicItem:
                if (items != null) {
                    ActivityLauncher.openZuiInInformation(mContext, items.getInformationId(), currentViewPageModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * iN子主题点击事件
     */
    @Override
    public void onClickItem(int position, int pos, View view) {
        // pos indexes into the topic list held by the row at position; an empty list does nothing.
        GLSubjectDetailDataItem adapterData = mAdapter.getItem(position);
        List<ZuiInTopicListPOJO> items = adapterData.mTopicListPOJOs;
        GLViewPageDataModel currentViewPageModel = mViewPageDataModel.copy(mPageName);

        int viewId = view.getId();
        switch (viewId) {
            case R.id.ivTopicImg:
            case R.id.tvTopicName:
            case R.id.rlTopicItem:
                if (CollectionUtils.isCollectionEmpty(items)) {
                    return;
                }
                ZuiInTopicListPOJO topicListItem = items.get(pos);
                if (topicListItem != null) {
                    ActivityLauncher.openZuiInSubject(mContext, topicListItem.getTopicId(), currentViewPageModel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share API's resources when the activity goes away.
        UMShareAPI.get(this).release();
    }

    /**
     * 点击事件
     */
    @Override
    public void onNoFastClick(View v) {
        // A container and its icon map to the same action, so a tap on either behaves the same.
        switch (v.getId()) {
            case R.id.llTitle:
            case R.id.tvNavTitle:
                backTop();
                break;
            case R.id.ivRightIcon:
            case R.id.rlRightLayout:
                doFollow();
                break;
            case R.id.ivShare:
            case R.id.rlShareLayout:
                showShareBoard();
                break;
            case R.id.ivLeft:
            case R.id.rlLeftLayout:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // Sets the at-top state: no line, back icon visible, title hidden and share hidden.
        // setRightIcon below hides the follow layout again, because no topic detail has arrived
        // yet.
        viewNavLine.setVisibility(View.GONE);
        rlLeftLayout.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        llTitle.setVisibility(View.GONE);
        rlRightLayout.setVisibility(View.VISIBLE);
        rlShareLayout.setVisibility(View.GONE);

        setLeftIcon(R.drawable.ic_back);
        setNavBarBgcolor(0);
        showNavbarViewAlpha(1);

        setRightIcon(R.drawable.icon_zhuan_fa_round);
    }

    /**
     * 初始化列表数据
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The activity serves as both the click listener and the poster height listener for the
        // adapter.
        mAdapter = new GLZuiInSubjectDetailAdapter(mContext, this, this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);

        // The listener wraps the pull-to-refresh frame, so it can tell a refresh from a load-more.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        urvList.addOnScrollListener(mScrollListener);
        mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll step passes its dy, which setNavbarAmin adds to the running
                // distance.
                setNavbarAmin(dy);
            }
        });

        // Inflated without attaching, then used as the load-more footer until setNotMore disables
        // it; fetchData sets it again after a refresh with more than 4 items.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        // Horizontal drags do not start a pull.
        pflRefresh.disableWhenHorizontalMove(true);

        PullRefreshHeader pullHeader = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(pullHeader);
        pflRefresh.addPtrUIHandler(pullHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {

            // 下拉刷新时的操作
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ignores the pull while a refresh is already marked running; stopRefresh clears
                // that mark.
                if (!mScrollListener.isRefresh()) {
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed from any list position.
                return true;
            }
        });
    }

    /**
     * 刷新页面
     */
    private void refreshPage() {
        // Shows a blocking loading dialog; stopRefresh dismisses it on both success and failure.
        this.mPage = 1;
        LoadingUtil.showLoading(mContext);
        this.fetchData();
    }

    /**
     * 设置左边图标
     * 
     * @param res
     */
    private void setLeftIcon(int res) {
        ivLeft.setImageResource(res);
    }

    /**
     * 设置顶部背景色透明度
     * 
     * @param alpha
     */
    private void setNavBarBgcolor(int alpha) {
        if (rlTop != null) {
            // Alpha runs from 0 to 255 over white: 0 gives a transparent bar and 255 an opaque
            // white one.
            rlTop.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        }
    }

    /**
     * The at-top look: transparent background, round back and share icons, title hidden.
     */
    private void setNavbarAlpha() {
        setNavBarBgcolor(0);
        llTitle.setVisibility(View.GONE);
        setLeftIcon(R.drawable.ic_back);
        showNavbarViewAlpha(1);
        setRightIcon(R.drawable.icon_zhuan_fa_round);
    }

    /**
     * mDistanceY is the summed scroll, mPosterHeight is reported by the adapter, and mNavbarHeight
     * is the measured bottom of the top bar.
     */
    private int mDistanceY = 0;
    private int mPosterHeight = 0;
    private int mNavbarHeight = 0;

    private void setNavbarAmin(int dy) {
        this.mDistanceY += dy;
        // Measured lazily because getBottom is 0 before layout; it is retried on each call while
        // still 0.
        if (mNavbarHeight == 0 && rlTop != null) {
            mNavbarHeight = rlTop.getBottom();
        }
        // Picks one of three bands. Example with navbar 150 and poster 600: distance 100 gives
        // background (250/600)*255, cast to 106, with round icons and no title. Distance 400 shows
        // the title. Distance 460 exceeds 600 and gives the normal bar. If no poster height has
        // arrived (0), any positive distance goes straight to the normal bar.
        if (mDistanceY <= 0) {
            setNavbarAlpha();
        }
        else if ((mNavbarHeight + mDistanceY) <= mPosterHeight) {
            setNavBarBgcolor((int)((mNavbarHeight + mDistanceY) * 1.0f / mPosterHeight * 255));

            if (mDistanceY <= mPosterHeight / 2) {
                setLeftIcon(R.drawable.icon_back_round_detail);
                setRightIcon(R.drawable.icon_zhuan_fa_round);
                llTitle.setVisibility(View.GONE);
            }
            else {
                setLeftIcon(R.drawable.icon_back);
                setRightIcon(R.drawable.icon_zhuan_fa);
                llTitle.setVisibility(View.VISIBLE);
            }
            // Icon alpha uses this step's dy, not the total. Example: dy 30 with poster 600 gives
            // 1 - 0.05/2 = 0.975.
            float alpha = 1 - (dy * 1.0f / mPosterHeight) / 2;
            showNavbarViewAlpha(alpha);
        }
        else {
            setNormalNavbar();
        }
    }

    /**
     * 设置常态NavBar
     */
    private void setNormalNavbar() {
        // The fully scrolled look: opaque white background, dark icons, title visible.
        setNavBarBgcolor(255);
        setLeftIcon(R.drawable.icon_back);
        setRightIcon(R.drawable.icon_zhuan_fa);
        llTitle.setVisibility(View.VISIBLE);
        showNavbarViewAlpha(1);
    }

    /**
     * Stops the listener from asking for more, swaps the progress footer for a no-more row, and
     * clears flag.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.disableFooterView();
            mAdapter.appendNoMore();
            flag = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the listener is marked as finished; no no-more row is added, and the adapter was
     * cleared by the caller.
     */
    private void setNotMores() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置右边关注图标和分享图标
     * 
     * @param shareResId
     */
    private void setRightIcon(int shareResId) {
        if (mTopicDetailPOJO != null) {
            // The follow icon reflects the loaded followed flag; without topic data the follow
            // control is hidden.
            int defRes = mTopicDetailPOJO.isFollowed() ? R.drawable.icon_followed_grey : R.drawable.icon_follow_red;
            ivRightIcon.setImageResource(defRes);
            rlRightLayout.setVisibility(View.VISIBLE);
        }
        else {
            rlRightLayout.setVisibility(View.GONE);
        }
        setShareIcon(shareResId);
    }

    /**
     * 设置分享图标
     * 
     * @param res
     */
    private void setShareIcon(int res) {
        // Share appears only when topic data is loaded and sharing is not disabled for it.
        if (mTopicDetailPOJO != null && !mTopicDetailPOJO.isDisableShare()) {
            rlShareLayout.setVisibility(View.VISIBLE);
            ivShare.setImageResource(res);
        }
        else {
            rlShareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    private void setTitleText(String title) {
        tvNavTitle.setText(title);
    }

    /**
     * 设置页面
     * 
     * @param topicDetailPOJO
     */
    private void setTopicInfo(ZuiInTopicDetailPOJO topicDetailPOJO) {
        // Stored even when null, so later icon updates hide the follow and share controls.
        this.mTopicDetailPOJO = topicDetailPOJO;

        final ZuiInTopicDetailPOJO topicInfo = topicDetailPOJO;
        if (topicInfo == null) {
            return;
        }

        setTitleText(topicInfo.getTopicName());

        // 转发
        setRightIcon(R.drawable.icon_zhuan_fa_round);
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    private void showNavbarViewAlpha(float alpha) {
        ivLeft.setAlpha(alpha);
        ivRightIcon.setAlpha(alpha);
        ivShare.setAlpha(alpha);
    }

    @Override
    public void onPoserHeight(int position, int height) {
        // Keeps the last height reported by the adapter, whatever the position; it sets the scroll
        // range for the navbar fade.
        this.mPosterHeight = height;
    }

    @Override
    public void setListener() {
        // Taps on the header views are routed through FastClickGuard to onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(rlLeftLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivLeft, this);
        FastClickGuard.setOnNoFastClickListener(llTitle, this);
        FastClickGuard.setOnNoFastClickListener(tvNavTitle, this);
        FastClickGuard.setOnNoFastClickListener(rlRightLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivRightIcon, this);
        FastClickGuard.setOnNoFastClickListener(rlShareLayout, this);

        // Retry resets the view to loading and calls fetchData with the current mPage, which a
        // failure never advanced.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchData();
            }
        });
    }

    /**
     * 分享转发
     */
    private void showShareBoard() {
        // Created once and reused, so onActivityResult can forward results to the same instance.
        if (mShareUtil == null) {
            mShareUtil = new GLShareUtil(this);
        }

        if (mTopicDetailPOJO != null && !mTopicDetailPOJO.isDisableShare()) {
            Map<String, Object> params = new LinkedHashMap<>();
            // Link parameters: the topic id and pageType 1, sent to the link endpoint together
            // with the topic's image and name for the board.
            params.put("topicId", mTopicDetailPOJO.getTopicId());
            params.put("pageType", 1);

            mShareUtil.setDefaultImage(mTopicDetailPOJO.getTopicImg());
            mShareUtil.setBoardTitle(mTopicDetailPOJO.getTopicName());
            mShareUtil.setDefaultTitle(mTopicDetailPOJO.getTopicName());
            mShareUtil.requestShareLink("link/create_best_in_topic_link.html", params);
        }
    }

    /**
     * Called from every success and failure path to clear the refresh mark, dismiss the dialog and
     * close the pull header.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }
}
