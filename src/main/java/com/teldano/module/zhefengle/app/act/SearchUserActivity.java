/*
 * Screen for finding users to follow. With an empty query it shows a suggested list, fetched once
 * with op 6 and then cached; typing a query asks the same endpoint with op 7 for page 1. Both
 * lists share one backing list and one adapter. Each text change resets paging and clears the
 * list. Scrolling near the end loads the next page until a page comes back empty. Responses for a
 * keyword the user has since changed are dropped.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.SearchNewFriendListPOJO;
import com.teldano.module.zhefengle.app.pojo.SearchNewFriendPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.XEditText;

import app.adapter.SearchNewFriendAdapter;
import app.album.logic.TitleBar;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 搜索用户添加关注页面
 */
public class SearchUserActivity extends GLParentActivity {

    /**
     * Single backing list for whichever adapter is set; it is cleared and refilled but never
     * replaced, so adapters built on it see each change.
     */
    private List<SearchNewFriendListPOJO> allUserRelPOJOs;
    /**
     * Cached suggestions; null until the first getMaybe succeeds, after which initMaybe reuses
     * them without a request.
     */
    private List<SearchNewFriendListPOJO> maybelPOJOs;
    private XEditText etSearchUser;
    private TextView tvNoUser;
    private TextView tvContentTitle;
    /**
     * Current query text; searchUsers sends it, and later compares against it to reject stale
     * responses.
     */
    private String tvContent;
    private ListView lvSearchResult;
    private SearchNewFriendAdapter searchResultAdapter;
    /**
     * Next page to request; reset to 1 on each new query and raised after each successful search
     * response.
     */
    private int page = 1;
    /**
     * Guards the scroll listener so that only one page request is in flight at a time; failure or
     * success clears it.
     */
    private boolean onLoad = false;
    /**
     * Set when the current query returned an empty page, so scrolling stops asking for more.
     */
    private boolean noMore = false;

