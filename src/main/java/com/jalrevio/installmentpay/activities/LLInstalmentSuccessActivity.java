/*
 * Shows the page for a successful instalment: a scrolling page with a title bar, the loan amount,
 * discount, goods and payment rows, a repayment plan table and a 完成 button. onCreate first builds
 * the empty shell with initLayout. If the Intent extra "confirmInfo" holds the order, the order
 * rows are built at once. If not, the order is requested through InstallmentApi.resultQuery, and
 * the public static setConfirmInfo and buildContent let code outside the instance store the result
 * and build the rows. Each section is anchored below a view made by the step before it, so
 * buildOrderViews must run once, after confirmInfo is set.
 */
package com.jalrevio.installmentpay.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.jalrevio.installmentpay.beans.LLRepayPlan;
import com.jalrevio.installmentpay.views.TableView;
import com.jalrevio.installmentpay.views.VerticalScrollView;

import app.installment.listeners.SuccessCallback;
import app.installment.listeners.SuccessCloseClickListener;
import app.network.InstallmentApi;
import app.installment.sdk.util.DensityConverter;
import app.installment.sdk.util.DrawableUtil;
import app.installment.sdk.util.RequestParamBuilder;

/**
 * 分期成功页
 */
public class LLInstalmentSuccessActivity extends LLBaseActivity {

    //订单详情信息
    private LLConfirmInfo confirmInfo;

    //内容主布局
    private RelativeLayout contentLayout;

    //标题栏
    private RelativeLayout headerLayout;
    //应付总额部分布局
    private RelativeLayout amountLayout;
    //分割线
    private View divider;
    //信息显示Layout
    private LinearLayout infoLayout;
    //优惠部分布局
    private RelativeLayout discountLayout;
    //分期详情标题布局
    private RelativeLayout planTitleLayout;
    //分期详情列表
    private TableView repayPlanTable;

    /**
     * 显示loading并请求订单信息
     */
    private void requestOrderInfo() {
        // Only runs when the Intent has no order. The shell from initLayout is already on screen,
        // so the loading state shows over it while the order is requested.
        showLoading();
        // The request parameters come from a fresh LLBaseParam passed through RequestParamBuilder,
        // so no field of this page goes into the request; SuccessCallback is handed this page
        // instance.
        InstallmentApi.getInstance().resultQuery(simpleClassName, activity, RequestParamBuilder.build(activity, new LLBaseParam()), new SuccessCallback(this));
    }

    /**
     * 创建滚动页、主布局和标题栏
     */
    private void initLayout() {
        //最外层为一个滚动页
        final VerticalScrollView verticalScrollView = new VerticalScrollView(activity);
        // Builds only the page shell. Rows that read confirmInfo are added later by buildOrderViews.
        verticalScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The scroll view is filled and then installed with setContentView. Everything added to
        // contentLayout later, by buildOrderViews, appears inside the page that is already
        // showing.
        verticalScrollView.setBackgroundColor(colorBackground);
        //创建主view
        contentLayout = createRootLayout();
        //创建标题栏
        headerLayout = createTitleBar(true);
        // headerLayout's id is the anchor that buildHeader places amountLayout and the amount text
        // against, so it must exist before any order row is built.
        contentLayout.addView(headerLayout);
        verticalScrollView.addView(contentLayout);
        setContentView(verticalScrollView);
    }

    /**
     * The order is fixed: each step reads a field the previous one assigned. buildInfoRows anchors
     * on divider, buildPlanTitle on infoLayout, buildRepayTable on planTitleLayout and
     * buildSubmitButton on repayPlanTable. All steps also dereference confirmInfo, so it must be
     * non-null here.
     */
    private void buildOrderViews() {
        buildHeader();
        buildInfoRows();
        buildPlanTitle();
        buildRepayTable();
        buildSubmitButton();
    }

    /**
     * 供请求回调设置订单信息
     */
    public static LLConfirmInfo setConfirmInfo(LLInstalmentSuccessActivity page, LLConfirmInfo info) {
        // Overwrites any earlier order and returns the same object it was given. It must be called
        // before buildContent, because buildOrderViews reads confirmInfo in every section.
        page.confirmInfo = info;
        return info;
    }

    /**
     * 供请求回调构建页面内容
     */
    public static void buildContent(LLInstalmentSuccessActivity page) {
        // Each call adds a complete new set of sections to contentLayout and removes nothing, so a
        // second call shows the content twice.
        page.buildOrderViews();
    }

    /**
     * 完成按钮
     */
    private void buildSubmitButton() {
        Button submit = createButton(repayPlanTable.getId(), false, "完成");
        contentLayout.addView(submit);


        // A further row anchored below the button is added after it; nothing is placed inside it.
        RelativeLayout snapshot = createRowLayout(15, 0, false, submit.getId());
        contentLayout.addView(snapshot);
        // The listener is given this page.
        submit.setOnClickListener(new SuccessCloseClickListener(this));
    }

    /**
     * 分期详情列表
     */
    private void buildRepayTable() {
        repayPlanTable = new TableView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, planTitleLayout.getId());

        layoutParams.setMargins(marginHorizontal, 0, marginHorizontal, 0);

        repayPlanTable.setLayoutParams(layoutParams);
        repayPlanTable.setBackgroundColor(Color.WHITE);

        // The id is assigned here, before buildSubmitButton reads it to place the 完成 button below
        // the table.
        repayPlanTable.setId(newViewId());

