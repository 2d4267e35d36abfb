/*
 * Shows a two-column staggered feed of show posts in one of four modes (featured, followed, by
 * tag, or one user's home page) and pages it in from the server. Loads start in resetAndLoad or in
 * the scroll listener, go through loadPageData to requestShowProducts or requestHomePageProducts,
 * and end in onLoadNextPageSuccess or showLoadError. Those two share the paging state: pageIndex,
 * historyRecordId and loadingMore. The first load waits until the fragment becomes visible, except
 * in tag mode, which loads as soon as the view is built. Views must be bound in initView before
 * any load, because the request callbacks use the adapters and lists directly.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationJun;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.ChangeUserSummaryAct;
import com.teldano.module.zhefengle.app.act.FansAct;
import com.teldano.module.zhefengle.app.act.MyFocusOnAct;
import com.teldano.module.zhefengle.app.adapter.GLJunTuanListAdapter;
import com.teldano.module.zhefengle.app.adapter.GLTopMenuAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewHomeScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentFragment;
import com.teldano.module.zhefengle.app.model.GLJunTuanListDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.HomePageInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;
import com.teldano.module.zhefengle.app.pojo.LoveShowPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLPosterAutoView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the item-click listener for the product adapter and as the poster-click listener, and
 * passes itself into GLJunTuanListAdapter for both roles.
 */
