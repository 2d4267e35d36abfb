/*
 * Shows the detail page for one post: its header, images and comments, followed by a paged list of
 * related posts, all in a two-column staggered grid with a bottom bar for comments, likes,
 * favourites and attached goods. initData reads the post and author ids from the launching Intent
 * into the shared static fields and fixes isSelf. initView then builds the toolbar, list and
 * adapter and calls fetchData, so it needs that data first. A successful detail fetch stores the
 * post in mShowProductPOJO through setData, and most bottom-bar and toolbar actions return early
 * until then. Scrolling drives RecyclerViewScrollListener, which calls fetchExperienceList page by
 * page. Child pages report back through onActivityResult, and finish hands the like-changed flag
 * back to whichever page opened this one.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationJun;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLJunTuanDetailAdapter;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CommentListPOJO;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.pojo.UserBasePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLJunTuanImageTagView;

import app.callback.ItemClickListener;
import app.callback.TagTopicClickListener;
import app.share.ActivityNavigator;
import app.common.util.ImInfoCache;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.AnalyticsEvents;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.AppLog;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 菌团详情页面
 */

public class GLJunTuanDetailActivity extends GLParentActivity implements
        ItemClickListener, GLJunTuanImageTagView.ImageTagClickListener,
        TagTopicClickListener {

    /**
     * Static, so every instance of this page shares these two ids, and initData of any later
     * instance, including a nested detail page opened from a list item, replaces them; each
     * instance puts its own back in onResume. fetchData, fetchExperienceList and the adapter read
     * them from here.
     */
    public static long spUserId;//用户id
    public static long spRecordId;//菌团帖子id
    /**
     * Copied from the static fields in initData, right after the extras are read, and never
     * changed afterwards.
     */
    private long mSpUserId;
    private long mSpRecordId;

    private static final String TAG = "GLJunTuanDetailActivity";

    private PtrFrameLayout mPtrFrameLayout = null;
    private UltimateRecyclerView mRecyclerView = null;
    /**
     * Drives paging for the grid: it decides whether a scroll is a refresh or a load-more, calls
     * doRequestData, and is told through setRefresh and setNotMore when a request ends or no pages
     * remain.
     */
    private RecyclerViewScrollListener mScrollListener = null;
    private LinearLayout flCommentLayout = null;
    private ImageView ivComment = null;
    private FrameLayout flPraiseLayout = null;
    private RelativeLayout rlPraiseLayout = null;
    private ImageView ivPraise = null;
    private TextView tvPraiseCount = null;
    private LinearLayout flShareLayout = null;
    private ImageView ivShare = null;
    /**
     * Progress footer shown while more related posts can load; inflated once in initList and
     * attached again by fetchExperienceList when a page arrives with more than four items.
     */
    private View mFooterView = null;
    private TextView tv_comment_num;//评论数量
    private TextView tv_collect_num;
    private GLShareUtil mShareUtil = null;
    /**
     * Null until fetchData succeeds. gotoCommentActivity, the bottom-bar toggleZan, toCollect,
     * doShare, showDeleteDialog and the goods click check for null before using it.
     */
    private ShowProductPOJO mShowProductPOJO = null;
    private GLJunTuanDetailAdapter mAdapter = null;
    private String mPageName = "菌团详情页";
    private RelativeLayout fl_goods;
    private TextView tvGoodsCount;
    /**
     * Page-view tracking model taken from the "param-value-viewpage" extra; used by
     * setSenDataProperties and passed on to the goods page.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * Image URLs for the full-screen viewer, built on the first image click from mShowProductPOJO
     * and then reused for later clicks.
     */
    private List<String> mImageList = null;
    private boolean isZaning = false;
    /**
     * True when the post's author id equals the logged-in user id; initHeaderBar then shows a
     * delete text on the right instead of the share icon.
     */
    private boolean isSelf = false;
    private String type;
    private int positions;

    /**
     * Page number sent to the related-post list. It starts at 0; a refresh sets it to 1 and each
     * load-more adds one.
     */
    private int mPage = 0;

    /**
     * Flipped on every successful like or unlike from the bottom bar, so two toggles leave it
     * false again. finish returns it as "isChanged".
     */
    private boolean mIsChangedZanState = false;

    /**
     * Adapter position of the card last opened with request code 2003, so onActivityResult knows
     * which card to update; -1 until a card is opened.
     */
    private int mJumpPosition = -1;
    private static final int REQUEST_COMMENT_CODE = 1001;
    private SVProgressHUD svProgressHUD;


    /**
     * Runs before initView, since initHeaderBar reads isSelf and initList and fetchData read the
     * static ids. When the Intent has no extras, the statics keep whatever value they already
     * held.
     */
    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            spUserId = extras.getLong("spUserId", 0);
            spRecordId = extras.getLong("spRecordId", 0);
            positions = extras.getInt("positions");
            type = extras.getString("type");
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
        mSpUserId = spUserId;
        mSpRecordId = spRecordId;
        long userId = UserSession.getUserId(mContext);
        // Compared with the static field just set from the extras, which equals mSpUserId at this
        // point.
        isSelf = spUserId == userId;

        //埋点
        AnalyticsEvents.trackSimpleEvent(mContext, "ShowDetailOpen");
    }

    /**
     * Returns whether a user is logged in, as reported by ActivityLauncher.ensureLoggedIn;
     * toggleZan and toCollect send no request when it is false.
     */
    private boolean checkLogin() {
        return ActivityLauncher.ensureLoggedIn(mContext);
    }

    /**
     * Order matters: every view must be found before initHeaderBar and initList, and fetchData
     * comes last because its callback writes to those views and to the adapter that initList
     * creates.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_juntuan_detail_layout);
        svProgressHUD = new SVProgressHUD(mContext);
        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        flCommentLayout = (LinearLayout) findView(R.id.flCommentLayout);
        ivComment = (ImageView) findView(R.id.ivComment);
        flPraiseLayout = (FrameLayout) findView(R.id.flPraiseLayout);
        rlPraiseLayout = (RelativeLayout) findView(R.id.rlPraiseLayout);
        ivPraise = (ImageView) findView(R.id.ivPraise);
        tvPraiseCount = (TextView) findView(R.id.tvPraiseCount);
        flShareLayout = (LinearLayout) findView(R.id.flShareLayout);
        ivShare = (ImageView) findView(R.id.ivShare);
        fl_goods = (RelativeLayout) findView(R.id.fl_goods);

        tv_comment_num = (TextView) findView(R.id.tv_comment_num);
        tv_collect_num = (TextView) findView(R.id.tv_collect_num);
        tvGoodsCount = (TextView) findView(R.id.tvGoodsCount);

        initHeaderBar();

        initList();

        setSenDataProperties();

        fetchData();
    }


    /**
     * The right side of the toolbar holds either a delete text for the post's own author or a
     * share icon for everyone else.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        if (isSelf) {
            mToolbarLogic.setRightText(ResUtil.getString(R.string.delete));
        } else {
            mToolbarLogic.setRightIcon(R.drawable.icon_zhuan_fa);
        }

        // Each case has its own click id, and only one right-side control is set up in
        // initHeaderBar, so for a given user either share or delete can fire, not both. Tapping
        // the title scrolls back to the top.
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLJunTuanDetailActivity.this);
                        break;
                    case TitleBar.CLICK_RIGHT_ICON:
                        //分享
                        doShare();
                        break;
                    case TitleBar.CLICK_RIGHT_TEXT:
                        showDeleteDialog();
                        break;
                    case TitleBar.CLICK_TITLE:
                        backTop();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Scrolls to the first item and resets the listener's accumulated vertical scroll, so its
     * offset tracking starts from zero again at position 0.
     */
    private void backTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    private void initList() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);

        // The empty view only appears if the list is later shown empty; its text is set here once.
        View emptyView = mRecyclerView.getEmptyView();
        if (emptyView != null) {
            (((TextView) findView(emptyView, R.id.tvEmptyText)))
                    .setText("菌团内容获取失败\n请稍后重试");
        }

        // The adapter takes the static post id as it stands now, which initData has just set for
        // this instance.
        mAdapter = new GLJunTuanDetailAdapter(mContext, mPageName, this, spRecordId, this, this);

        // Two vertical columns. With GAP_HANDLING_NONE the layout manager does not move items
        // between columns to close gaps after changes.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Hidden at first so the empty message does not flash before fetchData returns.
        mRecyclerView.hideEmptyView();

        // The same 10 dp spacing is used both horizontally and vertically between cards.
        int decoration = DeviceUtils.dpToPx(10.0F);
        mRecyclerView.addItemDecoration(new GLStaggeredSpacesItemDecorationJun(decoration, decoration));

        // The listener is given the pull-to-refresh frame. It begins with load-more allowed and no
        // request running.
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setRefresh(false);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // Inflated against the RecyclerView for its layout params but not attached; the adapter
        // shows it as the load-more footer.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        mAdapter.setCustomLoadMoreView(mFooterView);
    }

    /**
     * Reports a page view under mPageName with the model that came from the launching page.
     */
    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(
                mContext,
                mPageName,
                mViewPageDataModel
        );
    }

    /**
     * 获取详情
     */
    private void fetchData() {
        // The spinner shown here is closed in success, and also by stopRefresh when a later list
        // request ends.
        LoadingUtil.showLoading(mContext);

        // A LinkedHashMap keeps the parameters in insertion order when they are passed to
        // signParams.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("spUserId", spUserId);
        map.put("spRecordId", spRecordId);
        map.put("apiv", 4);

        // The request runs on an io thread and the callback runs on the main thread, so it can
        // update views directly. addSubscription registers it with the base activity.
        addSubscription(RetrofitClient.getApiService()
                        .postShowProduct("meiquan/get_info_show_product.html", RetrofitClient.signParams(mContext, map))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ShowProductPOJO>(mContext) {
                            @Override
                            public void success(GsonResult<ShowProductPOJO> result) {
                                LoadingUtil.dismissLoading(mContext);

                                ShowProductPOJO model = result.getModel();
                                // The title is only replaced when the server sends one, so a
                                // missing title leaves the toolbar as it was.
                                if (model.getShowProductTitle() != null) {
                                    mToolbarLogic.setTitle(model.getShowProductTitle());
                                }
                                List<?> goodsList = model.getShareList();
                                long commentNum = model.getCommentNum();
                                int favoriteNum = model.getFavoriteNum();

                                // The goods button is hidden when the post has no attached goods;
                                // otherwise it shows the count, so three goods give "3".
                                if (goodsList == null || CollectionUtils.isCollectionEmpty(goodsList)) {
                                    fl_goods.setVisibility(View.GONE);
                                } else {
                                    fl_goods.setVisibility(View.VISIBLE);
                                    if (tvGoodsCount.getVisibility() != View.VISIBLE) {
                                        tvGoodsCount.setVisibility(View.VISIBLE);
                                    }
                                    tvGoodsCount.setText("" + goodsList.size());
                                }


                                // A positive count also makes the label visible. For zero or less
                                // the text becomes "收藏·0" and the visibility stays as the layout
                                // set it; the comment label below follows the same pattern.
                                if (favoriteNum > 0) {
                                    tv_collect_num.setVisibility(View.VISIBLE);
                                    String str = "收藏·" + favoriteNum;
                                    tv_collect_num.setText(str);
                                } else {
                                    String str = "收藏·0";
                                    tv_collect_num.setText(str);
                                }

                                if (commentNum > 0) {
                                    tv_comment_num.setVisibility(View.VISIBLE);
                                    String str = "评论·" + commentNum;
                                    tv_comment_num.setText(str);
                                } else {
                                    String str = "评论·0";
                                    tv_comment_num.setText(str);
                                }

                                // The favourite state is drawn on ivShare, which onNoFastClick
                                // wires to toCollect rather than to sharing.
                                boolean isCollect = model.isFavorite();
                                if (isCollect) {
                                    ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
                                } else {
                                    ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                                }

                                // setData stores the model and rebinds the adapter after the
                                // bottom bar has been filled.
                                setData(result.getModel());
                            }
                        })
        );
    }

    /**
     * 获取体验列表
     */

    private void fetchExperienceList() {
        // Uses both the page number and the adapter's last timestamp as the paging cursor. A
        // refresh resets both before this call, and 20 items are asked for each time.
        long timestamp = mAdapter.getLastTimestamp();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("page", mPage);
        map.put("spUserId", spUserId);
        map.put("spRecordId", spRecordId);
        map.put("createTimestamp", timestamp);
        map.put("limit", 20);
        map.put("apiv", 4);
        addSubscription(RetrofitClient.getApiService()
                        .postShowProductList("meiquan/experience_list.html", RetrofitClient.signParams(mContext, map))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ShowProductPOJO>>(mContext) {
                            @Override
                            public void success(GsonResult<List<ShowProductPOJO>> result) {
                                List<ShowProductPOJO> list = result.getModel();

                                // An empty or null page means nothing more to load, so setNotMore
                                // stops the listener and drops the footer.
                                if (CollectionUtils.isCollectionEmpty(list)) {
                                    setNotMore();
                                } else {
                                    // Only a page with more than four items keeps the footer. A
                                    // page of one to four items still gets appended, but it also
                                    // ends paging; for example, 3 items call setNotMore and are
                                    // then inserted.
                                    if (list.size() > 4) {
                                        mAdapter.setCustomLoadMoreView(mFooterView);
                                    } else {
                                        setNotMore();
                                    }

                                    // The count is read before adding, so the inserted range
                                    // starts at the old end; with 7 items shown and 20 arriving,
                                    // items 7 to 26 are announced.
                                    int count = mAdapter.getItemCount();
                                    mAdapter.addExperienceItems(list);
                                    mAdapter.notifyItemRangeInserted(count, list.size());
                                }
                                // Always clears the listener's refresh flag so the next scroll can
                                // trigger a new request, and closes any spinner still open from
                                // fetchData.
                                stopRefresh();
                            }

                            @Override
                            public void tokenExpired() {
                                stopRefresh();
                                // The four error callbacks below do the same steps: clear the
                                // refresh state, rebind the whole list unless this was a page-1
                                // refresh, then run the base handler.
                                if (mPage != 1) {
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                super.tokenExpired();
                            }

                            @Override
                            public void failure(GsonResult<List<ShowProductPOJO>> result) {
                                stopRefresh();
                                if (mPage != 1) {
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                super.failure(result);
                            }

                            @Override
                            public void connectFailed() {
                                stopRefresh();
                                if (mPage != 1) {
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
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
                                super.requestTimeout();
                            }
                        })
        );
    }


    /**
     * position is the image index that the adapter stored in the clicked view's tag. It is used as
     * the start page in the viewer.
     */
    private void toImageReview(int position) {
        if (mImageList == null) {
            mImageList = new ArrayList<String>();
            List<ImagePOJO> imageList = mShowProductPOJO.getImgUrl();
            for (ImagePOJO t : imageList) {
                mImageList.add(t.getUrl());
            }
        }
        ActivityLauncher.openReviewImages(mContext,
                position, mImageList);
    }

    /**
     * Worked numbers: 1234 gives "点赞· 1.2k", 999 gives "点赞· 999", and 0 or negative gives "点赞· 0"
     * without changing visibility. Red text and icon mark a post the user has liked.
     */
    private void setZanCount() {
        long zanCount = mShowProductPOJO.getZanNum();
        if (zanCount >= 1000) {
            float ff = zanCount / 1000f;
            String str = new DecimalFormat("0.0").format(ff);
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞· " + str + "k");
        } else if (zanCount > 0 && zanCount < 1000) {
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞· " + String.valueOf(zanCount));
        } else {
            tvPraiseCount.setText("点赞· 0");
        }

        if (mShowProductPOJO.isZaned()) {
            int color = Color.parseColor("#e61128");
            ivPraise.setImageResource(R.drawable.icon_zan_detail_red);
            tvPraiseCount.setTextColor(color);
        } else {
            int color = Color.parseColor("#666666");
            ivPraise.setImageResource(R.drawable.icon_zan_detail);
            tvPraiseCount.setTextColor(color);
        }

    }

    /**
     * Tells the listener not to request more pages, then removes the footer and rebinds the whole
     * list so it disappears.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.disableFooterView();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the shared loading spinner as well as clearing the refresh flag, whichever request
     * opened it.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
    }

    /**
     * resId is used as an adapter position for getItem and notifyItemChanged, and v tells which
     * part of the item was tapped. The item's product and comment fields pick the target of each
     * jump.
     */
    @Override
    public void onClickItem(int resId, View v) {
        GLJunTuanDetailAdapter.ItemData itemData = mAdapter.getItem(resId);
        final ShowProductPOJO t = itemData.product;
        final GLViewPageDataModel vp = new GLViewPageDataModel(mPageName);

        switch (v.getId()) {
            case R.id.ivFollow:
                doFollow(resId);
                break;
            case R.id.cvCardView:
            case R.id.rlImage:
            case R.id.ivImage:
                mJumpPosition = resId;
                // Opens another detail page for this card with request code 2003; onActivityResult
                // uses mJumpPosition to update the card when that page closes.
                ActivityLauncher.openJunTuanDetailDefaultForResult(
                        mContext,
                        t.getUserId(),
                        t.getId(),
                        t.isFollowed(),
                        vp,
                        2003
                );
                break;
            case R.id.ivPraise:
            case R.id.tvPraiseCount:
            case R.id.llPraise:
                toggleZan(t, resId);
                break;
            case R.id.juntuan_image:
                // The adapter stores the image index in the view's tag.
                Integer tag = (Integer) v.getTag();
                toImageReview(tag);
                break;
            case R.id.llAuthorAdvert:
            case R.id.tvUserName:
            case R.id.ivAuthorAdvert:
                ActivityLauncher.openHomePage(mContext, t.getUserId(), vp);
                break;
            case R.id.llJuntuanCount:
            case R.id.ivReleaseUserAvatar:
                // Avatar and count taps go to the author's home page only when the item carries a
                // product.
                ShowProductPOJO releaseProduct = itemData.product;
                if (releaseProduct != null) {
                    ActivityLauncher.openHomePage(mContext, releaseProduct.getUserId(), vp);
                }
                break;
            case R.id.ivUserAvatar:
                // Comment rows carry a CommentListPOJO; its author's home page opens only when the
                // item has one.
                CommentListPOJO comment = itemData.comment;
                if (comment != null) {
                    ActivityLauncher.openHomePage(mContext, comment.getUserId(), vp);
                }
                break;
            case R.id.rlAllComment:
                gotoCommentActivity();
                break;
            case R.id.llFansCount:
                toFansAct();
                break;
            default:
                break;
        }
    }

    //去评论页面
    private void gotoCommentActivity() {
        // Needs the loaded post for its id, author id and comment count. The comment page is
        // opened with REQUEST_COMMENT_CODE, and onActivityResult reads "CommentNum" back from it.
        if (mShowProductPOJO == null) {
            return;
        }
        Intent intent = new Intent(mContext, GLJunTuanCommentActivity.class);
        intent.putExtra("SPRecordId", mShowProductPOJO.getId());
        intent.putExtra("SPUserId", mShowProductPOJO.getUserId());
        intent.putExtra("CommentNum", mShowProductPOJO.getCommentNum());
        // Slides in from the bottom; 0 leaves the exit animation unset.
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_COMMENT_CODE, R.anim.slide_in_from_bottom, 0);
    }

    /**
     * 去粉丝页面
     */

    private void toFansAct() {
        //未登录则去登录
        if (!ActivityLauncher.ensureLoggedIn(mContext)) {
            return;
        }
        // Opens the fan list for the post's author. "selfHomePage" comes from the post's isMyData
        // flag, and "isFocus" is always false here.
        Intent intent = new Intent(mContext, FansAct.class);
        Bundle b = new Bundle();
        b.putLong("pid", mShowProductPOJO.getUserId());
        b.putBoolean("selfHomePage", mShowProductPOJO.isMyData());
        b.putBoolean("isFocus", false);
        intent.putExtras(b);
        ActivityNavigator.getInstance().startActivity(mContext, intent, false);
    }

    /**
     * Sends op 1 with the logged-in user and the post's author as target. On success it marks the
     * loaded post as followed and redraws the item at pos. The tracking call at the end fires as
     * soon as the request is sent, whether or not it succeeds.
     */
    private void doFollow(final int pos) {
        if (!ActivityLauncher.ensureLoggedIn(mContext)) {
            return;
        }
        LoadingUtil.showLoading(mContext);

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", 1);
        map.put("userId", UserSession.getUserId(mContext));
        map.put("targetUserId", mShowProductPOJO.getUserId());

        addSubscription(RetrofitClient.getApiService()
                        .postUserBase("meiquan/user_rel.html", RetrofitClient.signParams(mContext, map))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<UserBasePOJO>(mContext) {
                            @Override
                            public void success(GsonResult<UserBasePOJO> result) {
                                LoadingUtil.dismissLoading(mContext);

                                UserBasePOJO model = result.getModel();
                                // Author details are cached for chat only when the chat switch
                                // reads 1.
                                if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
                                    ImInfoCache.getInstance(mContext).saveUser(
                                            model.getUserName(),
                                            model.getUserAvatar(),
                                            String.valueOf(model.getUserId())
                                    );
                                }
                                NetworkToastUtil.showToast(mContext, "关注成功");
                                mShowProductPOJO.setFollowed(true);
                                mShowProductPOJO.setShowFollowedIcon(true);
                                mAdapter.notifyItemChanged(pos);
                            }
                        })
        );

        //埋点
        AnalyticsEvents.trackEventPair(mContext, "ShowDetail", "Interaction", "关注");
    }

    /**
     * 点赞与取消点赞
     *
     * @param t
     * @param pos
     */
    private void toggleZan(final ShowProductPOJO t, final int pos) {
        // Likes or unlikes a card in the grid. isZan is read before the request, so the endpoint,
        // the flag and the count all follow the state at tap time; for example, a liked card with
        // 10 likes calls the cancel endpoint and becomes unliked with 9.
        if (!ActivityLauncher.ensureLoggedIn(mContext)) {
            return;
        }
        LoadingUtil.showLoading(mContext);

        final boolean isZan = t.isZaned();

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", 1);
        map.put("userId", UserSession.getUserId(mContext));
        map.put("spUserId", t.getUserId());
        map.put("spRecordId", t.getId());

        // The cancel endpoint is used when the post is already liked, the like endpoint otherwise.
        String url = isZan ? "meiquan/show_product_cancle_zan.html" : "meiquan/show_product_zan.html";
        addSubscription(RetrofitClient.getApiService()
                        .postMap(url, RetrofitClient.signParams(mContext, map))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                            @Override
                            public void success(GsonResult<Map<String, Object>> result) {
                                LoadingUtil.dismissLoading(mContext);
                                // Only the card's own model and row change; the bottom-bar counter
                                // is driven by mShowProductPOJO.
                                t.setZaned(!isZan);
                                long zanCount = t.getZanNum();
                                t.setZanNum((isZan ? (--zanCount) : (++zanCount)));
                                mAdapter.notifyItemChanged(pos);

                                //埋点
                                AnalyticsEvents.trackEventPair(mContext, "Show", "Interaction", "赞");
                            }
                        })
        );
    }


    /**
     * 点赞与取消点赞
     */
    private void toggleZan() {
        // isZaning blocks a second request while one is in flight. It is cleared in success,
        // connectFailed, failure, tokenExpired and requestTimeout.
        if (isZaning || mShowProductPOJO == null) {
            return;
        }

        if (checkLogin()) {
            LoadingUtil.showLoading(mContext);
            isZaning = true;

            // Unlike the card version, this request also sends the session token and guards
            // against repeat taps with isZaning.
            final boolean isZan = mShowProductPOJO.isZaned();

            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("op", 1);
            map.put("userId", UserSession.getUserId(mContext));
            map.put("spUserId", mShowProductPOJO.getUserId());
            map.put("spRecordId", mShowProductPOJO.getId());
            map.put("token", UserSession.getToken(mContext));

            String url = isZan ? "meiquan/show_product_cancle_zan.html" : "meiquan/show_product_zan.html";

            addSubscription(RetrofitClient.getApiService()
                            .postMap(url, RetrofitClient.signParams(mContext, map))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                                @Override
                                public void success(GsonResult<Map<String, Object>> result) {
                                    // Flipped before the counts change, so a like followed by an
                                    // unlike leaves the flag false and finish reports no change.
                                    mIsChangedZanState = !mIsChangedZanState;

                                    LoadingUtil.dismissLoading(mContext);
                                    // The count moves by one toward the new state; a liked post at
                                    // 1000 becomes 999, and setZanCount changes its label from
                                    // "1.0k" to "999".
                                    long zanCount = mShowProductPOJO.getZanNum();
                                    mShowProductPOJO.setZanNum((isZan ? (--zanCount) : (++zanCount)));
                                    mShowProductPOJO.setZaned(!isZan);
                                    isZaning = false;
                                    setZanCount();
                                }

                                @Override
                                public void connectFailed() {
                                    super.connectFailed();
                                    isZaning = false;
                                }

                                @Override
                                public void failure(GsonResult<Map<String, Object>> result) {
                                    super.failure(result);
                                    isZaning = false;
                                }

                                @Override
                                public void tokenExpired() {
                                    super.tokenExpired();
                                    isZaning = false;
                                }

                                @Override
                                public void requestTimeout() {
                                    super.requestTimeout();
                                    isZaning = false;
                                }
                            })
            );
        }
    }


    /**
     * 收藏/取消收藏
     */
    private void toCollect() {
        // Sends isFavorite 1 to add the post and 0 to remove it, based on its current state. The
        // success handler re-reads that state before flipping it.
        if (mShowProductPOJO == null) {
            return;
        }
        if (checkLogin()) {
            LoadingUtil.showLoading(mContext);
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("userId", UserSession.getUserId(mContext));//收藏人
            map.put("type", 3);//菌团
            map.put("ownerUserId", mShowProductPOJO.getUserId());//展示人
            map.put("dataId", mShowProductPOJO.getId());//菌团ID
            if (mShowProductPOJO.isFavorite()) {
                map.put("isFavorite", 0);//0取消
            } else {
                map.put("isFavorite", 1);//1收藏
            }
            addSubscription(RetrofitClient.getApiService()
                            .postMap("favorite/update_user_favorite.html", RetrofitClient.signParams(mContext, map))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {
                                @Override
                                public void success(GsonResult<Map<String, Object>> result) {
                                    // For example, a favourited post with 5 favourites becomes
                                    // unfavourited with 4, gets the grey icon and shows "取消收藏成功".
                                    boolean isCollect = mShowProductPOJO.isFavorite();
                                    int favoriteNum = mShowProductPOJO.getFavoriteNum();
                                    int finalFavorite = isCollect ? (--favoriteNum) : (++favoriteNum);
                                    mShowProductPOJO.setFavoriteNum(finalFavorite);
                                    mShowProductPOJO.setFavorite(!isCollect);

                                    if (isCollect) {
                                        ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                                        svProgressHUD.showSuccessWithStatus("取消收藏成功");

                                        // After removal a count of 1 or more is shown as it is,
                                        // and anything lower is shown as "收藏·0".
                                        if (mShowProductPOJO.getFavoriteNum() >= 1) {
                                            String str = "收藏·" + mShowProductPOJO.getFavoriteNum();
                                            tv_collect_num.setText(str);
                                        } else {
                                            String str = "收藏·0";
                                            tv_collect_num.setText(str);
                                        }
                                    } else {
                                        ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
                                        svProgressHUD.showSuccessWithStatus("收藏成功");

                                        // A new favourite always makes the label visible, because
                                        // the count is now at least one higher than before.
                                        tv_collect_num.setVisibility(View.VISIBLE);
                                        String str = "收藏·" + mShowProductPOJO.getFavoriteNum();
                                        tv_collect_num.setText(str);
                                    }
                                    LoadingUtil.dismissLoading(mContext);
                                }
                            })
            );
        }
    }

    /**
     * 分享
     */
    private void doShare() {
        if (mShowProductPOJO == null) {
            return;
        }

        // Builds the share link from op 10, type 2 and the post's author and id. The share helper
        // is created on first use and kept, because onActivityResult passes unmatched results to
        // it.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", 10);
        map.put("type", 2);
        map.put("recordUserId", mShowProductPOJO.getUserId());
        map.put("recordId", mShowProductPOJO.getId());
        if (mShareUtil == null) {
            mShareUtil = new GLShareUtil((Activity) mContext);
        }
        mShareUtil.setShareText("ShowDetail");
        mShareUtil.createLink(map);

        //埋点
        AnalyticsEvents.trackEventPair(mContext, "ShowDetail", "Interaction", "分享");
    }

    /**
     * Deletes the loaded post as the logged-in user and closes the page on success; reached only
     * through the confirm dialog.
     */
    private void doDelete() {
        LoadingUtil.showLoading(mContext);

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("op", 1);
        map.put("userId", UserSession.getUserId(mContext));
        map.put("spRecordId", mShowProductPOJO.getId());

        addSubscription(RetrofitClient.getApiService()
                        .postUserBase("meiquan/delete_show_product.html", RetrofitClient.signParams(mContext, map))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<UserBasePOJO>(mContext) {
                            @Override
                            public void success(GsonResult<UserBasePOJO> result) {
                                LoadingUtil.dismissLoading(mContext);
                                //删除之后关闭页面
                                ActivityNavigator.getInstance().finishActivity(GLJunTuanDetailActivity.this);
                            }
                        })
        );
    }

    private void showDeleteDialog() {
        long userId = UserSession.getUserId(mContext);
        // No dialog is shown until the post has loaded and a user id above 0 is stored.
        if (mShowProductPOJO == null || userId <= 0) {
            return;
        }
        DialogUtils.showConfirmDialog(mContext, "确定删除这条菌团吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request is sent first; the tracking helper then records the
                        // dialog click.
                        doDelete();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }
        ).show();
    }

    /**
     * Each bottom-bar view is wrapped by FastClickGuard, which calls onNoFastClick on this
     * activity.
     */
    @Override
    public void setListener() {
        FastClickGuard.setOnNoFastClickListener(flCommentLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivComment, this);
        FastClickGuard.setOnNoFastClickListener(flPraiseLayout, this);
        FastClickGuard.setOnNoFastClickListener(rlPraiseLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivPraise, this);
        FastClickGuard.setOnNoFastClickListener(tvPraiseCount, this);
        FastClickGuard.setOnNoFastClickListener(flShareLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivShare, this);
        FastClickGuard.setOnNoFastClickListener(fl_goods, this);
    }


    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.flCommentLayout:
            case R.id.ivComment:
                gotoCommentActivity();
                break;
            // Any view of the like group toggles the like through the guarded bottom-bar path.
            case R.id.flPraiseLayout:
            case R.id.rlPraiseLayout:
            case R.id.ivPraise:
            case R.id.tvPraiseCount:
                toggleZan();
                break;
            case R.id.flShareLayout:
            case R.id.ivShare:
                toCollect();
                break;
            // The goods page is opened with request code 1005. When it returns result 1008,
            // onActivityResult copies back the like and favourite state it sends.
            case R.id.fl_goods:
                if (mShowProductPOJO != null) {
                    Intent goodsIntent = new Intent(mContext, GLBottomGoodsActivity.class);
                    // The cast needs the list from getShareList to be Serializable at run time so
                    // it can go into the Intent.
                    goodsIntent.putExtra("goods", (Serializable) mShowProductPOJO.getShareList());
                    goodsIntent.putExtra("mShowProductPOJO", mShowProductPOJO);
                    goodsIntent.putExtra("param-value-viewpage", mViewPageDataModel);
                    ActivityNavigator.getInstance().startActivityForResult(mContext, goodsIntent, 1005, R.anim.slide_in_comment_from_bottom, R.anim.slide_out_from_bottom);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the list for the tapped tag, tracked under this page's name.
     */
    @Override
    public void onTagClick(JunTuanTagPOJO tag) {
        final GLViewPageDataModel vp = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openJunTuanTagList(
                mContext,
                tag,
                vp
        );
    }

    @Override
    public void onTopicClick(JunTuanTopicPOJO topic) {
        // A null topic or one with id 0 is ignored.
        if (topic != null && 0 != topic.getId()) {
            final GLViewPageDataModel vp = new GLViewPageDataModel(mPageName);
            ActivityLauncher.openJunTuanTopicDetail(
                    mContext,
                    topic.getId(),
                    vp
            );
        }
    }

    /**
     * An inner class, so it can reach mPage, mAdapter and fetchExperienceList of the enclosing
     * activity.
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // 1: refresh, 2: load more
            if (mLoadType == 1) {
                // A refresh restarts at page 1 and clears the adapter's timestamp cursor, so the
                // list is fetched from the start.
                mPage = 1;
                mAdapter.resetLastTimestamp();
            } else if (mLoadType == 2) {
                mPage++;
            }
            // Any other load type leaves mPage as it is but still fetches.
            fetchExperienceList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a nested detail page opened from a card. The result code is not checked; if that
        // page reports "isChanged", its like was toggled an odd number of times, so the card's
        // flag flips and its count moves by one.
        if (requestCode == 2003) {
            if (mAdapter != null) {
                GLJunTuanDetailAdapter.ItemData d = mAdapter.getItem(mJumpPosition);
                if (d != null && data.getBooleanExtra("isChanged", false)) {
                    boolean isZan = d.product.isZaned();
                    long zanCount = d.product.getZanNum();
                    d.product.setZaned(!isZan);
                    d.product.setZanNum((isZan ? --zanCount : ++zanCount));
                    mAdapter.notifyItemChanged(mJumpPosition);
                }
            }
        } else if (requestCode == REQUEST_COMMENT_CODE && resultCode == RESULT_OK) {
            AppLog.debug(TAG, "评论完成");
            long commentNum = data.getLongExtra("CommentNum", 0);
            setCommentNum(commentNum);
        } else if (requestCode == 1005 && resultCode == 1008) {
            boolean isZan = data.getBooleanExtra("isZan", false);
            long zanCount = data.getLongExtra("zanNum", 0);
            mShowProductPOJO.setZaned(isZan);
            mShowProductPOJO.setZanNum(zanCount);
            boolean isCollect = data.getBooleanExtra("isCollect", false);
            int favoriteNum = data.getIntExtra("favoriteNum", 0);
            mShowProductPOJO.setFavoriteNum(favoriteNum);
            mShowProductPOJO.setFavorite(isCollect);
            setZanCount();
            setCollect();
        } else {
            // Any other result goes to the share helper, if one has been created.
            if (mShareUtil != null) {
                mShareUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Redraws the favourite label and icon from mShowProductPOJO. It uses the same rules as the
     * fetchData callback, so zero shows "收藏·0" without changing visibility.
     */
    private void setCollect() {
        int favoriteNum = mShowProductPOJO.getFavoriteNum();
        if (favoriteNum > 0) {
            tv_collect_num.setVisibility(View.VISIBLE);
            String str = "收藏·" + favoriteNum;
            tv_collect_num.setText(str);
        } else {
            String str = "收藏·0";
            tv_collect_num.setText(str);
        }

        if (mShowProductPOJO.isFavorite()) {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
        } else {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
        }
    }

    /**
     * Only a positive count reaches the adapter; 0 or less leaves the shown count as it was.
     */
    private void setCommentNum(long num) {
        if (num > 0) {
            if (mAdapter != null) {
                mAdapter.updateCommentCount(num);
            }
        }
    }

    /**
     * Stores the post, drops the footer when there are no related posts, rebuilds every adapter
     * item from the post, then refreshes the like counter and the toolbar labels.
     */
    private void setData(ShowProductPOJO data) {
        mShowProductPOJO = data;
        if (CollectionUtils.isCollectionEmpty(mShowProductPOJO.getExperienceList())) {
            mAdapter.disableFooterView();
        }
        mAdapter.resetItems(mShowProductPOJO);
        mAdapter.notifyDataSetChanged();
        setZanCount();
        mToolbarLogic.setLabels(mShowProductPOJO.getUserLabelList());
    }

    /**
     * Opens the filtered goods list with 4 and the shop id, and -1 for the brand; toBrand below
     * passes 3 and the brand id, and -1 for the shop.
     */
    @Override
    public void toShop(long shopId, String shopName) {
        GLViewPageDataModel vp = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openHaitaoFiltrate(mContext, 4, -1L, 0, 0, 0, "", shopName, shopId, vp);
    }

    //品牌
    @Override
    public void toBrand(long brandId, String brandName) {
        GLViewPageDataModel vp = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openHaitaoFiltrate(mContext, 3, brandId, 0, 0, 0, "", brandName, -1L, vp);
    }

    /**
     * Puts this page's ids back into the static fields, which a nested detail page may have
     * replaced, before the adapter or the next fetch reads them again.
     */
    @Override
    public void onResume() {
        super.onResume();
        spUserId = mSpUserId;
        spRecordId = mSpRecordId;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void toHaitaoDetail(long taoId) {
        // Opens the goods detail for the given id with no tracking model.
        ActivityLauncher.openGoodsDetailSimple(mContext, taoId, null);
    }

    @Override
    public void finish() {
        // The result code comes from the caller's "rCode" extra and defaults to 0. The 2003 branch
        // in onActivityResult ignores the code and reads only "isChanged".
        int result = getIntent().getIntExtra("rCode", 0);
        Intent intent = new Intent();
        intent.putExtra("isChanged", mIsChangedZanState);
        setResult(result, intent);
        super.finish();
    }

}
