/*
 * Shows a bottom sheet for one article with its related goods list and buttons for comments, likes
 * and favorites, and returns the final like and favorite state to the caller when it closes.
 * initData reads the goods JSON, the detail object and the article id from the intent. initView
 * sizes the list from the goods count and fills it, and setListener wires the buttons and paints
 * the counts. Like and favorite requests change the shared detail object only after the server
 * reports success. Every exit path goes through finish(), so the caller always gets result code
 * 1008.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLZuiInGoodsAdapter;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.pojo.SharePOJO;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationDetailPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.FollowZanHelper;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.LoadingUtil;
import app.util.SensorsTracker;
import rx.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一条资讯信息详情底部商品、评论、点赞view
 */
public class GLBottomZuiInGoodsActivity extends GLParentDiaActivity {
    /**
     * Request code for the comment screen, which is started from here just before this sheet
     * closes.
     */
    private static final int REQUEST_COMMENT_CODE = 1001;
    /**
     * Layout params of the goods list; initView sets their height from the number of goods.
     */
    private LinearLayout.LayoutParams paramas;
    private LinearLayout flCommentLayout = null;
    private ImageView ivComment = null;

    private FrameLayout flPraiseLayout = null;
    private RelativeLayout rlPraiseLayout = null;
    private ImageView ivPraise = null;
    private TextView tvPraiseCount = null;

    private LinearLayout flShareLayout = null;
    private ImageView ivShare = null;
    /**
     * True while a like or unlike request is pending, so a second tap cannot send an overlapping
     * request; the zan callback clears it.
     */
    private boolean isZaning = false;
    private boolean isSelf = false;
    private FollowZanHelper mZuiInLogic = null;
    private GLZuiInGoodsAdapter mAdapter;
    /**
     * True while a favorite request is pending; it is set before the request and cleared in
     * success().
     */
    private boolean isClolect = false;
    private UltimateRecyclerView urvList;
    private List<SharePOJO> shareList;
    /**
     * Shared detail object that holds the like and favorite flags and counts; the callbacks change
     * it in place and finish() reads it back.
     */
    private ZuiInInformationDetailPOJO mInformationDetailPOJO;
    /**
     * Article id from the intent, defaulting to 0; the favorite request and the comment screen use
     * it.
     */
    private long mInformationId;
    private RelativeLayout fl_goods;
    private TextView tv_comment_num;
    private TextView tv_collect_num;
    private TextView tvGoodsCount;


    /**
     * 收藏 分享 的dialog
     */
    private SVProgressHUD svProgressHUD;

    private boolean checkLogin() {
        return ActivityLauncher.ensureLoggedIn(mContext);
    }

