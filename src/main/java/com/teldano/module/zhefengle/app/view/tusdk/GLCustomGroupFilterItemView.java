/*
 * Customizes the SDK group filter item cell. The activation-animation hooks are overridden to do
 * nothing. When a cell is deselected, its title is reset to black 12sp text after the base
 * deselection handling runs.
 */
package com.teldano.module.zhefengle.app.view.tusdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import app.util.ResUtil;

import org.lasque.tusdk.impl.components.widget.filter.GroupFilterItemView;

public class GLCustomGroupFilterItemView extends GroupFilterItemView {

	public GLCustomGroupFilterItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Both shorter constructors funnel into the three-argument one, using a zero default style
	 * attribute.
	 */
	public GLCustomGroupFilterItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLCustomGroupFilterItemView(Context context) {
		this(context, null);
	}

	// 不显示激活动画
	@Override
	public void stopActivating() {
	}

	/**
	 * Also left empty, so no delayed activation is scheduled either.
	 */
	@Override
	public void waitInActivate(long delayTime) {
	}

	@Override
	public void onCellDeselected() {
		super.onCellDeselected();
		
        // Applied after super.onCellDeselected so that these title settings win over any the base
        // class set; skipped when the cell has no title view.
        TextView textView = this.getTitleView();
        if (textView != null)
        {
            textView.setTextColor(ResUtil.getColor(R.color.black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
	}
}
