/*
 * TextView that applies the app typeface, then may override it with one of three fonts chosen by
 * an integer XML attribute, and adds line spacing when more than one line is allowed.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivonor.moyu.uikit.common.util.media.FontUtil;
import com.teldano.module.zhefengle.app.R;

import app.util.DeviceUtils;
import app.util.TextViewUtil;

public class GLFontTextView extends TextView {
	private int typeFace ;
	public GLFontTextView(Context context) {
		this(context, null);
	}

	public GLFontTextView(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLFontTextView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 TypedArray ta=getContext().obtainStyledAttributes(attrs, R.styleable.GLFontTextView);
		// Reads the first attribute of the GLFontTextView styleable; -1 when absent means the app
		// typeface is kept.
		typeFace= ta.getInt(0, -1);
		ta.recycle();
		setFont();
		
		setCZFont(context);

		// Example: maxLines 3 gets 1.6dp extra spacing plus a 1.1 multiplier; single-line views
		// keep default spacing.
		if(getMaxLines()>1){
			// extra line spacing for multi-line text
			setLineSpacing(DeviceUtils.dpToPx(1.6f),1.1f);
		}
	}

	@Override
	public void setLineSpacing(float add, float mult){
		super.setLineSpacing(add,mult);
	}
	
	private void setCZFont(Context context) {
		if(typeFace<0)return;
		// 0 regular, 1 light, 2 bold; any other value leaves the app typeface in place.
		switch(typeFace){
			case 0:
				setTypeface(FontUtil.getCZRegularTTF(context));
				break;
			case 1:
				setTypeface(FontUtil.getCZLightTTF(context));
				break;
			case 2:
				setTypeface(FontUtil.getCZBoldTTF(context));
				break;
			default:break;
		}
		
	}

	private void setFont() {
        TextViewUtil.applyAppTypeface(this);
	}
}
