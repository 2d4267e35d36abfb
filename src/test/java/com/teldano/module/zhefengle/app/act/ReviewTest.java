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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.view.GLStarGradeView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.common.util.UserSession;
import app.network.api.RetrofitClient;
import app.util2.ActivityLauncher;
import stubs.server.OrderHandlers;
import testsupport.AppHarness;

/** A received order's goods are reviewed with a photo, the review is appended to, and the review page shows both with the shop's reply. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util2.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** A bought, shipped and received order of the phone's user; returns its number. */
    private static String receivedOrder(String phone) {
        AppHarness.login(phone);
        String orderNum = OrderTestData.buyNow(OrderTestData.addAddress());
        assertTrue(OrderHandlers.markPaid(AppHarness.shop.getStore(), orderNum));
        assertTrue(OrderHandlers.ship(AppHarness.shop.getStore(), orderNum));
        Map<String, Object> p = new HashMap<>();
        p.put("op", 9);
        p.put("orderNum", orderNum);
        RetrofitClient.getApiService().postMap("order.html", RetrofitClient.signParams(RuntimeEnvironment.getApplication(), p))
                .toBlocking().first();
        return orderNum;
    }

    /** The success page's goods button, as the user taps it: the review screen it opens. */
    private static GLEvaluateActivity reviewFromSuccessPage(String orderNum) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GLOrderSuccessActivity.class);
        open.putExtra(GLOrderSuccessActivity.INTENT_ORDER_NUM, orderNum);
        GLOrderSuccessActivity page = Robolectric.buildActivity(GLOrderSuccessActivity.class, open).setup().get();
        LinearLayout goods = page.findViewById(R.id.goods_layout);
        AppHarness.waitFor("goods to review", () -> goods.getChildCount() > 0);
        AppHarness.click(goods.getChildAt(0).findViewById(R.id.goods_btn));
        Intent review = shadowOf(page).getNextStartedActivity();
        GLEvaluateActivity evaluate = Robolectric.buildActivity(GLEvaluateActivity.class, review).setup().get();
        AppHarness.settle(1000);
        return evaluate;
    }

    @Test
    public void reviewWithPhotoIsAppendedAndShownWithTheShopsReply() throws Exception {
        String orderNum = receivedOrder("13900006101");
        GLEvaluateActivity evaluate = reviewFromSuccessPage(orderNum);
        long skuId = evaluate.getIntent().getLongExtra(GLEvaluateActivity.INTENT_SKU_ID, 0);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "review.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = evaluate.findViewById(R.id.rv_image_choose);
        images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 1080, 1000);
        AppHarness.click(images.getChildAt(0).findViewById(R.id.item_multi_share_img));
        AppHarness.settle(200);
        ShadowActivity.IntentForResult gallery = shadowOf(evaluate).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(evaluate).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(1, evaluate.getDataSize());
        ((EditText) evaluate.findViewById(R.id.evaluate_input)).setText("面料舒服，颜色和图片一样");
        AppHarness.click(evaluate.findViewById(R.id.tvRightText));
        AppHarness.waitFor("review published", evaluate::isFinishing);
        String held = heldOrders();
        String key = held.replaceAll("(?s).*\"images\":\\[\"(?:[^\"]*/)?img/([^\"?]+)\".*", "$1");
        assertNotNull(held, AppHarness.shop.getStore().upload(key));

        assertTrue(OrderHandlers.replyReview(AppHarness.shop.getStore(), orderNum, skuId, "感谢您的支持，欢迎再次光临"));
        GLEvaluateActivity append = reviewFromSuccessPage(orderNum);
        assertEquals(View.VISIBLE, append.findViewById(R.id.ctl_append_evaluate).getVisibility());
        ((EditText) append.findViewById(R.id.evaluate_input)).setText("穿了一周，没有起球");
        AppHarness.click(append.findViewById(R.id.tvRightText));
        AppHarness.waitFor("review appended", append::isFinishing);

        ActivityLauncher.openCheckEvaluate(RuntimeEnvironment.getApplication(), orderNum, skuId, 0, null);
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GLCheckEvaluateActivity page = Robolectric.buildActivity(GLCheckEvaluateActivity.class, check).setup().get();
        AppHarness.waitFor("review shown", () -> shown(page, "面料舒服，颜色和图片一样"));
        assertTrue(shown(page, "感谢您的支持，欢迎再次光临"));
        assertTrue(shown(page, "穿了一周，没有起球"));
    }

    @Test
    public void noStarsOrOverLongTextIsRefused() {
        String orderNum = receivedOrder("13900006102");
        GLEvaluateActivity evaluate = reviewFromSuccessPage(orderNum);
        EditText input = evaluate.findViewById(R.id.evaluate_input);
        input.setText("好");
        ((GLStarGradeView) evaluate.findViewById(R.id.llStarGradeView)).setRating(0);
        AppHarness.click(evaluate.findViewById(R.id.tvRightText));
        AppHarness.settle(1000);
        ((GLStarGradeView) evaluate.findViewById(R.id.llStarGradeView)).setRating(4);
        input.setText(new String(new char[301]).replace('\0', '好'));
        AppHarness.click(evaluate.findViewById(R.id.tvRightText));
        AppHarness.settle(1500);
        assertFalse(evaluate.isFinishing());
        assertFalse(heldOrders().contains("\"review\""));
    }

    /** The signed-in user's orders as the server holds them. */
    private static String heldOrders() {
        return AppHarness.shop.getStore().userData("orders", "u" + UserSession.getUserId(RuntimeEnvironment.getApplication())).toString();
    }

    private static boolean shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
