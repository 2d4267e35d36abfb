/*
 * Shows a pull-to-refresh, paged list of activities loaded either from a URL passed in the
 * launching intent or, when no URL is given, from a list of activity ids. initData reads the
 * intent extras, then initView builds the list, works out the start page from the URL and sends
 * the first request. Later requests come from the scroll listener, where mLoadType 1 reloads page
 * 1 and 2 loads the next page. Both request paths report to ActivityListSubscriber, which replaces
 * the adapter contents on page 1 and appends otherwise. mPage is shared by the listener, the fetch
 * methods and the subscriber, and must hold the page of the request in flight.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLMoreActiveAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLMoreActiveDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecActivityListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.RetrofitClient;
import app.network.api.UrlParamUtils;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.AnalyticsEvents;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import app.network.api.ApiSubscriber;

public class GLMoreActiveActivity extends GLParentActivity implements ItemClickListener {
	private PtrFrameLayout pflRefresh = null;
	private GLMoreActiveAdapter mAdapter = null;
	private String mAPIUrl = null;
	private boolean allowShare;
	private String tabId;
	private String moduleId;
	/**
	 * Set to 1.5 in initData when not positive; given to the adapter and used as the fallback
	 * ratio when a clicked item has none.
	 */
	private double mProportion = 0;
	private String mTitle = null;
	/**
	 * -1 means unset; only values above zero are ever sent as authorImageType.
	 */
	private int mAuthorImageType = -1;

	private GLShareUtil mShareUtil;

	private String mPageName = "海外同步活动列表页";
	private GLViewPageDataModel mViewPageDataModel = null;
	private String mTabName = null;
	private String mModuleName = null;
	/**
	 * -1 means no pageRefer parameter is sent.
	 */
	private int mPageRefer = -1;

	/**
	 * Reset to 1 on refresh, incremented before a load-more request, and decremented by
	 * rollBackPage when that request fails.
	 */
	private int mPage = 1;
	private RecyclerViewScrollListener mScrollListener = null;

	/**
	 * Only read when mAPIUrl is null, and then it must be non-null because fetchDataFromActId
	 * takes its size.
	 */
	private List<String> mDataIds;
	private int dataType;
	private View mFooterView = null;

	 	/**
	 	 * Plain substring match: "list?allowShare=true&tabId=3" gives true, while
	 	 * "allowShare=false" and null give false.
	 	 */
	 	private boolean containsUrl(String url) {
		if (url != null && url.contains("allowShare=true")) {
			return true;
		}
		return false;
	}

	private void doShare() {
		// tabId and moduleId come from initData and are null when the URL lacks them or sharing is
		// off.
		Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("tabId", tabId);
		paramMap.put("moduleId", moduleId);
		if (mShareUtil == null) {
			mShareUtil = new GLShareUtil((Activity) mContext);
		}
		mShareUtil.setShareText("ShowDetail");
		mShareUtil.createRecommendListLink(paramMap);
		AnalyticsEvents.trackEventPair(mContext, "ShowDetail", "Interaction", "分享");
	}

	private void fetchData(int page) {
		String url = WebTextUtil.replacePage(mAPIUrl, page);
		containsUrl(url);
		// An empty URL ends the refresh without a request, so the loading dialog and header still
		// close.
		if (TextUtils.isEmpty(url)) {
			stopRefresh();
			mAdapter.notifyDataSetChanged();
			return;
		}
		int result = url.indexOf("authorImageType");
		Map<String, Object> params = new LinkedHashMap<>();
		// Added only when positive and the URL does not already name the key; for example, 2 with
		// no such key in the URL sends authorImageType=2.
		if (mAuthorImageType>0 && result==-1){
			params.put("authorImageType", mAuthorImageType);
		}
		if (!TextUtils.isEmpty(mTabName)) {
			params.put("tabName", mTabName);
		}
		if (!TextUtils.isEmpty(mModuleName)) {
			params.put("fromModuleName", mModuleName);
		}
		if (mPageRefer != -1) {
			params.put("pageRefer", mPageRefer);
		}
		// Query parameters are merged last, so a key present both in the URL and above takes the
		// URL's value, for example a tabName in the query replaces mTabName.
		params.putAll(UrlParamUtils.parseQueryParams(url));

		// The query is stripped from the path and the merged parameters are sent signed; the call
		// runs on the io scheduler and its callbacks run on the main thread.
		addSubscription(RetrofitClient.getApiService()
				.postAuthorRecActivityList(UrlParamUtils.stripQuery(url), RetrofitClient.signParams(mContext, params))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ActivityListSubscriber(mContext)));
	}

	private void fetchDataFromActId(){
		// Joins the ids with commas, so ["7","9","12"] becomes "7,9,12" and an empty list gives an
		// empty string.
		StringBuilder builder = new StringBuilder();
		int size = mDataIds.size();
		for (int i=0;i< size;i++){
			String actId= mDataIds.get(i);
			builder.append(actId);
			if (i< size -1){
				builder.append(",");
			}
		}

		Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("dataType", dataType);
		paramMap.put("dataIds", builder.toString());
		// The endpoint and parameters do not depend on mPage, so every request on this path asks
		// for the same ids; initView turns load-more off for it.
		addSubscription(RetrofitClient.getApiService()
				.postAuthorRecActivityList("index/author_activity_list.html", RetrofitClient.signParams(mContext, paramMap))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ActivityListSubscriber(mContext)));
	}

	private void initHeaderBar() {
		mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
		mToolbarLogic.setTitle(mTitle);
		// The share icon appears only when the URL carried allowShare=true.
		if (allowShare) {
			mToolbarLogic.setRightIcon(R.drawable.icon_zhuan_fa);
		}
		mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
			@Override
			public void onViewClick(int viewId) {
				// 10003: share icon, 10001: back icon
				switch (viewId) {
					case TitleBar.CLICK_RIGHT_ICON:
						doShare();
						break;
					case TitleBar.CLICK_LEFT_ICON:
						ActivityNavigator.getInstance().finishActivity(GLMoreActiveActivity.this);
						break;
				}
			}
		});
	}

	private void initRefresh() {
		pflRefresh.disableWhenHorizontalMove(true);

		PullRefreshHeader header = new PullRefreshHeader(mContext);
		pflRefresh.setDurationToCloseHeader(500);
		pflRefresh.setHeaderView(header);
		pflRefresh.addPtrUIHandler(header);

		pflRefresh.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return true;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Skips a second refresh while one is pending; stopRefresh clears the flag when
				// the response arrives.
				if (mScrollListener.isRefresh()) {
					return;
				}

				// Load type 1 makes doRequestData reset mPage to 1 before fetching.
				mScrollListener.mLoadType = 1;
				mScrollListener.setRefresh(true);
				mScrollListener.doRequestData();
			}
		});
	}

	private void setNotMore() {
		if (mScrollListener != null) {
			mScrollListener.setNotMore(true);
		}
	}

	private void rollBackPage() {
		// Undoes only the increment made by a load-more and never goes below 1; a failed page 3
		// returns mPage to 2 so the next scroll asks for 3 again.
		if (mScrollListener != null && mScrollListener.mLoadType == 2 && mPage > 1) {
			mPage--;
		}
	}

	private void setSenDataProperties() {
		SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
	}

	private void showShareBoard() {
		if (mShareUtil == null) {
			mShareUtil = new GLShareUtil(GLMoreActiveActivity.this);
		}
		// The link request is made only when sharing was allowed by the launching URL.
		if(allowShare){
			Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
			paramMap.put("tabId", tabId);
			paramMap.put("moduleId", moduleId);
			mShareUtil.requestShareLink("link/create_recommend_list_link.html", paramMap);
		}
	}

	/**
	 * Clears the listener's refresh flag as well as the dialog and header, so another refresh or
	 * load-more can start.
	 */
	private void stopRefresh() {
		LoadingUtil.dismissLoading(mContext);
		if(null != pflRefresh){
			pflRefresh.refreshComplete();
		}
		if(mScrollListener != null){
			mScrollListener.setRefresh(false);
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mAPIUrl = bundle.getString("param-value");
			allowShare = containsUrl(mAPIUrl);
			if(allowShare){
				tabId = subTabId(mAPIUrl);
				moduleId = subMoudleId(mAPIUrl);
			}
			mProportion = bundle.getDouble("param-value1", 0);
			mTitle = bundle.getString("param-value2", "");
			mAuthorImageType = bundle.getInt("param-value3", -1);

			// getInt without a default yields 0 when the extra is missing.
			dataType = bundle.getInt("dataType");
			mDataIds= bundle.getStringArrayList("dataIds");

			mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
		}
		if (mViewPageDataModel != null) {
			mTabName = mViewPageDataModel.getTabName();
			mModuleName = mViewPageDataModel.getModuleName();
			mPageRefer = mViewPageDataModel.getPageRefer();
		}
		// Falls back to a ratio of 1.5 when the extra is missing, zero or negative.
		if (mProportion <= 0) {
			mProportion = 1.5;
		}
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = ResUtil.getString(R.string.overseas_sync);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_oversea_active_layout);
		pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
		UltimateRecyclerView urvList = (UltimateRecyclerView) findView(R.id.urvList);
		urvList.setHasFixedSize(true);
		urvList.setSaveEnabled(true);
		urvList.setClipToPadding(false);

		initHeaderBar();

		mAdapter = new GLMoreActiveAdapter(mContext, mProportion, null, this);
		mAdapter.setPageDataModel(mViewPageDataModel);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		urvList.setLayoutManager(layoutManager);
		urvList.setAdapter(mAdapter);
		mScrollListener = new RecyclerViewScrollListener(pflRefresh);
		mScrollListener.setPauseOnScrollLoading(false);
		urvList.addOnScrollListener(mScrollListener);
		// Inflated without attaching; success sets it as the load-more footer only for a paged URL
		// whose first page has more than four items.
		mFooterView= mInflater.inflate(R.layout.bottom_progressbar, urvList, false);

		initRefresh();
		LoadingUtil.showLoading(mContext);
		// Load-more is only possible when the URL carries a page parameter.
		if (mAPIUrl != null) {
			if (mAPIUrl.contains("page=")) {
				mScrollListener.setCanLoadMore(true);
			} else {
				mScrollListener.setCanLoadMore(false);
			}

			// start page is taken from the "page=" query parameter
			if (mAPIUrl.contains("page=")) {
				// "list.html?type=1&page=3" splits into "type=1" and "page=3", giving 3;
				// "list.html?page=2" is one segment whose text after "=" is 2; a non-numeric or
				// missing value gives 1.
				String[] params = mAPIUrl.split("&");
				for (int i = 0; i < params.length; i++) {
					if (params[i].contains("page=")) {
						String[] pageStr = params[i].split("=");
						if (pageStr.length > 1) {
							try {
								mPage = Integer.parseInt(pageStr[1]);
							} catch (Exception e) {
								mPage = 1;
							}
						} else {
							mPage = 1;
						}
						break;
					}
				}
			} else {
				mPage = 1;
			}

			fetchData(mPage);
		} else {
			mScrollListener.setCanLoadMore(false);
			// With no URL the id list is fetched once, with load-more off.
			fetchDataFromActId();
		}
		setSenDataProperties();
	}

	@Override
	public void onClickItem(int position, View view) {
		int id = view.getId();
		switch (id) {
			case R.id.flView:
			case R.id.ivOvserseaActivePic: {
				GLMoreActiveDataItem item = mAdapter.getItem(position);
				AuthorRecActivityListPOJO activityListPOJO = item.mActivityListPOJO;
				// Items without a target URL do nothing on click; a non-positive item ratio falls
				// back to mProportion.
				String targetUrl = activityListPOJO.getRequestUrl();
				double proportion= activityListPOJO.getProportion();
				if (TextUtils.isEmpty(targetUrl)) {
					return;
				}
				if(proportion<=0){
					proportion=mProportion;
				}
				// The tracking model is copied under this page's name so the detail page gets its
				// own copy.
				GLViewPageDataModel viewPageData = this.mViewPageDataModel != null ? this.mViewPageDataModel.copy(mPageName) : null;
				ActivityLauncher.openActiveDetail(mContext, activityListPOJO.getActId(), proportion,
						targetUrl, viewPageData);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		// The adapter cache is released before the parent's teardown, and the share API is
		// released after it.
		if(mAdapter != null) {
			mAdapter.releaseCache();
		}
		super.onDestroy();
		UMShareAPI.get(this).release();
	}

	public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

		public RecyclerViewScrollListener(ViewGroup viewGroup) {
			super(viewGroup);
		}

		@Override
		public void doRequestData() {
			// Type 1 always restarts at page 1, type 2 advances one page; any other value sends no
			// request.
			if (mLoadType == 1) {
				mPage = 1;
				if(mAPIUrl!=null) {
					fetchData(mPage);
				}else {
					fetchDataFromActId();
				}
			} else if (mLoadType == 2) {
				mPage++;
				if(mAPIUrl!=null){
					fetchData(mPage);
				}else {
					fetchDataFromActId();
				}
			}
		}
	}

	private String subTabId(String url) {
		// Takes the text after the first "tabId=" up to the next "&": "x?tabId=5&moduleId=8" gives
		// "5", while a URL without the key, or ending in "tabId=", gives null.
		String[] splitNewResult = url.split("tabId=");
		if (splitNewResult == null || splitNewResult.length < 2) {
			return null;
		}
		String tabIdKey = splitNewResult[1];
		splitNewResult = tabIdKey.split("&");
		return splitNewResult[0];
	}

	private String subMoudleId(String url) {
		// Same parsing as subTabId for the moduleId key, so "x?tabId=5&moduleId=8" gives "8".
		String[] splitNewResult = url.split("moduleId=");
		if (splitNewResult == null || splitNewResult.length < 2) {
			return null;
		}
		String moduleIdKey = splitNewResult[1];
		splitNewResult = moduleIdKey.split("&");
		return splitNewResult[0];
	}
	/**
	 * Each of the four error callbacks closes the refresh, redraws the list after a later page,
	 * and steps mPage back before the base handling.
	 */
	public class ActivityListSubscriber extends ApiSubscriber<List<AuthorRecActivityListPOJO>> {

		public ActivityListSubscriber(Context mContext) {
			super(mContext);
		}

		@Override
		public void failure(GsonResult<List<AuthorRecActivityListPOJO>> value) {
			stopRefresh();
			// After a later page, redraw so the load-more footer does not stay in its loading
			// state.
			if (mPage != 1) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			rollBackPage();
			super.failure(value);
		}

		@Override
		public void tokenExpired() {
			stopRefresh();
			if (mPage != 1) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			rollBackPage();
			super.tokenExpired();
		}

		@Override
		public void connectFailed() {
			stopRefresh();
			if (mPage != 1) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			rollBackPage();
			super.connectFailed();
		}

		@Override
		public void requestTimeout() {
			stopRefresh();
			if (mPage != 1) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			rollBackPage();
			super.requestTimeout();
		}

		@Override
		public void success(GsonResult<List<AuthorRecActivityListPOJO>> value) {
			super.success(value);
			List<AuthorRecActivityListPOJO> modelList = value.getModel();
			// On page 1 the footer is kept only for a paged URL with more than four items;
			// otherwise no further pages are requested.
			if (mPage == 1) {
				if (modelList != null
						&& modelList.size() > 4&&mAPIUrl != null&&mAPIUrl.contains("page=")) {
					mAdapter.setCustomLoadMoreView(mFooterView);
				} else {
					setNotMore();
				}
				if (mAdapter != null) {
					// Page 1 replaces the list instead of appending, which is how pull-to-refresh
					// drops old items.
					mAdapter.clear();
					mAdapter.addActivityList(modelList);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			boolean isEmpty = CollectionUtils.isCollectionEmpty(modelList);

			// An empty later page ends paging and hides the footer.
			if (isEmpty) {
				setNotMore();
				mAdapter.disableFooterView();
			}
			// New rows are inserted from the count taken before appending, so 10 rows plus 5 new
			// ones notify the range from 10 for 5 items.
			int listSize = mAdapter.getItemCount();
			if (isEmpty) {
				listSize--;
			}
			if (!isEmpty) {
				mAdapter.addActivityList(modelList);
				mAdapter.notifyItemRangeInserted(listSize, modelList.size());
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
		// Runs after every successful response so the next refresh or load-more is not blocked.
		stopRefresh();
	}
}
}
