/*
 * Shows a paged list of light-luxury series recommendations that opens a series detail screen on
 * tap. initData reads the API URL, image ratio, title and view-page model from the intent, and
 * initView then builds the list and requests page 1. More pages load through
 * RecyclerViewScrollListener, whose doRequestData sets mPage and calls fetchData. fetchData posts
 * signed parameters, and its callbacks merge results into the adapter and call stopRefresh. The
 * failure callbacks roll mPage back so the same page can be requested again. The mPage counter and
 * the listener's refresh and no-more flags are the state shared between the listener, fetchData
 * and its callbacks.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLLightWastefulAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecLuxuryListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.network.api.UrlParamUtils;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Describe：    轻奢专区
 */
public class GLLightWastefulActivity extends GLParentActivity implements ItemClickListener{

    /**
     * Created in initView with no initial data and filled only by the fetchData callbacks, so it
     * is null before initView runs.
     */
    private GLLightWastefulAdapter mAdapter = null;
    /**
     * Static, so it outlives this activity; onDestroy clears it only when it still belongs to this
     * instance.
     */
    public static PtrFrameLayout pflRefresh;
    /**
     * Request URL from the intent; getAPIUrl inserts the page number after its "&page=" text.
     */
    private String mAPIUrl = null;
    /**
     * Image ratio handed to the adapter and passed on to the series detail screen.
     */
    private double mRatio = 0;
    private String mTitle = null;
    /**
     * Page name used for view tracking and stamped into the view-page model copy passed to the
     * detail screen.
     */
    private String mPageName = "专题列表页";

    /**
     * Taken from the intent; supplies the tab and module names for the request parameters, and may
     * be null.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;

    private String mModuleName = null;

    //请求服务器的入参
    private int mPage = 1;

    /**
     * Shared with the refresh handler; its refresh flag blocks a second request while one is in
     * flight.
     */
    private RecyclerViewScrollListener mScrollListener = null;

    /**
     * Load-more progress footer, inflated once and attached only after a first page with more than
     * four items.
     */
    private View mFooterView = null;

