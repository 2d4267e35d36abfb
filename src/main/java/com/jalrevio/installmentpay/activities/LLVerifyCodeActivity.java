/*
 * Runs the SMS verification screen of an installment payment. It shows the order amount, merchant
 * and per-period price read from stored values, six code cells filled from an on-screen numeric
 * keypad, and a get-code button with a countdown. Listener classes drive it through the static
 * accessors, which read and move the shared fields code, lastFilledIndex, repeatCount and mTimer.
 * Submitting joins the cells into an approve request. When onCodeResult receives "0" a pay request
 * follows; when it receives "1" a wait page and a repeating timer start, and every later resume
 * queries the approval result.
 */
package com.jalrevio.installmentpay.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLApproveParam;
import com.jalrevio.installmentpay.beans.LLBaseParam;

import app.installment.listeners.ApproveQueryCallback;
import app.installment.listeners.CountdownTask;
import app.installment.listeners.PasswordKeypadItemClickListener;
import app.installment.listeners.PaymentTimeoutHandler;
import app.installment.listeners.VerifyCodeCallback;
import app.installment.listeners.VerifyCodeClick;
import app.installment.listeners.VerifyCodeResultCallback;
import app.installment.listeners.VerifyCodeSendCallback;
import app.network.InstallmentApi;
import app.installment.sdk.util.DensityConverter;
import app.installment.sdk.util.EventTracker;
import app.installment.sdk.util.MaskUtil;
import app.installment.sdk.util.RequestParamBuilder;
import app.installment.sdk.util.VerifyCountdownTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Every view is built with helpers and fields from LLBaseActivity, such as createTextView,
 * createButton, newViewId, showPopup, activity and the colour and spacing values.
 */
public class LLVerifyCodeActivity extends LLBaseActivity {
    /**
     * Seconds before the first CountdownTask run, read in getCodeResult and defaulting to 10.
     */
    private int beginTime;
    /**
     * Built fresh by each submit and sent by approve.
     */
    private LLApproveParam mApproveinfo;
    private TextView mAmountText;
    /**
     * Created only when the result code is "1", so getTimer returns null before that.
     */
    private Timer mTimer;
    private RelativeLayout mainlayout;
    /**
     * Seconds between later CountdownTask runs, defaulting to 2.
     */
    private int intervalTime;
    private TextView mInfo;
    private LinearLayout mCodeEditLayout;
    /**
     * Six code cells, with index 0 leftmost; the array is allocated in onCreate and filled by
     * initCodeBoxes.
     */
    private TextView[] mCodeEdit;
    private Button mGetCode;
    private GridView mKeyboardList;
    private TextView mMerchaninfoText;
    private TextView mPeriodinfoText;
    /**
     * Keypad labels, one map per grid position holding the key "name"; allocated in onCreate and
     * filled by initKeyItems.
     */
    private ArrayList<Map<String, String>> mKeyItems;
    private RelativeLayout mTitleRelativeLayout;
    private LinearLayout mVerifycodeSubmit;
    /**
     * Holds the code last joined by submit or stored through setCode.
     */
    private String code = "";
    /**
     * Index of the last filled cell, or -1 when none is filled; increaseIndex moves it before
     * returning, so the first digit goes to cell 0.
     */
    private int lastFilledIndex = -1;
    /**
     * Public handler bound to this activity through PaymentTimeoutHandler.
     */
    public Handler handler = new PaymentTimeoutHandler(this);
    /**
     * Set when the wait page is shown; from then on onResume queries the approval result.
     */
    private boolean isWaitpageshow = false;
    /**
     * Lowered by decreaseRepeatCount, which returns the value before lowering it, so callers see
     * 3, 2, 1, 0 in turn.
     */
    private int repeatCount = 3;

