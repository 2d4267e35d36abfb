/*
 * Shows the review of one order item: item image, title, SKU, star rating and date, then the
 * original comment followed by any follow-up comments, each with its images and optional reply.
 * initData reads the order number, SKU id and sub-order id from the extras. initView binds the
 * views, sets up the toolbar and the read-only stars, then calls fetchData, which posts those ids
 * to the comment detail endpoint. The response is handled on the main thread, where setValue
 * rebuilds the comment list, using getCommentView for each entry and addImage for its picture
 * grid.
 */
package com.teldano.module.zhefengle.app.act;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.CommentImagesPOJO;
import com.teldano.module.zhefengle.app.pojo.SeeCommentDetailPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.mivonor.moyu.uikit.common.util.SpanUtils;
import com.teldano.module.zhefengle.app.view.GLStarGradeView;
import com.teldano.module.zhefengle.app.view.MaxLineTextView;
import com.teldano.module.zhefengle.app.view.NineGridLayout;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.GlideLoader;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.DeviceUtils;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class GLCheckEvaluateActivity extends GLParentActivity {

    public static final String INTENT_ORDER_NUM = "orderNum";
    public static final String INTENT_SKU_ID = "skuId";
    public static final String INTENT_SUBORDER_ID = "subOrderId";

    private ImageView mIvGoodsImg;
    private TextView mTvGoodsName;
    private TextView mTvGoodsSku;
    private GLStarGradeView mSgvRate;
    private TextView mTvEvaluateDate;
    private LinearLayout mLlComment;
    private LinearLayout mLlRootComment;


    /**
     * Read from the extras in initData and sent unchanged as request parameters; a missing bundle
     * or extra leaves 0 or null.
     */
    private long mSkuId;
    private String mOrderNum;
    private long mSubOrderId;

    private GLViewPageDataModel mViewPageDataModel = null;

    private void addImage(List<CommentImagesPOJO> commentImages, NineGridLayout commentImgLayout) {
        // An empty or missing image list hides the grid; otherwise the grid gets the full-size
        // URLs, not the thumbnails.
        if (CollectionUtils.isCollectionEmpty(commentImages)) {
            commentImgLayout.setVisibility(View.GONE);
        } else {
            commentImgLayout.setVisibility(View.VISIBLE);
            final List<String> imgUrl = new ArrayList<>();
            for (int i = 0; i < commentImages.size(); i++) {
                CommentImagesPOJO data = commentImages.get(i);
                ImageView im = new ImageView(mContext);
                ImageLoaderHelper.displayWithOptions(data.getThumbUrl(), im, ImageUtil.placeholderOptions(Bitmap.Config.RGB_565));
                imgUrl.add(data.getUrl());
            }
            commentImgLayout.setUrlList(imgUrl);
            // The listener captures the same URL list, so the viewer receives every image of this
            // comment plus the tapped index.
            commentImgLayout.setOnItemImageClickListener((index, url1) -> openImageViewer(imgUrl, index, url1));
        }
    }

    private void openImageViewer(List imgUrl, int index, String url) {
        ActivityLauncher.openReviewImages(mContext, index, imgUrl);
    }

    private void handleMenuItem(int menuId) {
        switch (menuId) {
            case 10001: // 返回按钮
                onBackPressed();
                break;

        }
    }

    private void fetchData(String orderNum, long skuId, long subOrderId) {
        // The parameter keys reuse the intent extra names, and the map is signed by
        // RetrofitClient.signParams before it is posted.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(INTENT_ORDER_NUM, orderNum);
        params.put(INTENT_SKU_ID, skuId);
        params.put(INTENT_SUBORDER_ID, subOrderId);

        // The loading shown here is dismissed in both the failure and the success callbacks.
        LoadingUtil.showLoading(mContext);
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // success can write to views directly.
        addSubscription(RetrofitClient.getApiService().postSeeCommentDetail("comment/get_comment_detail.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SeeCommentDetailPOJO>(mContext) {
                    @Override
                    public void failure(GsonResult<SeeCommentDetailPOJO> result) {
                        super.failure(result);
                        LoadingUtil.dismissLoading(GLCheckEvaluateActivity.this.mContext);
                    }

                    @Override
                    public void success(GsonResult<SeeCommentDetailPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(GLCheckEvaluateActivity.this.mContext);

                        // A null model is passed on as it is; setValue hides the comment area in
                        // that case.
                        SeeCommentDetailPOJO model = result.getModel();

                        setValue(model);
                    }
                }));
    }

    /**
     * Builds one comment row. isRoot picks the original comment's style, with no prefix, or a
     * follow-up's style, which gets a coloured italic prefix showing its delay.
     */
    private View getCommentView(SeeCommentDetailPOJO.CommentPOJO comment,boolean isRoot) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_comment_layout, null);

        TextView mCommentTv = (TextView) ResUtil.findView(view, R.id.comment_text);
        NineGridLayout mCommentImgLayout = (NineGridLayout) ResUtil.findView(view, R.id.nine_img_layout);
        RelativeLayout mCommentReplyLayout = (RelativeLayout) ResUtil.findView(view, R.id.comment_reply_layout);
        final MaxLineTextView mReplyTv = (MaxLineTextView) ResUtil.findView(view, R.id.comment_reply_text);
        ImageView mIvTxtExpand = (ImageView) ResUtil.findView(view, R.id.iv_txt_expand);
        LinearLayout.LayoutParams llCommentText = (LinearLayout.LayoutParams) mCommentTv.getLayoutParams();
        // The default top margin is 10 dp for the root row and 18 dp for follow-ups; non-blank
        // content then replaces it below.
        llCommentText.setMargins(0, DeviceUtils.dpToPx(isRoot?10f:18f),0,0);

        if (isRoot){
            if (WebTextUtil.isBlank(comment.getContent())) {
                mCommentTv.setVisibility(View.GONE);
            } else {
                mCommentTv.setText(comment.getContent());
                llCommentText = (LinearLayout.LayoutParams) mCommentTv.getLayoutParams();
                // A root comment with text ends up with a 20 dp top margin instead of the earlier
                // 10 dp.
                llCommentText.setMargins(0, DeviceUtils.dpToPx(20f),0,0);
            }
        } else {

            if (WebTextUtil.isBlank(comment.getContent())) {
                mCommentTv.setVisibility(View.GONE);
            } else {
                mCommentTv.setVisibility(View.VISIBLE);
                // The prefix depends on getTimeDelay: 0 picks the same-day label, and any other
                // value is written before the days-later label, so 3 gives "3天后追评" followed by the
                // content.
                CharSequence spannableStringBuilder = new SpanUtils(mContext)
                        .append((comment.getTimeDelay() == 0? "当天追评  " : comment.getTimeDelay() + "天后追评  "))
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.zfl_red))
                        .setTextStyle(Typeface.ITALIC)
                        .append(comment.getContent())
                        .create();
                mCommentTv.setText(spannableStringBuilder);
                llCommentText = (LinearLayout.LayoutParams) mCommentTv.getLayoutParams();
                llCommentText.setMargins(0, DeviceUtils.dpToPx(18f),0,0);
            }
        }

        // Images and replies are handled the same way for root and follow-up rows.
        addImage(comment.getCommentImages(), mCommentImgLayout);
        if (WebTextUtil.isBlank(comment.getReplyComment())) {
            mCommentReplyLayout.setVisibility(View.GONE);
        } else {
            mCommentReplyLayout.setVisibility(View.VISIBLE);
            // The reply gets a grey label in front of it. The callback passed to setTextStr shows
            // the expand icon; tapping that icon hides it and raises the line limit to
            // Integer.MAX_VALUE so the full reply shows.
            mReplyTv.setTextStr(new SpanUtils(this)
                    .append("海淘回复:  ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.zfl_light_gray)).
                    append(comment.getReplyComment())
                    .create(), () -> {
                mIvTxtExpand.setVisibility(View.VISIBLE);
                mIvTxtExpand.setOnClickListener(v -> {
                    mIvTxtExpand.setVisibility(View.GONE);
                    mReplyTv.refreshStatus();
                    mReplyTv.setMaxLines(Integer.MAX_VALUE);
                    // Reports the click to the Sensors Data auto-tracking SDK for this hand-set
                    // listener.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            });
        }
        return view;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            mOrderNum = bundle.getString(INTENT_ORDER_NUM);
            mSkuId = bundle.getLong(INTENT_SKU_ID);
            mSubOrderId = bundle.getLong(INTENT_SUBORDER_ID);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_check_evaluate);
        mIvGoodsImg = (ImageView) findView(R.id.iv_goods_image);
        mTvGoodsName = (TextView) findView(R.id.tv_good_name);
        mTvGoodsSku = (TextView) findView(R.id.tv_good_sku);
        mSgvRate = (GLStarGradeView) findView(R.id.star_view);
        mTvEvaluateDate = (TextView) findView(R.id.date_text);
        mLlComment = (LinearLayout) findView(R.id.comment_layout);
        mLlRootComment = (LinearLayout) findView(R.id.ll_root_comments);

        // The views are bound before fetchData, so setValue always finds them when the response
        // arrives.
        initHeaderBar();
        initStarView();
        fetchData(mOrderNum, mSkuId, mSubOrderId);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.check_evaluate));
        mToolbarLogic.setOnViewClickListener((item) -> {
            handleMenuItem(item);
        });
    }

    private void initStarView() {
        mSgvRate.setStarOnResId(R.drawable.icon_star_on);
        mSgvRate.setStarOffResId(R.drawable.icon_star_off);
        // The stars are display-only, and each star is drawn 15 dp square.
        mSgvRate.setAllowClickStar(false);
        int starW = DeviceUtils.dpToPx(15f);
        mSgvRate.initStar(starW, starW);
    }

    private void setValue(SeeCommentDetailPOJO mModel) {
        // Cleared first, so calling setValue again does not stack duplicate rows.
        mLlComment.removeAllViews();
        if (mModel != null) {

            GlideLoader.loadBitmap(mContext, mModel.getItemImg(), mIvGoodsImg);
            mTvGoodsName.setText(mModel.getItemTitle());
            mTvGoodsSku.setText(mModel.getSku());
            mSgvRate.setRating(mModel.getStarNum());
            mLlRootComment.setVisibility(View.VISIBLE);
            mTvEvaluateDate.setText(mModel.getDateStr());
            // The original comment is rebuilt as a CommentPOJO from the model's top-level fields
            // so getCommentView can render it. Its time delay is never read, because the root
            // branch ignores it.
            SeeCommentDetailPOJO.CommentPOJO comment = new SeeCommentDetailPOJO.CommentPOJO();

            comment.setCommentImages(mModel.getCommentImages());
            comment.setContent(mModel.getContent());
            comment.setReplyComment(mModel.getReplyComment());
            View view = getCommentView(comment,true);
            mLlComment.addView(view);

            // Follow-ups are added after the root in list order; an empty or missing list leaves
            // only the root row.
            if (!CollectionUtils.isCollectionEmpty(mModel.getReviewCommentDetailList())) {
                for (SeeCommentDetailPOJO.CommentPOJO data : mModel.getReviewCommentDetailList()) {
                    View viewTemp = getCommentView(data,false);
                    mLlComment.addView(viewTemp);
                }
            }
        } else {
            mLlRootComment.setVisibility(View.GONE);
        }


    }
}
