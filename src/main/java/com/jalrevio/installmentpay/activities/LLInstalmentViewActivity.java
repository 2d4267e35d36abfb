/*
 * Builds the main instalment form in code: an amount and payee summary, a grid of period counts
 * with a two-text footer, a repayment bank card section, name, ID card and phone inputs, two
 * agreement checkboxes and a submit button, plus a dialog that lists a repayment plan. The views
 * are kept in public fields, and value texts such as amountText, payeeText, the grid footer and
 * the bank hint texts are created empty and never set in this class. initLayout only makes the
 * scroll view, title bar and amount section; the other builders are public and have to be called
 * in order, because each one anchors its section below a view that an earlier one assigned. The
 * order is amountDivider, then the period title, the period grid, the bank section and
 * bankDivider; nameRow, idCardRow and phoneRow go into inputLayout, which must already be
 * assigned.
 */
package com.jalrevio.installmentpay.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLRepayPlanInfo;
import com.teldano.module.zhefengle.app.view.MyGridView;
import com.jalrevio.installmentpay.views.VerticalScrollView;

import app.installment.listeners.AgreementLinkClickListener;
import app.installment.listeners.AltCheckboxClickListener;
import app.installment.listeners.BankCardHelpClickListener;
import app.installment.listeners.CardholderNoticeClick;
import app.installment.listeners.CheckboxToggleClickListener;
import app.installment.listeners.DialogDismissClick;
import app.installment.listeners.IdCardHelpClickListener;
import app.installment.sdk.util.DensityConverter;
import app.installment.sdk.util.DrawableUtil;

import java.util.ArrayList;

/**
 * 分期主页面
 */
public class LLInstalmentViewActivity extends LLBaseActivity {

    //主页面页布局
    public VerticalScrollView scrollView;
    //内容显示布局
    public RelativeLayout contentLayout;

    //标题栏
    public RelativeLayout headerLayout;
    //应付部分布局
    public LinearLayout amountInfoLayout;
    //应付总额
    public TextView amountText;
    //收款商户
    public TextView payeeText;
    //分割线
    public View amountDivider;

    //选择分期部分
    //分期期数标题布局
    public RelativeLayout periodTitleLayout;
    //分期期数
    public GridView periodGrid;
    //默认分期文案
    public TextView summaryLeftText;
    //右边分期文案
    public TextView summaryRightText;
    //下面的分割线
    public View periodDivider;
    //期数布局
    public RelativeLayout periodGridLayout;
    //输入框所在布局
    public RelativeLayout inputLayout;
    //姓名布局
    public RelativeLayout nameRow;
    //身份证布局
    public RelativeLayout idCardRow;
    //手机号布局
    public RelativeLayout phoneRow;
    //银行卡布局
    public RelativeLayout bankSection;
    //银行卡分割线
    public View bankDivider;
    //银行卡支持文字
    public TextView bankSupportText;
    //银行卡提示部分
    public RelativeLayout bankHintRow;
    //银行文字
    public TextView bankHintText;
    //子银行文字
    public TextView bankHintSubText;
    //输入银行卡部分
    public RelativeLayout bankCardRow;
    //银行卡卡号
    public EditText bankCardInput;
    //银行卡号下的银行文字
    public TextView bankCardHintText;
    //银行卡帮助按钮
    public ImageView bankCardInfoIcon;
    //姓名输入
    public EditText nameInput;
    //身份证输入
    public EditText idCardInput;
    //手机号输入
    public EditText phoneInput;
    //协议布局
    public RelativeLayout agreementLayout;
    //支付协议选择
    public CheckBox paymentAgreementBox;
    //分期协议选择
    public CheckBox installmentAgreementBox;
    //分期协议连接
    public TextView installmentAgreementLink;
    //底部立即分期按钮
    public Button submitButton;


