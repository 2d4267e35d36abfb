package com.teldano.module.zhefengle.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the dialog-like screens that take text input (comment box, size picker): the
 * GLParentActivity hooks plus the input method manager and show/hide helpers for the soft
 * keyboard.
 */
public class GLParentDiaActivity extends GLParentActivity {

    public InputMethodManager mIMM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void hideInput(View view) {
        if (mIMM != null && view != null) {
            mIMM.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public void showInput(View view) {
        if (mIMM != null && view != null) {
            view.requestFocus();
            mIMM.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