    /**
     * Starts the comment screen with the article id and current comment count, then closes this
     * sheet so the caller gets the like and favorite result at once. If the detail object is
     * missing, the count sent is 0.
     */
    private void gotoCommentActivity() {
        long commentNum = 0;
        if (mInformationDetailPOJO != null) {
            commentNum = mInformationDetailPOJO.getInformationCommentNum();
        }
        Intent intent = new Intent(mContext, GLZuiInCommentActivity.class);
        intent.putExtra("choiceId", mInformationId);
        intent.putExtra("CommentNum", commentNum);
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_COMMENT_CODE,
                R.anim.slide_in_from_bottom, 0);
        finish();
    }

    /**
     * Must run after initData, since it fills the adapter from the shareList parsed there;
     * clearing first keeps the adapter to just that list.
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        mAdapter = new GLZuiInGoodsAdapter(mContext);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        mAdapter.clear();
        mAdapter.appendGoods(shareList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs the views from initViews and a non-null detail object. The goods badge is hidden for a
     * null or empty list, and a list of 3 shows "3". Counts above zero also make their labels
     * visible, and zero or negative counts are written as 0.
     */
    private void initNum() {
        List<SharePOJO> mshareList = mInformationDetailPOJO.getShareList();
        long commentNum = mInformationDetailPOJO.getInformationCommentNum();// 评论数
        int collectNum = mInformationDetailPOJO.getFavoriteNum();//收藏数
        if (mshareList == null || CollectionUtils.isCollectionEmpty(mshareList)) {
            fl_goods.setVisibility(View.GONE);
        } else {
            fl_goods.setVisibility(View.VISIBLE);
            tvGoodsCount.setText("" + mshareList.size());
        }
        if (collectNum > 0) {
            tv_collect_num.setVisibility(View.VISIBLE);
            tv_collect_num.setText("收藏·" + collectNum);
        } else {
            tv_collect_num.setText("收藏·0");
        }
        if (commentNum > 0) {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText("评论·" + commentNum);
        } else {
            tv_comment_num.setText("评论·0");
        }
        if (mInformationDetailPOJO.isFavorite()) {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
        } else {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
        }
        setZanCount();
    }

    /**
     * Binds the button and count views that initNum and setListener use, so it must run before
     * both.
     */
    private void initViews() {
        flCommentLayout = findView(R.id.flCommentLayout);
        ivComment = findView(R.id.ivComment);
        flPraiseLayout = findView(R.id.flPraiseLayout);
        rlPraiseLayout = findView(R.id.rlPraiseLayout);
        ivPraise = findView(R.id.ivPraise);
        tvPraiseCount = findView(R.id.tvPraiseCount);
        flShareLayout = findView(R.id.flShareLayout);
        ivShare = findView(R.id.ivShare);
        fl_goods = findView(R.id.fl_goods);
        tv_comment_num = findView(R.id.tv_comment_num);
        tv_collect_num = findView(R.id.tv_collect_num);
        tvGoodsCount = findView(R.id.tvGoodsCount);
    }

    /**
     * Repaints the like count text, the like icon and the text colour from the detail object; the
     * like callbacks call it after each successful change.
     */
    private void setZanCount() {

        int zanCount = mInformationDetailPOJO.getInformationZanNum();
        // For example, 1234 becomes 1.234f, which formats as "1.2", so the text reads "点赞· 1.2k".
        // Counts from 1 to 999 are shown as they are, and zero or negative counts show 0.
        if (zanCount >= 1000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String count = decimalFormat.format(zanCount / 1000f);
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞·"+" "+count + "k");
        } else if (zanCount > 0 && zanCount < 1000) {
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞·"+" "+ String.valueOf(zanCount));
        } else {
            tvPraiseCount.setText("点赞·"+" 0");
        }

        // Liked state uses red for the text and the red icon; otherwise grey text and the plain
        // icon.
        int zancolorRed = Color.parseColor("#e61128");
        int zancolor = Color.parseColor("#666666");
        boolean zanState = mInformationDetailPOJO.isZaned();
        ivPraise.setImageResource(zanState ? R.drawable.icon_zan_detail_red : R.drawable.icon_zan_detail);
        tvPraiseCount.setTextColor(zanState ? zancolorRed : zancolor);
    }

    /**
     * 点赞
     */
    private void toggleZan() {
        // Runs only when no request is pending, the detail object exists and the user is logged
        // in. The login check comes last, so it is skipped when either earlier test fails.
        if (!isZaning && mInformationDetailPOJO != null && checkLogin()) {
            // The listener is set again on each tap, so the callback always works on this screen's
            // current detail object.
            mZuiInLogic.setZanListener(new FollowZanHelper.OnZanListener() {
                @Override
                public void onZan(boolean isZan, boolean isSucc) {
                    isZaning = false;
                    // The count is only changed when isSucc is true, so a failed request leaves
                    // the flag, count and display as they were. For example, liking at 999 gives
                    // 1000, which is shown as "1.0k".
                    if (isZan) {// 点赞
                        if (isSucc) {
                            mInformationDetailPOJO.setZaned(true);
                            int zanNum = mInformationDetailPOJO.getInformationZanNum() + 1;
                            mInformationDetailPOJO.setInformationZanNum(zanNum);
                            setZanCount();
                        }
                    } else {
                        if (isSucc) {
                            mInformationDetailPOJO.setZaned(false);// 取消点赞
                            int zanNum = mInformationDetailPOJO.getInformationZanNum() - 1;
                            mInformationDetailPOJO.setInformationZanNum(zanNum);
                            setZanCount();
                        }
                    }
                }
            });
            isZaning = true;
            long id = mInformationDetailPOJO.getInformationId();
            // The current liked flag chooses the call: a liked article is unliked and any other is
            // liked.
            if (mInformationDetailPOJO.isZaned()) {
                mZuiInLogic.cancelInformationZan(id);
            } else {
                mZuiInLogic.addInformationZan(id);
            }
        }
    }

    /**
     * 收藏
     */

    private void toCollect() {
        // Gives up while a request is pending, when no detail object exists, or when the user is
        // not logged in.
        if (this.isClolect) return;
        if (mInformationDetailPOJO == null) return;
        if (mInformationDetailPOJO != null) {
            if (!checkLogin()) return;
            LoadingUtil.showLoading(mContext);
            this.isClolect = true;
            // Holds the favorite state from before the request, so success() knows which way the
            // change went even though it changes the flag.
            final boolean isCollect = mInformationDetailPOJO.isFavorite();
            Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
            paramsMap.put("userId", app.common.util.UserSession.getUserId(mContext));
            paramsMap.put("type", 4);
            paramsMap.put("dataId", mInformationId);

            // isFavorite 0 asks the server to remove the favorite and 1 asks it to add one; type 4
            // and dataId name this article.
            if (isCollect) {
                paramsMap.put("isFavorite", 0);

            } else {
                paramsMap.put("isFavorite", 1);
            }
            addSubscription(RetrofitClient
                    .createFallbackService()
                    .postMap("favorite/update_user_favorite.html", RetrofitClient.signParams(mContext, paramsMap))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {

                        @Override
                        public void success(GsonResult<Map<String, Object>> commentPOJOLoadResult) {
                            isClolect = false;
                            // For example, with 3 favorites and the article already saved, success
                            // gives 2, the plain icon, a "取消收藏成功" toast and the text "收藏·2";
                            // saving from 3 gives 4 and the collected icon.
                            int collectNum = mInformationDetailPOJO.getFavoriteNum();
                            collectNum = isCollect ? collectNum - 1 : collectNum + 1;
                            mInformationDetailPOJO.setFavoriteNum(collectNum);
                            mInformationDetailPOJO.setFavorite(!isCollect);
                            if (isCollect) {
                                ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                                mInformationDetailPOJO.setFavorite(!isCollect);
                                svProgressHUD.showSuccessWithStatus("取消收藏成功");
                                if (mInformationDetailPOJO.getFavoriteNum() >= 1) {
                                    tv_collect_num.setText("收藏·" + mInformationDetailPOJO.getFavoriteNum());
                                } else {
                                    tv_collect_num.setText("收藏·0");
                                }
                            } else {
                                tv_collect_num.setVisibility(View.VISIBLE);
                                ivShare.setBackgroundResource(R.drawable.icon_collected);
                                mInformationDetailPOJO.setFavorite(!isCollect);
                                svProgressHUD.showSuccessWithStatus("收藏成功");
                                tv_collect_num.setText("收藏·" + mInformationDetailPOJO.getFavoriteNum());
                            }
                            LoadingUtil.dismissLoading(mContext);
                        }
                    })
            );
        }
    }

    /**
     * 把点赞、收藏状态和数量返回给上一个页面后结束。
     */
    @Override
    public void finish() {
        // Reads the detail object with no null check, so this needs initData to have received it.
        // The caller gets the like flag and count and the favorite flag and count under result
        // code 1008.
        Intent data = new Intent();
        data.putExtra("isZan", mInformationDetailPOJO.isZaned());
        data.putExtra("zanNum", mInformationDetailPOJO.getInformationZanNum());
        data.putExtra("isCollect", mInformationDetailPOJO.isFavorite());
        data.putExtra("collectNum", mInformationDetailPOJO.getFavoriteNum());
        setResult(1008, data);
        // 执行结束Activity方法
        super.finish();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // TypeToken keeps the generic type, so Gson builds SharePOJO items. If the "goods" extra
        // is absent, shareList ends up null, and initView and initNum allow for that.
        Type type = new TypeToken<ArrayList<SharePOJO>>() {
        }.getType();
        shareList = new Gson().fromJson(intent.getStringExtra("goods"), type);
        mInformationDetailPOJO = (ZuiInInformationDetailPOJO) intent.getSerializableExtra("mShowProductPOJO");
        mInformationId = intent.getLongExtra("mInformationId", 0);
        mZuiInLogic = new FollowZanHelper(mContext);
        SensorsTracker.trackClickNum(GLBottomZuiInGoodsActivity.this, "值得买－详情页－相关商品");

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_glbottom_goods);
        svProgressHUD = new SVProgressHUD(mContext);
        urvList = findViewById(R.id.urvList);
        paramas = (LinearLayout.LayoutParams) urvList.getLayoutParams();
        // One row takes 115.5dp and two take 231dp; three or more are held at 280dp, so 5 goods
        // give 280dp and the list scrolls. A null or empty list keeps the height from the layout.
        if (shareList != null) {
            if (shareList.size() > 0) {
                if (shareList.size() == 1) {
                    paramas.height = DeviceUtils.dpToPx(115.5f);
                } else if (shareList.size() == 2) {
                    paramas.height = DeviceUtils.dpToPx(231);
                } else {
                    paramas.height = DeviceUtils.dpToPx(280);
                }
            }
        }
        urvList.setLayoutParams(paramas);
        // 窗口宽度铺满，高度自适应
        Window w = getWindow();
        // Window width is set to fill the screen and the height wraps the content, so the sheet
        // spans the bottom edge and is only as tall as its content.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        initViews();
        initList();
    }

    @Override
    public void onDestroy() {
        // Drops the HUD reference when the screen is destroyed.
        if (svProgressHUD != null) {
            svProgressHUD = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNoFastClick(View v) {
        // Comment, like and favorite each respond to a tap on their layout or on their child
        // views; tapping the goods area closes the sheet.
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
            case R.id.flShareLayout:
            case R.id.ivShare:
                toCollect();
                break;
            case R.id.fl_goods:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 未被子View处理的触摸直接关闭页面
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event after the sheet starts to close.
        finish();
        return true;
    }

    @Override
    public void setListener() {
        super.setListener();
        FastClickGuard.setOnNoFastClickListener(flCommentLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivComment, this);
        FastClickGuard.setOnNoFastClickListener(flPraiseLayout, this);
        FastClickGuard.setOnNoFastClickListener(rlPraiseLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivPraise, this);
        FastClickGuard.setOnNoFastClickListener(tvPraiseCount, this);
        FastClickGuard.setOnNoFastClickListener(flShareLayout, this);
        FastClickGuard.setOnNoFastClickListener(ivShare, this);
        FastClickGuard.setOnNoFastClickListener(fl_goods, this);
        // Paints the counts here because the views are already bound and the detail object already
        // loaded.
        initNum();
    }
}