    /**
     * Creates the scroll view and root, then the title bar and amount section, in that order,
     * because the amount section anchors below headerLayout. The scroll view is only kept in
     * scrollView; it is not installed as the content view here.
     */
    public void initLayout() {
        //最外层是一个ScrollView
        scrollView = new VerticalScrollView(activity);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(colorBackground);
        //内容布局
        contentLayout = createRootLayout();
        headerLayout = createTitleBar(true);
        contentLayout.addView(headerLayout);
        buildAmountSection();
        scrollView.addView(contentLayout);
    }

    private void buildAmountSection() {
        //应付部分
        {
             amountInfoLayout = createLinearLayout(true, headerLayout.getId(), false);
            amountInfoLayout.setPadding(0, spacingNormal, 0, spacingNormal);

            {
                RelativeLayout amountTitleLayout = createSectionLayout(true, false, NO_ID, ZERO_DP);
                amountTitleLayout.addView(createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeMedium, colorTextPrimary, "应付总额：", NO_ID));

                // Starts as an empty string in the extra large warning colour; this class never
                // sets the amount.
                amountText = createRightTextView(ZERO_DP, textSizeXLarge, colorWarning, "");
                amountTitleLayout.addView(amountText);
                amountInfoLayout.addView(amountTitleLayout);
            }
            {
                RelativeLayout payeeLayout = createSectionLayout(true, false, NO_ID, ZERO_DP);
                payeeLayout.addView(createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeMedium, colorTextPrimary, "收款商户：", NO_ID));

                payeeText = createRightTextView(ZERO_DP, textSizeMedium, colorTextPrimary, "");
                payeeLayout.addView(payeeText);
                amountInfoLayout.addView(payeeLayout);
            }
            contentLayout.addView(amountInfoLayout);
            // amountDivider is the anchor that buildPeriodTitle places the period title below.
            amountDivider = createDivider(true, false, amountInfoLayout.getId());
            contentLayout.addView(amountDivider);
        }
    }

    public void buildPhoneRow() {
        //手机号输入框、分割线
        phoneRow = createRowLayout(40, Color.WHITE, false, idCardRow.getId());
        TextView phoneText = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal,
                textSizeMedium, colorTextSecondary, "手机号：", NO_ID);
        phoneRow.addView(phoneText);
        phoneInput = createEditText(phoneText.getId());
        phoneInput.setHint("请输入银行预留手机号");
        // The length filter stops typed input at 13 characters, and the number input type brings
        // up a numeric keyboard.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        phoneRow.addView(phoneInput);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneRow.addView(createDivider(true, true, NO_ID));
        inputLayout.addView(phoneRow);
    }

    /**
     * 构建分期期数Grid的footer
     */
    private void buildPeriodGridFooter() {
        // Anchored below periodGrid, whose id buildPeriodGrid sets before calling this. The two
        // footer texts start empty.
        RelativeLayout layout = createSectionLayout(true, false, periodGrid.getId(), ZERO_DP);
        summaryLeftText = createFixedWidthText(false, AUTO_WIDTH, marginHorizontal, textSizeSmall, colorError, "", NO_ID);
        summaryRightText = createRightTextView(spacingSmall, textSizeSmall, colorTextSecondary, "");
        layout.addView(summaryLeftText);
        layout.addView(summaryRightText);
        periodGridLayout.addView(layout);
    }

    /**
     * 展示期数详情
     */
    public void showRepayPlanDialog(ArrayList<LLRepayPlanInfo> repayPlanInfoList) {
        RelativeLayout container = new RelativeLayout(activity);
        container.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(matchParent, wrapContent);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lp.setMargins(marginHorizontal, 0, marginHorizontal, 0);

        RelativeLayout title = createRowLayout(40, 0, false, NO_ID);
        title.setBackgroundColor(Color.parseColor("#ecf4ff"));
        TextView titleText = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, textSizeMedium, colorAccent, "还款详情");
        title.addView(titleText);
        container.addView(title);

        RelativeLayout bottom = createRowLayout(55, 0, true, NO_ID);
        Button closeButton = new Button(activity);
        // The button width subtracts 140 directly from screenWidth with no dip2px conversion,
        // while its height is converted from 35dp.
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(screenWidth - 140, DensityConverter.dip2px(activity, 35f));
        closeButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setText("我知道了");
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSmall);
        closeButton.setTextColor(Color.WHITE);
        // The pressed and normal states use round drawables in colorButtonPressed and colorButton.
        closeButton.setBackgroundDrawable(createPressedSelector(createFilledRoundDrawable(10, colorButtonPressed), createFilledRoundDrawable(10, colorButton)));
        bottom.addView(closeButton);
        container.addView(bottom);

        final ListView listView = new ListView(activity);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(matchParent, wrapContent);
        // The list fills the space between the title row and the bottom row, so it depends on both
        // of those rows having ids.
        listParams.addRule(RelativeLayout.BELOW, title.getId());
        listParams.addRule(RelativeLayout.ABOVE, bottom.getId());
        listView.setLayoutParams(listParams);
        listView.setId(newViewId());
        listView.setVerticalScrollBarEnabled(false);
        container.addView(listView);
        // The adapter adds a header row, so the list shows one row more than the plan count.
        final RepayPlanAdapter repayPlanAdapter = new RepayPlanAdapter(repayPlanInfoList);
        listView.setAdapter(repayPlanAdapter);

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(true);
        // show() runs before the window content is replaced. AlertDialog installs its own layout
        // when it is first shown, so setting the content earlier would be overwritten.
        dialog.show();
        int maxHeight;
        // The height is given in dp: 95 for the title and button rows plus 30 for each list row,
        // counting the header. For 3 plans that is 95 + 4 * 30 = 215. Six plans give 305, and from
        // 7 plans on the height is capped at 330, so the list scrolls.
        if (repayPlanInfoList.size() > 6) {
            maxHeight = 330;
        } else {
            maxHeight = 95 + (repayPlanInfoList.size() + 1) * 30;
        }
        dialog.getWindow().setContentView(container);
        // An empty BitmapDrawable replaces the window's default background, so only the white
        // container is drawn.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The width is screenWidth - 100 with no conversion; the height converts the dp value
        // computed above.
        dialog.getWindow().setLayout(screenWidth - 100, DensityConverter.dip2px(activity, maxHeight));
        // The listener receives the dialog so it can close it.
        closeButton.setOnClickListener(new DialogDismissClick(this, dialog));
    }

    /**
     * Both agreement boxes start checked. The system check mark is replaced by a transparent
     * drawable, and the look comes from a fixed background image that nothing here swaps when the
     * checked state changes.
     */
    private CheckBox createAgreeCheckBox() {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setLayoutParams(new RelativeLayout.LayoutParams(DensityConverter.dip2px(activity, 16f), DensityConverter.dip2px(activity, 16f)));
        checkBox.setChecked(true);
        checkBox.setButtonDrawable(new ColorDrawable(0));
        checkBox.setBackgroundDrawable(DrawableUtil.getDrawable(activity, "ll_checkbox_checked.png"));
        checkBox.setId(newViewId());
        return checkBox;
    }

    /**
     * 构建协议Layout
     */
    public void buildAgreementSection(int topId) {
        //协议部分
        agreementLayout = createSectionLayout(true, false, topId, ZERO_DP);
        agreementLayout.setBackgroundColor(colorBackground);
        // topId comes from the caller and decides what the whole agreement block sits under. The
        // side padding uses the page margin so the boxes line up with the text above.
        agreementLayout.setPadding(marginHorizontal, paddingLarge, marginHorizontal, 0);
        RelativeLayout paymentRow = createSectionLayout(true, false, NO_ID, ZERO_DP);
        {
            paymentRow.setBackgroundColor(colorBackground);

            paymentAgreementBox = createAgreeCheckBox();
            paymentRow.addView(paymentAgreementBox);
            TextView hintText = createTextRightOf(paymentAgreementBox.getId(), true, ZERO_DP,
                    colorTextPrimary, textSizeSmall, "我已阅读并同意");
            // Tapping the hint text goes to CheckboxToggleClickListener, the payment link to
            // AgreementLinkClickListener, and the second row's hint to AltCheckboxClickListener.
            // Every listener gets this activity.
            hintText.setOnClickListener(new CheckboxToggleClickListener(this));
            paymentRow.addView(hintText);
            TextView agreementLink = createTextRightOf(hintText.getId(), true, ZERO_DP,
                    colorAccent, textSizeSmall, "《支付服务协议》");
            paymentRow.addView(agreementLink);
            agreementLayout.addView(paymentRow);
            agreementLink.setOnClickListener(new AgreementLinkClickListener(this));
        }
        {
            // Anchored below paymentRow with a spacingSmall offset, so it must be built after the
            // payment row.
            RelativeLayout installmentRow = createSectionLayout(true, false, paymentRow.getId(), spacingSmall);
            installmentRow.setBackgroundColor(colorBackground);

            installmentAgreementBox = createAgreeCheckBox();
            installmentRow.addView(installmentAgreementBox);
            TextView hintText = createTextRightOf(installmentAgreementBox.getId(), true, ZERO_DP,
                    colorTextPrimary, textSizeSmall, "我已阅读并同意");
            hintText.setOnClickListener(new AltCheckboxClickListener(this));
            installmentRow.addView(hintText);

            installmentAgreementLink = createTextRightOf(hintText.getId(), true, ZERO_DP,
                    colorAccent, textSizeSmall, "《消费分期服务协议》");
            installmentRow.addView(installmentAgreementLink);

            agreementLayout.addView(installmentRow);
        }
    }

    /**
     * 构建提交按钮
     */
    public void buildSubmitButton() {
        // Anchored below agreementLayout, so buildAgreementSection must run first.
        submitButton = createButton(agreementLayout.getId(), true, "立即分期");
    }

    /**
     * 构建银行卡输入框Layout
     */
    public void buildBankCardRow() {
        // Anchored below bankDivider from buildBankSection. buildBankHint uses the same anchor for
        // bankHintRow.
        bankCardRow = createRowLayout(60, Color.WHITE, false, bankDivider
                .getId());
        TextView cardText = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeMedium, colorTextSecondary, "银行卡：", NO_ID);
        bankCardRow.addView(cardText);
        //银行卡输入框
        RelativeLayout bankTopLayout = new RelativeLayout(activity);
        // The wrapper sits vertically centred to the right of the label and stacks the card number
        // field over the hidden bank name text.
        RelativeLayout.LayoutParams bankParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bankParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        bankParams.addRule(RelativeLayout.RIGHT_OF, cardText.getId());
        bankTopLayout.setLayoutParams(bankParams);

        bankCardInput = createEditText(cardText.getId());
        // The field is at least 180dp wide, converted to pixels, so the long hint has room.
        bankCardInput.setMinWidth(DensityConverter.dip2px(activity, 180f));
        bankCardInput.setHint("请输入银行卡号（仅支持储蓄卡）");
        bankCardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        //设置长度限制
        bankCardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
        //对应的银行名称
        bankCardHintText = createFixedWidthText(false, AUTO_WIDTH,
                marginHorizontal, 10, colorTextSecondary, "", bankCardInput.getId());
        //隐藏
        bankCardHintText.setVisibility(View.GONE);
        bankTopLayout.addView(bankCardInput);
        bankTopLayout.addView(bankCardHintText);
        bankCardRow.addView(bankTopLayout);

        bankCardInfoIcon = createImageView(18, 18, POSITION_RIGHT, "ll_info_normal.png",
                "ll_info_pressed.png");
        // The help icon is added before the divider and gets BankCardHelpClickListener with this
        // activity.
        bankCardRow.addView(bankCardInfoIcon);
        bankCardInfoIcon.setOnClickListener(new BankCardHelpClickListener(this));
        bankCardRow.addView(createDivider(true, true, NO_ID));
        contentLayout.addView(bankCardRow);
    }

    /**
     * 银行卡提示信息
     */
    public void buildBankHint() {
        // Shares bankDivider as its anchor with bankCardRow, and the two hint texts start empty.
        bankHintRow = createRowLayout(60, Color.WHITE, false, bankDivider.getId());
        bankHintText = createFixedWidthText(false, AUTO_WIDTH, marginHorizontal,
                textSizeMedium, colorTextPrimary, "", NO_ID);
        bankHintText.setPadding(0, spacingNormal, 0, 0);
        bankHintRow.addView(bankHintText);
        // The smaller sub text is anchored below bankHintText.
        bankHintSubText = createFixedWidthText(false, AUTO_WIDTH, marginHorizontal, 10, colorTextPrimary, "", bankHintText.getId());
        bankHintRow.addView(bankHintSubText);

        bankHintRow.addView(createDivider(true, true, NO_ID));
        contentLayout.addView(bankHintRow);
    }

    /**
     * 构造出身份证输入框
     */
    public void buildIdCardRow() {
        // Anchors below nameRow, so buildNameRow must run first. buildPhoneRow anchors phoneRow below
        // this row.
        idCardRow = createRowLayout(40, Color.WHITE, false, nameRow.getId());
        TextView idText = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal,
                textSizeMedium, colorTextSecondary, "身份证：", NO_ID);
        idCardRow.addView(idText);

        //创建身份证输入框
        idCardInput = createEditText(idText.getId());
        idCardInput.setHint("请输入身份证号");
        idCardRow.addView(idCardInput);

        ImageView idIcon = createImageView(18, 18, POSITION_RIGHT, "ll_info_normal.png", "ll_info_pressed.png");
        idCardRow.addView(idIcon);
        idIcon.setOnClickListener(new IdCardHelpClickListener(this));

        idCardRow.addView(createDivider(true, true, NO_ID));
        inputLayout.addView(idCardRow);
    }

    /**
     * 构建姓名输入框
     */
    public void buildNameRow() {
        //姓名输入框
        nameRow = createRowLayout(40, Color.WHITE, false, NO_ID);
        TextView nameText = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal,
                textSizeMedium, colorTextSecondary, "姓　名：", NO_ID);
        nameRow.addView(nameText);
        nameInput = createEditText(nameText.getId());
        nameInput.setHint("请输入姓名");
        nameRow.addView(nameInput);

        ImageView icon = createImageView(18, 18, POSITION_RIGHT, "ll_info_normal.png", "ll_info_pressed.png");
        nameRow.addView(icon);
        // The info icon opens CardholderNoticeClick for this activity.
        icon.setOnClickListener(new CardholderNoticeClick(this));
        nameRow.addView(createDivider(true, true, NO_ID));
        inputLayout.addView(nameRow);
    }

    /**
     * 分期期数title和分割线
     */
    public void buildPeriodTitle() {
        //分期期数、分割线
        {
            // Anchored below amountDivider from initLayout. periodDivider, made below, is the
            // anchor for periodGridLayout.
            periodTitleLayout = createSectionLayout(true, false, amountDivider.getId(), NO_ID);
            periodTitleLayout.setBackgroundColor(Color.TRANSPARENT);
            TextView periodNum = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeLarge, colorTextPrimary, "分期期数", NO_ID);
            periodNum.setPadding(0, spacingMedium, 0, spacingSmall);
            periodTitleLayout.addView(periodNum);

            contentLayout.addView(periodTitleLayout);
            periodDivider = createDivider(true, false, periodTitleLayout.getId());
            contentLayout.addView(periodDivider);
        }
    }

    /**
     * 分期期数
     */
    public void buildPeriodGrid() {
        // Anchored below periodDivider, so buildPeriodTitle must run first.
        periodGridLayout = createSectionLayout(true, false, periodDivider.getId(), ZERO_DP);
        periodGrid = new MyGridView(activity);
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(matchParent, wrapContent);
        gridParams.setMargins(marginHorizontal, marginHorizontal, marginHorizontal, marginHorizontal);
        periodGrid.setLayoutParams(gridParams);
        periodGrid.setId(newViewId());
        periodGrid.setVerticalScrollBarEnabled(false);
        // The transparent selector hides the grid's default tap highlight. There are four columns
        // with 10 pixels of spacing, and this method sets no adapter.
        periodGrid.setSelector(new ColorDrawable(0));
        periodGrid.setNumColumns(4);
        periodGrid.setVerticalSpacing(10);
        periodGrid.setHorizontalSpacing(10);

        periodGridLayout.addView(periodGrid);
        // The footer is built after periodGrid has its id and before the section is added to
        // contentLayout.
        buildPeriodGridFooter();
        contentLayout.addView(periodGridLayout);
    }

    /**
     * 还款银行卡部分
     */
    public void buildBankSection() {
        //还款银行卡
        bankSection = createSectionLayout(true, false, periodGridLayout.getId(), ZERO_DP);
        bankSection.setBackgroundColor(Color.TRANSPARENT);

        TextView repayCard = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeLarge, colorTextPrimary, "还款银行卡", NO_ID);
        repayCard.setPadding(0, spacingMedium, 0, spacingSmall);
        bankSection.addView(repayCard);

        bankSupportText = createRightTextView(spacingSmall, textSizeSmall, colorAccent, "支持银行162家 >>");
        bankSection.addView(bankSupportText);
        bankSection.setFocusable(true);
        bankSection.setFocusableInTouchMode(true);

        contentLayout.addView(bankSection);
        // bankDivider is the anchor for both buildBankCardRow and buildBankHint.
        bankDivider = createDivider(true, false, bankSection.getId());
        contentLayout.addView(bankDivider);
    }

    public TextView createGridCell() {
        TextView textView = new TextView(activity);
        // Zero width with weight 1 makes the four cells in a row share the width equally under the
        // weightSum of 4 set in getView.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, matchParent);
        lp.weight = 1f;
        textView.setLayoutParams(lp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSmall);
        textView.setTextColor(colorTextPrimary);
        textView.setGravity(Gravity.CENTER);
        textView.setId(newViewId());
        return textView;
    }

    /**
     * Row 0 is a fixed header, and row n shows the plan at index n - 1. getItem returns null and
     * getItemId returns 0, so callers can only rely on the views.
     */
    public class RepayPlanAdapter extends BaseAdapter {

        public ArrayList<LLRepayPlanInfo> plans;

        public RepayPlanAdapter(ArrayList<LLRepayPlanInfo> list) {
            plans = list;
        }

        @Override
        public int getCount() {
            // One extra for the header: 2 plans give 3 rows, and an empty list gives only the
            // header. A null list throws on size().
            return plans.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call builds a new 30dp row with four fresh cells
            // and new view ids.
            LinearLayout layout = new LinearLayout(activity);
            layout.setLayoutParams(new AbsListView.LayoutParams(matchParent, DensityConverter.dip2px(activity, 30f)));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setWeightSum(4f);

            TextView cell1 = createGridCell();
            TextView cell2 = createGridCell();
            TextView cell3 = createGridCell();
            TextView cell4 = createGridCell();

            layout.addView(cell1);
            layout.addView(cell2);
            layout.addView(cell3);
            layout.addView(cell4);

            if (position == 0) {
                cell1.setText("期次");
                cell2.setText("月供");
                cell3.setText("本金");
                cell4.setText("利息");
            } else {
                // For position 1 the cells show the first plan, as "第" + period + "期", followed by
                // its total, principal and interest strings.
                cell1.setText("第" + plans.get(position - 1).getPeriod() + "期");
                cell2.setText(plans.get(position - 1).getRepayTotalAmt());
                cell3.setText(plans.get(position - 1).getRepayCapitalAmt());
                cell4.setText(plans.get(position - 1).getRepayInterestAmt());
            }
            return layout;
        }
    }
}
