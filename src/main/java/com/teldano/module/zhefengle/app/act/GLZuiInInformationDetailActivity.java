/*
 * Shows one information article's detail screen: it loads the article for the id passed in the
 * launching intent, fills a recycler list with its body, and drives the bottom-bar actions for
 * like, collect, comments and attached goods. initView builds the views and starts fetchData. A
 * successful load reaches setData, which stores the response in mInformationDetailPOJO. Like,
 * collect, goods and share all wait for that field before acting. Like and collect each hold a
 * busy flag while their request runs, and on success they adjust the counts locally. A result from
 * the goods screen (request 1005, result 1008) copies its like and collect state back and redraws
 * the bar.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInInformationDetailAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLInformationDetailDataItem;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.GLReloadView;

import app.callback.PositionItemClickListener;
import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.album.logic.FollowZanHelper;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.SensorsTracker;
import app.common.util.UserSession;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Also serves as the list's item click listener: the adapter reports clicks in topic rows through
 * onClickItem(position, view) and clicks in related-article rows through
 * onClickItem(groupPosition, childPosition, view).
 */
public class GLZuiInInformationDetailActivity extends GLParentActivity implements PositionItemClickListener {

    private static final String TAG = "GLJunTuanDetailActivity";

    private static final int REQUEST_COMMENT_CODE = 1001;

    /**
     * Set to the loaded article's id, as a string, on every successful fetch; being static, it
     * holds the value from whichever instance loaded last.
     */
    public static String fromArticleId;

    private long informationId;

    /**
     * Article id read from the "param-value" extra, 0 when absent; it is the id sent with the
     * detail fetch and the collect request, and passed to the comment and goods screens.
     */
    private long mInformationId = 0;

    /**
     * After a load it holds the same response model as mInformationDetailPOJO; fetchData reads the
     * counts from it before setData assigns the other field.
     */
    private ZuiInInformationDetailPOJO zuiInInformationDetailPOJO;

    /**
     * Null until the first successful fetch reaches setData; like, collect, goods and share all
     * return early while it is null.
     */
    private ZuiInInformationDetailPOJO mInformationDetailPOJO = null;
    private GLZuiInInformationDetailAdapter mAdapter = null;

    private LinearLayoutManager mLayoutManager;

    private LinearLayout flCommentLayout = null;
    private ImageView ivComment = null;

    private FrameLayout flPraiseLayout = null;
    private RelativeLayout rlPraiseLayout = null;
    private ImageView ivPraise = null;
    private TextView tvPraiseCount = null;

    private View viewShareLine = null;

    private LinearLayout flShareLayout = null;
    private ImageView ivShare = null;

    private GLShareUtil mShareUtil = null;
    private FollowZanHelper mZuiInLogic = null;

    private RelativeLayout fl_goods;

    /**
     * urvList is static, so each new instance's initView replaces the shared reference; the
     * instance it belongs to clears it in onDestroy.
     */
    public static UltimateRecyclerView urvList;

    private TextView tv_collect_num;
    private TextView tv_comment_num;
    private TextView tvGoodsCount;

    /**
     * Page name sent to the view tracker and stamped onto copies of mViewPageDataModel when this
     * screen opens other pages.
     */
    private String mPageName = "最iN资讯详情页";

    /**
     * Tracking model taken from the launching intent and handed on to the pages opened from here.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private boolean isZaning = false;

    private GLReloadView llReloadView = null;

    /**
     * True only while the first load, or a reload started from the reload view, is pending; only
     * then do success and failure change the reload view's status.
     */
    private boolean isFirstLoading = false;

    private SVProgressHUD svProgressHUD;

    private boolean isClolect = false;

    @Override
    public void initData() {
        // Extras are optional; without them the id stays 0 and the tracking model stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mInformationId = bundle.getLong("param-value", 0);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        // One helper serves both topic follow and article like; each action installs its own
        // listener on it just before sending.
        mZuiInLogic = new FollowZanHelper(mContext);

    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_zuiin_information_detail);

