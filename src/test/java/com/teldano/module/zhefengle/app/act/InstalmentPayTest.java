package com.teldano.module.zhefengle.app.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import com.jalrevio.installmentpay.activities.LLCameraActivity;
import com.jalrevio.installmentpay.activities.LLIdInfoActivity;
import com.jalrevio.installmentpay.activities.LLInfoActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentFailedActivity;
import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.jalrevio.installmentpay.datepicker.views.WheelView;
import com.jalrevio.installmentpay.views.TableView;
import com.teldano.module.zhefengle.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.installment.sdk.picker.core.FileUtils;
import stubs.server.LenderHandlers;
import stubs.server.OrderHandlers;
import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/**
 * Instalment pay from the order's pay channels: card, applicant, personal information, ID photos
 * and SMS code go to the lender stand-in, which checks them and refuses the loan.
 */
@RunWith(AppTestRunner.class)
public class InstalmentPayTest {

    @Before
    public void setUp() {
        AppHarness.startServers();
        app.util.LoadingUtil.dismissLoading(null);
        AppHarness.settle(0);
    }

    /** Types text one character at a time, as the instalment screen's formatting watchers expect. */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Enters a code on the SMS screen's keypad ("1".."9" at 0..8, "0" at 10). */
    private static void key(LLVerifyCodeActivity verify, String code) {
        GridView keys = ReflectionHelpers.getField(verify, "mKeyboardList");
        for (char c : code.toCharArray()) {
            keys.performItemClick(null, c == '0' ? 10 : c - '1', 0);
        }
    }

