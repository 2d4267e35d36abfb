package com.teldano.module.zhefengle.app.view;

import android.content.Context;

/**
 * The newer look of the app's alert: as GLCustomDialog, with the confirming button in the brand
 * red.
 */
public class GLNewCustomDialog extends GLCustomDialog {

    public GLNewCustomDialog(Context context) {
        super(context);
    }

    public static class Builder extends GLCustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected GLCustomDialog newDialog() {
            return new GLNewCustomDialog(context);
        }

        @Override
        protected int positiveColor() {
            return 0xFFFF4965;
        }
    }
}