    /**
     * Runs before initView, because initView and initHeaderBar read the ratio, title and model set
     * here; without extras all of them keep their defaults.
     */
    @Override
    public void initData() {
        Bundle mData = getIntent().getExtras();
        if(mData != null){
            mAPIUrl = mData.getString("param-value");
            mRatio = mData.getDouble("param-value1", 0);
            mTitle = mData.getString("param-value2", "");
            mViewPageDataModel = (GLViewPageDataModel) mData.get("param-value-viewpage");
        }
        if(mViewPageDataModel != null){
            mTabName = mViewPageDataModel.getTabName();
            mModuleName =  mViewPageDataModel.getModuleName();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_lightwasteful_layout);
        pflRefresh = (PtrFrameLayout) this.findView(R.id.pflRefresh);
        UltimateRecyclerView ultimateRecyclerView = (UltimateRecyclerView) this.findView(R.id.urvList);
        // Pull-to-refresh starts disabled, so the PtrHandler set in initRefresh does not fire
        // until the layout is enabled.
        pflRefresh.setEnabled(false);
        ultimateRecyclerView.setHasFixedSize(true);
        ultimateRecyclerView.setSaveEnabled(true);
        ultimateRecyclerView.setClipToPadding(false);
        initHeaderBar();
        initRefresh();
        // The data argument is null; rows arrive later through appendData in the success callback.
        mAdapter = new GLLightWastefulAdapter(
                mContext,
                mRatio,
                null,
                this,
                mViewPageDataModel
                );
        ultimateRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ultimateRecyclerView.setAdapter(mAdapter);
        //初始化加载更多
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        // Load-more is allowed from the start and is switched off by setNotMore once a page comes
        // back short or empty.
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        ultimateRecyclerView.addOnScrollListener(mScrollListener);
        //底部的加载更多的进度框
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, ultimateRecyclerView, false);
        //请求网络数据
        LoadingUtil.showLoading(mContext);
        // Requests always start at page 1; a later refresh resets to 1 the same way in
        // doRequestData.
        mPage = 1;
        fetchData(mPage);
        //进行神策tab页面的打点
        setSenDataProperties();
    }

    /**
     * 跳到一个系列推荐的详情页面
     * @param tAuthorRecId 系列推荐
     */
    private void gotoSeriesRecommendActivity(long tAuthorRecId){
        //获取新的viewPageDataModel
        GLViewPageDataModel viewPageDataModel = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : null;
        // The model is copied with this screen's page name so the next screen's tracking records
        // where it was opened from; with no model, null is passed.
        ActivityLauncher.openSeriesRecommend(mContext,tAuthorRecId, mRatio,viewPageDataModel);
    }


    /**
     * 点击每一项的响应事件
     * @param position 位置
     * @param view
     */
    @Override
    public void onClickItem(int position, View view) {
        // The position is used directly as an index into the adapter's data.
        AuthorRecLuxuryListPOJO itemData = mAdapter.getItem(position);
        gotoSeriesRecommendActivity(itemData.getAuthorRecId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's layout, already stored in the static field,
        // from being cleared by this one.
        if (pflRefresh != null && pflRefresh.getContext() == this) {
            pflRefresh = null;
        }
    }



    /**
     * 刷新头部
     */
    private void initRefresh(){
        // Horizontal drags are ignored by the refresh layout so they are not taken as pulls.
        pflRefresh.disableWhenHorizontalMove(true);
        pflRefresh.setDurationToCloseHeader(500);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        // A pull sets load type 1 (refresh) and goes through the same doRequestData path as
        // load-more.
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skipped while a request is running; stopRefresh clears the flag when the request
                // ends.
                if(!mScrollListener.isRefresh()){
                    //1: 刷新
                    mScrollListener.mLoadType = 1;
                    mScrollListener.setRefresh(true);
                    mScrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted at any scroll position.
                return true;
            }
        });
    }

    /**
     * 初始化header bar
     */
    private void initHeaderBar(){
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        // An empty or missing title from the intent falls back to the string resource.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle(ResUtil.getString(R.string.light_luxury_area));
        }
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                //左侧图标
                if(id == TitleBar.CLICK_LEFT_ICON) {
                    // Only the left icon is handled; other title bar clicks do nothing.
                    ActivityNavigator.getInstance().finishActivity(GLLightWastefulActivity.this);
                }
            }
        });
    }

    /**
     * 请求网络数据
     *@param tPage
     */
    private void fetchData(int tPage) {
        // For example, with tPage 2 a URL containing "&page=&size=10" becomes "&page=2&size=10".
        String apiUrl = getAPIUrl(tPage);
        // The insertion-ordered map gets the tracking names first; query parameters parsed from
        // the URL are added after them and overwrite either key if the URL has it. The request
        // then goes to the URL without its query, with the signed map as the body.
        LinkedHashMap<String, Object> tmpParams = new LinkedHashMap<>();
        //神策数据统计tab
        if (!TextUtils.isEmpty(mTabName)) {
            tmpParams.put("tabName", mTabName);
        }
        //神策数据统计fromModuleName
        if (!TextUtils.isEmpty(mModuleName)) {
            tmpParams.put("fromModuleName", mModuleName);
        }
        //取出参数
        tmpParams.putAll(UrlParamUtils.parseQueryParams(apiUrl));
        //订阅事件
        addSubscription(RetrofitClient.createFallbackService()
                .postAuthorRecLuxuryList(UrlParamUtils.stripQuery(apiUrl),
                        RetrofitClient.signParams(mContext, tmpParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //订阅回调
                .subscribe(new ApiSubscriber<List<AuthorRecLuxuryListPOJO>>(mContext) {

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        // doRequestData increments mPage before the request, so a failed page is
                        // undone here. For example, a failure on page 3 leaves mPage at 2, and the
                        // next load-more asks for page 3 again.
                        if(mPage != 1) {
                            mPage--;
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.connectFailed();

                    }

                    @Override
                    public void failure(GsonResult<List<AuthorRecLuxuryListPOJO>> tGsonResult) {
                        stopRefresh();
                        // Same rollback as connectFailed, for an error result from the server.
                        if(mPage != 1) {
                            mPage--;
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.failure(tGsonResult);

                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        // Same rollback for a timeout, so scrolling again retries the page that
                        // timed out.
                        if(mPage != 1) {
                            mPage--;
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void success(GsonResult<List<AuthorRecLuxuryListPOJO>> tGsonResult) {
                        super.success(tGsonResult);
                        // The model may be null; the checks below treat that like a short or empty
                        // page.
                        List<AuthorRecLuxuryListPOJO> tListPOJOS = tGsonResult.getModel();
                        //第一页 需要清零之前的数据
                        if(mPage == 1){
                            //有数据
                            if(tListPOJOS != null && tListPOJOS.size() > 4){
                                // More than four rows on the first page turns on the footer; four
                                // or fewer, or null, marks the list as complete.
                                mAdapter.setCustomLoadMoreView(mFooterView);
                            }else {
                                setNotMore();
                            }
                            if(mAdapter != null){
                                // A first page, whether from initView or a refresh, replaces all
                                // rows rather than adding to them.
                                mAdapter.clear();
                                mAdapter.appendData(tListPOJOS);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // An empty later page ends paging and removes the footer.
                            boolean tIsEmpty = CollectionUtils.isCollectionEmpty(tListPOJOS);
                            if(tIsEmpty){
                                setNotMore();
                                mAdapter.disableFooterView();
                            }
                            //定位追加的位置
                            int tPositionStart = mAdapter.getItemCount();
                            if(tIsEmpty){
                                tPositionStart = mAdapter.getItemCount() - 1;
                            }
                            // The range starts at the item count read before appending. For
                            // example, a count of 10 and 5 new items gives
                            // notifyItemRangeInserted(10, 5).
                            if(!tIsEmpty){
                                mAdapter.appendData(tListPOJOS);
                                mAdapter.notifyItemRangeInserted(tPositionStart, tListPOJOS.size());
                            }else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs after the rows are applied, which clears the refresh flag and
                        // allows the next request.
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        // Same rollback when the token has expired.
                        if(mPage != 1) {
                            mPage--;
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.tokenExpired();

                    }
                }));

    }

    /**
     * 终止刷新操作
     */
    private void stopRefresh(){
        // Called from every callback; it hides the initial loading dialog, closes the refresh
        // header and clears the listener's refresh flag.
        LoadingUtil.dismissLoading(mContext);
        if(pflRefresh != null){
            pflRefresh.refreshComplete();
        }
        if(mScrollListener != null){
            mScrollListener.setRefresh(false);
        }
    }

    /**
     * Stops further load-more requests; nothing in this activity sets the flag back to false.
     */
    private void setNotMore(){
        if(mScrollListener != null){
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * 神策数据
     */
    private void setSenDataProperties(){
        // Records a view of this page under mPageName with the intent's view-page model.
        SensorsTracker.trackViewPageWithModel(mContext,mPageName,mViewPageDataModel);
    }

    /**
     * 修改服务器全局中带有mPage变量的字符串
     * @param tPage
     */
    private String getAPIUrl(int tPage){
        if (!TextUtils.isEmpty(mAPIUrl)) {
            // Every "&page=" occurrence is replaced, so the stored URL should leave the page value
            // empty. An empty or null URL is returned as it is.
            return mAPIUrl.replace("&page=",  "&page=" + tPage);
        } else {
            return mAPIUrl;
        }
    }

    //重置title
    private void setTitle(String tTitle) {
        mToolbarLogic.setTitle(tTitle);
    }

    /**
     * 描述:   根据滚动加载更多, 需要区分刷新和加载更多
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        /**
         * The refresh layout is passed to the base listener as its root view.
         */
        public RecyclerViewScrollListener(ViewGroup tRootView) {
            super(tRootView);
        }
        /**
         * 请求网络数据
         */
        @Override
        public void doRequestData() {
            // Load type 1 restarts at page 1 and type 2 moves to the next page; any other value
            // sends no request.
            if (mLoadType == 1) { //刷新操作
                //服务器入参
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == 2) { //加载更多
                mPage++;
                fetchData(mPage);
            }
        }
    }

}
