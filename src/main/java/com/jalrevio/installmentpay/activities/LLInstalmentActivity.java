/*
 * Drives an instalment checkout screen. onCreate reads the trader data and success class name from
 * the launch intent, and onResume Base64-encodes the trader data and requests init data.
 * buildInstalmentViews then lays out the order amount, a grid of instalment plans and either a
 * saved-card confirmation or a card-entry form. SpacingTextWatcher formats card, ID and phone
 * input with spaces, sets per-field validity flags and starts a card-BIN query once enough digits
 * are typed; updateSubmitButton combines those flags with the two agreement checkboxes. Submitting
 * builds an LLApplyParam from the saved card and init data, or from the typed fields, and sends it
 * for four-element verification, while listener and callback classes elsewhere reach the private
 * state through the static owner-taking accessors.
 */
package com.jalrevio.installmentpay.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLApplyParam;
import com.jalrevio.installmentpay.beans.LLBankCardInfo;
import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.beans.LLBindingCardInfo;
import com.jalrevio.installmentpay.beans.LLCardBinParam;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.jalrevio.installmentpay.beans.LLInitParam;
import com.jalrevio.installmentpay.beans.LLInstallmentPayInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.installment.listeners.AgreementNavClick;
import app.installment.listeners.BankListNavClick;
import app.installment.listeners.CardBinCallback;
import app.installment.listeners.InstalmentClickListener;
import app.installment.listeners.InstalmentInitCallback;
import app.installment.listeners.InstalmentPlanItemClickListener;
import app.installment.listeners.InstalmentQueryCallback;
import app.installment.listeners.InstalmentTextWatcher;
import app.installment.listeners.RepayPlanClick;
import app.installment.listeners.VerifyCodeRedirectCallback;
import app.network.InstallmentApi;

import app.installment.sdk.util.DensityConverter;
import app.installment.sdk.util.DrawableUtil;
import app.installment.sdk.util.EventTracker;
import app.installment.sdk.util.IdCardValidator;
import app.installment.sdk.util.MaskUtil;
import app.installment.sdk.util.MessageUtil;
import app.installment.sdk.util.RequestParamBuilder;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

public class LLInstalmentActivity extends LLInstalmentViewActivity {
    // ---- Activity-level request state ----
    private String traderData;
    /**
     * Keeps the Base64 step to one run across repeated onResume calls; it stays false if encoding
     * throws, so the next resume tries again.
     */
    private boolean traderDataEncoded = false;
    /**
     * Read from the "successClassName" extra; when it is empty, every onResume shows an error
     * dialog and stops before any request is made.
     */
    private String successClass;
    /**
     * Stays null until a callback stores it through setInitInfo; onResume uses null to decide
     * whether the init request still has to be sent.
     */
    private LLInitInfo initInfo;
    /**
     * The plan whose periods go into the apply request; bindInitInfo picks it, and
     * PayInfoAdapter.getView reassigns it whenever it draws the cell marked as default.
     */
    private LLInstallmentPayInfo selectedPayInfo;
    /** 当前选中的卡索引 */
    private int cardIndex;
    /** 分期期数适配器 */
    private PayInfoAdapter payInfoAdapter;

    // ---- Data lists loaded from backend ----
    /** 绑卡列表 */
    private List<LLBindingCardInfo> cardList;
    /** 银行信息列表 */
    private List<LLBankCardInfo> bankList;
    /** 分期信息列表 */
    private List<LLInstallmentPayInfo> installPayInfos;

    // ---- State flags ----
    public boolean agreementChecked = true;  // 协议勾选状态
    /**
     * When true, bindCredentialInputs prefills name and ID from initInfo, and a complete card
     * number moves focus straight to the phone field instead of the name field.
     */
    private boolean cardInfoAvailable = false;      // 是否能够获得银行卡信息
    /**
     * Recomputed only in the card-entry branch of updateSubmitButton, and from the input flags
     * alone; the agreement state is checked separately.
     */
    public boolean submitEnabled = false;       // 点击按钮是否可用
    /**
     * When true, the name and ID fields show masked values and are disabled, buildApplyParam takes
     * the real values from initInfo, and the submit check accepts this flag in place of nameValid
     * && idCardValid.
     */
    private boolean credentialLocked = false;          // 姓名和身份证号是否已锁定（不可输入）
    /** 是否是绑卡支付 */
    private boolean bindCardMode = false;
    /** 是否是本地记录的卡 */
    private boolean storedCard;
    /** 银行卡号长度 */
    private int cardNumberLength;

    // ---- Input field type tags ----
    /** 输入框类型-手机号*/
    public int phoneTag = 273;
    /** 输入框类型-身份证*/
    public int idCardTag = 274;
    /** 输入框类型-银行卡号*/
    public int bankCardTag = 275;
    /** 输入框类型-姓名*/
    public int nameTag = 276;

