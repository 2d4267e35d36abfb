/*
 * Shows the logged-in user's messages in a pull-to-refresh list that loads from the server one
 * page at a time. When the view is built, it fires two separate requests: one to mark all messages
 * read and one to load the adapter's current page. A pull-down resets the page and reloads, while
 * scrolling near the bottom fetches the next page. The adapter holds the paging state (page
 * number, refreshing flag, no-more-data flag), which the request callbacks and the scroll listener
 * both read and change. A generation counter, raised on each pull refresh, makes callbacks from
 * older requests drop their results.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.pojo.MessagePOJO;
import com.teldano.module.zhefengle.app.pojo.UserMessagePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.ZFLPtrFrameLayout;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.adapter.MessageAdapter;
import app.share.ActivityNavigator;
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
import rx.schedulers.Schedulers;

public class GLMessageListActivity extends GLParentActivity {
    private ZFLPtrFrameLayout pullFrame;
    private ListView swipeListView;
    private MessageAdapter mMessageListAdapter;
    private List<UserMessagePOJO> userMessagePOJOs;
    private long userId;
    /**
     * Each page request captures this value, and its callbacks return early once it has changed,
     * so a slow response from before a pull refresh cannot overwrite or append to the refreshed
     * list.
     */
    private int loadGeneration;
    /**
     * Passed to the adapter in initView; a message whose what is 1 redraws the list rows, and any
     * other code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mMessageListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initView() {
        setContentView(R.layout.mei_quan_message_act);
        userId = UserSession.getUserId(this);
        swipeListView = (ListView) findViewById(R.id.swipeList_meiquan);
        pullFrame = (ZFLPtrFrameLayout) findViewById(R.id.pull_frame);
        pullFrame.setDurationToCloseHeader(500);
        PullRefreshHeader header = new PullRefreshHeader(this);
        pullFrame.setHeaderView(header);
        pullFrame.addPtrUIHandler(header);
        initHeaderBar();
        // The adapter starts empty and owns the paging state, so it must exist before the
        // listeners and the first load below use it.
        mMessageListAdapter = new MessageAdapter(mContext, new ArrayList<UserMessagePOJO>(), handler);
        swipeListView.setAdapter(mMessageListAdapter);
        setEventListener();
        // Neither request waits for the other, so the list can load before the messages are marked
        // read.
        readUserMessage();
        initMoreMessage();
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.my_message);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int type) {
                switch (type) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLMessageListActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    private void initMoreMessage() {
        if (userId == -1) {
            return;
        }
        // Set before the request goes out so the scroll listener cannot start a second page load
        // while this one is in flight.
        mMessageListAdapter.setRefreshing(true);
        // Page and generation are captured now because the adapter's page and loadGeneration may
        // change before the response arrives.
        final int page = mMessageListAdapter.getPage();
        final int generation = loadGeneration;
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("op", 1);
        param.put("userId", userId);
        param.put("page", page);
        param.put("token", UserSession.getToken(this));

        addSubscription(RetrofitClient.getApiService().postMessage("meiquan/user_message_list.html", RetrofitClient.signParams(mContext, param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MessagePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<MessagePOJO> result) {
                        super.success(result);
                        if (generation != loadGeneration) {
                            return;
                        }
                        mMessageListAdapter.setRefreshing(false);
                        MessagePOJO data = result.getModel();
                        userMessagePOJOs = data.getUserMessageList();
                        // A null list only stops the refresh animation; the rows and the
                        // no-more-data flag are left as they were.
                        if (userMessagePOJOs == null) {
                            pullFrame.refreshComplete();
                            return;
                        }
                        int dataLength = userMessagePOJOs.size();
                        if (dataLength > 0) {
                            // Page 1 replaces the rows and later pages append; for example, 20
                            // items on page 1 become the whole list and the adapter moves on to
                            // the next page.
                            if (page == 1) {
                                mMessageListAdapter.setMessages(userMessagePOJOs);
                            } else {
                                mMessageListAdapter.appendMessages(userMessagePOJOs);
                            }
                            mMessageListAdapter.nextPage();
                            mMessageListAdapter.setNoMoreData(false);
                        } else {
                            // An empty first page still replaces the rows, which clears the list;
                            // an empty later page keeps the rows already shown. Both cases set
                            // no-more-data, which stops the scroll trigger.
                            if (page == 1) {
                                mMessageListAdapter.setMessages(userMessagePOJOs);
                            }
                            mMessageListAdapter.setNoMoreData(true);
                        }

                        pullFrame.refreshComplete();
                    }

                    @Override
                    public void failure(GsonResult<MessagePOJO> result) {
                        super.failure(result);
                        if (generation != loadGeneration) {
                            return;
                        }
                        mMessageListAdapter.setRefreshing(false);

                        // Marking no more data stops scroll loading after an error. Only a pull
                        // refresh loads again, because onRefreshBegin calls initMoreMessage
                        // without checking that flag.
                        mMessageListAdapter.setNoMoreData(true);

                        pullFrame.refreshComplete();
                    }
                }));
    }

    /**
     * 设置用户的消息表示全部已读
     */
    private void readUserMessage() {
        // Re-reads the id from the session into a local that hides the field, and skips the
        // request for any id of 0 or below.
        long userId = UserSession.getUserId(mContext);
        if (userId <= 0) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 2);
        params.put("userId", userId);
        addSubscription(RetrofitClient.getApiService().postString("meiquan/user_message.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        // On success, broadcasts the action with clear set to true.
                        Intent intent = new Intent("module.zhefengle.on_meiQuanMessage_action");
                        intent.putExtra("clear", true);
                        sendBroadcast(intent);
                    }

                }));
    }

    private void setEventListener() {
        pullFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The counter is raised before the page is reset, so callbacks of any request
                // still in flight see a stale generation and discard their data.
                loadGeneration++;
                mMessageListAdapter.resetPage();
                initMoreMessage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed when the list has no rows, or when the first row is at the
                // top and not scrolled above the top padding; otherwise the gesture scrolls the
                // list.
                return swipeListView.getChildCount() > 0 ?
                        (swipeListView.getFirstVisiblePosition() <= 0 && swipeListView.getChildAt(0).getTop() >= swipeListView.getPaddingTop()) : true;
            }
        });
        swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The page-not-1 check means scrolling never fetches the first page; that comes
                // only from initView or a pull refresh.
                if (!mMessageListAdapter.hasNoMoreData() && !mMessageListAdapter.isRefreshing() && mMessageListAdapter.getPage() != 1) {
                    // Fires within six rows of the end; for example, first 10, visible 5, total 20
                    // gives 15 >= 14, so the next page is requested.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 6) {
                        initMoreMessage();
                    }
                }

            }
        });

        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taps only report to analytics; they do not navigate.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

}
