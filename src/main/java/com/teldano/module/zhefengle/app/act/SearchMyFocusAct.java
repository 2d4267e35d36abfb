/*
 * Searches the logged-in user's follow list by keyword, sending a request on each edit of the
 * search box. Each text change clears the shown results, and a non-empty keyword then triggers
 * searchUsers. Replies carry the keyword they were sent with, and a reply whose keyword no longer
 * matches the current text is dropped. Matching replies go to initListViewContent, which fills the
 * list backing the adapter. Scrolling to the end of the list triggers one more search through the
 * onLoad flag.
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
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

public class SearchMyFocusAct extends GLParentActivity {

    // 搜索框
    private XEditText etSearchUser;
    /**
     * Latest text from the search box; searchUsers reads it as the keyword and later compares
     * replies against it.
     */
    private String tvContent;
    private TextView tvNoUser;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter
     * always sees this same instance.
     */
    private List<SearchNewFriendListPOJO> allUserRelPOJOs;
    private SearchNewFriendAdapter searchResultAdapter;
    private ListView lvSearchResult;
    // 是否正在加载
    private boolean onLoad = false;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.search_user_act);
        allUserRelPOJOs = new ArrayList<SearchNewFriendListPOJO>();
        etSearchUser = (XEditText) findView(R.id.et_search_user);
        tvNoUser = (TextView) findView(R.id.tv_no_user);
        lvSearchResult = (ListView) findView(R.id.lv_search_result);

        initHeaderBar();
        initEvent();

        // After a 200 ms delay, toggles the soft keyboard so it opens once the layout is up. The
        // timer cancels itself after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }

        }, 200);
    }

    private void initEvent() {
        etSearchUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Old results are cleared before each new request, so rows for an older keyword
                // never stay on screen.
                tvContent = s.toString();
                if (allUserRelPOJOs != null) {
                    allUserRelPOJOs.clear();
                    if (searchResultAdapter != null) {
                        searchResultAdapter.notifyDataSetChanged();
                    }
                }
                // Empty text only clears the list and sends no request.
                if (tvContent.length() > 0 && !"".equals(tvContent)) {
                    searchUsers();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
                // lastIndex is the first-visible position at which the last row is on screen.
                // Example: total 20, visible 8 gives 12, so the search fires once firstVisibleItem
                // reaches 12. Total 5 with visible 5 gives 0, so a list that fits on screen never
                // triggers it.
                int lastIndex = totalItemCount - visibleItemCount;
                if (!onLoad && lastIndex <= firstVisibleItem && lastIndex > 0) {
                    onLoad = true;
                    searchUsers();
                }
            }
        });
    }

    /**
     * Marks this screen as needing a logged-in user, since the request sends the session's user id
     * and token.
     */
    @Override
    public boolean needUserLogin() {
        return true;
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("我的关注");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {

            @Override
            public void onViewClick(int viewId) {
                // Back hides the keyboard using the search box's window token, then finishes this
                // screen.
                if (viewId == TitleBar.CLICK_LEFT_ICON) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etSearchUser.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ActivityNavigator.getInstance().finishActivity(SearchMyFocusAct.this);
                }
            }
        });
    }

    private void initListViewContent(List<SearchNewFriendListPOJO> list) {
        // Non-empty results replace the list, as the search is not paged and a repeated search
        // returns the same rows. A null or empty result clears the list and shows the no-user label.
        if (list != null && list.size() > 0) {
            tvNoUser.setVisibility(View.GONE);
            allUserRelPOJOs.clear();
            allUserRelPOJOs.addAll(list);
        } else {
            tvNoUser.setVisibility(View.VISIBLE);
            allUserRelPOJOs.clear();
        }
        // The adapter is built on the first result and wraps allUserRelPOJOs directly, so later
        // updates only need notifyDataSetChanged.
        if (searchResultAdapter == null) {
            searchResultAdapter = new SearchNewFriendAdapter(SearchMyFocusAct.this, allUserRelPOJOs, true);
            lvSearchResult.setAdapter(searchResultAdapter);
        } else {
            searchResultAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Runs a search for the box's current text after clearing results, using the same empty-text
     * rule as the text watcher.
     */
    private void initSearchUser() {
        tvContent = etSearchUser.getText().toString();
        if (allUserRelPOJOs != null) {
            allUserRelPOJOs.clear();
        }
        if (tvContent.length() > 0 && !"".equals(tvContent)) {
            searchUsers();
        }
    }

    private void searchUsers() {
        long userId = UserSession.getUserId(SearchMyFocusAct.this);
        // The keyword is captured at send time so the success callback can tell whether the user
        // has typed since.
        final String keyword = tvContent;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Op 5 with the session user id and token selects the search, and signParams signs the
        // whole map before posting.
        params.put("op", 5);
        params.put("userId", userId);
        params.put("token", UserSession.getToken(SearchMyFocusAct.this));
        // 关键词
        params.put("keyword", keyword);
        addSubscription(RetrofitClient.getApiService().postSearchNewFriend("meiquan/user_rel.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SearchNewFriendPOJO>(mContext) {

                    @Override
                    public void failure(GsonResult<SearchNewFriendPOJO> model) {
                        super.failure(model);
                    }

                    @Override
                    public void success(GsonResult<SearchNewFriendPOJO> model) {
                        super.success(model);
                        // Stale reply: the box text changed while this request was in flight, so
                        // showing it would mix in results for an older keyword.
                        if (keyword == null || !keyword.equals(tvContent)) {
                            return;
                        }
                        // A null or empty list is passed through, and initListViewContent turns it
                        // into the no-user label.
                        List<SearchNewFriendListPOJO> list = model.getModel().getList();
                        initListViewContent(list);
                    }

                }));
    }
}