    // ---- Input validation results (true = valid) ----
    public boolean bankCardValid = false;      // 银行卡是否合法
    /** 身份信息是否合法 */
    public boolean idCardValid = false;       // 身份证是否合法
    public boolean nameValid = false;         // 姓名是否合法
    /**
     * Set true only when the formatted phone text is exactly 13 characters, that is 11 digits plus
     * two separator spaces.
     */
    public boolean phoneValid = false;      // 手机号是否合法

    // ---- Accessors used by the listener and callback classes ----
    public static boolean verifyIdCard(LLInstalmentActivity owner, String idCardNumber) {
        return owner.checkIdCard(idCardNumber);
    }

    /**
     * bindCredentialInputs reads this flag when it fills the fields, so it must be set before the
     * card view is built to lock them; setting it later changes only the submit check and
     * buildApplyParam.
     */
    public static boolean setCredentialLocked(LLInstalmentActivity owner, boolean locked) {
        owner.credentialLocked = locked;
        return locked;
    }

    public static void refreshSubmitButton(LLInstalmentActivity owner) {
        owner.updateSubmitButton();
    }

    public static boolean setStoredCard(LLInstalmentActivity owner, boolean stored) {
        owner.storedCard = stored;
        return stored;
    }

    public static boolean isBindCardMode(LLInstalmentActivity owner) {
        return owner.bindCardMode;
    }

    public static void rebuildPaymentView(LLInstalmentActivity owner) {
        owner.buildPaymentView();
    }

    public static LLApplyParam createApplyParam(LLInstalmentActivity owner) {
        return owner.buildApplyParam();
    }

    public static LLInstallmentPayInfo getSelectedPayInfo(LLInstalmentActivity owner) {
        return owner.selectedPayInfo;
    }

    public static void startFetchBankList(LLInstalmentActivity owner) {
        owner.fetchBankList();
    }

    public static void showCardView(LLInstalmentActivity owner) {
        owner.buildCardView();
    }

    public static List<LLInstallmentPayInfo> getInstallPayInfos(LLInstalmentActivity owner) {
        return owner.installPayInfos;
    }

    public static PayInfoAdapter getPayInfoAdapter(LLInstalmentActivity owner) {
        return owner.payInfoAdapter;
    }

    public static void refreshPayDetail(LLInstalmentActivity owner) {
        owner.bindPayDetail();
    }

    public static boolean isStoredCard(LLInstalmentActivity owner) {
        return owner.storedCard;
    }

    public static int getCardNumberLength(LLInstalmentActivity owner) {
        return owner.cardNumberLength;
    }

    public static boolean isCardInfoAvailable(LLInstalmentActivity owner) {
        return owner.cardInfoAvailable;
    }

    /**
     * The value is compared with the trimmed field text, which includes separator spaces; zero
     * means no length is known yet, and FocusValidator then reports too few digits.
     */
    public static int setCardNumberLength(LLInstalmentActivity owner, int length) {
        owner.cardNumberLength = length;
        return length;
    }

    public static LLInitInfo getInitInfo(LLInstalmentActivity owner) {
        return owner.initInfo;
    }

    public static LLInitInfo setInitInfo(LLInstalmentActivity owner, LLInitInfo info) {
        owner.initInfo = info;
        return info;
    }

    public static LLInstallmentPayInfo setSelectedPayInfo(LLInstalmentActivity owner, LLInstallmentPayInfo payInfo) {
        owner.selectedPayInfo = payInfo;
        return payInfo;
    }

    public static List setInstallPayInfos(LLInstalmentActivity owner, List list) {
        owner.installPayInfos = list;
        return list;
    }

    public static boolean containsBankCode(LLInstalmentActivity owner, String bankCode) {
        return owner.hasBankCode(bankCode);
    }

    public static boolean setBindCardMode(LLInstalmentActivity owner, boolean bindCard) {
        owner.bindCardMode = bindCard;
        return bindCard;
    }

    public static List getCardList(LLInstalmentActivity owner) {
        return owner.cardList;
    }

    public static List setCardList(LLInstalmentActivity owner, List list) {
        owner.cardList = list;
        return list;
    }

    public static void startCardBinQuery(LLInstalmentActivity owner, String cardNumber) {
        owner.queryCardBin(cardNumber);
    }

    public static boolean setCardInfoAvailable(LLInstalmentActivity owner, boolean available) {
        owner.cardInfoAvailable = available;
        return available;
    }

    public static List setBankList(LLInstalmentActivity owner, List list) {
        owner.bankList = list;
        return list;
    }

    public static void startApply(LLInstalmentActivity owner) {
        owner.requestApply();
    }