        repayPlanTable.clear()
                .addHeader("期次", "还款日", "应还本息（元）", "本金（元）", "利息（元）");
        // The loop counts from 1 so that the first column shows the period number, and it reads
        // index i - 1. For a list of 3 plans, rows "1", "2" and "3" show elements 0, 1 and 2. An
        // empty list leaves only the header row.
        for (int i = 1; i <= confirmInfo.getRepayPlanList().size(); i++) {
            LLRepayPlan repayPlan = confirmInfo.getRepayPlanList().get(i - 1);
            repayPlanTable.addRow(i + "", repayPlan.getRepayTimeDeadline(), repayPlan.getRepayTotalAmt(), repayPlan.getRepayCapitalAmt(), repayPlan.getRepayInterestAmt());
        }
        repayPlanTable.refresh();
        contentLayout.addView(repayPlanTable);
    }

    /**
     * 分期详情列表头部
     */
    private void buildPlanTitle() {
        // Placed below infoLayout. A background colour of 0 is fully transparent, so the page
        // background shows behind the section title.
        planTitleLayout = createSectionLayout(true, false, infoLayout.getId(), NO_ID);
        planTitleLayout.setBackgroundColor(0);
        TextView textView = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeLarge, colorTextPrimary, "分期详情", NO_ID);
        textView.setPadding(0, spacingMedium, 0, spacingSmall);
        planTitleLayout.addView(textView);
        contentLayout.addView(planTitleLayout);
    }

    /**
     * 优惠信息、商品信息、付款信息及分割线
     */
    private void buildInfoRows() {
        // Anchored below the divider that buildHeader creates, so buildHeader must run first.
        infoLayout = createLinearLayout(true, divider.getId(), false);
        //优惠信息
        discountLayout = createRowLayout(35, Color.WHITE, false, NO_ID);
        TextView discountText = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeSmall, colorWarning, "优惠信息   ", NO_ID);
        discountText.setBackgroundDrawable(DrawableUtil.getDrawable(activity, "ll_tip_bg.png"));
        discountText.setPadding(0, 0, 6, 0);
        // The discount name and amount start empty and are only filled in the branch below when
        // the discount row is shown.
        TextView discountName = createTextRightOf(discountText.getId(), true, ZERO_DP, colorError, textSizeSmall, "");
        TextView discountAmmt = createRightTextView(ZERO_DP, textSizeSmall, colorError, "");
        discountLayout.addView(discountText);
        discountLayout.addView(discountName);
        discountLayout.addView(discountAmmt);
        discountLayout.addView(createDivider(true, true, NO_ID));
        infoLayout.addView(discountLayout);
        //商品信息
        RelativeLayout goodsLayout = createRowLayout(35, Color.WHITE, false, NO_ID);
        TextView goodsText = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal,
                textSizeSmall, colorTextSecondary, "商品信息：", NO_ID);
        TextView goodsName = createTextRightOf(goodsText.getId(), true, ZERO_DP, colorTextPrimary,
                textSizeSmall, confirmInfo.getOidTraderName());
        // The right side of the goods row shows the order amount exactly as the string from
        // confirmInfo.
        TextView goodsAmmt = createRightTextView(ZERO_DP, textSizeSmall, colorTextPrimary, confirmInfo.getOrderAmt());
        goodsLayout.addView(goodsText);
        goodsLayout.addView(goodsName);
        goodsLayout.addView(goodsAmmt);
        goodsLayout.addView(createDivider(true, true, NO_ID));
        infoLayout.addView(goodsLayout);
        //支付信息
        RelativeLayout payLayout = createRowLayout(35, Color.WHITE, false, NO_ID);
        TextView payText = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal,
                textSizeSmall, colorTextSecondary, "付款信息：", NO_ID);
        TextView payName = createTextRightOf(payText.getId(), true, ZERO_DP, colorTextPrimary,
                textSizeSmall, confirmInfo.getFinChnlName());
        payLayout.addView(payText);
        payLayout.addView(payName);
        payLayout.addView(createDivider(true, true, NO_ID));
        infoLayout.addView(payLayout);
        contentLayout.addView(infoLayout);
        //判断优惠信息是否隐藏
        if ("0".equals(confirmInfo.getIsHasActivity())) {
            discountLayout.setVisibility(View.VISIBLE);
            discountName.setText(confirmInfo.getActivityName());
            discountAmmt.setText("- " + confirmInfo.getDiscountAmt());
        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 应付总额、标签、分割线
     */
    private void buildHeader() {
        amountLayout = createSectionLayout(true, false, headerLayout.getId(), NO_ID);
        TextView amount = createTextView(RelativeLayout.CENTER_HORIZONTAL, headerLayout.getId(), 25, 28, Color.BLACK, confirmInfo.getLoanAmt());
        //加粗
        amount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView chinesText = createTextView(RelativeLayout.CENTER_HORIZONTAL, amount.getId(), textSizeMedium, textSizeMedium, colorTextPrimary, "恭喜您，分期成功！");
        amountLayout.addView(amount);
        amountLayout.addView(chinesText);
        // The 20dp bottom padding is converted to pixels before it is applied.
        amountLayout.setPadding(0, 0, 0, DensityConverter.dip2px(activity, 20f));
        contentLayout.addView(amountLayout);
        // This divider is the anchor for infoLayout in buildInfoRows.
        divider = createDivider(true, false, amountLayout.getId());
        contentLayout.addView(divider);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before initLayout, which uses inherited fields such as activity and
        // colorBackground.
        super.onCreate(savedInstanceState);
        //创建页面布局
        initLayout();
        //从Intent里面拿到订单信息
        confirmInfo = (LLConfirmInfo) getIntent().getSerializableExtra("confirmInfo");
        // initLayout already ran, so the shell exists in both branches.
        if (confirmInfo == null) {
            //请求订单信息
            requestOrderInfo();
        } else {
            // The order came with the Intent, so the rows are built at once and no request is
            // made.
            buildOrderViews();
        }
    }
}