    /**
     * Order matters here. Each view is placed relative to the id of a view built before it:
     * summary block, divider, info text, code cells, then the get-code button. setViewValues needs
     * those text views to exist, and the key items are filled before the adapter is attached.
     */
    private void initLayout() {
        mainlayout = createRootLayout();
        mTitleRelativeLayout = createTitleBar(true);
        mainlayout.addView(mTitleRelativeLayout);
        createVerificationcodeView();
        // The divider sits under the summary block, which serves as its anchor.
        View verificationcodeSubmit = createDivider(true, false, mVerifycodeSubmit.getId());
        mainlayout.addView(verificationcodeSubmit);
        // Info line centred below the divider; its text is filled later by setViewValues.
        mInfo = createTextView(RelativeLayout.CENTER_HORIZONTAL, verificationcodeSubmit.getId(), 25, 10, colorTextPrimary, "");
        mainlayout.addView(mInfo);
        initCodeBoxes();
        initGetCodeButton();
        createKeyboardGrid();
        setContentView(mainlayout);
        setViewValues();
        initKeyItems();
        setGridListClickListener();
    }

    /**
     * Three columns with 1-pixel gaps, so the 12 key items form four rows of 45 dp cells.
     */
    private void createKeyboardGrid() {
        mKeyboardList = new GridView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the keypad to the bottom of the screen.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mKeyboardList.setLayoutParams(layoutParams);
        mKeyboardList.setNumColumns(3);
        mKeyboardList.setHorizontalSpacing(1);
        mKeyboardList.setVerticalSpacing(1);
        mainlayout.addView(mKeyboardList);
    }

    /**
     * Fills the summary texts from values stored under the keys amount, oidTraderName, price,
     * period and phone, each defaulting to an empty string. For example, price "100" and period
     * "6" give "100 x 6期". The phone number is passed through MaskUtil before it is shown.
     */
    private void setViewValues() {
        mAmountText.setText("￥ " + EventTracker.getString(activity, "amount", ""));
        mMerchaninfoText.setText(EventTracker.getString(activity, "oidTraderName", ""));
        mPeriodinfoText.setText(EventTracker.getString(activity, "price", "") + " x " + EventTracker.getString(activity, "period", "") + "期");
        mInfo.setText("本次交易需要短信确认，校验码已发送至您手机 " + MaskUtil.maskPhone(EventTracker.getString(activity, "phone", "")));
    }

    // Accessors used by the listener classes.
    public static String setCode(LLVerifyCodeActivity activity, String code) {
        activity.code = code;
        return code;
    }

    public static void sendSmsCode(LLVerifyCodeActivity activity) {
        activity.requestCustomShortCircuitService();
    }

    public static Button getCodeButton(LLVerifyCodeActivity activity) {
        return activity.mGetCode;
    }

    public static void onCodeResult(LLVerifyCodeActivity activity, String responseCode) {
        activity.getCodeResult(responseCode);
    }

    public static String getCode(LLVerifyCodeActivity activity) {
        return activity.code;
    }

    public static TextView[] getCodeEdits(LLVerifyCodeActivity activity) {
        return activity.mCodeEdit;
    }

    public static void queryOrderInfo(LLVerifyCodeActivity activity) {
        activity.getOrderInfo();
    }

    public static Timer getTimer(LLVerifyCodeActivity activity) {
        return activity.mTimer;
    }

    /**
     * Postfix decrement: the first call returns 3 and leaves 2.
     */
    public static int decreaseRepeatCount(LLVerifyCodeActivity activity) {
        return activity.repeatCount--;
    }

    public static void fetchOrder(LLVerifyCodeActivity activity) {
        activity.requestOrder();
    }

    public static int getIndex(LLVerifyCodeActivity activity) {
        return activity.lastFilledIndex;
    }

    public static ArrayList getKeyItems(LLVerifyCodeActivity activity) {
        return activity.mKeyItems;
    }

    /**
     * Prefix increment: from -1 the first call returns 0, the index of the first cell.
     */
    public static int increaseIndex(LLVerifyCodeActivity activity) {
        return ++activity.lastFilledIndex;
    }

    public static void submitCode(LLVerifyCodeActivity activity) {
        activity.submit();
    }

    /**
     * Postfix decrement: it returns the current index, then lowers it, so from 2 it returns 2 and
     * leaves 1.
     */
    public static int decreaseIndex(LLVerifyCodeActivity activity) {
        return activity.lastFilledIndex--;
    }

    public static TextView newKeyText(LLVerifyCodeActivity activity) {
        return activity.createKeyText();
    }