    /**
     * Linear scan over bankList that stops at the first match. bankList must already be set, and
     * bankCode must be non-null because equals is called on it.
     */
    private boolean hasBankCode(String bankCode) {
        boolean hasMatch = false;
        for(int i=0;i<bankList.size();i++){
            if (bankCode.equals(bankList.get(i).getBankCode())) {
                hasMatch = true;
                break;
            }
        }
        return hasMatch;
    }

    /**
     * Runs the format check first and the check-code test only if the format passes; both failures
     * show the same toast and return false. Callers pass the number with spaces removed.
     */
    private boolean checkIdCard(String idCardNumber) {
        IdCardValidator validator = new IdCardValidator();
        boolean basicValid = validator.isValidFormat(idCardNumber);
        if (!basicValid) {
            MessageUtil.showMessage(activity, "身份证号码有误，请重新输入");
            return false;
        }
        boolean codeValid = validator.isValidCheckCode(idCardNumber);
        if (!codeValid) {
            MessageUtil.showMessage(activity,"身份证号码有误，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * Shows the amount and payee from initInfo, then picks the plan flagged "0" in isDefault as
     * the selected plan. installPayInfos must hold at least one plan.
     */
    private void bindInitInfo() {
        amountText.setText("￥"+initInfo.getOrderAmt());
        payeeText.setText(initInfo.getOidTraderName());
        for(int i=0;i<installPayInfos.size();i++){
            // The loop has no break, so if several plans carry "0" the last one wins.
            if ("0".equals(installPayInfos.get(i).getIsDefault())) {
                selectedPayInfo = installPayInfos.get(i);
            }
        }
        // With no default flagged, the first plan is selected and also flagged "0", so
        // PayInfoAdapter highlights the same cell that was chosen here.
        if (selectedPayInfo == null) {
            selectedPayInfo = installPayInfos.get(0);
            installPayInfos.get(0).setIsDefault("0");
        }
    }

    /**
     * Shows the supported-bank count, e.g. a list of 12 banks gives "支持银行12家 >>"; tapping the
     * section opens the bank list through BankListNavClick.
     */
    private void bindBankCount() {
        bankSupportText.setText("支持银行"+bankList.size()+"家 >>");
        bankSection.setOnClickListener(new BankListNavClick(this));
    }

    /**
     * Runs from onCreate before any data exists; it installs scrollView as the content view so
     * that later build steps can add sections into the existing hierarchy.
     */
    private void buildPeriodGridFooter() {
        initLayout();
        setContentView(scrollView);
    }

    /**
     * In bind-card mode the first saved card is shown, and the agreement section is anchored below
     * the bank hint row, followed by the submit button. Otherwise only the card-number row and its
     * watcher are built, and the credential form is added at once only for a locally stored card.
     */
    private void buildPaymentView() {
        if (bindCardMode) {
            buildBankHint();
            selectDefaultCard();
            buildAgreementSection(bankHintRow.getId());
            buildSubmitButton();
            bindClickListeners();
            contentLayout.addView(agreementLayout);
            contentLayout.addView(submitButton);
        } else {
            buildBankCardRow();
            bindCardNumberInput();
            // For a card typed in by hand the credential form is not built here; buildCardView can
            // be reached later through showCardView.
            if (storedCard) {
                buildCardView();
            }
        }
    }

    /**
     * Builds the name, ID and phone rows inside a section placed below the card-number row, then
     * the agreement and submit button, and adds the section to contentLayout.
     */
    private void buildCardView() {
        inputLayout = createSectionLayout(true, false, bankCardRow.getId(), ZERO_DP);
        inputLayout.setBackgroundColor(colorBackground);
        buildNameRow();
        buildIdCardRow();
        buildPhoneRow();
        // The phone row must already exist, because the agreement section is positioned by the
        // phone row's id.
        buildAgreementSection(phoneRow.getId());
        buildSubmitButton();
        inputLayout.addView(agreementLayout);
        inputLayout.addView(submitButton);

        contentLayout.addView(inputLayout);
        // Runs last because it fills and wires the views created above.
        bindCredentialInputs();
    }

    /**
     * Validates a field only when it loses focus and only shows messages; it does not change the
     * validity flags or the submit button.
     */
    public class FocusValidator implements View.OnFocusChangeListener {
        private int fieldType;
        public FocusValidator(int type) {
            this.fieldType = type;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus){
                if(fieldType == bankCardTag){
                    // A card-number length of zero means the length has not been learned yet, so
                    // any input is reported as too short.
                    if(getCardNumberLength(LLInstalmentActivity.this) == 0 || bankCardInput.getText().toString().trim().length() != getCardNumberLength(LLInstalmentActivity.this)){
                        MessageUtil.showMessage(activity,"银行卡号位数不够");
                    }
                }else if(fieldType == idCardTag){
                    if(idCardInput.getText().toString().trim().length() == 0)return;
                    // Twenty characters is 18 ID characters plus two separator spaces. A
                    // full-length number that fails checkIdCard gets its message from checkIdCard
                    // itself, so only a wrong length is reported here.
                    if(idCardInput.getText().toString().trim().length() == 20 && checkIdCard(idCardInput.getText().toString().trim().replace(" ", ""))){
                        //合法
                    }else if(idCardInput.getText().toString().trim().length() != 20){
                        MessageUtil.showMessage(activity,"身份证号位数不够");
                    }
                }else if(fieldType == phoneTag){
                    if(phoneInput.getText().toString().trim().length() == 0)return;
                    // Thirteen characters is 11 digits plus two spaces; an empty field is skipped
                    // above so no message appears before the user has typed anything.
                    if(phoneInput.getText().toString().trim().length() != 13 ){
                        MessageUtil.showMessage(activity,"手机号位数不够");
                    }
                }else{
                    // Every tag other than card, ID and phone lands here, including nameTag; a
                    // name needs at least two characters.
                    if(nameInput.getText().toString().trim().length() == 0)return;
                    if(nameInput.getText().toString().trim().length() < 2){
                        MessageUtil.showMessage(activity,"姓名输入有误，请重新填写");
                    }
                }
            }
        }
    }

    /**
     * Reformats an EditText into space-separated groups after each edit, keeps the cursor in
     * place, and updates the matching validity flag. It relies on the editing flag to ignore the
     * change caused by its own setText.
     */
    public class SpacingTextWatcher implements TextWatcher {
        private EditText editText;
        private int fieldType;
        public int previousLength = 0;  //修改前的字符串长度
        public int currentLength = 0; //当前的字符串长度
        public boolean editing = false; // 是否正在编辑（去除空格后再次插入空格）
        public int cursor = 0;   //光标的位置
        private char[] chars;  // 字符串
        private StringBuffer buffer = new StringBuffer();// StringBuffer
        public int spaceCount = 0;

        public SpacingTextWatcher(EditText inputField, int type) {
            this.editText = inputField;
            this.fieldType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshots the length and the number of spaces before the edit; afterTextChanged
            // compares that space count with the new one to shift the cursor.
            previousLength = s.length();

            if (this.buffer.length() > 0) {
                this.buffer.delete(0, this.buffer.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentLength = s.length();
            if(this.fieldType == bankCardTag){
                // The buffer holds the full new text; for ID numbers it is uppercased so a
                // trailing check letter is stored in capitals.
                this.buffer.append(s.toString());
            }else if(this.fieldType == idCardTag){
                this.buffer.append(s.toString().toUpperCase());
            }else{
                this.buffer.append(s.toString());
            }
            // Returns early when the length did not change, when there are three characters or
            // fewer, or when this change comes from the watcher's own setText; clearing editing
            // here keeps afterTextChanged from reformatting.
            if (currentLength == previousLength || currentLength <= 3|| editing) {
                editing = false;
                return;
            }
            if(this.fieldType == bankCardTag){
                // Deleting any character from a masked stored-card number clears the whole field,
                // because a partly masked number cannot be edited in place.
                if (isStoredCard(LLInstalmentActivity.this) && s.toString().contains("*") && currentLength < previousLength) {
                    bankCardInput.setText("");
                    bankCardValid = false;
                } else if(s.length() == 12 && currentLength > previousLength){
                    queryCardBin(buffer.toString());
                }else if(s.length() == getCardNumberLength(LLInstalmentActivity.this)){
                    bankCardValid = true;
                    if(isCardInfoAvailable(LLInstalmentActivity.this)){
                        phoneInput.requestFocus();
                    }else{
                        nameInput.requestFocus();
                    }
                }else{
                    bankCardValid = false;
                    // Below 12 characters the bank-name hint is hidden, and the credential section
                    // too unless the card is a stored one.
                    if(s.length() < 12){
                        bankCardHintText.setVisibility(View.GONE);
                        if(inputLayout != null){
                            if(!isStoredCard(LLInstalmentActivity.this)){
                                inputLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }else if(this.fieldType == idCardTag){
                // The text is valid only when it is 20 characters long and passes checkIdCard with
                // its spaces removed; then focus moves on to the phone field.
                if(s.length() == 20 && checkIdCard(s.toString().trim().replace(" ",""))){
                    idCardValid = true;
                    phoneInput.requestFocus();
                }else{
                    idCardValid = false;
                }
            }else if(this.fieldType == phoneTag){
                if(s.length() == 13 ){
                    phoneValid = true;
                }else{
                    phoneValid = false;
                }

            }
            // Setting editing after updating the button tells afterTextChanged to reformat. The
            // same flag makes the nested onTextChanged triggered by setText return early.
            updateSubmitButton();
            editing = true;
        }

        /**
         * 编辑后的回调事件
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Strips all spaces, reinserts them at the positions for this field type, writes the
            // text back and restores the cursor.
            if (editing) {
                // 光标位置
                cursor = this.editText.getSelectionEnd();
                // 移除还原原有的空格
                int index = 0;
                // index advances only past non-space characters, because deleting shifts the next
                // character into the current position.
                while (index < this.buffer.length()) {
                    if (this.buffer.charAt(index) == ' ') {
                        this.buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }
                int spaceCountc = 0;
                // 按输入框类型插入空格
                if(this.fieldType == phoneTag) {
                    // Positions refer to the buffer as it grows, so inserting at 3 and then 8
                    // yields groups of 3-4-4, e.g. "138 0013 8000" from 11 digits.
                    for (int i = 0; i < this.buffer.length(); i++) {
                        if(i == 3 || i == 8 || i == 13){
                            this.buffer.insert(i, ' ');
                            spaceCountc++;
                        }
                    }
                }else if(this.fieldType == idCardTag){
                    // Gives 6-8-4 grouping for an 18-character ID, e.g. "110101 19900101 123X",
                    // which is 20 characters long.
                    for (int i = 0; i < this.buffer.length(); i++) {
                        if(i == 6 || i == 15 || i == 20){
                            this.buffer.insert(i, ' ');
                            spaceCountc++;
                        }
                    }
                }else if(this.fieldType == bankCardTag){
                    // Gives groups of four, e.g. 16 digits become "1234 5678 9012 3456", which is
                    // 19 characters long.
                    for (int i = 0; i < this.buffer.length(); i++) {
                        if(i == 4 || i == 9 || i == 14 || i == 19){
                            this.buffer.insert(i, ' ');
                            spaceCountc++;
                        }
                    }
                }
                // 新增空格时光标随之后移
                if (spaceCountc > spaceCount) {
                    cursor += spaceCountc - spaceCount;
                }
                // 重新给光标赋值，防止新EditText赋值，光标默认跑最前面
                chars = new char[this.buffer.length()];
                this.buffer.getChars(0, this.buffer.length(), chars, 0);
                String newString = this.buffer.toString();
                // Clamping keeps setSelection within the new text, which can be shorter than the
                // old cursor position after a deletion.
                if (cursor > newString.length()) {
                    cursor = newString.length();
                } else if (cursor < 0) {
                    cursor = 0;
                }
                // 格式化后的新字符串赋值给文本输入框
                this.editText.setText(newString);
                // 保持光标在固定位置
                Editable edt = this.editText.getText();
                Selection.setSelection(edt, cursor);
                editing = false;
            }
        }
    }

    /**
     * Swaps the checkbox image and sets agreementChecked to true only when both agreement boxes
     * are checked, then refreshes the submit button and reports the click to Sensors Analytics.
     */
    public class CheckStateListener implements CompoundButton.OnCheckedChangeListener {
        private CheckBox checkBox;
        public CheckStateListener(CheckBox checkBox) {
            this.checkBox = checkBox;
        }
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                checkBox.setBackgroundDrawable(DrawableUtil.getDrawable(activity, "ll_checkbox_checked.png"));
            } else {
                checkBox.setBackgroundDrawable(DrawableUtil.getDrawable(activity, "ll_checkbox_normal.png"));
            }
            if (installmentAgreementBox.isChecked() && paymentAgreementBox.isChecked()) {
                agreementChecked = true;
            }else{
                agreementChecked = false;
            }
            refreshSubmitButton(LLInstalmentActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    }

    /**
     * Wires both agreement boxes, the instalment agreement link and the submit button. It runs
     * from both the bind-card and the card-entry paths, after those views exist.
     */
    private void bindClickListeners() {
        paymentAgreementBox.setOnCheckedChangeListener(new CheckStateListener(paymentAgreementBox));
        installmentAgreementBox.setOnCheckedChangeListener(new CheckStateListener(installmentAgreementBox));
        installmentAgreementLink.setOnClickListener(new AgreementNavClick(this));
        submitButton.setOnClickListener(new InstalmentClickListener(this));
    }

    /**
     * In bind-card mode with the agreement accepted, the button is enabled straight away.
     * Otherwise it needs a valid card and phone, either valid name and ID or locked credentials,
     * and the agreement; a disabled button gets a plain border-colour fill.
     */
    private void updateSubmitButton() {
        // Watchers can fire before the submit button has been built, so the whole update is
        // skipped while it is null.
        if(submitButton != null){
            if (bindCardMode && agreementChecked) {
                submitButton.setEnabled(true);
                submitButton.setBackgroundDrawable(createPressedSelector(
                        createFilledRoundDrawable(5, colorButtonPressed),
                        createFilledRoundDrawable(5, colorButton)));
            } else {
                if(bankCardValid && phoneValid && ((nameValid && idCardValid) || credentialLocked)){
                    submitEnabled = true;
                }else{
                    submitEnabled = false;
                }
                if (submitEnabled && agreementChecked) {
                    // The keyboard is hidden as soon as the form becomes complete, so the enabled
                    // button is visible.
                    hideKeyboard();
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundDrawable(createPressedSelector(
                            createFilledRoundDrawable(5, colorButtonPressed),
                            createFilledRoundDrawable(5, colorButton)));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundDrawable(createFilledRoundDrawable(5, colorBorder));
                }
            }
        }
    }

    /**
     * Sends the card number with spaces removed and query type "0"; CardBinCallback handles the
     * reply.
     */
    private void queryCardBin(String cardNumber) {
        LLCardBinParam cardBinParam = new LLCardBinParam();
        cardBinParam.setCardid(cardNumber.replace(" ",""));
        cardBinParam.setQueryType("0");
        JSONObject cardBinParams = RequestParamBuilder.build(activity,cardBinParam);
        //执行querybin的命令
        InstallmentApi.getInstance().queryBankCard(simpleClassName,activity, cardBinParams, new CardBinCallback(this));
    }

    /**
     * Always marks and shows the first saved card rather than cardIndex; cardList must not be
     * empty.
     */
    private void selectDefaultCard() {
        cardList.get(0).setChecked(true);
        bindSelectedCard(cardList.get(0));
    }

    /**
     * Prefills the credential fields according to the card and lock flags, then attaches the
     * watchers and focus validators and wires the click listeners.
     */
    private void bindCredentialInputs() {
        if (cardInfoAvailable) {
            if (storedCard) {
                bankCardInput.setText(cardList.get(cardIndex).getCardNumber());
                bankCardHintText.setVisibility(View.VISIBLE);
                bankCardHintText.setText(cardList.get(cardIndex).getBankName() + " 储蓄卡");
                bankCardInput.setEnabled(false);
                // A stored card is taken as valid without passing through the watcher, since its
                // text is set and the field disabled.
                bankCardValid = true;
            }
            // Locked credentials are shown masked and their validity flags are left alone, because
            // updateSubmitButton accepts credentialLocked instead.
            if (credentialLocked) {
                nameInput.setEnabled(false);
                idCardInput.setEnabled(false);
                nameInput.setText(MaskUtil.maskName(initInfo.getCredentialName()));
                idCardInput.setText(MaskUtil.maskIdNumber(initInfo.getCredentialNumber()));
            } else {
                nameInput.setEnabled(true);
                idCardInput.setEnabled(true);
                nameInput.setText(initInfo.getCredentialName());
                idCardInput.setText(MaskUtil.formatIdNumber(initInfo.getCredentialNumber()));
                // Prefilled, editable credentials count as valid until the user edits them.
                nameValid = true;
                idCardValid = true;
            }
        } else {
            idCardInput.setEnabled(true);
            nameInput.setEnabled(true);
        }
        // The watchers are added after the prefill, so setting the initial text does not trigger
        // formatting or validation.
        idCardInput.addTextChangedListener(new SpacingTextWatcher(idCardInput, idCardTag));
        // Twenty is the formatted ID length with its two spaces, so the filter caps input at one
        // full number.
        idCardInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        idCardInput.setOnFocusChangeListener(new FocusValidator(idCardTag));
        // The name field gets InstalmentTextWatcher instead of the spacing watcher, so no spaces
        // are inserted into names.
        nameInput.addTextChangedListener(new InstalmentTextWatcher(this));
        nameInput.setOnFocusChangeListener(new FocusValidator(nameTag));
        phoneInput.addTextChangedListener(new SpacingTextWatcher(phoneInput, phoneTag));
        phoneInput.setOnFocusChangeListener(new FocusValidator(phoneTag));
        bindClickListeners();
    }

    private void bindCardNumberInput() {
        bankCardInput.addTextChangedListener(new SpacingTextWatcher(bankCardInput, bankCardTag));
        bankCardInput.setOnFocusChangeListener(new FocusValidator(bankCardTag));
    }

    /**
     * Shows the loading state, then sends the apply parameters for four-element verification;
     * InstalmentQueryCallback handles the reply.
     */
    private void requestApply() {
        resumeLoading();
        JSONObject applyParams = RequestParamBuilder.build(activity, buildApplyParam());
        InstallmentApi.getInstance().fourElementVerify(simpleClassName,activity, applyParams, new InstalmentQueryCallback(this));
    }

    /**
     * 初始化接口
     */
    private void requestInitInfo() {
        // Sends traderData after onResume has Base64-encoded it; the loading state starts before
        // the request and InstalmentInitCallback handles the reply.
        LLInitParam initParam = new LLInitParam();
        initParam.setTraderData(traderData);
        JSONObject initParams = RequestParamBuilder.build(activity, initParam);
        resumeLoading();
        InstallmentApi.getInstance().init(simpleClassName,activity, initParams, new InstalmentInitCallback(this));

    }

    /**
     * Sends a request built from a plain LLBaseParam through creditApply;
     * VerifyCodeRedirectCallback handles the reply.
     */
    private void fetchBankList() {
        InstallmentApi.getInstance().creditApply(simpleClassName,activity, RequestParamBuilder.build(activity,new LLBaseParam()), new VerifyCodeRedirectCallback(this));
    }

    /**
     * Collects card number, name, ID and phone either from the selected saved card and initInfo
     * (bind-card mode) or from the input fields with spaces removed; then adds the plan periods
     * and credential type "0".
     */
    private LLApplyParam buildApplyParam() {
        String cardNumber ;
        String credentialName;
        String credentialNumber;
        String phone ;
        if(bindCardMode){
            cardNumber = cardList.get(cardIndex).getCardNumber();
            credentialNumber = initInfo.getCredentialNumber();
            credentialName = initInfo.getCredentialName();
            phone= cardList.get(cardIndex).getPhoneNumber();
        }else{
            cardNumber=bankCardInput.getText().toString().trim().replace(" ","");
            phone= phoneInput.getText().toString().trim().replace(" ","");
            // Locked fields hold masked text, so the real name and ID are taken from initInfo
            // instead.
            if(credentialLocked){
                credentialName = initInfo.getCredentialName();
                credentialNumber = initInfo.getCredentialNumber();
            }else{
                credentialNumber = idCardInput.getText().toString().trim().replace(" ","");
                credentialName = nameInput.getText().toString().trim();
            }
        }
        LLApplyParam applyParam = new LLApplyParam();
        // If the selected card has no four-element id, the first card's id is used instead.
        if(bindCardMode && cardList != null && cardList.size() > 0){
            if(TextUtils.isEmpty(cardList.get(cardIndex).getFourElementId())){
                applyParam.setFourElementId(cardList.get(0).getFourElementId());
            }else{
                applyParam.setFourElementId(cardList.get(cardIndex).getFourElementId());
            }
        }
        applyParam.setPeriod(selectedPayInfo.getPeriods());
        applyParam.setCredentialType("0");
        applyParam.setCardNumber(cardNumber);
        applyParam.setCredentialName(credentialName);
        applyParam.setCredentialNumber(credentialNumber);
        applyParam.setCellPhone(phone);
        return applyParam;
    }

    /**
     * Shows the bank name in dark text followed by a grey label, and the card number masked by
     * MaskUtil.
     */
    private void bindSelectedCard(LLBindingCardInfo cardInfo) {
        bankHintText.setText(Html.fromHtml("<font color='#333333'>"+cardInfo.getBankName()+"</font><font color='#999999'>　储蓄卡</font>"));
        bankHintSubText.setText(MaskUtil.maskCardNumber(cardInfo.getCardNumber()));
    }

    /**
     * Fills the plan grid directly from installPayInfos; getItem and getItemId return
     * placeholders, so item clicks must look up plans by position.
     */
    public class PayInfoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return installPayInfos.size();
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
            // Splits the width into four columns, e.g. a 1080-pixel screen gives (1080 - 78) / 4 =
            // 250 pixels per cell.
            int itemWidth = (screenWidth-78)/4;
            RelativeLayout gridCell = new RelativeLayout(activity);
            AbsListView.LayoutParams cellLayoutParams =  new AbsListView.LayoutParams(itemWidth,DensityConverter.dip2px(activity, 40f));
            gridCell.setLayoutParams(cellLayoutParams);

            RelativeLayout legacyGrid = new RelativeLayout(activity);
            RelativeLayout.LayoutParams periodLayoutParams =
                    new RelativeLayout.LayoutParams(itemWidth-14,DensityConverter.dip2px(activity, 31f));
            periodLayoutParams.setMargins(0, DensityConverter.dip2px(activity, 7f), 0, 0);
            legacyGrid.setLayoutParams(periodLayoutParams);
            TextView periodTextView = createTextView(RelativeLayout.CENTER_IN_PARENT, NO_ID, ZERO_DP, textSizeMedium, colorTextSecondary, "");
            legacyGrid.addView(periodTextView);


            TextView preScript = new TextView(activity);
            RelativeLayout.LayoutParams discountTextLayoutParams =  new RelativeLayout.LayoutParams
                    (DensityConverter.dip2px(activity, 14f), DensityConverter.dip2px(activity, 14f));
            discountTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
            discountTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            preScript.setLayoutParams(discountTextLayoutParams);
            preScript.setTextColor(Color.WHITE);
            preScript.setBackgroundDrawable(createFilledRoundDrawable(DensityConverter.dip2px(activity, 7f), Color.RED));
            preScript.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            preScript.setText("惠");
            preScript.setGravity(Gravity.CENTER);
            gridCell.addView(legacyGrid);
            gridCell.addView(preScript);

            LLInstallmentPayInfo payInfo = installPayInfos.get(position);
            // Drawing the default-marked cell also makes it the selected plan and refreshes the
            // detail line, so the highlight and the selection stay in step.
            if("0".equals(payInfo.getIsDefault())){
                legacyGrid.setBackgroundDrawable(createStrokedRoundDrawable(5, colorAccent, colorAccent));
                periodTextView.setTextColor(Color.WHITE);
                selectedPayInfo = installPayInfos.get(position);
                bindPayDetail();
            }else{
                legacyGrid.setBackgroundDrawable(createStrokedRoundDrawable(5, Color.WHITE, colorDivider));
                periodTextView.setTextColor(colorTextSecondary);
            }
            // The "惠" badge is hidden only for discount type "-1" and shown for every other value.
            if("-1".equals(payInfo.getDiscountType())){
                //无优惠
                preScript.setVisibility(View.GONE);
            }else{
                preScript.setVisibility(View.VISIBLE);
            }
            // A single period at rate "0.000%" is labelled "30天免息"; any other plan shows its
            // period count plus "个月", e.g. "6个月".
            if("1".equals(payInfo.getPeriods()) && "0.000%".equals(payInfo.getRate())){
                periodTextView.setText("30天免息");
            }else{
                periodTextView.setText(payInfo.getPeriods()+"个月");
            }

            return gridCell;
        }
    }

    /**
     * Creates the adapter once and later only notifies it of changes, so the grid keeps the same
     * adapter when the plan list is reloaded.
     */
    private void bindInstallmentList() {
        if (payInfoAdapter == null) {
            payInfoAdapter = new PayInfoAdapter();
            periodGrid.setAdapter(payInfoAdapter);
        } else {
            payInfoAdapter.notifyDataSetChanged();
        }
        periodGrid.setOnItemClickListener(new InstalmentPlanItemClickListener(this));
        bindPayDetail();
    }

    /**
     * Hides the remark line when the selected plan has no remark, shows the monthly payment with a
     * details link, and opens the repayment plan through RepayPlanClick.
     */
    private void bindPayDetail() {
        String detail = selectedPayInfo.getRemark();
        if(TextUtils.isEmpty(detail)){
            summaryLeftText.setVisibility(View.GONE);
        }else{
            summaryLeftText.setVisibility(View.VISIBLE);
            summaryLeftText.setText(detail);
        }
        summaryRightText.setText(Html.fromHtml("<font color='#666666'>月供：</font><font color='#028ad7'>"+selectedPayInfo.getInstallmentPrice()+" 元 详情 ></font>"));
        summaryRightText.setOnClickListener(new RepayPlanClick(this));
    }

    /**
     * Order matters: bindInitInfo picks the selected plan before the grid and detail line use it,
     * and the bank section must exist before buildPaymentView adds the card views.
     */
    public void buildInstalmentViews() {
        bindInitInfo();
        buildPeriodTitle();
        buildPeriodGrid();
        bindInstallmentList();
        buildBankSection();
        bindBankCount();
        buildPaymentView();
    }

    /**
     * Only reads the launch extras and sets up the empty layout; all data requests wait for
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traderData=getIntent().getStringExtra("initInfo");
        successClass = getIntent().getStringExtra("successClassName");

        buildPeriodGridFooter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so a missing success class blocks the screen each time
        // it returns to the foreground.
        if (TextUtils.isEmpty(successClass)) {
            showMessageDialog("9999", "参数异常，请重新支付", true);
            return;
        }
        EventTracker.save(activity, "successClassName", successClass);
        // traderData is Base64-encoded here once, before requestInitInfo sends it.
        if (!traderDataEncoded) {
            try{
                traderData=Base64.encodeToString(traderData.getBytes("UTF-8"), Base64.NO_WRAP);
                traderDataEncoded = true;
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        // The init request is sent only until initInfo has been stored, so later resumes reuse the
        // data already loaded.
        if(initInfo == null){
            requestInitInfo();
        }
    }
}
