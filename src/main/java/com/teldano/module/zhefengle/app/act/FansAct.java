/*
 * Shows a paged list of users who follow, or are followed by, a target user. Extras choose the
 * target, the list kind and whether it is the viewer's own page. searchData builds params through
 * initSearch and posts them. On success, initListViewContent appends the rows and page advances. A
 * scroll listener asks for the next page near the bottom. The onLoad flag keeps one request in
 * flight, and end stops paging after an empty page.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.SearchNewFriendListPOJO;
import com.teldano.module.zhefengle.app.pojo.SearchNewFriendPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.adapter.SearchNewFriendAdapter;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.common.NetworkToastUtil;
import app.network.api.RetrofitClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FansAct extends GLParentActivity {
	public static final String INTENT_PID = "pid";
	public static final String INTENT_SELF_HOME_PAGE = "selfHomePage";
	public static final String INTENT_IS_FOCUS = "isFocus";
	private ListView lvSearchResult;
	/**
	 * Holds every loaded page. The adapter is built on this same list, so later pages appear after
	 * notifyDataSetChanged.
	 */
	private List<SearchNewFriendListPOJO> allUserRelPOJOs;
	private Map<String, Object> params;
	private SearchNewFriendAdapter searchResultAdapter;
	private long targetUserId;
	private boolean selfHomePage; //是否是个人主页
	private boolean isFocus; //是否是关注
	@Override
    public void initData() {
		Bundle extras = getIntent().getExtras();
		// The user whose fans or follows are listed, sent as targetUserId.
		targetUserId = extras.getLong(INTENT_PID);
		selfHomePage = extras.getBoolean(INTENT_SELF_HOME_PAGE);
		isFocus = extras.getBoolean(INTENT_IS_FOCUS);
		allUserRelPOJOs = new ArrayList<>();
	}

	@Override
    public void initView() {
		setContentView(R.layout.activity_fans);
		lvSearchResult = (ListView) findViewById(R.id.lv_search_result);
		initHeaderBar();
		initEvent();
		searchData();
	}
	private void initEvent(){
 		lvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This triggers when the last row is visible and the list is longer than the
				// screen. For example, with total 20, visible 8 and first 12, 12 ≤ 12 loads more.
				// With total 5 and visible 5, nothing loads.
				if (totalItemCount - visibleItemCount <= firstVisibleItem && totalItemCount-visibleItemCount > 0) {// 是否滚动到最底部
					// Blocks repeat requests while scrolling. Both callbacks clear the flag.
					if (!onLoad) {
						onLoad = true;
						searchData();
					}
				}


			}
		});

	}
	/**
	 * 功能描述 : 设置头部
	 */
	private void initHeaderBar() {
		//自己或者别人，是否关注
		int hasFocus = isFocus ? R.string.user_focus : R.string.user_fans ;
		//自己 or 他人关注 or 粉丝
		int title = selfHomePage ? (isFocus ? R.string.my_focus : R.string.my_fans) : hasFocus ;
		mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
		// Own page gives my_focus or my_fans. Otherwise, isFocus true gives user_focus.
		mToolbarLogic.setTitleResource(title);
		mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
			@Override
			public void onViewClick(int viewId) {
				if (viewId == TitleBar.CLICK_LEFT_ICON) {
					ActivityNavigator.getInstance().finishActivity(FansAct.this);
				}
			}
		});
	}
	/**
	 * The next page to request. It starts at 1 and rises only after a successful load.
	 */
	private int page=1;
	private boolean onLoad=false;
	/**
	 * Set once a page comes back empty, so no further pages are fetched.
	 */
	private boolean end=false;
	/**
	 * 功能描述：列表显示
	 * @param userRelListPOJOs
	 */
	private void initListViewContent(List<SearchNewFriendListPOJO> userRelListPOJOs) {
		if (userRelListPOJOs != null && userRelListPOJOs.size() > 0) {
			allUserRelPOJOs.addAll(userRelListPOJOs);
		} else {
			// An empty or null page ends paging, even when earlier pages had rows.
			NetworkToastUtil.showToast(this, "没有结果");
			end = true;
		}
		// page still equals the page just loaded, because success increments it only after this
		// call.
		if (page == 1) {
			searchResultAdapter = new SearchNewFriendAdapter(mContext, allUserRelPOJOs);
				lvSearchResult.setAdapter(searchResultAdapter);
		} else {
			searchResultAdapter.notifyDataSetChanged();
		}
	}

	private void initSearch(int op){
		long userId = UserSession.getUserId(this);
		params = new LinkedHashMap<>();
		// op chooses the relation list: 10 for follows, 11 for fans.
		params.put("op", op);
		params.put("page", page);
		params.put("userId", userId);
		params.put("targetUserId", targetUserId); //目标用户 (也就是这个用户的粉丝)
	}


	/**
	 * 获取UserRel的数据
	 * 根据userId
	 */
	private void searchData() {
		// A first-page load resets end. For later pages, an ended list returns without a request.
		if (page == 1) {
			end = false;
		} else if (end) {
			return;
		}

		if (isFocus) {
			initSearch(10);
		} else {
			initSearch(11);
		}

		addSubscription(RetrofitClient.createFallbackService().postSearchNewFriend(
				"meiquan/user_rel.html", RetrofitClient.signParams(mContext,
						params))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<SearchNewFriendPOJO>(
						mContext) {


					@Override
					public void failure(GsonResult<SearchNewFriendPOJO> result) {
						super.failure(result);
						// page is not advanced, so the next scroll to the bottom retries the same
						// page.
						onLoad = false;

					}
					@Override
					public void success(GsonResult<SearchNewFriendPOJO> result) {
						super.success(result);
						initListViewContent(result.getModel().getList());
						page++;
						onLoad = false;
					}
			}));
	}

	@Override
	public boolean needUserLogin() {
		// Login is required only when viewing one's own page.
		return selfHomePage;
	}
}
