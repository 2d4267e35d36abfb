/*
 * Shows the user's new-friend list in a ListView, with pull-to-refresh and automatic paging as the
 * list nears its end, plus a search entry that opens user search. initView sets the pull handler,
 * sends a user-message request and then builds a fresh adapter through initDatas. The adapter
 * holds the paging state (page number, loading flag, more-available flag); the scroll listener
 * reads it, and loadingMore updates it from the response. A refresh calls initDatas again, which
 * replaces the adapter; the next page load then comes from the scroll listener, not from the
 * refresh handler.
 */
package com.teldano.module.zhefengle.app.act;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.UserPOJO;
import com.teldano.module.zhefengle.app.pojo.UserRelPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.ZFLPtrFrameLayout;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.adapter.NewFriendAdapter;
import app.share.ActivityNavigator;
import app.common.util.SearchHistoryPrefs;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class MyNewFriendAct extends GLParentActivity implements View.OnClickListener {

    private NewFriendAdapter adapter;
    private ListView lvFriend;

    /**
     * Holds only the last page received; the rows themselves are kept in the adapter.
     */
    private List<UserRelPOJO> userRelPOJOs;
    private ZFLPtrFrameLayout pullFrame;

    @Override
    public void initView() {
        setContentView(R.layout.my_new_friend);
        View rlSearch = findViewById(R.id.search);
        initHeaderBar();


        // The search area sends its clicks to this activity's onClick, which opens user search.
        SearchHistoryPrefs.setSearchClickListener(rlSearch, this);
        pullFrame = (ZFLPtrFrameLayout) findViewById(R.id.my_new_friend_frame);
        lvFriend = (ListView) findViewById(R.id.lv_my_new_friend);
        initPullView();

        // Sent before the adapter is built; its response is not used beyond the base subscriber
        // handling.
        readUserMessage();
        initDatas();


    }

    private void initPullView() {
        pullFrame.setDurationToCloseHeader(500);
        PullRefreshHeader header = new PullRefreshHeader(this);
        pullFrame.setHeaderView(header);
        pullFrame.addPtrUIHandler(header);
        setPullFrame();
    }

    private void loadingMore() {
        final long userId = UserSession.getUserId(this);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 9);
        params.put("userId", userId);
        // The page number comes from the adapter, so replacing the adapter in initDatas starts
        // paging again from its reset page.
        params.put("page", adapter.getPage());
        params.put("token", UserSession.getToken(this));
        addSubscription(RetrofitClient.createFallbackService().postUser("meiquan/user_rel.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserPOJO> result) {
                        super.success(result);
                        // The loading flag is cleared before the result is checked, so a null list
                        // still lets the scroll listener try again.
                        adapter.setLoadingMore(false);
                        pullFrame.refreshComplete();
                        UserPOJO model = result.getModel();

                        userRelPOJOs = model.getList();
                        if (userRelPOJOs == null) {
                            return;
                        }
                        if (userRelPOJOs.size() > 0) {
                            adapter.appendUsers(userRelPOJOs);
                            adapter.nextPage();
                            // A false flag keeps paging going after a non-empty page; a true flag
                            // makes onScroll return at once.
                            adapter.setMoreAvailable(false);
                        } else {
                            // An empty page sets the flag to true, so scrolling stops asking for
                            // pages until a refresh builds a new adapter.
                            adapter.setMoreAvailable(true);
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserPOJO> result) {
                        super.failure(result);
                        adapter.setLoadingMore(false);
                        pullFrame.refreshComplete();
                        // A failed request also sets the flag to true, so paging stops until a
                        // pull-to-refresh.
                        adapter.setMoreAvailable(true);
                    }
                }));
    }

    private void initDatas() {
        // A new, empty adapter with its page reset means a refresh drops the old rows.
        adapter = new NewFriendAdapter(this, new ArrayList<UserRelPOJO>());
        adapter.resetPage();
        lvFriend.setAdapter(adapter);
        lvFriend.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // A true flag (set after an empty page or a failure) or a request already running
                // blocks a new request.
                if (adapter.isMoreAvailable()) {
                    return;
                }
                if (adapter.isLoadingMore()) {
                    return;
                }
                // Loads when the last visible row is within 6 of the end. For example, total 20,
                // first 10 and 5 visible gives 15 >= 14, so it loads. With an empty list, 0 >= -6,
                // so the first page is requested this way.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 6) {
                    adapter.setLoadingMore(true);
                    loadingMore();
                }
            }
        });
    }


    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.new_friend);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(MyNewFriendAct.this);
                        break;

                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Both the search area and the search text view open the user search screen; other ids
        // only get click tracking.
        if (id == R.id.search || id == R.id.searvh_user_tv) {
            ActivityNavigator.getInstance().startActivity(mContext, SearchUserActivity.class, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void readUserMessage() {

        long userId = UserSession.getUserId(mContext);
        // Without a positive user id the request is skipped.
        if (userId <= 0) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 3);
        params.put("userId", userId);
        addSubscription(RetrofitClient.createFallbackService().postString("meiquan/user_message.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);

                    }
                }));

    }

    @Override
    public void initData() {

    }

    public void setPullFrame() {
        pullFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed when the list has no rows, or when the first row is at
                // position 0 and its top is not above the list's top padding.
                return lvFriend.getChildCount() <= 0 || (lvFriend.getFirstVisiblePosition() <= 0 && lvFriend.getChildAt(0).getTop() >= lvFriend.getPaddingTop());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh only rebuilds the adapter; the scroll listener then requests the first
                // page, and refreshComplete is called when that request succeeds or fails.
                initDatas();
            }
        });
    }


}
