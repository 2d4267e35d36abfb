/*
 * Bottom-anchored, full-width dialog that collects a payer's real name, ID card number and phone
 * number for real-name verification. onCreate inflates the layout and wires the help icon, close
 * icon and confirm button to onNoFastClick. The confirm branch trims the three inputs and
 * validates them in a fixed order with checkInputInfo. Only if all three are present does it pass
 * them to the listener given at construction. The dialog is not dismissed on confirm, so closing
 * it after a successful submit is up to the listener.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.teldano.module.zhefengle.app.R;

import app.util.DialogUtil;
import app.util.FastClickGuard;
import app.util.ToastUtils;

public class GLSettlementNameCertificationDialog extends Dialog implements FastClickGuard.OnNoFastClickListener {
    private Context mContext;
    private ImageView ivCustomRecommand;
    private ImageView ivClose;
    private EditText etName;
    private EditText etIdCard;
    private EditText etPhone;
    private Button btnSure;
    private OnSettlementNameCertifitionListener listener;

    public GLSettlementNameCertificationDialog(@NonNull Context context, OnSettlementNameCertifitionListener listener) {
        // The BottomDialogTheme style is applied here; window gravity and size are set later in
        // onCreate, after the content view is in place.
        super(context, R.style.BottomDialogTheme);
        mContext = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_settlement_name_certification);
        Window window = this.getWindow();
        // getWindow can return null, in which case the default placement is kept.
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        etName = findViewById(R.id.etName);
        etIdCard = findViewById(R.id.etIdCard);
        etPhone = findViewById(R.id.etPhone);
        ivCustomRecommand = findViewById(R.id.ivCustomRecommand);
        ivClose = findViewById(R.id.ivClose);
        btnSure = findViewById(R.id.btnSure);
        FastClickGuard.setOnNoFastClickListener(ivCustomRecommand, this);
        FastClickGuard.setOnNoFastClickListener(btnSure, this);
        FastClickGuard.setOnNoFastClickListener(ivClose, this);
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.ivCustomRecommand:
                // The help icon opens a separate tip dialog and leaves this one open.
                DialogUtil.showTipDialog(mContext, "为什么需要实名认证?", mContext.getString(R.string.string_custom_recommand), "我知道了");
                break;
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnSure:
                // Trimming first means input made only of spaces counts as empty in the check
                // below.
                String strName = etName.getText().toString().trim();
                String strCardNum = etIdCard.getText().toString().trim();
                String strPhone = etPhone.getText().toString().trim();
                if (!checkInputInfo(strName, strCardNum, strPhone)) {
                    return;
                }
                listener.onClick(strName, strCardNum, strPhone);
                break;
        }
    }

    /**
     * Checks the name, then the ID card, then the phone, stopping at the first empty one and
     * showing a toast for it. It returns true only when all three are non-empty. Format is not
     * checked, so for example "abc" passes as an ID number.
     */
    private boolean checkInputInfo(String strName, String strCardNum, String strPhone) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(strName)) {
            ToastUtils.showError("请输入付款人的真实姓名");
        } else if (TextUtils.isEmpty(strCardNum)) {
            ToastUtils.showError("请输入付款人的身份证号");
        } else if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.showError("请输入与付款人实名一致的手机号码");
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    public interface OnSettlementNameCertifitionListener {
        void onClick(String strName, String strCardNum, String strPhone);
    }
}
