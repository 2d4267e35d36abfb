/*
 * A ScrollView with its scroll bar hidden that takes over a touch gesture from its children only
 * when the motion is mainly vertical. Its GestureDetector runs a listener whose onScroll answer
 * decides interception. Horizontal drags therefore stay with child views.
 */
package com.jalrevio.installmentpay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that only intercepts touch events for mainly vertical scrolls.
 */
public class VerticalScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	public VerticalScrollView(Context context) {
		super(context);
		setVerticalScrollBarEnabled(false);
		gestureDetector = new GestureDetector(context, new ScrollDirectionListener());
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		gestureDetector = new GestureDetector(context, new ScrollDirectionListener());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Both must agree; because && short-circuits, the detector is fed only the events the
		// ScrollView itself would intercept.
		return super.onInterceptTouchEvent(ev)
				&& gestureDetector.onTouchEvent(ev);
	}

	public class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

			// The distances are deltas since the last scroll callback: dx 3 and dy 10 give true
			// and the view intercepts, while dx 10 and dy 3 leave the gesture with the child.
			return (Math.abs(distanceY) > Math.abs(distanceX));
		}
	}
}