        svProgressHUD = new SVProgressHUD(mContext);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // The reload view starts in its loading state, and the first fetch result switches it.
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);

        urvList = (UltimateRecyclerView) findView(R.id.urvList);

        if("vivo X7".equalsIgnoreCase(DeviceUtils.getPhoneModel())){
            urvList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        flCommentLayout = (LinearLayout) findView(R.id.flCommentLayout);
        ivComment = (ImageView) findView(R.id.ivComment);

        flPraiseLayout = (FrameLayout) findView(R.id.flPraiseLayout);
        rlPraiseLayout = (RelativeLayout) findView(R.id.rlPraiseLayout);
        ivPraise = (ImageView) findView(R.id.ivPraise);
        tvPraiseCount = (TextView) findView(R.id.tvPraiseCount);

        viewShareLine = findView(R.id.viewShareLine);

        flShareLayout = (LinearLayout) findView(R.id.flShareLayout);
        ivShare = (ImageView) findView(R.id.ivShare);
        fl_goods = (RelativeLayout) findView(R.id.fl_goods);
        tv_comment_num = (TextView) findView(R.id.tv_comment_num);

        tv_collect_num = (TextView) findView(R.id.tv_collect_num);
        tvGoodsCount = (TextView) findView(R.id.tvGoodsCount);
        // The header, adapter and tracking are set up before fetchData, because the success path
        // writes into the adapter and into the bar views found above.
        initHeaderBar();
        initList();
        setSenDataProperties();
        // Marks this as a first load so that the reload view reflects its outcome.
        isFirstLoading = true;

        fetchData();
    }

    @Override
    public void setListener() {
        // Each part of a bottom-bar control (layout, icon, count) is registered with this activity
        // as listener, so a tap anywhere on a control reaches the same branch of onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(flCommentLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivComment, this);

        FastClickGuard.setOnNoFastClickListener(flPraiseLayout, this);
        FastClickGuard.setOnNoFastClickListener(rlPraiseLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivPraise, this);
        FastClickGuard.setOnNoFastClickListener(tvPraiseCount, this);

        FastClickGuard.setOnNoFastClickListener(flShareLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivShare, this);
        FastClickGuard.setOnNoFastClickListener(fl_goods, this);

        // Retrying from the reload view sets isFirstLoading again, so the new attempt also drives
        // the reload view's status.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                isFirstLoading = true;
                fetchData();
            }
        });
    }

    /**
     * Posts the article id with apiv 1 as signed params, runs the call on the io scheduler and
     * delivers the result on the main thread. On success it updates the goods badge, the collect
     * and comment counts and the collect icon, then hands the model to setData. Each failure
     * callback (timeout, expired token, failure, no connection) calls onLoadFailure before the
     * default handling.
     */
    private void fetchData() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("informationId", mInformationId);
        params.put("apiv", 1);
        addSubscription(RetrofitClient.createService().postZuiInInformationDetail("bestin/get_information.html", RetrofitClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ZuiInInformationDetailPOJO>(mContext) {
            @Override
            public void success(GsonResult<ZuiInInformationDetailPOJO> result) {
                fromArticleId = result.getModel().getInformationId() + "";
                if (isFirstLoading) {
                    isFirstLoading = false;
                    llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                }

                zuiInInformationDetailPOJO = result.getModel();

                //收藏数量
                int favoriteNum = zuiInInformationDetailPOJO.getFavoriteNum();
                int informationCommentNum = zuiInInformationDetailPOJO.getInformationCommentNum();

                List goodsList = zuiInInformationDetailPOJO.getShareList();

                // The goods button appears only when the share list has items, and its badge shows
                // the count, e.g. three goods show "3".
                if (goodsList != null && !CollectionUtils.isCollectionEmpty(goodsList)) {
                    fl_goods.setVisibility(View.VISIBLE);
                    if (tvGoodsCount.getVisibility() != View.VISIBLE) {
                        tvGoodsCount.setVisibility(View.VISIBLE);
                    }
                    tvGoodsCount.setText(goodsList.size() + "");
                } else {
                    fl_goods.setVisibility(View.GONE);
                }

                // A count of 0 or below prints 0 but leaves the label's visibility as the layout
                // set it.
                if (favoriteNum > 0) {
                    tv_collect_num.setVisibility(View.VISIBLE);
                    tv_collect_num.setText("收藏·" + favoriteNum);
                } else {
                    tv_collect_num.setText("收藏·" + 0);
                }

                if (informationCommentNum > 0) {
                    tv_comment_num.setVisibility(View.VISIBLE);
                    tv_comment_num.setText("评论·" + informationCommentNum);
                } else {
                    tv_comment_num.setText("评论·" + 0);
                }

                // ivShare serves as the collect control: it shows the red icon when the article is
                // already collected.
                if (zuiInInformationDetailPOJO.isFavorite()) {
                    ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
                } else {
                    ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                }

                setData(result.getModel());
            }

            @Override
            public void requestTimeout() {
                onLoadFailure();
                super.requestTimeout();
            }

            @Override
            public void tokenExpired() {
                onLoadFailure();
                super.tokenExpired();
            }

            @Override
            public void failure(GsonResult<ZuiInInformationDetailPOJO> result) {
                onLoadFailure();
                super.failure(result);
            }

            @Override
            public void connectFailed() {
                onLoadFailure();
                super.connectFailed();
            }
        }));


    }


    /**
     * Sets the back button and the title; the right-hand share icon is added later by setShare,
     * once the detail has loaded.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.text_body);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int i) {
                switch (i) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLZuiInInformationDetailActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * Builds a vertical list backed by the detail adapter, which reports item clicks back to this
     * activity.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        mLayoutManager = new LinearLayoutManager(this);
        urvList.setLayoutManager(mLayoutManager);

        mAdapter = new GLZuiInInformationDetailAdapter(mContext, this);
        urvList.setAdapter(mAdapter);

        urvList.invalidate();

    }

    /**
     * Shared login gate for like and collect.
     */
    private boolean checkLogin() {
        return ActivityLauncher.ensureLoggedIn(mContext);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.flCommentLayout:
            case R.id.ivComment:
                gotoCommentActivity();
                break;

            case R.id.flPraiseLayout:
            case R.id.rlPraiseLayout:
            case R.id.ivPraise:
            case R.id.tvPraiseCount:
                toggleZan();
                break;

            // The share layout and icon trigger collecting, which matches the collect icon that
            // fetchData draws on ivShare.
            case R.id.flShareLayout:
            case R.id.ivShare:
                toCollect();
                break;
            case R.id.fl_goods:

                // The goods screen opens only after the detail has loaded. It receives the share
                // list as JSON, the whole detail model, the id and the tracking model, and its
                // result comes back to onActivityResult with request code 1005.
                if (mInformationDetailPOJO != null) {

                    Intent intent = new Intent(mContext, GLBottomZuiInGoodsActivity.class);

                    intent.putExtra("goods", new Gson().toJson(mInformationDetailPOJO.getShareList()));

                    intent.putExtra("mShowProductPOJO", mInformationDetailPOJO);
                    intent.putExtra("mInformationId", mInformationId);
                    intent.putExtra("param-value-viewpage", mViewPageDataModel);
                    ActivityNavigator.getInstance().startActivityForResult(mContext, intent, 1005, R.anim.slide_in_comment_from_bottom, R.anim.slide_out_from_bottom_goods);
                }

                break;
        }
    }

    /**
     * In a topic row, the follow icon toggles following, and the row, name or count open that
     * topic's page with a tracking copy carrying this page's name.
     */
    @Override
    public void onClickItem(int position, View view) {
        GLInformationDetailDataItem dataItem = mAdapter.getItem(position);
        ZuiInTopicListPOJO topicListPOJO = dataItem.mTopicListPOJO;

        //克隆统计数据并重置“我是谁点击出来的”
        GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);
        switch (view.getId()) {
            case R.id.ivTopicFollow:
                doFollow(topicListPOJO, (ImageView) view);
                break;

            case R.id.llTopicItem:
            case R.id.tvTopicName:
            case R.id.tvInformationNum:
                ActivityLauncher.openZuiInSubject(mContext, topicListPOJO.getTopicId(), viewPageDataModel);
                break;
        }
    }

    /**
     * The current followed flag decides whether to cancel or add. The listener flips the topic's
     * flag and animates the icon only when the helper reports success; on failure it leaves both
     * unchanged.
     */
    private void doFollow(final ZuiInTopicListPOJO topicListPOJO, final ImageView ivFollow) {
        final long topicId = topicListPOJO.getTopicId();
        final boolean followed = topicListPOJO.isFollowed();
        mZuiInLogic.setFollowListener(new FollowZanHelper.OnFollowListener() {
            @Override
            public void onFollow(boolean isFollow, boolean isSuccess) {
                if (isFollow) {
                    if (isSuccess) {
                        topicListPOJO.setFollowed(true);
                        mZuiInLogic.animateFollowIcon(true, ivFollow);
                    }
                } else {
                    if (isSuccess) {
                        topicListPOJO.setFollowed(false);
                        mZuiInLogic.animateFollowIcon(false, ivFollow);
                    }
                }
            }
        });
        if (followed) {
            mZuiInLogic.cancelTopicFollow(topicId);
        } else {
            mZuiInLogic.addTopicFollow(topicId);
        }

        // The broadcast with the topic id is sent as soon as the request starts rather than after
        // its result, so receivers get it whether or not the follow succeeds.
        Intent intent = new Intent("com.teldano.module.zhefengle.information");
        intent.putExtra("mTopicId", "" + topicId);
        GLZuiInInformationDetailActivity.this.sendBroadcast(intent);
    }

    /**
     * A click is ignored until the detail has loaded or while isZaning is set; logged out, it only
     * opens the login screen. isZaning is set when a request goes out, and the callback clears it.
     */
    private void toggleZan() {
        if (!isZaning && mInformationDetailPOJO != null && checkLogin()) {
            // The listener is replaced before each request. On success the count changes by one
            // locally, e.g. 41 becomes 42 on like or 40 on unlike, and setZanCount redraws the bar
            // without a refetch.
            mZuiInLogic.setZanListener(new FollowZanHelper.OnZanListener() {
                @Override
                public void onZan(boolean isZan, boolean isSuccess) {
                    // Cleared before the success check, so a callback that reports failure also
                    // unlocks the button.
                    isZaning = false;
                    if (isZan) {
                        if (isSuccess) {
                            mInformationDetailPOJO.setZaned(true);
                            int zanNum = mInformationDetailPOJO.getInformationZanNum();
                            zanNum++;
                            mInformationDetailPOJO.setInformationZanNum(zanNum);
                            setZanCount();
                        }
                    } else {
                        if (isSuccess) {
                            mInformationDetailPOJO.setZaned(false);
                            int zanNum = mInformationDetailPOJO.getInformationZanNum();
                            zanNum--;
                            mInformationDetailPOJO.setInformationZanNum(zanNum);
                            setZanCount();
                        }
                    }
                }
            });
            isZaning = true;
            long informationId = mInformationDetailPOJO.getInformationId();
            // The current isZaned flag picks the request: cancel when already liked, add
            // otherwise.
            if (mInformationDetailPOJO.isZaned()) {
                mZuiInLogic.cancelInformationZan(informationId);
            } else {
                mZuiInLogic.addInformationZan(informationId);
            }
        }
    }

    private void toCollect() {

        // isClolect blocks a second collect request while one is in flight. It is set before
        // sending and cleared when the request finishes.
        if (!isClolect) {
            if (mInformationDetailPOJO != null) {
                if (checkLogin()) {
                    LoadingUtil.showLoading(mContext);

                    isClolect = true;

                    // favorite is captured before the request, so the success handler adjusts the
                    // count from the state at the time of the click.
                    final boolean favorite = mInformationDetailPOJO.isFavorite();
                    Map<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("userId", UserSession.getUserId(mContext));
                    params.put("type", 4);
                    params.put("dataId", mInformationId);

                    // isFavorite carries the new state wanted: 0 removes the collect, 1 adds it.
                    if (favorite) {
                        params.put("isFavorite", 0);
                    } else {
                        params.put("isFavorite", 1);
                    }

                    addSubscription(RetrofitClient.createService()
                            .postMap("favorite/update_user_favorite.html", RetrofitClient.signParams(mContext, params))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                                @Override
                                public void success(GsonResult<Map<String, Object>> result) {
                                    isClolect = false;
                                    // Example: with 5 collects and favorite true, the count
                                    // becomes 4, the icon turns grey and the label reads 收藏·4.
                                    // With favorite false, the count becomes 6 and the icon turns
                                    // red.
                                    int favoriteNum = mInformationDetailPOJO.getFavoriteNum();

                                    if (favorite) {
                                        //如果之前收藏，取消收藏
                                        favoriteNum--;
                                    } else {
                                        //如果之前没收藏，直接收藏
                                        favoriteNum++;
                                    }
                                    mInformationDetailPOJO.setFavoriteNum(favoriteNum);
                                    mInformationDetailPOJO.setFavorite(!favorite);
                                    if (favorite) {
                                        ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                                        mInformationDetailPOJO.setFavorite(!favorite);
                                        svProgressHUD.showSuccessWithStatus("取消收藏成功");
                                        if (mInformationDetailPOJO.getFavoriteNum() >= 1) {
                                            tv_collect_num.setVisibility(View.VISIBLE);
                                            tv_collect_num.setText("收藏·" + mInformationDetailPOJO.getFavoriteNum());
                                        } else {
                                            tv_collect_num.setText("收藏·" + 0);
                                        }
                                    } else {
                                        ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
                                        mInformationDetailPOJO.setFavorite(!favorite);
                                        svProgressHUD.showSuccessWithStatus("收藏成功");
                                        tv_collect_num.setText("收藏·" + mInformationDetailPOJO.getFavoriteNum());
                                    }
                                    LoadingUtil.dismissLoading(mContext);
                                }

                                // Each failure path clears the busy flag and dismisses loading,
                                // but leaves the model and the icon unchanged.
                                @Override
                                public void requestTimeout() {
                                    isClolect = false;
                                    LoadingUtil.dismissLoading(mContext);
                                    super.requestTimeout();
                                }

                                @Override
                                public void tokenExpired() {
                                    isClolect = false;
                                    LoadingUtil.dismissLoading(mContext);
                                    super.tokenExpired();
                                }

                                @Override
                                public void failure(GsonResult<Map<String, Object>> result) {
                                    isClolect = false;
                                    LoadingUtil.dismissLoading(mContext);
                                    super.failure(result);
                                }

                                @Override
                                public void connectFailed() {
                                    isClolect = false;
                                    LoadingUtil.dismissLoading(mContext);
                                    super.connectFailed();
                                }
                            }));
                }
            }
        }
    }

    /**
     * Opens the comment screen without a login check; before the detail loads, it passes a comment
     * count of 0.
     */
    private void gotoCommentActivity() {

        long commentNum = 0;
        if (mInformationDetailPOJO != null) {
            commentNum = mInformationDetailPOJO.getInformationCommentNum();
        }
        Intent intent = new Intent(mContext, GLZuiInCommentActivity.class);
        intent.putExtra("choiceId", mInformationId);
        intent.putExtra("CommentNum", commentNum);
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_COMMENT_CODE, R.anim.slide_in_from_bottom, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finished comment is only logged; the counts on this screen are not refreshed.
        if (requestCode == REQUEST_COMMENT_CODE && resultCode == RESULT_OK) {
            // 有新的评论
            AppLog.debug(TAG, "评论完成");
        }
        // Result 1008 from the goods screen carries its latest like and collect state, which
        // overwrites the model before the bar is redrawn. The model is set here because this
        // activity starts request 1005 only after the detail has loaded.
        if (requestCode == 1005 && resultCode == 1008) {


            boolean isZan = data.getBooleanExtra("isZan", false);
            long zanNum = data.getLongExtra("zanNum", 0);
            mInformationDetailPOJO.setZaned(isZan);
            // The like count arrives as a long and is narrowed to int.
            mInformationDetailPOJO.setInformationZanNum((int) zanNum);

            boolean isCollect = data.getBooleanExtra("isCollect", false);
            int collectNum = data.getIntExtra("collectNum", 0);
            mInformationDetailPOJO.setFavorite(isCollect);
            mInformationDetailPOJO.setFavoriteNum(collectNum);
            setZanCount();
            setCollect();

        } else {
            // Any other result, the comment result included, is forwarded to the share helper once
            // one has been created.
            if (null != mShareUtil) {
                mShareUtil.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * The model is stored first, so like and collect work even when the body HTML is null and the
     * list stays empty; in that case only the loading dialog is dismissed.
     */
    private void setData(ZuiInInformationDetailPOJO mInformationDetailPOJO) {
        this.mInformationDetailPOJO = mInformationDetailPOJO;
        if (mInformationDetailPOJO.getInformationHtmlText() == null) {
            LoadingUtil.dismissLoading(mContext);
            return;
        }
        if (this.mInformationDetailPOJO == null) {
            return;
        }
        // Appends the detail to the adapter, then redraws the like count and sets up the share
        // button.
        mAdapter.appendDetail(mInformationDetailPOJO);
        mAdapter.notifyDataSetChanged();
        LoadingUtil.dismissLoading(mContext);
        setZanCount();
        setShare();
    }

    /**
     * Redraws the collect count and icon from the model; it runs after the goods screen returns.
     */
    private void setCollect() {
        int favoriteNum = mInformationDetailPOJO.getFavoriteNum();

        if (favoriteNum > 0) {
            tv_collect_num.setVisibility(View.VISIBLE);
            tv_collect_num.setText("收藏·" + favoriteNum);
        } else {
            tv_collect_num.setText("收藏·" + 0);
        }

        if (mInformationDetailPOJO.isFavorite()) {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
        } else {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
        }
    }

    /**
     * Example: 1234 gives "点赞· 1.2k", 999 gives "点赞· 999", and 0 or below gives "点赞· 0". Counts
     * of 0 or below leave the visibility as it already was. The icon and text colour follow
     * isZaned, red when zaned and grey otherwise.
     */
    private void setZanCount() {
        String zanNumStr = "点赞· 0";
        int num = mInformationDetailPOJO.getInformationZanNum();
        if (num >= 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            // Divides as a float and keeps one decimal, e.g. 1999 gives 1.999, which prints as
            // 2.0k.
            String format = df.format((float) num / 1000);
            tvPraiseCount.setVisibility(View.VISIBLE);
            zanNumStr = "点赞· " + format + "k";
            tvPraiseCount.setText(zanNumStr);
        } else if (0 < num && num < 1000) {
            tvPraiseCount.setVisibility(View.VISIBLE);
            zanNumStr = "点赞· " + String.valueOf(num);
            tvPraiseCount.setText(zanNumStr);
        } else {
            tvPraiseCount.setText(zanNumStr);
        }
        final int zanColor = Color.parseColor("#e61128");
        final int unZanColor = Color.parseColor("#666666");
        boolean isPraised = mInformationDetailPOJO.isZaned();
        ivPraise.setImageResource(isPraised ? R.drawable.icon_zan_detail_red : R.drawable.icon_zan_detail);
        tvPraiseCount.setTextColor(isPraised ? zanColor : unZanColor);
    }

    /**
     * Both branches send the right-icon click to showShareBoard, but only the share-enabled branch
     * sets the icon; showShareBoard itself returns without sharing when isDisableShare is true.
     */
    private void setShare() {
        if (mInformationDetailPOJO.isDisableShare()) {
            mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
                @Override
                public void onViewClick(int i) {
                    switch (i) {
                        case TitleBar.CLICK_LEFT_ICON:
                            ActivityNavigator.getInstance().finishActivity(GLZuiInInformationDetailActivity.this);
                            break;
                        case TitleBar.CLICK_RIGHT_ICON:
                            showShareBoard();
                            break;
                    }
                }
            });
        } else {
            mToolbarLogic.setRightIcon(R.drawable.icon_zhuan_fa);
            mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
                @Override
                public void onViewClick(int i) {
                    switch (i) {
                        case TitleBar.CLICK_LEFT_ICON:
                            ActivityNavigator.getInstance().finishActivity(GLZuiInInformationDetailActivity.this);
                            break;
                        case TitleBar.CLICK_RIGHT_ICON:
                            showShareBoard();
                            break;
                    }
                }
            });
        }

    }

    /**
     * Reports this page view with the incoming tracking model; it runs once, from initView.
     */
    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * The helper is created on first use even when sharing then returns early, and from then on
     * onActivityResult forwards other results to it. Otherwise it asks the server for a share link
     * for this article with pageType 1, using the article image as the default picture.
     */
    private void showShareBoard() {
        if (null == mShareUtil) {
            mShareUtil = new GLShareUtil(this);
        }
        if (mInformationDetailPOJO == null || mInformationDetailPOJO.isDisableShare()) {
            return;
        }
        Map<String, Object> localJSONObject = new LinkedHashMap<String, Object>();
        localJSONObject.put("informationId", mInformationDetailPOJO.getInformationId());
        localJSONObject.put("pageType", 1);
        mShareUtil.setDefaultImage(mInformationDetailPOJO.getInformationImg());
        mShareUtil.requestShareLink("link/create_information_link.html", localJSONObject);
    }

    /**
     * Always dismisses the loading dialog. The failed state with its retry action is shown only
     * for a first load, so a later failure keeps the current content.
     */
    private void onLoadFailure() {
        LoadingUtil.dismissLoading(mContext);
        if (isFirstLoading) {
            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
        }
    }

    /**
     * groupPosition picks the adapter item and childPosition the article in its list, which then
     * opens in its own detail screen with a tracking copy; an empty list does nothing.
     */
    @Override
    public void onClickItem(int groupPosition, int childPosition, View view) {
        GLInformationDetailDataItem item = mAdapter.getItem(groupPosition);
        List<ZuiInInformationListPOJO> mInformationListPOJOs = item.mInformationListPOJOs;
        //克隆统计数据并重置“我是谁点击出来的”
        GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);
        switch (view.getId()) {
            case R.id.ivInformationImg:
            case R.id.llInformationItem:
            case R.id.tvInformationTitle:

                if (!CollectionUtils.isCollectionEmpty(mInformationListPOJOs)) {
                    ZuiInInformationListPOJO model = mInformationListPOJOs.get(childPosition);
                    ActivityLauncher.openZuiInInformation(
                            mContext, model.getInformationId(), viewPageDataModel);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // The static list is cleared only when it still holds this instance's view, so a newer
        // detail screen keeps its own reference.
        if (urvList != null && urvList.getContext() == this) {
            urvList = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
