/*
 * Wraps AppCompatTextView with its three standard constructors, each passing straight through, and
 * adds no behavior of its own.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizeTextview extends AppCompatTextView {

	public EllipsizeTextview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public EllipsizeTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizeTextview(Context context) {
		super(context);
	}

}
