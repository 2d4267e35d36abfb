/*
 * Button that applies the app typeface through TextViewUtil when built; every constructor chains
 * to the three-argument one, so the font is applied however the view is created.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import app.util.TextViewUtil;

public class GLFontButton extends Button {

    public GLFontButton(Context context) {
        this(context, null);
    }

    public GLFontButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }


    private void setFont() {
        TextViewUtil.applyAppTypeface(this);
    }
}
