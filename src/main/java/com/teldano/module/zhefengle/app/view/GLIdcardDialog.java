/*
 * Shows a dialog that asks for a name and an 18-character ID card number and reports the result
 * through ClickSureListener. showDialog builds an ApiAlertDialog from the idcard_dialog layout
 * and, through its listener, calls setupDialogListeners with the content view to wire up the
 * fields and buttons. The confirm button stays grey and unclickable until the name is non-empty
 * and the ID field holds exactly 18 characters. A tap on it then passes both trimmed values to ok,
 * while the close icon cancels the dialog and calls close.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;

import app.util.ResUtil;

/**
 * 弹出输入身份证对话框
 */
public class GLIdcardDialog {
    /**
     * Null before the first showDialog call and replaced by each later one.
     */
    public ApiAlertDialog dialog;


    public interface ClickSureListener {
        void ok(String name, String idcard);

        void close();
    }

    /**
     * The name prefills its field before the watchers are attached, so the prefill alone does not
     * enable the button.
     */
    private void setupDialogListeners(String name,ClickSureListener clickSureListener,View view){
        ImageView cancel = ResUtil.findView(view, R.id.cancel);
        EditText edi_name = ResUtil.findView(view, R.id.edi_name);
        EditText edi_idcard = ResUtil.findView(view, R.id.edi_idcard);
        Button btn = ResUtil.findView(view, R.id.btn);
        edi_name.setText(name);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                if(clickSureListener!=null)
                    clickSureListener.close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        edi_name.addTextChangedListener(new  TextWatcher() {
            @Override
            public  void  beforeTextChanged(CharSequence s,  int  start,  int  count,  int  after) {
            }
            @Override
            public  void  onTextChanged(CharSequence s,  int  start,  int  before,  int  count) {

            }
            @Override
            public  void  afterTextChanged(Editable s) {

                // Each watcher checks both fields, so editing either one updates the button; a
                // name plus 17 ID characters stays grey, and the 18th character turns it red.
                if (s.length() > 0 && edi_idcard.getText().toString().length() == 18) {
                    btn.setBackgroundResource(R.drawable.shape_round_red22);
                    btn.setClickable(true);
                }else{
                    btn.setBackgroundResource(R.drawable.shape_round_grey22);
                    btn.setClickable(false);
                }
            }
        });

        edi_idcard.addTextChangedListener(new  TextWatcher() {
            @Override
            public  void  beforeTextChanged(CharSequence s,  int  start,  int  count,  int  after) {
            }
            @Override
            public  void  onTextChanged(CharSequence s,  int  start,  int  before,  int  count) {

            }
            @Override
            public  void  afterTextChanged(Editable s) {

                if (s.length() == 18 && edi_name.getText().toString().length() > 0) {
                    btn.setBackgroundResource(R.drawable.shape_round_red22);
                    btn.setClickable(true);
                }else{
                    btn.setBackgroundResource(R.drawable.shape_round_grey22);
                    btn.setClickable(false);
                }
            }
        });
        // Both values are trimmed before they are passed to ok.
        btn.setOnClickListener(v -> {
                clickSureListener.ok(edi_name.getText().toString().trim(),edi_idcard.getText().toString().trim());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Setting a click listener makes a view clickable, so this must come after it to keep the
        // button disabled until both fields are valid.
        btn.setClickable(false);
    }

    public void dismiss() {
        // Does nothing when showDialog has not run yet.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog(String name, Context context, ClickSureListener clickSureListener) {
        this.dialog = new ApiAlertDialog(context, R.layout.idcard_dialog, false, false);
        // setListener hands the dialog's content view to setupDialogListeners, which finds the
        // fields and buttons in it.
        dialog.setListener(view -> setupDialogListeners(name,clickSureListener,view));
        this.dialog.show();
    }
}
