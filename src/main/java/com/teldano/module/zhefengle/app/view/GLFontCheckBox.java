/*
 * CheckBox whose constructors all chain to the three-argument one, which applies the app typeface
 * from TextViewUtil, so XML and code creation get the same font.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import app.util.TextViewUtil;

public class GLFontCheckBox extends CheckBox {
	
	public GLFontCheckBox(Context context) {
		this(context, null);
	}

	public GLFontCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLFontCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setFont();
	}
	
	private void setFont() {
		TextViewUtil.applyAppTypeface(this);
	}
}