    @Override
    public void initView() {
        // The result list is created before initEvent, because initEvent's initMaybe and the
        // listeners add to it.
        setContentView(R.layout.search_user_act);
        allUserRelPOJOs = new ArrayList<SearchNewFriendListPOJO>();
        etSearchUser = (XEditText) findView(R.id.et_search_user);
        tvNoUser = (TextView) findView(R.id.tv_no_user);
        tvContentTitle = (TextView) findView(R.id.tv_search_content_title);
        lvSearchResult = (ListView) findView(R.id.lv_search_result);
        initHeaderBar();
        initEvent();
        //打开软键盘
        Timer timer = new Timer();
        // Toggles the soft keyboard 200ms after start, on the timer's thread.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }


    @Override
    public void initData() {
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("添加关注");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // 10001: 左侧返回按钮
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etSearchUser.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Hides the keyboard before finishing, so it does not stay open after this
                    // screen closes.
                    ActivityNavigator.getInstance().finishActivity(SearchUserActivity.class);
                }
            }
        });
    }

    private void initEvent() {
        etSearchUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every edit starts a fresh query: the page goes back to 1, the end flag is
                // cleared and the list is emptied, then either page 1 is searched or the
                // suggestions are shown.
                tvContent = s.toString();
                page = 1;
                noMore = false;
                if (allUserRelPOJOs != null) {
                    allUserRelPOJOs.clear();
                }
                if (tvContent.length() > 0 && !"".equals(tvContent)) {
                    searchUsers();
                } else {
                    initMaybe();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // num is how far the first visible row must reach for the last row to be on
                // screen; with 20 rows and 8 visible, num is 12, so loading starts once the first
                // visible row reaches 12. num > 0 skips lists that fit on screen.
                int num = totalItemCount - visibleItemCount;
                if (!onLoad && !noMore && tvContent != null && tvContent.length() > 0
                        && num <= firstVisibleItem && num > 0) {
                    onLoad = true;
                    searchUsers();
                }
            }
        });
        initMaybe();
    }

    /**
     * 显示搜索结果列表
     */
    private void initListViewContent(List<SearchNewFriendListPOJO> show) {
        // Non-empty results are appended and the hints are hidden; an empty first page shows the
        // no-user hint and falls back to the suggestions.
        if (show != null && show.size() > 0) {
            tvContentTitle.setVisibility(View.GONE);
            tvNoUser.setVisibility(View.GONE);
            allUserRelPOJOs.addAll(show);
        } else {
            if (page == 1) {
                tvContentTitle.setVisibility(View.VISIBLE);
                tvNoUser.setVisibility(View.VISIBLE);
                allUserRelPOJOs.clear();
                initMaybe();
            }
        }
        // Page 1 gets a new adapter over the shared list; later pages only notify the existing
        // one, so page 1 must arrive before any later page.
        if (page == 1) {
            searchResultAdapter = new SearchNewFriendAdapter(SearchUserActivity.this, allUserRelPOJOs);
            lvSearchResult.setAdapter(searchResultAdapter);
        } else {
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    private void initMaybe() {
        // The first call fetches the suggestions; later calls copy the cached list into the shared
        // list and refresh the adapter.
        if (maybelPOJOs == null) {
            getMaybe();
        } else {
            tvContentTitle.setVisibility(View.VISIBLE);
            allUserRelPOJOs.clear();
            allUserRelPOJOs.addAll(maybelPOJOs);
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    private void initSearch() {
        // Repeats the text watcher's reset, but reads the query straight from the input field.
        tvContent = etSearchUser.getText().toString();
        page = 1;
        noMore = false;
        List<SearchNewFriendListPOJO> allUserRelPOJOs = this.allUserRelPOJOs;
        if (allUserRelPOJOs != null) {
            allUserRelPOJOs.clear();
        }
        if (tvContent.length() > 0 && !"".equals(tvContent)) {
            searchUsers();
        } else {
            initMaybe();
        }
    }

    /**
     * 获取推荐人列表
     */
    public void getMaybe() {
        // op 6 requests the suggested users for the signed-in user id.
        long userId = UserSession.getUserId(SearchUserActivity.this);
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("op", 6);
        param.put("userId", userId);
        addSubscription(RetrofitClient
                .getApi().postSearchNewFriend(
                        "meiquan/user_rel.html",
                        RetrofitClient.buildParams(mContext,
                                param)
                )
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new ApiSubscriber<SearchNewFriendPOJO>(
                                mContext) {
                            @Override
                            public void failure(
                                    GsonResult<SearchNewFriendPOJO> result) {
                                super.failure(result);
                            }

                            @Override
                            public void success(GsonResult<SearchNewFriendPOJO> result) {
                                super.success(result);
                                // The list is always cached, but it is shown only if the query is
                                // still empty when the response arrives.
                                maybelPOJOs = result.getModel().getList();
                                if (tvContent != null && tvContent.length() > 0) {
                                    return;
                                }
                                allUserRelPOJOs.clear();
                                allUserRelPOJOs.addAll(maybelPOJOs);
                                tvContentTitle.setVisibility(View.VISIBLE);
                                // If no search has created an adapter yet, the first suggestion
                                // response creates it.
                                if (searchResultAdapter == null) {
                                    searchResultAdapter = new SearchNewFriendAdapter(
                                            SearchUserActivity.this, allUserRelPOJOs);
                                    lvSearchResult.setAdapter(searchResultAdapter);
                                } else {
                                    searchResultAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                )
        );
    }

    /**
     * 根据关键词搜索用户
     */
    public void searchUsers() {
        long userId = UserSession.getUserId(SearchUserActivity.this);
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        // op 7 searches by keyword, one page at a time, using the current page.
        param.put("op", 7);
        param.put("userId", userId);
        param.put("page", page);
        // The keyword is captured per request, so the response can be checked against the query as
        // it is by then.
        final String keyword = tvContent;
        param.put("keyword", keyword);
        addSubscription(RetrofitClient
            .getApi().postSearchNewFriend(
                "meiquan/user_rel.html",
                RetrofitClient.buildParams(mContext,
                        param)
        )
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(
            new ApiSubscriber<SearchNewFriendPOJO>(
                mContext) {
                @Override
                public void failure(
                    GsonResult<SearchNewFriendPOJO> result) {
                    super.failure(result);
                    onLoad = false;
                }

                @Override
                public void success(GsonResult<SearchNewFriendPOJO> result) {
                    super.success(result);
                    // A response for a query the user has since changed is dropped, and the list
                    // and page stay as they are.
                    if (keyword == null || !keyword.equals(tvContent)) {
                        return;
                    }
                    List<SearchNewFriendListPOJO> list = result.getModel().getList();
                    // A null or empty page marks the end, so further scrolling sends no more
                    // requests for this query.
                    noMore = list == null || list.isEmpty();
                    initListViewContent(list);
                    // The page is raised after initListViewContent, which uses page == 1 to tell a
                    // first page from later ones.
                    page++;
                    onLoad = false;
                }
            }
        )
);
    }

}
