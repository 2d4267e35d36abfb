/*
 * EditText that applies the app typeface and, already in its constructor, makes itself focusable
 * in touch mode and requests focus; showInput is public so callers can request focus again later.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.util.TextViewUtil;

public class GLFontEditText extends EditText {
	
	public GLFontEditText(Context context) {
		this(context, null);
	}

	public GLFontEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLFontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFont();
		showInput();
	}

	private void setFont() {
		TextViewUtil.applyAppTypeface(this);
	}
	
	public void showInput(){
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}
}
