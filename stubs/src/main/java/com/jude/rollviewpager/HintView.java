// Stand-in for RollViewPager's HintView, from com.jude:rollviewpager, not served by Maven Central; written from its callers (class comment below).
package com.jude.rollviewpager;

/**
 * Stand-in for RollViewPager's page indicator contract (com.jude:rollviewpager, not served by
 * Maven Central): told the page count once and the current page on every change.
 */
public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