    /** The field on the screen whose hint is hint. */
    private static EditText field(Activity screen, String hint) {
        for (View v : screen.getWindow().getDecorView().getTouchables()) {
            if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
                return (EditText) v;
            }
        }
        throw new AssertionError(hint + " is not on the screen");
    }

    /** The screen an activity started for a result, taken off both of Robolectric's lists of started screens. */
    private static Intent startedForResult(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void instalmentIsCheckedStepByStepAndNotApproved() throws Exception {
        // two goods settled from the cart tab of the main screen, the order submitted, 分期付款 chosen on the pay page
        GLOrderSettlementActivity settlement = CheckoutPayTest.settle("13900006201", true);
        OrderTestData.addRealName();
        Screen.tap(settlement, "提交订单");
        AppHarness.settle(1500);
        GLPaymentSelectedActivity pay = Screen.next(settlement);
        AppHarness.settle(500);
        while (shadowOf(pay).getNextStartedActivity() != null) {
            // the settlement's own tips for goods from abroad
        }
        while (Screen.shown(pay.getWindow().getDecorView(), "分期付款") == null) {
            GoodsPath.swipe(pay, 1400, 900);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        }
        Screen.shot(pay, "pay-instalment");
        Screen.tap(pay, "分期付款");
        Screen.tap(pay, pay.getString(R.string.pay_immediately));
        AppHarness.waitFor("instalment screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent lender = shadowOf(pay).getNextStartedActivity();
        assertEquals(LLInstalmentActivity.class.getName(), lender.getComponent().getClassName());

        LLInstalmentActivity inst = Robolectric.buildActivity(LLInstalmentActivity.class, lender).setup().get();
        AppHarness.waitFor("lender init", () -> inst.bankCardInput != null);
        type(inst.bankCardInput, "6222021234");
        AppHarness.waitFor("card checked", () -> inst.inputLayout != null);
        type(inst.bankCardInput, "567890128");
        inst.nameInput.setText("张三");
        type(inst.idCardInput, "110105199003071239");
        type(inst.phoneInput, "13900006201");
        assertTrue(inst.submitButton.isEnabled());
        inst.submitButton.performClick();
        AppHarness.waitFor("information screen", () -> shadowOf(inst).peekNextStartedActivity() != null);
        LLInfoActivity info = Robolectric.buildActivity(LLInfoActivity.class, shadowOf(inst).getNextStartedActivity()).setup().get();

        // personal information: the choices, the region picker, the address and a contact
        Screen.tap(info, "个人信息");
        Intent personal = startedForResult(info);
        LLPersonInfoActivity person = Robolectric.buildActivity(LLPersonInfoActivity.class, personal).setup().get();
        for (String[] choice : new String[][]{{"婚姻状况", "未婚"}, {"文化程度", "本科"}, {"收入水平", "3000-5000元"}, {"联系人　", "父母"}, {"住宅地区", "确定"}}) {
            Screen.tap(person, choice[0]);
            Screen.tap(person.popupWindow.getContentView(), choice[1]);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        field(person, "请填写详细地址（不少于8个汉字）").setText("文三路100号杭州大厦");
        field(person, "请输入真实姓名").setText("李四");
        field(person, "请输入正确的手机号码").setText("13900006201");
        Screen.tap(person, "提交");
        AppHarness.settle(1500);
        assertFalse(person.isFinishing()); // the lender refuses the applicant's own phone as the contact
        field(person, "请输入正确的手机号码").setText("13800138000");
        Screen.tap(person, "提交");
        AppHarness.waitFor("personal information sent", person::isFinishing);
        shadowOf(info).receiveResult(personal, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());

        // ID photos: the camera screen's part (a photo saved where it saves them) is played here
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Screen.tap(info, "身份证照");
        Intent photos = startedForResult(info);
        LLIdInfoActivity id = Robolectric.buildActivity(LLIdInfoActivity.class, photos).setup().get();
        for (String[] shot : new String[][]{{"身份证人像面拍照", "id_1.jpg"}, {"个人正面拍照", "face_1.jpg"}}) {
            // the camera icon in the frame of those words
            View frame = (View) Screen.shown(id.getWindow().getDecorView(), shot[0]).getParent();
            Screen.tap(id.getWindow().getDecorView(), ((android.view.ViewGroup) frame).getChildAt(2));
            Intent camera = startedForResult(id);
            assertEquals(LLCameraActivity.class.getName(), camera.getComponent().getClassName());
            try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getMediaDir(id, FileUtils.MEDIA_TYPE_IMAGE, "/Installmentpay"), shot[1]))) {
                Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(id).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", shot[1]));
        }
        Screen.tap(id, "保存");
        AppHarness.waitFor("ID photos sent", id::isFinishing);
        shadowOf(info).receiveResult(photos, shadowOf(id).getResultCode(), shadowOf(id).getResultIntent());
        Screen.tap(info, "立即分期");
        AppHarness.waitFor("SMS code screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(LLVerifyCodeActivity.class.getName(), sms.getComponent().getClassName());

        LLVerifyCodeActivity verify = Robolectric.buildActivity(LLVerifyCodeActivity.class, sms).setup().get();
        String code = LenderHandlers.lastSmsCode("13900006201");
        key(verify, code.equals("123456") ? "654321" : "123456");
        AppHarness.settle(1500);
        assertEquals(null, shadowOf(verify).peekNextStartedActivity()); // a wrong code is asked again
        key(verify, code);
        AppHarness.waitFor("result", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent result = shadowOf(verify).getNextStartedActivity();
        assertEquals(LLInstalmentFailedActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("errorMsg").contains("未通过"));
        // the order (the user's only one) stays unpaid
        String held;
        synchronized (AppHarness.shop.getStore()) {
            held = AppHarness.shop.getStore().userData("orders", "u" + com.teldano.module.zhefengle.app.act.CheckoutPayTest.user.getUserId()).toString();
        }
        String orderNum = held.replaceAll("(?s).*?\"orderNum\":\"([^\"]+)\".*", "$1");
        assertEquals(1, OrderHandlers.orderStatus(AppHarness.shop.getStore(), orderNum));
    }

    @Test
    public void regionTurnedToOnTheWheelsIsTheRegionSent() {
        // the personal information screen, its region picker turned by province and then by city
        LLPersonInfoActivity person = Robolectric.buildActivity(LLPersonInfoActivity.class).setup().get();
        Screen.tap(person, "住宅地区");
        ReflectionHelpers.<WheelView>getField(person, "provinceWheel").setCurrentItem(1);
        Screen.tap(person.popupWindow.getContentView(), "确定");
        assertTrue(Screen.texts(person).contains("上海市 上海市 黄浦区"));
        assertEquals("310101", person.districtCode);

        Screen.tap(person, "住宅地区");
        ReflectionHelpers.<WheelView>getField(person, "provinceWheel").setCurrentItem(2);
        ReflectionHelpers.<WheelView>getField(person, "cityWheel").setCurrentItem(1);
        Screen.tap(person.popupWindow.getContentView(), "确定");
        assertTrue(Screen.texts(person).contains("浙江省 宁波市 海曙区"));
        assertEquals("330203", person.districtCode);
    }

    @Test
    public void idPhotoTakenWhileTheScreenIsRecreatedFillsTheIdFrame() throws Exception {
        // the ID photo screen is made again (as after a rotation) while the camera is open
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ActivityController<LLIdInfoActivity> screen = Robolectric.buildActivity(LLIdInfoActivity.class).setup();
        View frame = (View) Screen.shown(screen.get().getWindow().getDecorView(), "身份证人像面拍照").getParent();
        Screen.tap(screen.get().getWindow().getDecorView(), ((android.view.ViewGroup) frame).getChildAt(2));
        Intent camera = startedForResult(screen.get());
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getMediaDir(screen.get(), FileUtils.MEDIA_TYPE_IMAGE, "/Installmentpay"), "id_2.jpg"))) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LLIdInfoActivity id = screen.recreate().get();
        shadowOf(id).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", "id_2.jpg"));
        // the photo takes the ID frame's words' place; the face frame still asks for its photo
        assertNull(Screen.shown(id.getWindow().getDecorView(), "身份证人像面拍照"));
        assertNotNull(Screen.shown(id.getWindow().getDecorView(), "个人正面拍照"));
    }

    @Test
    public void repaymentTableFilledAfterItWasLaidOutShowsEveryRow() {
        // the success screen's table, shown with its sample rows before the plan's rows come in
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TableView table = new TableView(screen);
        screen.setContentView(table, new android.view.ViewGroup.LayoutParams(-1, -2));
        Screen.layout(table);
        table.clear().addHeader("期次", "还款日", "应还本息（元）", "本金（元）", "利息（元）");
        for (int i = 1; i <= 3; i++) {
            table.addRow(i + "", "2036-0" + i + "-10", "120.00", "110.00", "10.00");
        }
        table.refresh();
        Screen.layout(table);
        // the header and three rows, each under a 1 px line, below the top line
        int rowHeight = app.installment.sdk.util.DensityConverter.dip2px(screen, 24.0F);
        assertEquals(1 + 4 * (rowHeight + 1), table.getHeight());
        // the five columns share the screen's width that the two sample columns had
        assertEquals(Screen.WIDTH, table.getWidth(), 1);
    }
}
