package com.teldano.module.zhefengle.app.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.List;

import testsupport.AppHarness;
import testsupport.Screen;

/** Steps the chat tests share: the main screen with its own pop-ups drained, the message centre by taps, the newest window. */
final class ChatSteps {
    private ChatSteps() {
    }

    /** The main screen as the start command opens it, signed in as phone, with the screens it started by itself (the home pop-up) let go. */
    static GLMainActivity main(String phone) {
        // A new process, as the start command runs: the chat singletons keep the first screen they are given (an earlier test's is gone).
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.RongCloudUtil.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(app.common.util.ImInfoCache.class, "instance", null);
        AppHarness.startServers();
        AppHarness.login(phone);
        GLMainActivity main = Screen.main();
        drain(main);
        return main;
    }

    /** Signed in as phone, with the server's customer-service choice (0 EaseMob, 1 own IM): the main screen. */
    static GLMainActivity main(String phone, int choice) {
        AppHarness.startServers();
        AppHarness.shop.getStore().object("static_resources").getAsJsonObject("customer_service_choice").addProperty("choice", choice);
        return main(phone);
    }

    /** Signed in as phone, with the server's customer-service choice (0 EaseMob, 1 own IM): the main screen, 我的 → 联系客服 tapped. */
    static GLMainActivity contactService(String phone, int choice) {
        GLMainActivity main = main(phone, choice);
        Screen.tap(main, "我的");
        scrollTo(main, "联系客服");
        Screen.tap(main, "联系客服");
        return main;
    }

    /** Signed in as phone, with the customer-service choice: a home cell's goods detail, its 客服 tapped: the chat screen. */
    static <T extends Activity> T goodsChat(String phone, int choice) {
        GLGoodsDetailActivity detail = GoodsPath.detail(main(phone, choice), "紫菀 碎花百搭款连衣裙");
        Screen.tap(detail.getWindow().getDecorView(), detail.findViewById(com.teldano.module.zhefengle.app.R.id.rlKefu));
        AppHarness.waitFor("the chat", () -> shadowOf(detail).peekNextStartedActivity() != null);
        return Screen.next(detail);
    }

    static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /** 购物车 → its message icon: the message centre, its categories loaded. */
    static MessageTestActivity centre(GLMainActivity main) {
        Screen.tap(main, "购物车");
        View root = main.getWindow().getDecorView();
        try {
            AppHarness.waitFor("the cart's message icon", () -> {
                Screen.layout(root);
                return shownView(root, com.teldano.module.zhefengle.app.R.id.user_center_message) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no message icon on the cart tab:\n" + Screen.texts(main), e);
        }
        View icon = shownView(root, com.teldano.module.zhefengle.app.R.id.user_center_message);
        Screen.shot(main, "cart_tab");
        Screen.tap(main.getWindow().getDecorView(), icon);
        MessageTestActivity centre = Screen.next(main);
        AppHarness.waitFor("categories", () -> Screen.texts(centre).contains("客服消息"));
        return centre;
    }

    /** The newest window of the activity (a popup menu shown over it). */
    static View newestWindow(Activity activity) {
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(activity.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    /** Taps text in the newest showing dialog that shows it (the loading spinner is a dialog too). */
    static void tapInDialog(String text) {
        final android.app.Dialog[] found = new android.app.Dialog[1];
        AppHarness.waitFor(text + " in a dialog", () -> {
            List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing() && AppHarness.withText(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                    found[0] = dialogs.get(i);
                    return true;
                }
            }
            return false;
        });
        View root = found[0].getWindow().getDecorView();
        Screen.tap(root, AppHarness.withText(root, text));
    }

    /** Swipes the screen's scrolling list until text shows (a finger's swipe: the list scrolls to it). */
    static void scrollTo(Activity activity, String text) {
        View target = AppHarness.withText(activity.getWindow().getDecorView(), text);
        int top = 0;
        for (View v = target; v != null; v = (View) v.getParent()) {
            if (v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView) {
                v.scrollTo(0, Math.max(0, top - Screen.HEIGHT / 2));
                return;
            }
            top += v.getTop();
        }
    }

    /** The view with the id that is laid out with a size (a screen may hold a second, unshown copy). */
    static View shownView(View root, int id) {
        if (root.getId() == id && root.getWidth() > 0 && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = shownView(((android.view.ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
