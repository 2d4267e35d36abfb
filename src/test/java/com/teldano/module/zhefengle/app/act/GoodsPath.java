package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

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

    /** Drags a finger across the screen at height y, from x to x, then lets the screen settle. */
    static void swipeAcross(Activity activity, int y, int from, int to) {
        View root = activity.getWindow().getDecorView();
        Screen.layout(root);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, to, y, 0));
        AppHarness.settle(600);
    }

    /** Swipes up until the text shows (at most ten times); fails, printing the screen, when it never does. */
    static void scrollTo(Activity activity, String text) {
        for (int i = 0; i < 30 && Screen.shown(activity.getWindow().getDecorView(), text) == null; i++) {
            swipe(activity, 1500, 800);
        }
        if (Screen.shown(activity.getWindow().getDecorView(), text) == null) {
            throw new AssertionError("\"" + text + "\" never showed:\n" + Screen.texts(activity));
        }
    }

    /** The main screen's home tab, scrolled to the goods cell titled title, tapped: the goods detail with its item in. */
    static GLGoodsDetailActivity detail(Activity main, String title) {
        drain(main);
        scrollTo(main, title);
        Screen.tap(main, title);
        GLGoodsDetailActivity detail = Screen.next(main);
        AppHarness.waitFor("the item", () -> Screen.shown(detail.getWindow().getDecorView(), title) != null);
        passGuide(detail);
        return detail;
    }

    /** The first visit's guide covers the detail with its hints until a tap. */
    static void passGuide(GLGoodsDetailActivity detail) {
        if (Screen.shown(detail.getWindow().getDecorView(), "点击任意处继续") != null) {
            String guide = Screen.shot(detail, "goods_detail_guide");
            org.junit.Assert.assertTrue(guide, guide.contains("点这里分享商品给好友") && guide.contains("有问题点这里问客服"));
            Screen.tap(detail, "点击任意处继续");
        }
    }

    /** Forgets the screens the activity started on its own (the home pop-up). */
    static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /** The main screen, signed in as phone when one is given, its own pop-ups dropped. */
    static GLMainActivity main(String phone) {
        if (phone != null) {
            AppHarness.login(phone);
        }
        GLMainActivity main = Screen.main();
        drain(main);
        return main;
    }

    /** Taps the text on from and returns the screen it started. */
    static <T extends Activity> T open(Activity from, String text) {
        drain(from);
        Screen.tap(from, text);
        return Screen.next(from);
    }

    /** Taps the view on from and returns the screen it started. */
    static <T extends Activity> T open(Activity from, View view) {
        drain(from);
        Screen.tap(from.getWindow().getDecorView(), view);
        return Screen.next(from);
    }

    /** The main screen's 我的 tab, then the entry titled text there: the screen it opens. */
    static <T extends Activity> T mine(GLMainActivity main, String text) {
        Screen.tap(main, "我的");
        AppHarness.settle(300);
        return open(main, text);
    }

    /** Waits until the screen shows text; fails, printing the screen, when it never does. */
    static String waitShown(Activity activity, String text) {
        try {
            AppHarness.waitFor(text, () -> Screen.shown(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" never showed:\n" + Screen.texts(activity));
        }
        return Screen.texts(activity);
    }

    /** 加入购物车 on the detail, the spec picked in its sheet, added, and the sheet's result handed back. */
    static void addToCart(GLGoodsDetailActivity detail, String colour, String size) {
        Screen.tap(detail, "加入购物车");
        GLDetailSkuPopupActivity sheet = Screen.next(detail);
        DetailSkuPopupTest.tapValue(sheet, com.teldano.module.zhefengle.app.R.id.flPropertyAValues, colour);
        DetailSkuPopupTest.tapValue(sheet, com.teldano.module.zhefengle.app.R.id.flPropertyBValues, size);
        Screen.tap(sheet, sheet.getString(com.teldano.module.zhefengle.app.R.string.add_to_cart));
        Screen.back(sheet, detail);
    }
}
