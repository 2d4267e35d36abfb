/*
 * Shows the notification messages of one category, with pull-to-refresh, a reload view for failed
 * loads, and a toolbar popup that opens message settings or clears the category. initData reads
 * the category id and title from the launching intent, so it must run before initView, which uses
 * them for the toolbar title, the empty-view text and the first fetch. fetchList posts the user id
 * and category id. On page 1 it replaces the adapter contents; on later pages it appends. Each
 * outcome it overrides ends in stopRefresh. A sticky clean-all broadcast empties the adapter and
 * fetches again.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLCommonMessageListAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewHomeScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.MessageCommonPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.callback.ReloadListener;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.common.DialogUtils;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.AdvertClickAction;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.AppLog;
import app.util.LoadingUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用通知消息列表
 */
public class GLCommonNotifyMessageListActivity extends GLParentActivity implements ItemClickListener, ReloadListener {
    /**
     * Text inside the list's empty view; initList sets it once to a fixed prefix followed by
     * noDataDes.
     */
    private TextView emptyDes;

    public static final String SERVICE="服务通知";
    public static final String KEFU="客服消息";
    public static final String LOGITICS="交易物流";
    public static final String ACCOUNT="账户通知";
    public static final String NEWACTIVITY="最新活动";

    private PtrFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;

    /**
     * Sent as the module name to the settings screen from the popup, whichever category is being
     * shown.
     */
    private String defaultTitle="最新活动";

