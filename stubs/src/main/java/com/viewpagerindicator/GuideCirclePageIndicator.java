// Stand-in for ViewPagerIndicator's GuideCirclePageIndicator, from com.viewpagerindicator:library, not served by Maven Central; written from its callers (class comment below).
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the guide-screen variant of ViewPagerIndicator's dot indicator (not served by
 * Maven Central); it behaves as CirclePageIndicator.
 */
public class GuideCirclePageIndicator extends CirclePageIndicator {
    public GuideCirclePageIndicator(Context context) {
        super(context);
    }

    public GuideCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideCirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