    /**
     * Branches on the server result code. "0" goes straight to the pay request. "1" hides the
     * loading view, shows a wait page and starts a repeating CountdownTask. Any other code does
     * nothing here.
     */
    private void getCodeResult(String responseCode) {
        if ("0".equals(responseCode)) {
            requestOrder();
        } else {
            if ("1".equals(responseCode)) {
                hideLoading();
                // beginTime and intervalTime are stored as strings in seconds and must be decimal
                // integers, because Integer.valueOf throws NumberFormatException otherwise.
                if (!TextUtils.isEmpty(EventTracker.getString(activity, "beginTime", ""))) {
                    beginTime = Integer.valueOf(EventTracker.getString(activity, "beginTime", "")).intValue();
                } else {
                    beginTime = 10;
                }
                if (!TextUtils.isEmpty(EventTracker.getString(activity, "intervalTime", ""))) {
                    intervalTime = Integer.valueOf(EventTracker.getString(activity, "intervalTime", ""))
                            .intValue();
                } else {
                    intervalTime = 2;
                }
                showPopup(createWebLayout(false, "https://static.installment.example/instalment/wait/instalmentWait.html"));
                isWaitpageshow = true;
                // With the defaults, the first run is at 10 * 1000 = 10000 ms and later runs come
                // every 2 * 1000 = 2000 ms. A new Timer is created on each "1" result.
                mTimer = new Timer();
                mTimer.schedule(new CountdownTask(this), beginTime * 1000, intervalTime * 1000);
            }
        }
    }

