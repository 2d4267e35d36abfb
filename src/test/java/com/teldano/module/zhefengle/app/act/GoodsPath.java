package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import testsupport.AppHarness;
import testsupport.Screen;

/** The goods tests' ways through the screens: a finger's slow swipe, and the goods detail reached from a home cell. */
final class GoodsPath {
    private GoodsPath() {
    }

    /** Drags a finger slowly up the middle of the screen from y to y (no fling), then lets the screen settle. */
    static void swipe(Activity activity, int from, int to) {
        View root = activity.getWindow().getDecorView();
        Screen.layout(root);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, from, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 540, from + (to - from) * i / 20f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 540, to, 0));
        AppHarness.settle(300);
    }

    /** Swipes up until the text shows (at most ten times); fails, printing the screen, when it never does. */
    static void scrollTo(Activity activity, String text) {
        for (int i = 0; i < 10 && Screen.shown(activity.getWindow().getDecorView(), text) == null; i++) {
            swipe(activity, 1500, 800);
        }
        if (Screen.shown(activity.getWindow().getDecorView(), text) == null) {
            throw new AssertionError("\"" + text + "\" never showed:\n" + Screen.texts(activity));
        }
    }

    /** The main screen's home tab, scrolled to the goods cell titled title, tapped: the goods detail with its item in. */
    static GLGoodsDetailActivity detail(Activity main, String title) {
        scrollTo(main, title);
        Screen.tap(main, title);
        GLGoodsDetailActivity detail = Screen.next(main);
        AppHarness.waitFor("the item", () -> Screen.shown(detail.getWindow().getDecorView(), title) != null);
        // The first visit's guide covers the screen until a tap.
        Screen.tapAt(detail.getWindow().getDecorView(), 540, 900);
        return detail;
    }
}
