/*
 * Shows a bottom-anchored, full-width sheet of three option rows and reports the tapped row to the
 * listener as TAKE_PHOTO, GALLERY or DEL. onCreate sets the content and sizes the window before
 * initView looks up the rows, so the rows exist only after the dialog is first created.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.util.FastClickGuard;

import com.teldano.module.zhefengle.app.R;

public class GLUploadIdCardOptionDialog extends Dialog implements FastClickGuard.OnNoFastClickListener {
    private Context mContext;
    private OnidCardOptionClickListener listener;
    private LinearLayout linTakePhoto;
    private LinearLayout linGallery;
    private LinearLayout linDel;
    public static final int TAKE_PHOTO = 0;
    public static final int GALLERY = 1;
    public static final int DEL = 2;

    public GLUploadIdCardOptionDialog(@NonNull Context context, OnidCardOptionClickListener listener) {
        super(context, R.style.BottomDialogTheme);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_idcard_option);
        Window window = getWindow();
        // getWindow can return null, in which case the sizing is skipped. Otherwise a MATCH_PARENT
        // width with WRAP_CONTENT height makes the sheet span the width and fit its rows.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        initView();
    }

    private void initView() {
        linTakePhoto = (LinearLayout) findViewById(R.id.linTakePhoto);
        linGallery = (LinearLayout) findViewById(R.id.linGallery);
        linDel = (LinearLayout) findViewById(R.id.linDel);

        // Taps reach onNoFastClick through FastClickGuard rather than a plain OnClickListener.
        FastClickGuard.setOnNoFastClickListener(linTakePhoto, this);
        FastClickGuard.setOnNoFastClickListener(linGallery, this);
        FastClickGuard.setOnNoFastClickListener(linDel, this);
    }

    @Override
    public void onNoFastClick(View view) {
        // Each row id maps to its type code. The dialog never dismisses itself, so closing is up
        // to the listener, and a null listener makes taps do nothing.
        switch (view.getId()){
            case R.id.linTakePhoto:
                if(listener != null) listener.onClick(TAKE_PHOTO);
                break;
            case R.id.linGallery:
                if(listener != null) listener.onClick(GALLERY);
                break;
            case R.id.linDel:
                if(listener != null) listener.onClick(DEL);
                break;
        }
    }

    public interface OnidCardOptionClickListener {
        void onClick(int type);
    }
}