    /**
     * Builds the summary block below the title bar as three rows, each a fixed label plus a
     * right-hand value view. The rows show the total amount (warning colour, larger text), the
     * receiving merchant and the installment price. The value views start empty and are filled by
     * setViewValues.
     */
    private void createVerificationcodeView() {
        mVerifycodeSubmit = createLinearLayout(true, mTitleRelativeLayout.getId(), false);
        mVerifycodeSubmit.setPadding(0,
                spacingNormal,
                0,
                spacingNormal);
        RelativeLayout verificationcodeViewAmount = createSectionLayout(true,
                false, matchParent, wrapContent);
        View textAmount = createFixedWidthText(
                true, AUTO_WIDTH,
                marginHorizontal,
                textSizeLarge,
                colorTextPrimary, "应付总额：",
                matchParent);
        verificationcodeViewAmount.addView(textAmount);
        mAmountText = createRightTextView(wrapContent, textSizeXLarge, colorWarning, "");
        verificationcodeViewAmount.addView(mAmountText);
        mVerifycodeSubmit.addView(verificationcodeViewAmount);
        RelativeLayout verificationcodeViewMerchantinfo = createSectionLayout(true, false, matchParent, wrapContent);
        View textViewMerchantinfo = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeLarge, colorTextPrimary, "收款商户：", wrapContent);
        verificationcodeViewMerchantinfo.addView(textViewMerchantinfo);
        mMerchaninfoText = createRightTextView(wrapContent, textSizeLarge, colorTextPrimary, "");
        verificationcodeViewMerchantinfo.addView(mMerchaninfoText);
        RelativeLayout verificationcodeViewPeriodinfo = createSectionLayout(true, false, matchParent, wrapContent);
        View textViewPeriodinfo = createFixedWidthText(true, AUTO_WIDTH, marginHorizontal, textSizeLarge, colorTextPrimary, "分期价：", matchParent);
        verificationcodeViewPeriodinfo.addView(textViewPeriodinfo);
        mPeriodinfoText = createRightTextView(wrapContent, textSizeLarge, colorTextPrimary, "");
        verificationcodeViewPeriodinfo.addView(mPeriodinfoText);
        // The add order (amount, merchant, period) sets the rows' top-to-bottom order.
        mVerifycodeSubmit.addView(verificationcodeViewMerchantinfo);
        mVerifycodeSubmit.addView(verificationcodeViewPeriodinfo);
        mainlayout.addView(mVerifycodeSubmit);
    }

    /**
     * Places the button below the code cells. The countdown of 60000 ms in 1000 ms steps starts as
     * soon as the screen is built, and it is given the button and two round drawables. Clicks go
     * to VerifyCodeClick.
     */
    private void initGetCodeButton() {
        mGetCode = createButton(mCodeEditLayout.getId(), false, "获取验证码");
        VerifyCountdownTimer countdownTimer = new VerifyCountdownTimer(60000L, 1000L, mGetCode, createFilledRoundDrawable(5, colorButton), createFilledRoundDrawable(5, colorBorder));
        countdownTimer.start();
        mainlayout.addView(mGetCode);
        mGetCode.setOnClickListener(new VerifyCodeClick(this));
    }

    /**
     * Sends a creditApply request with only the base parameters; it is reached through sendSmsCode
     * and answered by VerifyCodeSendCallback.
     */
    private void requestCustomShortCircuitService() {
        JSONObject json = RequestParamBuilder.build(activity, new LLBaseParam());
        InstallmentApi.getInstance().creditApply(simpleClassName, activity, json, new VerifyCodeSendCallback(this));
    }

    private void initCodeBoxes() {
        mCodeEditLayout = new LinearLayout(this.activity);
        // Full width, 40 dp high, and 15 dp below mInfo, with marginHorizontal on the left and right.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityConverter.dip2px(this.activity, 40.0F));
        layoutParams.setMargins(marginHorizontal, DensityConverter.dip2px(this.activity, 15.0F), marginHorizontal, 0);
        layoutParams.addRule(RelativeLayout.BELOW, mInfo.getId());
        mCodeEditLayout.setLayoutParams(layoutParams);
        mCodeEditLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 6 matches the six code boxes.
        mCodeEditLayout.setWeightSum(6.0F);
        mCodeEditLayout.setId(newViewId());
        // White cell strip with a divider-coloured outline.
        mCodeEditLayout.setBackgroundDrawable(createStrokedRoundDrawable(0, Color.WHITE, colorDivider));
        // Cells alternate with five vertical dividers, but only the cells are kept in mCodeEdit,
        // so indexes 0 to 5 follow the left-to-right order that submit joins.
        mCodeEdit[0] = createCodeCellTextView();
        mCodeEditLayout.addView(mCodeEdit[0]);
        mCodeEditLayout.addView(createDivider(false, false, matchParent));
        mCodeEdit[1] = createCodeCellTextView();
        mCodeEditLayout.addView(mCodeEdit[1]);
        mCodeEditLayout.addView(createDivider(false, false, matchParent));
        mCodeEdit[2] = createCodeCellTextView();
        mCodeEditLayout.addView(mCodeEdit[2]);
        mCodeEditLayout.addView(createDivider(false, false, matchParent));
        mCodeEdit[3] = createCodeCellTextView();
        mCodeEditLayout.addView(mCodeEdit[3]);
        mCodeEditLayout.addView(createDivider(false, false, matchParent));
        mCodeEdit[4] = createCodeCellTextView();
        mCodeEditLayout.addView(mCodeEdit[4]);
        mCodeEditLayout.addView(createDivider(false, false, matchParent));
        mCodeEdit[5] = createCodeCellTextView();
        mCodeEditLayout.addView(mCodeEdit[5]);
        mainlayout.addView(mCodeEditLayout);
    }

    /**
     * Joins the trimmed text of all six cells in index order. An empty cell adds nothing, so cells
     * holding only "1", "2" and "3" give "123" rather than a six-character code.
     */
    private void submit() {
        code = "";
        for (int i = 0; i < 6; i++) {
            code = code + mCodeEdit[i].getText().toString().trim();
        }
        mApproveinfo = new LLApproveParam();
        mApproveinfo.setVerifyCode(code);
        approve();
    }

    /**
     * Resets lastFilledIndex to -1 before sending, so the next digit placed through increaseIndex
     * lands in cell 0; the cell texts are left as they are. It then shows loading and sends the
     * approve request, which VerifyCodeResultCallback answers.
     */
    private void approve() {
        lastFilledIndex = -1;
        JSONObject approveinfoJsonData = RequestParamBuilder.build(activity, mApproveinfo);
        resumeLoading();
        InstallmentApi.getInstance().creditApprove(simpleClassName, activity, approveinfoJsonData, new VerifyCodeResultCallback(this));
    }

    /**
     * Queries the approval result with base parameters; called from onResume after the wait page
     * is shown and through queryOrderInfo.
     */
    private void getOrderInfo() {
        LLBaseParam baseApp = new LLBaseParam();
        InstallmentApi.getInstance().creditResultQuery(simpleClassName, activity, RequestParamBuilder.build(activity, baseApp), new ApproveQueryCallback(this));
    }

    /**
     * Sends the pay request with base parameters; reached on result code "0" and through
     * fetchOrder.
     */
    private void requestOrder() {
        JSONObject json = RequestParamBuilder.build(activity, new LLBaseParam());
        InstallmentApi.getInstance().pay(simpleClassName, activity, json, new VerifyCodeCallback(this));
    }

    /**
     * Builds twelve labels for the 3-column keypad, where i runs from 1 to 12 and lands at
     * position i - 1. Positions 0 to 8 get "1" to "9", position 9 (i = 10) is blank, position 10
     * (i = 11) is "0", and position 11 (i = 12) is blank and shows the delete icon in KeyAdapter.
     */
    private void initKeyItems() {
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else {
                if (i == 10) {
                    map.put("name", "");
                } else if (i == 11) {
                    map.put("name", String.valueOf(0));
                } else if (i == 12) {
                    map.put("name", "");
                }
            }
            mKeyItems.add(map);
        }
    }

    /**
     * Attaches the adapter and hands key taps to PasswordKeypadItemClickListener.
     */
    private void setGridListClickListener() {
        KeyAdapter keyAdapter = new KeyAdapter();
        mKeyboardList.setAdapter(keyAdapter);
        mKeyboardList.setOnItemClickListener(new PasswordKeypadItemClickListener(this));
    }

    /**
     * A 25 dp label, centred in its key.
     */
    private TextView createKeyText() {
        TextView textView = new TextView(activity);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(param);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0F);
        textView.setTextColor(colorTextPrimary);
        textView.setGravity(Gravity.CENTER);
        textView.setId(newViewId());
        return textView;
    }

    /**
     * Adapter for the keypad grid. Each cell's label comes from the "name" entry of mKeyItems at
     * the same position.
     */
    public class KeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mKeyItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mKeyItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new 45 dp RelativeLayout on every call. With no convertView, a label with a
         * pressed-state background goes into it and the holder is stored as its tag. Otherwise the
         * recycled view and its holder are used, and the new layout is dropped except at position
         * 11.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout layout = new RelativeLayout(activity);
            View view = layout;
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityConverter.dip2px(activity, 45.0F));

            layout.setLayoutParams(param);

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                holder.keyText = createKeyText();
                // These padding values are pixels, not dp.
                holder.keyText.setPadding(0, 10, 0, 10);
                holder.keyText.setBackgroundDrawable(createPressedSelector(
                        createFilledRoundDrawable(0, Color.parseColor("#f0f0f0")),
                        createFilledRoundDrawable(0, Color.WHITE)));
                layout.addView(holder.keyText);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // The label is reset on every call from the item at this position, so recycled cells
            // show the right key.
            holder.keyText.setText(mKeyItems.get(position).get("name"));

            // Position 9, the blank key left of 0, gets a flat grey background and is disabled.
            // Every other position gets the selector back and is re-enabled, because recycled
            // views can carry either state.
            if (position == 9) {
                holder.keyText.setBackgroundDrawable(createFilledRoundDrawable(0, Color.parseColor("#f0f0f0")));
                holder.keyText.setEnabled(false);
            } else {
                holder.keyText.setBackgroundDrawable(createPressedSelector(
                        createFilledRoundDrawable(0, Color.parseColor("#f0f0f0")),
                        createFilledRoundDrawable(0, Color.WHITE)));
                holder.keyText.setEnabled(true);
            }

            // Position 11 gets a 20 by 20 delete icon centred in the freshly built layout.
            if (position == 11) {
                holder.keyText.setBackgroundDrawable(createFilledRoundDrawable(0, Color.parseColor("#f0f0f0")));
                layout.addView(createImageView(20, 20, POSITION_CENTER, "ll_key_delete.png", ""));
                // The delete key is always returned as the newly built cell.
                view = layout;
            }

            return view;
        }

        /**
         * Keeps the label so a recycled cell can be relabelled without searching its layout.
         */
        public final class ViewHolder {
            public TextView keyText;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Both must be allocated before initLayout, since initCodeBoxes writes into mCodeEdit
        // and initKeyItems adds to mKeyItems.
        mCodeEdit = new TextView[6];
        mKeyItems = new ArrayList<>();
        initLayout();
    }

    /**
     * Once isWaitpageshow is set, every resume sends a new result query.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isWaitpageshow){
            getOrderInfo();
        }
    }
}