public class GLJunTuanListFragment extends GLParentFragment
		implements ItemClickListener, GLPosterAutoView.OnPosterItemClickListener {
	public static final int TYPE_BOUTIQUE = 1001; // 精选
	public static final int TYPE_FOCUS = 1002; // 关注
	public static final int TYPE_TAG_SEARCH = 1003; // 按标签搜索
	public static final int TYPE_HOME_PAGE = 1004; // 用户主页

	private View rootView;

	/**
	 * Set while a page request is in flight, so load-more scrolls do not send the same request
	 * twice.
	 */
	private boolean loadingMore = false;
	/**
	 * The adapter position of the post whose detail page was opened last, so onActivityResult can
	 * update that row.
	 */
	private int clickedPosition = -1;
	private PtrFrameLayout refreshLayout = null;

	private UltimateRecyclerView productList = null;
	private UltimateRecyclerView topMenuList = null;
	private LinearLayout loginLayout = null;
	private TextView loginText = null;
	private GLJunTuanListAdapter productAdapter = null;

	private JunTuanScrollListener scrollListener = null;
	private View loadMoreView = null;
	private GLReloadView reloadView = null;
	/**
	 * True while the reload view is in control, so that the first success or failure after
	 * initView or a retry updates the reload view.
	 */
	private boolean reloading = false;

	/**
	 * Picks the endpoint, the request parameters and the pull-to-refresh setup; the show methods
	 * can change it later.
	 */
	private int listType = TYPE_BOUTIQUE;
	private String title = "菌团页";

	/**
	 * 加载首页时的相关参数
	 */
	private long targetUserId = 0; // 要查看用户主页的用户的Id
	private String targetUserToken = ""; // 要查看用户主页的用户的Token
	private HomePageInfoPOJO homePageInfo = null;

	private long tagId;

	/**
	 * Set in initData and cleared by the first visible load, so setUserVisibleHint loads only
	 * once.
	 */
	private boolean needsLoad;

	private GLTopMenuAdapter topMenuAdapter;
	private TagListener tagListener = null;

	private InitListener initListener = null;

	/**
	 * Once any response has returned tags, this stays true, so a later page-1 response with no
	 * tags does not hide the tag bar again.
	 */
	private boolean hasTags = false;
	
	private View contentView;
	
	private ScrollCallback scrollCallback;
	
	/**
	 * Also resets the listener's running Y total, so its scroll-based state matches the list being
	 * back at position 0.
	 */
	public void scrollToTop() {
		UltimateRecyclerView history = productList;
		if (history != null) {
			history.scrollVerticallyToPosition(0);
		}
		if (scrollListener != null) {
			scrollListener.resetTotalYScrolled();
		}
	}



	/**
	 * True when the list exists and the first visible position is not 0, which means the list has
	 * been scrolled away from its top.
	 */
	public boolean isListNotEmpty() {
		return productList != null && RecyclerUtil.getFirstVisiblePosition(productList.mRecyclerView) != 0;
	}

	/**
	 * Switches to the featured feed, clears the tag, and reloads from page 1.
	 */
	public void showBoutiqueList() {
		listType = TYPE_BOUTIQUE;
		tagId = 0;
		resetAndLoad();
	}
	
	public interface TagListener {
		void onTagsLoaded(List<JunTuanTagPOJO> tagPOJOS);
	}

	/**
	 * Puts every argument into the Bundle; initData reads the tag id only in tag mode and the user
	 * id and token only in home-page mode.
	 */
	public static GLJunTuanListFragment newInstance(int listType, long tagId, long targetUserId,
			String targetUserToken, String mTitleName) {
		GLJunTuanListFragment fragment = new GLJunTuanListFragment();
		Bundle args = new Bundle();
		args.putInt("param-value", listType);
		args.putString("param-value1", mTitleName);
		args.putLong("param-value2", tagId);
		args.putLong("param-value3", targetUserId);
		args.putString("param-value4", targetUserToken);
		fragment.setArguments(args);
		return fragment;
	}

	public static GLJunTuanListFragment newInstanceWithId(int listType, long tagId, String mTitleName) {
		// Passes -1 and an empty token as the target user, because only home-page mode uses them.
		return newInstance(listType, tagId, -1, "", mTitleName);
	}

	public static GLJunTuanListFragment newInstanceByType(int listType, String mTitleName) {
		return newInstanceWithId(listType, -1, mTitleName);
	}

	/**
	 * This does not advance pageIndex. It clears loadingMore, so a later load-more scroll requests
	 * the same page again.
	 */
	private void showLoadError() {
		// Clearing loadingMore lets the next load-more scroll retry.
		loadingMore = false;
		// 如果是重新加载状态,则提示加载失败
		if (reloading) {
			reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
		}

		stopRefreshAndLoading();

		// On later pages the adapter is redrawn so the footer no longer shows as loading; on page
		// 1 nothing is redrawn.
		if (pageIndex != 1 && productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		}
	}

	private void onLoadNextPageSuccess() {
		stopRefreshAndLoading();

		// Runs after every successful load, page 1 included, so pageIndex always names the next
		// page to request: after the first page it is 2.
		pageIndex++;
		loadingMore = false;

		if (reloading) {
			reloading = false;
			reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
		}
	}

	/**
	 * 重置参数并加载第一页
	 */
	private void resetAndLoad() {
		// Setting pageIndex to 1 and historyRecordId to 0 and clearing the no-more flag makes the
		// next request a fresh first page.
		stopRefreshAndLoading();

		// historyRecordId goes back to 0 here; requestShowProducts sets it again from the first
		// post of the new page 1.
		pageIndex = 1;
		historyRecordId = 0;
		if (scrollListener != null) {
			scrollListener.setNotMore(false);
		}

		// Shows the loading indicator; stopRefreshAndLoading dismisses it when the request ends.
		LoadingUtil.showLoading(mContext);
		loadPageData();
	}

	/**
	 * 没有更多数据
	 */
	private void markNoMoreData() {
		// Unlike markNoMoreList, also removes the load-more footer and adds a no-more row at the
		// end of the list.
		if (scrollListener != null) {
			scrollListener.setNotMore(true);
		}
		if (productAdapter != null) {
			productAdapter.disableFooterView();
			productAdapter.appendNoMore();
			productAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 没有更多列表数据
	 */
	private void markNoMoreList() {
		// Only stops further load-more calls; it leaves the adapter's footer as it is.
		if (scrollListener != null) {
			scrollListener.setNotMore(true);
			productAdapter.notifyDataSetChanged();
		}
	}

	private void stopRefreshAndLoading() {
		if (scrollListener != null) {
			// Clearing the listener's refresh flag lets onRefreshBegin start the next
			// pull-to-refresh.
			scrollListener.setRefresh(false);
		}

		LoadingUtil.dismissLoading(mContext);
		if (refreshLayout != null) {
			refreshLayout.refreshComplete();
		}
	}



	/**
	 * 打开粉丝或关注
	 * 
	 * @param isFocus 是否是关注
	 */
	private void openFansPage(boolean isFocus) {
		Intent intent = new Intent(mContext, FansAct.class);
		Bundle bundle = new Bundle();
		// Needs homePageInfo to be set, which setHomePageInfo does for the home-page mode.
		bundle.putLong("pid", homePageInfo.getUserId());
		bundle.putBoolean("selfHomePage", selfHomePage);
		bundle.putBoolean("isFocus", isFocus);
		intent.putExtras(bundle);
		ActivityNavigator.getInstance().startActivity(mContext, intent, false);
	}

	/**
	 * 点赞/取消点赞
	 */
	private void toggleZan(ShowProductPOJO produceItem, int position) {
		// Stops here if ensureLoggedIn reports the user is not logged in.
		if (!isRequestAllowed()) {
			return;
		}

		// The state is captured before the request, so the success callback flips from the state
		// that was actually sent, not from a value changed in the meantime.
		final boolean curIsZaned = produceItem.isZaned();
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("op", 1);
		params.put("userId", UserSession.getUserId(mContext));
		params.put("spUserId", produceItem.getUserId());
		params.put("spRecordId", produceItem.getId());
		String requestUrl;
		// The same parameters go to one of two endpoints, chosen by whether the post is already
		// liked.
		if (curIsZaned) {
			// 取消赞
			requestUrl = "meiquan/show_product_cancle_zan.html";
		} else {
			// 点赞
			requestUrl = "meiquan/show_product_zan.html";
		}

		addSubscription(RetrofitClient.createFallbackService().postMap(requestUrl, RetrofitClient.signParams(mContext, params))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {

					@Override
					public void success(GsonResult<Map<String, Object>> result) {
						// Updates locally only after the server agrees: a liked post with 10 likes
						// becomes unliked with 9, and an unliked one with 10 becomes liked with
						// 11.
						produceItem.setZaned(!curIsZaned);
						long ZanNum = produceItem.getZanNum();
						ZanNum = curIsZaned ? (ZanNum - 1) : (ZanNum + 1);
						produceItem.setZanNum(ZanNum);
						productAdapter.notifyItemChanged(position);
						AnalyticsEvents.trackEventPair(GLJunTuanListFragment.this.mContext, "Show", "Interaction", "赞");
					}
				}));
	}

	private int pageIndex;
	/**
	 * Sent with every page request; for the non-home feeds it holds the id of the first post of
	 * page 1, and 0 until that page loads.
	 */
	private long historyRecordId;
	/**
	 * True when the home-page user id equals the logged-in user id; it decides which header
	 * actions are allowed.
	 */
	private boolean selfHomePage;

	private static final int REQUEST_CODE_JUNTUAN_DETAIL = 2001;

	/**
	 * Broadcasts a poster-stop action with an int extra that depends on the list mode; unknown
	 * modes send the same value as the featured mode.
	 */
	private void sendPosterStopBroadcast() {
		Intent intent = new Intent();
		intent.setAction("module.zhefengle.cn.on_stopPoster_action");
		int constant;
		switch (listType) {
		case TYPE_BOUTIQUE:
			constant = 4;
			break;
		case TYPE_FOCUS:
			constant = 5;
			break;
		case TYPE_TAG_SEARCH:
			constant = 6;
			break;
		case TYPE_HOME_PAGE:
			constant = -1;
			break;
		default:
			constant = 4;
			break;
		}

		intent.putExtra("param-value", constant);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 请求是否允许发送(需要已登录)
	 */
	private boolean isRequestAllowed() {
		return ActivityLauncher.ensureLoggedIn(mContext);
	}

	/**
	 * 加载页面数据
	 */
	private void loadPageData() {
		// This is set before the login check. A focus list shown without login clears it again
		// and ends any running refresh before returning.
		loadingMore = true;
		// Without a login the followed feed cannot load, so the refresh ends, loadingMore is
		// cleared, and the login prompt is shown instead of sending a request.
		if (listType == TYPE_FOCUS && !UserSession.autoLogin()) {
			stopRefreshAndLoading();
			loadingMore = false;
			setLoginVisible(true);
			return;
		}

		setLoginVisible(false);

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("page", pageIndex);
		params.put("historyRecordId", historyRecordId);
		// The server is asked for 20 posts per page.
		params.put("limit", 20);
		params.put("userId", UserSession.getUserId(mContext));

		if (listType != TYPE_HOME_PAGE) {
			// Only the non-home feeds show the tag bar container here; requestHomePageProducts
			// hides it.
			contentView.setVisibility(View.VISIBLE);
			params.put("apiv", 4); // 版本号
			requestShowProducts(params);
		} else {
			// 用户主页
			requestHomePageProducts(params);
		}

	}



	/***
	 * 上新的内容列表
	 */
	private void requestShowProducts(Map<String, Object> params) {
		String requestUrl;
		switch (listType) {
		case TYPE_BOUTIQUE:
			requestUrl = "/meiquan/get_show_product_for_boutique.html";
			break;
		case TYPE_FOCUS:
			requestUrl = "/meiquan/get_show_product_for_focus.html";
			break;
		case TYPE_TAG_SEARCH:
			// Only tag search sends tagId; the other modes use their own endpoint with no tag.
			params.put("tagId", tagId);
			requestUrl = "/meiquan/get_show_product_for_search_tag.html";
			break;
		default:
			requestUrl = "/meiquan/get_show_product_for_boutique.html";
			break;
		}

		addSubscription(RetrofitClient.createFallbackService().postLoveShow(requestUrl, RetrofitClient.signParams(mContext, params))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<LoveShowPOJO>(mContext) {
					@Override
					public void success(GsonResult<LoveShowPOJO> result) {
						LoveShowPOJO mLoveShowPOJO = result.getModel();
						List<ShowProductPOJO> produceList = mLoveShowPOJO.getRsList();
						boolean isCollectionEmpty = CollectionUtils.isCollectionEmpty(produceList);

						// Page 1 replaces everything: the list scrolls to the top if it had moved,
						// the adapter is cleared, and then posters, tags and posts are rebuilt.
						if (pageIndex == 1) {
							if (isListNotEmpty()) {
								scrollToTop();
							}

							productAdapter.clear();

							if (isCollectionEmpty) { // 没有任何的商品推荐
								// With no posts, paging stops and the empty view is shown;
								// onLoadNextPageSuccess still runs after this.
								markNoMoreList();
								productList.showEmptyView();
							} else {
								productList.hideEmptyView();
								// The poster section is added from the whole response, so it shows
								// only when page 1 has posts.
								productAdapter.addPosterSection(mLoveShowPOJO);

								if (mLoveShowPOJO.getTagList() != null) {
									if (mLoveShowPOJO.getTagList().size() > 0) {
										hasTags = true;
										topMenuList.setVisibility(View.VISIBLE);
										contentView.setVisibility(View.VISIBLE);
										topMenuAdapter.clear();
										topMenuAdapter.appendData(mLoveShowPOJO.getTagList());
									} else {
										// 这里注意下，当返回没有标签的时候也要处理
										if (!hasTags) {
											topMenuList.setVisibility(View.GONE);
											contentView.setVisibility(View.GONE);
										}
									}
								} else {
									if (!hasTags) {
										topMenuList.setVisibility(View.GONE);
										contentView.setVisibility(View.GONE);
									}
								}

								// 不超过4条相当于是无更多数据了
								if (produceList.size() > 4) {
									productAdapter.setCustomLoadMoreView(loadMoreView);
								} else {
									markNoMoreData();
								}
								productAdapter.notifyDataSetChanged();

								// The first post's id is remembered and sent with each later page
								// of this feed.
								historyRecordId = produceList.get(0).getId();
							}
						} else {
							if (isCollectionEmpty) {
								markNoMoreData();
							} else {
								// Later pages are appended, and only the inserted range is
								// redrawn, starting at the item count before the append.
								int start = productAdapter.getItemCount();
								productAdapter.addProductItems(mLoveShowPOJO.getRsList());
								productAdapter.notifyItemRangeInserted(start, productAdapter.getItemCount() - start);
							}
						}

						onLoadNextPageSuccess();
					}

					@Override
					public void requestTimeout() {
						// Every error path ends the loading state first and then lets
						// ApiSubscriber run its own handling.
						showLoadError();
						super.requestTimeout();
					}

					@Override
					public void failure(GsonResult<LoveShowPOJO> result) {
						showLoadError();
						super.failure(result);
					}

					@Override
					public void connectFailed() {
						showLoadError();
						super.connectFailed();
					}

					@Override
					public void tokenExpired() {
						showLoadError();
						super.tokenExpired();
					}
				}));
	}

	/***
	 * 首页的内容列表
	 */
	private void requestHomePageProducts(Map<String, Object> params) {
		params.put("op", 2);
		params.put("targetUserId", targetUserId);
		params.put("targetUserToken", targetUserToken);
		// The home page has no tag bar, so its container is hidden before the request.
		contentView.setVisibility(View.GONE);
		addSubscription(RetrofitClient.createFallbackService().postShowProductList3("meiquan/home_page.html", RetrofitClient.signParams(mContext, params))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ShowProductListPOJO>(mContext) {
					@Override
					public void success(GsonResult<ShowProductListPOJO> result) {
						productList.hideEmptyView();

						// Page 1 replaces the list; the user's header row is put back in front.
						if (pageIndex == 1) {
							productAdapter.clear();
							if (homePageInfo != null) {
								// Clearing the adapter also drops the user header, so the stored
								// homePageInfo is set on it again.
								productAdapter.setHomePageInfo(homePageInfo);
							}
						}

						ShowProductListPOJO mShowProductListPOJO = result.getModel();
						List<ShowProductPOJO> produceList = mShowProductListPOJO.getList();

						// A page is treated as empty if it has no posts or pageIndex is past the
						// total the response reports; for example, with a total of 3, a request
						// for page 4 counts as empty.
						boolean inValid = CollectionUtils.isCollectionEmpty(produceList)
								|| pageIndex > mShowProductListPOJO.getTotal();
						if (!inValid) {
							int start = productAdapter.getItemCount();
							productAdapter.addProductItems(produceList);

							// 不超过4条相当于是无更多数据了
							if (produceList.size() > 4) {
								productAdapter.setCustomLoadMoreView(loadMoreView);
							} else {
								markNoMoreData();
							}

							// Page 1 redraws everything because the adapter was cleared; later
							// pages redraw only the inserted range.
							if (pageIndex == 1) {
								productAdapter.notifyDataSetChanged();
							} else {
								productAdapter.notifyItemRangeInserted(start, productAdapter.getItemCount() - start);
							}
						} else {
							if (pageIndex == 1) {
								// 添加一个空view
								productAdapter.addEmptyView(selfHomePage);
								productAdapter.notifyDataSetChanged();
								markNoMoreList();
							} else {
								markNoMoreData();
							}
						}
						onLoadNextPageSuccess();

					}

					@Override
					public void requestTimeout() {
						showLoadError();
						super.requestTimeout();
					}

					@Override
					public void failure(GsonResult<ShowProductListPOJO> result) {
						showLoadError();
						super.failure(result);
					}

					@Override
					public void connectFailed() {
						showLoadError();
						super.connectFailed();
					}

					@Override
					public void tokenExpired() {
						showLoadError();
						super.tokenExpired();
					}
				}));
	}

	private void initTopMenu() {
		// A horizontal row of tag buttons; clicks go to TagMenuClickListener.
		topMenuList.setHasFixedSize(false);
		topMenuList.setSaveEnabled(true);
		topMenuList.setClipToPadding(false);
		LinearLayoutManager topManager = new LinearLayoutManager(mContext);
		topManager.setOrientation(RecyclerView.HORIZONTAL);
		topMenuList.setLayoutManager(topManager);
		topMenuAdapter = new GLTopMenuAdapter(mContext, new TagMenuClickListener());
		topMenuList.setAdapter(topMenuAdapter);
	}

	private void initProductList() {
		productList.setHasFixedSize(true);
		productList.setSaveEnabled(true);
		productList.setClipToPadding(false);

		// 设置空View
		View mEmptyView = productList.getEmptyView();
		if (mEmptyView != null) {
			// Sets the empty view's image and text if the list provides an empty view.
			ImageView ivEmptyImg = (ImageView) findView(mEmptyView, R.id.ivEmptyImg);
			TextView tvEmptyText = (TextView) findView(mEmptyView, R.id.tvEmptyText);
			ivEmptyImg.setImageResource(R.drawable.icon_empty_box);
			tvEmptyText.setText(ResUtil.getString(R.string.juntuan_is_empty));
		}

		// The adapter gets this fragment as both its item-click and poster-click listener.
		productAdapter = new GLJunTuanListAdapter(mContext, listType, title, this, this);
		productAdapter.setSelfPage(selfHomePage);

		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		// GAP_HANDLING_NONE stops the staggered layout from moving items between columns to fill
		// gaps.
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

		productList.setLayoutManager(layoutManager);

		productList.setAdapter(productAdapter);
		productList.hideEmptyView();

		// The same 9dp spacing is used in both directions between grid items.
		int mSpace = DeviceUtils.dpToPx(9f);
		productList.addItemDecoration(new GLStaggeredSpacesItemDecorationJun(mSpace, mSpace));

		// The listener gets the refresh layout and drives loads through doRequestData;
		// refreshLayout must already be bound, as initView does.
		scrollListener = new JunTuanScrollListener(refreshLayout);
		scrollListener.setCanLoadMore(true);
		scrollListener.setPauseOnScrollLoading(true);
		productList.addOnScrollListener(scrollListener);
		// Inflated against productList without attaching it, so the adapter can use it as its
		// footer and can set it again when paging goes on.
		loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, productList, false);
		productAdapter.setCustomLoadMoreView(loadMoreView);
	}

	/**
	 * Turns scroll events into load requests and passes the vertical delta on to the outer
	 * ScrollCallback.
	 */
	public class JunTuanScrollListener extends GLBaseRecyclerViewHomeScrollListener {
		public JunTuanScrollListener(ViewGroup refreshLayout) {
			super(refreshLayout);
		}

		@Override
		public void doRequestData() {
			// Load type 1 is a pull-to-refresh and restarts from page 1 with no history id; type 2
			// is a load-more and is skipped while a request is already running.
			if (mLoadType == 1) { // 下拉刷新
				pageIndex = 1;
				historyRecordId = 0;

				loadPageData();
			} else if (mLoadType == 2) { // 加载更多
				if (!loadingMore) {
					loadPageData();
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// 当外部滚动的时候，则通知该父容器滚动的Y值
			if (scrollCallback != null) scrollCallback.onScrolled(dy);
		}
	}

	private void initRefreshHeader() {
		// Only non-home lists get pull-to-refresh; initView skips this setup for the home page.
		refreshLayout.disableWhenHorizontalMove(true);
		final PullRefreshHeader header = new PullRefreshHeader(mContext);
		refreshLayout.setDurationToCloseHeader(500);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Ignored while a refresh is already running; otherwise it marks the listener as
				// refreshing and asks for page 1.
				if (!scrollListener.isRefresh()) {
					scrollListener.mLoadType = 1; // 下拉刷新
					scrollListener.setRefresh(true);
					scrollListener.doRequestData();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down refresh is allowed only when the list is at its top.
				return !productList.mRecyclerView.canScrollVertically(-1);
			}
		});
	}

	@Override
	public void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing arguments keep the defaults: the featured mode and the default title.
			listType = bundle.getInt("param-value", TYPE_BOUTIQUE);
			title = bundle.getString("param-value1", title);
			if (listType == TYPE_TAG_SEARCH) {
				tagId = bundle.getLong("param-value2", -1);
			}
			if (listType == TYPE_HOME_PAGE) {
				targetUserId = bundle.getLong("param-value3", -1);
				targetUserToken = bundle.getString("param-value4", "");
			}
		}

		needsLoad = true;
		if (listType == TYPE_HOME_PAGE) {
			long loginUserId = UserSession.getUserId(mContext);
			// selfHomePage is computed only in home-page mode and stays false for the other modes.
			selfHomePage = (targetUserId == loginUserId);
		}
	}

	@Override
	public void initView() {
		reloadView = (GLReloadView) findView(rootView, R.id.llReloadView);

		// The followed feed does not start in the loading state, because it may show the login
		// prompt instead; setUserVisibleHint sets the state when it does load.
		if (listType != TYPE_FOCUS) {
			reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
		}

		productList = (UltimateRecyclerView) findView(rootView, R.id.urvList);
		topMenuList = (UltimateRecyclerView) findView(rootView, R.id.urvList_horizon);
		refreshLayout = (PtrFrameLayout) findView(rootView, R.id.pflRefresh);
		loginLayout = (LinearLayout) findView(rootView, R.id.llLogin);
		loginText = (TextView) findView(rootView, R.id.tvLogin);
		contentView = findView(rootView, R.id.views);

		initProductList();
		initTopMenu();

		if (listType != TYPE_HOME_PAGE) {
			initRefreshHeader();
		}

		// The first load after the view is built reports its result through the reload view.
		reloading = true;

		// Only tag search loads here; the other modes wait for setUserVisibleHint or an explicit
		// show call.
		if (listType == TYPE_TAG_SEARCH) {
			resetAndLoad();
		}

		if (initListener != null) {
			initListener.onInitViewSuccess();
		}
	}

	public void showTagList(long tagId) {
		// Switches to tag search for the given tag and reloads from page 1.
		listType = TYPE_TAG_SEARCH;
		this.tagId = tagId;
		resetAndLoad();
	}

	public void showHomePageList() {
		listType = TYPE_HOME_PAGE;
		resetAndLoad();
	}

	@Override
	public void initListener() {
		FastClickGuard.setOnNoFastClickListener(loginText, this);
		// Tapping the reload view shows the loading state again and restarts from page 1.
		reloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
			@Override
			public void onClickView() {
				reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
				reloading = true;
				resetAndLoad();
			}
		});
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_juntuan_list_layout, container, false);
		return rootView;
	}

	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		case R.id.tvLogin:
			// The login prompt is hidden only if ensureLoggedInForCode returns true.
			if (ActivityLauncher.ensureLoggedInForCode(mContext, 9)) {
				setLoginVisible(false);
			}
			break;
		}
	}

	@Override
	public void onClickItem(int position, View view) {
		// Each tap in a row arrives here with the tapped child view; its id picks the action.
		GLJunTuanListDataItem item = productAdapter.getItem(position);
		ShowProductPOJO showProductPOJO = item.mShowProductPOJO;


		GLViewPageDataModel pageData = new GLViewPageDataModel(title);
		switch (view.getId()) {
		// The header actions (avatar, follower and following counts, intro) use homePageInfo, not
		// the tapped row's post.
		case R.id.user_home_avatar:
			ActivityLauncher.openReviewSingleImage(mContext, homePageInfo.getUserAvatar());
			break;
		case R.id.follower_num:
			openFansPage(false);
			break;
		case R.id.subscription_num:
			// On one's own page this opens the list of followed users; on another user's page it
			// opens the fans page in follow mode.
			if (selfHomePage) {
				ActivityNavigator.getInstance().startActivity(mContext, MyFocusOnAct.class, false);
			} else {
				openFansPage(true);
			}
			break;
		case R.id.user_intro:
			// Only the page owner can open the summary editor.
			if (selfHomePage) {
				Intent intent = new Intent(mContext, ChangeUserSummaryAct.class);
				intent.putExtra("Summary", homePageInfo.getUserSummary());
				ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 1001);
			}
			break;
		case R.id.llAuthorAdvert:
		case R.id.ivAuthorAdvert:
		case R.id.tvUserName:
			// 跳转个人信息主页
			ActivityLauncher.openHomePage(mContext, showProductPOJO.getUserId(), pageData);
			break;
		case R.id.rlImage:
		case R.id.ivImage:
			// Remembered so onActivityResult can update this row when the detail page returns.
			clickedPosition = position;
			ActivityLauncher.openJunTuanDetailDefaultForResult(mContext, showProductPOJO.getUserId(),
					showProductPOJO.getId(), showProductPOJO.isFollowed(), pageData,
					REQUEST_CODE_JUNTUAN_DETAIL);
			break;
		case R.id.llPraise:
		case R.id.tvPraiseCount:
		case R.id.ivPraise:
			toggleZan(showProductPOJO, position);
			break;
		default:
			break;
		}
	}

	public class TagMenuClickListener implements ItemClickListener {

		/**
		 * Private, so only this fragment creates it, in initTopMenu.
		 */
		private TagMenuClickListener() {
		}

		@Override
		public void onClickItem(int position, View view) {
			JunTuanTagPOJO tag = topMenuAdapter.getItem(position);
			// Tapping the tag that is already selected does nothing, so it does not reload.
			if (position == topMenuAdapter.getSelectedPosition()) {
				return;
			}

			showBoutiqueTagToast(tag);
			// The selection moves before the reload; a null tag still moves the selection but
			// loads nothing.
			topMenuAdapter.setSelectedPosition(position);

			if (tag != null) {
				if (tag.isBoutique()) {
					// 精选列表
					showBoutiqueList();
				} else {
					showTagList(tag.getTagId());
				}
			}
		}
	}

	private void showBoutiqueTagToast(JunTuanTagPOJO mJuntuanTagPOJO) {
		if (mJuntuanTagPOJO == null) {
			return;
		}

		if (TextUtils.isEmpty(mJuntuanTagPOJO.getTagName())) {
			if (mJuntuanTagPOJO.isBoutique()) {
				ResUtil.getString(R.string.selected);
			}
		}
	}

	private void updateTitle(int position, String title) {
		GLJunTuanFragment.tabLayout.updateTitleView(position, title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login result for the followed feed hides the prompt, clears needsLoad so the
		// visibility hook will not load again, and reloads.
		if (resultCode == 12) {
			// 登录成功后重新加载关注列表
			if (requestCode == 4 && listType == TYPE_FOCUS) {
				setLoginVisible(false);
				needsLoad = false;
				resetAndLoad();
			}
		} else if (requestCode == REQUEST_CODE_JUNTUAN_DETAIL && data != null) {
			if (productAdapter != null) {
				GLJunTuanListDataItem item = productAdapter
						.getItem(clickedPosition);
				if (item != null) {
					// If the detail page reports a change, the row's like state is flipped and its
					// count moves by one, the same way toggleZan does.
					if (data.getBooleanExtra("isChanged", false)) {
						boolean isZaned = item.mShowProductPOJO.isZaned();
						long ZanNum = item.mShowProductPOJO.getZanNum();
						item.mShowProductPOJO.setZaned(!isZaned);
						item.mShowProductPOJO.setZanNum(isZaned ? (ZanNum - 1) : (ZanNum + 1));

						productAdapter.notifyItemChanged(clickedPosition);
					}
				}
			}
		}
	}

	private void setLoginVisible(boolean isVisible) {
		if (loginLayout != null) {
			loginLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		// The broadcast goes out before the fragment's own teardown.
		sendPosterStopBroadcast();
		super.onDestroy();
	}

	@Override
	public void onPosterItemClick(BasePageJumpPOJO mBasePageJumpPOJO) {
		// Only posters with a non-zero topic id open a topic detail page.
		if (mBasePageJumpPOJO.getTopicId()!=0) {
			GLViewPageDataModel pageData = new GLViewPageDataModel(title);
			ActivityLauncher.openJunTuanTopicDetail(mContext, mBasePageJumpPOJO.getTopicId(), pageData);
		}
	}
	
	public void setTagListener(TagListener tagListener) {
		this.tagListener = tagListener;
	}

	/**
	 * Stored for later page-1 home loads and passed to the adapter at once if it already exists.
	 */
	public void setHomePageInfo(HomePageInfoPOJO mHomePageInfo) {
		this.homePageInfo = mHomePageInfo;
		if (productAdapter != null) {
			productAdapter.setHomePageInfo(mHomePageInfo);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// While the followed feed has no login, only the prompt is shown and needsLoad stays
			// set, so a later visible call after login still loads.
			if (listType == TYPE_FOCUS && !UserSession.autoLogin()) {
				setLoginVisible(true);
				return;
			}
			setLoginVisible(false);
			if (!needsLoad) {
				return;
			}

			needsLoad = false;
			// The followed feed was not put into the loading state in initView, so it is set here
			// just before its first load.
			if (listType == TYPE_FOCUS) {
				reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
			}
			resetAndLoad();
		}
	}

	public interface InitListener {
		void onInitViewSuccess();
	}

	public void setInitListener(InitListener mInitListener) {
		this.initListener = mInitListener;
	}

	public void setScrollCallback(ScrollCallback scrollCallback) {
		this.scrollCallback = scrollCallback;
	}
	
	/**
	 * Receives the dy of each scroll of the product list.
	 */
	public interface ScrollCallback {
		
		void onScrolled(int dy);
	}
}
