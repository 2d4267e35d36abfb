/*
 * Shows the logistics tracking page for one sub-order and refreshes it on pull-down or on tapping
 * the reload view. initData reads the order number and sub-order id from the intent. initView
 * closes the page when they are invalid; otherwise it binds views, sets up the title bar and
 * pull-to-refresh, and starts fetchExpressData. A successful response is stored in
 * mOrderExpressDetaiPOJO, drawn by setExpressData and setAdInfo, and reused by the float view and
 * the goods click handler. The isFirstLoading flag decides whether a request outcome also switches
 * the full-page reload view between its loading, failed and success states.
 */
package com.teldano.module.zhefengle.app.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AdvertisementPOJO;
import com.teldano.module.zhefengle.app.pojo.DeliverNodesPOJO;
import com.teldano.module.zhefengle.app.pojo.ExpressPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderExpressDetaiPOJO;
import com.teldano.module.zhefengle.app.pojo.TraceListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.ExpandableTextView;
import com.teldano.module.zhefengle.app.view.GLExpressItemImageListView;
import com.teldano.module.zhefengle.app.view.GLExpressPackageView;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.StickyScrollView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.AdvertClickAction;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 物流跟踪详情页
 */
public class GLExpressDetailActivity extends GLParentActivity {

    /**
     * Pull-to-refresh container and scroll view. Both are bound only when the intent parameters
     * are valid, so code that can run without them checks for null first.
     */
    private PtrFrameLayout pflRefresh = null;
    private StickyScrollView svScroll = null;

    private ExpandableTextView etvExpressDesc = null;
    private ImageButton expandableBtn = null;
    private TextView tvBrieflyItemInfo = null;
    private TextView tvShopOrderInfo = null;
    private TextView tvOfficialOrderDesc = null;
    private TextView tvOfficialOrderTime = null;
    /**
     * Goods card for the current package. setBuyNumText, setGoodsPackageNo and setExpressData look
     * up its child views by id on each call.
     */
    private View viewExpressItem = null;
    /**
     * Horizontal strip of delivery stage nodes, rebuilt by setDeliverNodes.
     */
    private LinearLayout llExpressNodeContainer = null;
    /**
     * Trace-list section for the platform's own transport packages. setTransportExpressList fills
     * it through setExpressDetailList.
     */
    private LinearLayout viewExpressInList = null;
    /**
     * Trace-list section for the third-party carrier, filled directly in setExpressData.
     */
    private LinearLayout viewExpressOutList = null;
    /**
     * Package selector row and the package view inside it. The row is only shown when there is
     * more than one transport package.
     */
    private LinearLayout llPackageItem = null;
    private GLExpressPackageView llPackage = null;
    private LinearLayout llItemImage = null;
    private GLExpressItemImageListView llItemImageList = null;
    private GLFloatView llFloatView = null;
    private LinearLayout mAdLayout;

    /**
     * Request keys read in initData. initView finishes the activity unless the order number is
     * non-blank and the sub-order id is positive.
     */
    private String mOrderNum = "";
    private long mSubOrderId = 0L;//子单ID

