/*
 * Shows the goods of a completed order, each with a review button. The order number and page type
 * come from the launch intent and are posted to the comment-list endpoint on every resume; the
 * loading indicator appears only on the first resume. A successful response rebuilds the goods
 * layout from scratch. Each item's commentStatus picks the button text, style and action: open the
 * evaluate page for a first or additional review, open the view-evaluation page, or hide the
 * button.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.OrderSuccessInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderSuccessSubOrderPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.RadiuImageView;

import app.share.ActivityNavigator;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class GLOrderSuccessActivity extends GLParentActivity {
    private LinearLayout mGoodsLayout;
    private GLViewPageDataModel mViewPageDataModel;

    /**
     * Read from INTENT_PAGE_TYPE with a default of 3 and sent unchanged as the pageType request
     * parameter.
     */
    private int mPageType;
    private String mOrderNum;

    public static final String INTENT_ORDER_NUM = "orderNum";
    public static final String INTENT_PAGE_TYPE = "pageType";
    /**
     * Turned off on the first onResume, so later resumes refresh the list without showing the
     * loading indicator.
     */
    private boolean isFirst = true;

    @Override
    public void initData() {
        Intent intent = getIntent();
        mPageType = intent.getIntExtra(INTENT_PAGE_TYPE, 3);
        mOrderNum = intent.getStringExtra(INTENT_ORDER_NUM);
        // Passed on unchanged to the evaluate page by startEvaluate.
        mViewPageDataModel = (GLViewPageDataModel) intent.getSerializableExtra("param-value-viewpage");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_success_layout);
        mGoodsLayout = (LinearLayout) findView(R.id.goods_layout);
        initHeader();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            LoadingUtil.showLoading(mContext);
            isFirst = false;
        }
        // Fetches on every resume, not only the first, so the list is rebuilt whenever the user
        // returns to this page.
        fetchData();
    }

    private void addGoodsInfo(OrderSuccessInfoPOJO model) {
        if (null == model) return;
        // Replaces the toolbar title set by initHeader with the poster image's title.
        mToolbarLogic.setTitle(model.getPosterImage().getTitle());
        List<OrderSuccessSubOrderPOJO> list = model.getSubOrderComments();

        // A null or empty list leaves the existing rows untouched and adds no tip label.
        if (!CollectionUtils.isCollectionEmpty(list)) {
            // Clearing first keeps repeated fetches from duplicating rows.
            mGoodsLayout.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (OrderSuccessSubOrderPOJO pojo : list) {
                // Inflated against the layout without attaching, so the row gets the layout's
                // params and is added below with lp.
                View view = mInflater.inflate(R.layout.item_order_goods, mGoodsLayout, false);
                RadiuImageView orderGoodsImage = (RadiuImageView) findView(view, R.id.goods_image);
                TextView orderTitle = (TextView) findView(view, R.id.goods_title);
                Button orderButton = (Button) findView(view, R.id.goods_btn);
                TextView goodSku = (TextView) findView(view, R.id.tv_good_sku);

                //commentStatus：0未评价、1允许追加、2已有追加评论、4赠品不能评论、5商品失效不能评论、6已有评论
                ImageLoaderHelper.displayDefault(pojo.getMainThumbImgUrl(), orderGoodsImage);
                orderTitle.setText(pojo.getShareName());
                goodSku.setText(WebTextUtil.parseKeyValuePairs(pojo.getSku()));
                int status = pojo.getCommentStatus();
                // A status outside these cases keeps the layout's default button, with no click
                // listener.
                switch (status) {
                    case 0://未评价
                        orderButton.setText("立即评价");
                        orderButton.setTextColor(ResUtil.getColor(R.color.standard_white));
                        orderButton.setBackgroundResource(R.drawable.shape_solid_red);
                        // false opens a first review; case 1 passes true for an additional review.
                        setButton(orderButton, pojo, false);
                        break;
                    case 1://允许追加
                        orderButton.setText("追加评价");
                        orderButton.setTextColor(ResUtil.getColor(R.color.lsq_color_red));
                        orderButton.setBackgroundResource(R.drawable.shape_border_round_red20);
                        setButton(orderButton, pojo, true);
                        break;
                    case 2://已有追加评论
                        // No listener is set here, so the button does nothing when tapped.
                        orderButton.setText("已追评");
                        orderButton.setBackgroundResource(R.drawable.shape_round_22_gray_bbb_stoke_2);
                        orderButton.setTextColor(ResUtil.getColor(R.color.zfl_dark_grey));
                        break;
                    case 4://4赠品不能评论
                        // The button is hidden, and the SKU line is replaced with the explanation
                        // text.
                        orderButton.setVisibility(View.GONE);
                        orderButton.setTextColor(ResUtil.getColor(R.color.zfl_light_gray));
                        orderButton.setBackgroundResource(R.drawable.shape_rect_light_grey);
                        goodSku.setText("该商品是赠品，无法评价");
                        break;
                    case 5://5商品失效不能评论
                        orderButton.setVisibility(View.GONE);
                        orderButton.setTextColor(ResUtil.getColor(R.color.zfl_light_gray));
                        orderButton.setBackgroundResource(R.drawable.shape_rect_light_grey);
                        goodSku.setText("该商品已失效，无法评价");
                        break;
                    case 6://已有评论
                        orderButton.setText("查看评价");
                        orderButton.setTextColor(ResUtil.getColor(R.color.lsq_color_red));
                        orderButton.setBackgroundResource(R.drawable.shape_border_round_red20);
                        seeComments(orderButton, pojo);
                        break;
                }
                mGoodsLayout.addView(view, lp);
            }

            // The tip label is appended after all rows, only when the list had items, with 10dp of
            // top padding.
            TextView label = new TextView(this);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(12);
            label.setTextColor(ContextCompat.getColor(this, R.color.color_bbbbbb));
            label.setText(R.string.evaluate_bottom_tips);
            label.setPadding(0, DeviceUtils.dpToPx(10.0F), 0, 0);
            mGoodsLayout.addView(label);
        }

    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.order_success));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case TitleBar.CLICK_LEFT_ICON://返回
                        ActivityNavigator.getInstance().finishActivity(GLOrderSuccessActivity.this);
                        break;
                }
            }
        });
    }

    private void fetchData() {
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("orderNum", mOrderNum);
        paramsMap.put("pageType", mPageType);
        addSubscription(RetrofitClient.createService().postOrderSuccessInfo("comment/comment_list_in_success_page.html", RetrofitClient.signParams(mContext, paramsMap))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<OrderSuccessInfoPOJO>(mContext) {
            @Override
            public void failure(GsonResult<OrderSuccessInfoPOJO> result) {
                // The loading indicator is dismissed before the base failure handling runs.
                LoadingUtil.dismissLoading(mContext);
                super.failure(result);
            }

            @Override
            public void success(GsonResult<OrderSuccessInfoPOJO> result) {
                super.success(result);
                LoadingUtil.dismissLoading(mContext);
                // The rows are rebuilt only after the indicator is dismissed; a null model returns
                // early in addGoodsInfo.
                addGoodsInfo(result.getModel());
            }
        }));
    }

    //查看评论
    private void seeComments(Button button, final OrderSuccessSubOrderPOJO pojo) {
        // FastClickGuard wraps the listener so rapid repeated taps open the view-evaluation page
        // once.
        FastClickGuard.setOnNoFastClickListener(button, view -> startCheckEvaluate(pojo, view));
    }

    private void startCheckEvaluate(OrderSuccessSubOrderPOJO pojo, View view) {
        // The order number, SKU id and comment id come from the row's sub-order; the last argument
        // is passed as null.
        ActivityLauncher.openCheckEvaluate(mContext, pojo.getOrderNum(), pojo.getSkuId(),
                pojo.getId(), null);
    }

    private void setButton(Button orderButton, final OrderSuccessSubOrderPOJO good, final boolean isAdditional) {
        FastClickGuard.setOnNoFastClickListener(orderButton, view ->
                startEvaluate(good, isAdditional, view));
    }

    private void startEvaluate(OrderSuccessSubOrderPOJO good, boolean isAdditional, View view) {
        // The thumbnail, order number, SKU, the additional flag and this page's view-page model
        // are forwarded to the evaluate page.
        ActivityLauncher.openEvaluate(mContext, good.getMainThumbImgUrl(),
                good.getOrderNum(), good.getSkuId(), isAdditional,
                mViewPageDataModel);
    }
}
