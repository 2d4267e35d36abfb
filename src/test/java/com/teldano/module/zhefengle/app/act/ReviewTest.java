/*
 * Drives order reviewing against the test shop server. receivedOrder builds a paid, shipped order,
 * confirms receipt by taps and returns the success page. review taps one of that page's buttons
 * and waits for the review screen. The first test picks a photo through a faked gallery result and
 * publishes a review. It then appends a second text, adds the shop's reply in the store, and reads
 * everything on the check screen. The second test submits zero stars, then an over-long text, and
 * expects neither to be stored. showAgain re-runs pause and resume so the page refetches, and
 * heldOrders reads the saved orders back for checks.
 */
package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.common.util.UserSession;
import stubs.server.OrderHandlers;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/** A received order's goods are reviewed with a photo from the success page, the review is appended to, and the review page shows both with the shop's reply. */
@RunWith(AppTestRunner.class)
public class ReviewTest {

    @Before
    public void setUp() {
        // Runs before each test; the two calls after it drop any loading indicator still showing
        // and run the main thread's pending work.
        AppHarness.startServers();
        app.util.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** The phone's user buys goods 1002, paid (a test's own call) and shipped; receipt is confirmed by taps from its detail (我的 → 待收货): the success page. */
    private static GLOrderSuccessActivity receivedOrder(String phone) {
        // Signing in first makes OrderTestData's signed calls create the address and order for
        // this phone's user.
        AppHarness.login(phone);
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        // Payment and shipping are set straight in the store, skipping their screens; each must
        // report true or the order never reaches the 待收货 list.
        assertTrue(OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum));
        assertTrue(OrderHandlers.ship(AppHarness.shop.getStore(), orderNum));
        GLMainActivity main = Screen.main();
        Screen.tap(main, "我的");
        Screen.tap(main, main.getString(R.string.inbound));
        GLOrderListActivity list = Screen.next(main);
        // Rows load asynchronously, so the order number must be on screen before its goods title
        // is tapped.
        AppHarness.waitFor("the shipped row", () -> Screen.texts(list).contains(orderNum));
        Screen.tap(list, "沙丘 印花新款T恤");
        GLOrderDetailActivity detail = Screen.next(list);
        // Lets the detail screen load its order before 确认收货 is tapped.
        AppHarness.settle(1500);
        Screen.tap(detail, "确认收货");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screen.tap(dialog, AppHarness.withText(dialog, detail.getString(R.string.confirm)));
        // Waits until the store holds status 5 for this order before expecting the success page to
        // have been started.
        AppHarness.waitFor("order received", () -> OrderHandlers.orderStatus(AppHarness.shop.getStore(), orderNum) == 5);
        AppHarness.settle(500);
        GLOrderSuccessActivity page = Screen.next(detail);
        AppHarness.waitFor("goods to review", () -> Screen.texts(page).contains("沙丘 印花新款T恤"));
        return page;
    }

    /** The success page's button labelled button: the review screen it opens. */
    private static GLEvaluateActivity review(GLOrderSuccessActivity page, String button) {
        // The page fills its buttons from the server, so the label is awaited before the tap.
        AppHarness.waitFor(button, () -> Screen.texts(page).contains(button));
        Screen.tap(page, button);
        GLEvaluateActivity evaluate = Screen.next(page);
        // The review screen counts as ready once its root view turns visible.
        AppHarness.waitFor("the review screen", () -> evaluate.findViewById(R.id.ll_root).getVisibility() == View.VISIBLE);
        return evaluate;
    }

    /** The success page shown again as the screen over it closes: it asks the server again. */
    private static void showAgain(Activity page) {
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause followed by resume makes the page's resume code run again, which is what sends the
        // new request.
        system.callActivityOnPause(page);
        system.callActivityOnResume(page);
    }

    /** Types text into the review box and taps 提交 in the title bar. */
    private static void submit(GLEvaluateActivity evaluate, String text) {
        ((EditText) evaluate.findViewById(R.id.evaluate_input)).setText(text);
        Screen.tap(evaluate.getWindow().getDecorView(), evaluate.findViewById(R.id.tvRightText));
    }

    @Test
    public void reviewWithPhotoIsAppendedAndShownWithTheShopsReply() throws Exception {
        GLOrderSuccessActivity page = receivedOrder("13900006101");
        GLEvaluateActivity evaluate = review(page, "立即评价");
        String orderNum = evaluate.getIntent().getStringExtra(GLEvaluateActivity.INTENT_ORDER_NUM);
        // Together with the order number, this sku id is what replyReview later uses to find the
        // review.
        long skuId = evaluate.getIntent().getLongExtra(GLEvaluateActivity.INTENT_SKU_ID, 0);
        String goods = Screen.shot(evaluate, "review");
        // buyNow's defaults give colour 黑色 and size M, so they follow the goods title on their own
        // line.
        assertTrue(goods, goods.contains("沙丘 印花新款T恤\n黑色 M\n"));
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "review.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 120×90 PNG in the cache dir stands as the photo the gallery returns.
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = evaluate.findViewById(R.id.rv_image_choose);
        // The first cell of the image list is the slot that starts the picker.
        Screen.tap(evaluate.getWindow().getDecorView(), images.getChildAt(0).findViewById(R.id.item_multi_share_img));
        AppHarness.settle(200);
        // the gallery (another app) hands back the picked photo
        ShadowActivity.IntentForResult gallery = shadowOf(evaluate).getNextStartedActivityForResult();
        // Robolectric records a start for result in both queues, so the same start is taken off
        // the plain queue as well.
        shadowOf(evaluate).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Hands the file's Uri back with RESULT_OK, as a gallery app would.
        shadowOf(evaluate).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(1, evaluate.getDataSize());
        submit(evaluate, "面料舒服，颜色和图片一样");
        // The screen finishes only after the server has accepted the review.
        AppHarness.waitFor("review published", evaluate::isFinishing);
        String held = heldOrders();
        // Cuts the first image's file name out of the held orders JSON: for
        // "images":["/up/img/abc.png?w=1"] the key is abc.png.
        String key = held.replaceAll("(?s).*\"images\":\\[\"(?:[^\"]*/)?img/([^\"?]+)\".*", "$1");
        // A non-null upload under that key shows the photo itself reached the server.
        assertNotNull(held, AppHarness.shop.getStore().upload(key));

        // back on the success page: 追加评价 opens the review screen to append
        showAgain(page);
        // Once a review exists, the page offers 追加评价 in place of 立即评价.
        GLEvaluateActivity append = review(page, "追加评价");
        String first = Screen.shot(append, "review-append");
        assertTrue(first, first.contains("面料舒服，颜色和图片一样"));
        submit(append, "穿了一周，没有起球");
        AppHarness.waitFor("review appended", append::isFinishing);

        assertTrue(OrderHandlers.replyReview(AppHarness.shop.getStore(), orderNum, skuId, "感谢您的支持，欢迎再次光临"));
        showAgain(page);
        // the review complete: 查看评价 opens it with the shop's reply
        AppHarness.waitFor("查看评价", () -> Screen.texts(page).contains("查看评价"));
        // Clears earlier starts so that Screen.next returns the check screen.
        GoodsPath.drain(page); // screens started before (the main screen's home pop-up, the review screens)
        Screen.tap(page, "查看评价");
        GLCheckEvaluateActivity check = Screen.next(page);
        AppHarness.waitFor("review shown", () -> Screen.texts(check).contains("面料舒服，颜色和图片一样"));
        String shown = Screen.shot(check, "review-shown");
        // The appended text is shown after 当天追评.
        assertTrue(shown, shown.contains("感谢您的支持，欢迎再次光临") && shown.contains("黑色 M\n") && shown.contains("当天追评  穿了一周，没有起球"));
    }

    @Test
    public void noStarsOrOverLongTextIsRefused() {
        GLEvaluateActivity evaluate = review(receivedOrder("13900006102"), "立即评价");
        ((com.teldano.module.zhefengle.app.view.GLStarGradeView) evaluate.findViewById(R.id.llStarGradeView)).setRating(0);
        submit(evaluate, "好");
        AppHarness.settle(1000);
        ((com.teldano.module.zhefengle.app.view.GLStarGradeView) evaluate.findViewById(R.id.llStarGradeView)).setRating(4);
        submit(evaluate, new String(new char[301]).replace('\0', '好'));
        AppHarness.settle(1500);
        assertFalse(evaluate.isFinishing());
        // No "review" key may appear in the held orders after either refusal.
        assertFalse(heldOrders().contains("\"review\""));
    }

    /** The signed-in user's orders as the server holds them. */
    private static String heldOrders() {
        // Orders sit in the store under "u" followed by the user's id.
        return AppHarness.shop.getStore().userData("orders", "u" + UserSession.getUserId(RuntimeEnvironment.getApplication())).toString();
    }
}