    /**
     * Built on the first right-icon click by initPopup and reused after that.
     */
    private PopupWindow mPopupWindow = null;
    /**
     * -1 when the intent lacks the extra; the startup fetch and the clean-all refetch are then
     * skipped, but the reload buttons and pull-to-refresh still send it.
     */
    private int msgTypeId;
    private LinearLayout llMessageSetting;
    private LinearLayout llClearMessages;
    private String name;
    /**
     * Last two characters of name, used in the empty-view text; stays null when name is empty or
     * absent.
     */
    private String noDataDes;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Subscribes to the clean-all action that onStickyNotify handles below.
     */
    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("modulezhefengle.cn.clean_all_message");
        return intentFilter;
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        super.onStickyNotify(context, intent);
        // Drops the shown items and reloads the category, so the screen reflects messages cleared
        // elsewhere.
        if("modulezhefengle.cn.clean_all_message".equals(intent.getAction())){
            if (mAdapter != null) {
                mAdapter.clear();
            }
            if(msgTypeId!=-1){
                fetchList(msgTypeId);
            }

        }
    }

    /**
     * Inner class so that doRequestData can reach the activity's msgTypeId, mPage and fetchList;
     * doRefresh sets mLoadType to 1 before calling it.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewHomeScrollListener {


        public RecyclerViewScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void doRequestData() {
            switch (mLoadType) {
                case 1:
                    // Resetting mPage to 1 makes the success handler in fetchList replace the list
                    // instead of appending to it.
                    mPage = 1;
                    LoadingUtil.showLoading(mContext);
                    fetchList(msgTypeId);
                    break;
                case 2:
                    if (isLaodMore) {

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    private RecyclerViewScrollListener mScrollListener = null;
    /**
     * Handed to the adapter at construction; onClickItem reads it by adapter position and
     * clearMessage empties it directly.
     */
    private List<MessageCommonPOJO> list = new ArrayList<>();
    private GLCommonMessageListAdapter mAdapter;
    /**
     * Inflated once in initList and set again as the load-more view whenever a first page brings
     * three or more items.
     */
    private View mFooterView = null;
    /**
     * Decides in fetchList's success handler whether results replace the list (1) or are appended
     * (any other value).
     */
    private int mPage = 1;
    private boolean isLaodMore = false;
    private GLReloadView llReloadView = null;


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // -1 is the fallback when no category id was passed; later steps test for it before
            // fetching.
            msgTypeId = intent.getIntExtra("msgTypeId", -1);
            name = intent.getStringExtra("name");
            if(!TextUtils.isEmpty(name)){
                // For example a name of "ABCD" gives "CD", which initList shows after the prefix
                // in the empty view.
                noDataDes=name.substring(name.length()-2);
            }
        }

    }

    @Override
    public void initView() {
        // The layout must be set before any findView call below, and initList must run before
        // fetchList because the success handler writes into mAdapter.
        setContentView(R.layout.activity_glcommon_notify_message_list);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // The reload view stays in its loading state until fetchList reports connect failure,
        // failure, timeout or success.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);

        pflRefresh = (PtrFrameLayout)findViewById(R.id.pflRefresh);
        urvList = (UltimateRecyclerView)findViewById(R.id.urvList);
        // Both reload buttons do the same thing: clear the adapter, show the loading indicator and
        // fetch the category again.
        llReloadView.findViewById(R.id.tvReload)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (mAdapter != null) {
                            mAdapter.clear();
                        }
                        LoadingUtil.showLoading(mContext);
                        fetchList(msgTypeId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        llReloadView.findViewById(R.id.tvReload1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (mAdapter != null) {
                            mAdapter.clear();
                        }
                        LoadingUtil.showLoading(mContext);
                        fetchList(msgTypeId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        // initHeaderBar sets the right icon before its layout's visibility is chosen, and initList
        // needs pflRefresh and urvList found above.
        initHeaderBar();
        initRefresh();
        // The popup menu is offered only when autoLogin reports a logged-in user; otherwise the
        // right layout is hidden.
        if (UserSession.autoLogin()) {
            mToolbarLogic.getRightLayout().setVisibility(View.VISIBLE);
        } else {
            mToolbarLogic.getRightLayout().setVisibility(View.GONE);
        }
        initList();
        if(msgTypeId!=-1){
            fetchList(msgTypeId);
        }
    }

    /**
     * description: 显示弹窗
     */
    private void shopPopup() {
        if(mPopupWindow==null){
            initPopup();
        }
        // Shifts the popup 128dp to the right of the toolbar's right layout and raises it 8.5dp so
        // it sits over the toolbar's lower edge.
        int xOffset = DeviceUtils.dpToPx(128);
        mPopupWindow.showAsDropDown(mToolbarLogic.getRightLayout(), xOffset, 0 - DensityUtils.dpToPx(mContext, 8.5f));
    }
    /**
     * description: 初始化弹窗
     */
    private void initPopup() {
        View popupWindow = mInflater.inflate(R.layout.item_common_notify_popup_layout, null, false);
        llMessageSetting = (LinearLayout)findView(popupWindow, R.id.ll_message);
        llClearMessages = (LinearLayout)findView(popupWindow, R.id.ll_clear);
        int popupWidth = DensityUtils.dpToPx(mContext, 128);
        // The popup is 128dp wide. It is created focusable and made touchable from outside, so a
        // tap outside it dismisses it.
        mPopupWindow = new PopupWindow(popupWindow, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        FastClickGuard.setOnNoFastClickListener(llMessageSetting, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                // Closes the popup before navigating or opening the dialog so it does not stay
                // over the next screen.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                GLViewPageDataModel plvm=new GLViewPageDataModel();
                plvm.setModuleName(defaultTitle);
                ActivityLauncher.openMessageCenterSetting(mContext,plvm);
            }
        });
        FastClickGuard.setOnNoFastClickListener(llClearMessages, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // Only the confirm button calls clearMessage; cancel just closes the dialog.
                DialogUtils.showDoubleButtonDialog(mContext, "  ",
                        "确定要清空所有消息吗?", "确定", "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                clearMessage(msgTypeId);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }

                        }, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
            }
        });
    }
    /**
     * A one-span vertical StaggeredGridLayoutManager lays the items out as a plain list.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        urvList.getRecycledPool();
        mAdapter = new GLCommonMessageListAdapter(mContext, list, this, this);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        urvList.setLayoutManager(mStaggeredGridLayoutManager);
        urvList.setAdapter(mAdapter);
        // The empty view is looked up here and hidden at the end of this method; it is shown only
        // when a fetch or a clear leaves no data.
        emptyDes=(TextView)urvList.getEmptyView().findViewById(R.id.message_list_no_data_des);
        emptyDes.setText("暂无"+noDataDes);
        // The scroll listener is bound to the pull-to-refresh frame, with load-more enabled.
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);
        urvList.hideEmptyView();

        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_common_message_list, urvList, false);

        mAdapter.setCustomLoadMoreView(mFooterView);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * description：清空该版块的所有消息
     */
    private void clearMessage(int msgTypeId){
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params=new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("msgTypeId",msgTypeId);
        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient.getApi().postResult("message/message_clean.html",
                RetrofitClient.buildParams(mContext,params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(mContext) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.dismissLoading(mContext);
                    }

                    @Override
                    public void success(GsonResult res) {
                        super.success(res);
                        LoadingUtil.dismissLoading(mContext);
                        list.clear();
                        mAdapter.notifyDataSetChanged();
                        urvList.showEmptyView();
                        Intent intent=new Intent();
                        intent.putExtra("msgTypeId",msgTypeId);
                        // Only the result is set here; the activity stays open, and the caller
                        // receives the result when the user leaves.
                        GLCommonNotifyMessageListActivity.this.setResult(RESULT_OK,intent);
                    }
                }));
    }
    /**
     * The header closes in 500 ms, and a pull starts a refresh only when PtrDefaultHandler finds
     * the content at its top; onRefreshBegin routes to doRefresh.
     */
    private void initRefresh() {
        PullRefreshHeader refreshHeader = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(refreshHeader);
        pflRefresh.addPtrUIHandler(refreshHeader);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doRefresh();
            }
        });
    }

    /**
     * description: 获取数据
     */
    private void fetchList(int categoryId){
        Map<String, Object> params=new LinkedHashMap<>();
        // A user id of -1 is sent as 0; for example, with no logged-in user the request carries
        // userId=0 together with the category id.
        params.put("userId", UserSession.getUserId(mContext)==-1?0: UserSession.getUserId(mContext));
        params.put("msgTypeId",categoryId);
        LoadingUtil.showLoading(mContext);
        addSubscription(RetrofitClient.getApi().postMessageCommonList("message/message_detail_list.html",
                RetrofitClient.buildParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MessageCommonPOJO>>(mContext) {

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        // A connection failure switches the reload view to its no-network state,
                        // while failure and timeout below show the load-failed state.
                        llReloadView.setViewByStatus(GLReloadView.STATUS_WIFI_OUT);
                        stopRefresh();

                    }

                    @Override
                    public void failure(GsonResult<List<MessageCommonPOJO>> res) {
                        super.failure(res);
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        stopRefresh();



                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        stopRefresh();

                    }

                    @Override
                    public void success(GsonResult<List<MessageCommonPOJO>> res) {
                        super.success(res);
                        // Marks the reload view successful before the list is filled, so even an
                        // empty result shows the list area with its empty view.
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        LoadingUtil.dismissLoading(mContext);
                        List<MessageCommonPOJO> model = res.getModel();
                        stopRefresh();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(model);
                        // Page 1 comes from the first load, a pull-to-refresh or a reload, and
                        // replaces everything the adapter held.
                        if (mPage == 1) {
                            //第一次进来或者下拉刷新来只执行此方法
                            mAdapter.clear();
                            mAdapter.appendData(model);
                            if(isEmpty){
                                setNotMore();
                                urvList.showEmptyView();
                            }else{
                                urvList.hideEmptyView();
                                // With fewer than three items the list cannot scroll far enough to
                                // trigger loading more. For example, two messages disable the
                                // footer and set no-more, while three or more restore the
                                // load-more footer.
                                if(model.size()<3){
                                    /*数据较少，不能触发滑动*/
                                    mAdapter.disableFooterView();
                                    setNotMore();
                                }else{
                                    mAdapter.setCustomLoadMoreView(mFooterView);
                                }

                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On a later page, an empty result ends paging and removes the footer.
                            if (isEmpty) {
                                setNotMore();
                                mAdapter.disableFooterView();
                                int itemCount = mAdapter.getItemCount();
                                mAdapter.notifyItemChanged(itemCount);
                            } else {
                                // The count is taken before appending; for example, with 10 items
                                // shown and 5 new ones, position 10 is reported as inserted.
                                int itemCount = mAdapter.getItemCount();
                                mAdapter.appendData(model);
                                mAdapter.notifyItemInserted(itemCount);
                            }

                        }


                    }
                }));

    }

    /**
     * description 停止刷新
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

    private void setEmptyDes(String string) {
        emptyDes.setText(string);
    }

    /**
     * The back icon finishes this activity through ActivityNavigator, and the right icon opens the
     * popup; the title is the name extra.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(name);
        mToolbarLogic.setRightIcon(R.drawable.icon_yuan);

        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON :
                        ActivityNavigator.getInstance().finishActivity(GLCommonNotifyMessageListActivity.this);
                        break;
                    case TitleBar.CLICK_RIGHT_ICON :
                        shopPopup();
                        break;
                    default :
                        break;
                }
            }
        });
    }

    /**
     * Tells the scroll listener that no more pages exist, so scrolling stops asking for more.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * A pull is ignored while a refresh is in flight. Otherwise it marks a type-1 request and sets
     * the refresh flag, which stopRefresh clears when the fetch ends.
     */
    private void doRefresh() {
        if (!mScrollListener.isRefresh()) {
            mPage = 1;
            mScrollListener.mLoadType = 1;
            isLaodMore = false;
            mScrollListener.setRefresh(true);
            mScrollListener.doRequestData();
        }
    }


    @Override
    public void setListener() {
        super.setListener();
    }


    @Override
    public void onReloadData(int position) {

    }

    /**
     * The position is used directly as an index into list, and that item's jump URL goes to
     * AdvertClickAction.
     */
    @Override
    public void onClickItem(int position, View view) {
        AppLog.debug("---------", position+"");
        AdvertClickAction.handleClick(mContext, list.get(position).getJumpUrl());
    }


    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
        }
    }
}