    /**
     * Last successful response. It stays null until the first success, so click handlers and
     * getGoodsPOJO check it before use.
     */
    private OrderExpressDetaiPOJO mOrderExpressDetaiPOJO = null;
    /**
     * True while a full-page load is pending. Then a failure shows the reload view's failed state
     * and a success clears the flag and shows the success state. Pull-to-refresh requests made
     * after that only end the refresh animation.
     */
    private boolean isFirstLoading = false;
    private GLReloadView llReloadView = null;
    /**
     * Page name passed to the float view, the analytics call and the goods-detail referral model.
     */
    private String mPageName = "物流页";
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Posts the signed request for the current user, order number and sub-order id. Results arrive
     * on the main thread. Every outcome first calls stopRefresh, which dismisses the loading
     * dialog and ends the pull-down animation.
     */
    private void fetchExpressData() {
        final long userId = UserSession.getUserId(mContext);

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", userId);
        params.put("orderNum", mOrderNum);
        params.put("subOrderId", mSubOrderId);
        params.put("apiv", 2);

        // The subscription is handed to addSubscription, inherited from the parent activity.
        addSubscription(RetrofitClient.createFallbackService()
                .postOrderExpressDetail("order/order_express_detail.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OrderExpressDetaiPOJO>(mContext) {
                    // Connection, business, timeout and token failures share one pattern. Stop the
                    // refresh, show the failed page only during a first load, then call the
                    // superclass handler.
                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        super.connectFailed();
                    }

                    @Override
                    public void failure(GsonResult<OrderExpressDetaiPOJO> gs) {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        super.failure(gs);
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        super.requestTimeout();
                    }

                    // Renders the data before stopping the refresh. The first-load flag is cleared
                    // only here, so a failed first load keeps later retries in first-load mode.
                    @Override
                    public void success(GsonResult<OrderExpressDetaiPOJO> gs) {
                        mOrderExpressDetaiPOJO = gs.getModel();
                        setExpressData();
                        // setExpressData already returns early on a null model, but ads need their
                        // own null check because they read from the model directly.
                        if (mOrderExpressDetaiPOJO != null) {
                            setAdInfo(mOrderExpressDetaiPOJO.getAdLinks());
                        }
                        stopRefresh();
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        }
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        }
                        super.tokenExpired();
                    }
                }));
    }

    /**
     * Builds the goods card passed to the float view from the loaded detail, or returns null
     * before any detail is loaded. Shop name and image are set to empty strings and the item type
     * is fixed to "Express".
     */
    private GoodsPojo getGoodsPOJO() {
        if (mOrderExpressDetaiPOJO != null) {
            GoodsPojo goodsPojo = new GoodsPojo();
            goodsPojo.setItemId(mOrderExpressDetaiPOJO.getItemUrl());
            goodsPojo.setTimestamp(mOrderExpressDetaiPOJO.getShareId());
            goodsPojo.setShopName("");
            goodsPojo.setImageUrl("");
            goodsPojo.setTitle(mOrderExpressDetaiPOJO.getItemTitle());
            goodsPojo.setPrice(String.valueOf(mOrderExpressDetaiPOJO.getItemPrice()));
            goodsPojo.setOrderNum(mOrderNum);
            goodsPojo.setOrderTime(mOrderExpressDetaiPOJO.getOfficialOrderTime());
            goodsPojo.setExpressNum(mOrderExpressDetaiPOJO.getOrderItemInfo());
            goodsPojo.setItemType("Express");

            return goodsPojo;
        }
        return null;
    }

    /**
     * Only the left icon click is handled; it finishes this activity. Other title bar clicks do
     * nothing.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle(ResUtil.getString(R.string.express_detail));
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int id) {
                switch (id) {
                    case TitleBar.CLICK_LEFT_ICON://左侧返回按钮
                        ActivityNavigator.getInstance().finishActivity(GLExpressDetailActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Installs the custom header as both the header view and a UI handler so that it animates with
     * the pull. Each pull starts fetchExpressData.
     */
    private void initRefresh() {
        final PullRefreshHeader refreshView = new PullRefreshHeader(mContext);
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(refreshView);
        pflRefresh.addPtrUIHandler(refreshView);
        pflRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchExpressData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is always allowed here. The scroll listener in setListener disables the
                // whole layout when not scrolled to the top.
                return true;
            }
        });
        // Set here and again just before the first fetch in initView. A successful load is what
        // clears it.
        isFirstLoading = true;
    }

    /**
     * Rebuilds the ad column from scratch, or hides it for a null or empty list. Each ad becomes a
     * full-width image that opens its jump target through AdvertClickAction on a guarded click.
     */
    private void setAdInfo(List<AdvertisementPOJO> adInfoList) {
        if (CollectionUtils.isCollectionEmpty(adInfoList)) {
            mAdLayout.setVisibility(View.GONE);
            return;
        }
        mAdLayout.setVisibility(View.VISIBLE);
        mAdLayout.removeAllViews();
        // Image width is the screen width minus 20dp, and height is width divided by the ad's
        // proportion. For example, width 1000px with proportion 2.5 gives a height of 400px.
        int width = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20.0F);
        for (final AdvertisementPOJO adLink : adInfoList) {
            ImageView image = new ImageView(mContext);
            android.view.ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width,
                    (int) (width / adLink.getProportion()));
            // Each image gets a 10dp top margin, including the first, so ads are spaced from the
            // content above.
            layoutParams.topMargin = DeviceUtils.dpToPx(10.0F);
            image.setLayoutParams(layoutParams);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(adLink.getImage()).into(image);
            FastClickGuard.setOnNoFastClickListener(image, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    AdvertClickAction.handleClick(mContext, adLink.getJump());
                }
            });
            mAdLayout.addView(image);
        }
    }

    /**
     * Formats the buy count into the goods card using the order_count string. It is called for the
     * whole order and again per package in setTransportExpressList.
     */
    private void setBuyNumText(int buyNum) {
        TextView tvItemBuyNum = (TextView) findView(viewExpressItem, R.id.tvItemBuyNum);
        tvItemBuyNum.setText(String.format(ResUtil.getString(R.string.order_count), buyNum));
    }

    /**
     * Redraws the stage strip, or hides it when the list is null or empty. Each node's icon, right
     * segment and label follow its own gone flag. Its left segment follows the previous node's
     * flag, so the line turns grey where progress stops.
     */
    private void setDeliverNodes(List<DeliverNodesPOJO> deliverNodes) {
        if (CollectionUtils.isCollectionEmpty(deliverNodes)) {
            llExpressNodeContainer.setVisibility(View.GONE);
            return;
        }
        llExpressNodeContainer.setVisibility(View.VISIBLE);

        llExpressNodeContainer.removeAllViews();

        int cellSize = deliverNodes.size();
        // One LayoutParams instance with weight 1 is reused for every node view.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        DeliverNodesPOJO lastNode = null;
        int i = 0;
        for (DeliverNodesPOJO node : deliverNodes) {
            View itemView = mInflater.inflate(R.layout.express_node_item, llExpressNodeContainer, false);
            View leftLine = findView(itemView, R.id.left_line);
            ImageView icon = (ImageView) findView(itemView, R.id.icon);
            View rightLine = findView(itemView, R.id.right_line);
            TextView desc = (TextView) findView(itemView, R.id.desc);

            if (node.isGone()) {//如果是已送到的
                icon.setImageResource(R.drawable.wu_liu_green);
                rightLine.setBackgroundColor(ResUtil.getColor(R.color.express_green));
                desc.setTextColor(ResUtil.getColor(R.color.express_green));
            } else {
                icon.setImageResource(R.drawable.wu_liu_grey);
                rightLine.setBackgroundColor(ResUtil.getColor(R.color.standard_express_grey));
                desc.setTextColor(ResUtil.getColor(R.color.zfl_light_gray));
            }

            // Example with nodes [gone, gone, not gone]: the first node has a white left and green
            // right segment. The second has green on both sides. The third has a green left
            // segment because the second node is gone, and a white right segment because it is
            // last.
            if (lastNode != null && lastNode.isGone()) {//如果上一个节点是已送到的
                leftLine.setBackgroundColor(ResUtil.getColor(R.color.express_green));
            } else {
                leftLine.setBackgroundColor(ResUtil.getColor(R.color.standard_express_grey));
            }
            // These checks run after the colour choices so they override them at both ends. A
            // single node gets white on both sides.
            if (i == 0) {//去掉第一个左边的竖线
                leftLine.setBackgroundColor(ResUtil.getColor(R.color.standard_white));
            }
            if (i == cellSize - 1) {//去掉最后一个竖线右边
                rightLine.setBackgroundColor(ResUtil.getColor(R.color.standard_white));
            }

            desc.setText(node.getNodeName());

            itemView.setLayoutParams(ll);
            llExpressNodeContainer.addView(itemView);
            lastNode = node;
            i++;
        }
    }

    /**
     * Renders the whole page from mOrderExpressDetaiPOJO in a fixed order. The order is: float
     * view, description, image list, order header, goods card, stage strip, own-transport
     * packages, and finally the third-party trace list. setTransportExpress runs after the goods
     * card is filled, so any package-level values it applies replace the order-level ones. It does
     * nothing while no detail is loaded.
     */
    private void setExpressData() {
        if (mOrderExpressDetaiPOJO == null) {
            return;
        }
        llFloatView.setGoodsPojo(getGoodsPOJO());

        // The brief item info text is only updated when a package description exists. Otherwise it
        // keeps whatever text it had before.
        if (WebTextUtil.isBlank(mOrderExpressDetaiPOJO.getPackageDesc())) {
            etvExpressDesc.setVisibility(View.GONE);
        } else {
            etvExpressDesc.setVisibility(View.VISIBLE);
            etvExpressDesc.setText(mOrderExpressDetaiPOJO.getPackageDesc());
            tvBrieflyItemInfo.setText(mOrderExpressDetaiPOJO.getBrieflyItemInfo());
        }

        setGoodsItemImageList();

        tvShopOrderInfo.setText(mOrderExpressDetaiPOJO.getOfficialOrderTitle());
        tvOfficialOrderDesc.setText(mOrderExpressDetaiPOJO.getOfficialOrderInfo());
        tvOfficialOrderTime.setText(mOrderExpressDetaiPOJO.getOfficialOrderTime());

        /*-----设置当前包裹中的商品------*/
        ImageView ivMainImg = (ImageView) findView(viewExpressItem, R.id.ivMainImg);
        TextView tvItemTitle = (TextView) findView(viewExpressItem, R.id.tvItemTitle);
        TextView tvItemCurPrice = (TextView) findView(viewExpressItem, R.id.item_cur_price);
        TextView tvItemSpec = (TextView) findView(viewExpressItem, R.id.item_spec);
        ImageLoaderHelper.displayWithOptions(mOrderExpressDetaiPOJO.getItemUrl(), ivMainImg, ImageUtil
                .placeholderOptions(Bitmap.Config.RGB_565));

        tvItemTitle.setText(mOrderExpressDetaiPOJO.getItemTitle());
        // Price is rounded to two decimals, trimmed by NumberUtil, and prefixed with a yen sign.
        tvItemCurPrice.setText("¥" + NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(mOrderExpressDetaiPOJO
                .getItemPrice())));

        setBuyNumText(mOrderExpressDetaiPOJO.getBuyNum());//设置商品购买数量

        setGoodsPackageNo(mOrderExpressDetaiPOJO.getPackageNo());//设置商品的包裹号
        // Builds "key:value" plus a full-width space for each non-blank SKU key. For example, key1
        // "Color" with value "Red" and a blank key2 gives "Color:Red" followed by one full-width
        // space. With both keys blank, the text is empty.
        StringBuilder sb = new StringBuilder();
        if (!WebTextUtil.isBlank(mOrderExpressDetaiPOJO.getSku1Key())) {
            sb.append(mOrderExpressDetaiPOJO.getSku1Key());
            sb.append(":");
            sb.append(mOrderExpressDetaiPOJO.getSku1Value());
            sb.append("\u3000");//全角空格
        }
        if (!WebTextUtil.isBlank(mOrderExpressDetaiPOJO.getSku2Key())) {
            sb.append(mOrderExpressDetaiPOJO.getSku2Key());
            sb.append(":");
            sb.append(mOrderExpressDetaiPOJO.getSku2Value());
            sb.append("\u3000");//全角空格
        }
        tvItemSpec.setText(sb.toString());//设置商品规格

        // These three views route guarded clicks to this activity's onNoFastClick, which opens
        // goods detail.
        FastClickGuard.setOnNoFastClickListener(ivMainImg, this);
        FastClickGuard.setOnNoFastClickListener(tvItemTitle, this);
        FastClickGuard.setOnNoFastClickListener(viewExpressItem, this);
        /*--------------------------*/

        setDeliverNodes(mOrderExpressDetaiPOJO.getDeliverNodes());

        // Called after the goods card is filled so it can show the own-transport trace section.
        // The per-package values are applied through setTransportExpressList.
        setTransportExpress();//设置自有物流的物流详情

        //设置第三方物流
        ExpressPOJO expressPOJO = mOrderExpressDetaiPOJO.getOfficialExpress();
        if (expressPOJO != null) {//第三方物流
            viewExpressOutList.setVisibility(View.VISIBLE);
            String name = expressPOJO.getExpressName();
            // The name is formatted first and then replaced by an empty string when the raw name
            // is blank. setExpressDetailList treats an empty name as missing and hides the carrier
            // row. The number is handled the same way, with the in_express_num string.
            name = String.format(ResUtil.getString(R.string.out_express_name), name);
            if (WebTextUtil.isBlank(expressPOJO.getExpressName())) {
                name = "";
            }
            String num = expressPOJO.getExpressNum();
            num = String.format(ResUtil.getString(R.string.in_express_num), num);
            if (WebTextUtil.isBlank(expressPOJO.getExpressNum())) {
                num = "";
            }
            setExpressDetailList(viewExpressOutList, name, num, expressPOJO.getTraceList());
        } else {
            viewExpressOutList.setVisibility(View.GONE);
        }

        // Returns to the top after each render so a refresh does not leave the page scrolled into
        // rebuilt content.
        svScroll.smoothScrollTo(0, 0);
    }

    /**
     * 设置第三方物流，或者本平台物流的物流详情
     */
    private void setExpressDetailList(ViewGroup container, String name, String num, List<TraceListPOJO> traceLists) {
        // Final visibility depends on the steps below, not only on this check. The container stays
        // visible when there are traces. Without traces, it is visible only if both name and
        // number are non-blank. For example, a blank number with two traces still shows the list
        // but hides the carrier row.
        if (TextUtils.isEmpty(name) &&
                TextUtils.isEmpty(num) &&
                CollectionUtils.isCollectionEmpty(traceLists)) {//都为空的时候就隐藏外面的布局
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        final View llCompany = findView(container, R.id.llCompany);
        TextView tvName = (TextView) findView(container, R.id.tvName);
        TextView tvNum = (TextView) findView(container, R.id.tvNum);
        final FrameLayout flExpressList = (FrameLayout) findView(container, R.id.flExpressList);
        final LinearLayout llExpressListInnerContainer = (LinearLayout) findView(container, R.id.llExpressListInnerContainer);
        final View viewTimeLine = findView(container, R.id.viewTimeLine);
        llExpressListInnerContainer.removeAllViews();

        // This can hide the container even if traces exist. The trace branch below sets it visible
        // again.
        if (WebTextUtil.isBlank(name) || WebTextUtil.isBlank(num)) {//名称或单号为空，则隐藏第一个布局（物流公司，物流单号）
            llCompany.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            llCompany.setVisibility(View.VISIBLE);
            tvName.setText(name);
            tvNum.setTextIsSelectable(true);
            tvNum.setText(num);
        }

        // A null or empty trace list hides both the list frame and its inner container. The inner
        // container's old rows were already removed above.
        if (CollectionUtils.isCollectionEmpty(traceLists)) {//如果为空，则隐藏列表布局
            flExpressList.setVisibility(View.GONE);
            llExpressListInnerContainer.setVisibility(View.GONE);
        } else {
            // With a single row, the connecting line is hidden and no line layout is posted. The
            // post below only runs for two or more rows.
            if (traceLists.size() == 1) {
                viewTimeLine.setVisibility(View.GONE);//如果只有一条信息则不显示连接线
            } else {
                viewTimeLine.setVisibility(View.VISIBLE);
            }
            flExpressList.setVisibility(View.VISIBLE);
            llExpressListInnerContainer.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);

            for (TraceListPOJO traceVO : traceLists) {
                View itemView = mInflater.inflate(R.layout.express_detail_inner_item, llExpressListInnerContainer, false);
                ImageView ivTimePoint = (ImageView) findView(itemView, R.id.ivTimePoint);
                TextView desc = (TextView) findView(itemView, R.id.desc);
                TextView tvTimeSecond = (TextView) findView(itemView, R.id.time_seconds);
                TextView tvTimeDate = (TextView) findView(itemView, R.id.time_date);

                String img = traceVO.getImg();
                // A null or empty image URL falls back to the grey stage icon.
                if (img != null && !img.equals("")) {
                    ImageLoaderHelper.displayDefault(img, ivTimePoint);
                } else {
                    ivTimePoint.setImageResource(R.drawable.wu_liu_grey);
                }

                // Trace text is parsed as HTML, so tags in the server text are rendered and not
                // shown literally.
                desc.setText(Html.fromHtml(traceVO.getContext()));

                // The time is split on spaces. Only an exact date-and-time pair, one space
                // producing two parts, fills and shows both time views. Any other shape leaves
                // them as inflated.
                String time = traceVO.getTime();
                if (!TextUtils.isEmpty(time)) {
                    String[] times = time.split(" ");
                    if (!CollectionUtils.isArrayEmpty(times) && times.length == 2) {
                        tvTimeDate.setVisibility(View.VISIBLE);
                        tvTimeSecond.setVisibility(View.VISIBLE);
                        tvTimeDate.setText(times[0]);
                        tvTimeSecond.setText(times[1]);
                    }
                }

                llExpressListInnerContainer.addView(itemView);
            }

            // Deferred with post so that the rows have been measured and positioned before their
            // offsets are read.
            if (llExpressListInnerContainer.getChildCount() > 1) {
                llExpressListInnerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        android.view.ViewGroup.MarginLayoutParams lp =
                                (android.view.ViewGroup.MarginLayoutParams) viewTimeLine.getLayoutParams();

                        int height = llExpressListInnerContainer.getHeight();

                        ViewGroup firstLayout =
                                (ViewGroup) llExpressListInnerContainer.getChildAt(0);
                        View lastLayout =
                                llExpressListInnerContainer.getChildAt(
                                        llExpressListInnerContainer.getChildCount() - 1);

                        // The line runs from the centre of the first row to the centre of the last
                        // row. Example: container height 300, first row top 0 and height 100, last
                        // row top 200 and height 100. This gives topMargin 50 and bottomMargin 300
                        // - 200 - 50 = 50.
                        lp.topMargin = firstLayout.getTop() + firstLayout.getHeight() / 2;
                        lp.bottomMargin = height - lastLayout.getTop() - lastLayout.getHeight() / 2;

                        // The horizontal position is the centre of the first row's second child.
                        // This assumes that index of express_detail_inner_item holds the
                        // time-point marker column.
                        View iv = firstLayout.getChildAt(1);

                        lp.leftMargin = iv.getLeft() + iv.getWidth() / 2;

                        viewTimeLine.setLayoutParams(lp);
                    }
                });
            }
        }
    }

    /**
     * Shows the image strip for a non-empty list and hides the whole image block for null or
     * empty. It requires a loaded detail because it reads mOrderExpressDetaiPOJO directly.
     */
    private void setGoodsItemImageList() {
        List<String> itemImageList = mOrderExpressDetaiPOJO.getItemImageList();
        if (CollectionUtils.isCollectionEmpty(itemImageList)) {
            llItemImage.setVisibility(View.GONE);
        } else {
            llItemImage.setVisibility(View.VISIBLE);
            llItemImageList.setItemImageList(itemImageList);
        }
    }

    /**
     * Shows the package badge on the goods card with the given text, or hides it for null or empty
     * text. The order-level package number and each package title both pass through here.
     */
    private void setGoodsPackageNo(String packageNo) {
        FrameLayout flFloat = (FrameLayout) findView(viewExpressItem, R.id.flFloat);
        TextView tvFloatText = (TextView) findView(viewExpressItem, R.id.tvFloatText);
        if (TextUtils.isEmpty(packageNo)) {
            flFloat.setVisibility(View.GONE);
        } else {
            flFloat.setVisibility(View.VISIBLE);
            tvFloatText.setText(packageNo);
        }
    }

    /**
     * Sends the page-view analytics event with the referral model taken from the intent, which may
     * be null when the extra was absent.
     */
    private void setSenDataProperties() {
        SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * Shows the own-transport trace section and the package selector when packages exist, and
     * hides both otherwise. Clicking a package in the selector re-renders the package-specific
     * parts through setTransportExpressList.
     */
    private void setTransportExpress() {
        List<ExpressPOJO> transportExpressList = mOrderExpressDetaiPOJO.getTransportExpress();
        if (CollectionUtils.isCollectionEmpty(transportExpressList)) {
            llPackageItem.setVisibility(View.GONE);
            viewExpressInList.setVisibility(View.GONE);
        } else {
            viewExpressInList.setVisibility(View.VISIBLE);

            llPackage.setExpressPackages(transportExpressList, new GLExpressPackageView.IPackageClickListener() {
                @Override
                public void onClickItem(ExpressPOJO expressPOJO) {
                    setTransportExpressList(expressPOJO);
                }
            });

            // A single package needs no selector, so only the trace section stays visible.
            if (transportExpressList.size() == 1) {
                llPackageItem.setVisibility(View.GONE);
            } else {
                llPackageItem.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches the goods card badge, buy count, stage strip and own-transport trace list to the
     * given package. The order header, images and third-party list are left unchanged. A null
     * package is ignored.
     */
    private void setTransportExpressList(ExpressPOJO expressPOJO) {
        if (expressPOJO == null) {
            return;
        }
        setGoodsPackageNo(expressPOJO.getTitle());//设置商品的包裹号
        setBuyNumText(expressPOJO.getBuyNum());//设置商品购买数量
        setDeliverNodes(expressPOJO.getDeliverNodes());

        String name = expressPOJO.getExpressName();
        name = String.format(ResUtil.getString(R.string.in_express_name), name);
        if (WebTextUtil.isBlank(expressPOJO.getExpressName())) {
            name = "";
        }
        String num = expressPOJO.getExpressNum();
        num = String.format(ResUtil.getString(R.string.in_express_num), num);
        if (WebTextUtil.isBlank(expressPOJO.getExpressNum())) {
            num = "";
        }

        setExpressDetailList(viewExpressInList, name, num, expressPOJO.getTraceList());
    }

    /**
     * Called on every request outcome. The null check covers the case where views were never
     * bound.
     */
    private void stopRefresh() {
        LoadingUtil.dismissLoading(mContext);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Declares that this page requires a logged-in user; fetchExpressData sends the user id.
     */
    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras leave sub-order id 0 and an empty order number, which initView
            // rejects.
            mSubOrderId = bundle.getLong("param-value", 0L);
            mOrderNum = bundle.getString("param-value1", "");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    /**
     * Shows the loading state before validating parameters. It binds the remaining views and
     * starts the first request only when the order number and sub-order id are valid.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_express_detail_layout);

        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);//设置开始

        //参数无效时直接关闭页面
        if (WebTextUtil.isBlank(mOrderNum) || mSubOrderId <= 0) {
            // The view fields bound below stay null on this path.
            ActivityNavigator.getInstance().finishActivity(this);
        } else {
            pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
            svScroll = (StickyScrollView) findView(R.id.svScroll);
            etvExpressDesc = (ExpandableTextView) findView(R.id.etvExpressDesc);
            expandableBtn = (ImageButton) findView(R.id.expand_collapse);
            tvBrieflyItemInfo = (TextView) findView(R.id.tvBrieflyItemInfo);
            tvShopOrderInfo = (TextView) findView(R.id.tvShopOrderInfo);
            tvOfficialOrderDesc = (TextView) findView(R.id.tvOfficialOrderDesc);
            tvOfficialOrderTime = (TextView) findView(R.id.tvOfficialOrderTime);
            viewExpressItem = findView(R.id.viewExpressItem);
            llExpressNodeContainer = (LinearLayout) findView(R.id.llExpressNodeContainer);
            viewExpressInList = (LinearLayout) findView(R.id.viewExpressInList);
            viewExpressOutList = (LinearLayout) findView(R.id.viewExpressOutList);
            llPackageItem = (LinearLayout) findView(R.id.llPackageItem);
            llPackage = (GLExpressPackageView) findView(R.id.llPackage);
            llItemImage = (LinearLayout) findView(R.id.llItemImage);
            llItemImageList = (GLExpressItemImageListView) findView(R.id.llItemImageList);
            mAdLayout = (LinearLayout) findView(R.id.layout_ad);

            llFloatView = (GLFloatView) findView(R.id.llFloatView);
            llFloatView.setStrPageRefer(mPageName);
            // Whether the float view shows the customer-service button comes from the shared
            // static resource config.
            boolean showKefu = GLStaticResourceUtil.getInstance().isExpressShowConnect();
            llFloatView.setShowKefuButton(showKefu);

            initHeaderBar();
            initRefresh();

            // Tapping the brief info line simulates a click on the expandable text's toggle
            // button, so both expand and collapse the description. The analytics helper then
            // records the click.
            tvBrieflyItemInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    expandableBtn.performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The loading dialog and the first-load flag are set before the request so that its
            // outcome can clear them.
            LoadingUtil.showLoading(mContext);
            isFirstLoading = true;
            fetchExpressData();
            setSenDataProperties();
        }
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.ivMainImg:
            case R.id.tvItemTitle:
            case R.id.viewExpressItem:
                // Ignored until a detail has loaded. Goods detail is opened by shareId with this
                // page as the order referral.
                if (mOrderExpressDetaiPOJO != null) {
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                    viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_ORDER.value);
                    ActivityLauncher.openGoodsDetailSimple(mContext, mOrderExpressDetaiPOJO.getShareId(),
                            viewPageDataModel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        // Retry from the failed page restarts in first-load mode, so the reload view shows the
        // result of this retry.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                fetchExpressData();
            }
        });

        // Pull-to-refresh is enabled only when the scroll view is at the top. This keeps a
        // downward drag in the middle of the page from starting a refresh.
        svScroll.setOnScrollListener(new StickyScrollView.IOnScrollListener() {
            @Override
            public void onScrollChanged(int dx, int dy, int oldx, int oldy) {
                float scrollY = svScroll.getScrollY();
                pflRefresh.setEnabled(scrollY <= 0);
            }
        });
    }
}
